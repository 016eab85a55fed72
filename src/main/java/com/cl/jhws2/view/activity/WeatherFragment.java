/*
 * Shows today's weather and up to three following days for the city in the data. At view creation
 * it loads from a cached JSON file, and falls back to a server request when the cache read yields
 * empty content. A refresh icon sends the request again, sometimes behind a loading dialog. The
 * request reply only acknowledges; weather content reaches the screen through WeatherHandler,
 * which caches a successful push to the same file and calls handleWeatherResponse, which converts
 * it for showWeather. The static activity and weatherHandler fields are how that handler finds the
 * context and the fragment.
 */
package com.cl.jhws2.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cl.jhws2.R;
import com.cl.jhws2.effects.dialog.TimeoutListener;
import com.cl.jhws2.entity.GalbsAllData;
import com.cl.jhws2.entity.OnlyMsgIdResp;
import com.cl.jhws2.entity.WeatherData;
import com.cl.jhws2.entity.WeatherPushResp;
import com.cl.jhws2.packet.CommandCode;
import com.cl.jhws2.packet.EmptyPacket;
import com.cl.jhws2.packet.ModuleType;
import com.cl.jhws2.packet.RequestHeader;
import com.cl.jhws2.utils.FileStore;
import com.cl.jhws2.utils.GAlHttp;
import com.cl.jhws2.utils.HttpResponseListener;
import com.cl.jhws2.utils.ProtocolCommands;
import com.cl.jhws2.utils.ToastUtils;
import com.cl.jhws2.view.LoadingDialog;
import com.quamevia.commons.device.GsonHelper;

import org.apache.http.Header;

import java.io.IOException;

public class WeatherFragment extends Fragment
{

	@Override
	public void onResume()
	{
		super.onResume();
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

	/**
	 * CareFragment's showTab hides and shows this fragment rather than rebuilding it, so tab
	 * switches land here; nothing is refreshed on return.
	 */
	@Override
	public void onHiddenChanged(boolean hidden)
	{
		super.onHiddenChanged(hidden);
	}

	private TextView cityText = null;
	private ImageView refreshIcon = null;

	private ImageView todayWeatherImage = null;
	private TextView todayWeekText = null;
	private TextView todayTemperatureText = null;
	private TextView humidityText = null;
	private TextView windText = null;
	private TextView airQualityText = null;

	private TextView oneDayDateText = null;
	private ImageView oneDayImage = null;
	private TextView oneDayTemperatureText = null;
	private TextView oneDayCloudText = null;
	private TextView oneDayWindText = null;

	private TextView twoDayDateText = null;
	private ImageView twoDayImage = null;
	private TextView twoDayTemperatureText = null;
	private TextView twoDayCloudText = null;
	private TextView twoDayWindText = null;

	private TextView threeDayDateText = null;
	private ImageView threeDayImage = null;
	private TextView threeDayTemperatureText = null;
	private TextView threeDayCloudText = null;
	private TextView threeDayWindText = null;

	private TextView fourDayDateText = null;
	private ImageView fourDayImage = null;
	private TextView fourDayTemperatureText = null;
	private TextView fourDayCloudText = null;
	private TextView fourDayWindText = null;

	/**
	 * Static so that WeatherHandler can write the cache file and the callbacks can show dialogs
	 * and toasts; it holds the activity of the most recent onCreateView.
	 */
	static Activity activity;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		this.inflater = inflater;
		this.container = container;

		View rootView = inflater.inflate(R.layout.weather, container, false);

		activity = getActivity();

		// Once the static handler is replaced here, it delivers pushes to this fragment instance,
		// which it holds only weakly.
		weatherHandler = new WeatherHandler(this);

		bindViews(rootView);

		// An IOException from the read skips both the cached display and the request, leaving the
		// views as inflated.
		try
		{
			String fileContent = FileStore.readFile("weather_data.json", activity);

			// This compares contents, so any read result equal to "" goes the request path.
			if (!"".equals(fileContent))
			{
				try
				{
					// The cache holds a raw push written by WeatherHandler, so it goes through the
					// same conversion as a live push; a parse or display failure is only printed.
					WeatherPushResp response = GsonHelper.fromJson(fileContent, WeatherPushResp.class);
					WeatherData data = response.converToWeatherData();

					showWeather(data);
				}
				catch (Exception e)
				{

					e.printStackTrace();
				}
			}
			else
			{
				requestWeather();
			}
		}
		catch (IOException e1)
		{
			e1.printStackTrace();
		}

		return rootView;
	}

	private void bindViews(View rootView)
	{
		cityText = (TextView) rootView.findViewById(R.id.today_weather);
		refreshIcon = (ImageView) rootView.findViewById(R.id.IV_weather_refersh);
		todayWeatherImage = (ImageView) rootView.findViewById(R.id.IV_weather_Image);
		todayWeekText = (TextView) rootView.findViewById(R.id.TV_today_week);
		todayTemperatureText = (TextView) rootView.findViewById(R.id.TV_today_temparature);
		windText = (TextView) rootView.findViewById(R.id.TV_wind);
		airQualityText = (TextView) rootView.findViewById(R.id.TV_qir_quality);
		oneDayDateText = (TextView) rootView.findViewById(R.id.TV_oneday_week_date);
		oneDayImage = (ImageView) rootView.findViewById(R.id.IV_oneday_image);
		oneDayTemperatureText = (TextView) rootView.findViewById(R.id.TV_oneday_temparature);
		oneDayCloudText = (TextView) rootView.findViewById(R.id.TV_oneday_cloud);
		oneDayWindText = (TextView) rootView.findViewById(R.id.TV_oneday_wind);
		twoDayDateText = (TextView) rootView.findViewById(R.id.TV_twoday_week_date);
		twoDayImage = (ImageView) rootView.findViewById(R.id.IV_twoday_image);
		twoDayTemperatureText = (TextView) rootView.findViewById(R.id.TV_twoday_temparature);
		twoDayCloudText = (TextView) rootView.findViewById(R.id.TV_twoday_cloud);
		twoDayWindText = (TextView) rootView.findViewById(R.id.TV_twoday_wind);
		threeDayDateText = (TextView) rootView.findViewById(R.id.TV_threeday_week_date);
		threeDayImage = (ImageView) rootView.findViewById(R.id.IV_threeday_image);
		threeDayTemperatureText = (TextView) rootView.findViewById(R.id.TV_threeday_temparature);
		threeDayCloudText = (TextView) rootView.findViewById(R.id.TV_threeday_cloud);
		threeDayWindText = (TextView) rootView.findViewById(R.id.TV_threeday_wind);

		// The loading dialog appears only when an app config exists and the account is a guardian
		// in it, but the request is sent in every case.
		refreshIcon.setClickable(true);
		refreshIcon.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{
				if (GalbsAllData.getAppConfig() != null)
				{
					if (Activity_login.isGuardianOfAccount(GalbsAllData.getAppConfig().guardianItems))
					{
						// If the 40000 timeout passes before handleWeatherResponse or a failure
						// callback dismisses this dialog, it is replaced by a failure dialog whose
						// button dismisses it.
						LoadingDialog.show(activity, "正在拼命下载最新天气数据...",
								40000, new TimeoutListener()
								{
									@Override
									public void onTimeout()
									{
										LoadingDialog.show(activity, "刷新天气", "下载天气数据失败", new android.view.View.OnClickListener()
										{

											@Override
											public void onClick(View arg0)
											{
												LoadingDialog.dismiss();
											}
										});

									}
								});
					}
				}
				requestWeather();
			}
		});
	}

	/**
	 * Tests keywords in a fixed order, and every match overwrites the image, so the last matching
	 * keyword wins. Text with both the cloudy and sunny keywords gets the sun icon, and the night
	 * and partial variants override the plain keywords they contain. Text with no keyword leaves
	 * the previous image, and weather must not be null.
	 */
	private void setWeatherIcon(ImageView weatherImage, String weather)
	{
		if (weather.contains("多云"))
		{
			weatherImage.setImageResource(R.drawable.clound);
		}

		if (weather.contains("夜间多云"))
		{
			weatherImage.setImageResource(R.drawable.clound_night);
		}

		if (weather.contains("晴"))
		{
			weatherImage.setImageResource(R.drawable.sun);
		}

		if (weather.contains("局部有晴"))
		{
			weatherImage.setImageResource(R.drawable.partly_sun);
		}

		if (weather.contains("局部多云"))
		{
			weatherImage.setImageResource(R.drawable.partly_clound);
		}

		if (weather.contains("雨"))
		{
			weatherImage.setImageResource(R.drawable.rain);
		}

		if (weather.contains("雪"))
		{
			weatherImage.setImageResource(R.drawable.snow);
		}

		if (weather.contains("闪电"))
		{
			weatherImage.setImageResource(R.drawable.lightning);
		}

		if (weather.contains("雷电"))
		{
			weatherImage.setImageResource(R.drawable.thunder);
		}
	}

	/**
	 * Uses the same keyword order and last-match rule as setWeatherIcon, but picks from the
	 * drawable set used in the forecast rows.
	 */
	private void setAltWeatherIcon(ImageView weatherImage, String weather)
	{
		if (weather.contains("多云"))
		{
			weatherImage.setImageResource(R.drawable.clounds);
		}

		if (weather.contains("夜间多云"))
		{
			weatherImage.setImageResource(R.drawable.clound_nights);
		}

		if (weather.contains("晴"))
		{
			weatherImage.setImageResource(R.drawable.suns);
		}

		if (weather.contains("局部有晴"))
		{
			weatherImage.setImageResource(R.drawable.partly_suns);
		}

		if (weather.contains("局部多云"))
		{
			weatherImage.setImageResource(R.drawable.partly_clounds);
		}

		if (weather.contains("雨"))
		{
			weatherImage.setImageResource(R.drawable.rains);
		}

		if (weather.contains("雪"))
		{
			weatherImage.setImageResource(R.drawable.snows);
		}

		if (weather.contains("闪电"))
		{
			weatherImage.setImageResource(R.drawable.lightnings);
		}

		if (weather.contains("雷电"))
		{
			weatherImage.setImageResource(R.drawable.thunders);
		}
	}

	/**
	 * Fills the today row from list item 0 and the forecast rows from items 1 to 3. Items past 3
	 * are ignored, and rows without an item keep their old content. The status must not be null,
	 * and only a "success" status with error 0 updates anything.
	 */
	private void showWeather(WeatherData data)
	{
		if (data == null)
			return;

		if (data.getStatus().equals("success") && data.getError() == 0)
		{
			if (data.getWeatherSum() != null)
			{
				cityText.setText(data.getWeatherSum().getCurrentCity());

				if (data.getWeatherSum().getWeatherData() != null)
				{
					int weatherListCount = data.getWeatherSum().getWeatherData().size();

					if (weatherListCount >= 1)
					{
						setWeatherIcon(todayWeatherImage, data.getWeatherSum().getWeatherData().get(0).getWeather());
						todayWeekText.setText(data.getWeatherSum().getWeatherData().get(0).getDate());
						todayTemperatureText.setText(data.getWeatherSum().getWeatherData().get(0).getTemperature());
						windText.setText(data.getWeatherSum().getWeatherData().get(0).getWind());

						// 按PM2.5数值划分空气质量等级
						int aq = 0;
						// An empty pm25 counts as 0, and a non-numeric one throws to the caller.
						// The bands have inclusive upper bounds of 50, 100, 150, 200 and 300; for
						// example, 120 passes the first two checks and lands in the third band.
						if (!data.getWeatherSum().getpm25().equals(""))
						{
							aq = Integer.valueOf(data.getWeatherSum().getpm25());
						}

						String txt = "";

						if (aq <= 50)
							txt = "优";
						else if (aq <= 100)
							txt = "良";
						else if (aq <= 150)
							txt = "轻度污染";
						else if (aq <= 200)
							txt = "中度污染";
						else if (aq <= 300)
							txt = "重度污染";
						else
							txt = "严重污染";

						airQualityText.setText(txt);

					}

					if (weatherListCount >= 2)
					{
						setAltWeatherIcon(oneDayImage, data.getWeatherSum().getWeatherData().get(1).getWeather());
						oneDayDateText.setText(data.getWeatherSum().getWeatherData().get(1).getDate());
						oneDayTemperatureText.setText(data.getWeatherSum().getWeatherData().get(1).getTemperature());
						oneDayCloudText.setText(data.getWeatherSum().getWeatherData().get(1).getWeather());
						oneDayWindText.setText(data.getWeatherSum().getWeatherData().get(1).getWind());
					}

					if (weatherListCount >= 3)
					{
						setAltWeatherIcon(twoDayImage, data.getWeatherSum().getWeatherData().get(2).getWeather());
						twoDayDateText.setText(data.getWeatherSum().getWeatherData().get(2).getDate());
						twoDayTemperatureText.setText(data.getWeatherSum().getWeatherData().get(2).getTemperature());
						twoDayCloudText.setText(data.getWeatherSum().getWeatherData().get(2).getWeather());
						twoDayWindText.setText(data.getWeatherSum().getWeatherData().get(2).getWind());
					}

					if (weatherListCount >= 4)
					{
						setAltWeatherIcon(threeDayImage, data.getWeatherSum().getWeatherData().get(3).getWeather());
						threeDayDateText.setText(data.getWeatherSum().getWeatherData().get(3).getDate());
						threeDayTemperatureText.setText(data.getWeatherSum().getWeatherData().get(3).getTemperature());
						threeDayCloudText.setText(data.getWeatherSum().getWeatherData().get(3).getWeather());
						threeDayWindText.setText(data.getWeatherSum().getWeatherData().get(3).getWind());
					}
				}
			}
		}
	}

	/**
	 * Posts an empty packet, with a location-module weather command header, to the position URL
	 * plus the track setting path. The reply carries only an acknowledgement state, and only
	 * handleWeatherResponse shows weather content, so a state of 1 leaves any loading dialog up.
	 */
	final void requestWeather()
	{
		RequestHeader header = new RequestHeader(activity, ModuleType.LOCATION, CommandCode.LOCATION_WEATHER);
		EmptyPacket packet = new EmptyPacket(header);
		GAlHttp ghttp = new GAlHttp(getString(R.string.url_position), packet);

		String ScPath = ProtocolCommands.trackSetting();

		ghttp.post(activity, ScPath, new HttpResponseListener()
		{
			@Override
			public void onSuccess(String data)
			{
				OnlyMsgIdResp pushResp = null;

				try
				{
					// A reply that fails to parse, or that parses to null, lands in the catch and
					// is reported like a non-1 state.
					pushResp = GsonHelper.fromJson(data, OnlyMsgIdResp.class);

					int state = pushResp.getState();

					if (1 != pushResp.getState())
					{
						LoadingDialog.dismiss();
						ToastUtils.showText(activity, "获取天气信息失败");
					}
				}
				catch (Exception e)
				{
					LoadingDialog.dismiss();
					ToastUtils.showText(activity, "获取天气信息失败");
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String errorMsg, Throwable e)
			{
				// A network failure dismisses any dialog and shows the generic network message
				// instead of the weather one.
				LoadingDialog.dismiss();
				ToastUtils.showToast(activity, R.string.network_exception);
			}
		});
	}

	/**
	 * Static entry point for weather pushes; it is null until the first onCreateView.
	 */
	public static WeatherHandler weatherHandler;

	/**
	 * An op status of 1 dismisses the dialog before converting, so a conversion or display error
	 * leaves no dialog and only a stack trace. Any other status dismisses the dialog and shows the
	 * failure toast. response must not be null.
	 */
	void handleWeatherResponse(WeatherPushResp response)
	{
		if (1 == response.getOpStatus())
		{
			try
			{
				LoadingDialog.dismiss();

				WeatherData data = response.converToWeatherData();

				showWeather(data);
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
		else
		{
			LoadingDialog.dismiss();
			ToastUtils.showText(activity, "获取天气信息失败");
		}
	}

	public LayoutInflater inflater;
	public ViewGroup container;
}
