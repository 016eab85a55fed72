/*
 * Lets the user switch pedometer data collection on or off and pick a collecting interval of 5, 10
 * or 15, starting from an InquiryPedemoterCfgRsp passed in the intent under "pedemoter_set".
 * initViews wires three interval icons and, through initSwitch, the switch view, then draws the
 * starting state. Each tap goes through postSetting, which posts a HEALTH_PEDOMETER_SWITCH packet
 * and changes the switch graphic or the selected icon only after a reply with state 1. The
 * switchState, interval and periodSelected fields are shared between the click handlers and that
 * response callback.
 */
package com.cl.jhws2.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cl.jhws2.R;
import com.cl.jhws2.base.BaseSwipeBackActivity;
import com.cl.jhws2.entity.GalbsAllData;
import com.cl.jhws2.entity.InquiryPedemoterCfgRsp;
import com.cl.jhws2.entity.OnlyMsgIdResp;
import com.cl.jhws2.packet.CommandCode;
import com.cl.jhws2.packet.ModuleType;
import com.cl.jhws2.packet.RequestHeader;
import com.cl.jhws2.packet.TimePacket;
import com.cl.jhws2.utils.AppPreferences;
import com.cl.jhws2.utils.GAlHttp;
import com.cl.jhws2.utils.HttpResponseListener;
import com.cl.jhws2.utils.ProtocolCommands;
import com.cl.jhws2.utils.ToastUtils;
import com.quamevia.commons.device.GsonHelper;

import org.apache.http.Header;

/**
 * Configuration of status,intervals of pedometer device.
 */
public class ActivityPedemoterSet extends BaseSwipeBackActivity {
	/**
	 * Set to this activity in onCreate and used for toasts and requests, so it is null before
	 * onCreate runs.
	 */
	Context context10 = null;
	private RelativeLayout topLayout = null;
	private RelativeLayout middleLayout = null;
	private RelativeLayout bottomLayout = null;

	private TextView hintText = null;
	private ImageView period5Icon = null;
	private ImageView period10Icon = null;
	private ImageView period15Icon = null;

	/**
	 * One flag per option, in the order 5, 10, 15; updatePeriodSelection leaves exactly one of
	 * them true, and the icon handlers skip posting when their flag is already set.
	 */
	Boolean[] periodSelected = new Boolean[] { false, false, false };

	// Configuration
	private InquiryPedemoterCfgRsp config = null;

	/**
	 * A switchState of 1 means collecting is on and any other value means off; interval holds the
	 * last chosen value and is read again by the success callback.
	 */
	int switchState = 0;
	int interval = 0;

	/**
	 * Send the command that stop/start/set interval for pedometer collecting
	 * data
	 * 
	 * @param type 1 to start, 2 to stop, 3 to set the interval
	 * @param value the collecting interval
	 */
	private void postSetting(final int type, int value) {
		// When the guide is disabled only a hint toast is shown and nothing is posted.
		if (!AppPreferences.getInstance().isGuideEnabled()) {
			ToastUtils.showToast(context10, R.string.not_main_guaridan_hint);
		} else {
			RequestHeader header = new RequestHeader(context10,ModuleType.HEALTH,
					CommandCode.HEALTH_PEDOMETER_SWITCH);
			TimePacket packet = new TimePacket(type, value, header);
			GAlHttp ah = new GAlHttp(
					getString(R.string.url_health_manager), packet);
			// The command string is picked by type, and a type outside 1 to 3 leaves it empty.
			String req_cmd = "";
			if (type == 3) {
				req_cmd = ProtocolCommands
						.replyPingAck(String.valueOf(value));
			} else {
				if (type == 2) {
					req_cmd = ProtocolCommands.pingCommand();
				} else {
					if (type == 1) {
						req_cmd = ProtocolCommands.replyPing(String
								.valueOf(value));
					}
				}
			}
			ah.post(context10, req_cmd, new HttpResponseListener() {

				@Override
				public void onFailure(int statusCode, Header[] headers,
						String responseString, Throwable throwable) {
					ToastUtils.showText(context10, "切换失败");
				}

				@Override
				public void onSuccess(String content) {
					try {
						OnlyMsgIdResp notify = GsonHelper.fromJson(content,
								OnlyMsgIdResp.class);
						// A state of 1 is taken as accepted; any other state, or a parse failure
						// caught below, shows the failure text and leaves the view unchanged.
						if (1 == notify.getState()) {
							if (1 == type || 2 == type) {// Stop / start
								toggleSwitch();
							} else {
								if (3 == type) {// Set interval for collecting
												// data
									updatePeriodSelection(interval);
								}
							}
						} else {
							ToastUtils.showText(context10, "切换失败");
						}
					} catch (Exception e) {
						ToastUtils.showText(context10, "切换失败");
					}
				}
			});
		}
	}

	/**
	 * Clears every flag and icon first, then marks one option; any period other than 10 or 15
	 * falls back to 5, so a period of 20 or 0 selects the first icon.
	 */
	final void updatePeriodSelection(int period) {
		for (int i = 0; i < periodSelected.length; i++) {
			periodSelected[i] = false;
		}
		period15Icon.setImageResource(R.drawable.unselected);
		period10Icon.setImageResource(R.drawable.unselected);
		period5Icon.setImageResource(R.drawable.unselected);
		if (5 == period) {
			period5Icon.setImageResource(R.drawable.selected);
			periodSelected[0] = true;
		} else {
			if (10 == period) {
				period10Icon.setImageResource(R.drawable.selected);
				periodSelected[1] = true;
			} else if (15 == period) {
				period15Icon.setImageResource(R.drawable.selected);
				periodSelected[2] = true;
			} else {
				period5Icon.setImageResource(R.drawable.selected);
				periodSelected[0] = true;
			}
		}
	}

	private void initSwitch() {
		switchState = config.getSwitch();
		// A zero interval in the device config falls back to the app-wide odograph_Interval, and a
		// zero there falls back to 5; config 0 and app value 10 gives 10.
		if(config.getInterval()==0){
			interval = GalbsAllData.getAppConfig().odograph_Interval;
			if (0 == interval) {
				interval = 5;
			}			
		}else{
			interval = config.getInterval();
		}					

		if (1 == switchState) {
			operationView.setBackgroundResource(R.drawable.switch_on);
		} else {
			operationView.setBackgroundResource(R.drawable.switch_off);
		}

		// The click posts the opposite command (2 to stop when on, 1 to start when off), and
		// switchState flips only later in toggleSwitch after a successful reply.
		operationView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (1 == switchState) {
					postSetting(2, interval);
				} else {
					postSetting(1, interval);
				}
			}
		});
	}

	final void toggleSwitch() {
		if (1 == switchState) {
			operationView.setBackgroundResource(R.drawable.switch_off);
			switchState = 0;
		} else {
			operationView.setBackgroundResource(R.drawable.switch_on);
			switchState = 1;
		}
	}

	private void initViews() {
		hintText = (TextView) findViewById(R.id.hint);
		hintText.setText(R.string.set_pedemote_period);
		period5Icon = (ImageView) findViewById(R.id.selected1);
		period5Icon.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!periodSelected[0]) {
					interval = 5;
					postSetting(3, interval);
				}
			}
		});
		period10Icon = (ImageView) findViewById(R.id.selected2);
		period10Icon.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!periodSelected[1]) {
					interval = 10;
					postSetting(3, interval);
				}
			}
		});
		period15Icon = (ImageView) findViewById(R.id.selected3);
		period15Icon.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!periodSelected[2]) {
					interval = 15;
					postSetting(3, interval);
				}
			}
		});

		// initSwitch must run before updatePeriodSelection because it sets interval, and the icons
		// must already be found because updatePeriodSelection changes them.
		initSwitch();
		updatePeriodSelection(interval);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context10 = this;
		setContentView(R.layout.activity_blood_set);
		Intent intent = getIntent();
		// The config is read before initViews because initSwitch reads it.
		if (intent != null) {
			config = (InquiryPedemoterCfgRsp) intent
					.getSerializableExtra("pedemoter_set");
		}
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
