/*
 * Shows messages through one shared Toast, so a new message replaces the visible one instead of
 * queuing behind it.
 */
package com.cl.jhws2.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {
    /**
     * Created by whichever method runs first, with that call's context and duration. Later calls
     * only change the text, so showLongToast after showToast still shows for the short duration.
     */
    private static Toast toast;

    public static void showToast(Context c, int txtRes) {
        if (toast == null)
            toast = Toast.makeText(c, txtRes, Toast.LENGTH_SHORT);
        else
            toast.setText(txtRes);
        toast.show();
    }
    
    public static void showToastWithDuration(Context c, int txtRes, int duration) {
        if (toast == null)
            toast = Toast.makeText(c, txtRes, duration);
        else
            toast.setText(txtRes);
        toast.show();
    }
    
    public static void showText(Context c, CharSequence txt) {
        if (toast == null)
            toast = Toast.makeText(c, txt, Toast.LENGTH_SHORT);
        else
            toast.setText(txt);
        toast.show();
    }
    
    public static void showTextWithDuration(Context c, CharSequence txt, int duration) {
        if (toast == null)
            toast = Toast.makeText(c, txt, duration);
        else
            toast.setText(txt);
        toast.show();
    }
    
    public static void showLongToast(Context c, int txtRes) {
        if (toast == null)
            toast = Toast.makeText(c, txtRes, Toast.LENGTH_LONG);
        else
            toast.setText(txtRes);
        toast.show();
    }
}
