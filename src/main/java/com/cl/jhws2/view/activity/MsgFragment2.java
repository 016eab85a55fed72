/*
 * Shows the current pupil's SOS alarm messages in a list, reloading it when alarm messages reach a
 * static handler. onCreateView finds the list, creates the handler, loads and sorts the messages,
 * and then binds an adapter to that same list instance. Later refreshes refill that instance in
 * place and notify the adapter. When the fragment stops, every unread message is marked read and
 * saved, and the main screen's handler is told that read state changed.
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

public class MsgFragment2 extends ActivityAwareFragment {
	private View rootView;
	private ListView msgList;
	private MsgAdapter adapter;
	private ArrayList<AlarmMsg> msgs;
	private AlarmMsgDaoImpl alarmMsgDao = AlarmMsgDaoImpl.getInstance();
	private Activity activity;
	/**
	 * The handler is static and is replaced on each onCreateView, so senders reach the most
	 * recently created view.
	 */
	public static Handler handler;
	
	public MsgFragment2() {
	}
	
	private void findViews() {
		msgList = (ListView) rootView.findViewById(R.id.msg_list);
	}

	private void initHandler() {
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);

				// reload the list whenever an alarm arrives
				CommandCode cmdCode = CommandCode.fromCode(msg.what);
				// All six alarm codes trigger the same reload, and any other code is ignored.
				switch (cmdCode) {
				case ELETRONIC_FENCE_ALARM:
					refreshMsgs();
					break;

				case CARE_SOS:
					refreshMsgs();
					break;

				case CARE_LOWER_BATTERY_ALARM:
					refreshMsgs();
					break;

				case CARE_AGAINST_FALL_ALARM:
					refreshMsgs();
					break;

				case HEALTH_THERMOMETER_ALARM:
					refreshMsgs();
					break;

				case HEALTH_BLOOD_ALARM:
					refreshMsgs();
					break;
				}
			}
		};
	}

	private void loadMsgs() {
		msgs = new ArrayList<AlarmMsg>();
		msgs.clear();

		PupilInfoDaoImpl pupilDao = PupilInfoDaoImpl.getInstance();
		String pupilPhone = pupilDao.getCurrPupil().getPhone();
		msgs.addAll(alarmMsgDao.fetchAllMsgBySenderAndType(pupilPhone,
				CommandCode.CARE_SOS.getValue()));
		// Ordering comes from AlarmMsg's own compareTo.
		Collections.sort(msgs);
	}

	private void initAdapter() {
		// The adapter keeps this exact list, which is why refreshMsgs must clear and refill it
		// rather than assign a new one.
		adapter = new MsgAdapter(this, activity, msgs);
		msgList.setAdapter(adapter);
	}

	/**
	 * Requires loadMsgs and initAdapter to have run first, since both msgs and adapter are
	 * dereferenced.
	 */
	final void refreshMsgs() {
		msgs.clear();

		PupilInfoDaoImpl pupilDao = PupilInfoDaoImpl.getInstance();
		String pupilPhone = pupilDao.getCurrPupil().getPhone();
		// Whichever alarm triggered the reload, only CARE_SOS messages are fetched.
		msgs.addAll(alarmMsgDao.fetchAllMsgBySenderAndType(pupilPhone,
				CommandCode.CARE_SOS.getValue()));
		Collections.sort(msgs);

		adapter.notifyDataSetChanged();
	}

	private void markReadAndNotify() {
		for (int i = 0; i < msgs.size(); i++) {
			// Only unread messages are written back, so already-read rows cause no database
			// update.
			if (!msgs.get(i).getIsRead()) {
				msgs.get(i).setIsRead(true);
				alarmMsgDao.updateMsg(msgs.get(i));
			}
		}

		// The notice is skipped when the main handler has not been set.
		if (Main.mainHandler != null) {
			Message msg = new Message();
			msg.what = Main.MSG_READ_STATE_CHANGED;
			Main.mainHandler.sendMessage(msg);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		activity = getActivity();
		rootView = inflater.inflate(R.layout.fragment_msg, container, false);
		findViews();
		initHandler();
		
		loadMsgs();
		initAdapter();
		return rootView;
	}
	
	 
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
	}
	
	
	@Override
	public void onStop() {
		super.onStop();
		// Messages count as read once the fragment stops being visible, not when they are shown.
		markReadAndNotify();
	}
}
