/*
 * Fetches a day's blood pressure and heart rate readings from the health server and shows them as
 * hourly charts and summary text. onCreateView hides the content, starts the request through the
 * static requestBloodData and installs a static Handler. The request's callback then calls
 * showBloodData, which makes the layout visible, hides the grids, fills four 24-slot hour lists in
 * bindData and draws a pressure chart and a heart-rate scatter chart from them. The hour lists are
 * state shared between bindData and both charts, so they must be filled first. A failed or empty
 * answer still goes through showBloodData with null, which shows zeros instead of readings.
 */
package com.cl.jhws2.view.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cl.jhws2.R;
import com.cl.jhws2.base.ActivityAwareFragment;
import com.cl.jhws2.entity.InquiryBloodDataResp;
import com.cl.jhws2.packet.BindPacket2;
import com.cl.jhws2.packet.CommandCode;
import com.cl.jhws2.packet.ModuleType;
import com.cl.jhws2.packet.RequestHeader;
import com.cl.jhws2.utils.DataMasker;
import com.cl.jhws2.utils.ToastUtils;
import com.quamevia.commons.device.GsonHelper;
import com.quamevia.commons.http.HttpRequests;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.achartengine.ChartFactory;
import org.achartengine.GraphicalView;
import org.achartengine.chart.PointStyle;
import org.achartengine.model.SeriesSelection;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYValueSeries;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;
import org.apache.http.Header;
import org.apache.http.entity.ByteArrayEntity;

public class BloodPressureFragment extends ActivityAwareFragment{

	Activity hostActivity;
	private View rootView;

	/**
	 * Both grids come from the same id, one in the root layout and one inside the include2 block;
	 * resetGrids looks them up again and hides them each time data is shown.
	 */
	private GridView pressureGrid = null;
	private GridView heartRateGrid = null;

	private TextView peakValueText = null;
	private TextView newValueText = null;
	private TextView dateText = null;
	private TextView periodPeakText = null;
	private TextView titleText = null;
	private TextView heartPeakText = null;
	private TextView heartNewText = null;
	private TextView heartDateText = null;
	private TextView heartPeriodPeakText = null;

	/**
	 * Hour-indexed lists of 24 entries, slot 0 for hour 0 through slot 23; bindData refills them,
	 * and -300 means an hour with no reading.
	 */
	List<Integer> dbpMinList = new ArrayList<Integer>(); //舒张压
	List<Integer> sbpMaxList = new ArrayList<Integer>(); //收缩压
	List<Integer> placeholderList = new ArrayList<Integer>(); 
	List<Integer> heartRateMaxList = new ArrayList<Integer>();

	/**
	 * Static so it can be reached without this fragment instance; createHandler replaces it on
	 * every onCreateView, and a message whose what equals finishCode finishes the host activity.
	 */
	public static Handler finishHandler = null; 
	public static int finishCode = 0; 
	
    /**
     * Content stays hidden until the request's callback reaches showBloodData.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,    //重写的方法，布局文件等在这里设置
            Bundle savedInstanceState) {
        hostActivity = getActivity();
        rootView = inflater.inflate(R.layout.blood, container, false);
        setLayoutVisible(rootView, false);
        loadBloodData();
        createHandler();
        return rootView;
    }
    private void loadBloodData(){
    	String memberId = "";
    	// Current time as "yyyy-MM-dd HH:mm", sent as the query date together with a day count of
    	// 4 and an empty member id.
    	String queryDateStr = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
    	requestBloodData(4, memberId, queryDateStr, hostActivity, new BloodDataCallback(){

			@Override
			public void onFailure(int statusCode, Throwable error) {
				ToastUtils.showToast(hostActivity, R.string.network_exception);
				showBloodData(null);
			}
			@Override
			public void onSuccess(InquiryBloodDataResp result) {
				// Readings are shown only for state 1 with at least one item; any other state or
				// an empty list falls back to the zeroed display, so bindData is never handed an
				// empty item list from here.
				if(1 == result.getState()){
					if(result.getItems().size() > 0){
						showBloodData(result);
					}else{
						ToastUtils.showText(hostActivity, "当日没有血压数据");
						showBloodData(null);
					}
				}else{
					ToastUtils.showText(hostActivity, "获取血压数据失败");
					showBloodData(null);
				}
			}
    	});
    }
    /**
     * Static and needing only a Context, so it does not rely on this fragment's fields. Builds a
     * health inquiry header and packet, passes the packet bytes through DataMasker.maskData, posts
     * them to the url_health_manager address and reports the outcome to callBack.
     */
    public static void requestBloodData(int daysNum, String memberId, String date, final Context context, final BloodDataCallback callBack){	
		RequestHeader header = new RequestHeader(context, ModuleType.HEALTH, CommandCode.HEALTH_BLOOD_INQUIRE);
		BindPacket2 bindpacket = new BindPacket2(daysNum, memberId, date, header);
        byte[] data=DataMasker.maskData(bindpacket.getBuffer().toByteArray());
        ByteArrayEntity entity = new ByteArrayEntity(data);
		HttpRequests.sendEntity(context, context.getResources().getString(R.string.url_health_manager), entity, null, new com.loopj.android.http.AsyncHttpResponseHandler() {
			@Override
			public void onFailure(int arg0, Header[] arg1, byte[] responseData, Throwable arg3) {
				// Network and HTTP failures pass the status code and error straight through.
				callBack.onFailure(arg0, arg3);
			}
			
			@Override
			public void onSuccess(int code, Header[] headers, byte[] responseData) {
				// The response bytes go through the same maskData call as the request before being
				// read as UTF-8 text.
				byte[] decryResponse = DataMasker.maskData(responseData);
				try {
					String response = new String(decryResponse, "UTF-8");
					// If the text is empty, neither callback runs, so in this fragment the content
					// stays hidden.
					if(!TextUtils.isEmpty(response)) {
						InquiryBloodDataResp bloodResp = GsonHelper.fromJson(response, InquiryBloodDataResp.class);

						// A state other than 1 only raises a toast here; the response is still
						// sorted and passed to onSuccess, so callers must check the state
						// themselves.
						if(1 != bloodResp.getState()){
							ToastUtils.showText(context, "获取血压数据失败");
						}
						//排序
						Collections.sort(bloodResp.getItems());
						callBack.onSuccess(bloodResp);
					}
				} catch (Exception e) {
					// Any exception while decoding, parsing or sorting, such as a null item list,
					// is reported as onFailure with status 1.
					ToastUtils.showText(context, "获取血压数据失败");
					callBack.onFailure(1, e);
				}
			}
		});
	}
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
    	super.onActivityCreated(savedInstanceState);
    }
    @Override
    public void onHiddenChanged(boolean hidden) {
    	super.onHiddenChanged(hidden);
    }
    @Override
    public void onResume() {
    	super.onResume();
    }
	/**
	 * Plots one point per hour slot at x = slot + 1 in two series: green for rates from 60 to 100
	 * inclusive, red for the rest. Every slot gets a point in both series, with -300 in the series
	 * it does not belong to. Example: 72 in slot 8 adds (9, 72) to the normal series and (9, -300)
	 * to the other; 110 in slot 8 does the reverse. An empty slot holds -300, outside 60..100, so
	 * both series get -300 there.
	 */
	private void drawScatterChart(final Context context, View rootView) {
		LinearLayout la = (LinearLayout) rootView.findViewById(R.id.include2);
		LinearLayout chart = (LinearLayout) la.findViewById(R.id.chart);

		XYMultipleSeriesDataset dataset = new XYMultipleSeriesDataset();
		XYValueSeries normalCurrentSeries = new XYValueSeries("正常心率");
		XYValueSeries unnormalCurrentSeries = new XYValueSeries("异常心率");
		int len = heartRateMaxList.size();
		for(int i=0;i<len;i++){
			int heartRate = heartRateMaxList.get(i);
			if(heartRate<=100 && heartRate >=60){
				normalCurrentSeries.add(Float.valueOf(i+1), heartRate, i+1);
				unnormalCurrentSeries.add(Float.valueOf(i+1), -300, i+1);
			}else{
				unnormalCurrentSeries.add(Float.valueOf(i+1), heartRate, i+1);
				normalCurrentSeries.add(Float.valueOf(i+1), -300, i+1);
			}
		}
		dataset.addSeries(normalCurrentSeries);
		dataset.addSeries(unnormalCurrentSeries);
		XYMultipleSeriesRenderer renderer = new XYMultipleSeriesRenderer();
		// 设置坐标轴标题字体大小
		renderer.setAxisTitleTextSize(16);
		// 设置图表标题字体大小
		renderer.setChartTitleTextSize(20);
		// 设置标签字体大小
		renderer.setLabelsTextSize(20);
		renderer.setLegendTextSize(20); // 设置图例字体大小
		// - 上 左 下 右
		int[] MARGINS = { 20, 60, 15, 0 };
		renderer.setMargins(MARGINS);
		// 设置边距颜色（透明）
		renderer.setMarginsColor(Color.argb(0, 255, 0, 0));
		
		XYSeriesRenderer r1 = new XYSeriesRenderer();// 每个点的颜色属性
		r1.setColor(Color.GREEN);
		r1.setPointStyle(PointStyle.CIRCLE);
		r1.setPointStrokeWidth(8);
		// Series renderers pair with series by order, so the first (normal) series is green and
		// the second red.
		renderer.addSeriesRenderer(r1);

		XYSeriesRenderer r2 = new XYSeriesRenderer();// 每个点的颜色属性
		r2.setColor(Color.RED);
		r2.setPointStyle(PointStyle.CIRCLE);
		r2.setPointStrokeWidth(8);
		renderer.addSeriesRenderer(r2);

		renderer.setPanEnabled(false, false);
		renderer.setZoomEnabled(false, false);
		renderer.setClickEnabled(true);
		renderer.setSelectableBuffer(30);
		WeeklyTemperatureFragment.applyAxes(renderer, "", "", "", 0.5, 24.5, 20, 120, Color.GRAY, Color.LTGRAY);
		// Automatic labels are turned off, so only the three x text labels and the two y labels at
		// 60 and 100 below are drawn.
		renderer.setXLabels(0);
		renderer.addXTextLabel(1, "0");
		renderer.addXTextLabel(12, "12");
		renderer.addXTextLabel(24, "0");
		
		renderer.setYLabels(0);
		renderer.addYTextLabel(60, "60");
		renderer.addYTextLabel(100, "100");
		
		renderer.setShowGrid(false);//不显示网格
		// 移动执行XY轴上数字的位置
		renderer.setYLabelsAlign(Paint.Align.RIGHT);
		// -透明的背景
		renderer.setBackgroundColor(Color.TRANSPARENT);
		GraphicalView scatterChartView = ChartFactory.getScatterChartView(context, dataset, renderer);
		// 添加单击事件
		scatterChartView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				GraphicalView view = (GraphicalView) v;
				SeriesSelection seriesSelection = view.getCurrentSeriesAndPoint();
				// getCurrentSeriesAndPoint gives null when the tap is not near any point, and then
				// nothing is shown; otherwise the point's y value appears as a toast.
				if (seriesSelection != null) {
					double[] xy = {seriesSelection.getXValue(), seriesSelection.getValue() };
					ToastUtils.showText(context, xy[1] + "");
				}
			}
		});
		// Each call replaces any earlier chart view. The height is a fixed 200.
		chart.removeAllViews();
		chart.addView(scatterChartView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 200));
	}
    
	/**
	 * Clears and hides both grids; the second lookup is scoped to include2 because both blocks
	 * reuse the grid id.
	 */
	@SuppressWarnings("deprecation")
	private void resetGrids(View rootView) {
		if (pressureGrid != null) {
			pressureGrid.removeAllViewsInLayout();
		}
		this.pressureGrid = (GridView) rootView.findViewById(R.id.grid);
		this.pressureGrid.setVisibility(View.GONE);

		LinearLayout la = (LinearLayout) rootView.findViewById(R.id.include2);
		if (heartRateGrid != null) {
			heartRateGrid.removeAllViewsInLayout();
		}
		this.heartRateGrid = (GridView) la.findViewById(R.id.grid);
		this.heartRateGrid.setVisibility(View.GONE);
	}
	
	/**
	 * Shows or hides la1 and la2 together.
	 */
	private void setLayoutVisible(View rootView, boolean isVisible) {
		LinearLayout la1 = (LinearLayout) rootView.findViewById(R.id.la1);
		LinearLayout la2 = (LinearLayout) rootView.findViewById(R.id.la2);
		if (isVisible) {
			la1.setVisibility(View.VISIBLE);
			la2.setVisibility(View.VISIBLE);
		} else {
			la1.setVisibility(View.GONE);
			la2.setVisibility(View.GONE);
		}
	}
	
	/**
	 * bindData must run before both chart calls because they read the hour lists it fills; with
	 * null, the texts show zeros and every slot in the charts is -300.
	 */
	private void showBloodData(InquiryBloodDataResp result) {
		setLayoutVisible(rootView, true);
		resetGrids(rootView);
		bindData(result);
		BloodFragment.drawBloodPressureChart(hostActivity, rootView, dbpMinList, sbpMaxList, true);
		drawScatterChart(hostActivity, rootView);
	}
	
	/**
	 * A Handler built with no arguments binds to the looper of the thread running onCreateView, so
	 * handleMessage runs on that thread.
	 */
	private void createHandler() {
		finishHandler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				if(msg.what == finishCode) 
					hostActivity.finish();
			}
		};
	}
	/**
	 * Resets all four lists to 24 entries of -300, then writes each reading into the slot for its
	 * hour. With a response it fills the pressure and heart-rate texts from the response fields;
	 * otherwise it writes zeros.
	 */
	private void bindData(InquiryBloodDataResp resp) {
		dbpMinList.clear();
		sbpMaxList.clear();
		placeholderList.clear();

		heartRateMaxList.clear();
		for (int t = 0; t < 24; t++) {
			dbpMinList.add(-300);
			sbpMaxList.add(-300);
			placeholderList.add(-300);
			heartRateMaxList.add(-300);
		}
		if (resp != null) {
			int size = resp.getItems().size();
			// Only the first 24 items are read, whatever their hours; if two items share an hour,
			// the later one in the list overwrites the earlier.
			for (int j = 0; j < size && j < 24; j++) {
				// The hour is the text between the first space and the first colon of the item
				// time, so a time whose part after the space is "08:30" goes to slot 8. Hours
				// outside 0..23 are skipped. A time without a space or with a non-numeric hour
				// throws out of bindData.
				int index = Integer.valueOf(resp.getItems().get(j).getTime().split(" ")[1].split(":")[0]);
				if (index >= 0 && index < 24) {
					dbpMinList.set(index, resp.getItems().get(j).getDbpMin());
					sbpMaxList.set(index, resp.getItems().get(j).getSbpMax());
				}
			}
			// Same hour mapping as the loop above, filling the heart-rate list.
			for(int k=0; k<size && k<24; k++){
				int index = Integer.valueOf(resp.getItems().get(k).getTime().split(" ")[1].split(":")[0]);
				if(index>=0 && index<24){
					heartRateMaxList.set(index, resp.getItems().get(k).getHRateMax());
				}
			}

			// The summary texts use the response's own fields rather than values taken from the
			// hour lists.
			int dbpMin = resp.getDbpMin();
			int sbpMax = resp.getSbpMax();

			
			this.peakValueText = (TextView) rootView.findViewById(R.id.TV_peak_value);
			this.peakValueText.setText("最小值:" + String.valueOf(dbpMin) + ";最大值:" + String.valueOf(sbpMax));

			this.newValueText = (TextView) rootView.findViewById(R.id.TV_new_value);
			int bpressureLo = resp.getNowdbp();
			int bpressureHi = resp.getNowsbp();
			this.newValueText.setText(String.valueOf(bpressureLo) + "/" + String.valueOf(bpressureHi));

			this.dateText = (TextView) rootView.findViewById(R.id.TV_date);
			// Uses the last item of the sorted list and shows only the part after the space; this
			// needs at least one item, which loadBloodData checks before passing a response.
			String date = resp.getItems().get(size - 1).getTime();
			this.dateText.setText("今天:" + date.split(" ")[1]);

			this.periodPeakText = (TextView) rootView.findViewById(R.id.TV_peroid_peak_value);
			// The period peak shows the response's systolic maximum. The heart block below reads
			// the same ids, but looked up inside include2.
			this.periodPeakText.setText(String.valueOf(resp.getSbpMax()));
			
			LinearLayout la2 = (LinearLayout) rootView.findViewById(R.id.include2);
			this.titleText = (TextView) la2.findViewById(R.id.TV_title);
			this.titleText.setText("心率");

			this.heartPeakText = (TextView) la2.findViewById(R.id.TV_peak_value);
			this.heartPeakText.setText("最小值:" + resp.getHRateMin() + "次/分;最大值"+ resp.getHRateMax() + "次/分");

			this.heartNewText = (TextView) la2.findViewById(R.id.TV_new_value);
			this.heartNewText.setText(resp.getNowhRate() + "次/分");

			this.heartDateText = (TextView) la2.findViewById(R.id.TV_date);
			
			this.heartPeriodPeakText = (TextView) la2.findViewById(R.id.TV_peroid_peak_value);
			this.heartPeriodPeakText.setText(String.valueOf(resp.getHRateMax()));
		} else {
			// Null response, from a failure or a day without data: the texts show zeros or blanks.
			this.peakValueText = (TextView) rootView.findViewById(R.id.TV_peak_value);
			this.peakValueText.setText("最小值: 0;最大值: 0");

			this.newValueText = (TextView) rootView.findViewById(R.id.TV_new_value);
			this.newValueText.setText(String.valueOf(0) + "/"+ String.valueOf(0));

			this.dateText = (TextView) rootView.findViewById(R.id.TV_date);
			this.dateText.setText("今天:");

			this.periodPeakText = (TextView) rootView.findViewById(R.id.TV_peroid_peak_value);
			this.periodPeakText.setText("");
			
			LinearLayout la2 = (LinearLayout) rootView.findViewById(R.id.include2);
			this.titleText = (TextView) la2.findViewById(R.id.TV_title);
			this.titleText.setText("心率");
			
			this.heartPeakText = (TextView) la2.findViewById(R.id.TV_peak_value);
			this.heartPeakText.setText("最小值:0次/分;最大值:0次/分");

			this.heartNewText = (TextView) la2.findViewById(R.id.TV_new_value);
			this.heartNewText.setText("0次/分");

			this.heartDateText = (TextView) la2.findViewById(R.id.TV_date);
			this.heartDateText.setText("今天:");
			
			this.heartPeriodPeakText = (TextView) la2.findViewById(R.id.TV_peroid_peak_value);
			this.heartPeriodPeakText.setText(String.valueOf(0));
		}
	}
}
