package com.cl.jhws2.base;

import android.app.ActionBar;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.cl.jhws2.R;
import com.cl.jhws2.swipeback.SwipeBackHelper;
import com.cl.jhws2.swipeback.SwipeBackLayout;

/**
 * 可以回退,返回的activity
 */
public abstract class BaseSwipeBackActivity extends BaseActivity {
    protected  TextView titleView;
    protected  TextView operationView;
    protected ActionBar actionBar;
    private SwipeBackHelper swipeBackHelper;

    /**
     * No-op when initHeadBar found no action bar and titleView stayed null.
     */
    protected void setTitleText(String title){
        if(titleView != null){
            titleView.setText(title);
        }
    }

    protected void setTitleResId(int resId){
        if(titleView != null){
            titleView.setText(resId);
        }
    }

    /**
     * Goes through the helper, which is null before onCreate, so calling this earlier throws.
     */
    public void setSwipeEnabled(boolean enabled)
    {
        getSwipeBackLayout().setEnableGesture(enabled);
    }
    /**
     * Falls back to the swipe helper's views when the id is not in the activity's hierarchy.
     * Before onCreate creates the helper, only the activity is searched.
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
    public SwipeBackLayout getSwipeBackLayout()
    {
        return swipeBackHelper.getSwipeBackLayout();
    }
    /**
     * Same head bar as the setting variant but without the setting icon. Returns false when no
     * action bar exists, leaving titleView null.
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

            return true;
        }
        return false;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.context = this;

        // The head bar is built before the helper is created. onPostCreate depends on the helper
        // assigned on the next line.
        initHeadBar();
        swipeBackHelper = new SwipeBackHelper(this);
        swipeBackHelper.onActivityCreate();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState)
    {
        super.onPostCreate(savedInstanceState);
        swipeBackHelper.onPostCreate();
    }
}
