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

/**
 * Alarm message list for the current pupil, refreshed when alarm commands arrive and marked read
 * when the fragment stops.
 */
public class MsgFragment extends ActivityAwareFragment {

	private View rootView = null;
	private ListView msgList = null;
	private ArrayList<AlarmMsg> msgs;

	private AlarmMsgDaoImpl alarmMsgDao = AlarmMsgDaoImpl.getInstance();
	
	private MsgListAdapter adapter;
	
	private Activity activity;
	
	/**
	 * Static so other code can post alarm commands here; each onCreateView replaces it with a new
	 * handler.
	 */
	public static Handler handler;

	/**
	 * 初始化列表控件
	 */
	private void initMsgList() {
		msgList = (ListView) rootView.findViewById(R.id.msg_list);
	}

	private void initHandler() {
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// Only the six alarm command codes reload the list; every other code is ignored.
				CommandCode cmdCode = CommandCode.fromCode(msg.what);
				switch (cmdCode) {
				case ELETRONIC_FENCE_ALARM:
				case CARE_SOS:
				case CARE_AGAINST_FALL_ALARM:
				case CARE_LOWER_BATTERY_ALARM:
				case HEALTH_BLOOD_ALARM:
				case HEALTH_THERMOMETER_ALARM:
					refreshMessages();
					break;
				default:
					;
				}
			}
		};
	}

	/**
	 * 加载消息
	 */
	private void loadMessages() {
		// A fresh list each load; the adapter made afterwards holds this same instance, which
		// refreshMessages later clears and refills.
		msgs = new ArrayList<AlarmMsg>();
		msgs.clear();
		msgs.addAll(alarmMsgDao.fetchAllMsgBySender(PupilInfoDaoImpl
				.getInstance().getCurrPupil().getPhone()));
		Collections.sort(msgs);
	}

	/**
	 * 设置适配器
	 */
	private void setupAdapter() {
		adapter = new MsgListAdapter(this, activity, msgs);
		msgList.setAdapter(adapter);
	}

	/**
	 * 刷新消息
	 */
	final void refreshMessages() {
		// Refills the list the adapter already holds instead of replacing it, so
		// notifyDataSetChanged shows the new contents. It needs loadMessages and setupAdapter to
		// have run first.
		msgs.clear();
		msgs.addAll(alarmMsgDao.fetchAllMsgBySender(PupilInfoDaoImpl
				.getInstance().getCurrPupil().getPhone()));
		Collections.sort(msgs);
		adapter.notifyDataSetChanged();
	}

	/**
	 * 标记消息为已读
	 */
	private void markMessagesRead() {
		// Only unread messages are written back, which avoids a DAO update for each message
		// already read.
		for (int i = 0; i < msgs.size(); i++) {
			if (!msgs.get(i).getIsRead()) {
				msgs.get(i).setIsRead(true);
				alarmMsgDao.updateMsg(msgs.get(i));
			}
		}
		// Main is told to recount unread messages only when its handler exists; otherwise no
		// notice is sent.
		if (Main.handler != null) {
			Message msg = new Message();
			msg.what = Main.MSG_UPDATE_UNREAD;
			Main.handler.sendMessage(msg);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		activity = getActivity();
		
		rootView = inflater.inflate(R.layout.fragment_msg, container, false);
		initMsgList();
		initHandler();
		loadMessages();
		setupAdapter();
		return rootView;
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
	}

	@Override
	public void onStop() {
		super.onStop();
		// Messages count as read once the fragment leaves view, so they still show as unread while
		// it is on screen.
		markMessagesRead();
	}
}
