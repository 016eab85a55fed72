/*
 * Hosts four message fragments in one container, switched by a single row of tabs in a GridView.
 * initMenu first looks up fragments already attached under the tags msg_fragment_0 to
 * msg_fragment_3, so after recreation those instances are reused instead of added twice. It then
 * builds the tab grid and shows tab 0. showFragment hides every known fragment and shows, or
 * lazily adds, the one for an index in a single transaction. onItemClick recolors the tabs and
 * calls it, and onStart calls it again with currentIndex.
 */
package com.cl.jhws2.view.activity;

import android.content.Context;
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

public class ActivityMsg extends BaseSwipeBackActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener
{
	private MsgFragment pedometerFragment = null;
	private AlarmMsgFragment historyFragment = null;
	private MsgFragment2 trendFragment = null;
	private MsgListFragment settingFragment = null;
	private Context context8 = null;
	private FragmentManager fragmentManager = null;
	/**
	 * Index of the tab shown; it starts at 0 and changes only in onItemClick.
	 */
	private int currentIndex = 0;
	private String[] menuNames;
	private GridView menuGrid = null;

	/**
	 * Hides every fragment created so far, so showFragment can show one without tracking which was
	 * visible; null fields are skipped.
	 */
	private void hideFragments(FragmentTransaction transaction)
	{
		if (null != pedometerFragment)
		{
			transaction.hide(pedometerFragment);
		}
		if (null != historyFragment)
		{
			transaction.hide(historyFragment);
		}
		if (null != trendFragment)
		{
			transaction.hide(trendFragment);
		}
		if (null != settingFragment)
		{
			transaction.hide(settingFragment);
		}
	}

	/**
	 * 根据当前选中项加载不同的Fragment
	 * 
	 * @param index
	 *            界面表示的当前选中项
	 */
	private void showFragment(int index)
	{
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		hideFragments(transaction);
		// A newly added fragment is visible by default, so it needs no show call, while an
		// existing one is shown. Indices outside 0 to 3 leave everything hidden.
		switch (index)
		{
			case 0:
			{
				if (null == pedometerFragment)
				{
					pedometerFragment = new MsgFragment();
					transaction.add(R.id.pedometer_fragment, pedometerFragment, "msg_fragment_0");
					break;
				}
				transaction.show(pedometerFragment);
				break;
			}
			case 1:
			{
				if (null == historyFragment)
				{
					historyFragment = new AlarmMsgFragment();
					transaction.add(R.id.pedometer_fragment, historyFragment, "msg_fragment_1");
					break;
				}
				transaction.show(historyFragment);
				break;
			}
			case 2:
			{
				if (null == trendFragment)
				{
					trendFragment = new MsgFragment2();
					transaction.add(R.id.pedometer_fragment, trendFragment, "msg_fragment_2");
					break;
				}
				transaction.show(trendFragment);
				break;
			}
			case 3:
			{
				if (null == settingFragment)
				{
					settingFragment = new MsgListFragment();
					transaction.add(R.id.pedometer_fragment, settingFragment, "msg_fragment_3");
					break;
				}
				transaction.show(settingFragment);
				break;
			}
			default:
				break;
		}
		// commitAllowingStateLoss lets the switch commit even after the activity state is saved;
		// such a change can be lost if that state is later restored.
		transaction.commitAllowingStateLoss();
	}

	private void initMenu()
	{
		fragmentManager = getSupportFragmentManager();
		// These tags must match the ones used in showFragment. A fragment that is not found leaves
		// its field null, so showFragment creates it on first use.
		pedometerFragment = (MsgFragment) fragmentManager.findFragmentByTag("msg_fragment_0");
		historyFragment = (AlarmMsgFragment) fragmentManager.findFragmentByTag("msg_fragment_1");
		trendFragment = (MsgFragment2) fragmentManager.findFragmentByTag("msg_fragment_2");
		settingFragment = (MsgListFragment) fragmentManager.findFragmentByTag("msg_fragment_3");
		menuNames = getResources().getStringArray(R.array.system_msg_menu_names);
		setupMenu();
	}

	private void setupMenu()
	{
		operationView.setOnClickListener(this);
		menuGrid = (GridView) findViewById(R.id.pedometer_menu_grid);
		menuGrid.setAdapter(new MenuAdapter(this, menuNames));
		// One column per menu name puts all the tabs in a single row.
		menuGrid.setNumColumns(menuNames.length);
		menuGrid.setGravity(Gravity.TOP);
		menuGrid.setOnItemClickListener(this);
		menuGrid.setSelection(0);
		showFragment(0);
	}

	@Override
	public void onClick(View v)
	{
	}

	@Override
	protected void onCreate(final Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		context8 = ActivityMsg.this;
		setContentView(R.layout.activity_pedometer);
		initMenu();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id)
	{
		// Tapping the tab already shown does nothing.
		if (currentIndex != position)
		{
			// The text of each tab is the child at index 1 of its layout. The chosen tab gets
			// white text and a main-color background, rounded on the left for the first tab and on
			// the right for the last. Every other tab gets main-color text on a transparent
			// background.
			for (int i = 0; i < menuNames.length; i++)
			{
				if (i == position)
				{
					RelativeLayout layout = (RelativeLayout) menuGrid
							.getChildAt(position);
					((TextView) layout.getChildAt(1)).setTextColor(getResources()
							.getColor(R.color.white));
					if (i == 0)
					{
						layout.setBackgroundResource(R.drawable.track_left_main_color_fillet);
					}
					else if (i == menuNames.length - 1)
					{
						layout.setBackgroundResource(R.drawable.track_right_main_color_fillet);
					}
					else
					{
						layout.setBackgroundResource(R.color.app_main_color);
					}
					continue;
				}
				RelativeLayout layout = (RelativeLayout) menuGrid.getChildAt(i);
				((TextView) layout.getChildAt(1)).setTextColor(getResources()
						.getColor(R.color.app_main_color));
				layout.setBackgroundResource(R.color.transparent);
			}
			// The fragment switches before currentIndex is updated; onStart relies on currentIndex
			// to show the same tab again.
			showFragment(position);
			currentIndex = position;
		}
	}

	@Override
	protected void onStart()
	{
		super.onStart();
		// The current index is requested on every start, including the first, which follows
		// setupMenu's own call. currentIndex and the tab highlighting are not reset here.
		showFragment(currentIndex);
	}
}
