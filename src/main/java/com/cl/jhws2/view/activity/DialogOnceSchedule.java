/*
 * Dialog for entering a one-time schedule: a title, a date as year, month and day, and a time as
 * hour and minute. onCreate sizes the window and inflates the layout, then attaches the button
 * listeners and the watchers that cap month, day, hour and minute. The confirm listener reads the
 * package-private fields and calls isAllFilled and getDateTimeText to validate and format the
 * entry.
 */
package com.cl.jhws2.view.activity;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Display;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.cl.jhws2.R;

public class DialogOnceSchedule extends Dialog {
	/**
	 * The owning activity supplies the display size for adjustWidth and the context for the
	 * listeners' toasts and requests.
	 */
	Activity activity;
	private TextView sureButton;
	private TextView cancelButton;
	private EditText yearInput;
	private EditText monthInput;
	private EditText dayInput;
	EditText hourInput;
	EditText minuteInput;
	EditText titleInput;

	private void adjustWidth()
	{
		// 调整窗口大小
		Display dip = activity.getWindowManager().getDefaultDisplay();
		Window dialogWindow = getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		// The dialog takes 80% of the display width; a 1080-pixel display gives 864 pixels.
		lp.width = (int) (dip.getWidth() * 0.8);
		dialogWindow.setAttributes(lp); 

	}
	/**
	 * True only when all six fields hold at least one character; the text itself is not checked
	 * for being a number.
	 */
	final Boolean isAllFilled(){
		if((!"".equals(yearInput.getText().toString()))
				&&(!"".equals(monthInput.getText().toString()))
				&&(!"".equals(dayInput.getText().toString()))
				&&(!"".equals(hourInput.getText().toString()))
				&&(!"".equals(minuteInput.getText().toString()))
				&&(!"".equals(titleInput.getText().toString()))){
			return true;
		}else
			return false;
		
	}
	/**
	 * Builds year-month-day hour:minute text, keeping the year as typed and padding one-character
	 * month, day, hour and minute with a leading zero. For example, month 3, day 7, hour 9 and
	 * minute 5 become 03, 07, 09 and 05.
	 */
	final String getDateTimeText(){
		StringBuffer sb= new StringBuffer();
		if(""!= yearInput.getText().toString())
			sb.append(yearInput.getText().toString());
		sb.append("-");
		if(""!= monthInput.getText().toString())
			if(monthInput.getText().toString().length()<2){
				sb.append("0");
				sb.append(monthInput.getText().toString());
			}
			else
			sb.append(monthInput.getText().toString());
		sb.append("-");
		if(""!= dayInput.getText().toString())
			if(dayInput.getText().toString().length()<2){
				sb.append("0");
				sb.append(dayInput.getText().toString());
			}else
			sb.append(dayInput.getText().toString());
		sb.append(" ");
		String hu= hourInput.getText().toString();
		if(hu.length()<2){
			sb.append("0");
			sb.append(hu);
		}else
			sb.append(hu);
		sb.append(":");
		String mu= minuteInput.getText().toString();
		if(mu.length()<2){
			sb.append("0");
			sb.append(mu);
		}else
			sb.append(mu);
		return sb.toString();
	}
	private void initButtons(){
		titleInput= (EditText) findViewById(R.id.ET_title2);
		sureButton = (TextView) findViewById(R.id.info_dialog_sure);
		cancelButton = (TextView) findViewById(R.id.info_dialog_cancel);
		cancelButton.setOnClickListener(new DialogOnceSchedule$1(this));
		sureButton.setOnClickListener(new DialogOnceSchedule$2(this));

	}
	private void initTimeViews(){
		hourInput= (EditText) findViewById(R.id.ET_sechedule_hour);
		minuteInput= (EditText) findViewById(R.id.ET_sechedule_minute);
		hourInput.addTextChangedListener(new DialogOnceSchedule$3(this)); 
		
		minuteInput.addTextChangedListener(new DialogOnceSchedule$4(this));
	}
	private void initDateViews(){
		yearInput= (EditText) findViewById(R.id.ET_sechedule_year);
		monthInput= (EditText) findViewById(R.id.ET_sechedule_mouth);
		dayInput= (EditText) findViewById(R.id.ET_sechedule_day);
		monthInput.addTextChangedListener(new DialogOnceSchedule$5(this)); 
		
		dayInput.addTextChangedListener(new DialogOnceSchedule$6(this));
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must be called before content is set, so it comes ahead of
		// setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		adjustWidth();

		setContentView(R.layout.dialog_once_schedule);

		// The init methods run after setContentView, since each one looks up views in the inflated
		// layout.
		initButtons();
		initTimeViews();
		initDateViews();
	}

	protected DialogOnceSchedule(Activity activity) {
		super(activity);
		this.activity = activity;
	}

}
