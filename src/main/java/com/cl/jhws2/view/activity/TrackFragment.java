/*
 * Hosts four track sub-pages behind a one-row tab grid and drives the device's track on/off switch
 * in the activity's head bar. When the activity is created, the fragment queries the current track
 * settings; TrackConfigHandler stores the reply and redraws the switch. On start it rebuilds the
 * tab grid and shows the first page. Tapping the switch flips the stored setting at once, redraws
 * it and posts the change; TrackSwitchHandler undoes the flip on failure and otherwise records the
 * message id. The later push result arrives through the static TrackHandler, and handlePushResult
 * settles the stored switch from it.
 */
package com.cl.jhws2.view.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.SharedPreferences;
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
import android.widget.Toast;

import com.cl.jhws2.GalbsApplication;
import com.cl.jhws2.R;
import com.cl.jhws2.dao.PushMsg;
import com.cl.jhws2.dao.impl.PushMsgDaoImpl;
import com.cl.jhws2.effects.dialog.TimeoutListener;
import com.cl.jhws2.entity.CommonPushResp;
import com.cl.jhws2.entity.FetchTrackConfigResp;
import com.cl.jhws2.entity.GalbsAllData;
import com.cl.jhws2.packet.CommandCode;
import com.cl.jhws2.packet.DataPacket;
import com.cl.jhws2.packet.EmptyPacket;
import com.cl.jhws2.packet.ModuleType;
import com.cl.jhws2.packet.RequestHeader;
import com.cl.jhws2.utils.AppPreferences;
import com.cl.jhws2.utils.DataMasker;
import com.cl.jhws2.utils.GAlHttp;
import com.cl.jhws2.utils.ProtocolCommands;
import com.cl.jhws2.utils.ToastUtils;
import com.quamevia.commons.http.HttpRequests;

import org.apache.http.entity.ByteArrayEntity;

/**
 * 轨迹界面：切换轨迹子页面并控制设备轨迹开关
 * 
 * @ClassName: TrackFragment
 * 
 */


public class TrackFragment extends Fragment implements 
	View.OnClickListener, AdapterView.OnItemClickListener,TimeoutListener
{
    /**
     * Sub-pages are created lazily on first selection and then kept, being shown or hidden rather
     * than replaced.
     */
    private TrackTodayFragment todayFragment;
	private TrackHistoryFragment historyFragment;
	private TrackIntervalSetFragment intervalSetFragment;
	private TrackTimeSetFragment timeSetFragment;
	private FragmentManager fragmentManager;

	Activity activity;
	String[] menuNames;
	GridView menuGrid;

	//默认选择的轨迹tab的下标
	private int selectedIndex = 0;

	SharedPreferences preferences = GalbsApplication.getPreferences();

	PushMsgDaoImpl pushMsgDao = PushMsgDaoImpl.getInstance();
	/**
	 * Shared settings store holding the track switch, interval and hour range; the handlers in
	 * this package read and write it through this field.
	 */
	AppPreferences trackSettings = AppPreferences.getInstance();

	private TextView operationButton;

	// instance handler
	public static TrackHandler handler;
	private TrackFragment self;


	/**
	 * Hides every page already created, then in the same transaction adds the chosen page to the
	 * track_fragment container on first use or shows it otherwise. An index outside 0 to 3 just
	 * hides everything. commitAllowingStateLoss lets this run even after the activity has saved
	 * its state, at the cost that the change may not survive a state restore.
	 */
	private void showFragment(int index)
	{
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		hideFragments(transaction);
		switch (index)
		{
		case 0:
			if (todayFragment == null)
			{
				todayFragment = new TrackTodayFragment();
				transaction.add(R.id.track_fragment, todayFragment);
			} else
				transaction.show(todayFragment);
			break;
		case 1:
			if (historyFragment == null)
			{
				historyFragment = new TrackHistoryFragment();
				transaction.add(R.id.track_fragment, historyFragment);
			} else
				transaction.show(historyFragment);
			break;
		case 2:
			if (intervalSetFragment == null)
			{
				intervalSetFragment = new TrackIntervalSetFragment();
				transaction.add(R.id.track_fragment, intervalSetFragment);
			} else
				transaction.show(intervalSetFragment);
			break;
		case 3:
			if (timeSetFragment == null)
			{
				timeSetFragment = new TrackTimeSetFragment();
				transaction.add(R.id.track_fragment, timeSetFragment);
			} else
				transaction.show(timeSetFragment);
			break;

		default:
			break;
		}
		transaction.commitAllowingStateLoss();
	}

	private void hideFragments(FragmentTransaction transaction)
	{
		if (todayFragment != null)
			transaction.hide(todayFragment);
		if (historyFragment != null)
			transaction.hide(historyFragment);
		if (intervalSetFragment != null)
			transaction.hide(intervalSetFragment);
		if (timeSetFragment != null)
			transaction.hide(timeSetFragment);
	}
	
	
	/**
	 * @Title applyConfig
	 * @Description 在get返回的数据操作
	 * @param resp
	 */
	void applyConfig(FetchTrackConfigResp resp){
	    // Switches equal to 1 means on, an interval of 0 becomes 15 and an end hour of 0 becomes
	    // 24. For example, apart 0, begTime 8, endTime 0 and switches 1 store interval 15, hours 8
	    // to 24 and the switch on. The redraw happens afterwards in TrackConfigHandler.onFinish.
	    boolean isTrackSwitchOn = resp.getSwitches() == 1;
        int apartMinute = resp.getApart();
        int apart = apartMinute == 0 ? 15 : apartMinute;

        int endTime = resp.getEndTime();
        int endTimeHour = endTime == 0 ? 24 : endTime;

        trackSettings//
                .setTrackInterval(apart)//
                .setTrackTimeStart(resp.getBegTime())//
                .setTrackTimeEnd(endTimeHour)//
                .setTrackSwitch(isTrackSwitchOn)//
                .commit();
	}
	
	/**
	 * Does nothing when the head-bar button was not found, so callers may redraw before initSwitch
	 * has run or on a layout without that button.
	 */
	void updateSwitchImage(boolean isOpen) {
        if (operationButton != null) {
            if (isOpen) {
                operationButton.setBackgroundResource(R.drawable.switch_on);
            } else {
                operationButton.setBackgroundResource(R.drawable.switch_off);
            }
        }
    }
	
    
    /**
     * Called from onActivityCreated, after onCreateView has set activity. fragmentManager is
     * assigned here and must be set before onStart calls showFragment. The head-bar button belongs
     * to the activity's layout, not this fragment's view, so it is looked up on the activity. It
     * is drawn from the stored switch until the query reply redraws it.
     */
    @SuppressLint("HandlerLeak")
    private void initSwitch() {
        queryTrackSetting();
        // Replaced on every call, so push messages reach the latest fragment instance, which the
        // handler holds only weakly.
        handler = new TrackHandler(this);
        fragmentManager = getFragmentManager();

        operationButton = (TextView) activity
                .findViewById(R.id.main_headBar_operation);
        if (operationButton != null) {
            operationButton.setVisibility(View.VISIBLE);
            boolean isEnable = trackSettings.isTrackSwitch();
            
            operationButton.setOnClickListener(this);
            updateSwitchImage(isEnable);
        }
    }
	
	/**
	 * Sends the new switch state together with the stored interval, hour range and account
	 * password. The OPEN_TRACK or CLOSE_TRACK label goes to TrackSwitchHandler, which saves it
	 * with the returned message id so handlePushResult can later tell which change a push
	 * confirms. The platform command also differs: a history query over the hour range when
	 * opening, and an update command when closing.
	 */
	private void requestTrackSwitch(boolean isOpen) {
        int startHour = trackSettings.getTrackTimeStart();
        int endHour = trackSettings.getTrackTimeEnd();
        int apart = trackSettings.getTrackInterval();

        RequestHeader header = new RequestHeader(activity,
                ModuleType.LOCATION, CommandCode.TRACK_SWITCH);

        String passwd = AppPreferences.getInstance().getPassword();
        DataPacket data = new DataPacket(isOpen, passwd, apart, startHour,
                endHour, header);

        // 记录操作状态
        String operation = isOpen ? "OPEN_TRACK" : "CLOSE_TRACK";

        // 云平台命令
        String code = isOpen ? ProtocolCommands.queryHistoryPos(startHour,
                endHour, apart) : ProtocolCommands.updateCommand();

        GAlHttp http = new GAlHttp(getString(R.string.url_position), data);
        
        http.post(activity, code, new TrackSwitchHandler(this, operation));
    }
	
	
    /**
     * Sends a location-module settings query whose empty-body packet is serialized and run through
     * DataMasker.maskData before posting to the position URL. TrackConfigHandler passes the reply
     * through the same call and applies it.
     */
    private void queryTrackSetting() {
        RequestHeader header = new RequestHeader(activity,
                ModuleType.LOCATION, CommandCode.TRACK_REALTIME_SETTING_QUERY);
        EmptyPacket packet = new EmptyPacket(header);
        byte[] buf = packet.getBuffer().toByteArray();

        byte[] result = DataMasker.maskData(buf);
        ByteArrayEntity entity = new ByteArrayEntity(result);
        HttpRequests.sendEntity(
                activity,
                getString(R.string.url_position),
                entity,
                "",
                new TrackConfigHandler(this));
    }
	
	
	/**
	 * Sets one column per tab name so all tabs sit in one row and grid child i is tab i, as
	 * onItemClick assumes. Page 0 is shown to match selectedIndex and the adapter, which draws the
	 * first cell as selected.
	 */
	private void initMenu() {
		menuNames = getResources().getStringArray(R.array.track_menu_names);
		menuGrid.setAdapter(new TrackMenuAdapter(this,activity));
		menuGrid.setNumColumns(menuNames.length);
		menuGrid.setGravity(Gravity.CENTER);
		menuGrid.setOnItemClickListener(this);
		menuGrid.setSelection(0);
		showFragment(0);
	}
	
	
	/**
     * @Title handlePushResult
     * @Description 处理监护者开启设备轨迹的推送结果
     * @param resp
     *            推送更新结果
     */
	public void handlePushResult(CommonPushResp resp) {
        // Only pushes whose message id TrackSwitchHandler recorded for a TRACK_SWITCH request are
        // handled; all other pushes are ignored.
        PushMsg pushMsg = pushMsgDao.findMsg(resp.getMsgId());
        if (pushMsg != null && pushMsg.getReqId() == CommandCode.TRACK_SWITCH) {
            String operation = pushMsg.getOperation();
            // Status 1 confirms the requested change. Any other status stores the opposite of what
            // was requested, undoing the optimistic flip made in onClick. An unknown operation
            // label changes nothing except the redraw.
            if (resp.getOpStatus() == 1) {
                if ("OPEN_TRACK".equals(operation)) {
                    trackSettings.setTrackSwitch(true).commit();
                    ToastUtils.showTextWithDuration(activity,
                            "开启轨迹成功！", Toast.LENGTH_LONG);
                } else if ("CLOSE_TRACK".equals(operation)) {
                    trackSettings.setTrackSwitch(false).commit();
                    ToastUtils.showTextWithDuration(activity,
                            "关闭轨迹成功！", Toast.LENGTH_LONG);
                }
            } else {
                if ("OPEN_TRACK".equals(operation)) {
                    trackSettings.setTrackSwitch(false).commit();
                    ToastUtils.showTextWithDuration(activity,
                            "开启轨迹失败，请检查网络！", Toast.LENGTH_LONG);
                } else if ("CLOSE_TRACK".equals(operation)) {
                    trackSettings.setTrackSwitch(true).commit();
                    ToastUtils.showTextWithDuration(activity,
                            "关闭轨迹失败，请检查网络！", Toast.LENGTH_LONG);
                }
            }
            updateSwitchImage(trackSettings.isTrackSwitch());
        }
    }
	
	@Override
	public void onTimeout() {
		 ToastUtils.showTextWithDuration(activity, "获取轨迹数据超时，请稍后再试", Toast.LENGTH_LONG);
	}
	
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initSwitch();
	}

	@Override
	public void onClick(View v) {
	    switch (v.getId()) {
        case R.id.main_headBar_operation:
        case R.id.headBar_operation:
            
            // A user who is not a guardian gets a warning and the switch is left alone; when no
            // app config is loaded, the check is skipped and the toggle proceeds.
            if(GalbsAllData.getAppConfig() != null && !Activity_login.isGuardianOfAccount(GalbsAllData.getAppConfig().guardianItems)){
                Toast.makeText(activity, R.string.no_guardian_warning, Toast.LENGTH_LONG).show();
                return;
            }
            
            // Flips and stores the switch before sending, so the image changes at once;
            // TrackSwitchHandler or handlePushResult reverts it if the change does not go through.
            boolean isOpen = !trackSettings.isTrackSwitch();
            trackSettings.setTrackSwitch(isOpen).commit();
            updateSwitchImage(isOpen);
            requestTrackSwitch(isOpen);
            break;
        default:
            break;
        }
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		self = this;
		// Captured here because initSwitch, initMenu and the response handlers all use it.
		activity = getActivity();
		View view = inflater.inflate(R.layout.activity_track, container, false);

		// Only looked up here; the grid gets its adapter later in onStart through initMenu.
		menuGrid = (GridView)view.findViewById(R.id.track_menu_grid);
		return view;

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
		//如果为同一个位置的就不需要做任何事情
		if (selectedIndex != position)
		{
			// Restyles every cell: the tapped one gets white text and a filled background, rounded
			// on the left for the first tab, on the right for the last and plain in between. The
			// rest get main-color text on a transparent background. Child 1 of each cell is cast
			// to TextView, so the cell layout must keep the text at that position.
			for (int i = 0; i < menuNames.length; i++)
			{
				if (i == position)
				{
					RelativeLayout relativeLayout = (RelativeLayout) menuGrid.getChildAt(position);
					TextView textView = (TextView) relativeLayout.getChildAt(1);
					textView.setTextColor(getResources().getColor(R.color.white));
					if (i == 0)
					{
						relativeLayout.setBackgroundResource(R.drawable.track_left_main_color_fillet);
					} else if (i == menuNames.length - 1)
					{
						relativeLayout.setBackgroundResource(R.drawable.track_right_main_color_fillet);

					} else
					{
						relativeLayout.setBackgroundResource(R.color.app_main_color);
					}

				} else
				{
					RelativeLayout relativeLayout = (RelativeLayout) menuGrid.getChildAt(i);
					TextView textView = (TextView) relativeLayout.getChildAt(1);
					textView.setTextColor(getResources().getColor(R.color.app_main_color));
					relativeLayout.setBackgroundResource(R.color.transparent);

				}
			}
			// selectedIndex is updated only after the page switch; a tap on the current tab skips
			// all of this.
			showFragment(position);
			selectedIndex = position;

		}
	}

	@Override
	public void onStart()
	{
		super.onStart();
		// The menu is rebuilt and tab 0 is shown again on every start, so selectedIndex is reset
		// to match.
		selectedIndex = 0;
		initMenu();

	}

}
