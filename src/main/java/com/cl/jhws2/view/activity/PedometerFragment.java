/*
 * Shows one week of pedometer data as two line charts, one for daily steps and one for daily
 * walking plus running distance, each above a seven-column date grid and a text panel with sum,
 * average and peak. onCreateView inflates the layout and draws everything once with no data. It
 * then sends an inquiry through requestPedometerResult, whose callback stores the reply (or null
 * on error) in pedometerData and calls refreshViews again. refreshViews rebuilds the grids, text
 * views and charts from scratch. It fills the shared stepValues and distanceValues arrays from
 * pedometerData before the charts and the text panels read them, so every value on screen follows
 * what pedometerData holds at the last refresh.
 */
package com.cl.jhws2.view.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cl.jhws2.R;
import com.cl.jhws2.entity.InquiryPMDataResp;
import com.cl.jhws2.packet.CommandCode;
import com.cl.jhws2.packet.ModuleType;
import com.cl.jhws2.packet.NamePacket2;
import com.cl.jhws2.packet.RequestHeader;
import com.cl.jhws2.utils.DataMasker;
import com.cl.jhws2.utils.ToastUtils;
import com.quamevia.commons.http.HttpRequests;
import com.quamevia.commons.device.GsonHelper;

import java.io.UnsupportedEncodingException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import lecho.lib.hellocharts.model.Viewport;
import lecho.lib.hellocharts.view.LineChartView;

import org.apache.http.Header;
import org.apache.http.entity.ByteArrayEntity;

public class PedometerFragment extends com.cl.jhws2.base.ActivityAwareFragment {

    /**
     * The last inquiry reply, or null before a reply arrives or after an error; every load and
     * update method branches on it.
     */
    InquiryPMDataResp pedometerData;

    //日行走步数图表相关变量
    GridView stepGrid = null;
    private LineChartView stepChart = null;
    private lecho.lib.hellocharts.model.LineChartData stepChartData = null;
    private lecho.lib.hellocharts.listener.LineChartOnValueSelectListener stepChartTouchHandler = null;
    private int initialPage = 1;
    /**
     * rowCount and dayCount size both value arrays when the fragment is constructed: one line of
     * seven daily points, matching the seven grid columns and the chart x range 0 to 6.
     */
    private int rowCount = 1;
    private int dayCount = 7;
    /**
     * Cell [0][j] holds the step count for grid day j; every load resets all cells to zero first.
     */
    float[][] stepValues = new float[rowCount][dayCount];
    private lecho.lib.hellocharts.model.ValueShape pointShape = lecho.lib.hellocharts.model.ValueShape.CIRCLE;
    /**
     * Grid index of the adapter's selected day, read again each time the grids are rebuilt.
     */
    int stepTodayIndex = 0;

    //日步行+跑步距离图表相关变量
    GridView distanceGrid = null;
    private LineChartView distanceChart = null;
    private lecho.lib.hellocharts.model.LineChartData distanceChartData = null;
    private lecho.lib.hellocharts.listener.LineChartOnValueSelectListener distanceChartTouchHandler = null;
    /**
     * Same layout as stepValues, but it holds scaled distances rather than the raw ones.
     */
    float[][] distanceValues = new float[rowCount][dayCount];
    int distanceTodayIndex = 0;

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
     * Set in onCreateView and used as the context for adapters, colors and toasts, including the
     * toast in the inquiry callback.
     */
    Activity activity;

    /**
     * Both adapters are recreated on each refresh; their offset decides which position the text
     * panels label as today.
     */
    com.cl.jhws2.view.adapter.WeekDateAdapter stepAdapter = null;
    com.cl.jhws2.view.adapter.WeekDateAdapter distanceAdapter = null;

    private View rootView;

    public PedometerFragment() {
    }

    @Override
    public View onCreateView(final LayoutInflater layoutInflater, final ViewGroup viewGroup, final Bundle savedInstanceState) {
        // Kept so that refreshViews can find all child views again on each later refresh.
        this.rootView = layoutInflater.inflate(R.layout.pedometer, viewGroup, false);
        this.activity = getActivity();

        // This first draw runs while pedometerData is still null, so both charts show zeros and
        // the panels show 0 until the reply arrives.
        refreshViews();

        // Passes 1 as the inquiry type, an empty target date, and the date formatted by
        // CalendarAdapter as the request date.
        requestPedometerResult(1, "", com.cl.jhws2.calendar.CalendarAdapter.formatTargetDate(), activity, new InquiryCallback() {
            @Override
            public void onResponse(InquiryPMDataResp response) {
                // Storing the response before refreshViews is what lets the charts pick it up;
                // this runs even when the reply's state is not 1.
                pedometerData = response;

                refreshViews();
            }

            @Override
            public void onError(int statusCode, Throwable throwable) {
                // Clearing the data makes the refresh fall back to zero charts and 0 text.
                pedometerData = null;

                refreshViews();

                ToastUtils.showToast(activity, R.string.network_exception);
            }
        });

        return this.rootView;
    }

    /**
     * Builds a health-module packet for the pedometer result command, masks its bytes and posts
     * them to the health manager URL; the result comes back only through callback. It is static
     * and uses only its arguments, so it needs no fragment instance.
     */
    public static void requestPedometerResult(int inquiryType, String targetDate, String requestDate, final Context context, final InquiryCallback callback) {
        final RequestHeader header = new RequestHeader(context, ModuleType.HEALTH, CommandCode.HEALTH_PEDOMETER_RESULT_INQUIRE);
        final NamePacket2 payload = new NamePacket2(inquiryType, targetDate, requestDate, header);
        // The whole packet buffer is masked before sending, and the reply goes through the same
        // maskData call before it is parsed.
        final byte[] maskedData = DataMasker.maskData(payload.getBuffer().toByteArray());
        final ByteArrayEntity byteArrayEntity = new ByteArrayEntity(maskedData);
        HttpRequests.sendEntity(context, context.getResources().getString(R.string.url_health_manager), byteArrayEntity, null, new com.loopj.android.http.AsyncHttpResponseHandler() {
            public void onFailure(final int statusCode, final Header[] headers, final byte[] responseBody, final Throwable error) {
                ToastUtils.showToast(context, R.string.network_exception);
                // On HTTP failure the toast is shown here, and callback.onError receives the HTTP
                // status code.
                callback.onError(statusCode, error);
            }

            public void onSuccess(final int statusCode, final Header[] headers, final byte[] responseBody) {
                final byte[] maskData = DataMasker.maskData(responseBody);
                try {
                    final String s = new String(maskData, "UTF-8");
                    // An empty body ends here with no callback at all, so the caller keeps its
                    // current data.
                    if (!TextUtils.isEmpty(s)) {
                        try {
                            final InquiryPMDataResp response = GsonHelper.fromJson(s, InquiryPMDataResp.class);
                            // onResponse is called before the state check, so the caller gets the
                            // reply whatever its state; any state other than 1 also shows the
                            // failure toast.
                            callback.onResponse(response);
                            if (1 != response.getState()) {
                                ToastUtils.showText(context, "获取计步数据失败");
                            }
                        } catch (Exception ex) {
                            // Parse errors, and any exception thrown from callback.onResponse (for
                            // this fragment, a malformed item time hit during refreshViews),
                            // arrive here as onError with status 1.
                            callback.onError(1, ex);
                        }
                    }
                } catch (UnsupportedEncodingException ex2) {
                    // An encoding failure is only printed, and no callback runs.
                    ex2.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
    }

    @Override
    public void onActivityResult(int i, int i1, Intent intent) {
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Builds fresh adapters for both grids. Both grids share the id R.id.grid, so the step grid is
     * the first match found from the root, and the distance grid is the match found inside
     * include2.
     */
    private void initGrids(View view) {
        //日行走步数的日期表格
        stepGrid = (GridView) view.findViewById(R.id.grid);
        stepAdapter = new com.cl.jhws2.view.adapter.WeekDateAdapter(activity, 0);

        // initStepChart reads the selected index again to preselect the same day on the chart.
        stepTodayIndex = stepAdapter.getSelectedIndex();
        stepGrid.setAdapter(stepAdapter);
        // Seven columns, one per day, matching dayCount.
        stepGrid.setNumColumns(7);
        stepGrid.setGravity(Gravity.TOP);
        stepGrid.setSelection(0);

        LinearLayout include = (LinearLayout) view.findViewById(R.id.include2);

        distanceGrid = (GridView) include.findViewById(R.id.grid);
        distanceAdapter = new com.cl.jhws2.view.adapter.WeekDateAdapter(activity, 0);

        distanceTodayIndex = distanceAdapter.getSelectedIndex();
        distanceGrid.setAdapter(distanceAdapter);
        distanceGrid.setNumColumns(7);
        distanceGrid.setGravity(Gravity.TOP);
        distanceGrid.setSelection(0);
    }

    /**
     * Rebuilds the whole screen from pedometerData; it is called once with null data and again
     * after each reply or error. The order matters: the grids must exist before the charts, which
     * read the adapters' selected index, and the info views must be found before updateStepInfo
     * and updateDistanceInfo write to them.
     */
    final void refreshViews() {

        initGrids(rootView);

        //生成日行走步数图表统计数据
        initInfoViews(rootView);

        //生成日行走步数图表
        initStepChart(rootView);

        //生成日步行+跑步距离图表数据
        initDistanceChart(rootView);

        // This reads stepValues after initStepChart reloads it, so the sum shown comes from the
        // current refresh.
        updateStepInfo(stepAdapter.getOffset());
        // The distance panel reads distanceValues, which initDistanceChart filled above, in the
        // same way.
        updateDistanceInfo(distanceAdapter.getOffset());

    }

    /**
     * Fills the step panel for the day at currentPosition, which must be 0 to 6 because it indexes
     * stepValues[0]. With no data, every number is 0. The date reads 今天 when currentPosition
     * equals the adapter's offset, and otherwise shows the adapter's title.
     */
    void updateStepInfo(int currentPosition) {
        int position;
        if (null == pedometerData) {
            stepTitleView.setText("日行走步数");
            stepAverageView.setText("日平均值 : " + "0步 ");
            stepSumView.setText("0步");
            stepPeakView.setText("0");
            if (currentPosition == stepAdapter.getOffset())
                stepDateView.setText("今天");
            else {
                stepDateView.setText(stepAdapter.getTitle());
            }
        } else {
            stepTitleView.setText("日行走步数");
            stepAverageView.setText("日平均值 : " + String.valueOf(pedometerData.getAverage()) + "步");
            // The float step count is cast to int, which drops any fraction; a day with no
            // matching item shows 0.
            position = (int) stepValues[0][currentPosition];
            stepSumView.setText(String.valueOf(position) + "步");
            // The average and peak come straight from the reply, while the sum is the charted
            // value for the chosen day.
            stepPeakView.setText(String.valueOf(pedometerData.getPeak()));

            if (currentPosition == stepAdapter.getOffset())
                stepDateView.setText("今天");
            else {
                stepDateView.setText(stepAdapter.getTitle());
            }
        }
    }

    /**
     * Works like updateStepInfo, but for distance. With data, the sum is the scaled chart value of
     * the chosen day, while the average and peak are computed from the raw item distances; all
     * three use two decimals.
     */
    void updateDistanceInfo(int currentPosition) {
        if (null == pedometerData) {
            distanceTitleView.setText("日步行+跑步距离");
            distanceAverageView.setText("日平均值 :" + "0 ");
            distanceSumView.setText("0");
            distancePeakView.setText("0");
            if (currentPosition == distanceAdapter.getOffset())
                distanceDateView.setText("今天");
            else {
                distanceDateView.setText(distanceAdapter.getTitle());
            }
        } else {
            distanceTitleView.setText("日步行+跑步距离");
            // #0.00 keeps at least one integer digit and exactly two decimals, so 0.5 prints as
            // 0.50 and 3.14159 as 3.14.
            DecimalFormat d = new DecimalFormat("#0.00");
            distanceAverageView.setText("日平均值 : " + "" + d.format(getAverageDistance()) + "km");

            float p = distanceValues[0][currentPosition];

            distanceSumView.setText(d.format(p) + "km");

            distancePeakView.setText(d.format(getMaxDistance()) + "km");

            if (currentPosition == distanceAdapter.getOffset())
                distanceDateView.setText("今天");
            else {
                distanceDateView.setText(distanceAdapter.getTitle());
            }

        }
    }

    /**
     * Sums the raw distance of every item and divides by 7 whatever the item count, so three items
     * totalling 6.0 give about 0.857, and no items give 0. It needs a non-null pedometerData; its
     * only call is in the non-null branch of updateDistanceInfo.
     */
    private double getAverageDistance() {
        double sum = 0;

        for (int i = 0; i < pedometerData.getItems().size(); i++)//时间循环
        {
            sum += pedometerData.getItems().get(i).getDistance();
        }

        if (pedometerData.getItems().size() > 0)
            sum = sum / 7;

        return sum;
    }

    /**
     * Largest raw item distance; returns 0 when there is no data, no items, or only non-positive
     * distances. It feeds both the peak text and the top of the distance viewport.
     */
    private double getMaxDistance() {
        double max = 0;
        if (pedometerData != null)
            for (int i = 0; i < pedometerData.getItems().size(); i++)//时间循环
            {
                if (max < pedometerData.getItems().get(i).getDistance())
                    max = pedometerData.getItems().get(i).getDistance();
            }
        return max;
    }

    /**
     * Both panels use the same child ids, so each set of views is looked up inside its own include
     * container.
     */
    private void initInfoViews(View view) {
        LinearLayout include1 = (LinearLayout) view.findViewById(R.id.include1);
        stepTitleView = (TextView) include1.findViewById(R.id.TV_title);
        stepSumView = (TextView) include1.findViewById(R.id.TV_sum);
        stepAverageView = (TextView) include1.findViewById(R.id.TV_average);
        stepDateView = (TextView) include1.findViewById(R.id.TV_date);
        stepPeakView = (TextView) include1.findViewById(R.id.TV_peak_value);

        LinearLayout include2 = (LinearLayout) view.findViewById(R.id.include2);
        distanceTitleView = (TextView) include2.findViewById(R.id.TV_title);
        distanceSumView = (TextView) include2.findViewById(R.id.TV_sum);
        distanceAverageView = (TextView) include2.findViewById(R.id.TV_average);
        distanceDateView = (TextView) include2.findViewById(R.id.TV_date);
        distancePeakView = (TextView) include2.findViewById(R.id.TV_peak_value);
    }

    /**
     * Loads the step values, binds them to the chart, then fixes the viewport. Automatic viewport
     * calculation is turned off, so the range set by configureStepViewport stays as set.
     */
    private void initStepChart(View view) {
        LinearLayout include = (LinearLayout) view.findViewById(R.id.include1);
        stepChart = (LineChartView) include.findViewById(R.id.line_chart);

        //加载数据记录一组七根图
        loadStepValues();

        //显示数据
        setupStepChartData();

        //设置图表属性
        stepChart.setZoomEnabled(false);
        stepChart.setViewportCalculationEnabled(false);

        // A new listener bound to this fragment is attached on every refresh.
        stepChart.setOnValueTouchListener(new StepChartSelectListener(this));

        stepChart.setValueSelectionEnabled(true);

        stepChart.selectValue(new lecho.lib.hellocharts.model.SelectedValue(0, stepAdapter.getSelectedIndex(), lecho.lib.hellocharts.model.SelectedValue.SelectedValueType.NONE));

        //设置显示窗口
        configureStepViewport();
    }

    /**
     * 读取指定天在表中的数据
     */
    private void loadStepValues() {
        // Clears every cell first, so days without data (or all days, when pedometerData is null)
        // show 0 rather than values left from an earlier refresh.
        int i = 0;
        int j = 0;

        for (i = 0; i < rowCount; i++) {
            for (j = 0; j < dayCount; j++) {
                stepValues[i][j] = 0.0f;
            }
        }

        if (pedometerData != null) {
            // A fresh adapter supplies the seven day labels that items are matched against; dts[j]
            // is the label of grid column j.
            String[] dts = new com.cl.jhws2.view.adapter.WeekDateAdapter(activity, 0).getDates();
            String maxDate = "";
            int size = pedometerData.getItems().size();

            // Reads at most the first eight items (i from 0 to 7), even if the reply holds more.
            for (i = 0; i < size && i <= 7; i++) {
                // Takes the day of the month from the time text. It keeps the part before the
                // first space, splits it on '-', takes the third field, then parses it to int and
                // back, so a date part ending in -07 gives 7 without its leading zero. A time
                // without that shape throws here.
                String s = String.valueOf(Integer.parseInt(pedometerData.getItems().get(i).getTime().split(" ")[0].split("-")[2]));

                if (maxDate.compareTo(pedometerData.getItems().get(i).getTime()) < 0) {
                    maxDate = pedometerData.getItems().get(i).getTime();
                }

                for (j = 0; j < 7; j++) {
                    // Only items whose day label is among the seven grid days are charted; a later
                    // item with the same day overwrites an earlier one.
                    if (dts[j].equals(s)) {
                        int steps = pedometerData.getItems().get(i).getSteps();
                        stepValues[0][j] = steps;

                        break;
                    }
                }
            }
        }
    }

    /**
     * Turns each row of stepValues into a line of points, with x as the column index 0 to 6 and y
     * as the value, styles it with styleLine, and replaces the chart data.
     */
    private void setupStepChartData() {
        int i = 0;
        int j = 0;
        List<lecho.lib.hellocharts.model.Line> lines = new ArrayList<lecho.lib.hellocharts.model.Line>();

        //绑定数据
        for (i = 0; i < rowCount; i++) {
            List<lecho.lib.hellocharts.model.PointValue> points = new ArrayList<lecho.lib.hellocharts.model.PointValue>();

            for (j = 0; j < dayCount; j++) {
                points.add(new lecho.lib.hellocharts.model.PointValue((float) j, stepValues[i][j]));
            }

            lecho.lib.hellocharts.model.Line line = new lecho.lib.hellocharts.model.Line(points);
            // Both charts draw their line in the app's main color.
            line.setColor(activity.getResources().getColor(R.color.app_main_color));

            //设置属性
            styleLine(line);

            lines.add(line);
        }

        stepChartData = new lecho.lib.hellocharts.model.LineChartData(lines);

        //设置X轴
        stepChartData.setAxisXBottom(null);
        //设置Y轴
        stepChartData.setAxisYLeft(null);
        //设置表的基准线
        stepChartData.setBaseValue(Float.NEGATIVE_INFINITY);

        //加载表
        stepChart.setLineChartData(stepChartData);
    }

    //设置图表视图
    private void configureStepViewport() {
        // Copies the current maximum viewport and overrides all four edges: x runs from 0 to 6 for
        // the seven days, and y runs from 0 to peak + 100, or to 100 without data. A peak of 8000
        // gives a y range of 0 to 8100.
        Viewport maximumViewport = new Viewport(stepChart.getMaximumViewport());
        maximumViewport.bottom = 0;

        if (null == pedometerData)
            maximumViewport.top = 100;
        else
            maximumViewport.top = pedometerData.getPeak() + 100;
        maximumViewport.left = 0;
        maximumViewport.right = 6;
        stepChart.setMaximumViewport(maximumViewport);
        // Setting the current viewport to the same rectangle shows the whole week at once, and
        // with zoom off the user cannot change it.
        stepChart.setCurrentViewport(maximumViewport);
    }

    /**
     * Takes the same steps as initStepChart, but for the distance chart in include2.
     */
    private void initDistanceChart(View view) {
        LinearLayout include = (LinearLayout) view.findViewById(R.id.include2);
        distanceChart = (LineChartView) include.findViewById(R.id.line_chart);

        loadDistanceValues();

        setupDistanceChartData();

        //设置图表属性
        distanceChart.setZoomEnabled(false);
        distanceChart.setViewportCalculationEnabled(false);

        distanceChart.setOnValueTouchListener(new DistanceChartSelectListener(this));

        distanceChart.setValueSelectionEnabled(true);

        distanceChart.selectValue(new lecho.lib.hellocharts.model.SelectedValue(0, distanceAdapter.getSelectedIndex(), lecho.lib.hellocharts.model.SelectedValue.SelectedValueType.NONE));

        configureDistanceViewport();
    }

    /**
     * Uses the same day matching as loadStepValues, but scales each distance into a smaller range
     * before charting it.
     */
    private void loadDistanceValues() {
        int i = 0;
        int j = 0;

        for (i = 0; i < rowCount; i++) {
            for (j = 0; j < dayCount; j++) {
                distanceValues[i][j] = 0.0f;
            }
        }

        if (pedometerData != null) {
            String[] dts = new com.cl.jhws2.view.adapter.WeekDateAdapter(activity, 0).getDates();
            String maxDate = "";
            int size = pedometerData.getItems().size();

            for (i = 0; i < size && i <= 7; i++) {
                String s = String.valueOf(Integer.parseInt(pedometerData.getItems().get(i).getTime().split(" ")[0].split("-")[2]));

                if (maxDate.compareTo(pedometerData.getItems().get(i).getTime()) < 0) {
                    maxDate = pedometerData.getItems().get(i).getTime();
                }
                for (j = 0; j < 7; j++) {
                    if (dts[j].equals(s)) {
                        // The value is cast to float and then widened back to double, so the
                        // scaling works on the float-rounded distance.
                        double distance = (float) pedometerData.getItems().get(i).getDistance();
                        // The branches are checked from the largest bound down. For example, 250
                        // becomes 25, 2500 becomes 25 and 25000 becomes 25.
                        if (distance > 10000) {
                            distance /= 1000;
                        } else if (distance > 1000) {
                            distance /= 100;
                        } else if (distance > 100) {
                            distance /= 10;
                        }
                        // This step runs after the division branches. So 0.5 becomes 5, and
                        // exactly 1000 passes only the > 100 test and becomes 100.
                        if (distance < 1) {
                            distance *= 10;
                        }
                        // Both the chart and the distance sum in the panel read this scaled value.
                        distanceValues[0][j] = (float) distance;

                        break;
                    }
                }
            }
        }
    }

    /**
     * Builds the distance line the same way setupStepChartData builds the step line; the
     * two-decimal formatter labels each point.
     */
    private void setupDistanceChartData() {
        int i = 0;
        int j = 0;
        List<lecho.lib.hellocharts.model.Line> lines = new ArrayList<lecho.lib.hellocharts.model.Line>();

        //绑定数据
        for (i = 0; i < rowCount; i++) {
            List<lecho.lib.hellocharts.model.PointValue> points = new ArrayList<lecho.lib.hellocharts.model.PointValue>();

            for (j = 0; j < dayCount; j++) {
                points.add(new lecho.lib.hellocharts.model.PointValue((float) j, distanceValues[i][j]));
            }

            lecho.lib.hellocharts.model.Line line = new lecho.lib.hellocharts.model.Line(points);
            line.setColor(activity.getResources().getColor(R.color.app_main_color));
            line.setFormatter(new lecho.lib.hellocharts.formatter.SimpleLineChartValueFormatter(2));
            styleLine(line);

            lines.add(line);
        }

        distanceChartData = new lecho.lib.hellocharts.model.LineChartData(lines);
        //设置X轴
        distanceChartData.setAxisXBottom(null);
        //设置y轴
        distanceChartData.setAxisYLeft(null);
        //设置基准线
        distanceChartData.setBaseValue(Float.NEGATIVE_INFINITY);
        distanceChart.setLineChartData(distanceChartData);
    }

    //设置图表视图
    private void configureDistanceViewport() {
        Viewport maximumViewport = new Viewport(distanceChart.getMaximumViewport());
        maximumViewport.bottom = 0;
        // The top is the largest raw distance plus 10, turned into a float through its string
        // form. The plotted values are scaled from these raw distances, so they stay at or below
        // this top but can sit far under it: a day of 5000 plots at 50 under a top of 5010.
        maximumViewport.top = Float.valueOf(String.valueOf(getMaxDistance())) + 10;
        maximumViewport.left = 0;
        maximumViewport.right = 6;

        distanceChart.setMaximumViewport(maximumViewport);
        distanceChart.setCurrentViewport(maximumViewport);
    }

    /**
     * Shared styling for both charts: straight segments, a label on every point, circle markers of
     * radius 5, and labels with two decimals.
     */
    public static void styleLine(lecho.lib.hellocharts.model.Line line) {
        line.setCubic(false);
        line.setHasLabels(true);
        line.setShape(lecho.lib.hellocharts.model.ValueShape.CIRCLE);
        line.setPointRadius(5);
        line.setFormatter(new lecho.lib.hellocharts.formatter.SimpleLineChartValueFormatter(2));
    }

}
