/*
 * Edits or deletes one dated schedule entry that arrives in the launching Intent under
 * "ScheduleData". onCreate splits the entry's "date time" string into year, month, day, hour and
 * minute fields, then wires a month calendar grid, hour and minute steppers with text fields, a
 * name field and a delete action. The modify and delete actions each post a request to the
 * care-manager URL through the static helpers. Only when the reply's state is 1 does the activity
 * store a result (type 2 for modify, 3 for delete) and finish. Date parts picked in the grid
 * override the stored ones, and any part not picked falls back to the original schedule.
 */
package com.cl.jhws2.view.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.cl.jhws2.R;
import com.cl.jhws2.base.BaseSwipeBackActivity;
import com.cl.jhws2.calendar.CalendarAdapter;
import com.cl.jhws2.entity.InquirySDDataResp.SDInfo;
import com.cl.jhws2.entity.OnlyMsgIdResp;
import com.cl.jhws2.packet.DeviceConfigPacket;
import com.cl.jhws2.packet.RequestHeader;
import com.cl.jhws2.packet.ModuleType;
import com.cl.jhws2.packet.CommandCode;
import com.cl.jhws2.packet.TextSubRequest;
import com.cl.jhws2.utils.GAlHttp;
import com.cl.jhws2.utils.HttpResponseListener;
import com.cl.jhws2.utils.ProtocolCommands;
import com.cl.jhws2.utils.ToastUtils;
import com.quamevia.commons.device.GsonHelper;

import org.apache.http.Header;

public class ActivityOnceScheduleEdit extends BaseSwipeBackActivity {
	/**
	 * Static, so the offsets are shared by every instance of this activity; onCreate resets both
	 * to 0 so a new screen always opens on the schedule's own month.
	 */
	private static int monthOffset = 0;
	private static int yearOffset = 0;

	Context context;
	CalendarAdapter calendarAdapter = null;
	GridView calendarGrid = null;

	/**
	 * Parsed from the schedule's time string by parseScheduleTime and passed unchanged to each new
	 * CalendarAdapter; paging only changes the offsets.
	 */
	private int year = 0;
	private int month = 0;
	private int day = 0;
	private String time = "";

	private ImageView leftArrowImage = null;
	private ImageView rightArrowImage = null;
	private TextView monthText = null;

	/**
	 * Stay at their initial literal until a current-month day is tapped, which is how the date
	 * builders tell "not picked" from a pick.
	 */
	String selectedYear = "";
	String selectedMonth = "";
	String selectedDay = "";

	private ImageView addHourButton = null;
	private ImageView decHourButton = null;
	private ImageView addMinuteButton = null;
	private ImageView decMinuteButton = null;
	EditText hourEdit = null;
	EditText minuteEdit = null;

	int hour = 0;
	int minute = 0;

	EditText nameEdit = null;

	private Button modifyButton = null;

	SDInfo scheduleData = null;

	/**
	 * Leaves the activity's result as RESULT_OK with the operation code, a name string and the
	 * serialized schedule; callers call finish() right after, so the result is delivered on close.
	 */
	private void returnResult(int operationType, SDInfo schedule,
			String newScheduleName) {
		Intent intent = new Intent();
		intent.putExtra("SCHEDULE_OPERATION_TYPE",
				operationType);
		intent.putExtra("SCHEDULE_NAME", newScheduleName);

		Bundle bundle = new Bundle();
		bundle.putSerializable("SCHEDULE_CONTENT", schedule);
		intent.putExtras(bundle);

		this.setResult(Activity.RESULT_OK, intent);
	}

	/**
	 * The callback runs only when the reply parses: state 1 gives true, any other state gives
	 * false. A parse error or HTTP failure shows a toast and never calls back, so the screen stays
	 * open.
	 */
	public static void modifySchedule(final Context context,
			DeviceConfigPacket packet, String body,
			final BooleanCallback callback) {
		String url = context.getResources().getString(R.string.url_care_manager);
		GAlHttp ghttp = new GAlHttp(url, packet);
		ghttp.post(context, body, new HttpResponseListener() {
			@Override
			public void onSuccess(String content) {
				try {
					OnlyMsgIdResp resp = GsonHelper.fromJson(content,
							OnlyMsgIdResp.class);
					if (1 == resp.getState()) {
						callback.onToggle(true);
					} else {
						callback.onToggle(false);
					}
				} catch (Exception e) {
					ToastUtils.showText(context, "修改日程失败");
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					String content, Throwable error) {
				ToastUtils.showText(context, "修改日程失败");
			}
		});
	}

	/**
	 * Builds a CARE_CALENdAR_CLOSE header and a sub-request from the schedule title, and posts a
	 * body made from that same title. Reply handling matches modifySchedule, including that
	 * failures only toast.
	 */
	public static void deleteSchedule(final Context context,
			SDInfo scheduleData, final BooleanCallback callback) {
		RequestHeader header = new RequestHeader(context,
				ModuleType.CARE, CommandCode.CARE_CALENdAR_CLOSE);
		TextSubRequest subrequest = new TextSubRequest(scheduleData.getTitle(),
				header);
		String url = context.getResources().getString(R.string.url_care_manager);
		GAlHttp ghttp = new GAlHttp(url, subrequest);
		String str = ProtocolCommands.deviceAlarm(scheduleData.getTitle());
		ghttp.post(context, str, new HttpResponseListener() {
			@Override
			public void onSuccess(String content) {
				try {
					OnlyMsgIdResp resp = GsonHelper.fromJson(content,
							OnlyMsgIdResp.class);
					if (1 == resp.getState()) {
						callback.onToggle(true);
					} else {
						callback.onToggle(false);
					}
				} catch (Exception e) {
					ToastUtils.showText(context, "切换失败");
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					String content, Throwable error) {
				ToastUtils.showText(context, "切换失败");
			}
		});

	}

	// 小时加减
	final void adjustHour(int delta) {
		// Going past 23 wraps to 0, but going below 0 clamps at 0 instead of wrapping: 23 + 1
		// gives 0, while 0 - 1 gives 0.
		hour = hour + delta;
		if (hour >= 24) {
			hour = 0;
		}
		if (hour < 0) {
			hour = 0;
		}
		String newHourText = "";
		if (hour < 10) {
			newHourText = "0" + String.valueOf(hour);
		} else {
			newHourText = String.valueOf(hour);
		}
		// Setting the text also fires the hour TextWatcher, which re-reads the field into hour;
		// the next line reads it back again, so hour always matches what is displayed.
		hourEdit.setText(String.valueOf(newHourText));
		hour = Integer.valueOf(hourEdit.getText().toString());
	}

	final void adjustMinute(int delta) {
		minute = minute + delta;
		// A minute overflow carries into the hour: 59 + 1 sets minute to 0 and calls
		// adjustHour(1), so 23:59 becomes 00:00. A decrement below 0 clamps at 0 without
		// borrowing.
		if (minute >= 60) {
			minute = 0;
			adjustHour(1);
		}

		if (minute < 0) {
			minute = 0;
		}
		String newMinuteText = "";
		if (minute < 10) {
			newMinuteText = "0" + String.valueOf(minute);
		} else {
			newMinuteText = String.valueOf(minute);
		}
		minuteEdit.setText(String.valueOf(newMinuteText));
		minute = Integer.valueOf(minuteEdit.getText().toString());
	}

	/**
	 * Changes scheduleData itself, copying the edited name and the composed date-time into it, and
	 * returns that same object. Any title read after this call sees the new name.
	 */
	final SDInfo getEditedSchedule() {
		SDInfo newSchedule = new SDInfo();
		if (!scheduleData.getTitle().equals(nameEdit.getText().toString())) {
			String newScheduleName = nameEdit.getText().toString();
			scheduleData.setTitle(newScheduleName);
		}
		scheduleData.setTime(this.getDateTimeText());
		newSchedule = scheduleData;
		return newSchedule;
	}

	private void initNameView() {
		nameEdit = (EditText) findViewById(R.id.ET_schedule_name);
		nameEdit.setText(scheduleData.getTitle());
		// The name field shares its input filter with ScheduleFragment.
		nameEdit.setFilters(new InputFilter[] { ScheduleFragment.inputFilter });

		setTitleText(scheduleData.getTitle());

		modifyButton = (Button) findViewById(R.id.BT_modfiy);
		modifyButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				RequestHeader header = new RequestHeader(
						context, ModuleType.CARE, CommandCode.CARE_CALENdAR_OPEN);
				// An empty newScheduleName goes out when the name is unchanged; otherwise the
				// typed name is sent beside the current title.
				String originalName = scheduleData.getTitle();
				String newScheduleName = "";
				if (!originalName.equals(nameEdit.getText().toString())) {
					newScheduleName = nameEdit.getText().toString();
				}

				DeviceConfigPacket packet = new DeviceConfigPacket(2,
						scheduleData.getTitle(), newScheduleName, scheduleData
								.getType(), getDateTimeText(), 0, 0, 0, header);
				String str = (ProtocolCommands.deviceSettingCommand(
						scheduleData.getTitle(), newScheduleName, scheduleData
								.getType(), getHourMinuteText(), "",
						getDateText()));
				modifySchedule(context, packet, str,
						new BooleanCallback() {
							@Override
							public void onToggle(boolean status) {
								if (status) {
									// The old title must be read before getEditedSchedule
									// overwrites it, so the result carries the original name next
									// to the edited schedule.
									String originalName = scheduleData
											.getTitle();
									SDInfo schedule = getEditedSchedule();

									// 2: modify
									returnResult(2, schedule, originalName);
									finish();
								} else {
									ToastUtils.showText(context,
											"修改临时日程失败");
								}
							}
						});
			}
		});
	}

	/**
	 * Pads a one-character field with a leading zero: hour "7" and minute "5" give "07:05". Longer
	 * text is used as-is, and an empty field becomes just "0".
	 */
	final String getHourMinuteText() {
		StringBuffer schedule = new StringBuffer();
		String hourText = hourEdit.getText().toString();
		if (hourText.length() < 2) {
			schedule.append("0");
			schedule.append(hourText);
		} else {
			schedule.append(hourText);
		}
		schedule.append(":");

		String minuteText = minuteEdit.getText().toString();
		if (minuteText.length() < 2) {
			schedule.append("0");
			schedule.append(minuteText);
		} else {
			schedule.append(minuteText);
		}
		return schedule.toString();
	}


	final String getDateText() {
		StringBuffer schedule = new StringBuffer();

		// While selectedYear still holds its initial literal, no day was tapped and the stored
		// schedule's year is used. The same rule holds for month and day. Month and day are
		// appended without padding.
		if ("" == selectedYear) {
			schedule.append(scheduleData.getYear());
		} else {
			schedule.append(selectedYear);
		}
		schedule.append("-");

		if ("" == selectedMonth) {
			schedule.append(scheduleData.getMonth());
		} else {
			schedule.append(selectedMonth);
		}
		schedule.append("-");

		if ("" == selectedDay) {
			schedule.append(scheduleData.getDay());
		} else {
			schedule.append(selectedDay);
		}
		return schedule.toString();
	}

	// date & time
	final String getDateTimeText() {
		StringBuffer schedule = new StringBuffer();
		// year & month & day
		if ("" == selectedYear) {
			schedule.append(scheduleData.getYear());
		} else {
			schedule.append(selectedYear);
		}
		schedule.append("-");

		if ("" == selectedMonth) {
			schedule.append(scheduleData.getMonth());
		} else {
			schedule.append(selectedMonth);
		}
		schedule.append("-");

		if ("" == selectedDay) {
			schedule.append(scheduleData.getDay());
		} else {
			schedule.append(selectedDay);
		}

		schedule.append(" ");

		// hour & minute
		String hourText = hourEdit.getText().toString();
		if (hourText.length() < 2) {
			schedule.append("0");
			schedule.append(hourText);
		} else {
			schedule.append(hourText);
		}
		schedule.append(":");

		String minuteText = minuteEdit.getText().toString();
		if (minuteText.length() < 2) {
			schedule.append("0");
			schedule.append(minuteText);
		} else {
			schedule.append(minuteText);
		}

		return schedule.toString();
	}

	private void initDeleteButton() {
		// operationView comes from the base activity; here it becomes a white "delete" action.
		operationView.setText(R.string.delete);
		operationView.setTextColor(context.getResources().getColor(
				R.color.white));
		operationView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				deleteSchedule(context, scheduleData,
						new BooleanCallback() {
							@Override
							public void onToggle(boolean status) {
								if (status) {
									// 3: delete
									returnResult(3, scheduleData, "");
									finish();
								} else {
									ToastUtils.showText(context,
											"删除临时日程失败");
								}
							}
						});
			}
		});
	}

	final void updateMonthTitle() {
		// The title shows the adapter's displayed year and month with the 年 and 月 suffixes, plus a
		// trailing tab, so it follows paging rather than the selected day.
		StringBuffer textDate = new StringBuffer();
		textDate.append(calendarAdapter.getDisplayYear()).append("年").append(
				calendarAdapter.getDisplayMonth()).append("月").append("\t");
		monthText.setText(textDate);
	}

	/**
	 * Rebuilds the adapter with the new offset and the same base date, so the grid loses any
	 * highlight drawn on it. The selected date fields keep their last pick.
	 */
	final void nextMonth() {
		monthOffset++;
		calendarAdapter = new CalendarAdapter(this, getResources(),
				monthOffset, yearOffset, year, month, day);
		calendarGrid.setAdapter(calendarAdapter);
		// Turning the page alone selects nothing: a day tapped sets the selected year and month.
	}
	final void previousMonth() {

		monthOffset--;
		calendarAdapter = new CalendarAdapter(this, getResources(),
				monthOffset, yearOffset, year, month, day);
		calendarGrid.setAdapter(calendarAdapter);
	}

	/**
	 * Expects the form "y-m-d h:m", with one space between date and time. Any other shape throws
	 * while parsing or indexing; "… 08:30" gives hour 8 and minute 30. The local time below
	 * shadows the field and holds only the clock part.
	 */
	private void parseScheduleTime() {
		time = scheduleData.getTime();
		String datetime = time.split(" ")[0];
		year = Integer.parseInt(datetime.split("-")[0]);
		month = Integer.parseInt(datetime.split("-")[1]);
		day = Integer.parseInt(datetime.split("-")[2]);
		String time = this.time.split(" ")[1];
		hour = Integer.parseInt(time.split(":")[0]);
		minute = Integer.parseInt(time.split(":")[1]);
	}

	private void initCalendar() {
		leftArrowImage = (ImageView) findViewById(R.id.IV_left_img);
		leftArrowImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				previousMonth();
				updateMonthTitle();
			}
		});

		rightArrowImage = (ImageView) findViewById(R.id.IV_right_img);
		rightArrowImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				nextMonth();
				updateMonthTitle();
			}
		});

		// initGrid must run before setAdapter, because it is what finds and assigns calendarGrid.
		calendarAdapter = new CalendarAdapter(this, this.getResources(),
				monthOffset, yearOffset, year, month, day);
		initGrid();

		calendarGrid.setAdapter(calendarAdapter);

		monthText = (TextView) findViewById(R.id.tv_month);
		updateMonthTitle();
	}

	private void initGrid() {
		calendarGrid = (GridView) findViewById(R.id.gridview);
		calendarGrid.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Returning false leaves the touch unconsumed, so the grid's own handling and item
				// clicks still run.
				return false;
			}
		});

		calendarGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Taps on leading or trailing cells of other months are ignored.
				if (calendarAdapter.isCurrentMonthDay(position)) {
					int count = calendarGrid.getCount();
					// Clears the highlight on every visible child; getChildAt returns only views
					// currently laid out, hence the null check, before the tapped cell is marked.
					for (int i = 0; i < count; i++) {
						TextView item = (TextView) calendarGrid.getChildAt(i);
						if (null != item) {
							item.setBackgroundResource(R.color.white);
						}
					}
					TextView textView = (TextView) view;
					textView.setBackgroundResource(R.drawable.selector_red_border_white_bg);
					calendarAdapter.setSelectedDay(((TextView) view).getText()
							.toString());
					selectedDay = calendarAdapter.getDayLabel(position);
					selectedMonth = calendarAdapter.getDisplayMonth();
					selectedYear = calendarAdapter.getDisplayYear();
				}
			}
		});
	}

	private void initTimePicker() {
		addHourButton = (ImageView) findViewById(R.id.IV_add_hour);
		addHourButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				adjustHour(1);
			}
		});
		decHourButton = (ImageView) findViewById(R.id.IV_dec_hour);
		decHourButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				adjustHour(-1);
			}
		});

		addMinuteButton = (ImageView) findViewById(R.id.IV_add_minute);
		addMinuteButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				adjustMinute(1);
			}
		});
		decMinuteButton = (ImageView) findViewById(R.id.IV_dec_minute);
		decMinuteButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				adjustMinute(-1);
			}
		});

		hourEdit = (EditText) findViewById(R.id.ET_hour);
		minuteEdit = (EditText) findViewById(R.id.ET_minute);

		hourEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Runs only when the edit starts past the second character. A value above 23 is
				// reset to "23", which fires the watcher again.
				if (start > 1) {
					int hour = Integer.parseInt(s.toString());
					if (hour > 23) {
						hourEdit.setText(String.valueOf(23));
					} else if (hour < 0) {
						hour = 0;
					}
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Empty or unparsable text leaves d at 0, so no clamp applies, and hour keeps its
				// previous value while the field is empty.
				if (null == s || s.equals("")) {
					return;
				}
				int d = 0;
				try {
					d = Integer.parseInt(s.toString());
				} catch (NumberFormatException e) {
				}

				// Setting "23" re-enters this watcher with valid text, which then stores 23 into
				// hour.
				if (d > 23) {
					Toast.makeText(context, "小时数不能超过23", Toast.LENGTH_SHORT)
							.show();
					hourEdit.setText(String.valueOf(23));
				}

				if (!hourEdit.getText().toString().equals("")) {
					hour = Integer.valueOf(hourEdit.getText().toString());
				}
			}
		});

		minuteEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if (start > 1) {
					int minute = Integer.parseInt(s.toString());
					if (minute > 59) {
						minuteEdit.setText(String.valueOf(59));
					} else if (minute < 0) {
						minute = 0;
					}
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				if (null == s || s.equals("")) {
					return;
				}
				int d = 0;
				try {
					d = Integer.parseInt(s.toString());
				} catch (NumberFormatException e) {
				}

				// Same flow as the hour field, with 59 as the limit.
				if (d > 59) {
					Toast.makeText(context, "分钟数不能超过59", Toast.LENGTH_SHORT)
							.show();
					minuteEdit.setText(String.valueOf(59));
				}

				if (!minuteEdit.getText().toString().equals("")) {
					minute = Integer.valueOf(minuteEdit.getText().toString());
				}
			}
		});

		// A zero step only reformats the hour and minute parsed in onCreate into two-digit text,
		// so they must be parsed before this runs.
		adjustHour(0);
		adjustMinute(0);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_once_schedule_edit);

		// Set first because every listener and toast below uses context, and the offsets are reset
		// before initCalendar builds the first adapter.
		context = this;
		monthOffset = 0;
		yearOffset = 0;

		scheduleData = (SDInfo) getIntent().getSerializableExtra(
				"ScheduleData");

		// Must run before initCalendar and initTimePicker, which read year, month, day, hour and
		// minute.
		parseScheduleTime();

		initCalendar();
		initTimePicker();
		initNameView();
		initDeleteButton();
	}

	/**
	 * These lifecycle overrides only delegate to the base activity; no screen state is saved, so
	 * edits depend on the views' own state handling.
	 */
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
