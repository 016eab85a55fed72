/*
 * Fetches one day of body-temperature readings from the health server and shows them as a 24-slot
 * chart with summary text. The static requestTemperature builds a device packet, masks it with
 * DataMasker and posts it. It then unmasks and parses the reply, sorts its items and hands them to
 * a TemperatureCallback; the weekly fragment reuses it. onCreateView inflates the layout hidden
 * and starts that request, and the callback calls showResult. showResult reveals the layout, fills
 * the temperatures list through fillViews and only then passes it to
 * WeeklyTemperatureFragment.drawChart.
 */
package com.cl.jhws2.view.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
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
import com.cl.jhws2.entity.InquiryTPTDataResp;
import com.cl.jhws2.packet.CommandCode;
import com.cl.jhws2.packet.DevicePacket;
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

import org.apache.http.Header;
import org.apache.http.entity.ByteArrayEntity;

@SuppressLint("ValidFragment")
public class HourlyTemperatureFragment extends ActivityAwareFragment {
	private View rootView;
	private GridView gridView = null;
	private TextView titleView = null;
	private TextView peakValueView = null;
	private TextView newValueView = null;
	private TextView dateView = null;
	private TextView peakPeriodView = null;
	Activity hostActivity;
	/**
	 * One value per hour of the day, index 0 to 23. fillViews first resets every slot to -20.0,
	 * which lies below the chart's 35 Y-axis minimum, and then writes the readings.
	 */
	List<Double> temperatures = new ArrayList<Double>();
	private int count = 0;

	/**
	 * Static, so it points at the handler of whichever instance last ran onCreateView, and it
	 * stays null until then.
	 */
	public static Handler finishHandler = null;
	public static int finishCode = 0;

	@SuppressLint("HandlerLeak")
	private void initHandler() {
		// Built with the no-argument constructor, so it is bound to the looper of the thread
		// running onCreateView. A message whose what equals finishCode finishes hostActivity, and
		// any other message is ignored.
		finishHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {

				super.handleMessage(msg);
				if (msg.what == finishCode) {
					hostActivity.finish();
				}
			}
		};

	}

	/**
	 * Asynchronous: it returns at once, and the callback runs later from the HTTP response
	 * handler. Both fragments pass the current time, formatted as yyyy-MM-dd HH:mm, as deviceMark.
	 */
	public static void requestTemperature(int deviceId, String deviceName,
			String deviceMark, final Context context,
			final TemperatureCallback callback) {
		RequestHeader header = new RequestHeader(context, ModuleType.HEALTH,
				CommandCode.HEALTH_THERMOMETER_INQUIRE);
		byte[] body = new DevicePacket(deviceId, deviceName, deviceMark, header)
				.getBuffer().toByteArray();
		// The same DataMasker.maskData call is applied to the outgoing body here and to the reply
		// bytes in onSuccess before they are decoded.
		byte[] orgBytes = DataMasker.maskData(body);

		ByteArrayEntity entity = new ByteArrayEntity(orgBytes);
		HttpRequests.sendEntity(context, context.getResources().getString(
				R.string.url_health_manager), entity, null,
				new com.loopj.android.http.AsyncHttpResponseHandler() {

					@Override
					public void onFailure(int arg0, Header[] arg1,
							byte[] arg2, Throwable arg3) {

						// arg0, the HTTP status, is passed on as the callback's error state.
						ToastUtils.showToast(context, R.string.network_exception);
						callback.onError(arg0, arg3);
					}

					@Override
					public void onSuccess(int arg0, Header[] arg1,
							byte[] arg2) {
						byte[] decryptData = DataMasker.maskData(arg2);
						String response;
						try {
							response = new String(decryptData, "UTF-8");
							// An empty reply calls neither callback method, so the fragment's
							// layout stays hidden.
							if (!TextUtils.isEmpty(response)) {
								InquiryTPTDataResp resp = GsonHelper.fromJson(
										response, InquiryTPTDataResp.class);
								// A state other than 1 only adds a toast here. The response is
								// still sorted and delivered, and the callback decides how to show
								// it.
								if (1 != resp.getState()) {

									ToastUtils.showText(context, "获取体温数据失败");
								}
								
								// Sorts the items by their own compareTo, so fillViews sees them
								// in that order and the last one supplies the displayed time. Any
								// exception thrown here or inside callback.onSuccess lands in the
								// catch below, including one from showResult on a malformed time.
								// That catch calls onError with state 1, so the fragment redraws
								// with null.
								Collections.sort(resp.getItems());
								callback.onSuccess(resp);
							}
						} catch (Exception e) {
							ToastUtils.showText(context, "获取血压数据失败");
							callback.onError(1, e);

						}

					}
				});
	}

	public HourlyTemperatureFragment() {

	}

	/**
	 * The hourly view keeps the shared layout's day grid hidden.
	 */
	private void initGridView(View view) {
		gridView = (GridView) view.findViewById(R.id.grid);
		gridView.setVisibility(View.GONE);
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

		// Order matters: fillViews rebuilds temperatures and drawChart reads that list, so drawing
		// first would plot the stale list.
		setLayoutVisible(rootView, true);
		initGridView(rootView);
		fillViews(result);
		WeeklyTemperatureFragment.drawChart(hostActivity, rootView, temperatures,
				true);

	}

	/**
	 * A null result sets every text to zero values and leaves all 24 slots at -20.0, so no point
	 * falls inside the chart's range.
	 */
	private void fillViews(InquiryTPTDataResp result) {
		temperatures.clear();
		for (int i = 0; i < 24; i++)
			temperatures.add(-20.0);
		titleView = (TextView) rootView.findViewById(R.id.TV_title);
		peakValueView = (TextView) rootView.findViewById(R.id.TV_peak_value);
		newValueView = (TextView) rootView.findViewById(R.id.TV_new_value);
		dateView = (TextView) rootView.findViewById(R.id.TV_date);
		peakPeriodView = ((TextView) rootView
				.findViewById(R.id.TV_peroid_peak_value));
		if (result != null) {
			titleView.setText("体温");

			int len = result.getItems().size();
			String item;

			for (int i = 0; i < len; i++) {

				// Takes the hour from the token after the space. For example, a time ending in "
				// 08:15" gives "08", hour 8, slot 8. A time with no space, or with a non-numeric
				// hour, throws here.
				item = result.getItems().get(i).getTime().split(" ")[1]
						.split(":")[0];
				int hour = Integer.valueOf(item);
				// Hours outside 0 to 23 are skipped instead of indexing past the list.
				if (hour < 0 || hour >= 24)
					continue;

				double temperature = result.getItems().get(i).getMaxValue();
				// Each item's max value fills its hour. If two items fall in the same hour, the
				// one later in sorted order wins.
				temperatures.set(hour, temperature);

			}
			double min = result.getMinValue();
			double max = result.getMaxValue();
			peakValueView.setText("最小值:" + String.valueOf(min) + "℃;最大值:"
					+ String.valueOf(max) + "℃");
			newValueView.setText(String.valueOf(
					String.valueOf(result.getMaxValue())) + "℃");
			dateView = (TextView) rootView.findViewById(R.id.TV_date);
			// Shows the clock part of the last sorted item's time after the label 今天 (today).
			if (len > 0) {
				String time = result.getItems().get(len - 1).getTime();
				dateView.setText("今天:" + time.split(" ")[1]);
			} else
				dateView.setText("");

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

		// rootView and hostActivity are set before the request so the later callback can use them.
		// The layout starts hidden until showResult runs.
		hostActivity = getActivity();
		rootView = inflater.inflate(R.layout.temperature, container, false);
		setLayoutVisible(rootView, false);
		// Device id 4 is sent here. Every callback path ends in showResult, which gets null on an
		// error, a non-1 state or an empty item list.
		HourlyTemperatureFragment.requestTemperature(4, "",
				new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()),
				hostActivity, new TemperatureCallback() {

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
								ToastUtils.showText(hostActivity, "当日没有体温数据");
								showResult(null);
							}
						} else {
							ToastUtils.showText(hostActivity, "获取体温数据失败");

							showResult(null);
						}
					}
				});

		initHandler();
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
