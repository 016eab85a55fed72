/*
 * Shows blood-pressure data in four tabs (24H, day, week, month), chosen from a grid menu. Each
 * tab is a fragment in the pedometer_fragment container. Fragments are created on first display
 * and afterwards only hidden and shown, so each keeps its state. initView first recovers existing
 * fragments by tag, so a recreated activity does not add duplicates. The title's operation view
 * opens ActivityBloodAddData for manual entry, and currentTab records which tab to show again in
 * onStart.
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
 * 血压界面
 *
 */
public class ActivityBlood extends BaseSwipeBackActivity implements View.OnClickListener,AdapterView.OnItemClickListener {

	private BloodPressureFragment hourFragment = null;
	private BloodFragment dayFragment = null;
	private BloodPressureFragment3 weekFragment = null;
	private BloodPressureFragment2 monthFragment = null;
	Context context4 = null;
	private FragmentManager fragmentManager = null;
	private int currentTab = 0;
	private GridView menuGrid = null;
	/**
	 * A tab's position in this array is the index passed to showFragment, and the array length
	 * sets the grid's column count.
	 */
	private String[] menuItems = new String[]{"24H","日","周 ","月"};


	/**
	 * Every fragment that exists is hidden first, so only the one shown next is visible.
	 */
	private void hideFragments(FragmentTransaction transaction) {
		if (hourFragment != null) { transaction.hide(hourFragment); }
		if (dayFragment != null) { transaction.hide(dayFragment); }
		if (weekFragment != null) { transaction.hide(weekFragment); }
		if (monthFragment != null) { transaction.hide(monthFragment); }
	}
	
	/**
	 * Example: index 2 shown for the first time hides the others, creates BloodPressureFragment3
	 * and adds it with tag "week". Later calls with 2 only show it.
	 */
	private void showFragment(int index) {
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		hideFragments(transaction);
		switch (index) {
		case 0: 
			if (hourFragment == null) {
				hourFragment = new BloodPressureFragment();
				transaction.add(R.id.pedometer_fragment, hourFragment, "hour");
			}else {
				transaction.show(hourFragment);
			}
			break;
		case 1: 
			if (dayFragment == null) {
				dayFragment = new BloodFragment();
				transaction.add(R.id.pedometer_fragment, dayFragment, "day");
			}else {
				transaction.show(dayFragment);
			}
			break;
		case 2: 
			if (weekFragment == null) {
				weekFragment = new BloodPressureFragment3();
				transaction.add(R.id.pedometer_fragment, weekFragment, "week");
			}else {
				transaction.show(weekFragment);
			}
			break;
		case 3: 
			if (monthFragment == null) {
				monthFragment = new BloodPressureFragment2();
				transaction.add(R.id.pedometer_fragment, monthFragment, "month");
			}else {
				transaction.show(monthFragment);
			}
			break;
		}
		// commitAllowingStateLoss lets the transaction commit even after the activity's state has
		// been saved, at the cost of that change being dropped if the state is restored.
		transaction.commitAllowingStateLoss();
	}

	private void initView() {
		fragmentManager = getSupportFragmentManager();
		// These tags must match those used in showFragment; an unmatched tag leaves the field
		// null, and the fragment is then created again.
		hourFragment = (BloodPressureFragment) fragmentManager.findFragmentByTag("hour");
		dayFragment = (BloodFragment) fragmentManager.findFragmentByTag("day");
		weekFragment = (BloodPressureFragment3) fragmentManager.findFragmentByTag("week");
		monthFragment = (BloodPressureFragment2) fragmentManager.findFragmentByTag("month");
		initMenu();
		initAddButton();
	}

	private void initAddButton() {
		operationView.setText("手动添加");
		operationView.setTextColor(context4.getResources().getColor(R.color.white));
		// This runs after initMenu, so this listener replaces the one set there, and a tap opens
		// the manual-entry screen.
		operationView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent1 = new Intent(context4, ActivityBloodAddData.class);
				startActivity(intent1);
			}
		});
	}

	private void initMenu() {
		operationView.setOnClickListener(this);
		menuGrid = (GridView) findViewById(R.id.pedometer_menu_grid);
		menuGrid.setAdapter(new MenuAdapter(this, menuItems));
		menuGrid.setNumColumns(menuItems.length);
		menuGrid.setGravity(Gravity.TOP);
		menuGrid.setOnItemClickListener(this);
		menuGrid.setSelection(0);
		// The first tab is shown here, and onStart shows currentTab (still 0) again; that second
		// call finds the fragment and only shows it.
		showFragment(0);
	}	
	
	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context4 = this;
		setContentView(R.layout.activity_pedometer);
		initView();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Tapping the tab that is already current does nothing.
		if (currentTab == position) return;
		for (int i=0; i<menuItems.length; i++) {
			if (i == position) {
				// The tapped item's second child text turns white. The first and last items get
				// the rounded left and right backgrounds, and middle items get the plain main
				// colour. Example: with four items, position 3 gets the right-rounded background.
				RelativeLayout layout = (RelativeLayout) menuGrid.getChildAt(position);
				((TextView)layout.getChildAt(1)).setTextColor(getResources().getColor(R.color.white));
				if (i == 0) {
					layout.setBackgroundResource(R.drawable.track_left_main_color_fillet);
				}else if (i == menuItems.length - 1) {
					layout.setBackgroundResource(R.drawable.track_right_main_color_fillet);
				}else {
					layout.setBackgroundResource(R.color.app_main_color);
				}
			}else {
				RelativeLayout layout = (RelativeLayout) menuGrid.getChildAt(i);
				((TextView)layout.getChildAt(1)).setTextColor(getResources().getColor(R.color.app_main_color));
				layout.setBackgroundResource(R.color.transparent);
			}
		}
		showFragment(position);
		currentTab = position;
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		// The current tab is shown again on each start, with the others hidden.
		showFragment(currentTab);
	}
}
