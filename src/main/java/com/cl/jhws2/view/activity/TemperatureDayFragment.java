/*
 * Shows a seven-column temperature chart with summary text. onCreateView inflates the layout with
 * its content hidden, formats the current time as yyyy-MM-dd HH:mm, and calls
 * HourlyTemperatureFragment.requestTemperature with type 2. Each callback path ends in showData,
 * where null stands for no usable data. showData reveals the content, builds the header grid,
 * fills the shared temperatures list with one peak per column, and only then hands that list to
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
import com.cl.jhws2.view.adapter.WeekMonthAdapter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class TemperatureDayFragment extends ActivityAwareFragment{
	
	private View rootView = null;
	private GridView gridView = null;
	private GridView secondGridView = null;
	private TextView titleView = null;
	private TextView peakValueView = null;
	private TextView newValueView = null;
	private TextView dateView = null;
	private TextView periodPeakView = null;
	List<Double> temperatures= new ArrayList<Double>();
	private int columnCount = 0;
	Activity hostActivity;
	
	private void initGrid(View view){
		gridView = (GridView) view.findViewById(R.id.grid);
		LinearLayout.LayoutParams param=(LinearLayout.LayoutParams) gridView.getLayoutParams();
		// Sets a fixed 50-pixel left margin on the grid's existing params; the cast requires those
		// params to be LinearLayout.LayoutParams.
		param.leftMargin = 50;
		gridView.setLayoutParams(param);
		WeekMonthAdapter adapter = new WeekMonthAdapter(hostActivity,0);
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
		// Every column starts at -20.0, so any higher reading replaces it, and a column with no
		// readings keeps -20.0.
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
		double maxValue = 0.0;
		double minValue = 0.0;
		if (result != null){
			titleView.setText("体温");
			int num= result.getItems().size();
			WeekMonthAdapter adapter = new WeekMonthAdapter(hostActivity,0);
			String[] days=adapter.getDays();
			String[] months= adapter.getMonths();
				// Reads at most the first eight items, since i runs from 0 up to 7.
				for(int i=0;i< num && i<= 7;i++){
					String dtm=result.getItems().get(i).getTime();
					// For a time in the form yyyy-MM-dd HH:mm, the date part is split on dashes:
					// mon is the MM field and day is the dd field.
					String day=dtm.split(" ")[0].split("-")[2];
					String mon=dtm.split(" ")[0].split("-")[1];
					// String comparison keeps the latest time only while all times share one
					// fixed-width layout, as yyyy-MM-dd HH:mm does.
					maxTime=maxTime.compareTo(result.getItems().get(i).getTime())<0?result.getItems().get(i).getTime():maxTime;
					//按列的日期区间取每列的最大值
					for (int j=1;j<8;j++){
						if (!mon.contains(months[j].subSequence(0, 2)))
							continue;
						// Because of the second alternative, a column matches whenever its month
						// prefix is in mon and day is at most days[j], and the first such j wins.
						// For example, with days[0..2] of 10, 17 and 24 and a day of 15, j = 1
						// matches and column 0 is raised.
						if (((Integer.valueOf(day)>Integer.valueOf(days[j-1])) && (Integer.valueOf(day)<=Integer.valueOf(days[j])) )
							||Integer.valueOf(day)<=Integer.valueOf(days[j])	){
							if (temperatures.get(j-1)<result.getItems().get(i).getMaxValue())
								temperatures.set(j-1, result.getItems().get(i).getMaxValue());
							break;
						}					
					}
					// A second pass handles a month change: column k takes the reading when mon
					// holds column k's month, day is after days[k], and the next column's month
					// prefix compares greater.
					for (int k=0;k<7;k++){
						String catMon= months[k].subSequence(0, 2).toString();
						String nextMon= months[k+1].subSequence(0, 2).toString();
						if (mon.contains(catMon) && Integer.valueOf(day)>Integer.valueOf(days[k]) && nextMon.compareTo(catMon)>0){
							if (temperatures.get(k)<result.getItems().get(i).getMaxValue())
								temperatures.set(k, result.getItems().get(i).getMaxValue());
							break;
						}
					}
				}
			
			minValue = result.getMinValue();
			maxValue = result.getMaxValue();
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
    	SimpleDateFormat sdf =   new SimpleDateFormat( "yyyy-MM-dd HH:mm");//设置格式     
    	String currentDay=sdf.format(new Date());    
    	
    	HourlyTemperatureFragment.requestTemperature(2, "", currentDay, hostActivity, new TemperatureCallback(){
        	
    		@Override
    		public void onError(int status, Throwable error) {
    			ToastUtils.showToast(hostActivity,R.string.network_exception);
    			showData(null);
    		}

    		@Override
    		public void onSuccess(InquiryTPTDataResp result) {
    			// State 1 with at least one item is the only path to real data; an empty list or
    			// any other state shows a toast and the zero placeholders.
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
