/*
 * Lets the user turn six device features on or off from one screen: low battery alarm, time sync,
 * fall alarm, pedometer, blood monitor and temperature monitor. onCreate reads a PowerModeCfg from
 * the intent, and findViews seeds switchStates from it and from the hardware flags. A click runs
 * toggleSwitch, which first sends a power mode request; only if that succeeds does it send the
 * request for that one feature. Only that second request, on success, flips the shared
 * switchStates entry and redraws the switch. The activity result says whether the power mode
 * request ever succeeded.
 */
package com.cl.jhws2.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cl.jhws2.R;
import com.cl.jhws2.base.BaseSwipeBackActivity;
import com.cl.jhws2.entity.GalbsAllData;
import com.cl.jhws2.entity.OnlyMsgIdResp;
import com.cl.jhws2.entity.PowerModeCfg;
import com.cl.jhws2.entity.SwitchBloodResp;
import com.cl.jhws2.entity.SwitchPedemoterResp;
import com.cl.jhws2.packet.CodeRequest;
import com.cl.jhws2.packet.CommandCode;
import com.cl.jhws2.packet.ConfigPacket2;
import com.cl.jhws2.packet.ModuleType;
import com.cl.jhws2.packet.RequestHeader;
import com.cl.jhws2.packet.TemperaturePacket;
import com.cl.jhws2.packet.TimePacket;
import com.cl.jhws2.utils.AppPreferences;
import com.cl.jhws2.utils.DataMasker;
import com.cl.jhws2.utils.GAlHttp;
import com.cl.jhws2.utils.HttpResponseListener;
import com.cl.jhws2.utils.ProtocolCommands;
import com.cl.jhws2.utils.ToastUtils;
import com.quamevia.commons.device.GsonHelper;
import com.quamevia.commons.http.HttpRequests;

import org.apache.http.Header;
import org.apache.http.entity.ByteArrayEntity;

public class ActivityPowerModeCustom extends BaseSwipeBackActivity
{
	/**
	 * Set to this in onCreate, before setupViews. Every callback uses it for toasts, so it is null
	 * only before onCreate runs.
	 */
	Context context = null;
	ImageView alarmPowerLowSwitch = null;
	ImageView synTimeSwitch = null;
	ImageView fallAgainstSwitch = null;
	ImageView pedometerSwitch = null;
	ImageView bloodMonitorSwitch = null;
	ImageView temperatureSwitch = null;
	
	private TextView alarmPowerLowText = null;
	private TextView synTimeText = null;
	private TextView fallAgainstText = null;
	private TextView pedometerText = null;
	private TextView bloodMonitorText = null;
	private TextView temperatureText = null;
	
	private PowerModeCfg powerModeCfg = null;
	
	/**
	 * One entry per switch, by index: 0 low battery, 1 time sync, 2 fall, 3 pedometer, 4 blood, 5
	 * temperature. Every entry starts false, so auto-unboxing in the if tests never meets null.
	 * findViews sets entries to true, and the success callbacks flip them.
	 */
	Boolean[] switchStates = new Boolean[]{false,false,false,false,false,false};
	
	/**
	 * Draws one switch from one state. refreshSwitches does the same for all six at once.
	 */
	private void setSwitchImage(ImageView imageView,boolean istrue){
		if(istrue){
			imageView.setImageResource(R.drawable.switch_on);
		}else{
			imageView.setImageResource(R.drawable.switch_off);
		}
	}
	
	/**
	 * 请求 电量不足提醒 开关请求
	 * @param serial 请求序号 1-启动，2-关闭
	 */
	final void requestLowBatteryAlarm(final int serial)
	{
		// Unlike the fall, pedometer, blood and temperature requests, this one does not check
		// isGuideEnabled. The body is a CodeRequest that carries only serial and the header,
		// posted to the care manager URL.
		RequestHeader requestHeader = new RequestHeader(this, ModuleType.CARE, CommandCode.CARE_LOWER_BATTERY_SWITCH);
		CodeRequest codeRequest = new CodeRequest(serial, requestHeader);
		GAlHttp ghttp = new GAlHttp(getString(R.string.url_care_manager), codeRequest);
		String cmd = null;
		// Serial 1 takes CheckAliveAck(); any other value takes CheckAlive(). toggleSwitch passes
		// only 1 or 2.
		if(1 == serial)
		{
			cmd = ProtocolCommands.CheckAliveAck();
		}else{
			cmd = ProtocolCommands.CheckAlive();
		}
		ghttp.post(context, cmd, new HttpResponseListener()
		{
			@Override
			public void onFailure(int statusCode, Header[] headers,String responseString, Throwable throwable)
			{
				ToastUtils.showText(context, "切换失败");
			}

			@Override
			public void onSuccess(String response)
			{
				//1:success
				try
				{
					OnlyMsgIdResp onlyMsgIdResp = GsonHelper.fromJson(response, OnlyMsgIdResp.class);
					// On state 1 the entry is inverted, not set from serial. This works because
					// toggleSwitch picks serial as the opposite of the current entry: when the
					// entry is false, serial is 1, and success makes it true. Any other state, or
					// an exception thrown while parsing or dereferencing the result, leaves the
					// entry alone and shows the toast.
					if (1 == onlyMsgIdResp.getState())
					{
						// switch the ImageView
						switchStates[0] = !switchStates[0];
						setSwitchImage(alarmPowerLowSwitch, switchStates[0]);
					} else
					{
						ToastUtils.showText(context, "切换失败");
					}
				}catch (Exception e)
				{
					// switch fail
					ToastUtils.showText(context, "切换失败");
				}
			}
		});
	}
	
	/**
	 * 请求时间同步开关
	 * @param serial 请求序号 1-启动，2-关闭
	 */
	final void requestTimeSync(final int serial) 
	{
		// Same pattern as the low battery request, but it uses the SETTING module and the setting
		// manager URL, and it changes index 1.
		RequestHeader requestHeader = new RequestHeader(this, ModuleType.SETTING, CommandCode.SETTING_TIME_SYNC_SWITCH);
		CodeRequest codeRequest = new CodeRequest(serial, requestHeader);
		GAlHttp ghttp = new GAlHttp(getString(R.string.url_setting_manager), codeRequest);
		String cmd = null;
		if(1 == serial)
		{
			cmd = ProtocolCommands.contactQueryAckCommand();
		}else{
			cmd = ProtocolCommands.contactQueryCommand();
		}
		ghttp.post(context, cmd, new HttpResponseListener()
		{
			@Override
			public void onFailure(int statusCode,Header[] headers,String responseString, Throwable throwable)
			{
				ToastUtils.showText(context, "切换失败");
			}

			@Override
			public void onSuccess(String response)
			{
				// 1:success
				try
				{
					OnlyMsgIdResp onlyMsgIdResp = GsonHelper.fromJson(response, OnlyMsgIdResp.class);
					if (1 == onlyMsgIdResp.getState())
					{
						// switch the ImageView
						switchStates[1] = !switchStates[1];
						setSwitchImage(synTimeSwitch, switchStates[1]);
					} else
					{
						ToastUtils.showText(context, "切换失败");
					}
				}catch (Exception e)
				{
					// switch fail
					ToastUtils.showText(context, "切换失败");
				}
			}
		});
	}
	
	/**
	 * 请求跌倒提醒开关请求
	 * @param serial 请求序号 1-启动，2-关闭
	 */
	final void requestFallAgainstAlarm(final int serial)
	{
		// If guide is not enabled the method stops here with a hint and sends nothing. By this
		// point toggleSwitch has already stored result 1, because the power mode request
		// succeeded.
		if(!AppPreferences.getInstance().isGuideEnabled())
		{
			ToastUtils.showToast(context, R.string.not_main_guaridan_hint);
			return ;
		}
		RequestHeader requestHeader = new RequestHeader(this, ModuleType.CARE, CommandCode.CARE_AGAINST_FALL_ALARM_SWITCH);
		CodeRequest codeRequest = new CodeRequest(serial, requestHeader);
		GAlHttp ghttp = new GAlHttp(getString(R.string.url_care_manager), codeRequest);
		String cmd = null;
		// Serial 1 takes exitLogin(); serial 2 takes login().
		if(1 == serial)
		{
			cmd = ProtocolCommands.exitLogin();
		}
		else
		{
			cmd = ProtocolCommands.login();
		}		
		ghttp.post(context, cmd, new HttpResponseListener()
		{
			@Override
			public void onFailure(int statusCode, Header[] headers,String responseString, Throwable throwable)
			{
				ToastUtils.showText(context, "切换失败");
			}

			@Override
			public void onSuccess(String response)
			{
				//1:success
				try
				{
					OnlyMsgIdResp onlyMsgIdResp = GsonHelper.fromJson(response, OnlyMsgIdResp.class);
					if (1 == onlyMsgIdResp.getState())
					{
						// switch the ImageView
						switchStates[2] = !switchStates[2];
						setSwitchImage(fallAgainstSwitch, switchStates[2]);
					} else
					{
						ToastUtils.showText(context, "切换失败");
					}
				}catch (Exception e)
				{
					// switch fail
					ToastUtils.showText(context, "切换失败");
				}
			}
		});
	}

	/**
	 * 请求计步开关请求
	 * @param serial 请求序号 1-启动，2-关闭
	 */
	final void requestPedometer(final int serial)
	{
		if(!AppPreferences.getInstance().isGuideEnabled())
		{
			ToastUtils.showToast(context, R.string.not_main_guaridan_hint);
			return ;
		}
		RequestHeader requestHeader = new RequestHeader(this, ModuleType.HEALTH, CommandCode.HEALTH_PEDOMETER_SWITCH);
		// An interval of 0 in the app config falls back to 5. For example, a config of 0 sends
		// replyPing("5") and TimePacket(serial, 5, ...). A non-zero value such as 15 is passed
		// through as it is.
		int odograph_Interval = GalbsAllData.getAppConfig().odograph_Interval;
		if(0 == odograph_Interval)
		{
			odograph_Interval = 5;
		}
		String cmd = null;
		if(1 == serial)
		{
			cmd = ProtocolCommands.replyPing(String.valueOf(odograph_Interval));
		}
		else
		{
			cmd = ProtocolCommands.pingCommand();
		}
		// 1:start 2:end
		TimePacket timePacket = new TimePacket(serial, odograph_Interval, requestHeader);
		// TimePacket carries the interval along with serial, where CodeRequest carries only
		// serial.
		GAlHttp ghttp = new GAlHttp(getString(R.string.url_health_manager), timePacket);		
		ghttp.post(context, cmd, new HttpResponseListener()
		{
			@Override
			public void onFailure(int statusCode, Header[] headers,String responseString, Throwable throwable)
			{
				ToastUtils.showText(context, "切换失败");
			}

			@Override
			public void onSuccess(String response)
			{
				// 1:success
				try
				{
					// The reply is parsed as SwitchPedemoterResp, but only getState is read, and
					// the same state-1 rule applies.
					SwitchPedemoterResp switchPedemoterResp = GsonHelper.fromJson(response, SwitchPedemoterResp.class);
					if (1 == switchPedemoterResp.getState())
					{
						// switch the ImageView
						switchStates[3] = !switchStates[3];
						setSwitchImage(pedometerSwitch, switchStates[3]);
					} else
					{
						ToastUtils.showText(context, "切换失败");
					}
				}catch (Exception e)
				{
					// switch fail
					ToastUtils.showText(context, "切换失败");
				}
			}
		});
	}
	
	/**
	 * 血压监测开关请求
	 * @param serial 请求序号 1-启动，2-关闭
	 */
	final void requestBloodMonitor(final int serial)
	{
		if(!AppPreferences.getInstance().isGuideEnabled())
		{
			ToastUtils.showToast(context, R.string.not_main_guaridan_hint);
			return ;
		}
		RequestHeader requestHeader = new RequestHeader(this, ModuleType.HEALTH, CommandCode.HEALTH_BLOOD_MOINITOR_SWITCH);
		// The blood interval falls back to 5 when the config holds 0, the same as the pedometer.
		int bloodp_Interval = GalbsAllData.getAppConfig().bloodp_Interval;
		if(0 == bloodp_Interval)
		{
			bloodp_Interval = 5;
		}
		String cmd = null;
		if(1 == serial)
		{
			// The four integer literals are fixed here and are not read from config; only the
			// interval comes from config.
			cmd = ProtocolCommands.replyHistoryPos(90, 140, 60, 90, String.valueOf(bloodp_Interval));
		}
		else
		{
			cmd = ProtocolCommands.trackStartCommand();
		}
		// 1:start 2:end
		ConfigPacket2 configPacket = new ConfigPacket2(serial, bloodp_Interval, requestHeader);
		// ConfigPacket2 carries serial and the interval to the health manager URL.
		GAlHttp ghttp = new GAlHttp(getString(R.string.url_health_manager), configPacket);
		ghttp.post(context, cmd, new HttpResponseListener()
		{
			@Override
			public void onFailure(int statusCode, Header[] headers,String responseString, Throwable throwable)
			{
				ToastUtils.showText(context, "切换失败");
			}

			@Override
			public void onSuccess(String response)
			{
				// 1:success
				try
				{
					SwitchBloodResp switchBloodResp = GsonHelper.fromJson(response, SwitchBloodResp.class);
					if (1 == switchBloodResp.getState())
					{
						// switch the ImageView
						switchStates[4] = !switchStates[4];
						setSwitchImage(bloodMonitorSwitch, switchStates[4]);
					} else
					{
						ToastUtils.showText(context, "切换失败");
					}
				}catch (Exception e)
				{
					// switch fail
					ToastUtils.showText(context, "切换失败");
				}
			}
		});
	}
	
	/**
	 * 体温监测开关请求
	 * @param serial 请求序号 1-启动，2-关闭
	 */
	final void requestTemperatureMonitor(final int serial)
	{
		if(!AppPreferences.getInstance().isGuideEnabled())
		{
			ToastUtils.showToast(context, R.string.not_main_guaridan_hint);
			return ;
		}
		// The header is built with context, not this; the two are the same object once onCreate
		// has run.
		RequestHeader requestHeader = new RequestHeader(context, ModuleType.HEALTH, CommandCode.HEALTH_THERMOMETER_SWITCH);
		// The temperature interval falls back to 10, not 5. For example, 0 sends
		// locationReportCommand(36.0, 37.3, "10").
		int bodyTemp_Interval = GalbsAllData.getAppConfig().bodyTemp_Interval;
		if(0 == bodyTemp_Interval)
		{
			bodyTemp_Interval = 10;
		}
		String cmd = null;
		if(1 == serial)
		{
			cmd = ProtocolCommands.locationReportCommand(36.0, 37.3, String.valueOf(bodyTemp_Interval));
		}
		else
		{
			cmd = ProtocolCommands.queryLoc();
		}
		// 1:start 2:end
		TemperaturePacket temperaturePacket = new TemperaturePacket(serial, bodyTemp_Interval, requestHeader);
		GAlHttp ghttp = new GAlHttp(getString(R.string.url_health_manager), temperaturePacket);
		ghttp.post(context, cmd, new HttpResponseListener()
		{
			@Override
			public void onFailure(int statusCode, Header[] headers,String responseString, Throwable throwable)
			{
				ToastUtils.showText(context, "切换失败");
			}

			@Override
			public void onSuccess(String response)
			{
				// 1:success
				try
				{
					// The reply is parsed with SwitchBloodResp, the same class the blood request
					// uses.
					SwitchBloodResp switchBloodResp = GsonHelper.fromJson(response, SwitchBloodResp.class);
					if (1 == switchBloodResp.getState())
					{
						// switch the ImageView
						switchStates[5] = !switchStates[5];
						setSwitchImage(temperatureSwitch, switchStates[5]);
					} else
					{
						ToastUtils.showText(context, "切换失败");
					}
				}catch (Exception e)
				{
					// switch fail
					ToastUtils.showText(context, "切换失败");
				}
			}
		});
	}
	
	/**
	 * 初始化视图
	 */
	private void setupViews()
	{
		// find the views
		findViews();

		// bind the views for event handling
		bindListeners();
		// The order is fixed. findViews must fill the fields and seed switchStates before
		// bindListeners attaches handlers and before refreshSwitches draws the seeded states.
		// Swapping the order would dereference null views or draw every switch off.
		refreshSwitches() ;
	}
	
	/**
	 * 请求设置电源模式，成功后再切换对应的开关
	 * @param which 开关序号 0-5
	 */
	final void toggleSwitch(final int which)
	{
		// issues http request
		RequestHeader requestHeader = new RequestHeader(context, ModuleType.SETTING, CommandCode.SETTING_POWER_MODE_SWITCH);
		// This is step one of a toggle. The same power mode request, CodeRequest with 3, is sent
		// whichever switch was clicked. Its bytes go through DataMasker.maskData and are sent raw
		// with HttpRequests, not through GAlHttp.
		CodeRequest powerModeCustomRequest = new CodeRequest(3, requestHeader);
		byte[] resultBytes = powerModeCustomRequest.getBuffer().toByteArray();
		byte[] textBytes = DataMasker.maskData(resultBytes);
		ByteArrayEntity entity = new ByteArrayEntity(textBytes);

		HttpRequests.sendEntity(this, getResources().getString(R.string.url_setting_manager), entity, null, new com.loopj.android.http.AsyncHttpResponseHandler()
		{
			@Override
			public void onFailure(int statusCode, Header[] headers,byte[] responseBody, Throwable error)
			{
				ToastUtils.showToast(context, R.string.network_exception);
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers,byte[] responseBody)
			{
				// get server response.
				byte[] textBytes = DataMasker.maskData(responseBody);
				String textResponse = null;
				try
				{
					// The reply goes through the same DataMasker.maskData before UTF-8 decoding.
					// An empty decoded string takes the else branch and shows the toast.
					textResponse = new String(textBytes, "UTF-8");
					if(!TextUtils.isEmpty(textResponse))
					{
						OnlyMsgIdResp onlyMsgIdResp = GsonHelper.fromJson(textResponse,OnlyMsgIdResp.class);
						if(1 == onlyMsgIdResp.getState()){
							// Result 1 is stored as soon as this request succeeds, before the
							// feature request is sent or answered. So the caller receives 1 even
							// if the feature request later fails or is stopped by the guide check.
							returnResult(1);
							// The serial is chosen from the state at the moment this reply
							// arrives: on gives 2, off gives 1. For example, which 4 with
							// switchStates[4] false calls requestBloodMonitor(1). The entry
							// changes only when that reply succeeds, so a second click before then
							// picks the same serial again. A which outside 0 to 5 sends nothing.
							switch(which)
							{
								case 0:
									if(switchStates[0])
									{
										requestLowBatteryAlarm(2);
									}
									else
									{
										requestLowBatteryAlarm(1);
									}
									break;
								case 1:
									if(switchStates[1])
									{
										requestTimeSync(2);
									}
									else
									{
										requestTimeSync(1);
									}
									break;
								case 2:
									if(switchStates[2])
									{
										requestFallAgainstAlarm(2);
									}
									else
									{
										requestFallAgainstAlarm(1);
									}
									break;
								case 3:
									if(switchStates[3])
									{
										requestPedometer(2);
									}
									else
									{
										requestPedometer(1);
									}
									break;
								case 4:
									if(switchStates[4])
									{
										requestBloodMonitor(2);
									}
									else
									{
										requestBloodMonitor(1);
									}
									break;
								case 5:
									if(switchStates[5])
									{
										requestTemperatureMonitor(2);
									}
									else
									{
										requestTemperatureMonitor(1);
									}
									break;
							}								
						}else {
							ToastUtils.showText(context, "切换失败");
						}
					}
					else
					{
						ToastUtils.showText(context, "切换失败");
					}
				}
				catch(Exception e)
				{
					// This catches any exception from decoding or parsing, including getState
					// called on a null parse result, and shows the same toast.
					ToastUtils.showText(context, "切换失败");
				}
			}
		});
	}
	
	
	/**
	 * bind event listeners for this view
	 */
	private void bindListeners()
	{

		// Each switch sends its own index to toggleSwitch. A row disabled in findViews does not
		// deliver clicks, so its request is never started.
		alarmPowerLowSwitch.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				toggleSwitch(0);
			}
		});

		synTimeSwitch.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				toggleSwitch(1);
			}
		});

		fallAgainstSwitch.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				toggleSwitch(2);
			}
		});

		pedometerSwitch.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				toggleSwitch(3);
			}
		});

		bloodMonitorSwitch.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				toggleSwitch(4);
			}
		});

		temperatureSwitch.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				toggleSwitch(5);
			}
		});
		
		alarmPowerLowText = (TextView) findViewById(R.id.TV_alarm_power_low);
        synTimeText = (TextView) findViewById(R.id.TV_syn_time);
        fallAgainstText = (TextView) findViewById(R.id.TV_fall_against);
        pedometerText = (TextView) findViewById(R.id.TV_sport_pedemoter);
        bloodMonitorText = (TextView) findViewById(R.id.TV_guard_blood);
        temperatureText = (TextView) findViewById(R.id.TV_guard_temperature);
	}
	
	/**
	 * set the result of this activity.
	 * @param result 0-return ,1-success
	 */
	final void returnResult(int result)
	{
		Intent intent = new Intent();
		// The result is always RESULT_OK; the extra under this key tells the outcome apart. Each
		// call replaces the previous result, so the 0 from onCreate stays unless a power mode
		// request succeeds.
		intent.putExtra("POWER_MODE_CUSTOM_EDIT", result);
		setResult(RESULT_OK, intent);
	}
	
	/**
	 * find views
	 */
	private void findViews()
	{
		// These lookups need setContentView to have run, which onCreate does before setupViews.
		alarmPowerLowSwitch = (ImageView) findViewById(R.id.alarm_power_low_switch);
		synTimeSwitch = (ImageView) findViewById(R.id.syn_time_switch);
		fallAgainstSwitch = (ImageView) findViewById(R.id.alarm_fall_against_switch);
		pedometerSwitch = (ImageView) findViewById(R.id.sport_pedemoter_switch);
		bloodMonitorSwitch = (ImageView) findViewById(R.id.guard_blood_switch);
		temperatureSwitch = (ImageView) findViewById(R.id.guard_temperature_switch);

        alarmPowerLowText = (TextView) findViewById(R.id.TV_alarm_power_low);
        synTimeText = (TextView) findViewById(R.id.TV_syn_time);
        fallAgainstText = (TextView) findViewById(R.id.TV_fall_against);
        pedometerText = (TextView) findViewById(R.id.TV_sport_pedemoter);
        bloodMonitorText = (TextView) findViewById(R.id.TV_guard_blood);
        temperatureText = (TextView) findViewById(R.id.TV_guard_temperature);

        /*
        twjk(0-否，1-有体温监控);
		xyjk(0-否，1-有血压监控);
		ydjb(0-否，1-有运动计步);
		ftbj(0-否，1-有防摔报警);
         */
       int twjk = GalbsAllData.getHdConfig().twjk;
	   // A flag of 0 disables the whole row: the layout, the text and the switch. The same flags
	   // gate the seeding below.
	   if (0 == twjk) {
		   ((RelativeLayout) findViewById(R.id.RL_guard_temperature)).setEnabled(false);
		   temperatureText.setEnabled(false);
		   temperatureSwitch.setEnabled(false);
	   }

		int xyjk = GalbsAllData.getHdConfig().xyjk;
	   if (0 == xyjk) {
		   ((RelativeLayout) findViewById(R.id.RL_guard_blood)).setEnabled(false);
           bloodMonitorText.setEnabled(false);
           bloodMonitorSwitch.setEnabled(false);
	   }

	   int ydjb = GalbsAllData.getHdConfig().ydjb;
	   if (0 == ydjb) {
		   ((RelativeLayout) findViewById(R.id.RL_sport_pedemoter)).setEnabled(false);
           pedometerText.setEnabled(false);
           pedometerSwitch.setEnabled(false);
	   }

	   int ftbj = GalbsAllData.getHdConfig().ftbj;
	   if (0 == ftbj) {
		   ((RelativeLayout) findViewById(R.id.RL_fall_against)).setEnabled(false);
           fallAgainstText.setEnabled(false);
           fallAgainstSwitch.setEnabled(false);
	   }

		// powerModeCfg must be non-null here, so the intent must carry the extra. Indexes 0 and 1
		// follow the config alone; indexes 2 to 5 also need their hardware flag to be 1. For
		// example, bloodp 1 with xyjk 0 leaves switchStates[4] false, so that switch is drawn off
		// and disabled.
		if (1 == powerModeCfg.batAlarm)
		{
			switchStates[0] = true;
		}

		if (1 == powerModeCfg.syncTime)
		{
			switchStates[1] = true;
		}

		if (1 == powerModeCfg.falloff && 1 == ftbj)
		{
			switchStates[2] = true;
		}

		if (1 == powerModeCfg.odograph && 1 == ydjb)
		{
			switchStates[3] = true;
		}

		if (1 == powerModeCfg.bloodp && 1 == xyjk)
		{
			switchStates[4] = true;
		}

		if (1 == powerModeCfg.bodyTemp && 1 == twjk)
		{
			switchStates[5] = true;
		}
	}

	private void refreshSwitches()
	{
		// Redraws all six switches from switchStates; it is the per-index setSwitchImage applied
		// to every index.
		if (switchStates[0])
		{
			alarmPowerLowSwitch.setImageResource(R.drawable.switch_on);
		} else
		{
			alarmPowerLowSwitch.setImageResource(R.drawable.switch_off);
		}

		if (switchStates[1])
		{
			synTimeSwitch.setImageResource(R.drawable.switch_on);
		} else
		{
			synTimeSwitch.setImageResource(R.drawable.switch_off);
		}

		if (switchStates[2])
		{
			fallAgainstSwitch.setImageResource(R.drawable.switch_on);
		} else
		{
			fallAgainstSwitch.setImageResource(R.drawable.switch_off);
		}

		if (switchStates[3])
		{
			pedometerSwitch.setImageResource(R.drawable.switch_on);
		} else
		{
			pedometerSwitch.setImageResource(R.drawable.switch_off);
		}

		if (switchStates[4])
		{
			bloodMonitorSwitch.setImageResource(R.drawable.switch_on);
		} else
		{
			bloodMonitorSwitch.setImageResource(R.drawable.switch_off);
		}

		if (switchStates[5])
		{
			temperatureSwitch.setImageResource(R.drawable.switch_on);
		} else
		{
			temperatureSwitch.setImageResource(R.drawable.switch_off);
		}

	}
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Must be set before setupViews, because the callbacks and request headers read context.
		context = this;
		setContentView(R.layout.activity_power_mode_custom);
		Intent intent = getIntent();
		// Read by findViews through setupViews. The returnResult(0) that follows gives a result
		// even when the user leaves without a successful toggle.
		powerModeCfg = (PowerModeCfg) intent.getSerializableExtra("PowerModeCfg");
		// setup views
		setupViews();
		// default return result ,normal
		returnResult(0);

	}

	@Override
	protected void onStart()
	{
		// Does nothing beyond calling the superclass.
		super.onStart();
	}

}
