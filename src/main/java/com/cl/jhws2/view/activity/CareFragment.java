/*
 * Hosts a single-row tab strip built from the care menu names and swaps three child fragments in
 * the container below it. onCreateView loads the names, fills the grid through
 * CareFragmentMenuAdapter with one column per name, and opens tab 0. A tap restyles every cell by
 * hand and then calls showTab. showTab hides any child already created and adds or shows the
 * requested one; each child is created on first use and kept afterwards.
 */
package com.cl.jhws2.view.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cl.jhws2.R;

public class CareFragment extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener
{
	/**
	 * CareFragmentMenuAdapter reads this for its count and titles, so it must be filled before the
	 * adapter is set, as onCreateView does.
	 */
	String[] menuNames;

	// 手表关爱菜单列表项
	private GridView menuGrid;
	private Activity activity;

	// 栏目菜单 Fragment
	private TimeSyncFragment deviceFragment;
	private WeatherFragment weatherFragment;
	private ScheduleFragment scheduleFragment;

	@Override
	public void onClick(View v)
	{
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// This must be set before showTab at the end of this method, which begins its transaction
		// on it.
		fragmentManager = getFragmentManager();
		menuNames = getResources().getStringArray(R.array.care_menu_names);

		// 第一步：添加一个GridView
		View view = inflater.inflate(R.layout.fragment_care, container, false);
		menuGrid = (GridView) view.findViewById(R.id.care_menu_grid);
		activity = getActivity();
		menuGrid.setAdapter(new CareFragmentMenuAdapter(this, activity));
		int size = menuNames.length;
		// One column per name keeps all cells on one row, so grid child i is menu position i,
		// which onItemClick relies on.
		menuGrid.setNumColumns(size);
		menuGrid.setSelector(new ColorDrawable(0));
		menuGrid.setGravity(Gravity.TOP);
		menuGrid.setOnItemClickListener(this);

		// Opens the first tab each time the view is built; the null checks in showTab keep an
		// existing child from being added twice.
		showTab(0);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		initHandler();
		initData();
	}

	@Override
	public void onResume()
	{
		super.onResume();
	}

	// 当前选中的是哪个菜单项
	private int selectedIndex;

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		getResources();

		// Restyles all cells, not just the tapped one, so the previous selection loses its
		// highlight. With three names and a tap on 1, cell 1 gets the plain main-color fill and
		// white text, while cells 0 and 2 turn transparent with main-colored text.
		for (int i = 0; i < menuNames.length; i++)
		{
			// 选中的item更改其几类样式
			if (i == position)
			{
				RelativeLayout about = (RelativeLayout) menuGrid.getChildAt(position);
				// Child 1 of each cell layout is taken to be its title TextView.
				TextView text = (TextView) about.getChildAt(1);
				text.setTextColor(getResources().getColor(R.color.white));
				if (i == 0)
				{
					about.setBackgroundResource(R.drawable.track_left_main_color_fillet);
				}
				else if (i == (menuNames.length - 1))
				{
					about.setBackgroundResource(R.drawable.track_right_main_color_fillet);
				}
				else
				{
					about.setBackgroundResource(R.color.app_main_color);
				}

			}
			// 未选中的item更改其几类样式
			else
			{
				RelativeLayout about = (RelativeLayout) menuGrid.getChildAt(i);
				TextView text = (TextView) about.getChildAt(1);
				text.setTextColor(getResources().getColor(R.color.app_main_color));
				about.setBackgroundResource(R.color.transparent);
			}
		}

		showTab(position);
		selectedIndex = position;
	}

	private FragmentManager fragmentManager;

	/**
	 * Any index other than 0 to 2 matches no case, so the transaction is never committed and
	 * nothing changes.
	 */
	private void showTab(int index)
	{
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		// Hiding every existing child first leaves only the chosen one visible after the commit.
		hideFragments(transaction);
		switch (index)
		{
		case 0:

			if (weatherFragment == null)
			{
				weatherFragment = new WeatherFragment();
				transaction.add(R.id.care, weatherFragment);
			}
			else
			{
				transaction.show(weatherFragment);
			}
			transaction.commit();
			break;

		case 1:

			if (deviceFragment == null)
			{
				deviceFragment = new TimeSyncFragment();
				transaction.add(R.id.care, deviceFragment);
			}
			else
			{
				transaction.show(deviceFragment);
			}
			transaction.commit();
			break;

		case 2:
			if (scheduleFragment == null)
			{
				scheduleFragment = new ScheduleFragment();
				transaction.add(R.id.care, scheduleFragment);
			}
			else
			{
				transaction.show(scheduleFragment);
			}
			transaction.commit();
			break;
		}
	}

	private void hideFragments(FragmentTransaction transaction)
	{
		if (scheduleFragment != null)
		{
			transaction.hide(scheduleFragment);
		}

		if (deviceFragment != null)
		{
			transaction.hide(deviceFragment);
		}

		if (weatherFragment != null)
		{
			transaction.hide(weatherFragment);
		}
	}

	private void initData()
	{

	}

	@SuppressLint("HandlerLeak")
	private void initHandler()
	{

	}

}
