/*
 * Shows one week of pedometer data as two panels, steps and distance, each made of a 7-column week
 * grid, a single-line chart and five text views. onCreateView first calls refreshViews with no
 * data, so every panel shows zeros. It then requests the data and calls refreshViews again with
 * the response, or with null after an error. refreshViews rebinds the views, builds new grid
 * adapters, writes the texts for column 6, then fills the value arrays and the charts. Tapping a
 * chart point builds a new adapter for that grid and rewrites that panel's texts, while the chart
 * data itself is left unchanged.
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
import com.cl.jhws2.calendar.CalendarAdapter;
import com.cl.jhws2.entity.InquiryPMDataResp;
import com.cl.jhws2.view.adapter.WeekMonthAdapter;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import lecho.lib.hellocharts.listener.LineChartOnValueSelectListener;
import lecho.lib.hellocharts.model.Axis;
import lecho.lib.hellocharts.model.Line;
import lecho.lib.hellocharts.model.LineChartData;
import lecho.lib.hellocharts.model.PointValue;
import lecho.lib.hellocharts.model.SelectedValue;
import lecho.lib.hellocharts.model.ValueShape;
import lecho.lib.hellocharts.model.Viewport;
import lecho.lib.hellocharts.view.LineChartView;

public class PedometerFragment3 extends ActivityAwareFragment {

    /**
     * Taken from getActivity() in onCreateView before refreshViews runs; adapters and chart
     * colours need it, so the refresh methods must not run before that.
     */
    Activity hostActivity;

    GridView stepGrid = null;
    GridView distanceGrid = null;
    private LineChartView stepChart = null;

    private LineChartView distanceChart = null;

    private LineChartData stepChartData = null;
    private LineChartData distanceChartData = null;

    private LineChartOnValueSelectListener stepTouchListener = null;
    private LineChartOnValueSelectListener distanceTouchListener = null;

    // 折线的数目
    private int pageIndex = 1;
    /**
     * seriesCount and dayCount size the value arrays when the fragment is constructed; changing
     * them later does not resize the arrays but does change the loop bounds that index them.
     */
    private int seriesCount = 1;
    // 模拟一个星期的数据
    private int dayCount = 7;

    // 各个点的数据
    float[][] stepValues = new float[seriesCount][dayCount];
    /**
     * Declared after seriesCount and dayCount because field initializers run in textual order,
     * giving 1 x 7 arrays; row 0 holds one value per day column.
     */
    float[][] distanceValues = new float[seriesCount][dayCount];

    private ValueShape pointShape = ValueShape.CIRCLE;

    /**
     * Set from the fresh adapter's selected index in bindGridViews and, after each tap, to the max
     * index of the adapter built for that tap; the next tap subtracts it from the tapped point
     * index.
     */
    int stepSelectedIndex = 0;
    int distanceSelectedIndex = 0;

    private TextView stepTitleView = null;
    private TextView stepSumView = null;
    private TextView stepAverageView = null;
    private TextView stepDateView = null;
    private TextView stepPeakView = null;

    private TextView distanceTitleView = null;
    private TextView distanceSumView = null;
    private TextView distanceAverageView = null;
    private TextView distanceDateView = null;
    private TextView distancePeakView = null;

    /**
     * Replaced on every refresh and every tap; the texts compare against whichever adapter is
     * current.
     */
    WeekMonthAdapter stepAdapter = null;
    WeekMonthAdapter distanceAdapter = null;

    /**
     * Null until the request succeeds and again after an error; every method that reads it either
     * checks for null or is called only from a non-null branch.
     */
    InquiryPMDataResp pedometerData = null;

    /**
     * Scans all items and keeps the largest distance; because it starts at 0, null data or a list
     * with no positive distances yields 0. Feeds the peak text and the top of the distance
     * viewport.
     */
    private double getMaxDistance() {
        double maxDistance = 0;
        if (pedometerData != null) {
            for (int i = 0; i < pedometerData.getItems().size(); i++) {
                if (maxDistance < pedometerData.getItems().get(i).getDistance()) {
                    maxDistance = pedometerData.getItems().get(i).getDistance();
                }
            }
        }
        return maxDistance;
    }

    /**
     * Needs bindStepViews and bindGridViews to have run, since it writes the bound text views and
     * reads stepAdapter. a_selectedIndex must be 0 to 6, as it indexes a day column of stepValues.
     * With no data every number reads 0, but the date label is still chosen.
     */
    private void updateStepTexts(int a_selectedIndex) {
        if (pedometerData == null) {
            stepTitleView.setText("周行走步数");
            stepAverageView.setText("周平均值 :0步 ");
            stepSumView.setText("0步");
            stepPeakView.setText("0");
            // The index equal to the adapter's max index gets the label 本周; any other index shows
            // the adapter's range label.
            if (a_selectedIndex == stepAdapter.getMaxIndex()) {
                stepDateView.setText("本周");
            } else {
                String string = stepAdapter.getRangeLabel();
                stepDateView.setText(string);
            }
        } else {
            stepTitleView.setText("周行走步数");
            String average = "周平均值 : " + pedometerData.getAverage() + "步";
            stepAverageView.setText(average);

            // The sum text is the chosen column's value cast to int, so a column that received
            // 8123 steps shows 8123步.
            int index = (int) stepValues[0][a_selectedIndex];
            stepSumView.setText(String.valueOf(index) + "步");
            stepPeakView.setText(String.valueOf(pedometerData.getPeak()));
            // 大于 或者 本周 具体状况而定
            if (a_selectedIndex == stepAdapter.getMaxIndex()) {
                stepDateView.setText("本周");
            } else {
                String string = stepAdapter.getRangeLabel();
                stepDateView.setText(string);
            }
        }
    }

    private void bindStepViews(View v) {

        // Both panels use the same ids inside include1 and include2, so each lookup is scoped to
        // its include to reach the right panel.
        LinearLayout layout = (LinearLayout) v.findViewById(R.id.include1);
        stepTitleView = (TextView) layout.findViewById(R.id.TV_title);
        stepSumView = (TextView) layout.findViewById(R.id.TV_sum);
        stepAverageView = (TextView) layout.findViewById(R.id.TV_average);
        stepDateView = (TextView) layout.findViewById(R.id.TV_date);
        stepPeakView = (TextView) layout.findViewById(R.id.TV_peak_value);

        LinearLayout layout2 = (LinearLayout) v.findViewById(R.id.include2);
        distanceTitleView = (TextView) layout2.findViewById(R.id.TV_title);
        distanceSumView = (TextView) layout2.findViewById(R.id.TV_sum);
        distanceAverageView = (TextView) layout2.findViewById(R.id.TV_average);
        distanceDateView = (TextView) layout2.findViewById(R.id.TV_date);
        distancePeakView = (TextView) layout2.findViewById(R.id.TV_peak_value);

    }

    /**
     * Only called when pedometerData is non-null. Divides the total by 7, not by the item count:
     * items of 1.0, 2.0 and 3.0 km give 6/7, shown as 0.86km. An empty list skips the division and
     * returns 0.
     */
    private double getAverageDistance() {

        double distanceWeek = 0;
        for (int i = 0; i < pedometerData.getItems().size(); i++) {
            distanceWeek = distanceWeek
                    + pedometerData.getItems().get(i).getDistance();
        }
        if (pedometerData.getItems().size() > 0) {
            distanceWeek = distanceWeek / 7;
        }

        return distanceWeek;
    }

    private void updateDistanceTexts(int a_selectedIndex) {

        if (pedometerData == null) {
            distanceTitleView.setText("周步行+跑步距离");
            distanceAverageView.setText("周平均值 :0 ");
            distanceSumView.setText("0");
            distancePeakView.setText("0");
            if (a_selectedIndex == distanceAdapter.getMaxIndex()) {
                distanceDateView.setText("本周");
            } else {
                String string = distanceAdapter.getRangeLabel();
                distanceDateView.setText(string);
            }
        } else {
            distanceTitleView.setText("周步行+跑步距离");
            // Pattern #0.00 keeps at least one integer digit and exactly two decimals, so 0.5
            // prints as 0.50.
            DecimalFormat df = new DecimalFormat("#0.00");
            String average = "周平均值 : " + df.format(getAverageDistance()) + "km";
            distanceAverageView.setText(average);

            float num = (float) distanceValues[0][a_selectedIndex];
            distanceSumView.setText(df.format(num) + "km");
            distancePeakView.setText(df.format(getMaxDistance()) + "km");
            // 大于 或者 本周 具体状况而定
            if (a_selectedIndex == distanceAdapter.getMaxIndex()) {
                distanceDateView.setText("本周");
            } else {
                String string = distanceAdapter.getRangeLabel();
                distanceDateView.setText(string);
            }
        }

    }

    private void bindGridViews(View v) {
        // Found on the whole root view, while the distance grid is looked up inside include2.
        stepGrid = (GridView) v.findViewById(R.id.grid);

        // Built with argument 0; its selected index seeds stepSelectedIndex and, in
        // setupStepChart, the chart point that starts highlighted.
        stepAdapter = new WeekMonthAdapter(hostActivity, 0);
        stepSelectedIndex = stepAdapter.getSelectedIndex();

        stepGrid.setAdapter(stepAdapter);
        stepGrid.setNumColumns(7);
        stepGrid.setGravity(Gravity.TOP);
        stepGrid.setSelection(0);

        LinearLayout layout2 = (LinearLayout) v.findViewById(R.id.include2);
        distanceGrid = (GridView) layout2.findViewById(R.id.grid);

        distanceAdapter = new WeekMonthAdapter(hostActivity, 0);
        distanceSelectedIndex = distanceAdapter.getSelectedIndex();

        distanceGrid.setAdapter(distanceAdapter);
        distanceGrid.setNumColumns(7);
        distanceGrid.setGravity(Gravity.TOP);
        distanceGrid.setSelection(0);

    }

    /**
     * Order matters: views and adapters must be bound before the texts are written, and
     * setupStepChart reads stepAdapter while its listener uses stepGrid. Index 6 picks the last
     * day column. Each call rebuilds adapters and listeners, so any earlier tap selection is
     * reset.
     */
    final void refreshViews() {
        bindStepViews(rootView);
        bindGridViews(rootView);
        updateStepTexts(6);
        updateDistanceTexts(6);
        setupStepChart(rootView);
        setupDistanceChart(rootView);
    }

    private void setupStepChart(View v) {
        LinearLayout lineLayout = (LinearLayout) v.findViewById(R.id.include1);
        this.stepChart = (LineChartView) lineLayout
                .findViewById(R.id.line_chart);
        fillStepValues();
        bindStepChartData();

        // Zoom and automatic viewport calculation are off so the viewport set by setStepViewport
        // at the end stays fixed.
        stepChart.setZoomEnabled(false);
        stepChart.setViewportCalculationEnabled(false);
        stepTouchListener = new LineChartOnValueSelectListener() {

            @Override
            public void onValueSelected(int a_arg0, int a_subLineIndex, PointValue arg2) {
                // a_subLineIndex is the tapped point's index, 0 to 6. Example: if
                // stepSelectedIndex holds 6 and point 4 is tapped, the new adapter is built with
                // -2, and stepSelectedIndex then becomes that adapter's max index for the next
                // tap.
                stepSelectedIndex = a_subLineIndex - stepSelectedIndex;
                stepAdapter = new WeekMonthAdapter(hostActivity,
                        stepSelectedIndex);
                stepSelectedIndex = stepAdapter.getMaxIndex();
                // Swapping the grid's adapter redraws the grid; the texts then use the new
                // adapter's selected index, which must be 0 to 6.
                stepGrid.setAdapter(stepAdapter);
                int selectedIndex = stepAdapter.getSelectedIndex();
                updateStepTexts(selectedIndex);
            }

            @Override
            public void onValueDeselected() {

            }
        };

        stepChart.setOnValueTouchListener(stepTouchListener);
        stepChart.setValueSelectionEnabled(true);
        SelectedValue selectedValue = new SelectedValue(0, stepAdapter.getSelectedIndex(),
                SelectedValue.SelectedValueType.NONE);
        stepChart.selectValue(selectedValue);

        setStepViewport();
    }

    /**
     * Clears every column first, so with null data or unmatched items the chart shows zeros, and
     * values from an earlier refresh are not kept.
     */
    private void fillStepValues() {
        for (int i = 0; i < seriesCount; ++i) {
            for (int j = 0; j < dayCount; ++j) {
                stepValues[i][j] = 0;
            }
        }

        if (pedometerData != null) {
            // A fresh adapter with argument 0 supplies the day and month labels, independent of
            // whatever adapter the grid holds after a tap. Its days and months arrays must each
            // have at least 8 entries, and each month entry at least 2 characters.
            WeekMonthAdapter walkAdapter = new WeekMonthAdapter(hostActivity, 0);
            String[] days = walkAdapter.getDays();
            String[] months = walkAdapter.getMonths();
            int length = pedometerData.getItems().size();
            String maxDate = "";
            // Reads at most the first 8 items, j from 0 to 7.
            for (int j = 0; j < length && j <= 7; ++j) {
                String time = pedometerData.getItems().get(j).getTime();
                // time must hold a date before the first space with at least three parts split by
                // '-'. The third part is the day and the second the month, and the day is parsed
                // with Integer.valueOf below, so non-numeric text throws NumberFormatException.
                String dateStr = time.split(" ")[0].split("-")[2];
                String monthStr = time.split(" ")[0].split("-")[1];

                /**
                 * 记录最近的有数据的日期
                 */
                maxDate = (maxDate.compareTo(pedometerData.getItems().get(j)
                        .getTime()) < 0) ? pedometerData.getItems().get(j)
                        .getTime() : maxDate;

                // The negated clause !((d <= days[k-1] || d > days[k]) && d > days[k]) reduces to
                // d <= days[k]. The item lands in column k-1 for the first k whose two-character
                // month label is contained in the item's month and whose day is not below the
                // item's day. Example: with the month matching and days[1] to days[7] of 10 to 16,
                // an item on day 12 stops at k=3 and fills column 2.
                for (int k = 1; k < 8; ++k) {
                    if (monthStr.contains(months[k].subSequence(0, 2))
                            && !((Integer.valueOf(dateStr) <= Integer
                            .valueOf(days[k - 1]) || Integer
                            .valueOf(dateStr) > Integer.valueOf(days[k]))
                            && Integer.valueOf(dateStr) > Integer
                            .valueOf(days[k]))) {
                        // Steps are truncated to int before being stored in the float array.
                        stepValues[0][k - 1] = (int) pedometerData.getItems()
                                .get(j).getSteps();
                        break;
                    }
                }

                // Runs after the first loop and may overwrite its column. Column k is filled when
                // the item's month contains the label of months[k], the item's day is past
                // days[k], and the label at k+1 compares greater than the one at k.
                for (int k = 0; k < 7; ++k) {
                    String string = (String) months[k].subSequence(0, 2);
                    String string2 = (String) months[k + 1].subSequence(0, 2);
                    if (monthStr.contains(string)
                            && (Integer.valueOf(dateStr) > Integer
                            .valueOf(days[k]))
                            && string2.compareTo(string) > 0) {
                        stepValues[0][k] = (int) pedometerData.getItems()
                                .get(j).getSteps();
                        break;
                    }
                }
            } // for
        }
    }

    /**
     * Same sequence as setupStepChart, on the include2 panel.
     */
    private void setupDistanceChart(View v) {
        LinearLayout lineLayout = (LinearLayout) v.findViewById(R.id.include2);
        distanceChart = (LineChartView) lineLayout
                .findViewById(R.id.line_chart);
        fillDistanceValues();
        bindDistanceChartData();
        distanceChart.setZoomEnabled(false);
        distanceChart.setViewportCalculationEnabled(false);

        distanceTouchListener = new LineChartOnValueSelectListener() {
            @Override
            public void onValueSelected(int a_arg0, int a_subLineIndex, PointValue arg2) {
                // Same arithmetic as the step listener, kept in its own distanceSelectedIndex so
                // the two panels track taps separately.
                distanceSelectedIndex = a_subLineIndex - distanceSelectedIndex;
                distanceAdapter = new WeekMonthAdapter(hostActivity,
                        distanceSelectedIndex);

                distanceSelectedIndex = distanceAdapter.getMaxIndex();
                distanceGrid.setAdapter(distanceAdapter);
                int selectedIndex = distanceAdapter.getSelectedIndex();
                updateDistanceTexts(selectedIndex);
            }

            @Override
            public void onValueDeselected() {

            }
        };

        distanceChart.setOnValueTouchListener(distanceTouchListener);
        distanceChart.setValueSelectionEnabled(true);

        SelectedValue selectedValue = new SelectedValue(0, distanceAdapter.getSelectedIndex(),
                SelectedValue.SelectedValueType.NONE);
        distanceChart.selectValue(selectedValue);

        setDistanceViewport();
    }

    /**
     * Builds one line per series with points at x = 0 to dayCount-1 and y taken from stepValues,
     * then hands the data to the chart.
     */
    private void bindStepChartData() {
        List<Line> lines = new ArrayList<Line>();
        for (int i = 0; i < seriesCount; ++i) {
            List<PointValue> values = new ArrayList<PointValue>();
            // 循环将7个点的坐标生成
            for (int j = 0; j < dayCount; ++j) {
                values.add(new PointValue(j, stepValues[i][j]));
            }
            Line line = new Line(values);
            line.setColor(hostActivity.getResources().getColor(
                    R.color.app_main_color));
            PedometerFragment.styleLine(line);
            lines.add(line);
        }

        stepChartData = new LineChartData(lines);
        // Null axes mean no x or y axis is drawn.
        stepChartData.setAxisXBottom(null);
        stepChartData.setAxisYLeft(null);
        stepChartData.setBaseValue(Float.NEGATIVE_INFINITY);

        stepChart.setLineChartData(stepChartData);
    }

    /**
     * All four sides are overwritten, so the copied maximum viewport only provides the object. Max
     * and current viewport are set together so the chart neither pans nor shows a wider range.
     */
    private void setStepViewport() {
        Viewport v = new Viewport(stepChart.getMaximumViewport());
        // 1. 先设置title和line的距离，跟数值相关
        v.bottom = 0;
        if (pedometerData == null) {
            v.top = 100; // 步数
        } else {
            // Example: a peak of 8000 gives a y range of 0 to 8100; with no data the range is 0 to
            // 100.
            v.top = pedometerData.getPeak() + 100; // 步数
        }

        v.left = 0;
        // 2. 再设置数据的两边和line的距离 line跟bar类型有点不同 line右边不扩展
        // 设置最后一天和最后点之间的距离，数值相关
        v.right = dayCount - 1;
        stepChart.setMaximumViewport(v);
        stepChart.setCurrentViewport(v);
    }

    /**
     * Same mapping of items to day columns as fillStepValues, storing distances as floats.
     */
    private void fillDistanceValues() {
        for (int i = 0; i < seriesCount; ++i) {
            for (int j = 0; j < dayCount; ++j) {
                distanceValues[i][j] = 0;
            }
        }

        if (pedometerData != null) {
            WeekMonthAdapter walkAdapter = new WeekMonthAdapter(hostActivity, 0);
            String[] days = walkAdapter.getDays();
            String[] months = walkAdapter.getMonths();
            int length = pedometerData.getItems().size();
            String maxDate = "";
            for (int j = 0; j < length && j <= 7; ++j) {
                String time = pedometerData.getItems().get(j).getTime();
                String dateStr = time.split(" ")[0].split("-")[2];
                String monthStr = time.split(" ")[0].split("-")[1];

                /**
                 * 记录最近的有数据的日期
                 */
                maxDate = (maxDate.compareTo(pedometerData.getItems().get(j)
                        .getTime()) < 0) ? pedometerData.getItems().get(j)
                        .getTime() : maxDate;

                for (int k = 1; k < 8; ++k) {
                    if (monthStr.contains(months[k].subSequence(0, 2))
                            && !((Integer.valueOf(dateStr) <= Integer
                            .valueOf(days[k - 1]) || Integer
                            .valueOf(dateStr) > Integer.valueOf(days[k]))
                            && Integer.valueOf(dateStr) > Integer
                            .valueOf(days[k]))) {
                        distanceValues[0][k - 1] = (float) pedometerData
                                .getItems().get(j).getDistance();
                        break;
                    }
                }

                for (int k = 0; k < 7; ++k) {
                    String string = (String) months[k].subSequence(0, 2);
                    String string2 = (String) months[k + 1].subSequence(0, 2);
                    if (monthStr.contains(string)
                            && (Integer.valueOf(dateStr) > Integer
                            .valueOf(days[k]))
                            && string2.compareTo(string) > 0) {
                        distanceValues[0][k] = (float) pedometerData.getItems()
                                .get(j).getDistance();
                        break;
                    }
                }
            } // for
        }
    }

    /**
     * Same line build as bindStepChartData, using distanceValues.
     */
    private void bindDistanceChartData() {
        List<Line> lines = new ArrayList<Line>();
        for (int i = 0; i < seriesCount; ++i) {
            List<PointValue> values = new ArrayList<PointValue>();
            // 循环将7个点的坐标生成
            for (int j = 0; j < dayCount; ++j) {
                values.add(new PointValue(j, distanceValues[i][j]));
            }
            Line line = new Line(values);
            line.setColor(hostActivity.getResources().getColor(
                    R.color.app_main_color));
            PedometerFragment.styleLine(line);
            lines.add(line);
        }

        distanceChartData = new LineChartData(lines);
        distanceChartData.setAxisXBottom(null);
        distanceChartData.setAxisYLeft(null);
        distanceChartData.setBaseValue(Float.NEGATIVE_INFINITY);

        distanceChart.setLineChartData(distanceChartData);
    }

    private void setDistanceViewport() {
        Viewport v = new Viewport(distanceChart.getMaximumViewport());
        v.bottom = 0;
        // The double maximum goes through its string form to a float; a maximum of 3.42 km gives a
        // top of 4.42, and no data gives 1.
        v.top = Float.valueOf(String.valueOf(getMaxDistance())) + 1;
        v.left = 0;
        v.right = dayCount - 1;
        distanceChart.setMaximumViewport(v);
        distanceChart.setCurrentViewport(v);
    }

    public PedometerFragment3() {
        super();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    View rootView = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // rootView must be set before refreshViews, which looks up every view from it.
        rootView = inflater.inflate(R.layout.pedometer, container, false);
        hostActivity = getActivity();

        refreshViews();

        // The first refreshViews has already drawn the empty state, so the panels show zeros until
        // this request answers.
        PedometerFragment.requestPedometerResult(2, "",
                CalendarAdapter.formatTargetDate(), hostActivity,
                new InquiryCallback() {

                    @Override
                    public void onResponse(
                            InquiryPMDataResp a_arg0) {
                        // Storing the response and then calling refreshViews redraws both panels
                        // from scratch, resetting the grid adapters and the tap state.
                        pedometerData = a_arg0;
                        refreshViews();
                    }

                    @Override
                    public void onError(int code, Throwable a_arg1) {
                        // Clearing the data makes the next refresh show the zero state rather than
                        // values from an earlier response.
                        pedometerData = null;
                        refreshViews();
                    }
                });
        return rootView;
    }

    /**
     * Only defers to the superclass; data is requested once, in onCreateView, not on every resume.
     */
    @Override
    public void onResume() {
        super.onResume();
    }

}
