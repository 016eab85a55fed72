package com.cl.jhws2.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.cl.jhws2.R;
import com.cl.jhws2.base.BaseActivity;
import com.cl.jhws2.dao.PupilInfo;
import com.cl.jhws2.dao.impl.AlarmMsgDaoImpl;
import com.cl.jhws2.dao.impl.PupilInfoDaoImpl;
import com.cl.jhws2.entity.GalbsAllData;

/**
 * 主界面: the grid of tabs (position, track, fences, health, care, settings, more) over the tab
 * shown, and a head bar with the unread alarm count that opens the alarm messages.
 */
public class Main extends BaseActivity implements AdapterView.OnItemClickListener {
	/** Messages the screens send when alarms were read or arrived; any of them refreshes the count. */
	public static final int MSG_READ_STATE_CHANGED = 10, MSG_UPDATE_UNREAD = 11, MSG_ALARMS_READ = 12, refreshWhat = 13;
	/**
	 * Both names hold the one handler, replaced each time a Main is created; other screens post to
	 * it through either name.
	 */
	public static Handler mainHandler, handler;

	String[] menuTexts;
	int[] menuIcons = { R.drawable.main_menu_position, R.drawable.main_menu_track, R.drawable.main_menu_fences,
			R.drawable.main_menu_health, R.drawable.main_menu_care, R.drawable.main_menu_setting, R.drawable.main_menu_more };
	int[] menuIconsSelected = { R.drawable.main_menu_position_selected, R.drawable.main_menu_track_selected,
			R.drawable.main_menu_fences_selected, R.drawable.main_menu_health_selected, R.drawable.main_menu_care_selected,
			R.drawable.main_menu_setting_selected, R.drawable.main_menu_more_selected };
	View updateHint;
	private TextView unreadView;
	/**
	 * The order matches menuIcons, menuIconsSelected and menu_names: a grid position indexes all
	 * four. Each fragment is created once per Main and is only hidden or shown afterwards.
	 */
	private final Fragment[] tabs = { new HandlerHolder(), new TrackFragment(), new FencesFragment(),
			new HealthFragment(), new CareFragment(), new SettingFragment(), new PupilSettingsFragment() };
	private Fragment shown;
	/** The tab shown, which the grid marks. */
	int selected;
	private GridMenuAdapter menuAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		menuTexts = getResources().getStringArray(R.array.main_menu_names);
		updateHint = findViewById(R.id.main_update_hint);
		unreadView = (TextView) findViewById(R.id.main_unread);
		unreadView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(Main.this, ActivityMsg.class));
			}
		});
		findViewById(R.id.main_headBar_call).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(Main.this, CallCenterActivity.class));
			}
		});
		GridView menu = (GridView) findViewById(R.id.main_menu);
		menuAdapter = new GridMenuAdapter(this, this);
		menu.setAdapter(menuAdapter);
		menu.setOnItemClickListener(this);
		// Every message, whatever its what, recounts the unread alarms after MainHandler has
		// handled it.
		mainHandler = handler = new MainHandler(this) {
			@Override
			public void dispatchMessage(Message msg) {
				super.dispatchMessage(msg);
				showUnread();
			}
		};
		// Runs before the config load so that shown is set when the load's callback reads it.
		showTab(0);
		if (GalbsAllData.getAppConfig() == null || GalbsAllData.getHdConfig() == null) {
			// started still logged in, after a watch switch or a factory reset: loads the config as the login does,
			// and the tab shown takes it up as when it is shown again
			Activity_login.loadConfig(this, new Runnable() {
				@Override
				public void run() {
					// The commit is asynchronous, so the tab may not be attached yet;
					// onHiddenChanged(false) makes it reread the config as if shown again.
					if (shown.isAdded()) {
						shown.onHiddenChanged(false);
					}
				}
			});
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		showUnread();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		showTab(position);
	}

	/** Shows the tab; the track and fence tabs have their head bar button, the position tab the call centre. */
	private void showTab(int position) {
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		// Null only on the first call from onCreate.
		if (shown != null) {
			transaction.hide(shown);
		}
		selected = position;
		shown = tabs[position];
		// Called after selected changes so the grid redraws the mark on the new tab.
		menuAdapter.notifyDataSetChanged();
		if (shown.isAdded()) {
			transaction.show(shown);
		} else {
			transaction.add(R.id.main_content, shown);
		}
		// Does not throw when a tap comes after the state is saved; such a switch may be lost if
		// the activity is recreated.
		transaction.commitAllowingStateLoss();
		((TextView) findViewById(R.id.main_headBar_title)).setText(menuTexts[position]);
		findViewById(R.id.main_headBar_operation).setVisibility(position == 1 ? View.VISIBLE : View.GONE);
		findViewById(R.id.main_headBar_operation11).setVisibility(position == 2 ? View.VISIBLE : View.GONE);
		findViewById(R.id.main_headBar_call).setVisibility(position == 0 ? View.VISIBLE : View.GONE);
	}

	private void showUnread() {
		PupilInfo pupil = PupilInfoDaoImpl.getInstance().getCurrPupil();
		// With no current pupil the count is 0, not an error.
		int unread = pupil == null ? 0 : AlarmMsgDaoImpl.getInstance().findUnReadMsgBySender(pupil.getPhone()).size();
		unreadView.setText(getString(R.string.main_unread, unread));
	}

	public void launch(Context context) {
		// NEW_TASK lets a non-activity context start it; CLEAR_TOP brings back an existing Main
		// and closes the screens above it.
		context.startActivity(new Intent(context, Main.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP));
	}

	public void restart(Context context) {
		launch(context);
	}
}
