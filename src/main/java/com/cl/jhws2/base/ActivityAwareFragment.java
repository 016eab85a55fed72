package com.cl.jhws2.base;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;

/**
 * 业务 Fragment 具有 Activity实例
 */
@SuppressLint("NewApi")
public class ActivityAwareFragment extends Fragment
{
    /**
     * Null until onActivityCreated runs, and never cleared afterwards.
     */
    public Activity activity;

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        activity = this.getActivity();
    }
}
