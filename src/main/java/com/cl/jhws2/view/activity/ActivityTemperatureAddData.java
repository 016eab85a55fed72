/*
 * Lets the user pick a date and time in two dialog-hosted pickers, type a body temperature, and
 * upload it as one record. onCreate sets the layout, and initViews wires the title-bar Add button,
 * builds both pickers and fills the date and time labels with the current moment. Picker changes
 * update selectedDate or selectedTime and retitle the open dialog; confirming a dialog copies that
 * value into its label. Add runs buildRecord, which validates the inputs and formats the record
 * from the picker values, then uploadTemperature masks and posts it, closing the screen and
 * notifying HourlyTemperatureFragment when the server reports state 1.
 */
package com.cl.jhws2.view.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TimePicker;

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

public class ActivityTemperatureAddData extends BaseSwipeBackActivity implements DatePicker.OnDateChangedListener, TimePicker.OnTimeChangedListener
{
	/**
	 * Assigned this activity in onCreate and used as the context for requests, toasts, dialogs and
	 * resource lookups.
	 */
	Context context16 = null;
	private View dateDialogView = null;
	private View timeDialogView = null;
	private NiftyDialogBuilder dateDialog = null;
	private NiftyDialogBuilder timeDialog = null;
	private DatePicker datePicker = null;
	private TimePicker timePicker = null;
	private TextView dateText = null;
	private TextView timeText = null;
	private EditText temperatureText = null;

	/**
	 * Last values reported by the picker listeners; they stay empty until the user moves a picker,
	 * so confirming an untouched dialog leaves its label as it was.
	 */
	String selectedDate = "";
	String selectedTime = "";
	
	/**
	 * Ignores empty input, which keeps the label unchanged when a dialog is confirmed before
	 * selectedDate has been set.
	 */
	private void setDateText(String date)
	{
		if(0 < date.length())
			dateText.setText(date);
	}
	
	final void setTimeText(String time)
	{
		if(0 < time.length())
			timeText.setText(time);
	}
	
	/**
	 * Wraps the record in a health-module thermometer-upload packet, passes its bytes through
	 * DataMasker and posts them asynchronously; the reply also passes through DataMasker before
	 * being decoded as UTF-8 JSON.
	 */
	final void uploadTemperature(String record)
	{
		RequestHeader header = new RequestHeader(context16, ModuleType.HEALTH, CommandCode.HEALTH_THERMOMETER_UPLOAD);
		
		SmsPacket packet = new SmsPacket("", record, header);

		byte[] data = DataMasker.maskData(packet.getBuffer().toByteArray());
		
		ByteArrayEntity entity = new ByteArrayEntity(data);
		
		HttpRequests.sendEntity(
				context16,
				context16.getResources().getString(R.string.url_health_manager),
				entity,
				null,
				new com.loopj.android.http.AsyncHttpResponseHandler() {
 
					@Override
					public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error)
					{
						ToastUtils.showText(context16, "上传体温数据失败");
					}
 
					@Override
					public void onSuccess(int statusCode, Header[] headers, byte[] responseBody)
					{
						byte[] data = DataMasker.maskData(responseBody);
						
						try 
						{
							String response = new String(data, "UTF-8");
							
							// An empty reply produces no toast and leaves the screen open.
							if(!TextUtils.isEmpty(response))
							{
								UploadDataResp resp = GsonHelper.fromJson(response, UploadDataResp.class);
								
								// Only state 1 counts as success: the activity finishes and, if
								// the fragment has registered finishHandler, a finishCode message
								// is sent to it.
								if(1 == resp.getState())
								{
									ActivityTemperatureAddData.this.finish();
									
									Message message = Message.obtain();
									
									message.what = HourlyTemperatureFragment.finishCode;
									
									if(null != HourlyTemperatureFragment.finishHandler)
										HourlyTemperatureFragment.finishHandler.sendMessage(message);
								}
								else
								{
									ToastUtils.showText(context16, "上传体温数据失败");
								}
							}
						} 
						catch (Exception e) 
						{
							// Any exception while decoding or reading the reply ends in the same
							// failure toast as a network failure.
							ToastUtils.showText(context16, "上传体温数据失败");
						}
					}
				});
		
	}
	
	/**
	 * Starts the date picker on today and registers this activity as its change listener; the
	 * inflated view is kept and reused each time the date dialog opens.
	 */
	private void initDatePicker()
	{
		dateDialogView = View.inflate(this, R.layout.dialog_date_picker, null);
		datePicker = (DatePicker)dateDialogView.findViewById(R.id.datepicker);
		datePicker.init(Calendar.getInstance().get(Calendar.YEAR),
						Calendar.getInstance().get(Calendar.MONTH),
						Calendar.getInstance().get(Calendar.DAY_OF_MONTH),
						this);
	}
	
	private void initTimePicker()
	{
		timeDialogView = View.inflate(this, R.layout.dialog_time_picker, null);
		timePicker = (TimePicker)timeDialogView.findViewById(R.id.timepicker);
		timePicker.setCurrentHour(Calendar.getInstance().get(Calendar.HOUR_OF_DAY));
        timePicker.setCurrentMinute(Calendar.getInstance().get(Calendar.MINUTE));
        // 24-hour mode matches the HH:mm labels built by currentTimeText and onTimeChanged.
        timePicker.setIs24HourView(true);
        timePicker.setOnTimeChangedListener(this);
	}
	
	final void showDateDialog()
	{
		// The dialog is first titled with today's date, not the picker's value; onDateChanged
		// retitles it as the picker moves, which is why the builder is kept in dateDialog.
		dateDialog = LoadingDialog.show(this, currentDateText(), dateDialogView, new View.OnClickListener() {
			
			@Override
			public void onClick(View v) 
			{
				LoadingDialog.dismiss();
				
				setDateText(selectedDate);
				
			}
		});
	}
	
	final void showTimeDialog()
	{
		timeDialog = LoadingDialog.show(this, currentTimeText(), timeDialogView, new View.OnClickListener() {
			
			@Override
			public void onClick(View v) 
			{
				LoadingDialog.dismiss();
				
				setTimeText(selectedTime);
			}
		});
	}
	
	private void initViews()
	{
		initPickers();
		
		dateText = (TextView)this.findViewById(R.id.TV_date);
		timeText = (TextView)this.findViewById(R.id.TV_time);
		temperatureText = (EditText)this.findViewById(R.id.ET_temparature);
		
		// Both labels start at the current date and time, matching the pickers' initial positions,
		// so they are non-empty from the start.
		setDateText(currentDateText());
		
		setTimeText(currentTimeText());
		
		dateText.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0)
			{
				showDateDialog();
			}
		});
		
		timeText.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0)
			{
				showTimeDialog();
			}
		});
	}
	
	/**
	 * Formats now as yyyy-MM-dd HH:mm, keeps the part before the space and rejoins its three
	 * dash-separated pieces with the 年, 月 and 日 markers, giving a zero-padded label shaped like
	 * yyyy年MM月dd日.
	 */
	private String currentDateText()
	{
		Date today = new Date();  
		  
		SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm");  
		  
		String curDate = f.format(today); 
		
		String str = curDate.split(" ")[0]; 
		
		String year = str.split("-")[0];
		
		String month = str.split("-")[1];
		
		String day = str.split("-")[2];
		
		return year + "年" + month + "月" + day + "日";
	}
	
	/**
	 * Same pattern as currentDateText, keeping the HH:mm part after the space; hour and minute
	 * stay zero-padded.
	 */
	private String currentTimeText()
	{
		Date today = new Date();  
		  
		SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm");  
		  
		String curDate = f.format(today); 
		
		String str = curDate.split(" ")[1]; 
		
		String hour = str.split(":")[0];
		
		String minute = str.split(":")[1];
		
		return hour + ":" + minute;
	}
	
	/**
	 * operationView comes from the base class; here it becomes the Add button that validates and
	 * uploads.
	 */
	private void initTitleBar()
	{
		operationView.setBackgroundResource(R.color.transparent);
		operationView.setText("添加");
		operationView.setTextColor(context16.getResources().getColor(R.color.white));
		operationView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v)
			{
				// buildRecord shows its own error dialog when a check fails, so this handler only
				// decides whether to upload.
				String record = buildRecord();
				
				onBeforeSubmit();
				
				// an empty record means validation failed and an error dialog is showing
				if("" != record)
				{
					uploadTemperature(record);
				}
			}
		});
	}
	
	final void onBeforeSubmit()
	{
	}
	
	/**
	 * Returns NaN for text that is not a number; NaN fails both range comparisons in buildRecord,
	 * so non-numeric input lands in the out-of-range branch.
	 */
	private static float parseTemperature(String text)
	{
		try
		{
			return Float.parseFloat(text);
		}
		catch (NumberFormatException e)
		{
			return Float.NaN;
		}
	}
	
	/**
	 * Checks, in order, the date label, the time label, the temperature text and the 30 to 45
	 * range (both ends inclusive), showing one dialog for the first failure and returning an empty
	 * string. The labels are only tested for emptiness; the timestamp itself is read from the
	 * pickers.
	 */
	final String buildRecord()
	{
		String record = "";
		
		String date = dateText.getText().toString();
		
		String time = timeText.getText().toString();
		
		String temperature = temperatureText.getText().toString();
		
		if(0 == date.length())
		{
			LoadingDialog.show(context16, "数据不完整", "请选择日期", new View.OnClickListener() {
				
				@Override
				public void onClick(View v)
				{
					LoadingDialog.dismiss();
				}
			});
		}
		else if(0 == time.length())
		{
			LoadingDialog.show(context16, "数据不完整", "请选择时间", new View.OnClickListener() {
				
				@Override
				public void onClick(View v)
				{
					LoadingDialog.dismiss();
				}
			});
		}
		else if(0 == temperature.length())
		{
			LoadingDialog.show(context16, "数据不完整", "请输入体温值", new View.OnClickListener() {
				
				@Override
				public void onClick(View v)
				{
					LoadingDialog.dismiss();
				}
			});
		}
		else if(!(30 <= parseTemperature(temperature) && 45 >= parseTemperature(temperature)))
		{
			LoadingDialog.show(context16, "数据有误", "您输入的体温值不在正常范围", new View.OnClickListener() {
				
				@Override
				public void onClick(View v)
				{
					LoadingDialog.dismiss();
				}
			});
		}
		else
			
		{
			// DatePicker months are zero-based, hence the +1; seconds are always 00.
			String timestamp = String.format("%04d-%02d-%02d %02d:%02d:%02d",
					  datePicker.getYear(),
					  datePicker.getMonth() + 1,
					  datePicker.getDayOfMonth(),
					  timePicker.getCurrentHour(),
					  timePicker.getCurrentMinute(),
					  0);
		
			// %f prints six decimals, so an input of 36.5 becomes tper=36.500000; each line ends
			// in CRLF.
			record += String.format("tper=%f\r\ntime=", Float.parseFloat(temperature));

			record += timestamp;
			
			record += "\r\n";
		}
		return record;
	}
	
	
	/**
	 * Title bar first, then both pickers; the pickers must exist before any dialog opens or
	 * listener fires, since the listeners read datePicker and timePicker.
	 */
	private void initPickers()
	{
		initTitleBar();
		
		initDatePicker();
		
		initTimePicker();
	}
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);

		// Must precede initViews, which uses context16 through initTitleBar.
		context16 = this;
		
		setContentView(R.layout.activity_add_temparature);
		
		initViews();
	}

	/**
	 * Reads the date back from datePicker rather than the arguments; the pattern leaves a trailing
	 * space in selectedDate, which the label shows as is.
	 */
	@Override
	public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth)
	{
		Calendar calendar = Calendar.getInstance();
		
		calendar.set(datePicker.getYear(), 
				     datePicker.getMonth(),
				     datePicker.getDayOfMonth());
		
		selectedDate = new SimpleDateFormat("yyyy年MM月dd日 ").format(calendar.getTime());
		
		dateDialog.withTitle(selectedDate);
	}
	
	@Override
	protected void onStart() 
	{
		super.onStart();
	}

	/**
	 * The full date-time is formatted only to split off the HH:mm part after the space, so the
	 * date fields do not affect selectedTime.
	 */
	@Override
	public void onTimeChanged(TimePicker view, int hourOfDay, int minute) 
	{
		Calendar calendar = Calendar.getInstance();
		
		calendar.set(datePicker.getYear(), 
				     datePicker.getMonth(),
				     datePicker.getDayOfMonth(),
				     timePicker.getCurrentHour(),
				     timePicker.getCurrentMinute());
		
		selectedTime =  new SimpleDateFormat("yyyy年MM月dd日 HH:mm").format(calendar.getTime()).split(" ")[1];
				
		timeDialog.withTitle(selectedTime);
	}
}
