/*
 * Lets the user choose one of three alarm delivery types, numbered 1 to 3 and shown by three image
 * views. The starting type comes from the intent extra ALARM_RECEIVE_TYPE_SET, defaulting to 1. It
 * is drawn with updateSelection and at once set as the activity result. Tapping an unselected
 * option posts that type to the settings URL. Only a reply with state 1 returns the new type,
 * redraws the selection, sets the remind-send-SMS preference and updates the cached app config;
 * any other reply shows "切换失败".
 */
package com.cl.jhws2.view.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.cl.jhws2.R;
import com.cl.jhws2.base.BaseSwipeBackActivity;
import com.cl.jhws2.entity.GalbsAllData;
import com.cl.jhws2.entity.OnlyMsgIdResp;
import com.cl.jhws2.packet.CodeRequest;
import com.cl.jhws2.packet.CommandCode;
import com.cl.jhws2.packet.ModuleType;
import com.cl.jhws2.packet.RequestHeader;
import com.cl.jhws2.utils.AppPreferences;
import com.cl.jhws2.utils.GAlHttp;
import com.cl.jhws2.utils.HttpResponseListener;
import com.cl.jhws2.utils.ProtocolCommands;
import com.cl.jhws2.utils.ToastUtils;
import com.quamevia.commons.device.GsonHelper;

import org.apache.http.Header;

/**
 * 报警类型设置
 */
public class ActivityAlarmReceiveType extends BaseSwipeBackActivity {
	private RelativeLayout netLayout = null;
	private RelativeLayout smsLayout = null;
	private ImageView netSmsSelected = null;
	private ImageView netSelected = null;
	private ImageView smsSelected = null;
	Context context3 = null;
	
	/**
	 * Index i stands for type i + 1. After updateSelection with a type from 1 to 3, exactly one
	 * entry is true.
	 */
	Boolean[] selectedFlags = new Boolean[] {false, false, false};

	/**
	 * The header uses the SETTING module and the notification-type-set command. The posted body
	 * comes from ProtocolCommands.batterySms with the same type.
	 */
	final void sendReceiveType(final int type) {
		RequestHeader header = new RequestHeader(context3, ModuleType.SETTING, CommandCode.SETTING_NOTIFICATION_TYPE_SET);
		CodeRequest codeRequest = new CodeRequest(type, header);
		GAlHttp glHttp = new GAlHttp(getString(R.string.url_setting_manager), codeRequest);
		String prot = ProtocolCommands.batterySms(type);
		glHttp.post(context3, prot, new HttpResponseListener() {
			@Override
			public void onSuccess(String response) {
				try{
					OnlyMsgIdResp data = GsonHelper.fromJson(response, OnlyMsgIdResp.class);
					// State 1 means success. Any other state, a parse exception or an HTTP failure
					// all end in the same failure toast and leave the selection unchanged.
					if (1 == data.getState()) {
						returnResult(type);
						updateSelection(type);
						AppPreferences.getInstance().setRemindSendSms(true).commit();
						// The cached config is updated only when it has been loaded.
						if (GalbsAllData.getAppConfig() != null) {
							GalbsAllData.getAppConfig().msgRecType = type;
						}
					}else {
						ToastUtils.showText(context3, "切换失败");
					}
				}catch(Exception e){
					ToastUtils.showText(context3, "切换失败");
				}
			}
			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				ToastUtils.showText(context3, "切换失败");
			}
		});
	}

	/**
	 * 更新选中项
	 */
	final void updateSelection(int type) {
		// All flags and icons are reset before marking one. Example: type 2 leaves flags [false,
		// true, false] with only netSelected showing the selected icon. A type outside 1 to 3
		// leaves nothing selected.
		for (int i=0; i<selectedFlags.length; ++i) selectedFlags[i] = false;
		netSmsSelected.setImageResource(R.drawable.unselected);
		netSelected.setImageResource(R.drawable.unselected);
		smsSelected.setImageResource(R.drawable.unselected);
		if (1 == type) {
			netSmsSelected.setImageResource(R.drawable.selected);
			selectedFlags[0] = true;
		}
		if (2 == type) {
			netSelected.setImageResource(R.drawable.selected);
			selectedFlags[1] = true;
		}
		if (3 == type) {
			smsSelected.setImageResource(R.drawable.selected);
			selectedFlags[2] = true;
		}
	}

	/**
	 * 返回值到上层activity
	 */
	final void returnResult(int type) {
		// setResult only stores the result until the activity finishes. Each later call overwrites
		// it, so the caller gets the last confirmed type.
		Intent intent = new Intent();
		intent.putExtra("ALARM_RECEIVE_TYPE_SET", type);
		ActivityAlarmReceiveType.this.setResult(Activity.RESULT_OK, intent);
	}

	private void initViews() {
		Intent intent = getIntent();
		final int type = intent.getIntExtra("ALARM_RECEIVE_TYPE_SET",
				1);
		netSmsSelected = (ImageView)this.findViewById(R.id.net_sms_selected);
		netSmsSelected.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Tapping the option that is already selected sends nothing.
				if (selectedFlags[0] == false) {
					sendReceiveType(1);
				}
			}
		});

		netSelected = (ImageView)this.findViewById(R.id.net_selected);
		netSelected.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (selectedFlags[1] == false) {
					sendReceiveType(2);
				}
			}
		});
	
		smsSelected = (ImageView)this.findViewById(R.id.sms_selected);
		smsSelected.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (selectedFlags[2] == false) {
					sendReceiveType(3);
				}
			}
		});
		
		updateSelection(type);
		// Storing the starting type as the result means the caller gets a valid value even if the
		// user leaves without changing anything.
		returnResult(type);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context3 = this;
		setContentView(R.layout.activity_alarm_type_set);

		initViews();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}
}
