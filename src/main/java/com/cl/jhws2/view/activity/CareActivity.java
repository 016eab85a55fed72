/*
 * Shows one of three care tabs (weather, time sync, schedule) in the R.id.care container, chosen
 * from a single-row menu grid. Fragments are created on first use; after that they are hidden or
 * shown within one transaction, so each keeps its state while hidden. The starting tab comes from
 * the "tabindex" intent extra. A Runnable posted 100 ms after onCreate sends currentTab through
 * tabHandler to highlightMenu, which recolours the grid's children by index. Menu position, tab
 * index and currentTab share one numbering, so the order of the menu names array must match
 * showTab's cases.
 */
package com.cl.jhws2.view.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cl.jhws2.R;
import com.cl.jhws2.base.BaseSwipeBackActivity;

public class CareActivity extends BaseSwipeBackActivity implements OnClickListener, OnItemClickListener {
	private Activity activity;
	private GridView menuGrid = null; // 功能菜单
	String[] menuNames;

	private ScheduleFragment scheduleFragment = null;
	private TimeSyncFragment timeSyncFragment = null;
	private WeatherFragment weatherFragment = null;

	private FragmentManager fragmentManager = null;

	/**
	 * Index of the highlighted tab: 0 weather, 1 time sync, 2 schedule.
	 */
	int currentTab = 0;

	Handler tabHandler = null;
	/**
	 * The only message code tabHandler acts on; tabRunnable sends it.
	 */
	int tabMessageCode = 0;

	@SuppressLint("HandlerLeak")
	private void initTabHandler() {
		tabHandler = new Handler() {
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				if (msg.what == tabMessageCode) {
					int itemID = msg.arg1;
					highlightMenu(itemID);
				}
			}
		};
	}

	/**
	 * 隐藏全部标签页
	 * 
	 * @param transaction
	 *            Fragment操作
	 */
	@SuppressWarnings("deprecation")
	private void hideFragments(FragmentTransaction transaction) {
		if (scheduleFragment != null) {
			transaction.hide(scheduleFragment);
		}
		if (timeSyncFragment != null) {
			transaction.hide(timeSyncFragment);
		}
		if (weatherFragment != null) {
			transaction.hide(weatherFragment);
		}
	}

	/**
	 * 设置标记标题的背景色
	 */
	final void highlightMenu(int itemID) {
		// With three names and itemID 2, for example, items 0 and 1 get a transparent background
		// with main-colour text. Item 2 gets white text and the right-rounded background. Child 1
		// of each item layout is taken as its label, and the grid's children must already exist.
		for (int i = 0; i < menuNames.length; i++) {

			if (i == itemID) {// 被选中
				RelativeLayout layout = (RelativeLayout) menuGrid.getChildAt(itemID);
				TextView label = (TextView) layout.getChildAt(1);
				label.setTextColor(getResources().getColor(R.color.white));
				if (i == 0) {
					// 第一个菜单，设置左上角圆角背景
					layout.setBackgroundResource(R.drawable.track_left_main_color_fillet);
				} else if (i == menuNames.length - 1) {
					// 最后一个菜单，设置右上角圆角背景
					layout.setBackgroundResource(R.drawable.track_right_main_color_fillet);
				} else {
					layout.setBackgroundResource(R.color.app_main_color);
				}

			} else {
				// 未被选中
				RelativeLayout layout1 = (RelativeLayout) menuGrid.getChildAt(i);
				TextView label1 = (TextView) layout1.getChildAt(1);
				label1.setTextColor(getResources().getColor(R.color.app_main_color));
				layout1.setBackgroundResource(R.color.transparent);
			}
		}
		currentTab = itemID;
	}

	/**
	 * Indexes outside 0 to 2 commit nothing, so the hides are dropped and the current tab stays
	 * visible.
	 */
	private void showTab(int tabIndex) {
		@SuppressWarnings("deprecation")
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		// 先隐藏所有页面
		hideFragments(transaction);
		switch (tabIndex) {

		case 0:
			// 天气标签页
			if (weatherFragment == null) {
				weatherFragment = new WeatherFragment();
				transaction.add(R.id.care, weatherFragment);
			} else {
				transaction.show(weatherFragment);
			}
			// commitAllowingStateLoss lets the switch go through even after the activity's state
			// has been saved.
			transaction.commitAllowingStateLoss();
			break;

		case 1:
			// 时间同步标签页
			if (timeSyncFragment == null) {
				timeSyncFragment = new TimeSyncFragment();
				transaction.add(R.id.care, timeSyncFragment);
			} else {
				transaction.show(timeSyncFragment);
			}
			transaction.commitAllowingStateLoss();
			break;

		case 2:
			// 课表标签页
			if (scheduleFragment == null) {
				scheduleFragment = new ScheduleFragment();
				transaction.add(R.id.care, scheduleFragment);
			} else {
				transaction.show(scheduleFragment);
			}
			transaction.commitAllowingStateLoss();
			break;

		}

	}

	private Runnable tabRunnable = new Runnable() {
		@Override
		public void run() {
			try {
				if (tabHandler != null) {
					Message msg = new Message();
					msg.what = tabMessageCode;
					msg.arg1 = currentTab;
					// dispatchMessage calls handleMessage directly on the current thread, here the
					// main thread the runnable was posted to. Exceptions are swallowed, so a
					// missing grid child just leaves the menu unhighlighted.
					tabHandler.dispatchMessage(msg);
				}
			} catch (Exception e) {
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_care);
		context = this;

		// Get Intent Param
		String tabIndex = "";
		Bundle bundle = getIntent().getExtras(); // 接收数据
		// No extras, or no "tabindex" key, leaves tabIndex null, which selects weather.
		if (bundle != null)
			tabIndex = bundle.getString("tabindex");

		initTabHandler();

		setTitleResId(R.string.care_my_weather);
		fragmentManager = getSupportFragmentManager();

		menuNames = getResources().getStringArray(R.array.care_menu_names);
		menuGrid = (GridView) findViewById(R.id.care_menu_grid);
		activity = this;

		menuGrid.setAdapter(new CareActivityMenuAdapter(this, activity));
		// One column per menu name, so all items sit in one row.
		menuGrid.setNumColumns(menuNames.length);// 设置菜单列数
		// A transparent selector, so only highlightMenu marks the selected item.
		menuGrid.setSelector(new ColorDrawable(0));// 设置菜单选中时的样式

		menuGrid.setGravity(Gravity.TOP);
		menuGrid.setOnItemClickListener(this);

		// 初始化显示的标签页对应的菜单
		if (tabIndex != null) {
			if (tabIndex.equalsIgnoreCase("schedule")) {
				// 课表
				showTab(2);
				currentTab = 2;
			} else if (tabIndex.equalsIgnoreCase("timesync")) {
				// 时间同步
				showTab(1);
				currentTab = 1;
			} else {
				// 默认 天气
				showTab(0);
				currentTab = 0;
			}
		} else {
			// 默认 天气
			showTab(0);
			currentTab = 0;
		}

		// The 100 ms delay gives the grid time to create the children that highlightMenu reads.
		// currentTab is read when the runnable runs.
		tabHandler.postDelayed(tabRunnable, (long) 100);
	}

	@Override
	public void onClick(View v) {
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// 设置标题背景色
		highlightMenu(position);
		// 显示相应的标签页
		showTab(position);

	}

	@Override
	public void onResume() {
		super.onResume();
	}

}
