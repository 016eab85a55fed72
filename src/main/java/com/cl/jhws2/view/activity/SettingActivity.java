/*
 * A settings screen for a remote device, with rows for power mode, alarm receive type, pedometer,
 * blood, temperature, find device and remote shutdown. Most requests follow one pattern. A
 * RequestHeader with a module and command code is wrapped in an EmptyPacket, masked with
 * DataMasker and posted to a URL string resource. The response is masked again, decoded as UTF-8
 * and parsed with GsonHelper, and a state of 1 means success. A Timer posts to a main-thread
 * Handler every 20 seconds, which runs silent inquiries that refresh the cached app config and
 * hint labels. Clicked inquiries instead open a sub-screen, whose result returns through
 * onActivityResult. Rows are enabled from hardware config flags held in GalbsAllData.
 */
package com.cl.jhws2.view.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cl.jhws2.R;
import com.cl.jhws2.base.BaseSwipeBackActivity;
import com.cl.jhws2.entity.CommonResponse;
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
import com.quamevia.commons.device.GsonHelper;
import com.quamevia.commons.http.HttpRequests;

import java.io.UnsupportedEncodingException;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.Header;
import org.apache.http.entity.ByteArrayEntity;

/**
 * The context field assigned in onCreate is not declared here, so it is inherited from
 * BaseSwipeBackActivity.
 */
public class SettingActivity extends BaseSwipeBackActivity {
	private RelativeLayout powerLayout = null;
	private RelativeLayout pedometerLayout = null;
	private RelativeLayout bloodLayout = null;
	private RelativeLayout temperatureLayout = null;
	private RelativeLayout alarmLayout = null;
	private TextView modeHint = null;
	private TextView alarmHint = null;
	private RelativeLayout findDeviceLayout = null;
	private RelativeLayout remoteCloseLayout = null;
	/**
	 * The same object as this, set in onCreate before initViews runs. Every request and anonymous
	 * callback uses it as its Context, so it must be assigned before any inquiry starts.
	 */
	Activity activity;
	// Silently refreshes alarm type and power mode when the timer fires
	Handler handler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			// 1 is the only code refreshTask sends, and onDestroy removes pending messages with
			// this same code.
			if (msg.what == 1) {
				inquireAlarmType(true);
				inquirePowerMode(true);
			}
			super.handleMessage(msg);
		};
	};
	/**
	 * The Timer runs on its own background thread. The task only posts a message, so the inquiries
	 * and their view updates start from the Handler's thread instead. It is scheduled once in
	 * onCreate (first after 1000 ms, then every 20000 ms) and cancelled in onDestroy.
	 */
	private Timer timer = new Timer();
	private TimerTask refreshTask = new TimerTask() {
		@Override
		public void run() {
			Message message = new Message();
			message.what = 1;
			handler.sendMessage(message);
		}
	};

	/**
	 * Resolves msgid to text and passes submitMsgid through as LoadingDialog's resource argument.
	 * The one listener given only dismisses the dialog. findDevice and remoteShutdown use this to
	 * report their outcome, with msgid as the shared title text.
	 */
	public static void showConfirmDialog(Context context, int msgid,
			int submitMsgid) {
		String message = context.getResources().getString(msgid);
		LoadingDialog.show(context, message, submitMsgid,
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						LoadingDialog.dismiss();
					}
				});
	}

	/**
	 * silent is a boxed Boolean that is unboxed at each check, and callers pass literal true or
	 * false. When true, the result updates the cached config and the label quietly. When false, it
	 * opens the power mode screen or shows a failure toast.
	 */
	private void inquirePowerMode(final Boolean silent) {

		RequestHeader header = new RequestHeader(activity, ModuleType.SETTING,
				CommandCode.SETTING_POWER_MODE_INQUIRE);

		EmptyPacket packet = new EmptyPacket(header);

		// The packet is serialized first and then masked. The response body goes through the same
		// maskData call before it is decoded.
		byte[] sendBuffer = packet.getBuffer().toByteArray();
		byte[] finalBuffer = DataMasker.maskData(sendBuffer);
		ByteArrayEntity se = new ByteArrayEntity(finalBuffer);
		// A null content type is passed. The handler runs later, so this method returns before any
		// result is shown.
		HttpRequests.sendEntity(activity, getResources().getString(
				R.string.url_setting_manager), se, null,
				new com.loopj.android.http.AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						byte[] finalBuffer = DataMasker
								.maskData(responseBody);
						// An empty decoded body skips every branch, so nothing is shown even when
						// silent is false.
						String resStr = "";
						try {
							resStr = new String(finalBuffer, "UTF-8");
							if (!TextUtils.isEmpty(resStr)) {

								try {
									InqiuryPoweModeResp resp = GsonHelper
											.fromJson(resStr,
													InqiuryPoweModeResp.class);
									// Only state 1 counts as success. Any other value takes the
									// failure branch.
									int state = resp.getState();
									if (1 == state) {
										// The silent path writes batPat only when an app config is
										// loaded, but it still updates the label. The clicked path
										// hands the current mode to ActivityPowerModeSet under
										// request code 1, which onActivityResult handles as case
										// 1.
										if(silent){
											if(GalbsAllData.getAppConfig()!=null){
												GalbsAllData.getAppConfig().batPat = resp.getPowerMode();
											}
											showPowerMode(resp.getPowerMode());
										}else{
											
											Intent intent = new Intent(activity,
													ActivityPowerModeSet.class);
											intent.putExtra("POWER_MODE_SET",
													resp.getPowerMode());
											startActivityForResult(intent, 1);
										}
									
									} else {
										if(!silent){
											ToastUtils.showText(activity, "获取数据失败");
										}
									}
								} catch (Exception ex) {
									if(!silent){
										ToastUtils.showText(activity, "获取数据失败");
									}
								}
							}

						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						}

					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						// A silent refresh that fails leaves the last label and cached value
						// untouched.
						if(!silent){
								ToastUtils.showText(activity, "获取数据失败");
						}
					}
				});

	}

	/**
	 * Follows the same steps as inquirePowerMode with the notification type command. It caches
	 * msgRecType and uses request code 2 for ActivityAlarmReceiveType.
	 */
	private void inquireAlarmType(final Boolean silent) {

		RequestHeader header = new RequestHeader(activity, ModuleType.SETTING,
				CommandCode.SETTING_NOTIFICATION_TYPE_INQUIRE);
		EmptyPacket packet = new EmptyPacket(header);

		byte[] sendBuffer = packet.getBuffer().toByteArray();
		byte[] finalBuffer = DataMasker.maskData(sendBuffer);
		ByteArrayEntity se = new ByteArrayEntity(finalBuffer);
		HttpRequests.sendEntity(activity, getResources().getString(
				R.string.url_setting_manager), se, null,
				new com.loopj.android.http.AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						byte[] finalBuffer = DataMasker
								.maskData(responseBody);
						String resStr = "";
						try {
							resStr = new String(finalBuffer, "UTF-8");
							if (!TextUtils.isEmpty(resStr)) {

								try {
									InqiuryAlarmTypeResp resp = GsonHelper
											.fromJson(resStr,
													InqiuryAlarmTypeResp.class);
									int state = resp.getState();
									if (1 == state) {
										// The silent refresh keeps GalbsAllData's msgRecType in
										// step with what the label shows.
										if(silent){
											if(GalbsAllData.getAppConfig()!=null){
												GalbsAllData.getAppConfig().msgRecType = resp.getAlarmType();
											}
											showAlarmReceiveType(resp.getAlarmType());
										}else{

											Intent intent = new Intent(activity,
													ActivityAlarmReceiveType.class);
											intent.putExtra(
													"ALARM_RECEIVE_TYPE_SET",
													resp.getAlarmType());
											startActivityForResult(intent, 2);
										}
									} else {
										if(!silent){
											ToastUtils.showText(activity, "获取数据失败");
						
										}
									}
								} catch (Exception ex) {
									if(!silent){
										ToastUtils.showText(activity, "获取数据失败");
							
									}
								}
							}

						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						}

					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						if(!silent){
							ToastUtils.showText(activity, "获取数据失败");
				
						}

					}

				});
	}

	/**
	 * Maps modes 0 to 3 to label strings. Any other value leaves the label text as it was. For
	 * example, a result without the extra defaults to 0 in onActivityResult and shows power save.
	 */
	final void showPowerMode(int mode) {

		switch (mode) {
		case 0:
			modeHint.setText(R.string.mode_power_save);
			break;
		case 1:
			modeHint.setText(R.string.mode_power_balance);
			break;
		case 2:
			modeHint.setText(R.string.mode_power_performance);
			break;
		case 3:
			modeHint.setText(R.string.mode_power_custom);
			break;
		}
	}

	/**
	 * Maps types 1 to 3, and 0 or any other value changes nothing. onActivityResult defaults a
	 * missing extra to 1, which shows the network_sms text.
	 */
	final void showAlarmReceiveType(int type) {
		switch (type) {
		case 1:
			alarmHint.setText(R.string.network_sms);
			break;
		case 2:
			alarmHint.setText(R.string.only_network);
			break;
		case 3:
			alarmHint.setText(R.string.ony_sms);
			break;

		}
	}

	/**
	 * Runs from onCreate and again from every onResume. Each run looks up the views again and
	 * replaces their click listeners, so repeated calls do not stack listeners.
	 */
	private void initViews() {
		modeHint = (TextView) findViewById(R.id.hint);
		alarmHint = (TextView) findViewById(R.id.Alarmhint);

		powerLayout = (RelativeLayout) findViewById(R.id.RL_power);
		powerLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// A click is never silent, so a successful reply opens the power mode screen
				// instead of only updating the label.
				inquirePowerMode(false);
			}
		});
		pedometerLayout = (RelativeLayout) findViewById(R.id.RL_pedemoter);
		pedometerLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				openPedometerSettings();
			}

		});
		bloodLayout = (RelativeLayout) findViewById(R.id.RL_blood);
		bloodLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				openBloodSettings();

			}

		});
		temperatureLayout = (RelativeLayout) findViewById(R.id.RL_temperature);
		temperatureLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				openTemperatureSettings();

			}
		});
		alarmLayout = (RelativeLayout) findViewById(R.id.RL_Alarm);
		alarmLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				inquireAlarmType(false);
			}

		});
		// Both configs must be loaded. Otherwise the labels keep their layout text, the feature
		// flags are not applied, and the find-device and remote-close rows get no click listener.
		if (GalbsAllData.getHdConfig() != null && GalbsAllData.getAppConfig()!=null) {
			// The silent inquiries run in the background, so the cached values are shown at once.
			// A later state-1 reply overwrites them.
			inquireAlarmType(true);
			inquirePowerMode(true);
			showPowerMode(GalbsAllData.getAppConfig().batPat);
			showAlarmReceiveType(GalbsAllData.getAppConfig().msgRecType);
			// A twjk value of 0 disables the temperature row, its text and its icon, and any other
			// value enables them. A disabled clickable view does not run its click listener on
			// touch.
			if (GalbsAllData.getHdConfig().twjk == 0) {
				temperatureLayout.setEnabled(false);
				((TextView) findViewById(R.id.TV_temperature))
						.setEnabled(false);
				((ImageView) findViewById(R.id.set_temperature)).setEnabled(false);
			} else {
				temperatureLayout.setEnabled(true);
				((TextView) findViewById(R.id.TV_temperature)).setEnabled(true);
				((ImageView) findViewById(R.id.set_temperature)).setEnabled(true);
			}
			// The xyjk flag gates the blood row by the same rule: 0 disables it and any other
			// value enables it.
			if (GalbsAllData.getHdConfig().xyjk == 0) {
				bloodLayout.setEnabled(false);
				((TextView) findViewById(R.id.TV_blood)).setEnabled(false);
				((ImageView) findViewById(R.id.set_blood_enter)).setEnabled(false);
			} else {
				bloodLayout.setEnabled(true);
				((TextView) findViewById(R.id.TV_blood)).setEnabled(true);
				((ImageView) findViewById(R.id.set_blood_enter)).setEnabled(true);
			}
			// The ydjb flag gates the pedometer row by the same rule.
			if (GalbsAllData.getHdConfig().ydjb == 0) {
				pedometerLayout.setEnabled(false);
				((TextView) findViewById(R.id.TV_pedemoter)).setEnabled(false);
				((ImageView) findViewById(R.id.set_pedemoter_enter)).setEnabled(false);
			} else {
				pedometerLayout.setEnabled(true);
				((TextView) findViewById(R.id.TV_pedemoter)).setEnabled(true);
				((ImageView) findViewById(R.id.set_pedemoter_enter)).setEnabled(true);
			}
	
			findDeviceLayout = (RelativeLayout)findViewById(R.id.RL_find_device);
			// The first tap only asks for confirmation. The confirm button starts findDevice and
			// cancel just dismisses, so a stray tap sends nothing.
			findDeviceLayout.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					OnClickListener cmdConfirmListener = new OnClickListener() {
						@Override
						public void onClick(View v) {
							findDevice();
						}
					};
					OnClickListener cmdCancelListener = new OnClickListener() {
						@Override
						public void onClick(View v) {
							LoadingDialog.dismiss();
						}
					};
					String  message = getResources().getString(R.string.find_device);
					LoadingDialog.show(activity, message,R.string.confirm_find_device, cmdConfirmListener,
							cmdCancelListener);
				
				}
			});
			
			remoteCloseLayout = (RelativeLayout)findViewById(R.id.RL_remote_close_device);
			// Uses the same confirm-then-send flow as find device, with remoteShutdown as the
			// confirm action.
			remoteCloseLayout.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					OnClickListener cmdConfirmListener = new OnClickListener() {
						@Override
						public void onClick(View v) {
							remoteShutdown();
						}
					};
					OnClickListener cmdCancelListener = new OnClickListener() {
						@Override
						public void onClick(View v) {
							LoadingDialog.dismiss();
						}
					};
					String message = getResources().getString(R.string.remote_close_device);

					LoadingDialog.show(activity,  message,R.string.confirm_close_devic, cmdConfirmListener,
							cmdCancelListener);
				
				}
			});
		}
	}
	/**
	 * Sends the shutdown command through GAlHttp instead of the manual masking path. The listener
	 * receives the body as a String together with the command string from ProtocolCommands. Every
	 * outcome ends in a showConfirmDialog titled remote_close_device.
	 */
	final void remoteShutdown(){

			
			RequestHeader requestHeader = new RequestHeader(activity,
					ModuleType.SETTING, CommandCode.SETTING_REMOTE_SHUTDWON);

			EmptyPacket packet = new EmptyPacket(requestHeader);

			GAlHttp http = new GAlHttp(
					getString(R.string.url_setting_manager), packet);
			String command = ProtocolCommands.queryTimeInterval();
			
			http.post(activity, command,
					new HttpResponseListener() {
						@Override
						public void onFailure(int statusCode, Header[] headers,
								String content, Throwable error) {

							// A transport failure reports close_device_fail in the same way as a
							// state or parse failure.
							showConfirmDialog(activity, R.string.remote_close_device, R.string.close_device_fail);
							
						}

						@Override
						public void onSuccess(String content) {
							try {
								
								OnlyMsgIdResp reps = GsonHelper.fromJson(content,
										OnlyMsgIdResp.class);

								// The default is 1, so an empty online list counts as online.
								// Every entry whose phone equals the stored user name overwrites
								// onLine, so the last match wins. For example, a list of
								// [{phone=user, online=0}] gives 0.
								int onLine = 1;
								// If getOnlineItems returns null, the size() call throws, and the
								// catch below reports a failure.
								List<CommonResponse.OnlinePupil> onlineItems =reps.getOnlineItems();
								if(onlineItems.size()>0){
									int onlineChildCount = onlineItems.size();
									String userName = AppPreferences.getInstance().getUserName();
									for( int i=0;i< onlineChildCount;i++){
										if(onlineItems.get(i).getPhone().equals(userName)){
											onLine = onlineItems.get(i).getOnline();
										}
									}
								}

								int state = reps.getState();

								// Success needs both state 1 and onLine 1. With state 1 but onLine
								// 0, the device_ont_online text is shown instead of success.
								if (1 == state) {
									if (1 == onLine) {
										showConfirmDialog(activity, R.string.remote_close_device,
												R.string.close_device_sucess);
									} else {
										showConfirmDialog(activity,
												R.string.remote_close_device,
												R.string.device_ont_online);
									}
								} else {
									showConfirmDialog(activity, R.string.remote_close_device, R.string.close_device_fail);
						
								}

							} catch (Exception ex) {
								// Also covers a content body that GsonHelper cannot parse.
								showConfirmDialog(activity, R.string.remote_close_device, R.string.close_device_fail);
							}

						}

					});

		}
	
	/**
	 * Uses the same flow as remoteShutdown with the devices-find command, the phoneAuth command
	 * string and find_device titles. A state of 1 with the user's entry offline still reports
	 * device_ont_online.
	 */
	final void findDevice(){

		
		RequestHeader requestHeader = new RequestHeader(activity,
				ModuleType.SETTING, CommandCode.SETTING_DEVICES_FIND);

		EmptyPacket packet = new EmptyPacket(requestHeader);

		GAlHttp http = new GAlHttp(
				getString(R.string.url_setting_manager), packet);
		String command = ProtocolCommands.phoneAuth();
		
		http.post(activity, command,
				new HttpResponseListener() {
					@Override
					public void onFailure(int statusCode, Header[] headers,
							String content, Throwable error) {

						showConfirmDialog(activity, R.string.find_device, R.string.find_device_fail);
						
					}

					@Override
					public void onSuccess(String content) {
						try {
							
							OnlyMsgIdResp reps = GsonHelper.fromJson(content,
									OnlyMsgIdResp.class);

							int onLine = 1;
							List<CommonResponse.OnlinePupil> onlineItems =reps.getOnlineItems();
							if(onlineItems.size()>0){
								int onlineChildCount = onlineItems.size();
								String userName = AppPreferences.getInstance().getUserName();
								for( int i=0;i< onlineChildCount;i++){
									if(onlineItems.get(i).getPhone().equals(userName)){
										onLine = onlineItems.get(i).getOnline();
									}
								}
							}

							int state = reps.getState();

							if (1 == state) {
								if (1 == onLine) {
									showConfirmDialog(activity, R.string.find_device,
											R.string.find_device_sucess);
								} else {
									showConfirmDialog(activity,
											R.string.find_device,
											R.string.device_ont_online);
								}
							} else {
								showConfirmDialog(activity, R.string.find_device, R.string.find_device_fail);
					
							}

						} catch (Exception ex) {
							showConfirmDialog(activity, R.string.find_device, R.string.find_device_fail);
						}

					}

				});

	}
	/**
	 * Queries the HEALTH module at url_health_manager. On state 1 it passes the whole parsed
	 * response as an Intent extra, which compiles only if that type is Serializable or Parcelable.
	 * It uses startActivity, so no result comes back here.
	 */
	final void openPedometerSettings() {
		RequestHeader requestHeader = new RequestHeader(activity,
				ModuleType.HEALTH, CommandCode.HEALTH_PEDOMETER_SETTING_INQUIRE);

		EmptyPacket packet = new EmptyPacket(requestHeader);

		byte[] sendBuffer = packet.getBuffer().toByteArray();
		byte[] finalBuffer = DataMasker.maskData(sendBuffer);
		ByteArrayEntity se = new ByteArrayEntity(finalBuffer);
		HttpRequests.sendEntity(activity, getResources().getString(
				R.string.url_health_manager), se, null,
				new com.loopj.android.http.AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						byte[] finalBuffer = DataMasker
								.maskData(responseBody);
						String resStr = "";
						try {
							resStr = new String(finalBuffer, "UTF-8");
							if (!TextUtils.isEmpty(resStr)) {

								try {
									InquiryPedemoterCfgRsp resp = GsonHelper
											.fromJson(resStr,
													InquiryPedemoterCfgRsp.class);
									int state = resp.getState();
									if (1 == state) {
										Intent intent = new Intent(activity,
												ActivityPedemoterSet.class);
										intent.putExtra("pedemoter_set",
												resp);
										// This has no silent mode, so each failure path below
										// always shows the toast.
										activity.startActivity(intent);
									} else {
										ToastUtils.showText(activity, "获取数据失败");	
									}
								} catch (Exception ex) {
									ToastUtils.showText(activity, "获取数据失败");	

								}
							}

						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						}

					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						ToastUtils.showText(activity, "获取数据失败");

					}

				});
	}

	/**
	 * Uses the same steps as openPedometerSettings with the blood command. It hands the response
	 * to ActivityBloodSet under the key Blood_set.
	 */
	final void openBloodSettings() {
		RequestHeader requestHeader = new RequestHeader(activity,
				ModuleType.HEALTH, CommandCode.HEALTH_BLOOD_SETTING_INQUIRE);

		EmptyPacket packet = new EmptyPacket(requestHeader);

		byte[] sendBuffer = packet.getBuffer().toByteArray();
		byte[] finalBuffer = DataMasker.maskData(sendBuffer);
		ByteArrayEntity se = new ByteArrayEntity(finalBuffer);
		HttpRequests.sendEntity(activity, getResources().getString(
				R.string.url_health_manager), se, null,
				new com.loopj.android.http.AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						byte[] finalBuffer = DataMasker
								.maskData(responseBody);
						String resStr = "";
						try {
							resStr = new String(finalBuffer, "UTF-8");
							if (!TextUtils.isEmpty(resStr)) {

								try {
									InquiryBloodCfgRes resp = GsonHelper
											.fromJson(resStr,
													InquiryBloodCfgRes.class);
									int state = resp.getState();
									// The key Blood_set must match the one the receiving screen
									// reads, because keys are case-sensitive.
									if (1 == state) {
										Intent intent = new Intent(activity,
												ActivityBloodSet.class);
										intent.putExtra("Blood_set", resp);
										activity.startActivity(intent);
									} else {
										ToastUtils.showText(activity, "获取数据失败");	
									}
								} catch (Exception ex) {
									ToastUtils.showText(activity, "获取数据失败");	

								}
							}

						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						}

					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						ToastUtils.showText(activity, "获取数据失败");

					}

				});
	}

	/**
	 * Uses the same steps as openPedometerSettings with the thermometer command. It hands the
	 * response to ActivityTemperatureSet under temperature_set.
	 */
	final void openTemperatureSettings() {
		RequestHeader requestHeader = new RequestHeader(activity,
				ModuleType.HEALTH,
				CommandCode.HEALTH_THERMOMETER_SETTINT_INQUIRE);

		EmptyPacket packet = new EmptyPacket(requestHeader);

		byte[] sendBuffer = packet.getBuffer().toByteArray();
		byte[] finalBuffer = DataMasker.maskData(sendBuffer);
		ByteArrayEntity se = new ByteArrayEntity(finalBuffer);
		HttpRequests.sendEntity(activity, getResources().getString(
				R.string.url_health_manager), se, null,
				new com.loopj.android.http.AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						byte[] finalBuffer = DataMasker
								.maskData(responseBody);
						String resStr = "";
						try {
							resStr = new String(finalBuffer, "UTF-8");
							if (!TextUtils.isEmpty(resStr)) {

								try {
									InquirTemperatureCfgRsp resp = GsonHelper
											.fromJson(resStr,
													InquirTemperatureCfgRsp.class);
									int state = resp.getState();
									if (1 == state) {
										Intent intent = new Intent(activity,
												ActivityTemperatureSet.class);
										intent.putExtra("temperature_set",
												resp);
										activity.startActivity(intent);
									} else {
										ToastUtils.showText(activity, "获取数据失败");	
									}
								} catch (Exception ex) {
									ToastUtils.showText(activity, "获取数据失败");	

								}
							}

						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						}

					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						ToastUtils.showText(activity, "获取数据失败");

					}

				});
	}

	/**
	 * resultCode is not checked. Any reply that carries data updates the label, and a null data
	 * does nothing. GalbsAllData is not written here, so the cache changes only on the next silent
	 * refresh.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		switch (requestCode) {
		case 1:
			if (data != null) {
				// A missing extra falls back to 0, which is the power save label.
				showPowerMode(data.getIntExtra("POWER_MODE_SET", 0));
			}
			break;
		case 2:
			if (data != null) {
				// A missing extra falls back to 1, which is the network_sms label.
				showAlarmReceiveType(data
						.getIntExtra("ALARM_RECEIVE_TYPE_SET", 1));

			}
			break;

		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_setting);
		context = this;
		activity = this;
		initViews();
		// The task is scheduled only here. The first tick comes after 1 second and then one every
		// 20 seconds, each running both silent inquiries.
		timer.schedule(refreshTask, 1000, 20000);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Because onCreate also calls initViews, a fresh start sends two pairs of silent
		// inquiries. Returning from a sub-screen re-applies the flags and cached labels.
		initViews();
	}

	@Override
	protected void onDestroy() {
		// Cancelling the Timer stops further ticks. Removing message 1 drops any tick already
		// queued, so no inquiry starts after the activity is gone.
		timer.cancel();
		handler.removeMessages(1);
		super.onDestroy();
	}
}
