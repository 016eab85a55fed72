/*
 * Shows a week of blood pressure and heart rate readings. On view creation it requests data
 * through BloodPressureFragment.requestBloodData, and every outcome of that request ends in
 * showData; null stands for a failed request, a state other than 1, or an empty item list.
 * showData reveals the two detail layouts and rebuilds the two 7-column week grids. It then lets
 * fillViews turn the response into four 7-slot per-day lists plus summary text, and hands those
 * lists to BloodFragment to draw both charts. The static handler lets other code trigger a reload
 * by sending a message whose what equals refreshWhat.
 */
package com.cl.jhws2.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cl.jhws2.R;
import com.cl.jhws2.base.ActivityAwareFragment;
import com.cl.jhws2.entity.InquiryBloodDataResp;
import com.cl.jhws2.utils.ToastUtils;
import com.cl.jhws2.view.adapter.WeekDateAdapter2;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class BloodPressureFragment2 extends ActivityAwareFragment {

	/**
	 * Static, so it is shared by all instances. Each onCreateView replaces it with a handler bound
	 * to the newest instance, and it stays null until the first view is created.
	 */
	public static Handler handler = null;
	// 收到该消息时重新请求数据
	public static int refreshWhat = 0;

	Activity hostActivity;

	private View rootView;
	
	private GridView gridView = null;
	private GridView secondGridView = null;
	
	private TextView peakValueView = null;
	private TextView newValueView = null;
	
	private TextView dateView = null;
	private TextView periodPeakView = null;
	
	private TextView titleView = null;
	private TextView secondPeakValueView = null;
	private TextView secondNewValueView = null;
	private TextView secondDateView = null;
	private TextView secondPeriodPeakView = null;

	//周最小血压值，周最大血压值
	List<Integer> dbpList = new ArrayList<Integer>();
	List<Integer> sbpList = new ArrayList<Integer>();
	
	// 周最小心率，周最大心率
	List<Integer> hRateMinList = new ArrayList<Integer>(); 
	List<Integer> hRateMaxList = new ArrayList<Integer>(); 
	
	private int mainColumnCount = 0;
	private int secondColumnCount = 0;

	final void loadData() {

		// Every branch of the callback calls showData, so the hidden layouts become visible even
		// when the request fails; passing null makes fillViews show zeros.
		BloodPressureFragment.requestBloodData(3, "", new SimpleDateFormat(
				"yyyy-MM-dd HH:mm").format(new Date()), hostActivity,
				new BloodDataCallback() {
					@Override
					public void onFailure(int statusCode, Throwable e) {
						showData(null);
						ToastUtils.showToast(hostActivity,R.string.network_exception);
					}
					@Override
					public void onSuccess(InquiryBloodDataResp resp) { // 请求成功
						// A state of 1 counts as success only when at least one item came back;
						// otherwise the zero view is shown with a message.
						if (1 == resp.getState()) {
							if (resp.getItems().size() > 0) {
								showData(resp);
							} else {
								showData(null);
								ToastUtils.showText(hostActivity, "没有有效血压数据");
							}
						} else {
							showData(null);
							ToastUtils.showText(hostActivity, "获取血压数据失败");
						}

					}
				});
	}

	private void initGrids(View convertView) {
		gridView = (GridView) convertView.findViewById(R.id.grid);
		LinearLayout.LayoutParams layoutParams = 
				(android.widget.LinearLayout.LayoutParams) gridView.getLayoutParams();
		// The cast requires the grid's parent to be a LinearLayout, since any other parent type
		// throws ClassCastException here. The margins, 25 here and 20 for the heart rate grid,
		// only shift the columns horizontally.
		layoutParams.leftMargin = 25;
		gridView.setLayoutParams(layoutParams);
		WeekDateAdapter2 gridAdapter = new WeekDateAdapter2(hostActivity, 0);
		mainColumnCount = gridAdapter.getSelectedIndex();
		gridView.setAdapter(gridAdapter);
		gridView.setNumColumns(7);
		gridView.setGravity(Gravity.TOP);
		gridView.setSelection(0);

		//心率
		LinearLayout secondHRateLayout = 
				(LinearLayout) convertView.findViewById(R.id.include2);
		
		// The heart rate section uses the same grid id, so the grid is looked up inside include2;
		// a lookup from the root could return the blood pressure grid instead.
		secondGridView = 
				(GridView) secondHRateLayout.findViewById(R.id.grid);
		LinearLayout.LayoutParams hRateLayoutParams = 
				(android.widget.LinearLayout.LayoutParams) secondGridView.getLayoutParams();
		hRateLayoutParams.leftMargin = 20;
		secondGridView.setLayoutParams(hRateLayoutParams);
		WeekDateAdapter2 secondGridAdapter = new WeekDateAdapter2(hostActivity, 0);
		secondColumnCount = gridAdapter.getSelectedIndex();
		secondGridView.setAdapter(secondGridAdapter);
		secondGridView.setNumColumns(7);
		secondGridView.setGravity(Gravity.TOP);
		secondGridView.setSelection(0);

	}
	
	/**
	 * la1 and la2 are always toggled together. onCreateView hides them, and showData shows them
	 * once any request outcome arrives.
	 */
	private void setLayoutVisible(View contentView,boolean visible) {
		
		// 最小/最大 血压
		LinearLayout secondBloodLayout = 
				(LinearLayout) contentView.findViewById(R.id.la1);
		
		// 最小/最大 心率
		LinearLayout secondLayout = 
				(LinearLayout) contentView.findViewById(R.id.la2);
		
		if(visible) {
			secondBloodLayout.setVisibility(View.VISIBLE);
			secondLayout.setVisibility(View.VISIBLE);
		} else {
			secondBloodLayout.setVisibility(View.GONE);
			secondLayout.setVisibility(View.GONE);
		}
	}


	private void showData(InquiryBloodDataResp resp) {
		// initGrids runs on every call, so each reload creates fresh adapters for both grids.
		setLayoutVisible(rootView,true);
		// 初始化周视图的 GridView
		initGrids(rootView);

		// 填充数据内容
		fillViews(resp);
		// 画血压图
		BloodFragment.drawBloodPressureChart(hostActivity, rootView,dbpList,sbpList,false);
		// 画心率图
		BloodFragment.drawHeartRateChart(hostActivity, rootView,hRateMinList,hRateMaxList,false);
	}

	private void initHandler() {
		// The no-argument Handler binds to the looper of the thread running onCreateView, so
		// handleMessage and the reload it starts run on that thread. Messages with any other what
		// are ignored.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				if (msg.what == refreshWhat) {
					loadData();
				}
			}

		};

	}


	private void fillViews(InquiryBloodDataResp resp) {

		// Each slot starts at -300, which marks a day with no data. The minimum checks test for a
		// negative slot to know it is unset.
		dbpList.clear();
		sbpList.clear();
		hRateMinList.clear();
		hRateMaxList.clear();
		for(int i = 0; i < 7; i++) {
			dbpList.add(-300);
			sbpList.add(-300);
			hRateMinList.add(-300);
			hRateMaxList.add(-300);
		}
		if (resp != null) {
			int len = resp.getItems().size();
			WeekDateAdapter2 gridAdapter = new WeekDateAdapter2(hostActivity, 0);
			String[] dayOfMonth = gridAdapter.getMonthLabels();
			String peakTime = "";
			// At most the first eight items are read, indices 0 through 7.
			for(int index =0 ;index < len && index <= 7 ;index ++) {
				// The time is cut at the first space, then the second dash-separated field is
				// kept: "Y-M-D h:m" gives "Y-M-D" and then "M".
				String blood_time =resp.getItems().get(index).getTime().split(" ")[0];
				// blood_time的格式 “年-月份-天” 。split("-")[1]获取月份。
				String bloodTimeForProcess = blood_time.split("-")[1];
				
				// 记录下最新的一项数据对应的时间
				if(peakTime.compareTo(resp.getItems().get(index).getTime()) < 0){
					peakTime = resp.getItems().get(index).getTime();
				}
				for (int dayIndex = 0; dayIndex < 7&& dayIndex <= 7; dayIndex++) {
				
					// The item goes to the first of the seven grid labels whose text, with 月
					// removed, is contained in the extracted field. The break below stops at that
					// slot, and an item matching no label changes no slot.
					if(bloodTimeForProcess.contains(dayOfMonth[dayIndex].replace("月", ""))) {
					
						Integer tempint = dbpList.get(dayIndex);
						// 若未赋值，或者当前数据的最小血压比dbpList对应位置的血压小，则赋值给对应的dbpList
						if (tempint < 0 || tempint > resp.getItems().get(index).getDbpMin()) {
							tempint = resp.getItems().get(index).getDbpMin();
						}
						dbpList.set(dayIndex, tempint);
						
						tempint = sbpList.get(dayIndex);
						// 同理
						if (tempint < resp.getItems().get(index).getSbpMax()) {
							tempint = resp.getItems().get(index).getSbpMax();
						}
						sbpList.set(dayIndex, tempint);
						
						//日期对应到位置确定之后，需要对心率处理
						tempint = hRateMinList.get(dayIndex);
						// 若未赋值，或者当前数据的最小心率比hRateMinList对应位置的心率小，则赋值给对应的hRateMinList
						if (tempint < 0|| tempint > resp.getItems().get(index).getHRateMin()) {
							tempint = resp.getItems().get(index).getHRateMin();
						}
						hRateMinList.set(dayIndex, tempint);
						
						tempint = hRateMaxList.get(dayIndex);
						// 同理
						if (tempint < resp.getItems().get(index).getHRateMax()) {
							tempint = resp.getItems().get(index).getHRateMax();
						}
						hRateMaxList.set(dayIndex, tempint);
						
						break;
					 
					}
				}
				
			}
			
			// Summary text comes from the response totals, not from the per-day lists, so it also
			// reflects items that matched no day slot.
			int dbpMin = resp.getDbpMin();
			int sbpMax = resp.getSbpMax();
			
			// 峰值显示
			peakValueView = (TextView) rootView.findViewById(R.id.TV_peak_value);
			peakValueView.setText("最小值:" + String.valueOf(dbpMin)
					+ ";最大值:" + String.valueOf(sbpMax));
					
			// 最新值显示
			newValueView = (TextView) rootView.findViewById(R.id.TV_new_value);
			
			int dbp_now = resp.getNowdbp();
			int sbp_now = resp.getNowsbp();
			
			newValueView.setText(new StringBuilder(
					String.valueOf(dbp_now)).append("/")
					.append(String.valueOf(sbp_now)).toString());
					
			// 日期显示
			dateView = (TextView) rootView.findViewById(R.id.TV_date);
			// Both date views show the latest item time found in the loop, or the empty string if
			// every item time was empty.
			dateView.setText(peakTime);
					
			// 周期峰值显示
			periodPeakView = (TextView) rootView.findViewById(R.id.TV_peroid_peak_value);
			periodPeakView.setText(String.valueOf(resp.getSbpMax()));
			
			//心率布局
			LinearLayout secondHRateLayout = 
					(LinearLayout) rootView.findViewById(R.id.include2);

			//标题
			titleView = (TextView) secondHRateLayout.findViewById(R.id.TV_title);
			// The heart rate section shares the blood pressure layout, so its title is overwritten
			// here on every fill.
			titleView.setText("心率");

			// 峰值显示
			secondPeakValueView = (TextView) secondHRateLayout.findViewById(R.id.TV_peak_value);
			secondPeakValueView.setText("最小值:"+resp.getHRateMin()+"次/分;"+
					"最大值" + resp.getHRateMax() + "次/分");

			// 最新值显示
			secondNewValueView = (TextView) secondHRateLayout.findViewById(R.id.TV_new_value);
			secondNewValueView.setText(resp.getNowhRate() + "次/分" );

			// 日期显示
			secondDateView = (TextView) secondHRateLayout.findViewById(R.id.TV_date);
			secondDateView.setText(peakTime);

			// 周期峰值显示
			secondPeriodPeakView = 
					(TextView) secondHRateLayout.findViewById(R.id.TV_peroid_peak_value);
			secondPeriodPeakView.setText(String.valueOf(resp.getHRateMax()));
			
		} else {
			// 峰值显示
			peakValueView = (TextView) rootView.findViewById(R.id.TV_peak_value);
			// With no response, the summary views show 0 and the per-day lists keep their -300
			// markers, which still go to the charts.
			peakValueView.setText("最小值:" + "0"
					+ ";最大值:" + "0");
			
			// 最新值显示
			newValueView = (TextView) rootView.findViewById(R.id.TV_new_value);
					
			int dbp_now = 0;
			int sbp_now = 0;
			
			newValueView.setText(new StringBuilder(
					String.valueOf(dbp_now)).append("/")
					.append(String.valueOf(sbp_now)).toString());
			
			// 日期显示
			dateView = (TextView) rootView.findViewById(R.id.TV_date);
			dateView.setText("");
			
			// 周期峰值显示
			periodPeakView = (TextView) rootView.findViewById(R.id.TV_peroid_peak_value);
			periodPeakView.setText(String.valueOf(0));
			
			//心率布局
			LinearLayout secondHRateLayout = 
					(LinearLayout) rootView.findViewById(R.id.include2);

			//标题
			titleView = (TextView) secondHRateLayout.findViewById(R.id.TV_title);
			titleView.setText("心率");

			// 峰值显示
			secondPeakValueView = (TextView) secondHRateLayout.findViewById(R.id.TV_peak_value);
			secondPeakValueView.setText("最小值:"+0 + "次/分;"+
					"最大值:"+0+"次/分");

			// 最新值显示
			secondNewValueView = (TextView) secondHRateLayout.findViewById(R.id.TV_new_value);
			secondNewValueView.setText(0 + "次/分" );

			// 日期显示
			secondDateView = (TextView) secondHRateLayout.findViewById(R.id.TV_date);

			// 周期峰值显示
			secondPeriodPeakView = 
					(TextView) secondHRateLayout.findViewById(R.id.TV_peroid_peak_value);
			secondPeriodPeakView.setText(String.valueOf(0));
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

		// Must be assigned before loadData, since the request and the toasts in its callbacks use
		// it.
		hostActivity = getActivity();

		// Assigned before loadData because showData, run from the callback, reads rootView.
		rootView = inflater.inflate(R.layout.blood, container, false);
		
		setLayoutVisible(rootView,false);

		this.loadData();

		// Runs after the request has started, so the static handler for this instance exists only
		// from this point on.
		this.initHandler();

		return rootView;
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);

	}

	@Override
	public void onResume() {
		super.onResume();
	}

}
