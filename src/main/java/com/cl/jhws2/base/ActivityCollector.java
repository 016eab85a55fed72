package com.cl.jhws2.base;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * activity收集器 产生单实例 集中管理activity
 */

public class ActivityCollector {
    /**
     * Insertion order, duplicates kept. remove() drops only the first match. Holds strong
     * references until finish() removes them.
     */
    public List<Activity> activities = new ArrayList<>();
    /**
     * Created eagerly when the class loads, so getInstance never returns null.
     */
    public static ActivityCollector instance = new ActivityCollector();
    private ActivityCollector(){}

    public static ActivityCollector getInstance(){
        return instance;
    }
    public void addActivity(Activity activity){
        activities.add(activity);
    }
    public void removeActivity(Activity activity){
        activities.remove(activity);
    }

}
