/*
 * Shows, read-only, which device features one power mode turns on. loadConfigAndDisable reads the
 * PowerModeCfg from the intent and the device's four capability flags from
 * GalbsAllData.getHdConfig(), disabling the rows the device lacks. applyPowerMode then marks
 * enabled switches and sets the title and hint from the "POWER_TYPE" extra. The capability fields
 * and config set in the first step are read in the second, so the two calls must stay in that
 * order.
 */
package com.cl.jhws2.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cl.jhws2.R;
import com.cl.jhws2.base.BaseSwipeBackActivity;
import com.cl.jhws2.entity.GalbsAllData;
import com.cl.jhws2.entity.PowerModeCfg;

/**
 * 显示用户选择的省电模式信息
 */
public class ActivityPowerMode extends BaseSwipeBackActivity {
	// 关联activity上下文内容
	private Context context = null;
	
	// 是否开启体温监护
	private int temperatureGuard = 0;
	
	// 是否开启血压监护
	private int bloodGuard = 0;
	
	// 是否开启计步器运动
	private int pedometerGuard = 0;
	
	// 是否开启防跌倒告警
	private int fallGuard = 0;
	
	// 省电模式配置信息
	private PowerModeCfg powerModeCfg = null;
	
	// 显示省电模式的开启状态
	private void showOn(TextView tView){
		// A null view is skipped instead of throwing.
		if(tView != null){
			tView.setText(R.string.on);
			tView.setTextColor(getResources().getColor(R.color.app_main_color));
		}
	}
	
	// 从Intent中获取数据，并判断是否能进行相应操作是否显示
	private void loadConfigAndDisable(){
		Intent powerIntent = getIntent();
		powerModeCfg = (PowerModeCfg) powerIntent.getSerializableExtra("PowerModeCfg");
		temperatureGuard = GalbsAllData.getHdConfig().twjk;
		// A capability of 0 disables the row, its label and its switch text together; the same
		// holds for each feature below.
		if(0 == temperatureGuard){
			((RelativeLayout)findViewById(R.id.RL_guard_temperature)).setEnabled(false);
			((TextView)findViewById(R.id.TV_guard_temperature)).setEnabled(false);
			((TextView)findViewById(R.id.guard_temperature_switch)).setEnabled(false);
		}
		bloodGuard = GalbsAllData.getHdConfig().xyjk;
		if(0 == bloodGuard){
			((RelativeLayout)findViewById(R.id.RL_guard_blood)).setEnabled(false);
			((TextView)findViewById(R.id.TV_guard_blood)).setEnabled(false);
			((TextView)findViewById(R.id.guard_blood_switch)).setEnabled(false);
		}
		pedometerGuard = GalbsAllData.getHdConfig().ydjb;
		if(0 == pedometerGuard){
			((RelativeLayout)findViewById(R.id.RL_sport_pedemoter)).setEnabled(false);
			((TextView)findViewById(R.id.TV_sport_pedemoter)).setEnabled(false);
			((TextView)findViewById(R.id.sport_pedemoter_switch)).setEnabled(false);
		}
		fallGuard = GalbsAllData.getHdConfig().ftbj;
		if(0 == fallGuard){
			((RelativeLayout)findViewById(R.id.RL_fall)).setEnabled(false);
			((TextView)findViewById(R.id.TV_fall)).setEnabled(false);
			((TextView)findViewById(R.id.alarm_fall_against_switch)).setEnabled(false);
		}
	}
	
	// 根据Intent中获取的数据，显示相应的省电模式
	private void applyPowerMode(){
		Intent intent = getIntent();
		
		markEnabledFeatures();
		
		int powerModeType = intent.getIntExtra("POWER_TYPE",
				0);
		// 0 is save, 1 balanced and 2 performance; only 1 and 2 also set the hint text, and any
		// other value sets no title or hint.
		switch (powerModeType) {
		case 0:
			setTitleResId(R.string.mode_power_save);
			break;
		case 1:
			setTitleResId(R.string.mode_power_balance);
			showBalanceHint();
			break;
		case 2:
			setTitleResId(R.string.mode_power_performance);
			showPerformanceHint();
			break;
		default:
			break;
		}
	}
	
	// 显示当前省电模式的相关设备的配置信息
	private void markEnabledFeatures(){
		
		// A switch shows as on only when the device supports the feature and the mode config holds
		// 1; otherwise it keeps its layout text.
		if(fallGuard != 0 && 1 == powerModeCfg.falloff){
			showOn((TextView)findViewById(R.id.alarm_fall_against_switch));
		}
		
		if(bloodGuard != 0 && 1 == powerModeCfg.bloodp){
			showOn((TextView)findViewById(R.id.guard_blood_switch));
		}
		
		if(temperatureGuard != 0 && 1 == powerModeCfg.bodyTemp){
			showOn((TextView)findViewById(R.id.guard_temperature_switch));
		}
		
		// Here the capability must be exactly 1, while the checks above accept any nonzero value.
		if(1 == powerModeCfg.odograph && 1 == pedometerGuard){
			showOn((TextView)findViewById(R.id.sport_pedemoter_switch));
		}
		
		// Time sync and the low-battery alarm depend on the config alone, with no capability
		// check.
		if(1 == powerModeCfg.syncTime){
			showOn((TextView)findViewById(R.id.syn_time_switch));
		}
		
		if (1 == powerModeCfg.batAlarm) {
			showOn((TextView) findViewById(R.id.alarm_power_low_switch));
		}
	}
	
	// 均衡模式下的说明信息
	private void showBalanceHint() {
		((TextView) findViewById(R.id.mode_hint))
				.setText(R.string.mode_power_balance_hint);
	}

	// 性能模式下的说明信息
	private void showPerformanceHint() {
		((TextView) findViewById(R.id.mode_hint))
				.setText(R.string.mode_power_performance_hint);
	}
	
	// 创建Activity，相关信息初始化
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		context = this;
		
		setContentView(R.layout.activity_power_mode_save);
		
		// Must run before applyPowerMode, which reads powerModeCfg and the capability fields this
		// sets.
		loadConfigAndDisable();
		
		applyPowerMode();
	}

	
	@Override
	protected void onStart() {
		super.onStart();
	}
}
