/*
 * Fills a fixed three-row list of health items (steps, blood pressure, temperature), each row
 * showing an icon, a title, the last-update time and a status or step count. Each row position
 * maps to a data type one higher (0→1, 1→2, 2→3). findHealthData looks that type up first in the
 * response given to the constructor and then in a per-user XML file read through FileStore. A
 * global config from GalbsAllData can disable each row, and enabled rows open the matching detail
 * activity through the inner click listeners.
 */
package com.cl.jhws2.view.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cl.jhws2.R;
import com.cl.jhws2.entity.GalbsAllData;
import com.cl.jhws2.entity.InquiryHealthDataResp;
import com.cl.jhws2.entity.InquiryHealthDataResp.HealthDataInfo;
import com.cl.jhws2.utils.AppPreferences;
import com.cl.jhws2.utils.FileStore;
import com.cl.jhws2.view.activity.ActivityBlood;
import com.cl.jhws2.view.activity.ActivityPedometer;
import com.cl.jhws2.view.activity.ActivityTemperature;

import java.io.IOException;

/**
 * 健康监测项列表适配器
 */
public class HealthListAdapter extends BaseAdapter {

	private LayoutInflater inflater = null;
	/**
	 * Used to inflate rows, resolve color resources and start the detail activities.
	 */
	Context context = null;

	// 检测项
	private final int TYPE_PEDOMETER = 0;// 计步
	/**
	 * These are row positions, not data types: the type passed to findHealthData is one more
	 * (blood is position 1, type 2).
	 */
	private final int TYPE_BLOOD = 1;// 血压
	private final int TYPE_TEMPERATURE = 2;// 体温

	/**
	 * 最新的健康数据
	 */
	private InquiryHealthDataResp healthData = null;

	/**
	 * healthData may be null, in which case every row falls back to the saved file.
	 */
	public HealthListAdapter(Context context, InquiryHealthDataResp healthData) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.healthData = healthData;
	}

	/**
	 * Returns the first item whose data type matches; if the response is null or has no match it
	 * reads the saved file, so the result can still be null. A non-null response must have a
	 * non-null item list.
	 */
	private HealthDataInfo findHealthData(int type) {
		if (healthData != null) {
			int size = healthData.getItems().size();
			for (int i = 0; i < size; i++) {
				if (healthData.getItems().get(i).getDataType() == type) {
					return healthData.getItems().get(i);
				}
			}
			return loadHealthDataFromFile(type);
		} else {
			return loadHealthDataFromFile(type);
		}
	}

	/**
	 * Status 1, 2 and 3 map to normal, high and low; any other code or a null item gives an empty
	 * string.
	 */
	private String getStatusText(HealthDataInfo healthData) {
		String status = "";
		if (healthData != null) {
			switch (healthData.getStatus()) {
			case 1:
				status = "正常";
				break;
			case 2:
				status = "偏高";
				break;
			case 3:
				status = "偏低";
				break;
			}
		}
		return status;
	}

	/**
	 * Returns a color resource id, not a resolved color; high and low both map to red, and the
	 * caller resolves the id through getResources().getColor.
	 */
	private int getStatusColor(HealthDataInfo healthData) {
		int color = R.color.black;
		if (healthData != null) {
			switch (healthData.getStatus()) {
			case 1:
				color = R.color.black;
				break;
			case 2:
				color = R.color.red;
				break;
			case 3:
				color = R.color.red;
				break;
			}
		}
		return color;
	}

	/**
	 * A null item still resets both views to the bare label and grey, so a recycled row never
	 * keeps another row's text.
	 */
	private void bindHealthInfo(TextView tvTime, TextView tvInfo,
			HealthDataInfo healthData) {
		String info = "";
		int statusColor = R.color.black;
		String time = "";
		if (healthData != null) {
			time = "最后更新:" + healthData.getTime();
			info = getStatusText(healthData);
			statusColor = getStatusColor(healthData);
			// Steps replace the status text with the value cut to an int, e.g. 1234.7 shows
			// "1234步" in grey.
			if (healthData.getDataType() == 1) {
				info = String.valueOf((int) healthData.getValue()) + "步";
				statusColor = R.color.grey;
			}
			tvTime.setText(time);
			tvInfo.setText(info);
			tvInfo.setTextColor(context.getResources().getColor(statusColor));
		} else {
			time = "最后更新:";
			tvTime.setText(time);
			info = "";
			tvInfo.setText(info);
			tvInfo.setTextColor(context.getResources().getColor(R.color.grey));
		}

	}

	/**
	 * 从文件读取更新数据
	 */
	private HealthDataInfo loadHealthDataFromFile(int type) {
		// File name is the user name plus a per-type suffix: type 1 reads health_pd_data.xml, 2
		// health_BD_data.xml, 3 health_TD_data.xml. A read IOException is printed and gives null,
		// as does any other type.
		HealthDataInfo data = null;
		String userName = AppPreferences.getInstance().getUserName();
		if (type == 2) {
			try {
				data = FileStore.readHealthData(userName + "health_BD_data"
						+ ".xml", context);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		if (type == 1) {
			try {
				data = FileStore.readHealthData(userName + "health_pd_data"
						+ ".xml", context);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		if (type == 3) {
			try {
				data = FileStore.readHealthData(userName + "health_TD_data"
						+ ".xml", context);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return data;
	}

	@Override
	public int getCount() {
		// Always three rows, whether or not any data exists.
		return 3;
	}

	@Override
	public Object getItem(int position) {
		// No backing list exists, so the position itself stands in as the item.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final HealthViewHolder holder;
		// Inflates and caches views on first use; recycled rows reuse the holder stored in the
		// tag.
		if (convertView == null) {
			holder = new HealthViewHolder(this);
			convertView = inflater.inflate(R.layout.health_list_item, parent,
					false);
			holder.icon = (ImageView) convertView.findViewById(R.id.IV_head);
			holder.title = (TextView) convertView.findViewById(R.id.TV_title);
			holder.date = (TextView) convertView.findViewById(R.id.TV_date);
			holder.info = (TextView) convertView.findViewById(R.id.TV_info);
			holder.operation = (ImageView) convertView
					.findViewById(R.id.IV_operation);
			convertView.setTag(holder);
		} else {
			holder = (HealthViewHolder) convertView.getTag();
		}
		// Stays 0 only for positions outside 0..2, which getCount rules out.
		int resId = 0;
		if (position == TYPE_PEDOMETER) {
			resId = R.drawable.pedometer_icon;
			holder.title.setText("运动计步");
			int ydjb = 1;
			HealthDataInfo healthData = findHealthData(1);
			bindHealthInfo(holder.date, holder.info, healthData);
			// With no config loaded the flag stays 1 and the row is enabled; 0 disables it. Both
			// branches set every state because a recycled view may carry another row's state.
			if (GalbsAllData.getHdConfig() != null) {
				ydjb = GalbsAllData.getHdConfig().ydjb;
			}
			if (ydjb == 0) {
				convertView.setEnabled(false);
				convertView.setClickable(false);
				holder.title.setEnabled(false);
				holder.date.setEnabled(false);
				convertView.setOnClickListener(null);// 设置为不可点击
			} else {
				convertView.setEnabled(true);
				convertView.setClickable(true);
				holder.title.setEnabled(true);
				holder.date.setEnabled(true);
				convertView.setOnClickListener(new PedometerClickListener());
			}
		}
		// The xyjk flag gates the blood-pressure row the same way; binding after it is fine since
		// binding touches only the text views.
		if (TYPE_BLOOD == position) {
			resId = R.drawable.blood_icon;
			holder.title.setText("血压监护");
			int xyjk = 1;
			if (GalbsAllData.getHdConfig() != null) {
				xyjk = GalbsAllData.getHdConfig().xyjk;
			}
			if (xyjk == 0) {
				convertView.setEnabled(false);
				convertView.setClickable(false);
				holder.title.setEnabled(false);
				holder.date.setEnabled(false);
				convertView.setOnClickListener(null);// 设置为不可点击
			} else {
				convertView.setEnabled(true);
				convertView.setClickable(true);
				holder.title.setEnabled(true);
				holder.date.setEnabled(true);
				convertView.setOnClickListener(new BloodClickListener());
			}
			HealthDataInfo healthData = findHealthData(2);
			bindHealthInfo(holder.date, holder.info, healthData);
		}
		// The twjk flag gates the temperature row.
		if (TYPE_TEMPERATURE == position) {
			resId = R.drawable.temperature_icon;
			holder.title.setText("体温监测");
			HealthDataInfo healthData = findHealthData(3);
			bindHealthInfo(holder.date, holder.info, healthData);
			int twjk = 1;
			if (GalbsAllData.getHdConfig() != null) {
				twjk = GalbsAllData.getHdConfig().twjk;
			}
			if (twjk == 0) {
				convertView.setEnabled(false);
				convertView.setClickable(false);
				convertView.setOnClickListener(null);// 设置为不可点击
				holder.title.setEnabled(false);
				holder.date.setEnabled(false);

			} else {
				convertView.setEnabled(true);
				convertView.setClickable(true);
				holder.title.setEnabled(true);
				holder.date.setEnabled(true);
				convertView.setOnClickListener(new TemperatureClickListener());
			}
		}
		// 设置图标
		holder.icon.setBackgroundResource(resId);
		return convertView;
	}

	/**
	 * A new listener is attached on each bind; each one starts its activity from the adapter's
	 * context.
	 */
	class PedometerClickListener implements android.view.View.OnClickListener {

		@Override
		public void onClick(View v) {
			Intent intent = new Intent(context, ActivityPedometer.class);
			context.startActivity(intent);
		}
	}

	class BloodClickListener implements android.view.View.OnClickListener {

		@Override
		public void onClick(View v) {
			Intent intent = new Intent(context, ActivityBlood.class);
			context.startActivity(intent);
		}
	}

	class TemperatureClickListener implements android.view.View.OnClickListener {

		@Override
		public void onClick(View v) {
			Intent intent = new Intent(context, ActivityTemperature.class);
			context.startActivity(intent);
		}
	}

}
