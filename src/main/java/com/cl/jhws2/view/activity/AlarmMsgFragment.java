/*
 * Lists the current pupil's alarm messages, fetched from the DAO by the pupil's phone and the
 * electronic-fence alarm type code and sorted by AlarmMsg's natural order. onCreateView finds the
 * list view, installs the handler, loads the list, then builds the adapter on that same list.
 * Alarm command codes posted to the static handler reload the list in place. When the fragment
 * stops, unread messages are marked read and Main is asked to refresh.
 */
package com.cl.jhws2.view.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.cl.jhws2.R;
import com.cl.jhws2.base.ActivityAwareFragment;
import com.cl.jhws2.dao.AlarmMsg;
import com.cl.jhws2.dao.impl.AlarmMsgDaoImpl;
import com.cl.jhws2.dao.impl.PupilInfoDaoImpl;
import com.cl.jhws2.packet.CommandCode;

import java.util.ArrayList;
import java.util.Collections;

public class AlarmMsgFragment extends ActivityAwareFragment {
	
	private View rootView;
	private ListView msgList;
	private ArrayList<AlarmMsg> alarmMsgs;
	private AlarmMsgAdapter adapter;
	
	private AlarmMsgDaoImpl alarmMsgDao = AlarmMsgDaoImpl.getInstance();
	
	/**
	 * Static, so each onCreateView replaces it with this instance's handler, which other code can
	 * post command codes to.
	 */
	public static Handler messageHandler;
	
	private Activity activity;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		activity = this.getActivity();
		rootView = inflater.inflate(R.layout.fragment_msg, container, false);
		findMsgList();
		initHandler();
		loadAlarmMsgs();
		setupAdapter();
		
		return rootView;
	}
	
	/**
	 * 查找视图
	 */
	private void findMsgList() {
		msgList = (ListView) rootView.findViewById(R.id.msg_list);
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
	}
	
	/**
	 * 初始化处理器
	 */
	private void initHandler() {
		// Created inside onCreateView, so the handler binds to the main thread's looper and
		// refreshes run on the UI thread.
		messageHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				
				// 获取返回码，报警类返回码刷新报警消息列表
				CommandCode commandCode = CommandCode.fromCode(msg.what);
				
				// Only the six alarm codes below reload the list; every other code is ignored.
				switch(commandCode) {
				
				case CARE_SOS: // 求救报警
					refreshAlarmMsgs();
					break;
				case CARE_AGAINST_FALL_ALARM: // 防跌倒报警
					refreshAlarmMsgs();
					break;
				case CARE_LOWER_BATTERY_ALARM: // 低电量报警
					refreshAlarmMsgs();
					break;
				case ELETRONIC_FENCE_ALARM: // 电子围栏报警
					refreshAlarmMsgs();
					break;
				case HEALTH_BLOOD_ALARM: // 血压报警
					refreshAlarmMsgs();
					break;
				case HEALTH_THERMOMETER_ALARM: // 体温报警
					refreshAlarmMsgs();
					break;
				default:
					break;
					
				}
			}
		};
	}
	
	/**
	 * 加载报警消息
	 */
	private void loadAlarmMsgs() {
		alarmMsgs = new ArrayList<AlarmMsg>();
		alarmMsgs.clear();
		
		alarmMsgs.addAll(alarmMsgDao.fetchAllMsgBySenderAndType(PupilInfoDaoImpl.getInstance()
						.getCurrPupil().getPhone(), CommandCode.ELETRONIC_FENCE_ALARM.getValue()));
		
		Collections.sort(alarmMsgs);
	}
	
	/**
	 * 设置适配器
	 */
	private void setupAdapter() {
		adapter = new AlarmMsgAdapter(AlarmMsgFragment.this, activity, alarmMsgs);
		msgList.setAdapter(adapter);
	}
	
	/**
	 * Refills the list object the adapter already holds, so notifyDataSetChanged is enough;
	 * assigning a new list here would leave the adapter showing the old one.
	 */
	final void refreshAlarmMsgs() {
		alarmMsgs.clear();
		alarmMsgs.addAll(alarmMsgDao.fetchAllMsgBySenderAndType(PupilInfoDaoImpl.getInstance()
				.getCurrPupil().getPhone(), CommandCode.ELETRONIC_FENCE_ALARM.getValue()));
		Collections.sort(alarmMsgs);
		adapter.notifyDataSetChanged();
	}
	
	@Override
	public void onStop() {
		super.onStop();
		
		// Marking messages read only on stop keeps unread rows red while the fragment is showing.
		markAllRead();
	}
	
	/**
	 * 将所有未读消息标为已读
	 */
	private void markAllRead() {
		for (int i = 0; i < alarmMsgs.size(); i++) {
			// Only unread messages are changed and written back, so already-read ones cause no DAO
			// update.
			if (!alarmMsgs.get(i).getIsRead()) {
				alarmMsgs.get(i).setIsRead(true);
				alarmMsgDao.updateMsg(alarmMsgs.get(i));
			}
		}
		
		// The refresh request is sent only when Main's static handler is set.
		if (Main.mainHandler != null) {
			Message msg = new Message();
			msg.what = Main.refreshWhat;
			Main.mainHandler.sendMessage(msg);
		}
	}
}
