/*
 * Shows the phone's current time as six digit images and lets the user ask the server to sync the
 * watch's clock. When the view is created, the fragment reads the clock into its hour, minute and
 * second fields, draws them and wires the sync button. It reads and draws again each time it is
 * un-hidden, so the display is a snapshot rather than a running clock. A click goes through
 * TimeSyncClickListener to syncTime, which posts the request. TimeSyncResponseHandler then reports
 * the outcome in a dialog on the activity captured here.
 */
package com.cl.jhws2.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.cl.jhws2.R;
import com.cl.jhws2.packet.CodeRequest;
import com.cl.jhws2.packet.CommandCode;
import com.cl.jhws2.packet.ModuleType;
import com.cl.jhws2.packet.RequestHeader;
import com.cl.jhws2.utils.GAlHttp;
import com.cl.jhws2.utils.ProtocolCommands;
import com.cl.jhws2.view.LoadingDialog;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * @ClassName: TimeSyncFragment
 * @Description: 手表端对时界面
 * 
 */
public class TimeSyncFragment extends Fragment {
    private int year = 0;
	private int month = 0;
	private int day = 0;
	private int hour = 0;
	private int minute = 0;
	private int second = 0; 
	private ImageView hourTensView = null;
	private ImageView hourOnesView = null;
	private ImageView minuteTensView = null;
	private ImageView minuteOnesView = null;
	private ImageView secondTensView = null;
	private ImageView secondOnesView = null;
	private Button syncButton = null;
	private LoadingDialog loadingDialog = null;
	private int counter = 0;
	/**
	 * Drawable for each digit, indexed by the digit's value from 0 to 9; showTime depends on this
	 * order.
	 */
	private int[] digitImages = { R.drawable.zero, R.drawable.one, R.drawable.two, R.drawable.three, R.drawable.four, R.drawable.five,
			R.drawable.six, R.drawable.seven, R.drawable.eight, R.drawable.nine };
	
	/**
	 * Host activity, captured in onCreateView before initViews runs; syncTime and
	 * TimeSyncResponseHandler both use it, so it is null until the view exists.
	 */
	Activity activity;
	/**
	 * Formats the current time as year-month-day hour:minute:second, splits on the space and then
	 * on - and :, and parses each part. For a clock reading 09:05:37 this stores hour 9, minute 5
	 * and second 37; HH yields a 24-hour value from 0 to 23.
	 */
	private void updateTime() {
        Date curDate = new Date();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String dateStr = format.format(curDate);  
        String curDateStr = dateStr.split(" ")[0];
        if(curDateStr != null){
            year = Integer.parseInt(curDateStr.split("-")[0]);
            month = Integer.parseInt(curDateStr.split("-")[1]);
            day = Integer.parseInt(curDateStr.split("-")[2]);
        }
        String curTimeStr = dateStr.split(" ")[1];
        if(curTimeStr != null){
            hour = Integer.parseInt(curTimeStr.split(":")[0]);
            minute = Integer.parseInt(curTimeStr.split(":")[1]);
            second = Integer.parseInt(curTimeStr.split(":")[2]);
        }
    }
	
	/**
	 * Builds a setting-module header for the time-sync command, wraps op in a CodeRequest and
	 * posts it to the setting manager URL together with the protocol command string; the reply
	 * goes to TimeSyncResponseHandler.
	 */
	void syncTime(int op) {
		RequestHeader header = new RequestHeader(activity, ModuleType.SETTING, CommandCode.SETTING_TIME_SYNC_SWITCH);		
		CodeRequest data = new CodeRequest(op, header);	
		
		GAlHttp http = new GAlHttp(getString(R.string.url_setting_manager), data);

		String code = ProtocolCommands.contactQueryAckCommand();
		http.post(activity, code, new TimeSyncResponseHandler(this));
	}

	/**
	 * Must run after activity is set, and the lookups must come before showTime, which writes to
	 * these six image views.
	 */
	private void initViews(View parent) {
        hourTensView = (ImageView)parent.findViewById(R.id.IV_hour_0);
        hourOnesView = (ImageView)parent.findViewById(R.id.IV_hour_1);
        minuteTensView = (ImageView)parent.findViewById(R.id.IV_minute_0);
        minuteOnesView = (ImageView)parent.findViewById(R.id.IV_minute_1);
        secondTensView = (ImageView)parent.findViewById(R.id.IV_secnod_0);
        secondOnesView = (ImageView)parent.findViewById(R.id.IV_second_1);
        
        updateTime();
        showTime();
        
        syncButton = (Button)parent.findViewById(R.id.BT_sync_time);
        syncButton.setOnClickListener(new TimeSyncClickListener(this));
    }
	
	/**
	 * Splits each two-digit value into tens and ones images, with a leading zero below 10, so hour
	 * 9 shows 0 and 9 and second 37 shows 3 and 7. The values stay within 0 to 59, which keeps
	 * every index inside digitImages.
	 */
	private void showTime(){
        if (hour >= 10) {
            hourTensView.setImageResource(digitImages[hour / 10]);
            hourOnesView.setImageResource(digitImages[hour % 10]);
        } else {
            hourTensView.setImageResource(digitImages[0]);
            hourOnesView.setImageResource(digitImages[hour]);
        }
        
        // show minute
        if (minute >= 10) {
            minuteTensView.setImageResource(digitImages[minute / 10]);
            minuteOnesView.setImageResource(digitImages[minute % 10]);
        } else {
            minuteTensView.setImageResource(digitImages[0]);
            minuteOnesView.setImageResource(digitImages[minute]);
        }

        // show second
        if (second >= 10) {
            secondTensView.setImageResource(digitImages[second / 10]);
            secondOnesView.setImageResource(digitImages[second % 10]);
        } else {
            secondTensView.setImageResource(digitImages[0]);
            secondOnesView.setImageResource(digitImages[second]);
        }
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.time_sync,container,false);
		activity = getActivity();
		initViews(v);
		return v;
	}

	
	
	/**
	 * Called when a transaction shows or hides this fragment; on becoming visible again the time
	 * is re-read and redrawn so it is not left stale.
	 */
	@Override
	public void onHiddenChanged(boolean hidden) {
	    super.onHiddenChanged(hidden);
	    if (!hidden) {
	        updateTime();
	        showTime();
	    }
	}

	@Override
	public void onResume() {
		super.onResume();
	}
}
