package com.cl.jhws2.view.activity;

import android.os.Handler;
import android.os.Message;

import com.cl.jhws2.entity.WeatherPushResp;
import com.cl.jhws2.utils.FileStore;
import com.quamevia.commons.device.GsonHelper;

import java.lang.ref.WeakReference;

/**
 * Holds the fragment weakly so queued messages do not keep it alive.
 */
public final class WeatherHandler extends Handler
{

	WeakReference<WeatherFragment> weakFragment;

	public WeatherHandler(WeatherFragment fragment)
	{
		weakFragment = new WeakReference<WeatherFragment>(fragment);
	}

	@Override
	public void dispatchMessage(Message msg)
	{
		try
		{
			WeatherFragment fragment = weakFragment.get();

			switch (msg.what)
			{
			// Only a push with an op status of 1 is written, as the cached content for the next
			// onCreateView. All exceptions, including a collected fragment, are dropped quietly.
			case 1:
				// 先缓存推送的天气数据，再显示
				WeatherPushResp response = GsonHelper.fromJson((String) msg.obj, WeatherPushResp.class);
				if (1 == response.getOpStatus())
				{
					FileStore.writeFile("weather_data.json", (String) msg.obj, WeatherFragment.activity);
				}

				fragment.handleWeatherResponse(response);
				break;
			}
		}
		catch (Exception e)
		{

		}
	}
}
