/*
 * Reads and writes files in the app's private file storage, either as text or as a serialized
 * HealthDataInfo object. Every method catches all exceptions and prints the stack trace instead of
 * passing the exception on. A failed read therefore returns an empty string or null, and a failed
 * write leaves nothing for the caller to detect.
 */
package com.cl.jhws2.utils;

import android.content.Context;

import com.cl.jhws2.entity.InquiryHealthDataResp.HealthDataInfo;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import org.apache.http.util.EncodingUtils;

public class FileStore {
	public static void writeFile(String name,String text,Context context){
        try {
            // MODE_PRIVATE replaces any existing file with the same name.
            FileOutputStream outputStream = context.openFileOutput(name,Context.MODE_PRIVATE);
            outputStream.write(text.getBytes());
            outputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static String readFile(String name,Context context) throws IOException {
        String res="";
        try {
            FileInputStream inputStream = context.openFileInput(name);//name参数为文件名
            // The buffer is sized from available() and filled by a single read() call.
            byte[] buffer = new byte[inputStream.available()];
            inputStream.read(buffer);
            res = EncodingUtils.getString(buffer,"UTF-8");//编码格式，要和文件存储时的编码格式一样，不然读取会乱码
            inputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return res;
    }
	public static void saveHealthData(String name,HealthDataInfo data,Context context) throws IOException {
        try {
        	// The object graph written here must be Serializable for writeObject to succeed.
        	FileOutputStream outStream = context.openFileOutput(name,Context.MODE_PRIVATE);
			ObjectOutputStream out = new ObjectOutputStream(outStream);
            out.writeObject(data);
            out.close();
            outStream.close();
            
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    public static HealthDataInfo readHealthData(String name,Context context) throws IOException {
        HealthDataInfo data = null;
        try {
        	FileInputStream in = context.openFileInput(name);
			// A missing file, a bad stream or a class mismatch lands in the catch block, so null
			// is returned.
			data = (HealthDataInfo) new ObjectInputStream(in).readObject();
			in.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return data;
    }
}
