/*
 * Shows the current pupil's alarm messages. It merges four alarm types fetched from the DAO, sorts
 * them, and binds them to MsgListAdapter2. onCreateView must locate the list view, create the
 * handler, load the messages and attach the adapter, in that order. A static Handler lets other
 * code request a reload when an alarm arrives. When the fragment stops, every unread message is
 * marked read, saved, and reported to Main.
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

/**
 * Fragment显示
 */
public class MsgListFragment extends ActivityAwareFragment
{

    private Activity activity;

    private ListView msgList;

    private AlarmMsgDaoImpl alarmMsgDao = AlarmMsgDaoImpl.getInstance();

    private ArrayList<AlarmMsg> msgs;

    private MsgListAdapter2 adapter;

	/**
	 * Static, and replaced each time onCreateView runs; a message it receives touches msgs and
	 * adapter, so it must only be handled after those exist.
	 */
	public static Handler refreshHandler;


    private View rootView;

    public MsgListFragment()
    {
    }

    private void initMsgList()
    {
        msgList = (ListView) rootView.findViewById(R.id.msg_list);
    }


	private void initHandler(){
		// Created without a Looper, so it binds to the thread running onCreateView, the main
		// thread, which lets the reload update the adapter directly.
		refreshHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// Each listed alarm code triggers the same reload; codes outside the list are
				// ignored.
				switch (CommandCode.fromCode(msg.what)){
					case CARE_AGAINST_FALL_ALARM:{//防摔
						reloadMessages();
						break;
					}
					case CARE_LOWER_BATTERY_ALARM: {//低电
						reloadMessages();
						break;
					}
					case CARE_SOS: {//SOS
						reloadMessages();
						break;
					}
					case HEALTH_BLOOD_ALARM: {//血压预警
						reloadMessages();
						break;
					}
					case HEALTH_THERMOMETER_ALARM: {//体温预警
						reloadMessages();
						break;
					}
					case ELETRONIC_FENCE_ALARM:{//电子围栏
						reloadMessages();
						break;
					}
				}
			}
		};
	}





    private void loadMessages()
    {
        // Builds a fresh list; setupAdapter must run afterwards so the adapter holds this same
        // instance.
        msgs = new ArrayList<AlarmMsg>();
        msgs.clear();
        msgs.addAll(alarmMsgDao.fetchAllMsgBySenderAndType(PupilInfoDaoImpl.getInstance().getCurrPupil().getPhone(),
                CommandCode.CARE_AGAINST_FALL_ALARM.getValue()));  //防脱落报警
        msgs.addAll(alarmMsgDao.fetchAllMsgBySenderAndType(PupilInfoDaoImpl.getInstance().getCurrPupil().getPhone(),
                CommandCode.CARE_LOWER_BATTERY_ALARM.getValue())); //低电
		msgs.addAll(alarmMsgDao.fetchAllMsgBySenderAndType(PupilInfoDaoImpl.getInstance().getCurrPupil().getPhone(),
				CommandCode.HEALTH_BLOOD_ALARM.getValue())); //血压预警
		msgs.addAll(alarmMsgDao.fetchAllMsgBySenderAndType(PupilInfoDaoImpl.getInstance().getCurrPupil().getPhone(),
				CommandCode.HEALTH_THERMOMETER_ALARM.getValue())); //体温预警
        // Orders by AlarmMsg's own compareTo, since the four queries are only concatenated.
        Collections.sort(msgs);
    }

    private void setupAdapter()
    {
        adapter = new MsgListAdapter2(this, activity, msgs);
        msgList.setAdapter(adapter);
    }

    final void reloadMessages()
    {
        // Refills the existing list in place instead of replacing it, because the adapter keeps a
        // reference to this instance; notifyDataSetChanged then redraws the rows.
        msgs.clear();
        msgs.addAll(alarmMsgDao.fetchAllMsgBySenderAndType(PupilInfoDaoImpl.getInstance().getCurrPupil().getPhone(),
                CommandCode.CARE_AGAINST_FALL_ALARM.getValue()));
        msgs .addAll(alarmMsgDao.fetchAllMsgBySenderAndType(PupilInfoDaoImpl.getInstance().getCurrPupil().getPhone(),
                CommandCode.CARE_LOWER_BATTERY_ALARM.getValue()));
		msgs.addAll(alarmMsgDao.fetchAllMsgBySenderAndType(PupilInfoDaoImpl.getInstance().getCurrPupil().getPhone(),
				CommandCode.HEALTH_BLOOD_ALARM.getValue()));
		msgs.addAll(alarmMsgDao.fetchAllMsgBySenderAndType(PupilInfoDaoImpl.getInstance().getCurrPupil().getPhone(),
				CommandCode.HEALTH_THERMOMETER_ALARM.getValue()));
        Collections.sort(msgs);
        adapter.notifyDataSetChanged();
    }

    private void markMessagesRead()
    {
        // Only unread messages are changed and written back, so the number of DAO updates equals
        // the number of unread messages.
        for (int i = 0; i < msgs.size(); i++)
        {
            if (!msgs.get(i).getIsRead())
            {
                msgs.get(i).setIsRead(true);
                alarmMsgDao.updateMsg(msgs.get(i));
            }
        }
        // Main is told only when its handler exists; the local changes stand either way.
        if (Main.mainHandler != null)
        {
            Message m = new Message();
            m.what = Main.MSG_ALARMS_READ;
            Main.mainHandler.sendMessage(m);
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {

        activity = getActivity();
        rootView = inflater.inflate(R.layout.fragment_msg, container, false);
        initMsgList();
        initHandler();
        loadMessages();
        setupAdapter();

        return rootView;
    }

    @Override
    public void onHiddenChanged(boolean hidden)
    {
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onStop()
    {
        super.onStop();
        // Leaving the screen marks every displayed message read, so red text shows only for
        // messages that were unread when the list was last drawn.
        markMessagesRead();
    }
}
