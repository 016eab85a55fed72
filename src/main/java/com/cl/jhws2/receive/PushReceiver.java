/*
 * Handles push broadcasts carrying pushAction, reads the "detail" JSON extra as a CommonPushResp,
 * saves its battery value, then dispatches on the request type. Each type parses the same JSON
 * again into its own response class. It may store a message or alarm through the singleton DAOs,
 * show a notification, and post a Message to the static handler of any screen whose handler is
 * non-null. The notification and voice helpers are fetched in onReceive before dispatch, and
 * dispatchPush relies on that order. Parse errors are caught and printed.
 */
package com.cl.jhws2.receive;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Message;

import com.cl.jhws2.packet.CommandCode;
import com.cl.jhws2.dao.AlarmMsg;
import com.cl.jhws2.dao.MsgBean;
import com.cl.jhws2.dao.MsgBean.MsgState;
import com.cl.jhws2.dao.MsgBean.RcvMsgType;
import com.cl.jhws2.dao.impl.AlarmMsgDaoImpl;
import com.cl.jhws2.dao.impl.MsgDaoImpl;
import com.cl.jhws2.dao.impl.PupilInfoDaoImpl;
import com.cl.jhws2.entity.CareAlarmResp;
import com.cl.jhws2.entity.CommonPushResp;
import com.cl.jhws2.entity.EletronicFenceAlarmResp;
import com.cl.jhws2.entity.PositionShareResp;
import com.cl.jhws2.entity.RecordingMonitorResp;
import com.cl.jhws2.entity.TalkResp;
import com.cl.jhws2.entity.TalkResp$SpeakPushType;
import com.cl.jhws2.entity.WeatherPushResp;
import com.cl.jhws2.utils.AppPreferences;
import com.cl.jhws2.view.activity.Main;
import com.cl.jhws2.view.activity.MsgFragment;
import com.cl.jhws2.view.activity.MsgFragment2;
import com.cl.jhws2.view.activity.MsgListFragment;
import com.cl.jhws2.view.activity.AlarmMsgFragment;
import com.cl.jhws2.view.activity.RecordingMonitorActivity;
import com.cl.jhws2.view.activity.TalkActivity;
import com.cl.jhws2.view.activity.TrackFragment;
import com.cl.jhws2.view.activity.WeatherFragment;
import com.quamevia.cloud.entity.PushEntity.CloudMsgType;
import com.quamevia.commons.device.GsonHelper;

public class PushReceiver extends BroadcastReceiver {
	/**
	 * Built once at class load from the GA_LBS index. onReceive ignores any broadcast whose action
	 * differs.
	 */
	public static final String pushAction = "com.quamevia.action.base_" + CloudMsgType.GA_LBS.getIndex();
	private MsgDaoImpl msgDao = MsgDaoImpl.getInstance();
	private PupilInfoDaoImpl pupilInfoDao = PupilInfoDaoImpl.getInstance();
	/**
	 * Assigned only in onReceive, so these stay null until the first broadcast arrives.
	 */
	private NotificationHelper notificationHelper;
	private VoiceDownloader voiceNotifier;
	private AlarmMsgDaoImpl alarmMsgDao = AlarmMsgDaoImpl.getInstance();
	
	/**
	 * Receives the battery value from every push that parses.
	 */
	private AppPreferences deviceStatus = AppPreferences.getInstance();

	/**
	 * 按请求类型分发推送消息
	 */
	private void dispatchPush(Context context, CommonPushResp obj, String pushData) {
		CommandCode type = obj.getRequestType();
		// With no request type nothing is dispatched, though the caller has already saved the
		// battery.
		if (type == null) {
			return;
		}
		MsgBean bean = null;
		MsgState state = MsgState.SUCCESS;
		Message message = null;
		switch (type) {
		
			case RECORD_MONITOR:
			case RECORD_MONITOR_SMS:
				// The parsed result goes to the recording monitor screen with what 3. On failure
				// the exception goes with what 4. There is no break, so these types then also run
				// the VOICE_TALK branch on the same JSON.
				Message msg = Message.obtain();
				msg.what = 3;
				try {
					RecordingMonitorResp result = GsonHelper.fromJson(pushData, RecordingMonitorResp.class);
					msg.obj = result;
					if(RecordingMonitorActivity.messageHandler != null){
						RecordingMonitorActivity.messageHandler.sendMessage(msg);
					}
				} catch (Exception e) {
					msg.what = 4;
					if(RecordingMonitorActivity.messageHandler != null){
						msg.obj = e;
						RecordingMonitorActivity.messageHandler.sendMessage(msg);
					}
				}
				// 继续按语音对讲处理
			case VOICE_TALK:
				Message talkMsg = Message.obtain();
				talkMsg.what = 3;
				try {
					TalkResp vp = GsonHelper.fromJson(pushData, TalkResp.class);
					TalkResp$SpeakPushType ptype = vp.speakType();
					// Only GA_VOICE stores a message. It is saved as not yet downloaded, a talk
					// notification is shown, and the bean is queued for voice download. GA_MSG and
					// other types leave bean null.
					switch (ptype) {
					case GA_VOICE:
						bean = new MsgBean(RcvMsgType.RECV_VOICE, MsgState.VOICE_UN_DOWNLOAD, vp.getSender(), null, vp.getRecodeLen(), vp.getDownFile(), "", false);
						msgDao.addMsg(bean);
						notificationHelper.notifyTalk(context, vp.getSender());
						voiceNotifier.enqueue(bean);
						break;
					case GA_MSG:
						bean = null;
						break;
					default:
						bean = null;
						break;
					}
					// The open talk screen gets what 2 only when its target phone equals the
					// sender. For non-voice types the posted obj is null.
					if(TalkActivity.messageHandler != null && TalkActivity.targetPhone.equals(vp.getSender())){
						talkMsg.what = 2;
						talkMsg.obj = bean;
						TalkActivity.messageHandler.sendMessage(talkMsg);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				return;
			case TRACK_SWITCH:
				
				// The whole CommonPushResp is forwarded unparsed with what 1 to the track screen.
				message  = Message.obtain();
				message.what = 1;
				message.obj = obj;
				if(TrackFragment.handler!=null){
					TrackFragment.handler.sendMessage(message);
				}
				
				return;
			// Alarm types are stored, notified and broadcast only when the sender equals the
			// current pupil's phone. Alarms from any other sender are dropped without notice.
			case CARE_AGAINST_FALL_ALARM:
			case CARE_LOWER_BATTERY_ALARM:
			case HEALTH_BLOOD_ALARM:
			case HEALTH_THERMOMETER_ALARM:
			case CARE_SOS:
				CareAlarmResp item = null;
				try {
					item = GsonHelper.fromJson(pushData, CareAlarmResp.class);
					if(item == null){
						return;
					}
						
					if(pupilInfoDao.getCurrPupil().getPhone().equals(item.getSender())){
						alarmMsgDao.addMsg(new AlarmMsg(item.getServerTime(), item.getMsgId(),item.getSender(), item.getRespMsg(), item.getRespType(), 1,false));
						// 发出通知
						
						notificationHelper.notifyAlarm(context, item.getSender());
						// Each screen gets a freshly obtained Message, because one Message cannot
						// be sent to two handlers. what carries the command code's numeric value,
						// so every screen can tell which alarm arrived.
						if(Main.mainHandler != null){
							message = Message.obtain();
							message.what = type.getValue();
							Main.mainHandler.sendMessage(message);
						}
						if(MsgFragment.handler != null){
							message = Message.obtain();
							message.what = type.getValue();
							MsgFragment.handler.sendMessage(message);
						}
						if(AlarmMsgFragment.messageHandler != null){
							message = Message.obtain();
							message.what = type.getValue();
							AlarmMsgFragment.messageHandler.sendMessage(message);
						}
						if(MsgFragment2.handler != null){
							message = Message.obtain();
							message.what = type.getValue();
							MsgFragment2.handler.sendMessage(message);
						}
						if(MsgListFragment.refreshHandler != null){
							message = Message.obtain();
							message.what = type.getValue();
							MsgListFragment.refreshHandler.sendMessage(message);
						}
					}
					
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				return ;
			case ELETRONIC_FENCE_ALARM:
				EletronicFenceAlarmResp fence = null;
				try {
					// Fence alarms follow the same path as the care alarms above, but store
					// getContent as the alarm text.
					fence = GsonHelper.fromJson(pushData, EletronicFenceAlarmResp.class);
					if(fence == null){
						return;
					}
					
					if(pupilInfoDao.getCurrPupil().getPhone().equals(fence.getSender())){
						alarmMsgDao.addMsg(new AlarmMsg(fence.getServerTime(), fence.getMsgId(),fence.getSender(), fence.getContent(), fence.getRespType(), 1,false));
						// 发出通知
						
						notificationHelper.notifyAlarm(context, fence.getSender());
						if(Main.mainHandler != null){
							message = Message.obtain();
							message.what = type.getValue();
							Main.mainHandler.sendMessage(message);
						}
						if(MsgFragment.handler != null){
							message = Message.obtain();
							message.what = type.getValue();
							MsgFragment.handler.sendMessage(message);
						}
						if(AlarmMsgFragment.messageHandler != null){
							message = Message.obtain();
							message.what = type.getValue();
							AlarmMsgFragment.messageHandler.sendMessage(message);
						}
						if(MsgFragment2.handler != null){
							message = Message.obtain();
							message.what = type.getValue();
							MsgFragment2.handler.sendMessage(message);
						}
						if(MsgListFragment.refreshHandler != null){
							message = Message.obtain();
							message.what = type.getValue();
							MsgListFragment.refreshHandler.sendMessage(message);
						}
					}
					
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				return ;
			case LOCATION_SHARE:
				try {
					PositionShareResp msgItem = GsonHelper.fromJson(pushData, PositionShareResp.class);
					if (msgItem != null) {
						// Saved as a received location message in SUCCESS state with the
						// coordinates joined as "lat,lon", for example lat 22.5 and lon 113.9 give
						// "22.5,113.9". A null parse returns before any notification or handler
						// post.
						bean = new MsgBean(RcvMsgType.RECV_LOCATION, state, msgItem.getSender(), msgItem.getPosInfo(), 0, msgItem.getPosMapUrl(), msgItem.getLat() + "," + msgItem.getLon(), false);
						msgDao.addMsg(bean);
						// 发出通知
						notificationHelper.notifyTalk(context, msgItem.getSender());
					} else {
						return;
					}
					
					// As with voice, only a talk screen open on this sender gets the new bean,
					// with what 2.
					if(TalkActivity.messageHandler != null && TalkActivity.targetPhone.equals(msgItem.getSender())){
						message = Message.obtain();
						message.what = 2;
						message.obj = bean;
						TalkActivity.messageHandler.sendMessage(message);
					}
					
				} catch (Exception e) {
					e.printStackTrace();
				}
				return ;
			case LOCATION_WEATHER:
				Message msg1 = Message.obtain();
				msg1.what = 1;
				try {
					// The raw JSON string, not the parsed object, is posted with what 1. A parse
					// failure jumps to the catch and skips the post.
					WeatherPushResp result = GsonHelper.fromJson(pushData, WeatherPushResp.class);
					msg1.obj = pushData;
					if(WeatherFragment.weatherHandler != null){
						WeatherFragment.weatherHandler.sendMessage(msg1);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			default:
				break;
		}

		
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		notificationHelper = NotificationHelper.getInstance(context);
		voiceNotifier = VoiceDownloader.getInstance(context);
		// Other actions are ignored, though the helpers above are still refreshed.
		if (pushAction.equals(action)) {
			String pushData = intent.getStringExtra("detail");
			try {
				CommonPushResp item = GsonHelper.fromJson(pushData, CommonPushResp.class);
				if(item != null){
					// The battery is committed before dispatch for every push that parses,
					// whatever its type.
					deviceStatus.setBatteryVolume(item.getBattery()).commit();
					dispatchPush(context, item, pushData);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
