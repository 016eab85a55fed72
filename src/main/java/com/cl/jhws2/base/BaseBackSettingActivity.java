package com.cl.jhws2.base;

import android.app.ActionBar;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cl.jhws2.R;
import com.cl.jhws2.swipeback.SwipeBackHelper;
import com.cl.jhws2.view.activity.SettingActivity;

/**
 * 可以回退,返回的activity
 */
public abstract class BaseBackSettingActivity extends BaseActivity {
    /**
     * 设置
     */
    protected  ImageView settingView = null;
    protected  TextView operationView;
    protected  TextView titleView;
    protected ActionBar actionBar;
    private SwipeBackHelper swipeBackHelper;
    private String settingValue = "";

    /**
     * Falls back to the swipe helper's views when the activity's own hierarchy lacks the id. The
     * helper is null until onCreate creates it, so earlier lookups search only the activity.
     */
    @Override
    public View findViewById(int id)
    {
        View v = super.findViewById(id);
        if (v == null && swipeBackHelper != null)
        {
            v = swipeBackHelper.findViewById( id);
        }
        return v;
    }
    /**
     * Returns false when the window has no action bar; titleView, operationView and settingView
     * then stay null.
     */
    protected  boolean initHeadBar(){
        actionBar = getActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);//设置返回按钮
            actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
            actionBar.setDisplayShowCustomEnabled(true);
            actionBar.setCustomView(R.layout.top_action_bar);

            View customView = actionBar.getCustomView();
            operationView = (TextView) customView.findViewById(R.id.headBar_operation);
            titleView = (TextView) customView.findViewById(R.id.headBar_title);
            titleView.setText(getTitle());
            /**
             * 返回
             */
            View backView = customView.findViewById(R.id.headBar_back);
            backView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            // The setting icon is optional in the layout. Its click uses context, which is
            // assigned in onCreate before this runs.
            settingView = (ImageView) customView.findViewById(R.id.headBar_setting);
            if(settingView != null) {
                settingView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent setting = new Intent(context, SettingActivity.class);
                        context.startActivity(setting);
                    }
                });
                // This finds the same view as settingView again, so the icon shows only when it
                // exists.
                View menuView = customView.findViewById(R.id.headBar_setting);
                menuView.setVisibility(View.VISIBLE);
            }
            return true;
        }
        return false;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.context = this;

        // With no extras settingValue stays "". An extras bundle without "setting" gives null.
        Bundle extras = getIntent().getExtras();
        if(extras != null){
            settingValue = extras.getString("setting");
        }
        // Head bar setup runs before the helper exists, so findViewById calls made here search
        // only the activity.
        initHeadBar();
        swipeBackHelper = new SwipeBackHelper(this);
        swipeBackHelper.onActivityCreate();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState)
    {
        super.onPostCreate(savedInstanceState);
        // Relies on the helper created in onCreate; onCreate always runs first.
        swipeBackHelper.onPostCreate();
    }
}
