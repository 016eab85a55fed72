/*
 * Edits one recurring schedule entry received in the "ScheduleData" intent extra: its title, an
 * hour and minute time, and the weekdays it repeats on. onCreate reads the entry, copies its time
 * into the hour and minute fields, then builds the week selector, the time controls, the name
 * field and the delete button, in that order. The separate listener and watcher classes reach into
 * this activity's package-visible fields and its adjust, collect and period methods, so those
 * members are the screen's shared state. Save and delete report back through finishWithResult with
 * operation type 2 or 3, and then the activity finishes.
 */
package com.cl.jhws2.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.cl.jhws2.R;
import com.cl.jhws2.base.BaseSwipeBackActivity;
import com.cl.jhws2.entity.InquirySDDataResp;
import com.cl.jhws2.view.WeekDaySelector;

public class ActivityPeriodScheduleEdit extends BaseSwipeBackActivity {

	/**
	 * Set to this activity in onCreate; the listener classes use it for toasts and requests.
	 */
	Context context = null;

	private ImageView mAddHourView = null;
	private ImageView mDecHourView = null;
	private ImageView mAddMinuteView = null;
	private ImageView mDecMinuteView = null;
	EditText hourEdit = null;
	EditText minuteEdit = null;

	/**
	 * Working copy of the shown time; adjustHour, adjustMinute and the text watchers keep these
	 * equal to the numbers in the edit fields.
	 */
	int hour = 0;
	int minute = 0;

	EditText nameEdit = null;

	private Button modifyButton = null;

	/**
	 * The entry being edited; the listeners read it, and collectSchedule writes the edited values
	 * back into this same object.
	 */
	InquirySDDataResp.SDInfo schedule = null;

	private boolean[] weekFlags = new boolean[7];
	private int defaultMode = 2;

	private ImageView leftIcon = null;
	private ImageView rightIcon = null;

	private boolean isDirty = false;
	private boolean isLoaded = false;

	private WeekDaySelector weekView = null;

	/**
	 * Only stores the result intent, with the schedule as a Serializable in a Bundle; callers
	 * follow it with finish() so the result is delivered.
	 */
	void finishWithResult(int operationType,
			InquirySDDataResp.SDInfo schegule, String nameEdit) {

		Intent intent = new Intent();
		intent.putExtra("SCHEDULE_OPERATION_TYPE",
				operationType);
		intent.putExtra("SCHEDULE_NAME", nameEdit);

		Bundle bundle = new Bundle();
		bundle.putSerializable("SCHEDULE_CONTENT", schegule);
		intent.putExtras(bundle);

		setResult(RESULT_OK, intent);
	}

	final void adjustHour(int value) {
		hour += value;
		// Stepping past 23 wraps to 0, e.g. 23 + 1 gives 24 and shows "00"; going below 0 stays at
		// 0 instead of wrapping.
		if (hour >= 24) {
			hour = 0;
		}
		if (hour < 0) {
			hour = 0;
		}
		String temp = (hour < 10 ? ("0" + String.valueOf(hour)) : String
				.valueOf(hour));
		hourEdit.setText(String.valueOf(temp));
		// Re-reading the field keeps hour equal to what is shown; setText has already run
		// HourTextWatcher, which also assigns hour.
		hour = Integer.valueOf(hourEdit.getText().toString());
	}

	final void adjustMinute(int value) {
		minute += value;
		// Reaching 60 resets to 0 and carries one hour, so 12:59 plus one minute becomes 13:00.
		if (minute >= 60) {
			minute = 0;
			adjustHour(1);
		}
		if (minute < 0) {
			minute = 0;
		}
		String temp = (minute < 10 ? ("0" + String.valueOf(minute)) : String
				.valueOf(minute));
		minuteEdit.setText(String.valueOf(temp));
		minute = Integer.valueOf(minuteEdit.getText().toString());
	}

	/**
	 * Writes the title (only if changed), the "HH:MM" text and the selected period into the
	 * activity's own schedule and returns that same object.
	 */
	final InquirySDDataResp.SDInfo collectSchedule() {

		InquirySDDataResp.SDInfo schedule = new InquirySDDataResp.SDInfo();
		if (!this.schedule.getTitle().equals(nameEdit.getText().toString())) {
			String title = nameEdit.getText().toString();
			this.schedule.setTitle(title);
		}
		this.schedule.setTime(formatTime());
		this.schedule.setPeriod(getSelectedPeriod());
		return this.schedule;
	}
	
	/**
	 * Joins the fields' text as typed, so "07" and "05" give "07:05"; no padding or range check
	 * happens here.
	 */
	private String formatTime(){
		String hour = hourEdit.getText().toString();
		String min = minuteEdit.getText().toString();
		StringBuilder builder = new StringBuilder(hour);
		builder.append(":").append(min);
		return builder.toString();
	}

	private void initNameView() {

		nameEdit = (EditText) findViewById(R.id.ET_schedule_name);
		nameEdit.setText(schedule.getTitle());
		nameEdit.setFilters(new InputFilter[] { ScheduleFragment.inputFilter });
		setTitleText(schedule.getTitle());

		modifyButton = (Button) findViewById(R.id.BT_modfiy);
		modifyButton.setOnClickListener(new SaveClickListener(this));
	}

	private void initTimeViews() {

		mAddHourView = (ImageView) findViewById(R.id.IV_add_hour);
		mAddHourView.setOnClickListener(new AddHourClickListener(this));

		mDecHourView = (ImageView) findViewById(R.id.IV_dec_hour);
		mDecHourView.setOnClickListener(new DecHourClickListener(this));

		mAddMinuteView = (ImageView) findViewById(R.id.IV_add_minute);
		mAddMinuteView.setOnClickListener(new AddMinuteClickListener(this));

		mDecMinuteView = (ImageView) findViewById(R.id.IV_dec_minute);
		mDecMinuteView.setOnClickListener(new DecMinuteClickListener(this));

		hourEdit = (EditText) findViewById(R.id.ET_hour);
		minuteEdit = (EditText) findViewById(R.id.ET_minute);
		hourEdit.addTextChangedListener(new HourTextWatcher(this));
		minuteEdit.addTextChangedListener(new MinuteTextWatcher(this));

		// Runs after the edits are found and the watchers attached, so the times from
		// loadTimeFields are shown zero-padded, e.g. 8 as "08".
		adjustHour(0);
		adjustMinute(0);
	}

	private void initDeleteButton() {
		operationView.setText(R.string.delete);
		operationView.setTextColor(context.getResources().getColor(R.color.white));
		operationView.setOnClickListener(new DeleteClickListener(this));
	}

	// Each digit of the period ('1'..'7') marks one weekday
	private void initWeekFlags() {
		int mode = schedule.getPeriod();
		for (int i = 0; i < weekFlags.length; i++) {
			weekFlags[i] = false;
		}
		String weekStr = String.valueOf(mode).toString();

		for (int j = 0; j < weekStr.length(); j++) {
			char c = weekStr.charAt(j);
			// Subtracting 49, the code of '1', maps digit '1' to index 0 and '7' to index 6;
			// period 135 sets indexes 0, 2 and 4.
			int value = (c - 49);
			value = value % 7;
			weekFlags[value] = true;
		}

	}

	/**
	 * Turns the selector's flags into an integer whose digits are the chosen day numbers in
	 * ascending order, e.g. indexes 0, 2 and 6 give 137, the form initWeekFlags reads.
	 */
	final int getSelectedPeriod() {
		boolean[] flag = weekView.getSelectedDays();
		String[] dayNumbers = new String[] { "", "", "", "", "", "", "" };
		StringBuffer result = new StringBuffer();
		for (int i = 0; i < flag.length; i++) {
			if (flag[i] == true) {
				dayNumbers[i] = String.valueOf(i + 1);
			}
		}
		for (int j = 0; j < dayNumbers.length; j++) {
			// Unselected slots still hold the "" literal from the initializer and are skipped;
			// selected slots always hold one digit.
			if ("" != dayNumbers[j]) {
				result.append(dayNumbers[j]);
			}
		}
		return Integer.valueOf(result.toString());
	}

	private void loadTimeFields() {
		String times = schedule.getTime();
		// Expects "hours:minutes", e.g. "8:30" gives 8 and 30; only the numbers are stored here,
		// and initTimeViews shows them later.
		int hour = Integer.parseInt(times.split(":")[0]);
		int minute = Integer.parseInt(times.split(":")[1]);
		this.hour = hour;
		this.minute = minute;
	}

	private void initWeekView() {
		initWeekFlags();
		weekView = new WeekDaySelector(findViewById(R.id.dialog_micas_week_view));
		weekView.setSelectedDays(schedule.getPeriod());
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_period_schedule_edit);
		context = this;
		// Must be read before every init step below, since each of them reads schedule.
		schedule = (InquirySDDataResp.SDInfo) getIntent().getSerializableExtra("ScheduleData");
		loadTimeFields();
		initWeekView();
		initTimeViews();
		initNameView();
		initDeleteButton();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

}
