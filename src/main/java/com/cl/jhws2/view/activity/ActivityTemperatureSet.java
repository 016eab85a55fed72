/*
 * Settings screen for automatic temperature measuring: an on/off switch in the title bar and three
 * interval options, 10, 30 and 60. onCreate reads the current configuration from the
 * temperature_set intent extra, and initViews binds the options, resolves the starting switch
 * state and interval, and draws the selection. Each tap goes through sendSwitchRequest, which
 * posts a packet to the health server, and the switch or selection on screen is redrawn only after
 * the server answers with state 1.
 */
package com.cl.jhws2.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.cl.jhws2.R;
import com.cl.jhws2.base.BaseSwipeBackActivity;
import com.cl.jhws2.entity.GalbsAllData;
import com.cl.jhws2.entity.InquirTemperatureCfgRsp;
import com.cl.jhws2.entity.SwitchBloodResp;
import com.cl.jhws2.packet.CommandCode;
import com.cl.jhws2.packet.ModuleType;
import com.cl.jhws2.packet.RequestHeader;
import com.cl.jhws2.packet.TemperaturePacket;
import com.cl.jhws2.utils.AppPreferences;
import com.cl.jhws2.utils.GAlHttp;
import com.cl.jhws2.utils.HttpResponseListener;
import com.cl.jhws2.utils.ProtocolCommands;
import com.cl.jhws2.utils.ToastUtils;
import com.quamevia.commons.device.GsonHelper;

import org.apache.http.Header;

public class ActivityTemperatureSet extends BaseSwipeBackActivity
{
	Context context17 = null; 
	
	private RelativeLayout topRow = null;
	private RelativeLayout middleRow = null;
	private RelativeLayout bottomRow = null;
	
	private ImageView option10Icon = null;
	private ImageView option30Icon = null;
	private ImageView option60Icon = null;
	
	/**
	 * One flag per option (10, 30, 60); set by selectInterval and read by the click handlers to
	 * ignore taps on the option already selected.
	 */
	Boolean[] selectedFlags = {false, false, false};
	
	private InquirTemperatureCfgRsp config = null;
	/**
	 * switchState is 1 for on, anything else for off. The click handlers write interval before
	 * sending, and a successful interval change redraws from this field.
	 */
	int switchState = 0;
	int interval = 0;
	
	// method: 1 switches measuring on, 2 switches it off, 3 changes the interval
	private void sendSwitchRequest(final int method, final int interval)
	{
		// Proceeds only when isGuideEnabled returns true; otherwise a hint toast is shown and
		// nothing is sent.
		if(!AppPreferences.getInstance().isGuideEnabled())
		{
			ToastUtils.showToast(context17, R.string.not_main_guaridan_hint);
			
			return;
		}
		
		RequestHeader header = new RequestHeader(context17, ModuleType.HEALTH, CommandCode.HEALTH_THERMOMETER_SWITCH);

		TemperaturePacket packet = new TemperaturePacket(method, interval, header);

		GAlHttp http = new GAlHttp(getString(R.string.url_health_manager), packet);
		
		String command = "";
		
		// The command string posted with the packet depends on method; any other method value
		// posts an empty string.
		if(3 == method)
		{
			command = ProtocolCommands.replyLoc(36.0, 37.3, String.valueOf(interval));
		}
		else if(2 == method)
		{
			command = ProtocolCommands.queryLoc();
		}
		else if(1 == method)
		{
			command = ProtocolCommands.locationReportCommand(36.0,37.3,String.valueOf(interval));
		}
		
		http.post(context17, command, new HttpResponseListener() {
			
			@Override
			public void onFailure(int status, Header[] headers, String content, Throwable error)
			{
				ToastUtils.showText(context17, "切换失败");
			}

			@Override
			public void onSuccess(String content)
			{
				try
				{
					SwitchBloodResp resp = GsonHelper.fromJson(content, SwitchBloodResp.class);
					
					// State 1 is the only success: switch requests flip the title-bar switch and
					// interval requests redraw the options, while other replies or parse errors
					// toast a failure and change nothing on screen.
					if(1 == resp.getState())
					{
						if(1 == method || 2 == method)
						{
							toggleSwitch();
						}
						else if(3 == method)
						{
							selectInterval(ActivityTemperatureSet.this.interval);
						}
					}
					else
					{
						ToastUtils.showText(context17, "切换失败");
					}
				}
				catch(Exception e)
				{
					ToastUtils.showText(context17, "切换失败");
				}
			}
		});
	}
	/**
	 * Clears every flag and icon, then marks one option; any value other than 10, 30 or 60 falls
	 * back to the 10 option, so an interval of 20 shows option 10 selected and a tap on it is
	 * ignored.
	 */
	final void selectInterval(int i)
	{
		
		for(int j = 0; j < selectedFlags.length; j++)
			selectedFlags[j] = false;
		
		option60Icon.setImageResource(R.drawable.unselected);
	 	option30Icon.setImageResource(R.drawable.unselected);
	   	option10Icon.setImageResource(R.drawable.unselected);
	   	
	   	if(10 == i)
	   	{
	   		option10Icon.setImageResource(R.drawable.selected);
	   		
	   		selectedFlags[0] = true;
	   	}
	   	else if(30 == i)
	   	{
	   		option30Icon.setImageResource(R.drawable.selected);
	   		
	   		selectedFlags[1] = true;
	   	}
	   	else if(60 == i)
	   	{
	   		option60Icon.setImageResource(R.drawable.selected);
	   		
	   		selectedFlags[2] = true;
	   	}
	   	else
	   	{
	   		option10Icon.setImageResource(R.drawable.selected);
	   		
	   		selectedFlags[0] = true;
	   	}
	}
	
	/**
	 * Reads config from the intent. The interval falls back from the configured value to the
	 * app-wide bodyTemp_Interval and then to 10, each step taken when the previous value is 0.
	 */
	private void initSwitch()
	{
		switchState = config.getSwitch();
		
		if(config.getInterval() == 0)
		{
			interval = GalbsAllData.getAppConfig().bodyTemp_Interval;
			if(interval  == 0){
				interval = 10;
			}
		}
		else
			interval = config.getInterval();
		
		if(1 == switchState)
			operationView.setBackgroundResource(R.drawable.switch_on);
		else
			operationView.setBackgroundResource(R.drawable.switch_off);
		
		// Requests the opposite of the current state (2 to turn off, 1 to turn on); switchState
		// itself changes only in toggleSwitch after a successful reply.
		operationView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v)
			{
				if(1 == switchState)
					sendSwitchRequest(2, interval);
				else
					sendSwitchRequest(1, interval);
			}
		});
	}
	/**
	 * Flips the icon and switchState together so they stay in step.
	 */
	final void toggleSwitch()
	{
		if(1 == switchState)
		{
			operationView.setBackgroundResource(R.drawable.switch_off);
			switchState = 0;
		}
		else
		{
			operationView.setBackgroundResource(R.drawable.switch_on);
			switchState = 1;
		}
	}
	
	
	private void initViews()
	{
		option10Icon = (ImageView)this.findViewById(R.id.selected1);
		option10Icon.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) 
			{
				if(!selectedFlags[0])
				{
					interval = 10;
					sendSwitchRequest(3, interval);
				}
			}
		});
		
		option30Icon = (ImageView)this.findViewById(R.id.selected2);
		option30Icon.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) 
			{
				if(!selectedFlags[1])
				{
					interval = 30;
					sendSwitchRequest(3, interval);
				}
			}
		});
		
		option60Icon = (ImageView)this.findViewById(R.id.selected3);
		option60Icon.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) 
			{
				if(!selectedFlags[2])
				{
					interval = 60;
					sendSwitchRequest(3, interval);
				}
			}
		});
		
		// The icons must be bound before selectInterval draws them, and initSwitch must run first
		// so interval is already resolved.
		initSwitch();
		selectInterval(interval);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);

		context17 = this;
		
		setContentView(R.layout.activity_temperature_set);
		
		Intent intent = ActivityTemperatureSet.this.getIntent();
		
		if(null != intent)
			config = (InquirTemperatureCfgRsp) intent.getSerializableExtra("temperature_set");
		
		initViews();
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
	}
	
	@Override
	public void onResume()
	{
		super.onResume();
	}
	
	@Override
	protected void onStart() 
	{
		super.onStart();
	}
}
