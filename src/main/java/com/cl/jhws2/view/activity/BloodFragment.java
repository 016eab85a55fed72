/*
 * Shows a week of blood pressure and heart rate readings as two range-bar charts with summary
 * text. On view creation it hides the two content layouts and asks
 * BloodPressureFragment.requestBloodData for readings, passing 1, an empty string and the current
 * time. It also installs a static Handler so other code can trigger a reload by sending
 * refreshMessageWhat. Every callback outcome goes through showData, which reveals the layouts,
 * rebuilds the week grids, fills the four per-day lists in updateViews and then redraws both
 * charts from those lists. The static chart helpers split each min/max pair into a green normal
 * series or a red abnormal series, padding the other series with -300 so both keep one slot per
 * day.
 */
package com.cl.jhws2.view.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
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
import com.cl.jhws2.view.adapter.WeekDateAdapter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.achartengine.ChartFactory;
import org.achartengine.GraphicalView;
import org.achartengine.chart.BarChart.Type;
import org.achartengine.model.RangeCategorySeries;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.renderer.SimpleSeriesRenderer;
import org.achartengine.renderer.XYMultipleSeriesRenderer;

public class BloodFragment extends ActivityAwareFragment{
	private View rootView;
	/**
	 * Static, and replaced on every onCreateView, so a message sent here reaches only the most
	 * recently created view's handler.
	 */
	public static Handler refreshHandler = null;
	/**
	 * Only messages whose what equals this value trigger a reload; any other message is ignored.
	 */
	public static  int refreshMessageWhat = 0;
	private GridView bpGridView = null;
	private GridView heartGridView = null;
	private TextView bpPeakValue = null;
	private TextView bpNewValue = null;
	private TextView bpDate = null;
	private TextView bpPeriodPeakValue = null;
	private TextView heartTitle = null;
	private TextView heartPeakValue = null;
	private TextView heartNewValue = null;
	private TextView heartDate = null;
	private TextView heartPeriodPeakValue = null;
	/**
	 * These four lists hold one slot per weekday, with indexes 0 to 6 aligned with
	 * WeekDateAdapter's dates; -300 marks a day without a reading. updateViews refills them and
	 * the chart calls in showData read them.
	 */
	List<Integer> dbpMinList = new ArrayList<Integer>();
	List<Integer> sbpMaxList = new ArrayList<Integer>();
	List<Integer> hRateMinList = new ArrayList<Integer>();
	List<Integer> hRateMaxList = new ArrayList<Integer>();
	private int bpItemCount = 0;
	private int heartItemCount = 0;

	/**
	 * Captured in onCreateView and used as the context for toasts, adapters and charts, including
	 * inside the asynchronous callback.
	 */
	Activity hostActivity;
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
	}
	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		// Must be set before requestBloodData, because the callback uses it for toasts and charts.
		hostActivity=getActivity();
		rootView = inflater.inflate(R.layout.blood, container, false);
		// The content stays hidden until the first response or failure arrives; showData makes it
		// visible.
		setLayoutsVisible(rootView, false);
		requestBloodData();
		initRefreshHandler();
		return rootView;
	}

	@SuppressLint("HandlerLeak") 
	private void initRefreshHandler(){
		//收到刷新消息时重新请求数据
		refreshHandler = new Handler(){
		    @Override
		    public void handleMessage(Message msg) {
		        super.handleMessage(msg);
		        if(msg.what == refreshMessageWhat){
		        	requestBloodData();
		        }
		    }
		};
	}
	
	

	@SuppressLint("SimpleDateFormat")
	final void requestBloodData(){
		// The end time is formatted to minute precision in the pattern shown.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		String now = sdf.format(new Date());
		BloodPressureFragment.requestBloodData(1,"",now,hostActivity,new BloodDataCallback(){
			@Override
			public void onSuccess(final InquiryBloodDataResp resp) {
				// State 1 with items draws the data. An empty list or any other state shows a
				// toast and calls showData(null), so the layouts still appear, with zeroed text
				// and charts that show no bars.
				if(1 == resp.getState()){
					if(resp.getItems().size() > 0){
						showData(resp);
					}else{
						ToastUtils.showText(hostActivity,"没有有效血压数据");
						showData(null);
					}
				}else{
					ToastUtils.showText(hostActivity,"获取血压数据失败");
					showData(null);
				}
			}
			@Override
			public void onFailure(int statusCode,Throwable error) {
				ToastUtils.showToast(hostActivity,R.string.network_exception);
				showData(null);
			}
		});
	}
	
	/**
	 * Runs on every showData, so each refresh installs fresh adapters instead of adding to old
	 * ones. The casts need a LinearLayout parent, and the left margins are in pixels. Seven
	 * columns give one cell per day.
	 */
	private void initGrids(View rootLayout){
		bpGridView = (GridView)rootLayout.findViewById(R.id.grid);
		LinearLayout.LayoutParams layout = (LinearLayout.LayoutParams) bpGridView.getLayoutParams();
		layout.leftMargin = 65;
		bpGridView.setLayoutParams(layout);
		WeekDateAdapter adapter = new WeekDateAdapter(hostActivity, 0);
		bpItemCount = adapter.getSelectedIndex();
		bpGridView.setAdapter(adapter);
		bpGridView.setNumColumns(7);
		bpGridView.setGravity(Gravity.TOP);
		bpGridView.setSelection(0);
		
		// Both included layouts use R.id.grid, so the heart grid is looked up inside include2. A
		// plain lookup on rootView would return the first match in the tree.
		heartGridView = (GridView)((LinearLayout)rootLayout.findViewById(R.id.include2)).findViewById(R.id.grid);
		layout = (LinearLayout.LayoutParams) heartGridView.getLayoutParams();
		layout.leftMargin=60;
		heartGridView.setLayoutParams(layout);
		WeekDateAdapter heartAdapter = new WeekDateAdapter(hostActivity, 0);
		heartItemCount = adapter.getSelectedIndex();
		heartGridView.setAdapter(heartAdapter);
		heartGridView.setNumColumns(7);
		heartGridView.setGravity(Gravity.TOP);
		heartGridView.setSelection(0);
	}

	/**
	 * Both content layouts always change visibility together.
	 */
	private void setLayoutsVisible(View rootLayout,boolean visible){
		LinearLayout layoutOne = (LinearLayout)rootLayout.findViewById(R.id.la1);
		LinearLayout layoutTwo = (LinearLayout)rootLayout.findViewById(R.id.la2);
		if(visible){
			layoutOne.setVisibility(View.VISIBLE);
			layoutTwo.setVisibility(View.VISIBLE);
		}else{
			layoutOne.setVisibility(View.GONE);
			layoutTwo.setVisibility(View.GONE);
		}
	}

	/**
	 * Order matters: updateViews must fill the four lists before the draw calls read them.
	 */
	private void showData(InquiryBloodDataResp resp){
		setLayoutsVisible(rootView, true);
		initGrids(rootView);
		updateViews(resp);
		//画图表
		this.drawBloodPressureChart(hostActivity, rootView,dbpMinList,sbpMaxList,false);
		this.drawHeartRateChart(hostActivity,rootView,hRateMinList,hRateMaxList,false);
	}
	
	/**
	 * 绘制心跳
	 */
	public static void drawHeartRateChart(Context context,View rootView, List<Integer> dbpMinList, List<Integer> sbpMaxList,Boolean isToday){
		LinearLayout la2 = (LinearLayout)rootView.findViewById(R.id.include2);
		LinearLayout llBB = ((LinearLayout)la2.findViewById(R.id.chart));

		XYMultipleSeriesDataset dataset = new XYMultipleSeriesDataset();

		// 创建两个RangeCategorySeries数据集，用于显示心率数据
		RangeCategorySeries normalSeries = new RangeCategorySeries("正常心率");	
		RangeCategorySeries abnormalSeries = new RangeCategorySeries("异常心率");	

		// The loop follows the first list's size; the second list must be at least as long, or get
		// throws IndexOutOfBoundsException.
		int progress = dbpMinList.size();
		for (int pointIndex = 0; pointIndex < progress; pointIndex++) {
			int dbpValue = dbpMinList.get(pointIndex);
			int sbpValue = sbpMaxList.get(pointIndex);
			// add values for this category
			if((dbpValue >= 60) && (sbpValue <= 100)){
				normalSeries.add(dbpValue, sbpValue);
				abnormalSeries.add(-300, -300);
			}else{
				abnormalSeries.add(dbpValue, sbpValue);
				normalSeries.add(-300, -300);
			}
		}

		List<Integer> lcolor = new ArrayList<Integer>();
		// Each iteration adds to both series, so both are present whenever the input is non-empty.
		// The color list is built in the same order as the series, so green pairs with normal and
		// red with abnormal.
		if (normalSeries.getItemCount() > 0) {
			dataset.addSeries(normalSeries.toXYSeries());
			lcolor.add(Color.GREEN);
		}
		if(abnormalSeries.getItemCount() > 0){
			dataset.addSeries(abnormalSeries.toXYSeries());
			lcolor.add(Color.RED);
		}
		XYMultipleSeriesRenderer mRenderer = createRenderer(lcolor);
		// In today mode the X range 0.5 to 12.5 carries text labels at 0, 6 and 12. Otherwise 0.5
		// to 7.5 leaves half a unit of padding around seven day positions.
		if(isToday){//今天
			applyRendererBounds(mRenderer, "", "", "", 0.5, 12.5, 0, 150, Color.GRAY, Color.TRANSPARENT);
			mRenderer.setXLabels(0);
			mRenderer.addXTextLabel(0, "0");
			mRenderer.addXTextLabel(6, "12");
			mRenderer.addXTextLabel(12, "0");
		}else{
			applyRendererBounds(mRenderer, "", "", "", 0.5, 7.5, 0, 150, Color.GRAY, Color.TRANSPARENT);
			mRenderer.setXLabels(0);
		}
		mRenderer.setBackgroundColor(Color.TRANSPARENT);
		mRenderer.setBarSpacing(2);
		// Automatic Y labels are turned off, so only the text labels at the normal limits 60 and
		// 100 appear.
		mRenderer.setYLabels(0);
		mRenderer.addYTextLabel(60, "60");
		mRenderer.addYTextLabel(100, "100");
		// The margins are top, left, bottom and right; the 60-pixel left margin leaves room for
		// the right-aligned Y labels.
		mRenderer.setMargins(new int[] { 20, 60, 10, 0 });
		// An alpha of 0 makes the margin area fully transparent.
		mRenderer.setMarginsColor(Color.argb(0, 0xff, 0, 0));
		mRenderer.setYLabelsAlign(Paint.Align.RIGHT);
		mRenderer.setPanEnabled(false,false);
		mRenderer.setZoomEnabled(false,false);

		// Each series prints its values on its bars.
		for (int i = 0; i < mRenderer.getSeriesRendererCount(); i++) {
			SimpleSeriesRenderer r1 = mRenderer.getSeriesRendererAt(i);
			r1.setDisplayChartValues(true);
			r1.setChartValuesTextSize(16);
			r1.setChartValuesSpacing(4);
		}
		GraphicalView chartview = ChartFactory.getRangeBarChartView(context, dataset, mRenderer, Type.DEFAULT);
		// Each call replaces any earlier view in the chart container.
		llBB.removeAllViews();
		llBB.addView(chartview,new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,200));
	}
	/**
	 * 绘制血压
	 */
	public static void drawBloodPressureChart(Context context,View rootView, List<Integer> dbpMinList, List<Integer> sbpMaxList,Boolean isToday){
		LinearLayout la1 = (LinearLayout)rootView.findViewById(R.id.include1);
		LinearLayout llBB = ((LinearLayout)la1.findViewById(R.id.chart));

		XYMultipleSeriesDataset dataset = new XYMultipleSeriesDataset();

		// 创建两个RangeCategorySeries数据集，用于显示血压数据
		RangeCategorySeries normalSeries = new RangeCategorySeries("正常血压");	
		RangeCategorySeries abnormalSeries = new RangeCategorySeries("异常血压");	

		int progress = dbpMinList.size();
		for (int pointIndex = 0; pointIndex < progress; pointIndex++) {
			int dbpValue = dbpMinList.get(pointIndex);
			int sbpValue = sbpMaxList.get(pointIndex);
			// add values for this category
			if((dbpValue <= 90 && dbpValue >= 60) && (sbpValue <= 140 && sbpValue >= 90)){
				normalSeries.add(dbpValue, sbpValue);
				abnormalSeries.add(-300, -300);
			}else{
				abnormalSeries.add(dbpValue, sbpValue);
				normalSeries.add(-300, -300);
			}
		}
		List<Integer> lcolor = new ArrayList<Integer>();

		if (normalSeries.getItemCount() > 0) {
			dataset.addSeries(normalSeries.toXYSeries());
			lcolor.add(Color.GREEN);
		}
		if(abnormalSeries.getItemCount() > 0){
			dataset.addSeries(abnormalSeries.toXYSeries());
			lcolor.add(Color.RED);
		}
		XYMultipleSeriesRenderer mRenderer = createRenderer(lcolor);
		if(isToday){//今天
			// In today mode there are 24 positions, labelled at 1, 12 and 24. The Y floor of -10
			// still hides the -300 placeholders.
			applyRendererBounds(mRenderer, "", "", "", 0.5, 24.5, -10, 200, Color.GRAY, Color.TRANSPARENT);
			mRenderer.setXLabels(0);
			mRenderer.addXTextLabel(1, "0");
			mRenderer.addXTextLabel(12, "12");
			mRenderer.addXTextLabel(24, "0");

		}else{
			applyRendererBounds(mRenderer, "", "", "", 0.5, 7.5, -10, 200, Color.GRAY, Color.TRANSPARENT);
			mRenderer.setXLabels(0);
		}
		mRenderer.setBarSpacing(2);
		mRenderer.setYLabels(0);
		mRenderer.addYTextLabel(60, "60");
		mRenderer.addYTextLabel(90, "90");
		mRenderer.addYTextLabel(140, "140");
		mRenderer.addYTextLabel(200, "200");
		mRenderer.setMargins(new int[] { 20, 60, 10, 0 });
		mRenderer.setMarginsColor(Color.argb(0, 0xff, 0, 0));
		mRenderer.setYLabelsAlign(Paint.Align.RIGHT);
		mRenderer.setPanEnabled(false,false);
		mRenderer.setZoomEnabled(false,false);
		// The background is applied but transparent, so the layout behind the chart shows through.
		mRenderer.setApplyBackgroundColor(true);
		mRenderer.setBackgroundColor(Color.TRANSPARENT);
		for (int i = 0; i < mRenderer.getSeriesRendererCount(); i++) {
			SimpleSeriesRenderer r1 = mRenderer.getSeriesRendererAt(i);
			r1.setDisplayChartValues(true);
			r1.setChartValuesTextSize(16);
			r1.setChartValuesSpacing(4);
		}
		GraphicalView chartview = ChartFactory.getRangeBarChartView(context, dataset, mRenderer, Type.DEFAULT);
		llBB.removeAllViews();
		llBB.addView(chartview,new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,220));
	}

	/**
	 * 创建渲染
	 */
	protected static XYMultipleSeriesRenderer createRenderer(List<Integer> colorRange) {
		// One renderer is added per color, in list order. The chart pairs renderer i with series
		// i, so callers pass exactly one color per added series. Title sizes of 0 hide the titles.
		XYMultipleSeriesRenderer mRenderer = new XYMultipleSeriesRenderer();
		// 设置坐标轴标题字体大小
		mRenderer.setAxisTitleTextSize(0);
		// 设置图表标题文字的大小
		mRenderer.setChartTitleTextSize(0);
		// 设置标签的文字大小
		mRenderer.setLabelsTextSize(20);
		// 设置说明文本的大小
		mRenderer.setLegendTextSize(20);

		int length = colorRange.size();
		for (int i = 0; i < length; i++) {
			SimpleSeriesRenderer r = new SimpleSeriesRenderer();
			r.setColor(colorRange.get(i));
			mRenderer.addSeriesRenderer(r);
		}

		return mRenderer;
	}

	//更新UI数据
	private void updateViews(InquiryBloodDataResp resp){
		// Clearing and refilling seven -300 slots means the charts always get seven pairs, and
		// days without a reading are drawn off-scale.
		dbpMinList.clear();
		sbpMaxList.clear();
		hRateMinList.clear();
		hRateMaxList.clear();
		//初始化值，以免出错
		for(int i=0;i<7;i++){
			dbpMinList.add(-300);
			sbpMaxList.add(-300);
			hRateMinList.add(-300);
			hRateMaxList.add(-300);
		}
		if(resp != null){
			int size = resp.getItems().size();
			String[] weekDates = new WeekDateAdapter(hostActivity, 0).getDates();
			String title = "";
			for (int i = 0; i < size && i<=7; i++) {
				// Takes the date part of the time and then its day of month; parseInt drops a
				// leading zero, so a day part of "05" becomes "5" and can match the adapter's date
				// strings.
				String str = resp.getItems().get(i).getTime().split(" ")[0];
				str = String.valueOf(Integer.parseInt(str.split("-")[2]));
				// Keeps the lexicographically greatest time string. With a fixed-width time format
				// this is the latest reading, and because title starts empty, the first item
				// always replaces it.
				title = title.compareTo(resp.getItems().get(i).getTime()) < 0 ? resp.getItems().get(i).getTime():title;
				// The first weekday whose date matches takes the item's values. A later item for
				// the same day overwrites them, and items whose day is not in the week are
				// dropped.
				for(int dayIndex=0;dayIndex<7;dayIndex++){
					if(weekDates[dayIndex].equals(str)){
						dbpMinList.set(dayIndex, resp.getItems().get(i).getDbpMin());
						sbpMaxList.set(dayIndex, resp.getItems().get(i).getSbpMax());
						hRateMinList.set(dayIndex, resp.getItems().get(i).getHRateMin());
						hRateMaxList.set(dayIndex, resp.getItems().get(i).getHRateMax());
						break;
					}
				}
			}

			// The summary text uses the response's overall values, not the per-day lists.
			int min = resp.getDbpMin();
			int max = resp.getSbpMax();

			bpPeakValue = (TextView) rootView.findViewById(R.id.TV_peak_value);
			bpPeakValue.setText("最小值:" + String.valueOf(min)+";最大值:" + String.valueOf(max));

			bpNewValue = (TextView) rootView.findViewById(R.id.TV_new_value);
			int tempDbp = resp.getNowdbp();
			int tempSbp = resp.getNowsbp();
			bpNewValue.setText(String.valueOf(tempDbp)+"/"+String.valueOf(tempSbp));

			bpDate = (TextView) rootView.findViewById(R.id.TV_date);
			bpDate.setText(title);

			bpPeriodPeakValue = (TextView) rootView.findViewById(R.id.TV_peroid_peak_value);
			bpPeriodPeakValue.setText(String.valueOf(resp.getSbpMax()));

			LinearLayout la2 = (LinearLayout)rootView.findViewById(R.id.include2);
			// The heart rate texts share their IDs with the blood pressure texts, so they are
			// looked up inside include2.
			heartTitle = (TextView) la2.findViewById(R.id.TV_title);
			heartTitle.setText("心率");
			heartPeakValue = (TextView) la2.findViewById(R.id.TV_peak_value);
			heartPeakValue.setText("最小值:" + String.valueOf(resp.getHRateMin())+"次/分;最大值" + String.valueOf(resp.getHRateMax())+"次/分");
			heartNewValue = (TextView) la2.findViewById(R.id.TV_new_value);
			heartNewValue.setText(String.valueOf(resp.getNowhRate())+"次/分");
			heartDate = (TextView) la2.findViewById(R.id.TV_date);
			heartDate.setText(title);
			heartPeriodPeakValue = (TextView) la2.findViewById(R.id.TV_peroid_peak_value);
			heartPeriodPeakValue.setText(String.valueOf(resp.getHRateMax()));
		}else{
			//无数据
			bpPeakValue = (TextView) rootView.findViewById(R.id.TV_peak_value);
			bpPeakValue.setText("最小值: " + String.valueOf(0)+";最大值: " + String.valueOf(0));
	
			bpNewValue = (TextView) rootView.findViewById(R.id.TV_new_value);
			bpNewValue.setText(String.valueOf(0)+"/"+String.valueOf(0));
	
			bpDate = (TextView) rootView.findViewById(R.id.TV_date);
			bpDate.setText("今天:");
	
			bpPeriodPeakValue = (TextView) rootView.findViewById(R.id.TV_peroid_peak_value);
			bpPeriodPeakValue.setText("");
			
			LinearLayout la2 = (LinearLayout)rootView.findViewById(R.id.include2);
			heartTitle = (TextView) la2.findViewById(R.id.TV_title);
			heartTitle.setText("心率");
			heartPeakValue = (TextView) la2.findViewById(R.id.TV_peak_value);
			heartPeakValue.setText("最小值:0次/分;最大值:0次/分");
			heartNewValue = (TextView) la2.findViewById(R.id.TV_new_value);
			heartNewValue.setText("0次/分");
			heartDate = (TextView) la2.findViewById(R.id.TV_date);
			heartDate.setText("今天:");
			heartPeriodPeakValue = (TextView) la2.findViewById(R.id.TV_peroid_peak_value);
			heartPeriodPeakValue.setText(String.valueOf(0));
		}
	}
	
	/**
	 * Sets the X and Y ranges and the axis and label colors on the renderer passed in.
	 */
	protected static void applyRendererBounds(XYMultipleSeriesRenderer mRenderer, String ch_title,String x_title, String y_title, double minX, double maxX,
			double minY, double maxY, int axesColor, int labelsColor) {

		mRenderer.setXAxisMin(minX);
		mRenderer.setXAxisMax(maxX);
		
		mRenderer.setYAxisMin(minY);
		mRenderer.setYAxisMax(maxY);

		// 设置坐标轴颜色
		mRenderer.setAxesColor(axesColor);
		// 设置标签颜色
		mRenderer.setLabelsColor(labelsColor);
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {}
}
