/*
 * Shows a device settings screen whose rows either fetch a setting from the server and open an
 * editor for it, or confirm a command to the device. Each fetch builds a RequestHeader with an
 * EmptyPacket, runs the bytes through DataMasker and posts them. A static handler then decodes the
 * reply and either updates a hint text or starts an editor activity. Power mode and alarm type are
 * also fetched silently on every initViews call and every 20 seconds by a Timer. Silent replies
 * write into GalbsAllData.getAppConfig(), while editor results come back through onActivityResult.
 * Only when both GalbsAllData configs are non-null are the queries sent, the health rows enabled
 * or disabled, and the find, close and reset rows wired.
 */
package com.cl.jhws2.view.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cl.jhws2.R;
import com.cl.jhws2.entity.CommonResponse.OnlinePupil;
import com.cl.jhws2.entity.GalbsAllData;
import com.cl.jhws2.entity.InqiuryAlarmTypeResp;
import com.cl.jhws2.entity.InqiuryPoweModeResp;
import com.cl.jhws2.entity.InquirTemperatureCfgRsp;
import com.cl.jhws2.entity.InquiryBloodCfgRes;
import com.cl.jhws2.entity.InquiryPedemoterCfgRsp;
import com.cl.jhws2.entity.OnlyMsgIdResp;
import com.cl.jhws2.packet.CommandCode;
import com.cl.jhws2.packet.EmptyPacket;
import com.cl.jhws2.packet.ModuleType;
import com.cl.jhws2.packet.RequestHeader;
import com.cl.jhws2.utils.AppPreferences;
import com.cl.jhws2.utils.DataMasker;
import com.cl.jhws2.utils.GAlHttp;
import com.cl.jhws2.utils.HttpResponseListener;
import com.cl.jhws2.utils.ProtocolCommands;
import com.cl.jhws2.utils.ToastUtils;
import com.cl.jhws2.view.LoadingDialog;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.quamevia.commons.device.GsonHelper;
import com.quamevia.commons.http.HttpRequests;

import java.io.UnsupportedEncodingException;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.Header;
import org.apache.http.entity.ByteArrayEntity;

public class SettingFragment extends Fragment{

	/**
	 * Host activity, set in onCreateView and used as the Context by every query and response
	 * handler, so it is null until the view is first created.
	 */
	Activity activity;
	private RelativeLayout powerLayout;
	private RelativeLayout pedometerLayout;
	private RelativeLayout bloodLayout;
	private RelativeLayout temperatureLayout;
	private RelativeLayout alarmLayout;
	private RelativeLayout findDeviceLayout;
	private RelativeLayout remoteCloseLayout;
	private TextView hintText;
	private TextView alarmHintText;
	private View rootView;
	/**
	 * A new Timer is made on each onCreateView and cancelled in onDestroyView, so one refresh
	 * schedule exists per view lifetime.
	 */
	private Timer timer;
	private TimerTask timerTask;
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request codes 1 and 2 are the ones passed to startActivityForResult by the power-mode
		// and alarm-type handlers. Other codes are ignored, and so is a result without an
		// Intent.
		if (data == null) {
			return;
		}
		switch (requestCode) {
		case 1:
			// If the extra is missing, 0 is used, which showPowerMode shows as the power-save
			// text.
			int powerMode = data.getIntExtra("POWER_MODE_SET",
					0);
			showPowerMode(powerMode);
			break;
		case 2:
			// If the extra is missing, 1 is used, which showAlarmType shows as the network-and-SMS
			// text.
			int alarmReceiveType = data
					.getIntExtra("ALARM_RECEIVE_TYPE_SET",
							1);
			showAlarmType(alarmReceiveType);
			break;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_setting, container, false);
		activity = getActivity();
		initViews(rootView);
		// The first refresh runs 1000 ms after the view is created, then every 20000 ms.
		// RefreshTask.run is called on the Timer's own thread.
		timer = new Timer();
		timerTask = new RefreshTask();
		timer.schedule(timerTask, 1000, 20000);
		return rootView;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Cancelling stops later runs, but a Runnable already posted to the main thread by
		// RefreshTask can still run after this.
		timer.cancel();
	}

	/**
	 * 每20秒静默刷新报警类型和省电模式; the timer's thread hands the queries to the main thread.
	 */
	private class RefreshTask extends TimerTask {
		@Override
		public void run() {
			// The queries and the hint-text updates their replies cause are started from the main
			// thread, not the Timer thread.
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					queryAlarmType(true);
					queryPowerMode(true);
				}
			});
		}
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (!hidden) {
			// Showing the fragment again re-runs initViews, which refreshes the cached hints and
			// sends the two silent queries once more.
			initViews(rootView);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Every resume also goes through initViews, so each resume sends a silent power-mode and
		// alarm-type query as well.
		initViews(rootView);
	}

	/**
	 * Looks every view up again and sets a fresh click listener on it, so calling it many times
	 * only replaces listeners. The power, pedometer, blood, temperature and alarm rows always get
	 * listeners. The rest of the work happens only inside the config guard below.
	 */
	private void initViews(View rootView) {
		hintText = (TextView) rootView.findViewById(R.id.hint);
		alarmHintText = (TextView)rootView.findViewById(R.id.Alarmhint);
		powerLayout = (RelativeLayout) rootView.findViewById(R.id.RL_power);
		powerLayout.setOnClickListener(new PowerSettingClickListener(this));

		pedometerLayout = (RelativeLayout) rootView.findViewById(R.id.RL_pedemoter);
		pedometerLayout.setOnClickListener(new PedometerSettingClickListener(this));

		bloodLayout = (RelativeLayout) rootView.findViewById(R.id.RL_blood);
		bloodLayout.setOnClickListener(new BloodSettingClickListener(this));
		
		temperatureLayout=(RelativeLayout) rootView.findViewById(R.id.RL_temperature);
		temperatureLayout.setOnClickListener(new TemperatureSettingClickListener(this));
		
		alarmLayout =(RelativeLayout) rootView.findViewById(R.id.RL_Alarm);
		alarmLayout.setOnClickListener(new AlarmSettingClickListener(this));
		// If either config is null, no query is sent, the hint texts keep their layout values, and
		// the find, close and reset rows get no listener.
		if (GalbsAllData.getHdConfig()!=null&&GalbsAllData.getAppConfig()!=null) {
			queryAlarmType(true);
			queryPowerMode(true);
			// Shows the cached values at once. The silent replies to the two queries just sent
			// overwrite them when they arrive.
			showPowerMode(GalbsAllData.getAppConfig().batPat);
			showAlarmType(GalbsAllData.getAppConfig().msgRecType);
			// A twjk value of 0 disables the temperature row together with its label and arrow
			// icon. Any other value enables all three.
			if (GalbsAllData.getHdConfig().twjk==0) {
				temperatureLayout.setEnabled(false);
				((TextView)rootView.findViewById(R.id.TV_temperature)).setEnabled(false);
				((ImageView)rootView.findViewById(R.id.set_temperature)).setEnabled(false);
			}else {
				temperatureLayout.setEnabled(true);
				((TextView)rootView.findViewById(R.id.TV_temperature)).setEnabled(true);
				((ImageView)rootView.findViewById(R.id.set_temperature)).setEnabled(true);
			}
			// The same rule applies to the blood row, keyed on xyjk.
			if (GalbsAllData.getHdConfig().xyjk==0) {
				bloodLayout.setEnabled(false);
				((TextView)rootView.findViewById(R.id.TV_blood)).setEnabled(false);
				((ImageView)rootView.findViewById(R.id.set_blood_enter)).setEnabled(false);
			}else {
				bloodLayout.setEnabled(true);
				((TextView)rootView.findViewById(R.id.TV_blood)).setEnabled(true);
				((ImageView)rootView.findViewById(R.id.set_blood_enter)).setEnabled(true);
			}
			// The same rule applies to the pedometer row, keyed on ydjb.
			if (GalbsAllData.getHdConfig().ydjb==0) {
				pedometerLayout.setEnabled(false);
				((TextView)rootView.findViewById(R.id.TV_pedemoter)).setEnabled(false);
				((ImageView)rootView.findViewById(R.id.set_pedemoter_enter)).setEnabled(false);
			}else {
				pedometerLayout.setEnabled(true);
				((TextView)rootView.findViewById(R.id.TV_pedemoter)).setEnabled(true);
				((ImageView)rootView.findViewById(R.id.set_pedemoter_enter)).setEnabled(true);
			}
			// The find-device, remote-close and reset rows are wired only here, inside the config
			// guard.
			findDeviceLayout= (RelativeLayout) rootView.findViewById(R.id.RL_find_device);
			findDeviceLayout.setOnClickListener(new FindDeviceClickListener(this));
			
			remoteCloseLayout= (RelativeLayout) rootView.findViewById(R.id.RL_remote_close_device);
			remoteCloseLayout.setOnClickListener(new RemoteCloseClickListener(this));
			rootView.findViewById(R.id.RL_reset_device).setOnClickListener(new ResetClickListener());
		}
	}

	/**
	 * A tap sends a non-silent power-mode query. A successful reply opens ActivityPowerModeSet,
	 * and its result comes back as request code 1.
	 */
	private class PowerSettingClickListener implements OnClickListener {

		final SettingFragment fragment;

		PowerSettingClickListener(SettingFragment fragment) {
			this.fragment = fragment;
		}

		@Override
		public void onClick(View v) {
			queryPowerMode(false);
		}
	}

	/**
	 * A tap fetches the pedometer config. A successful reply opens ActivityPedemoterSet with it.
	 */
	private class PedometerSettingClickListener implements OnClickListener {

		final SettingFragment fragment;

		PedometerSettingClickListener(SettingFragment fragment) {
			this.fragment = fragment;
		}

		@Override
		public void onClick(View v) {
			queryPedometerSetting();
		}
	}

	private class BloodSettingClickListener implements OnClickListener {

		final SettingFragment fragment;

		BloodSettingClickListener(SettingFragment fragment) {
			this.fragment = fragment;
		}

		@Override
		public void onClick(View v) {
			queryBloodSetting();
		}
	}

	private class TemperatureSettingClickListener implements OnClickListener {

		final SettingFragment fragment;

		TemperatureSettingClickListener(SettingFragment fragment) {
			this.fragment = fragment;
		}

		@Override
		public void onClick(View v) {
			queryTemperatureSetting();
		}
	}
	
	/**
	 * A tap sends a non-silent alarm-type query. A successful reply opens
	 * ActivityAlarmReceiveType, and its result comes back as request code 2.
	 */
	private class AlarmSettingClickListener implements OnClickListener {

		final SettingFragment fragment;

		AlarmSettingClickListener(SettingFragment fragment) {
			this.fragment = fragment;
		}

		@Override
		public void onClick(View v) {
			queryAlarmType(false);
		}
	}
	
	/**
	 * A tap asks for confirmation before the shutdown command is sent. The confirm button calls
	 * requestRemoteShutdown and the cancel button only closes the dialog.
	 */
	private class RemoteCloseClickListener implements OnClickListener {

		final SettingFragment fragment;

		RemoteCloseClickListener(SettingFragment fragment) {
			this.fragment = fragment;
		}

		@Override
		public void onClick(View v) {
			OnClickListener button1 =new RemoteCloseConfirmListener(this);
			OnClickListener button2 =new RemoteCloseCancelListener(this);
			// The title is passed as a resolved string and the message as a resource id. button1
			// is the confirm action and button2 the cancel action.
			LoadingDialog.show(fragment.activity, getResources().getString(R.string.remote_close_device), R.string.confirm_close_devic, button1, button2);
		}
	}
	
	private class RemoteCloseConfirmListener implements OnClickListener{
		final RemoteCloseClickListener parent;
		
		RemoteCloseConfirmListener(RemoteCloseClickListener parent){
			this.parent=parent;
		}

		@Override
		public void onClick(View v) {
			parent.fragment.requestRemoteShutdown();
		}
	}
	
	private class RemoteCloseCancelListener implements OnClickListener{
		final RemoteCloseClickListener parent;
		RemoteCloseCancelListener(RemoteCloseClickListener parent){
			this.parent=parent;
		}

		@Override
		public void onClick(View v) {
			LoadingDialog.dismiss();
		}	
	}


	/** 恢复出厂设置: ResetActivity asks for the password before it sends the command. */
	private class ResetClickListener implements OnClickListener {
		@Override
		public void onClick(View v) {
			startActivity(new Intent(activity, ResetActivity.class));
		}
	}

	/**
	 * Works the same way as the remote-close flow, but confirming calls requestFindDevice.
	 */
	private class FindDeviceClickListener implements OnClickListener {

		final SettingFragment fragment;

		FindDeviceClickListener(SettingFragment fragment) {
			this.fragment = fragment;
		}

		@Override
		public void onClick(View v) {
			OnClickListener button1 =new FindDeviceConfirmListener(this);
			OnClickListener button2 =new FindDeviceCancelListener(this);
			LoadingDialog.show(fragment.activity, getResources().getString(R.string.find_device), R.string.confirm_find_device, button1, button2);
		}
	}
	
	private class FindDeviceConfirmListener implements OnClickListener{
		final FindDeviceClickListener parent;
		
		FindDeviceConfirmListener(FindDeviceClickListener parent){
			this.parent=parent;
		}

		@Override
		public void onClick(View v) {
			parent.fragment.requestFindDevice();
		}
	}
	
	private class FindDeviceCancelListener implements OnClickListener{
		final FindDeviceClickListener parent;
		
		FindDeviceCancelListener(FindDeviceClickListener parent){
			this.parent=parent;
		}

		@Override
		public void onClick(View v) {
			LoadingDialog.dismiss();
		}
		
	}
	
	/**
	 * Handles the power-mode reply. The silent flag picks between updating the cached config and
	 * hint in place, or opening the editor. When silent, every failure stays quiet.
	 */
	private static class PowerModeResponseHandler extends AsyncHttpResponseHandler {
		final SettingFragment fragment;
		private final Boolean silent;
		
		PowerModeResponseHandler(SettingFragment fragment, Boolean silent) {
			this.fragment = fragment;
			this.silent = silent;
		}

		@Override
		public void onFailure(int status, Header[] headers, byte[] responseBody,Throwable error) {
			if (!silent) {
				ToastUtils.showText(fragment.activity, "获取数据失败");
			}
		}

		@Override
		public void onSuccess(int status, Header[] headers, byte[] responseBody) {
			// The reply body goes through the same DataMasker.maskData call as the outgoing packet
			// before it is decoded as UTF-8 JSON.
			byte[] data = DataMasker.maskData(responseBody);
			try {
				String str = new String(data, "utf-8");
				// An empty body ends the call with nothing shown, even when not silent.
				if (!TextUtils.isEmpty(str)) {
					try {
						InqiuryPoweModeResp inqiuryPoweModeResp = GsonHelper.fromJson(str,InqiuryPoweModeResp.class);
						// Only a state of 1 counts as success. Any other state, or a parse
						// exception, is treated as a failed fetch.
						if (1 == inqiuryPoweModeResp.getState()) {
							if (silent) {
								if (GalbsAllData.getAppConfig() != null) {
									// Storing the mode in batPat lets the next initViews show it
									// straight away from the cache.
									GalbsAllData.getAppConfig().batPat=inqiuryPoweModeResp.getPowerMode();
								}
								fragment.showPowerMode(inqiuryPoweModeResp.getPowerMode());
							} else {
								Intent intent = new Intent(fragment.activity,ActivityPowerModeSet.class);
								intent.putExtra("POWER_MODE_SET",inqiuryPoweModeResp.getPowerMode());
								// Request code 1 is what onActivityResult uses to route the chosen
								// mode back into showPowerMode.
								fragment.startActivityForResult(intent,1);
							}
						} else {
							if (!silent) {
								ToastUtils.showText(fragment.activity, "获取数据失败");
							}
						}
					} catch (Exception e) {
						if (!silent) {
							ToastUtils.showText(fragment.activity, "获取数据失败");
						}
					}
				}
			} catch (UnsupportedEncodingException e) {
				// UTF-8 is always supported on the Java platform, so this branch is not reached in
				// practice.
				e.printStackTrace();
			}
		}
	}


	/**
	 * 更新省电模式提示文本
	 */
	private void showPowerMode(int powerMode) {
		// Maps mode codes 0 to 3 to hint strings. For example, 2 shows the performance text. Any
		// other value leaves the previous text unchanged.
		switch (powerMode) {
		case 0:
			hintText.setText(R.string.mode_power_save);
			break;
		case 1:
			hintText.setText(R.string.mode_power_balance);
			break;
		case 2:
			hintText.setText(R.string.mode_power_performance);
			break;
		case 3:
			hintText.setText(R.string.mode_power_custom);
			break;
		default:
			break;
		}
	}

	/**
	 * 查询省电模式
	 */
	private void queryPowerMode(Boolean silent) {
		// Builds a SETTING-module power-mode inquiry with an empty body, masks the serialized
		// bytes and posts them raw to the setting-manager URL. The reply is handled asynchronously
		// by PowerModeResponseHandler.
		RequestHeader header = new RequestHeader(activity,ModuleType.SETTING, CommandCode.SETTING_POWER_MODE_INQUIRE);
		EmptyPacket packet = new EmptyPacket(header);
		byte[] packetData = DataMasker.maskData(packet.getBuffer().toByteArray());
		ByteArrayEntity entity = new ByteArrayEntity(packetData);
		HttpRequests.sendEntity(activity,activity.getResources().getString(R.string.url_setting_manager), entity, null, new PowerModeResponseHandler(this, silent));
	}
	
	private void showAlarmType(int type){
		// Maps alarm codes 1 to 3 to hint strings. Any other value, including 0, leaves the
		// previous text unchanged.
		switch (type) {
		case 1:
			alarmHintText.setText(R.string.network_sms);
		    break;
		case 2:
			alarmHintText.setText(R.string.only_network);
			break;
		case 3:
			alarmHintText.setText(R.string.ony_sms);
			break;
		default:
			break;
		}
	}
	/**
	 * Uses the same request steps as queryPowerMode, but with the notification-type inquiry
	 * command and AlarmTypeResponseHandler.
	 */
	private void queryAlarmType(Boolean silent){
		RequestHeader header = new RequestHeader(activity,ModuleType.SETTING, CommandCode.SETTING_NOTIFICATION_TYPE_INQUIRE);
		EmptyPacket packet = new EmptyPacket(header);
		byte[] packetData = DataMasker.maskData(packet.getBuffer().toByteArray());
		ByteArrayEntity entity = new ByteArrayEntity(packetData);
		HttpRequests.sendEntity(activity,activity.getResources().getString(R.string.url_setting_manager), entity, null, new AlarmTypeResponseHandler(this, silent));
	}
	
	/**
	 * Handles the find-device reply as a JSON string from GAlHttp, with no DataMasker step here.
	 * It works out whether the device was online, then shows one of three result dialogs.
	 */
	private static class FindDeviceResponseHandler implements HttpResponseListener{
		final SettingFragment fragment;
		FindDeviceResponseHandler(SettingFragment fragment) {
			this.fragment = fragment;
		}
		@Override
		public void onSuccess(String response) {
			try {
				OnlyMsgIdResp info = GsonHelper.fromJson(response, OnlyMsgIdResp.class);
				List<OnlinePupil> list=info.getOnlineItems();
				// The status starts at 1, so an empty list, or one with no entry whose phone
				// equals the stored user name, counts as online.
				int status = 1;
				if (list.size()>0) {
					int size = list.size();
					String userName=AppPreferences.getInstance().getUserName();
					// The loop does not stop at the first match, so the last matching entry wins.
					// For example, two matches with online values 1 and then 0 give a status of 0,
					// which shows the not-online message.
					for (int i = 0; i < size; i++) {
						if (list.get(i).getPhone().equals(userName)) {
							status=list.get(i).getOnline();
						}
					}
				}
				// The state is checked first. Any state other than 1 shows the failure message
				// whatever the online status is.
				if (1 == info.getState()) {
					if (1==status) {
						showMessageDialog(fragment.activity, R.string.find_device, R.string.find_device_sucess);
					}else{
						showMessageDialog(fragment.activity, R.string.find_device, R.string.device_ont_online);
					}
				}else {
					showMessageDialog(fragment.activity, R.string.find_device, R.string.find_device_fail);
				}
			} catch (Exception e) {
				showMessageDialog(fragment.activity, R.string.find_device, R.string.find_device_fail);
			}
		}
		
		@Override
		public void onFailure(int status, Header[] headers, String response,Throwable error) {
			showMessageDialog(fragment.activity, R.string.find_device, R.string.find_device_fail);
		}
	}
	
	/**
	 * Sends the find command through GAlHttp, which is given the packet and the setting-manager
	 * URL. The JSON body comes from ProtocolCommands.phoneAuth(), and the reply is handled by
	 * FindDeviceResponseHandler.
	 */
	final void requestFindDevice(){
		RequestHeader header = new RequestHeader(activity, ModuleType.SETTING,
				CommandCode.SETTING_DEVICES_FIND);
		EmptyPacket gpsPacket = new EmptyPacket(header);
		GAlHttp http = new GAlHttp(getString(R.string.url_setting_manager),gpsPacket);
		String requestJson = ProtocolCommands.phoneAuth();
		http.post(activity, requestJson, new FindDeviceResponseHandler(this));
	}
	
	/**
	 * Mirrors PowerModeResponseHandler for the alarm type. A silent success stores msgRecType and
	 * refreshes alarmHintText, and a non-silent success opens the editor with request code 2.
	 */
	private static class AlarmTypeResponseHandler extends AsyncHttpResponseHandler{
		final SettingFragment fragment;

		private final Boolean silent;
		AlarmTypeResponseHandler(SettingFragment fragment,Boolean silent){
			this.fragment = fragment;
			this.silent = silent;
		}
		@Override
		public void onFailure(int status, Header[] headers,byte[] responseBody, Throwable error) {
			if (!silent) {
				ToastUtils.showText(fragment.activity, "获取数据失败");
			}
		}
		@Override
		public void onSuccess(int status, Header[] headers, byte[] responseBody) {
			byte[] data = DataMasker.maskData(responseBody);
			try {
				String str = new String(data, "utf-8");
				if (!TextUtils.isEmpty(str)) {
					try {
						InqiuryAlarmTypeResp alarmTypeResp = GsonHelper.fromJson(str,InqiuryAlarmTypeResp.class);
						if (1 == alarmTypeResp.getState()) {
							if (silent) {
								if (GalbsAllData.getAppConfig() != null) {
									GalbsAllData.getAppConfig().msgRecType=alarmTypeResp.getAlarmType();
								}
								fragment.showAlarmType(alarmTypeResp.getAlarmType());
							}else {
								Intent intent = new Intent(fragment.activity,ActivityAlarmReceiveType.class);
								intent.putExtra("ALARM_RECEIVE_TYPE_SET",alarmTypeResp.getAlarmType());
								fragment.startActivityForResult(intent, 2);
							}
						}else {
							if (!silent) {
								ToastUtils.showText(fragment.activity, "获取数据失败");
							}
						}
					} catch (Exception e) {
						if (!silent) {
							ToastUtils.showText(fragment.activity, "获取数据失败");
						}
					}
				}
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		
	}

	/** 查询计步设置*/
	final void queryPedometerSetting() {
		RequestHeader header = new RequestHeader(activity, ModuleType.HEALTH,
				CommandCode.HEALTH_PEDOMETER_SETTING_INQUIRE);
		EmptyPacket packet = new EmptyPacket(header);
		byte[] packetData = DataMasker
				.maskData(packet.getBuffer().toByteArray());
		ByteArrayEntity entity = new ByteArrayEntity(packetData);
		HttpRequests.sendEntity(activity, activity.getResources().getString(R.string.url_health_manager),entity, null, new PedometerSettingResponseHandler(this));
	}

	/**
	 * On success, the whole decoded response object is passed to the editor as an extra. The
	 * editor is started with startActivity, so no result comes back to this fragment.
	 */
	private static class PedometerSettingResponseHandler extends AsyncHttpResponseHandler {

		final SettingFragment fragment;

		PedometerSettingResponseHandler(SettingFragment fragment) {
			this.fragment = fragment;
		}

		@Override
		public void onFailure(int status, Header[] headers, byte[] responseBody,Throwable error) {
			ToastUtils.showText(fragment.activity, "获取数据失败");
		}

		@Override
		public void onSuccess(int status, Header[] headers, byte[] responseBody) {
			byte[] data = DataMasker.maskData(responseBody);
			try {
				String str = new String(data, "utf-8");
				if (!TextUtils.isEmpty(str)) {
					try {
						InquiryPedemoterCfgRsp pedemoterSet = GsonHelper.fromJson(str,InquiryPedemoterCfgRsp.class);
						if (1 == pedemoterSet.getState()) {
							Intent intent = new Intent(fragment.activity,ActivityPedemoterSet.class);
							// putExtra only accepts this object if InquiryPedemoterCfgRsp is
							// Serializable or Parcelable.
							intent.putExtra("pedemoter_set",pedemoterSet);
							fragment.startActivity(intent);
						} else {
							ToastUtils.showText(fragment.activity, "获取数据失败");
						}
					} catch (Exception e) {
						ToastUtils.showText(fragment.activity, "获取数据失败");
					}
				}
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
	}

	/**查询血压配置信息*/
	final void queryBloodSetting(){
		RequestHeader header = new RequestHeader(activity, ModuleType.HEALTH,
				CommandCode.HEALTH_BLOOD_SETTING_INQUIRE);
		EmptyPacket packet = new EmptyPacket(header);
		byte[] packetData = DataMasker
				.maskData(packet.getBuffer().toByteArray());
		ByteArrayEntity entity = new ByteArrayEntity(packetData);
		HttpRequests.sendEntity(activity, activity.getResources().getString(R.string.url_health_manager),entity, null, new BloodSettingResponseHandler(this));
	}
	
	/**
	 * A state of 1 opens ActivityBloodSet with the decoded config under the extra "Blood_set".
	 * Every other outcome except an empty body shows the failure toast.
	 */
	private static class BloodSettingResponseHandler extends AsyncHttpResponseHandler {

		final SettingFragment fragment;

		BloodSettingResponseHandler(SettingFragment fragment) {
			this.fragment = fragment;
		}

		@Override
		public void onFailure(int status, Header[] headers, byte[] responseBody,Throwable error) {
			ToastUtils.showText(fragment.activity, "获取数据失败");
		}

		@Override
		public void onSuccess(int status, Header[] headers, byte[] responseBody) {
			byte[] data = DataMasker.maskData(responseBody);
			try {
				String str = new String(data, "utf-8");
				if (!TextUtils.isEmpty(str)) {
					try {
						InquiryBloodCfgRes bloodSet = GsonHelper.fromJson(str,InquiryBloodCfgRes.class);
						if (1 == bloodSet.getState()) {
							Intent intent = new Intent(fragment.activity,ActivityBloodSet.class);
							intent.putExtra("Blood_set",bloodSet);
							fragment.startActivity(intent);
						} else {
							ToastUtils.showText(fragment.activity, "获取数据失败");
						}
					} catch (Exception e) {
						ToastUtils.showText(fragment.activity, "获取数据失败");
					}
				}
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
	}

	/**查询体温配置信息*/
	final void queryTemperatureSetting(){
		RequestHeader header = new RequestHeader(activity, ModuleType.HEALTH,
				CommandCode.HEALTH_THERMOMETER_SETTINT_INQUIRE);
		EmptyPacket packet = new EmptyPacket(header);
		byte[] packetData = DataMasker
				.maskData(packet.getBuffer().toByteArray());
		ByteArrayEntity entity = new ByteArrayEntity(packetData);
		HttpRequests.sendEntity(activity, activity.getResources().getString(R.string.url_health_manager),entity, null, new TemperatureSettingResponseHandler(this));
	}
	
	/**
	 * A state of 1 opens ActivityTemperatureSet with the decoded config under the extra
	 * "temperature_set". Every other outcome except an empty body shows the failure toast.
	 */
	private static class TemperatureSettingResponseHandler extends AsyncHttpResponseHandler {

		final SettingFragment fragment;

		TemperatureSettingResponseHandler(SettingFragment fragment) {
			this.fragment = fragment;
		}

		@Override
		public void onFailure(int status, Header[] headers, byte[] responseBody,Throwable error) {
			ToastUtils.showText(fragment.activity, "获取数据失败");
		}

		@Override
		public void onSuccess(int status, Header[] headers, byte[] responseBody) {
			byte[] data = DataMasker.maskData(responseBody);
			try {
				String str = new String(data, "utf-8");
				if (!TextUtils.isEmpty(str)) {
					try {
						InquirTemperatureCfgRsp temperatureSet = GsonHelper.fromJson(str,InquirTemperatureCfgRsp.class);
						if (1 == temperatureSet.getState()) {
							Intent intent = new Intent(fragment.activity,ActivityTemperatureSet.class);
							intent.putExtra("temperature_set",temperatureSet);
							fragment.startActivity(intent);
						} else {
							ToastUtils.showText(fragment.activity, "获取数据失败");
						}
					} catch (Exception e) {
						ToastUtils.showText(fragment.activity, "获取数据失败");
					}
				}
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Uses the same online-status and state logic as FindDeviceResponseHandler, but shows the
	 * remote-close success, not-online and failure messages.
	 */
	private static class RemoteCloseResponseHandler implements HttpResponseListener{
		final SettingFragment fragment;
		RemoteCloseResponseHandler(SettingFragment fragment) {
			this.fragment = fragment;
		}
		@Override
		public void onSuccess(String response) {
			try {
				OnlyMsgIdResp info = GsonHelper.fromJson(response, OnlyMsgIdResp.class);
				List<OnlinePupil> list=info.getOnlineItems();
				int status = 1;
				if (list.size()>0) {
					int size = list.size();
					String userName=AppPreferences.getInstance().getUserName();
					for (int i = 0; i < size; i++) {
						if (list.get(i).getPhone().equals(userName)) {
							status=list.get(i).getOnline();
						}
					}
				}
				if (1 == info.getState()) {
					if (1==status) {
						showMessageDialog(fragment.activity, R.string.remote_close_device, R.string.close_device_sucess);
					}else{
						showMessageDialog(fragment.activity, R.string.remote_close_device, R.string.device_ont_online);
					}
				}else {
					showMessageDialog(fragment.activity, R.string.remote_close_device, R.string.close_device_fail);
				}
			} catch (Exception e) {
				showMessageDialog(fragment.activity, R.string.remote_close_device, R.string.close_device_fail);
			}
		}
		
		@Override
		public void onFailure(int status, Header[] headers, String response,Throwable error) {
			showMessageDialog(fragment.activity, R.string.remote_close_device, R.string.close_device_fail);
		}
	}
	
	/**
	 * Sends the SETTING_REMOTE_SHUTDWON command through GAlHttp to the setting-manager URL. The
	 * JSON body comes from ProtocolCommands.queryTimeInterval(), and the reply goes to
	 * RemoteCloseResponseHandler.
	 */
	final void requestRemoteShutdown(){
		RequestHeader header = new RequestHeader(activity, ModuleType.SETTING,
				CommandCode.SETTING_REMOTE_SHUTDWON);
		EmptyPacket gpsPacket = new EmptyPacket(header);
		GAlHttp http = new GAlHttp(getString(R.string.url_setting_manager),gpsPacket);
		String requestJson = ProtocolCommands.queryTimeInterval();
		http.post(activity, requestJson, new RemoteCloseResponseHandler(this));
	}
	
	/**
	 * The single button of a result dialog closes it through LoadingDialog.dismiss.
	 */
	private static class DialogDismissListener implements OnClickListener{

		@Override
		public void onClick(View buttonView) {
			LoadingDialog.dismiss();
		}
	}
	
	/**
	 * Resolves only the title to a string, passes the message as a resource id, and shows a
	 * one-button LoadingDialog whose button closes it.
	 */
	public static void  showMessageDialog(Context context, int masgTitle, int masgText){
		String title = context.getResources().getString(masgTitle);
	    OnClickListener button = new DialogDismissListener();
		LoadingDialog.show(context, title, masgText, button);
	}
}
