/*
 * Shows pedometer summaries under a day/week/month grid menu, with one fragment per tab stacked in
 * a single container. initFragments takes the fragment manager, recovers any fragments already
 * registered under the tags day, week and month, then builds the menu and shows the day tab.
 * Switching tabs hides every existing fragment and then shows or lazily adds the chosen one, so
 * each fragment is created at most once and keeps its state while hidden. currentIndex records the
 * tab on screen and is shown again in onStart.
 */
package com.cl.jhws2.view.activity;

import android.os.Bundle;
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
 * The top menu is day / week / month, each button's layout is equal. Display
 * corresponding data abstract according to each menu.
 */
public class ActivityPedometer extends BaseSwipeBackActivity implements 
		View.OnClickListener, AdapterView.OnItemClickListener {
	// Record the current Index&location,0代表日fagment,1代表周fagment,2代表月fagment
	private int currentIndex = 0;
	// Day Fragment
	private PedometerFragment dayFragment;
	// Week Fragment
	private PedometerFragment3 weekFragment;
	// Month Fragment
	private PedometerFragment2 monthFragment;
	// Fragment manager
	private android.support.v4.app.FragmentManager fragmentManager;
	private GridView menuGrid = null;
	/**
	 * The grid gets one column per label, and a position maps to a fragment as 0 day, 1 week, 2
	 * month.
	 */
	private String[] labels = new String[] { "日", "周 ", "月" };

	/**
	 * Take every created fragment off the screen
	 * 
	 * @param ftTransaction
	 */
	private void detachFragments(android.support.v4.app.FragmentTransaction ftTransaction) {
		if (dayFragment != null) {
			ftTransaction.hide(dayFragment);
		}
		if (weekFragment != null) {
			ftTransaction.hide(weekFragment);
		}
		if (monthFragment != null) {
			ftTransaction.hide(monthFragment);
		}
	}

	/**
	 * Display the content of corresponding menu item fragment
	 * 
	 * @param index
	 */
	private void showFragment(int index) {
		android.support.v4.app.FragmentTransaction ftTransaction = fragmentManager.beginTransaction();
		// Take the currently shown fragment off the screen.
		detachFragments(ftTransaction);
		// Each case adds its fragment with a tag on first use and only shows it afterwards, so
		// findFragmentByTag can find it again after the activity is recreated.
		switch (index) {
		case 0: {
			if (dayFragment == null) {
				dayFragment = new PedometerFragment();
				ftTransaction.add(R.id.pedometer_fragment,
						dayFragment, "day");
			} else {
				ftTransaction.show(dayFragment);
			}
			// commitAllowingStateLoss lets the transaction run even after the activity state is
			// saved, at the cost of losing this change if that state is later restored.
			ftTransaction.commitAllowingStateLoss();
			break;
		}
		case 1: {
			if (weekFragment == null) {
				weekFragment = new PedometerFragment3();
				ftTransaction.add(R.id.pedometer_fragment,
						weekFragment, "week");
			} else {
				ftTransaction.show(weekFragment);
			}
			ftTransaction.commitAllowingStateLoss();
			break;
		}
		case 2: {
			if (monthFragment == null) {
				monthFragment = new PedometerFragment2();
				ftTransaction.add(R.id.pedometer_fragment,
						monthFragment, "month");
			} else {
				ftTransaction.show(monthFragment);
			}
			ftTransaction.commitAllowingStateLoss();
			break;
		}
		}
	}

	private void initFragments() {
		fragmentManager = getSupportFragmentManager();
		// Each lookup returns null on a first launch, and otherwise the fragment the manager
		// already holds, so showFragment shows it instead of adding a second copy.
		dayFragment = (PedometerFragment) fragmentManager.findFragmentByTag("day");
		weekFragment = (PedometerFragment3) fragmentManager.findFragmentByTag("week");
		monthFragment = (PedometerFragment2) fragmentManager.findFragmentByTag("month");
		initMenu();
	}

	private void initMenu() {
		operationView.setOnClickListener(this);
		menuGrid = (GridView) findViewById(R.id.pedometer_menu_grid);
		menuGrid.setAdapter(new MenuAdapter(this, labels));
		menuGrid.setNumColumns(labels.length);
		menuGrid.setGravity(Gravity.TOP);
		menuGrid.setOnItemClickListener(this);
		menuGrid.setSelection(0);
		// onStart calls showFragment(0) again right after this, and that second call finds
		// dayFragment set, so it only shows it.
		showFragment(0);
	}

	@Override
	public void onClick(View v) {
		v.getId();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pedometer);
		initFragments();
	}

	/**
	 * When we select the page menu, set the currently chosen menu into the
	 * main-color background.
	 */
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position,
			long arg3) {
		// Tapping the tab already shown does nothing, which also avoids rebuilding the same
		// transaction.
		if(currentIndex!=position)
		{
			for (int index = 0; index < labels.length; index++) {
				if (index == position) {
					RelativeLayout layout = (RelativeLayout) menuGrid
							.getChildAt(position);
					// The label is taken as the cell's second child and recoloured white on the
					// selected cell.
					TextView text = (TextView) layout.getChildAt(1);
					text.setTextColor(getResources().getColor(R.color.white));
					// The first cell gets a left-rounded background, the last a right-rounded one,
					// and any middle cell a plain main-colour fill; with three labels only
					// position 1 is plain.
					if(index==0)
					{
						layout.setBackgroundResource(R.drawable.track_left_main_color_fillet);
					}else{
						if(index==labels.length-1)
						{
							layout.setBackgroundResource(R.drawable.track_right_main_color_fillet);
						}else{
							layout.setBackgroundResource(R.color.app_main_color);
						}
					}
				} else {
					// Every other cell returns to main-colour text on a transparent background, so
					// exactly one cell looks selected.
					RelativeLayout layout = (RelativeLayout) menuGrid
							.getChildAt(index);
					TextView text = (TextView) layout.getChildAt(1);
					text.setTextColor(getResources().getColor(
							R.color.app_main_color));
					layout.setBackgroundResource(R.color.transparent);
				}
			}
			showFragment(position);
			currentIndex = position;
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Shows the remembered tab again each time the activity becomes visible.
		showFragment(currentIndex);
	}
}
