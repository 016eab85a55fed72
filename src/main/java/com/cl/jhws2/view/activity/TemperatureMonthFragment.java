/*
 * Shows temperature peaks for seven month columns with summary text. onCreateView inflates the
 * layout hidden and calls HourlyTemperatureFragment.requestTemperature with type 3 for the current
 * time. Every callback path ends in showData, where null means no usable data. showData reveals
 * the content, builds a header grid from WeekDateAdapter2, and fills the temperatures list by
 * matching each item's month to a column label. Only then does it pass that list to
 * WeeklyTemperatureFragment.drawChart.
 */
package com.cl.jhws2.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cl.jhws2.R;
import com.cl.jhws2.base.ActivityAwareFragment;
import com.cl.jhws2.entity.InquiryTPTDataResp;
import com.cl.jhws2.utils.ToastUtils;
import com.cl.jhws2.view.adapter.WeekDateAdapter2;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class TemperatureMonthFragment extends ActivityAwareFragment{
	
	private View rootView = null;
	private GridView gridView = null;//横向表格
	private GridView secondGridView = null;
	private TextView titleView = null;//统计标题
	private TextView peakValueView = null;//峰值区间
	private TextView newValueView = null;//最新值
	private TextView dateView = null;//最新值所在日期
	private TextView periodPeakView = null;
	List<Double> temperatures= new ArrayList<Double>();
	private int columnCount = 0;
    Activity hostActivity;
	
	
	private void initGrid(View view){
		gridView = (GridView) view.findViewById(R.id.grid);
		LinearLayout.LayoutParams param=(LinearLayout.LayoutParams) gridView.getLayoutParams();
		param.leftMargin = 50;
		gridView.setLayoutParams(param);
		// fillData builds a second WeekDateAdapter2 with the same argument and uses its labels to
		// place readings into these seven columns.
		WeekDateAdapter2 adapter = new WeekDateAdapter2(hostActivity,0);
		columnCount = adapter.getSelectedIndex();
		gridView.setAdapter(adapter);
		gridView.setNumColumns(7);
		gridView.setGravity(Gravity.TOP);
		gridView.setSelection(0);
	}
	
	private void setLayoutVisible(View view,boolean vis){
		LinearLayout lay=(LinearLayout) view.findViewById(R.id.la1);
		if (vis)
			lay.setVisibility(View.VISIBLE);
		else
			lay.setVisibility(View.GONE);
	}
	
	private void showData(InquiryTPTDataResp result) {
		setLayoutVisible(rootView, true);
		initGrid(rootView);
		fillData(result);
		WeeklyTemperatureFragment.drawChart(hostActivity, rootView, temperatures,false);
	}
	
	private void fillData(InquiryTPTDataResp result) {
		// Reset to seven values of -20.0, one per column, so any higher reading replaces its
		// column's start value and months without readings stay at -20.0.
		temperatures.clear();
		for (int i=0;i<7;i++){
			temperatures.add(-20.0);
		}
		titleView = (TextView) rootView.findViewById(R.id.TV_title);
		peakValueView = (TextView) rootView.findViewById(R.id.TV_peak_value);
		newValueView = (TextView) rootView.findViewById(R.id.TV_new_value);
		dateView = (TextView) rootView.findViewById(R.id.TV_date);
		periodPeakView = (TextView) rootView.findViewById(R.id.TV_peroid_peak_value);
		String maxTime="";
		if (result != null){
			titleView.setText("体温");
			int num= result.getItems().size();
			WeekDateAdapter2 adapter = new WeekDateAdapter2(hostActivity,0);
			String[] months=adapter.getMonthLabels();
				// At most eight items are read, since i runs from 0 up to 7.
				for(int i=0;i< num && i<= 7;i++){
					// mon is the MM field of a time in the form yyyy-MM-dd HH:mm.
					String mon=result.getItems().get(i).getTime().split(" ")[0].split("-")[1];
					// Lexicographic comparison finds the latest time only while all times share
					// the same fixed-width layout.
					if (maxTime.compareTo(result.getItems().get(i).getTime())<0){
						maxTime=result.getItems().get(i).getTime();
					}
					//按月份取每列的最大值
					for (int j=0;j<7;j++){
						// A label such as 7月 loses its 月 and matches when mon contains 7, so 07
						// matches. break keeps the first matching column, and getMonthLabels must
						// return at least seven labels.
						if (mon.contains(months[j].replace("月", ""))) {
							// Each column keeps the largest maxValue among its readings.
							if (temperatures.get(j)<result.getItems().get(i).getMaxValue())
								temperatures.set(j, result.getItems().get(i).getMaxValue());
							break;
						}
					}
				}
			
			double minValue = result.getMinValue();
			double maxValue = result.getMaxValue();
			// Uses the response's overall extremes rather than the column peaks.
			peakValueView.setText("最小值:"+String.valueOf(minValue)+"℃;最大值:"+String.valueOf(maxValue)+"℃");
			newValueView.setText(String.valueOf(result.getMaxValue())+"℃");
			dateView = (TextView) rootView.findViewById(R.id.TV_date);
			dateView.setText(maxTime);
			periodPeakView.setText(String.valueOf(result.getMaxValue())+"℃");
		} else {
			titleView.setText("体温");
			peakValueView.setText("最小值:0℃;最大值:0℃");
			newValueView.setText("0℃");
			dateView.setText("今天:");
			periodPeakView.setText("0℃");
		}
	}

	
	
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
    	hostActivity = this.getActivity();
    	rootView = inflater.inflate(R.layout.temperature,container, false);
    	setLayoutVisible(rootView, false);
    	SimpleDateFormat sdf = new SimpleDateFormat( "yyyy-MM-dd HH:mm");//设置格式     
    	String currentDay=sdf.format(new Date());         
    	
    	HourlyTemperatureFragment.requestTemperature(3, "", currentDay, hostActivity, new TemperatureCallback(){
        	
    		@Override
    		public void onError(int status, Throwable error) {
    			ToastUtils.showToast(hostActivity,R.string.network_exception);
    			showData(null);
    		}

    		@Override
    		public void onSuccess(InquiryTPTDataResp result) {
    			// Only state 1 with items shows real data; other cases show a toast and fall back
    			// to the placeholders.
    			if (1==result.getState()){
    				if(result.getItems().size()>0){
    					showData(result);
    				}else{
    					ToastUtils.showText(hostActivity,"没有有效体温数据");
    					showData(null);
    				}
    			}else{
    				ToastUtils.showText(hostActivity,"获取体温数据失败");
    				showData(null);
    			}
    		}
    	});
    	return rootView;
    }
    
    @Override
    public void onHiddenChanged(boolean hidden) {
	    super.onHiddenChanged(hidden);
	}
    
    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
