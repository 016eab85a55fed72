/*
 * Dialog for entering a repeating schedule: a title, an hour and minute, and week days chosen in a
 * WeekDaySelector. onCreate sizes the window and inflates the layout, then attaches the buttons,
 * the selector and the hour and minute watchers. The confirm listener reads the package-private
 * fields and calls isAllFilled and getWeekDaysValue.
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
import com.cl.jhws2.view.WeekDaySelector;

public class DialogPeriodSchedule extends Dialog {
	Activity activity;
	private TextView sureButton;
	private TextView cancelButton;
	EditText hourInput;
	EditText minuteInput;
	EditText titleInput;
	private WeekDaySelector weekView;
	/**
	 * The starting week-day selection, given to the selector in initViews.
	 */
	private boolean[] weekChecked;

	private void adjustWidth() {
		// 调整窗口大小
		Display dip = activity.getWindowManager().getDefaultDisplay();
		Window dialogWindow = getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		// The dialog takes 80% of the display width; a 1080-pixel display gives 864 pixels.
		lp.width = (int) (dip.getWidth() * 0.8);
		dialogWindow.setAttributes(lp);

	}

	/**
	 * The title, hour and minute are required, and at least one week day.
	 */
	final Boolean isAllFilled() {
		if (!"".equals(titleInput.getText().toString())
				&& !"".equals(hourInput.getText().toString())
				&& !"".equals(minuteInput.getText().toString())
				&& weekView.getSelectedWeekDays() != 0) {
			return true;
		} else
			return false;

	}

	/**
	 * Turns the selection into a number whose digits are the 1-based positions of the chosen days
	 * in order; choosing the first, third and seventh days gives 137. At least one day must be
	 * chosen, because with none the text is empty and Integer.valueOf throws
	 * NumberFormatException.
	 */
	final int getWeekDaysValue() {
		boolean[] b_week = weekView.getSelectedDays();
		// 用来存放对应于 一周中的重复日期的数字串
		String[] l_weekValues = new String[] { "", "", "", "", "", "", "" };
		StringBuffer sb = new StringBuffer();
		// 根据多选的数字,设定返回的重复日期
		for (int i = 0; i < b_week.length; i++) {
			// 如果对应位置被选择了,将该数字添加到返回值中
			if (b_week[i])
				l_weekValues[i] = String.valueOf((i + 1));
		}

		// Slots left empty are the days not chosen, so only selected positions add digits.
		for (int i = 0; i < l_weekValues.length; i++)
			if ("" != l_weekValues[i])
				sb.append(l_weekValues[i]);

		return Integer.valueOf(sb.toString());
	}

	private void initViews() {
		titleInput = (EditText) findViewById(R.id.ET_title1);
		// The selector wraps the week view from the inflated layout, so it has to be built after
		// setContentView.
		weekView = new WeekDaySelector(findViewById(R.id.dialog_micas_week_view));
		weekView.setSelectedDays(weekChecked);
		cancelButton = (TextView) findViewById(R.id.info_dialog_cancel);
		sureButton = (TextView) findViewById(R.id.info_dialog_sure);
		cancelButton.setOnClickListener(new DialogPeriodSchedule$1(this));
		sureButton.setOnClickListener(new DialogPeriodSchedule$2(this));
	}

	private void initTimeViews() {
		hourInput = (EditText) findViewById(R.id.ET_sechedule_hour);
		minuteInput = (EditText) findViewById(R.id.ET_sechedule_minute);
		hourInput.addTextChangedListener(new DialogPeriodSchedule$3(this));

		minuteInput.addTextChangedListener(new DialogPeriodSchedule$4(this));
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		adjustWidth();

		setContentView(R.layout.dialog_period_schedule);

		initViews();
		initTimeViews();
	}

	protected DialogPeriodSchedule(Activity activity) {
		super(activity);
		this.activity = activity;
	}

}
