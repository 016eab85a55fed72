/*
 * Shows temperature records in four views chosen from a one-row menu grid, each view a fragment in
 * the same container. Switching hides every fragment, then shows the chosen one or adds it on
 * first use. selectedIndex remembers the current view; menu taps restyle the grid cells and switch
 * fragments, and onStart shows that view again. The title bar's operation button opens
 * ActivityTemperatureAddData for manual entry.
 */
package com.cl.jhws2.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cl.jhws2.R;
import com.cl.jhws2.base.BaseSwipeBackActivity;
import com.cl.jhws2.view.adapter.MenuAdapter;

/**
 * 体温记录，按 24H/日/周/月 切换显示
 */
public class ActivityTemperature extends BaseSwipeBackActivity
        implements View.OnClickListener, AdapterView.OnItemClickListener {
    /**
     * Each fragment is created on first use, then only hidden or shown. Index 0 is
     * HourlyTemperatureFragment (tag hour), 1 WeeklyTemperatureFragment (day), 2
     * TemperatureDayFragment (week), 3 TemperatureMonthFragment (month).
     */
    private HourlyTemperatureFragment hour24Fragment = null;
    private WeeklyTemperatureFragment dayFragment = null;
    private TemperatureDayFragment weekFragment = null;
    private TemperatureMonthFragment monthFragment = null;
    private FragmentManager fragmentManager = null;
    /**
     * Position of the view now shown, starting at 0; onItemClick ignores taps on this position.
     */
    private int selectedIndex = 0;
    private GridView menuGrid = null;
    private String[] menuTitles = new String[] {
            "24H", "日", "周 ", "月"
    };
    Context context = null;

    /**
     * Null fragments are skipped, because only views already opened have been added to the
     * manager.
     */
    private void hideFragments(FragmentTransaction transaction) {
        if (hour24Fragment != null) {
            transaction.hide(hour24Fragment);
        }
        if (dayFragment != null) {
            transaction.hide(dayFragment);
        }
        if (weekFragment != null) {
            transaction.hide(weekFragment);
        }
        if (monthFragment != null) {
            transaction.hide(monthFragment);
        }
    }

    /**
     * Hiding and adding or showing go into one transaction and take effect in a single commit; an
     * index outside 0..3 just hides everything.
     */
    private void showFragment(int index) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        hideFragments(transaction);
        switch (index) {
        case 0:
            if (hour24Fragment == null) {
                hour24Fragment = new HourlyTemperatureFragment();
                transaction.add(R.id.pedometer_fragment, hour24Fragment, "hour");
            } else {
                transaction.show(hour24Fragment);
            }
            break;
        case 1:
            if (dayFragment == null) {
                dayFragment = new WeeklyTemperatureFragment();
                transaction.add(R.id.pedometer_fragment, dayFragment, "day");
            } else {
                transaction.show(dayFragment);
            }
            break;
        case 2:
            if (weekFragment == null) {
                weekFragment = new TemperatureDayFragment();
                transaction.add(R.id.pedometer_fragment, weekFragment, "week");
            } else {
                transaction.show(weekFragment);
            }
            break;
        case 3:
            if (monthFragment == null) {
                monthFragment = new TemperatureMonthFragment();
                transaction.add(R.id.pedometer_fragment, monthFragment, "month");
            } else {
                transaction.show(monthFragment);
            }
            break;
        default:
            break;
        }
        transaction.commit();
    }

    private void setupViews() {
        fragmentManager = getSupportFragmentManager();
        // Fragments the manager restored, as after the activity is recreated, are found by tag, so
        // showFragment reuses them instead of adding a second copy to the container.
        hour24Fragment = (HourlyTemperatureFragment) fragmentManager.findFragmentByTag("hour");
        dayFragment = (WeeklyTemperatureFragment) fragmentManager.findFragmentByTag("day");
        weekFragment = (TemperatureDayFragment) fragmentManager.findFragmentByTag("week");
        monthFragment = (TemperatureMonthFragment) fragmentManager.findFragmentByTag("month");
        setupMenuGrid();
        setupAddButton();
    }

    private void setupAddButton() {
        // operationView comes from BaseSwipeBackActivity; its text and color are set here, and
        // each tap starts the manual-add screen.
        operationView.setText("手动添加");
        operationView.setTextColor(context.getResources().getColor(R.color.white));
        operationView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                Intent intent = new Intent(context, ActivityTemperatureAddData.class);
                startActivity(intent);
            }
        });
    }

    private void setupMenuGrid() {
        menuGrid = (GridView) findViewById(R.id.pedometer_menu_grid);
        menuGrid.setAdapter(new MenuAdapter(this, menuTitles));
        // One column per title puts all four tabs in a single row.
        menuGrid.setNumColumns(menuTitles.length);
        menuGrid.setGravity(Gravity.TOP);
        menuGrid.setOnItemClickListener(this);
        menuGrid.setSelection(0);
        // Shows the 24H view at creation, matching the initial selectedIndex of 0.
        showFragment(0);
    }

    @Override
    public void onClick(View v) {
        // No id is handled, so every click falls to default and does nothing.
        int id = v.getId();
        switch (id) {
        default:
            break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.activity_pedometer);
        setupViews();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Tapping the tab already selected does nothing; otherwise every cell is restyled before
        // the fragment switch.
        if (selectedIndex != position) {
            for (int i = 0; i < menuTitles.length; i++) {
                if (i == position) {
                    // The tapped cell gets white text in child 1 of its RelativeLayout and a
                    // filled background: rounded left for the first cell, rounded right for the
                    // last, plain main color in between. All other cells get main-color text on
                    // transparent.
                    RelativeLayout currentLayout = (RelativeLayout) menuGrid.getChildAt(position);
                    ((TextView) currentLayout.getChildAt(1)).setTextColor(getResources().getColor(R.color.white));
                    if (i == 0) {
                        currentLayout.setBackgroundResource(R.drawable.track_left_main_color_fillet);
                    } else if (i == (menuTitles.length - 1)) {
                        currentLayout.setBackgroundResource(R.drawable.track_right_main_color_fillet);
                    } else {
                        currentLayout.setBackgroundResource(R.color.app_main_color);
                    }
                } else {
                    RelativeLayout currentLayout = (RelativeLayout) menuGrid.getChildAt(i);
                    ((TextView) currentLayout.getChildAt(1)).setTextColor(getResources().getColor(R.color.app_main_color));
                    currentLayout.setBackgroundResource(R.color.transparent);
                }
            }
            showFragment(position);
            selectedIndex = position;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Shows the remembered view again at each start; on the first start this repeats
        // onCreate's showFragment(0) as a show of the existing fragment.
        showFragment(selectedIndex);
    }
}
