/*
 * Shows a seven-column week view of blood pressure and heart rate inside a fragment. onCreateView
 * inflates the layout with its data sections hidden, then loadData requests readings up to the
 * current minute. Every outcome of the callback goes through showBloodData, which reveals the
 * sections, rebuilds both grids, folds the readings into seven per-column buckets in fillBloodData
 * and hands the four bucket lists to the chart drawers in BloodFragment. A failed or empty
 * response is drawn the same way, with all buckets empty and zeros in the text fields. A static
 * Handler lets a message whose what equals refreshMessage start a fresh load.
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
import com.cl.jhws2.entity.InquiryBloodDataResp.BloodInfo;
import com.cl.jhws2.utils.ToastUtils;
import com.cl.jhws2.view.adapter.WeekMonthAdapter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class BloodPressureFragment3 extends ActivityAwareFragment  {
	private View rootView;
    Activity hostActivity=null;
	private GridView gridView = null;
	private GridView gridView2 = null;
	private TextView peakValueView = null;
	private TextView newValueView = null;
	private TextView dateView = null;
	private TextView peakPeriodView = null;
	
	private TextView titleView = null;
	private TextView hRatePeakValueView = null;
	private TextView hRateNewValueView = null;
	private TextView hRateDateView = null;
	private TextView hRatePeriodPeakView = null;
	
	/**
	 * fillBloodData rebuilds all four lists as exactly seven entries, one per grid column, with
	 * -300 meaning the column has no reading; the chart drawers receive them as they are.
	 */
	List<Integer> dbpList = new ArrayList<Integer>(); // 舒张压列表
	List<Integer> sbpList = new ArrayList<Integer>(); // 收缩压列表
	List<Integer> hRateMinList = new ArrayList<Integer>(); // 心率列表
	List<Integer> hRateMaxList = new ArrayList<Integer>(); // 心率列表

	private int itemCount = 0;
	private int itemCount2 = 0;
	
	/**
	 * Static, so it is replaced by whichever instance ran onCreateView last; refreshMessage is 0,
	 * the what value that triggers a reload.
	 */
	public static Handler handler = null;
	public static int refreshMessage = 0;

	// 请求截至当前时间的血压数据
	final void loadData() {
		// 获取数据
		long currentTime = System.currentTimeMillis(); 
		// The end time has minute precision, and the start argument passed below is empty.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");  
		Date curDate = new Date(currentTime);//获取当前时间       
		String  endtime = formatter.format(curDate); 		
		BloodPressureFragment.requestBloodData(2, "",endtime,hostActivity , new BloodDataCallback() {			
			@Override
			public void onSuccess (InquiryBloodDataResp bloodDataResp) {
                // State 1 with at least one item is the only path that fills real data; any other
                // state, an empty item list or a network failure draws empty buckets and shows a
                // toast.
                if (1 == bloodDataResp.getState()) {
					if (bloodDataResp.getItems().size() > 0) {
						showBloodData(bloodDataResp);
					} else {
						showBloodData(null);
						ToastUtils.showText(hostActivity, "没有有效血压数据");
					}
				} else {
					showBloodData(null);
					ToastUtils.showText(hostActivity, "获取血压数据失败");
				}
			}
				
				@Override
				public void onFailure(int code,Throwable e){	
					showBloodData(null);
					ToastUtils.showToast(hostActivity, R.string.network_exception);
				}
		});
	}

	/**
	 * Builds both grids afresh on each call, with new WeekMonthAdapter instances of seven columns
	 * each. The second grid is looked up through the include2 block because it shares the id grid
	 * with the first one. The margins are raw pixel values, 55 and 50.
	 */
	private void initGrids(View rootView) {
		gridView = (GridView) rootView.findViewById(R.id.grid);
		LinearLayout.LayoutParams gridParameters = (LinearLayout.LayoutParams) gridView
                .getLayoutParams();
		gridParameters.leftMargin = 55;
		gridView.setLayoutParams(gridParameters);
		
		WeekMonthAdapter weekMonthAdapter = new WeekMonthAdapter(hostActivity, 0);	
		 itemCount= weekMonthAdapter.getSelectedIndex();
		 
		gridView.setAdapter(weekMonthAdapter);
		gridView.setNumColumns(7);
		gridView.setGravity(Gravity.TOP);
		gridView.setSelection(0);		
		
		LinearLayout rootView2=(LinearLayout) rootView.findViewById(R.id.include2);
		gridView2 =(GridView) rootView2.findViewById(R.id.grid);
		LinearLayout.LayoutParams gridParameters2 = (LinearLayout.LayoutParams) gridView2
                .getLayoutParams();
		gridParameters2.leftMargin = 50;
		gridView2.setLayoutParams(gridParameters2);
		
		WeekMonthAdapter weekMonthAdapter2 = new WeekMonthAdapter(hostActivity, 0);	
		 itemCount2= weekMonthAdapter.getSelectedIndex();
		 
		gridView2.setAdapter(weekMonthAdapter2);
		gridView2.setNumColumns(7);
		gridView2.setGravity(Gravity.TOP);
		gridView2.setSelection(0);

	}
	

	
	/**
	 * la1 and la2 are hidden by onCreateView until the first response arrives; showBloodData
	 * always passes true, so they are shown even when there is no data.
	 */
	private void setLayoutsVisible(View rootView,boolean isDataExist) {
		LinearLayout layout1 = (LinearLayout) rootView.findViewById(R.id.la1);
		LinearLayout layout2 = (LinearLayout) rootView.findViewById(R.id.la2);
        if (isDataExist){
        	layout1.setVisibility(View.VISIBLE);
        	layout2.setVisibility(View.VISIBLE);
        }
        else{
        	layout1.setVisibility(View.GONE);
        	layout2.setVisibility(View.GONE);
        }
	}
	
	// 若存在数据则显示数据，否则显示空表格
	private void showBloodData(InquiryBloodDataResp bloodDataResp) {		
		// fillBloodData must run before the chart calls because it rebuilds the lists they draw,
		// and the grids are reset first so they match the fresh buckets.
		setLayoutsVisible(rootView,true);
		initGrids(rootView);
		
		fillBloodData(bloodDataResp);
		BloodFragment.drawBloodPressureChart(hostActivity, rootView, dbpList, sbpList, false);
		BloodFragment.drawHeartRateChart(hostActivity, rootView, hRateMinList, hRateMaxList, false);
	}

	/**
	 * Recreated on every onCreateView; the no-argument Handler binds to the calling thread's
	 * Looper, which is the main thread in the fragment lifecycle.
	 */
	private void initHandler(){
		handler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				if (msg.what == refreshMessage) {
					//  处理血压测试结果
					loadData();
				}
			}
		};
	}

	private void fillBloodData(InquiryBloodDataResp bloodDataResp) {
		// Clearing first keeps a repeated load from appending to the previous values.
		dbpList.clear();
		sbpList.clear();
		hRateMinList.clear();
		hRateMaxList.clear();


		// 初始化4个列表
		for (int i = 0; i < 7; i++) {
			// -300 is below any reading, so the max buckets take the first value by plain
			// comparison, while the min buckets test day < 0 to treat it as empty.
			dbpList.add(-300);
			sbpList.add(-300);
			hRateMinList.add(-300);
			hRateMaxList.add(-300);
		}

		// 获取数据
		if (bloodDataResp != null) {
			int itemSize = bloodDataResp.getItems().size();
			WeekMonthAdapter adapter = new WeekMonthAdapter(hostActivity, 0);

			// Indexes up to 7 are read from both label arrays below, so days and months each need
			// at least eight entries.
			String[] days = adapter.getDays();
			String[] months = adapter.getMonths();
			String newTime="";
			

			// Processes at most the first eight items, since k runs from 0 to 7.
			for (int k = 0; k < itemSize && k <= 7; k++) {
				String time = bloodDataResp.getItems().get(k).getTime();
				// The time must hold a date before the first space, split by dashes into parts
				// whose second is the month and third the day; a shorter string throws
				// ArrayIndexOutOfBoundsException, and a non-numeric day makes Integer.valueOf
				// throw NumberFormatException.
				String valueDate = time.split(" ")[0].split("-")[2];
				String valueMonth = time.split(" ")[0].split("-")[1];
				 
				// newTime keeps the greatest time string by string comparison, which matches time
				// order only for fixed-width, zero-padded times.
				if("".equals(newTime)){
					newTime= bloodDataResp.getItems().get(k).getTime();
				}else if(newTime.compareTo(bloodDataResp.getItems().get(k).getTime())<0){
					newTime=bloodDataResp.getItems().get(k).getTime();
				}

				Integer day = null;
				// The second alternative alone accepts any day no later than days[m], so the test
				// reduces to valueDate <= days[m]. The item goes into column m-1 for the first m
				// whose month prefix matches and whose bound is not below the item's day. Example:
				// with matching months, valueDate 12, days[1] 10 and days[2] 14, m=1 fails and m=2
				// stores into column 1.
				for (int m = 1; m < 8; m++) {
					if (valueMonth.contains(months[m].subSequence(0, 2))) {
						if ((Integer.valueOf(valueDate) > Integer
								.valueOf(days[m - 1]) && Integer
								.valueOf(valueDate) <= Integer.valueOf(days[m]))
								|| Integer.valueOf(valueDate) <= Integer
										.valueOf(days[m])) {
							day = dbpList.get(m - 1);
							// Diastolic keeps the lowest dbpMin seen and systolic the highest
							// sbpMax; a column at -300 takes dbpMin 70, a later 65 replaces it, a
							// later 80 does not.
							if (day < 0 || day > bloodDataResp.getItems().get(k).getDbpMin()) {
								day = bloodDataResp.getItems().get(k).getDbpMin();
							}
							dbpList.set(m - 1, day);
							day = sbpList.get(m - 1);
							if (day < bloodDataResp.getItems().get(k).getSbpMax()) {
								day = bloodDataResp.getItems().get(k).getSbpMax();
							}
							sbpList.set(m - 1, day);

							// Heart rate follows the same rule: hRateMin keeps the lowest value,
							// hRateMax the highest.
							day = hRateMinList.get(m - 1);
							if (day < 0 || day > bloodDataResp.getItems().get(k).getHRateMin()) {
								day = bloodDataResp.getItems().get(k).getHRateMin();
							}
							hRateMinList.set(m - 1, day);

							day = hRateMaxList.get(m - 1);
							if (day < bloodDataResp.getItems().get(k).getHRateMax()) {
								day = bloodDataResp.getItems().get(k).getHRateMax();
							}
							hRateMaxList.set(m - 1, day);
							break;
						}
					}
				}

				// A second pass covers a month change between adjacent labels. If the item's month
				// matches column i, its day is after days[i] and the next label's month prefix is
				// greater, the item is merged into column i with the same min/max rules. This pass
				// runs even when the first pass has already placed the item.
				for (int i = 0; i < 7; i++) {
					String lowMonth = (String) months[i].subSequence(0, 2);
					String highMonth = (String) months[i + 1].subSequence(0, 2);

					if (valueMonth.contains(lowMonth)
							&& Integer.valueOf(valueDate) > Integer
									.valueOf(days[i]) && highMonth.compareTo(lowMonth) > 0) {
						day = dbpList.get(i);
						if (day < 0 || day > bloodDataResp.getItems().get(k).getDbpMin()) {
							day = bloodDataResp.getItems().get(k).getDbpMin();
						}
						dbpList.set(i, day);

						day = sbpList.get(i);
						if (day < bloodDataResp.getItems().get(k).getSbpMax()) {
							day = bloodDataResp.getItems().get(k).getSbpMax();
						}
						sbpList.set(i, day);

						day = hRateMinList.get(i);
						if (day < 0 || day > bloodDataResp.getItems().get(k).getHRateMin()) {
							day = bloodDataResp.getItems().get(k).getHRateMin();
						}
						hRateMinList.set(i, day);

						day = hRateMaxList.get(i);
						if (day < bloodDataResp.getItems().get(k).getHRateMax()) {
							day = bloodDataResp.getItems().get(k).getHRateMax();
						}
						hRateMaxList.set(i, day);

						break;
					}
				}
			}
			
			
			
			// The summary texts use the response's overall values rather than the bucket lists;
			// the period peak repeats sbpMax.
			int dbpMin = bloodDataResp.getDbpMin();
			int sbpMax = bloodDataResp.getSbpMax();
			peakValueView = (TextView) rootView.findViewById(R.id.TV_peak_value);
			peakValueView.setText("最小值:" + String.valueOf(dbpMin) + ";最大值:"
					+ String.valueOf(sbpMax));
			newValueView = (TextView) rootView.findViewById(R.id.TV_new_value);
			int nowdbp = bloodDataResp.getNowdbp();
			int nowsbp =bloodDataResp.getNowsbp();
			newValueView.setText(String.valueOf(nowdbp) + "/"
					+ String.valueOf(nowsbp));
			dateView = (TextView) rootView.findViewById(R.id.TV_date);
			dateView.setText(newTime);
			peakPeriodView = (TextView) rootView
					.findViewById(R.id.TV_peroid_peak_value);
			peakPeriodView.setText(String.valueOf(bloodDataResp.getSbpMax()));
			
			// The heart rate block reuses the same view ids inside include2, so its lookups go
			// through that container.
			LinearLayout rootView2 = (LinearLayout) rootView.findViewById(R.id.include2);
			titleView = (TextView) rootView2.findViewById(R.id.TV_title);
			titleView.setText("心率");
			hRatePeakValueView = (TextView) rootView2.findViewById(R.id.TV_peak_value);
			hRatePeakValueView.setText("最小值:"+bloodDataResp.getHRateMin()+"次/分;最大值"
					+bloodDataResp.getHRateMax()+"次/分");
			hRateNewValueView = (TextView) rootView2.findViewById(R.id.TV_new_value);
			hRateNewValueView.setText(bloodDataResp.getNowhRate()+"次/分");
			hRateDateView = (TextView) rootView2.findViewById(R.id.TV_date);
			hRateDateView.setText(newTime);
			hRatePeriodPeakView = (TextView) rootView2.findViewById(R.id.TV_peroid_peak_value);
			hRatePeriodPeakView.setText(String.valueOf(bloodDataResp.getHRateMax()));

		} else {
			// With no response every field shows zero and the dates are blank, while the charts
			// still receive seven -300 entries.
			peakValueView = (TextView) rootView.findViewById(R.id.TV_peak_value);
			peakValueView.setText("最小值:" + String.valueOf(0) + ";最大值:"
					+ String.valueOf(0));
			newValueView = (TextView) rootView.findViewById(R.id.TV_new_value);
			newValueView.setText(String.valueOf(0) + "/"
					+ String.valueOf(0));
			dateView = (TextView) rootView.findViewById(R.id.TV_date);
			dateView.setText("");
			peakPeriodView = (TextView) rootView
					.findViewById(R.id.TV_peroid_peak_value);
			peakPeriodView.setText(String.valueOf(0));
			
			LinearLayout rootView2 = (LinearLayout) rootView.findViewById(R.id.include2);
			titleView = (TextView) rootView2.findViewById(R.id.TV_title);
			titleView.setText("心率");
			hRatePeakValueView = (TextView) rootView2.findViewById(R.id.TV_peak_value);
			hRatePeakValueView.setText("最小值:0次/分;最大值:0次/分");
			hRateNewValueView = (TextView) rootView2.findViewById(R.id.TV_new_value);
			hRateNewValueView.setText("0次/分");
			hRateDateView = (TextView) rootView2.findViewById(R.id.TV_date);
			hRateDateView.setText("");
			
			hRatePeriodPeakView = (TextView) rootView2.findViewById(R.id.TV_peroid_peak_value);
			hRatePeriodPeakView.setText(String.valueOf(0));			

		}
	}


	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		   
		super.onActivityCreated(savedInstanceState);
	}

    /**
     * Results delivered to this fragment are ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        
    }
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		// hostActivity is captured here and used for requests, toasts and adapters, so it must be
		// set before loadData.
		hostActivity=getActivity();		
	    // attachToRoot is false because the fragment manager adds the returned view to the
	    // container.
	    rootView= inflater.inflate(R.layout.blood, container,false);
	    setLayoutsVisible(rootView,false);
		loadData();
		// Until this runs, the static handler still refers to the one from an earlier
		// onCreateView, or is null the first time.
		initHandler();
		
		return this.rootView;   	
	}

	
	
	/**
	 * Only defers to the base class; hiding, showing or resuming does not reload data.
	 */
	@Override
	public void onHiddenChanged(boolean hidden) {
		  super.onHiddenChanged(hidden);		
	}
	@Override
	public void onResume() {
	    super.onResume();
	  
	}	

}
