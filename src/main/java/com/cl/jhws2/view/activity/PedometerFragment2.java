/*
 * Shows a pedometer summary as two panels, one for steps and one for distance. Each panel has a
 * seven-column date grid, a single-line chart, and text for total, average, peak and date.
 * onCreateView calls refreshAll once with no data, so every panel shows zeros, then requests
 * pedometer data and calls refreshAll again from either callback. refreshAll looks up the views,
 * rebuilds both grid adapters, fills the text for the last column, maps each item's month onto a
 * chart column, and sets each chart's data and fixed viewport. Tapping a chart point swaps in a
 * grid adapter shifted by the tap and updates that panel's text.
 */
package com.cl.jhws2.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cl.jhws2.R;
import com.cl.jhws2.base.ActivityAwareFragment;
import com.cl.jhws2.calendar.CalendarAdapter;
import com.cl.jhws2.entity.InquiryPMDataResp;
import com.cl.jhws2.view.adapter.WeekDateAdapter2;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import lecho.lib.hellocharts.model.Viewport;
import lecho.lib.hellocharts.view.LineChartView;

public class PedometerFragment2 extends ActivityAwareFragment
{

	/**
	 * Set in onCreateView before the first refreshAll; every adapter construction and color lookup
	 * below goes through it.
	 */
	Activity hostActivity;

	GridView stepGrid = null;
	GridView distanceGrid = null;

	private LineChartView stepChart = null;
	private LineChartView distanceChart = null;

	private lecho.lib.hellocharts.model.LineChartData stepChartData = null;
	private lecho.lib.hellocharts.model.LineChartData distanceChartData = null;
	private lecho.lib.hellocharts.listener.LineChartOnValueSelectListener stepChartListener = null;
	private lecho.lib.hellocharts.listener.LineChartOnValueSelectListener distanceChartListener = null;

	/**
	 * The value arrays below are allocated once, when the fragment is constructed, from rowCount
	 * and columnCount. The fill and build loops walk the same two counts, so neither count may
	 * grow later without reallocating; only row 0 ever receives data.
	 */
	private int initialRowCount = 1;
	private int rowCount = initialRowCount;
	private int columnCount = 7;

	float stepValues[][] = new float[rowCount][columnCount];
	float distanceValues[][] = new float[rowCount][columnCount];
	private lecho.lib.hellocharts.model.ValueShape pointShape = lecho.lib.hellocharts.model.ValueShape.CIRCLE;
	/**
	 * Offset that chart taps are measured against. The tap handler subtracts it from the tapped
	 * column, then resets it to the new adapter's today index.
	 */
	int stepMonthIndex = 0;
	int distanceMonthIndex = 0;

	// 布局控制区
	private TextView stepTitle = null;
	private TextView stepSum = null;
	private TextView stepAverage = null;
	private TextView stepDate = null;
	private TextView stepPeak = null;
	private TextView distanceTitle = null;
	private TextView distanceSum = null;
	private TextView distanceAverage = null;
	private TextView distanceDate = null;
	private TextView distancePeak = null;
	WeekDateAdapter2 stepAdapter = null;
	WeekDateAdapter2 distanceAdapter = null;

	// 协议中的变量

	InquiryPMDataResp pedometerData = null;


	/**
	 * Returns the largest item distance, or 0.0 when there is no data or no item is above zero;
	 * for example, 1.2, 3.5 and 2.0 give 3.5. This feeds both the distance peak text and the top
	 * of the distance viewport.
	 */
	private double getMaxDistance()
	{
		double max = 0.0D;
		if (pedometerData != null)
		{
			for (int i = 0; i < pedometerData.getItems().size(); i++)
			{
				if (max < ((InquiryPMDataResp.PDInfo) pedometerData.getItems().get(i)).getDistance())
				{
					max = ((InquiryPMDataResp.PDInfo) pedometerData.getItems().get(i)).getDistance();
				}
			}
		}

		return max;
	}


	/**
	 * index indexes stepValues[0], so it must be 0..6. stepAdapter must already exist, so
	 * initGrids has to run first. The date line reads 本月 when index equals the adapter's today
	 * index, and otherwise shows the adapter's selected date.
	 */
	private void showStepMonth(int index)
	{
		// Without data the fields show fixed zeros, but the date line still follows the adapter.
		if (pedometerData == null)
		{
			stepTitle.setText("月行走步数");
			stepAverage.setText("月平均值 :0 步");
			stepSum.setText("0步");
			stepPeak.setText("0");
			if (index == stepAdapter.getTodayIndex())
			{
				stepDate.setText("本月");
			}
			else
			{
				String dateString = stepAdapter.getSelectedDate();
				stepDate.setText(dateString);
			}
		}
		else
		{
			stepTitle.setText("月行走步数");
			String strAverage = "月平均值 : " + String.valueOf(pedometerData.getAverage()) + "步";
			stepAverage.setText(strAverage);
			// The total is that column's chart value truncated to int, so 1234.0 shows as 1234步.
			// Average and peak come straight from the response fields.
			int value = (int) stepValues[0][index];
			stepSum.setText(String.valueOf(value) + "步");
			stepPeak.setText(String.valueOf(pedometerData.getPeak()));
			if (index == stepAdapter.getTodayIndex())
			{
				stepDate.setText("本月");
			}
			else
			{
				String dateString = stepAdapter.getSelectedDate();
				stepDate.setText(dateString);
			}
		}

	}

	/**
	 * Both panels reuse one included layout with the same ids, so each lookup is scoped to
	 * include1 (steps) or include2 (distance) to get separate TextViews.
	 */
	private void findViews(View v)
	{
		LinearLayout layout = (LinearLayout) v.findViewById(R.id.include1);
		stepTitle = (TextView) layout.findViewById(R.id.TV_title);
		stepSum = (TextView) layout.findViewById(R.id.TV_sum);
		stepAverage = (TextView) layout.findViewById(R.id.TV_average);
		stepDate = (TextView) layout.findViewById(R.id.TV_date);
		stepPeak = (TextView) layout.findViewById(R.id.TV_peak_value);

		layout = (LinearLayout) v.findViewById(R.id.include2);
		distanceTitle = (TextView) layout.findViewById(R.id.TV_title);
		distanceSum = (TextView) layout.findViewById(R.id.TV_sum);
		distanceAverage = (TextView) layout.findViewById(R.id.TV_average);
		distanceDate = (TextView) layout.findViewById(R.id.TV_date);
		distancePeak = (TextView) layout.findViewById(R.id.TV_peak_value);
	}

	/**
	 * Sums every item's distance and, when at least one item exists, divides by 7 regardless of
	 * the item count; for example, 1.0, 2.0 and 4.0 give 7.0 / 7 = 1.00. pedometerData is
	 * dereferenced without a check, so this is only called from the non-null branch of
	 * showDistanceMonth.
	 */
	private double getAverageDistance()
	{
		double result = 0.0D;
		for (int i = 0; i < pedometerData.getItems().size(); i++)
		{
			result += ((InquiryPMDataResp.PDInfo) pedometerData.getItems().get(i)).getDistance();
		}

		if (pedometerData.getItems().size() > 0)
		{
			result = result / 7;
		}

		return result;
	}

	private void showDistanceMonth(int index)
	{
		if (pedometerData == null)
		{
			distanceTitle.setText("月步行+跑步距离");
			distanceAverage.setText("月平均值 : 0km");
			distanceSum.setText("0km");
			distancePeak.setText("0");

			if (index == distanceAdapter.getTodayIndex())
			{
				distanceDate.setText("本月");
			}
			else
			{
				String dateString = distanceAdapter.getSelectedDate();
				distanceDate.setText(dateString);
			}
		}
		else
		{
			distanceTitle.setText("月步行+跑步距离");
			// Pattern #0.00 keeps two decimals and at least one integer digit, so 0.5 formats as
			// 0.50 and 3.456 as 3.46.
			DecimalFormat df = new DecimalFormat("#0.00");
			String strAverage = "月平均值 : " + df.format(getAverageDistance()) + "km";
			distanceAverage.setText(strAverage);
			float value = distanceValues[0][index];
			distanceSum.setText(df.format(value) + "km");
			// The distance peak is the largest item distance from getMaxDistance, not the
			// response's getPeak used by the step panel.
			distancePeak.setText(df.format(getMaxDistance()) + "km");

			if (index == distanceAdapter.getTodayIndex())
			{
				distanceDate.setText("本月");
			}
			else
			{
				String dateString = distanceAdapter.getSelectedDate();
				distanceDate.setText(dateString);
			}
		}
	}

	/**
	 * Creates fresh offset-0 adapters for both grids and stores each adapter's selected index as
	 * the month index the chart taps are measured against. The step grid is looked up from the
	 * root view, while the distance grid is looked up inside include2.
	 */
	private void initGrids(View v)
	{

		stepGrid = (GridView) v.findViewById(R.id.grid);
		stepAdapter = new WeekDateAdapter2(hostActivity, 0);
		stepMonthIndex = stepAdapter.getSelectedIndex();
		stepGrid.setAdapter(stepAdapter);
		stepGrid.setNumColumns(7);
		stepGrid.setGravity(48);
		stepGrid.setSelection(0);

		LinearLayout layout = (LinearLayout) v.findViewById(R.id.include2);
		distanceGrid = (GridView) layout.findViewById(R.id.grid);
		distanceAdapter = new WeekDateAdapter2(hostActivity, 0);
		distanceMonthIndex = distanceAdapter.getSelectedIndex();
		distanceGrid.setAdapter(distanceAdapter);
		distanceGrid.setNumColumns(7);
		distanceGrid.setGravity(48);
		distanceGrid.setSelection(0);

	}

	/**
	 * Order matters: findViews supplies the TextViews, initGrids supplies the adapters that the
	 * show methods and chart preselection read, and the charts come last. Column 6 is the last of
	 * seven. Each call rebuilds the adapters and charts, so any earlier tap selection is reset.
	 */
	final void refreshAll()
	{
		findViews(rootView);
		initGrids(rootView);
		showStepMonth(6);
		showDistanceMonth(6);
		initStepChart(rootView);
		initDistanceChart(rootView);
	}

	private void initStepChart(View view)
	{
		LinearLayout layout = (LinearLayout) view.findViewById(R.id.include1);
		stepChart = (LineChartView) layout.findViewById(R.id.line_chart);
		fillStepValues();
		buildStepChartData();

		// Automatic viewport calculation is off so the fixed range set by setStepViewport stays in
		// place.
		stepChart.setZoomEnabled(false);
		stepChart.setViewportCalculationEnabled(false);

		stepChart.setOnValueTouchListener(new lecho.lib.hellocharts.listener.LineChartOnValueSelectListener()
		{
			@Override
			public void onValueDeselected() {

			}

			@Override
			public void onValueSelected(int i, int j, lecho.lib.hellocharts.model.PointValue value)
			{
				// Converts the tapped column into an offset from the current index; tapping column
				// 4 while stepMonthIndex is 6 builds the adapter with −2. The index is then
				// replaced by that adapter's today index for the next tap.
				j -= stepMonthIndex;
				stepMonthIndex = j;
				stepAdapter = new WeekDateAdapter2(hostActivity, stepMonthIndex);
				stepMonthIndex = stepAdapter.getTodayIndex();
				stepGrid.setAdapter(stepAdapter);

				// The text follows the new adapter's selected index, not the tapped column.
				int index = stepAdapter.getSelectedIndex();
				showStepMonth(index);

			}
		});
		stepChart.setValueSelectionEnabled(true);
		lecho.lib.hellocharts.model.SelectedValue n1 = new lecho.lib.hellocharts.model.SelectedValue(0, stepAdapter.getSelectedIndex(), lecho.lib.hellocharts.model.SelectedValue.SelectedValueType.NONE);
		stepChart.selectValue(n1);
		setStepViewport();
	}

	/**
	 * Zeroes every cell, then, when data exists, reads at most the first eight items (i runs
	 * 0..7). Each item's time is cut at the first space, split on '-', and field 1 is taken as the
	 * month, so the date part needs at least one '-' or date24[1] is out of range. The month is
	 * tested against the seven labels of a fresh offset-0 adapter with 月 removed; for example, a
	 * month field 03 contains the label 3 from 3月. The first matching column receives the item's
	 * steps, a later item matching the same column overwrites it, and an item matching no label is
	 * dropped.
	 */
	private void fillStepValues()
	{
		for (int i = 0; i < rowCount; i++)
		{
			for (int j = 0; j < columnCount; j++)
			{
				stepValues[i][j] = 0;
			}
		}

		if (pedometerData != null)
		{
			int size = pedometerData.getItems().size();
			WeekDateAdapter2 getNum = new WeekDateAdapter2(hostActivity, 0);

			String thisDate = "";

			String[] monthString = getNum.getMonthLabels();
			for (int i = 0; (i < size) && (i <= 7); i++)
			{

				String[] date24 = (((InquiryPMDataResp.PDInfo) pedometerData.getItems().get(i)).getTime().split(" ")[0]).split("-");
				String mouth = date24[1];
				if (thisDate.compareTo(((InquiryPMDataResp.PDInfo) pedometerData.getItems().get(i)).getTime()) < 0)
				{
					thisDate = ((InquiryPMDataResp.PDInfo) pedometerData.getItems().get(i)).getTime();
				}
				for (int k = 0; k < 7; k++)
				{
					if (mouth.contains(monthString[k].replace("月", "")))
					{
						float value = (float) ((InquiryPMDataResp.PDInfo) pedometerData.getItems().get(i)).getSteps();
						stepValues[0][k] = value;
						break;
					}
				}
			}
		}
	}

	private void initDistanceChart(View view)
	{
		LinearLayout layout = (LinearLayout) view.findViewById(R.id.include2);
		distanceChart = (LineChartView) layout.findViewById(R.id.line_chart);
		fillDistanceValues();
		buildDistanceChartData();

		distanceChart.setZoomEnabled(false);
		distanceChart.setViewportCalculationEnabled(false);

		distanceChart.setOnValueTouchListener(new lecho.lib.hellocharts.listener.LineChartOnValueSelectListener()
		{
			@Override
			public void onValueDeselected() {

			}

			@Override
			public void onValueSelected(int i, int j, lecho.lib.hellocharts.model.PointValue value)
			{
				j -= distanceMonthIndex;
				distanceMonthIndex = j;
				distanceAdapter = new WeekDateAdapter2(hostActivity, distanceMonthIndex);
				distanceMonthIndex = distanceAdapter.getTodayIndex();
				distanceGrid.setAdapter(distanceAdapter);
				int index = distanceAdapter.getSelectedIndex();
				showDistanceMonth(index);
			}

		});
		distanceChart.setValueSelectionEnabled(true);
		lecho.lib.hellocharts.model.SelectedValue n1 = new lecho.lib.hellocharts.model.SelectedValue(0, distanceAdapter.getSelectedIndex(), lecho.lib.hellocharts.model.SelectedValue.SelectedValueType.NONE);
		distanceChart.selectValue(n1);
		setDistanceViewport();
	}

	/**
	 * Builds one Line per row with x as the column and y as the stored value, colored with
	 * app_main_color and passed through PedometerFragment.styleLine. Both axes are removed, and
	 * the data is set on stepChart, which initStepChart must already have found.
	 */
	private void buildStepChartData()
	{
		List<lecho.lib.hellocharts.model.Line> lines = new ArrayList<lecho.lib.hellocharts.model.Line>();
		for (int i = 0; i < rowCount; i++)
		{
			List<lecho.lib.hellocharts.model.PointValue> values = new ArrayList<lecho.lib.hellocharts.model.PointValue>();
			for (int j = 0; j < columnCount; j++)
			{
				values.add(new lecho.lib.hellocharts.model.PointValue(j, stepValues[i][j]));
			}
			lecho.lib.hellocharts.model.Line line = new lecho.lib.hellocharts.model.Line(values);
			line.setColor(hostActivity.getResources().getColor(R.color.app_main_color));
			PedometerFragment.styleLine(line);
			lines.add(line);
		}

		stepChartData = new lecho.lib.hellocharts.model.LineChartData(lines);
		stepChartData.setAxisXBottom(null);
		stepChartData.setAxisYLeft(null);
		stepChartData.setBaseValue(Float.NEGATIVE_INFINITY);
		stepChart.setLineChartData(stepChartData);
	}

	/**
	 * Fixes x to 0..6 and y to 0 up to 100 above the response peak, or 100 without data; a peak of
	 * 8000 gives a top of 8100. The same viewport becomes both maximum and current, and with zoom
	 * off the view stays on it.
	 */
	private void setStepViewport()
	{
		Viewport v = new Viewport(stepChart.getMaximumViewport());
		v.bottom = 0;
		if (pedometerData == null)
		{
			v.top = 100;
		}
		else
		{
			v.top = 100 + pedometerData.getPeak();
		}
		v.left = 0;
		v.right = columnCount - 1;
		stepChart.setMaximumViewport(v);
		stepChart.setCurrentViewport(v);
	}

	/**
	 * Same matching as fillStepValues, but stores each item's distance narrowed from double to
	 * float.
	 */
	private void fillDistanceValues()
	{
		for (int i = 0; i < rowCount; i++)
		{
			for (int j = 0; j < columnCount; j++)
			{
				distanceValues[i][j] = 0;
			}
		}

		if (pedometerData != null)
		{
			int size = pedometerData.getItems().size();
			WeekDateAdapter2 getNum = new WeekDateAdapter2(hostActivity, 0);

			String thisDate = "";

			String[] monthString = getNum.getMonthLabels();
			for (int i = 0; (i < size) && (i <= 7); i++)
			{

				String[] date24 = (((InquiryPMDataResp.PDInfo) pedometerData.getItems().get(i)).getTime().split(" ")[0]).split("-");
				String mouth = date24[1];
				if (thisDate.compareTo(((InquiryPMDataResp.PDInfo) pedometerData.getItems().get(i)).getTime()) < 0)
				{
					thisDate = ((InquiryPMDataResp.PDInfo) pedometerData.getItems().get(i)).getTime();
				}
				for (int k = 0; k < 7; k++)
				{
					if (mouth.contains(monthString[k].replace("月", "")))
					{
						double res4 = ((InquiryPMDataResp.PDInfo) pedometerData.getItems().get(i)).getDistance();
						float value = (float) res4;
						distanceValues[0][k] = value;
						break;
					}
				}
			}
		}
	}

	private void buildDistanceChartData()
	{
		List<lecho.lib.hellocharts.model.Line> lines = new ArrayList<lecho.lib.hellocharts.model.Line>();
		for (int i = 0; i < rowCount; i++)
		{
			List<lecho.lib.hellocharts.model.PointValue> values = new ArrayList<lecho.lib.hellocharts.model.PointValue>();
			for (int j = 0; j < columnCount; j++)
			{
				values.add(new lecho.lib.hellocharts.model.PointValue(j, distanceValues[i][j]));
			}
			lecho.lib.hellocharts.model.Line line = new lecho.lib.hellocharts.model.Line(values);
			line.setColor(hostActivity.getResources().getColor(R.color.app_main_color));
			PedometerFragment.styleLine(line);
			lines.add(line);
		}

		distanceChartData = new lecho.lib.hellocharts.model.LineChartData(lines);
		distanceChartData.setAxisXBottom(null);
		distanceChartData.setAxisYLeft(null);
		distanceChartData.setBaseValue(Float.NEGATIVE_INFINITY);
		distanceChart.setLineChartData(distanceChartData);
	}

	/**
	 * Top is one above the largest item distance, converted to float through its text form; a
	 * maximum of 3.5 gives 4.5, and with no data the top is 1.
	 */
	private void setDistanceViewport()
	{
		Viewport v = new Viewport(distanceChart.getMaximumViewport());
		v.bottom = 0;
		v.top = 1.0F + Float.valueOf(String.valueOf(getMaxDistance()));
		v.left = 0;
		v.right = columnCount - 1;
		distanceChart.setMaximumViewport(v);
		distanceChart.setCurrentViewport(v);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{

	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
	}

	/**
	 * Assigned in onCreateView before refreshAll, which passes it to every lookup.
	 */
	private View rootView = null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		rootView = inflater.inflate(R.layout.pedometer, container, false);

		hostActivity = getActivity();

		// First pass runs with pedometerData null, so every panel shows zeros until the request
		// answers.
		refreshAll();

		// Both callbacks replace pedometerData and redraw everything, so an error drops any
		// earlier data back to the zero display.
		PedometerFragment.requestPedometerResult(3, "", CalendarAdapter.formatTargetDate(), hostActivity, new InquiryCallback()
		{
			@Override
			public void onError(int statusCode, Throwable error)
			{
				pedometerData = null;
				refreshAll();
			}

			@Override
			public void onResponse(InquiryPMDataResp result)
			{
				pedometerData = result;
				refreshAll();
			}
		});
		return rootView;
	}

	@Override
	public void onResume()
	{
		super.onResume();
	}

}
