package com.cl.jhws2.base;

import android.os.Bundle;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * 可序列化的Map<String, Serializable>,采用Map+Bundle的方式实现
 */

public class SerializableMap implements Serializable
{
    /**
     * Keys are Strings; values must be Serializable so the whole map can be serialized.
     */
    private Map<String, Serializable> values = new HashMap<String, Serializable>();

    /**
     * 把一个SerializableMap转换为Bundle
     *
     * @param map
     * @return
     */
    public static Bundle toBundle(SerializableMap map)
    {
        // Each call returns a new Bundle.
        Bundle bundle = new Bundle();
        fillBundle(bundle, map);
        return bundle;
    }

    /**
     * 向bundle里填充数据值
     *
     * @param bundle
     * @param map
     */
    public static void fillBundle(Bundle bundle, SerializableMap map)
    {
        // Null values are skipped, so the bundle has no entry for those keys. Keys already in the
        // bundle are overwritten.
        Set<String> keys = map.values.keySet();

        for (String key : keys)
        {
            Serializable value = map.getValue(key);
            if (value != null)
            {
                bundle.putSerializable(key, value);
            }
        }
    }

    /**
     * 根据键获取值
     *
     * @param key
     * @return
     */
    public Serializable getValue(String key)
    {
        return values.get(key);
    }

}
