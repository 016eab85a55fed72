/*
 * Runs a screen for entering one blood pressure reading and uploading it. Tapping the date or time
 * label opens a dialog holding a picker; the picker callbacks store the chosen value in
 * selectedDate or selectedTime, and the dialog button copies it to the label. The header add
 * button runs validateInput. That method checks all five fields and builds a CRLF-separated
 * key=value payload. uploadData wraps the payload in an SmsPacket, masks it and posts it; a
 * response with state 1 closes the screen and signals BloodPressureFragment. The picker views must
 * be inflated in initViews before either dialog can open.
 */
package com.cl.jhws2.view.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.DatePicker;
import android.widget.DatePicker.OnDateChangedListener;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.TimePicker.OnTimeChangedListener;

import com.cl.jhws2.R;
import com.cl.jhws2.base.BaseSwipeBackActivity;
import com.cl.jhws2.effects.dialog.NiftyDialogBuilder;
import com.cl.jhws2.entity.UploadDataResp;
import com.cl.jhws2.packet.CommandCode;
import com.cl.jhws2.packet.ModuleType;
import com.cl.jhws2.packet.RequestHeader;
import com.cl.jhws2.packet.SmsPacket;
import com.cl.jhws2.utils.DataMasker;
import com.cl.jhws2.utils.ToastUtils;
import com.cl.jhws2.view.LoadingDialog;
import com.quamevia.commons.device.GsonHelper;
import com.quamevia.commons.http.HttpRequests;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.apache.http.Header;
import org.apache.http.entity.ByteArrayEntity;

public class ActivityBloodAddData extends BaseSwipeBackActivity implements OnDateChangedListener,OnTimeChangedListener{
	/**
	 * Holds the activity itself, set in onCreate. It serves as the Context for the request header,
	 * toasts and dialogs, including those raised from the async response handler.
	 */
	Context context5=null;
	
	private View datePickerView=null;
	private View timePickerView=null;
	private NiftyDialogBuilder dateDialog=null;
	private NiftyDialogBuilder timeDialog=null;
	private DatePicker datePicker=null;
	private TimePicker timePicker=null;
	
	private TextView dateText=null;
	private TextView timeText=null;
	
	private EditText sbpInput=null;
	private EditText dbpInput=null;
	private EditText heartRateInput=null;
	
	/**
	 * Both stay empty until a picker change event fires. showDate and showTime skip empty strings,
	 * so confirming a dialog without moving the picker leaves the label unchanged.
	 */
	String selectedDate="";
	String selectedTime="";
	
	public ActivityBloodAddData() {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		context5=this;
		// The layout must be set before initViews, because initViews looks up every label and
		// input by id.
		setContentView(R.layout.activity_add_blood_pressure);
		initViews();
	
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		
		
	}
	/**
	 * An empty argument is ignored, so the label keeps its current text.
	 */
	private void showDate(String date){
		if(date.length()>0)
		{
			dateText.setText(date);
		}
	}
	
	final void showTime(String time){
		if(time.length()>0)
		{
			timeText.setText(time);
		}
	}
	
	/**
	 * The message comes from validateInput. A RequestHeader for the health module and the
	 * blood-data upload command is wrapped with the message in an SmsPacket.
	 */
	final void uploadData(String message){
		RequestHeader header = new RequestHeader(context5,
				ModuleType.HEALTH, CommandCode.HEALTH_BLOOD_DATA_UPLOAD);
		SmsPacket packet = new SmsPacket("", message, header);
		// The serialized packet bytes go through DataMasker before being sent as the raw request
		// body.
		byte[] content =DataMasker.maskData(packet.getBuffer().toByteArray());
		ByteArrayEntity mEntity = new ByteArrayEntity(content);
		// 发送数据
		HttpRequests.sendEntity(context5,
				context5.getResources().getString(R.string.url_health_manager),
				mEntity, null,new com.loopj.android.http.AsyncHttpResponseHandler()
				{
					public void onSuccess(int statusCode, Header[] headers,
							byte[] bytes) {
						// The response body goes through the same maskData call, then is decoded
						// as UTF-8 JSON.
						byte[] cypher = DataMasker.maskData(bytes);
						String string = "";
						try {
							string = new String(cypher, "UTF-8");
							// An empty decoded body does nothing at all: no toast and no finish.
							if (!TextUtils.isEmpty(string)) {
								UploadDataResp resp = GsonHelper.fromJson(string,
										UploadDataResp.class);
								// Only state 1 counts as success. The screen finishes, then
								// finishCode is posted so the fragment can react.
								if(1 == resp.getState())
								{
									
									// The owner of BloodPressureFragment.finishHandler is notified through
									// finishCode after this screen closes. The notice is skipped
									// while no handler is registered.
									finish();
									Message msg=Message.obtain();
									msg.what= BloodPressureFragment.finishCode;
									if(BloodPressureFragment.finishHandler!=null)
									{
										BloodPressureFragment.finishHandler.sendMessage(msg);
									}
								}
								else
								{
									ToastUtils.showText(context5, "上传血压数据失败");
								}
							}
						} catch (Exception e) {
							ToastUtils.showText(context5, "上传血压数据失败");
							return;
						}
					}

					public void onFailure(int statusCode, Header[] headers,
							byte[] bytes, Throwable throwable) {
						ToastUtils.showText(context5, "上传血压数据失败");
						return;
					}
					
					
				});
	}
	private void initDatePicker() {
		datePickerView=View.inflate(this, R.layout.dialog_date_picker, null);
		datePicker=(DatePicker)datePickerView.findViewById(R.id.datepicker);
		// The picker starts at today. Calendar.MONTH and DatePicker both count months from zero,
		// so no adjustment is needed here.
		datePicker.init(Calendar.getInstance().get(Calendar.YEAR), Calendar.getInstance().get(Calendar.MONTH), Calendar.getInstance().get(Calendar.DAY_OF_MONTH), this);
		
	}
	
	private void initTimePicker() {
		timePickerView=View.inflate(this, R.layout.dialog_time_picker, null);
		timePicker=(TimePicker)timePickerView.findViewById(R.id.timepicker);
		
		// The picker starts at the current hour and minute, shown in 24-hour form, which matches
		// the HH pattern used in onTimeChanged.
		timePicker.setCurrentHour(Calendar.getInstance().get(Calendar.HOUR_OF_DAY));
		timePicker.setCurrentMinute(Calendar.getInstance().get(Calendar.MINUTE));
		timePicker.setIs24HourView(true);
		timePicker.setOnTimeChangedListener(this);
	}
	
	final void showDatePickerDialog(){
		// The dialog title starts as today's date string, and onDateChanged replaces it as the
		// user scrolls. The button dismisses the dialog and copies selectedDate to the label.
		dateDialog=  LoadingDialog.show(this,getCurrentDate(), datePickerView, new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				LoadingDialog.dismiss();
				showDate(selectedDate);
			}
		});
	}
	
	final void showTimePickerDialog(){
		timeDialog=  LoadingDialog.show(this,getCurrentTime(), timePickerView, new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				LoadingDialog.dismiss();
				showTime(selectedTime);
			}
		});
	}
	
private void initViews() {
	
	// This runs first so the add button is wired and both picker views exist before any click
	// listener can open a dialog.
	initPickers();
	
	dateText=(TextView)findViewById(R.id.TV_date);
	timeText=(TextView)findViewById(R.id.TV_time);
	sbpInput=(EditText)findViewById(R.id.ET_sbp);
	dbpInput=(EditText)findViewById(R.id.ET_bdp);
	heartRateInput=(EditText)findViewById(R.id.ET_hr);	
	
	// Both labels start filled with the current date and time, so validateInput's emptiness checks
	// pass unless a label is cleared.
	showDate(getCurrentDate());
	showTime(getCurrentTime());
	
	dateText.setOnClickListener(new OnClickListener() {
		
		@Override
		public void onClick(View arg0) {
			showDatePickerDialog();
			
		}
	});
	
	timeText.setOnClickListener(new OnClickListener() {
		
		@Override
		public void onClick(View arg0) {
			showTimePickerDialog();
			
		}
	});
}

/**
 * The current moment is formatted as yyyy-MM-dd HH:mm, the date part is split on dashes, and the
 * pieces are rejoined with the 年, 月 and 日 markers. Months and days keep their two-digit zero
 * padding.
 */
private String getCurrentDate(){
	Date currentDate=new Date();
	SimpleDateFormat dateFormat=new SimpleDateFormat("yyyy-MM-dd HH:mm");
	String dateTimeString=dateFormat.format(currentDate);
	String dateString=dateTimeString.split(" ")[0];
	String year=dateString.split("-")[0];
	String month=dateString.split("-")[1];
	String day=dateString.split("-")[2];
	return year+"年"+month+"月"+day+"日";
}
/**
 * This takes the part after the space in yyyy-MM-dd HH:mm and returns it as a zero-padded HH:mm
 * string.
 */
private String getCurrentTime(){
	Date currentDate=new Date();
	SimpleDateFormat dateFormat=new SimpleDateFormat("yyyy-MM-dd HH:mm");
	String dateTimeString=dateFormat.format(currentDate);
	String timeString=dateTimeString.split(" ")[1];;
	String hour=timeString.split(":")[0];
	String minute=timeString.split(":")[1];
	
	return hour+":"+minute;
}

private void initAddButton() {
	// operationView is inherited from BaseSwipeBackActivity. Here it becomes a transparent,
	// white-text add action.
	operationView.setBackgroundResource(R.color.transparent);
	operationView.setText("添加");
	operationView
			.setTextColor(context5.getResources().getColor(R.color.white));
	operationView.setOnClickListener(new OnClickListener() {

		@Override
		public void onClick(View v) {
			prepareSubmit();
			// An empty string means validation failed and an error dialog is already showing, so
			// nothing is uploaded.
			String message = validateInput();
			if (!message.equals("")) {
				uploadData(message);
			}
		}
	});
}
	
	final void prepareSubmit() {
	}

	@Override
	public void onDateChanged(DatePicker view, int year, int monthOfYear,
			int dayOfMonth) {
		
		Calendar alarmsTime= Calendar.getInstance();
		// The date is read back from the picker instead of the callback arguments. The pattern
		// ends with a space, so the stored label text carries a trailing space.
		alarmsTime.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());
		selectedDate= new SimpleDateFormat("yyyy年MM月dd日 ").format(alarmsTime.getTime());
		// The open dialog's title tracks the picker live, before the user confirms.
		dateDialog.withTitle(selectedDate);
		
	}
	@Override
	public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
		Calendar alarmsTime= Calendar.getInstance();
		
		alarmsTime.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth(),timePicker.getCurrentHour(),timePicker.getCurrentMinute());
		// The full date and time are formatted and only the part after the space is kept. For hour
		// 9 and minute 5, that gives 09:05.
		selectedTime= new SimpleDateFormat("yyyy年MM月dd日 HH:mm").format(alarmsTime.getTime()).split(" ")[1];
		timeDialog.withTitle(selectedTime);
	}
	
	// Builds the upload payload; shows an error dialog and returns "" when input is missing or out of range.
	final String validateInput(){
		String result="";
		String dateString=dateText.getText().toString();
		String timeString=timeText.getText().toString();
		String sbpString=sbpInput.getText().toString();
		String dbpString=dbpInput.getText().toString();
		String hrString=heartRateInput.getText().toString();
		
		if(dateString.length()==0){
			LoadingDialog.show(context5,"数据不完整", "请选择日期", new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					LoadingDialog.dismiss();
				}
			});
			return "";
		}
		else if(timeString.length()==0)
		{
			LoadingDialog.show(context5,"数据不完整", "请选择时间", new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					LoadingDialog.dismiss();
				}
			});
			return "";
		}
		else if(sbpString.length()==0){
			LoadingDialog.show(context5,"数据不完整", "请输入收缩压", new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					LoadingDialog.dismiss();
				}
			});
			return "";
		}
		else if(dbpString.length()==0){
			LoadingDialog.show(context5,"数据不完整", "请输入舒张压", new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					LoadingDialog.dismiss();
				}
			});
			return "";
		}
		else if(hrString.length()==0){
			LoadingDialog.show(context5,"数据不完整", "请输入心率值", new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					LoadingDialog.dismiss();
				}
			});
			return "";
		}
		
		// The checks run in order: systolic 60–300, diastolic 10–150, systolic strictly greater
		// than diastolic, then heart rate 30–200. The first failure shows a dialog and returns an
		// empty string.
		if(Integer.parseInt(sbpString)<60||Integer.parseInt(sbpString)>300){
			LoadingDialog.show(context5,"数据错误", "您输入的收缩压不在正常范围", new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					LoadingDialog.dismiss();
				}
			});
			return "";
		}
		else if(Integer.parseInt(dbpString)<10||Integer.parseInt(dbpString)>150)
		{
			LoadingDialog.show(context5,"数据错误", "您输入的舒张压不在正常范围", new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					LoadingDialog.dismiss();
				}
			});
			return "";
		}
		else if(Integer.parseInt(sbpString)<=Integer.parseInt(dbpString)){
			LoadingDialog.show(context5,"数据错误", "您输入的舒张压大于收缩压，数据有误", new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					LoadingDialog.dismiss();
				}
			});
			return "";
		}
		
		if(Integer.parseInt(hrString)<30||Integer.parseInt(hrString)>200){
			LoadingDialog.show(context5,"数据错误", "您输入的心率不在正常范围", new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					LoadingDialog.dismiss();
				}
			});
			return "";
		}
		
		// The timestamp is taken from the picker widgets, not the label text. The month gets +1
		// because DatePicker counts from zero, and seconds are always 00.
		String timeStamp=String.format("%04d-%02d-%02d %02d:%02d:%02d",datePicker.getYear(),datePicker.getMonth()+1,datePicker.getDayOfMonth(),timePicker.getCurrentHour(),timePicker.getCurrentMinute(),0);
		// Integer division truncates the average: 120 and 80 give 100, and 121 and 80 also give
		// 100.
		int avbp=(Integer.parseInt(sbpString)+Integer.parseInt(dbpString))/2;
		// For 120/80 with pulse 70, the payload is sbp=120, dbp=80, avbp=100, pRate=70 and
		// time=<timestamp>, each line ending in CRLF.
		result=String.format("sbp=%d\r\ndbp=%d\r\navbp=%d\r\npRate=%d\r\ntime=", Integer.parseInt(sbpString), Integer.parseInt(dbpString),avbp,Integer.parseInt(hrString))+ timeStamp+"\r\n";
		
		return result;
	}
	
	private void initPickers() {
		// The add button is set up here, along with the two pickers, so all of it happens from
		// initViews.
		initAddButton();
		initDatePicker();
		initTimePicker();
	}

}
