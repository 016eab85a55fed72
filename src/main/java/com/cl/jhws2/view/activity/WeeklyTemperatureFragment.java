/*
 * Shows the current week's body temperatures: each day's maximum mapped onto seven columns, plus a
 * week grid and summary text. onCreateView inflates the shared temperature layout hidden and calls
 * HourlyTemperatureFragment.requestTemperature. Its callback calls showResult, which reveals the
 * layout, sets up the grid, fills the seven-slot temperatures list and then draws it. The static
 * drawChart, also used by the hourly fragment, splits the values around 36 and 37.3 into a normal
 * and an abnormal series. It renders them as an achartengine scatter chart.
 */
package com.cl.jhws2.view.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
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
import com.cl.jhws2.view.adapter.WeekDateAdapter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.achartengine.ChartFactory;
import org.achartengine.GraphicalView;
import org.achartengine.chart.PointStyle;
import org.achartengine.model.SeriesSelection;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYValueSeries;
import org.achartengine.renderer.SimpleSeriesRenderer;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

public class WeeklyTemperatureFragment extends ActivityAwareFragment {
	private View rootView;
	private GridView weekGrid = null;
	private GridView dayGrid = null;
	private TextView titleView = null;
	private TextView peakValueView = null;
	private TextView newValueView = null;
	private TextView dateView = null;
	private TextView peakPeriodView = null;
	private InquiryTPTDataResp result = null;
	Activity hostActivity;
	/**
	 * Seven slots, one per week column in the adapter's date order. A slot with no reading keeps
	 * -20.0.
	 */
	List<Double> temperatures = new ArrayList<Double>();
	private int count = 0;

	public WeeklyTemperatureFragment() {

	}

	@Override
	public void onActivityResult(int requestCode, int resultcode, Intent data) {

	}

	/**
	 * Adds one series renderer per color in array order. achartengine pairs renderers with the
	 * dataset's series by index, so colors[0] styles the first series added.
	 */
	protected static XYMultipleSeriesRenderer buildRenderer(int[] colors) {
		XYMultipleSeriesRenderer renderer = new XYMultipleSeriesRenderer();
		renderer.setLabelsTextSize(20f);
		renderer.setLegendTextSize(20f);
		int length = colors.length;
		for (int i = 0; i < length; i++) {
			XYSeriesRenderer r = new XYSeriesRenderer();
			r.setColor(colors[i]);
			r.setPointStyle(PointStyle.CIRCLE);
			r.setPointStrokeWidth(8);
			renderer.addSeriesRenderer(r);
		}
		return renderer;
	}

	/**
	 * Sets the visible X and Y ranges and the axis and label colors. Points outside these ranges,
	 * such as the -20.0 fill values, fall off the plot area.
	 */
	protected static void applyAxes(XYMultipleSeriesRenderer renderer,
			String title, String xtitle, String ytitle, double xmin,
			double xmax, double ymin, double ymax, int color, int BackColor) {

		renderer.setXTitle(xtitle);
		renderer.setYTitle(ytitle);
		renderer.setXAxisMin(xmin);
		renderer.setXAxisMax(xmax);
		renderer.setYAxisMin(ymin);
		renderer.setYAxisMax(ymax);
		renderer.setAxesColor(color);
		renderer.setLabelsColor(BackColor);

	}

	/**
	 * Plots d[i] at x = i + 1, so a 24-slot list spans 1 to 24 and a 7-slot list spans 1 to 7,
	 * each inside a half-unit margin of the X range. v must contain an include1 layout that holds
	 * a chart LinearLayout.
	 */
	public static void drawChart(final Context contex, View v, List<Double> d,
			Boolean isHourly) {
		int[] colors = new int[] { Color.GREEN, Color.RED };
		LinearLayout mChartView = (LinearLayout) ((LinearLayout) v
				.findViewById(R.id.include1)).findViewById(R.id.chart);

		XYMultipleSeriesDataset dataset = new XYMultipleSeriesDataset();
		XYValueSeries valueSeries1 = new XYValueSeries("正常体温");
		XYValueSeries valueSeries2 = new XYValueSeries("异常体温");
		int len = d.size();
		for (int i = 0; i < len; i++) {
			Double data = d.get(i);

			// Values above 37.3 or below 36 go to the abnormal series; the rest, 36 to 37.3
			// inclusive, go to the normal one. For example, 37.5 is abnormal and 37.3 is normal.
			// The other series gets -20.0 at the same x, so both series keep one point per slot. A
			// -20.0 fill value is itself below 36, so it also lands in the abnormal series, off
			// the chart.
			if (data > 37.3 || data < 36) {
				if (isHourly) {
					valueSeries2.add(Float.valueOf(i + 1), data);
					valueSeries1.add(Float.valueOf(i + 1), -20.0);
				} else {
					valueSeries2.add(Float.valueOf(i + 1), data);
					valueSeries1.add(Float.valueOf(i + 1), -20.0);
				}
			} else {

				if (isHourly) {
					valueSeries1.add(Float.valueOf(i + 1), data);
					valueSeries2.add(Float.valueOf(i + 1), -20.0);
				} else {
					valueSeries1.add(Float.valueOf(i + 1), data);
					valueSeries2.add(Float.valueOf(i + 1), -20.0);
				}
			}
		}

		// Series order must match the colors array: normal first (green), then abnormal (red).
		dataset.addSeries(valueSeries1);
		dataset.addSeries(valueSeries2);
		XYMultipleSeriesRenderer renderer = buildRenderer(colors);
		renderer.setClickEnabled(true);
		// The selectable buffer is the touch tolerance for picking a point. The 24-point hourly
		// chart gets 30 and the 7-point weekly chart gets 50.
		if (isHourly)
			renderer.setSelectableBuffer(30);
		else
			renderer.setSelectableBuffer(50);
		renderer.setAxisTitleTextSize(20f);
		renderer.setChartTitleTextSize(20f);
		renderer.setLabelsTextSize(20f);
		renderer.setLegendTextSize(20f);
		// In achartengine the margins are top, left, bottom, right, and the wide left margin
		// leaves room for the right-aligned Y labels. The margin color has alpha 0, so the margins
		// are transparent.
		renderer.setMargins(new int[] { 20, 65, 15, 0 });
		renderer.setMarginsColor(Color.argb(0, 255, 0, 0));
		renderer.setPanEnabled(false, false);
		renderer.setZoomEnabled(false, false);
		// Value text is smaller on the denser hourly chart: 14 there against 22 for the weekly
		// one.
		for (int i = 0; i < renderer.getSeriesRendererCount(); i++) {
			SimpleSeriesRenderer render = renderer.getSeriesRendererAt(i);
			if (isHourly)
				render.setChartValuesTextSize(14f);
			else
				render.setChartValuesTextSize(22f);
			render.setChartValuesTextAlign(Paint.Align.CENTER);
			render.setChartValuesTextAlign(Paint.Align.LEFT);

			render.setDisplayChartValuesDistance(20);
			render.setHighlighted(true);
		}
		// The hourly X axis runs 0.5 to 24.5 with three text labels: x=1 as "0", x=12 as "12" and
		// x=24 as "0". The weekly axis runs 0.5 to 7.5 with no X labels, and both charts show Y
		// from 35 to 41.
		if (isHourly) {
			applyAxes(renderer, "", "", "", 0.5, 24.5, 35, 41, Color.GRAY,
					Color.LTGRAY);
			renderer.setXLabels(0);
			renderer.addXTextLabel(1, "0");
			renderer.addXTextLabel(12, "12");
			renderer.addXTextLabel(24, "0");
		} else {
			applyAxes(renderer, "", "", "", 0.5, 7.5, 35, 41, Color.GRAY,
					Color.LTGRAY);
			renderer.setXLabels(0);
		}
		// Only the two threshold values get Y labels, matching the series split above.
		renderer.setYLabels(0);
		renderer.addYTextLabel(36, "36");
		renderer.addYTextLabel(37.3, "37.3");
		renderer.setShowGrid(false);
		renderer.setYLabelsAlign(Paint.Align.RIGHT);
		renderer.setBackgroundColor(0);

		GraphicalView scatterChartView = ChartFactory.getScatterChartView(
				contex, dataset, renderer);
		// A tap on a point within the selectable buffer shows its Y value as a toast; for example,
		// 36.8 shows "36.8". A tap away from any point does nothing.
		scatterChartView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				GraphicalView graphicalView = (GraphicalView) arg0;

				SeriesSelection currentSeriesAndPoint = graphicalView
						.getCurrentSeriesAndPoint();
				if (currentSeriesAndPoint != null) {
					double[] xy = new double[2];
					xy[0] = currentSeriesAndPoint.getXValue();
					xy[1] = currentSeriesAndPoint.getValue();

					String value = xy[1] + "";
					ToastUtils.showText(contex, value);
				}
			}

		});
		// Each run replaces any earlier chart view. It has a fixed height of 400 px.
		mChartView.removeAllViews();
		mChartView.addView(scatterChartView, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, 400));
	}

	@SuppressLint("InlinedApi")
	private void initGrid(View view) {
		// The cast to LinearLayout.LayoutParams requires the grid's parent to be a LinearLayout.
		weekGrid = (GridView) view.findViewById(R.id.grid);
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) weekGrid
				.getLayoutParams();
		params.leftMargin = 50;
		weekGrid.setLayoutParams(params);
		// A new adapter built with argument 0 fills the seven columns, and its selected index is
		// stored in count.
		WeekDateAdapter adapter = new WeekDateAdapter(hostActivity, 0);
		count = adapter.getSelectedIndex();
		weekGrid.setAdapter(adapter);
		weekGrid.setNumColumns(7);
		
		weekGrid.setGravity(Gravity.TOP);
		weekGrid.setSelection(0);
	}

	private void setLayoutVisible(View view, boolean visible) {
		LinearLayout linearLayout = (LinearLayout) view.findViewById(R.id.la1);
		if (visible) {
			linearLayout.setVisibility(View.VISIBLE);
		} else {
			linearLayout.setVisibility(View.GONE);
		}
	}

	// 显示体温查询结果及曲线
	@SuppressLint("SimpleDateFormat")
	private void showResult(InquiryTPTDataResp result) {

		// Same order as the hourly view: temperatures must be filled before drawChart reads them.
		setLayoutVisible(rootView, true);
		initGrid(rootView);
		fillViews(result);
		drawChart(hostActivity, rootView, temperatures, false);
	}

	/**
	 * A null result sets every text to zero values and leaves all seven slots at -20.0.
	 */
	private void fillViews(InquiryTPTDataResp result) {
		temperatures.clear();
		for (int i = 0; i < 7; i++)
			temperatures.add(-20.0);
		titleView = (TextView) rootView.findViewById(R.id.TV_title);
		peakValueView = (TextView) rootView.findViewById(R.id.TV_peak_value);
		newValueView = (TextView) rootView.findViewById(R.id.TV_new_value);
		dateView = (TextView) rootView.findViewById(R.id.TV_date);
		peakPeriodView = ((TextView) rootView
				.findViewById(R.id.TV_peroid_peak_value));
		if (result != null) {
			titleView.setText("体温");

			String day = "";
			int len = result.getItems().size();
			WeekDateAdapter adapter = new WeekDateAdapter(hostActivity, 0);
			// ss is read at indexes 0 to 6, so it must hold at least seven entries.
			String[] ss = adapter.getDates();
			// Reads at most eight items (i from 0 to 7), in the order requestTemperature sorted
			// them.
			for (int i = 0; i < len && i <= 7; i++) 		
			{

				// The day of month is compared as a string, unpadded like the adapter's dates ("5").
				String tem_day = String.valueOf(Integer.parseInt(result.getItems().get(i).getTime()
						.split(" ")[0].split("-")[2]));
				// day ends as the lexicographically greatest full time string. The empty start
				// compares lower than any non-empty time, so the first such item replaces it.
				if (day.compareTo(result.getItems().get(i).getTime()) < 0)
					day = result.getItems().get(i).getTime();

				// The first column whose date equals the item's day takes the item's max value. A
				// day not in the week changes no slot, and a later item for the same day
				// overwrites the earlier one.
				for (int j = 0; j < 7; j++) {
					if (ss[j].equals(tem_day)) {
						temperatures.set(j, result.getItems().get(i).getMaxValue());
						break;
					}
				}
				
			}
			double min = result.getMinValue();
			double max = result.getMaxValue();
			peakValueView.setText("最小值:" + String.valueOf(min) + "℃;最大值:"
					+ String.valueOf(max) + "℃");
			newValueView.setText(String.valueOf(
					String.valueOf(result.getMaxValue())) + "℃");
			dateView = (TextView) rootView.findViewById(R.id.TV_date);

			// Shows the full latest time string, with no 今天 prefix.
			dateView.setText(day);
			peakPeriodView.setText(String.valueOf(String.valueOf(result
					.getMaxValue())) + "℃");

		} else {
			titleView.setText("体温");
			peakValueView.setText("最小值:0℃;最大值:0℃");
			newValueView.setText("0℃");
			dateView.setText("今天:");

			peakPeriodView.setText("0℃");
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Same flow as the hourly fragment but with device id 1, and no finish handler is created
		// here.
		hostActivity = getActivity();
		rootView = inflater.inflate(R.layout.temperature, container, false);
		setLayoutVisible(rootView, false);
		HourlyTemperatureFragment.requestTemperature(1,"",
				new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()),
				hostActivity,new TemperatureCallback() {

					@Override
					public void onError(int arg0, Throwable arg1) {

						ToastUtils.showToast(hostActivity, R.string.network_exception);
						showResult(null);
					}

					@Override
					public void onSuccess(InquiryTPTDataResp resp) {
						if (1 == resp.getState()) {
							if (resp.getItems().size() > 0) {
								showResult(resp);
							} else {
								ToastUtils.showText(hostActivity, "没有有效体温数据");
								showResult(null);
							}
						} else {
							ToastUtils.showText(hostActivity, "获取体温数据失败");

							showResult(null);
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
