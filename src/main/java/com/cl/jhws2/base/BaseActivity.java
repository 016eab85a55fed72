package com.cl.jhws2.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;

import butterknife.ButterKnife;

/**
 * Base for app activities: registers each instance with the shared ActivityCollector, captures
 * screen metrics and binds views after the layout is set.
 */
public abstract class BaseActivity extends FragmentActivity{
    public Context context;
    /**
     * activity管理列表
     */
    protected ActivityCollector activityCollector;
    /**
     * 当前activity名称
     */
    protected String className;

    /**
     * 基础dialog
     */
    private static String baseDialogTag = "basedialog";
    protected int screenWidth;
    protected int screenHeight;
    protected float screenDensity;
    protected Boolean isFinishing = false;

    /**
     * The collector is taken here rather than in onCreate, so finish() can reach it even if
     * onCreate has not run.
     */
    public BaseActivity() {
        activityCollector = ActivityCollector.getInstance();
    }

    @Override
    public void finish() {
        super.finish();
        // Removed here and again in onDestroy, so an activity that ends without finish() is also
        // taken off the list.
        activityCollector.removeActivity(this);
    }

    @Override
    protected void onDestroy() {
        activityCollector.removeActivity(this);
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = BaseActivity.this;
        // Sizes are in pixels and are read once, at creation.
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        screenDensity = dm.density;
        className = this.getClass().getSimpleName();
        activityCollector.addActivity(this);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * 设置布局并绑定视图
     *
     * @param layoutResID
     */
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);

        // Binding must follow super.setContentView so the layout's views exist; only this int
        // overload binds.
        ButterKnife.bind(this);
    }

}
