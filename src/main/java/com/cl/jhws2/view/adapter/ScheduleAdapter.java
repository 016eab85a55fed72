/*
 * Lists schedule reminders under two fixed headers, with one-off entries below the first header
 * and periodic entries below the second. The schedule list holds the one-off entries first.
 * getItemViewType maps each position to a header or to one of the two entry kinds, using
 * headerBoundary. getView uses that type to pick the layout, the holder kept in the row's tag, and
 * the index into the list. formatSchedule builds each entry's subtitle from its type, period and
 * time.
 */
package com.cl.jhws2.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cl.jhws2.R;
import com.cl.jhws2.entity.InquirySDDataResp.SDInfo;

import java.text.SimpleDateFormat;
import java.util.List;

public class ScheduleAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private List<SDInfo> schedules;
	/**
	 * One more than the count passed in, which is the position of the second header. For example,
	 * a count of 2 gives 3: positions 1 and 2 show entries 0 and 1, position 3 is the second
	 * header, and position 4 shows entry 2.
	 */
	private int headerBoundary;
	
    //每位数字对应的汉字
    private static final String[] CHINESE_DIGITS = {
            "0", "一", "二", "三", "四", "五", "六", "日", "八", "九"
    };
    
    public ScheduleAdapter(Context context, List<SDInfo> schedules, int headerBoundary) {
        this.schedules = schedules;
		this.inflater = LayoutInflater.from(context);
		this.headerBoundary = headerBoundary + 1; // Calculating boundary by header
	}

	/**
	 * For type 1, the period's decimal digits name the weekdays, and the number of digits picks
	 * the wording. Any other type shows only the time. A period of seven or more digits reads as
	 * every day.
	 */
	private String formatSchedule(SDInfo sch) {
		StringBuffer buffer = new StringBuffer();
		if (sch.getType() == 1) {
			// period: each decimal digit is a weekday
			int week = sch.getPeriod();
			if (week < 10) {
				buffer.append("周" + CHINESE_DIGITS[week]);
			} else if (week < 100) {
				buffer.append("周" + CHINESE_DIGITS[week / 10] + "、周"+ CHINESE_DIGITS[week % 10]);
			} else if (week < 1000) {
				buffer.append("周" + CHINESE_DIGITS[week / 100] +
							  "、周" + CHINESE_DIGITS[(week / 10) % 10] + 
							  "、周"+ CHINESE_DIGITS[week % 10]);
			} else if (week < 10000) {
				// Consecutive runs get a range label; any other four digits are listed one by one.
				if (week == 1234) {
					buffer.append("周一至周四");
				} else if (week == 2345) {
					buffer.append("周二至周五");
				} else if (week == 3456) {
					buffer.append("周三至周六");
				} else if (week == 4567) {
					buffer.append("周四至周日");
				} else {
					buffer.append("周" + CHINESE_DIGITS[week / 1000] + 
								"、" + CHINESE_DIGITS[(week / 100) % 10] + 
								"、" + CHINESE_DIGITS[(week / 10) % 10] + 
								"、" + CHINESE_DIGITS[week % 10]);
				}
			} else if (week < 100000) {
				if (week == 12345) {
					buffer.append("周一至周五");
				} else if (week == 23456) {
					buffer.append("周二至周六");
				} else if (week == 34567) {
					buffer.append("周三至周日");
				} else {
					buffer.append("周" + CHINESE_DIGITS[week / 10000] + 
								"、" + CHINESE_DIGITS[(week / 1000) % 10] + 
								"、" + CHINESE_DIGITS[(week / 100) % 10] + 
								"、" + CHINESE_DIGITS[(week / 10) % 10] + 
								"、" + CHINESE_DIGITS[week % 10]);
				}
			} else if (week < 1000000) {
				// Six digits means one weekday is missing. Slot i holds the i-th digit, and the
				// last digit also fills slot 7, so the first slot whose value differs from its
				// index is the missing day. For example, 123457 puts 7 in slot 6, so the text
				// excludes 周六; 123456 puts 6 in slot 7, so it excludes 周日.
				int[] units = new int[8];
				units[1] = 1;
				units[2] = 2;
				units[3] = 3;
				units[4] = 4;
				units[5] = 5;
				units[6] = 6;
				units[units.length - 1] = 7;
				units[1] = week / 100000;
				units[2] = (week / 10000) % 10;
				units[3] = (week / 1000) % 10;
				units[4] = (week / 100) % 10;
				units[5] = (week / 10) % 10;
				units[6] = week % 10;
				units[units.length - 1] = week % 10;
				for (int i = 1; i < units.length; i++) {
					if (units[i] != i) {
						buffer.append("每周，" + "除去" + "周" + CHINESE_DIGITS[i]);
						break;
					}
				}
			} else {
				buffer.append("每天");
			}
			
			// Only hours and minutes are kept when seconds are present: 8:30:00 becomes 8:30,
			// while 8:30 or 8 pass through unchanged.
			String time = sch.getTime();
			//判断时分秒 
			//H:mm:ss H:mm H
			if (time.split(":").length >= 3) {
				time = " "+time.split(":")[0] + ":" + time.split(":")[1];
			} else {
				time = " " + time;
			}
			buffer.append(time);
		}else{
			SimpleDateFormat format = new SimpleDateFormat("yy年MM月dd日 HH:mm");
			String time = sch.getTime();
			// Same trimming as for periodic entries; the time is otherwise shown as given.
			if (time.split(":").length >= 3) {
				time = time.split(":")[0] + ":" + time.split(":")[1];
			} else {
				time = time;
			}
			buffer.append(" "+time);
		}
		return buffer.toString();
	}
	
	/**
	 * Returns null when the list is null or the index is past its end.
	 */
	public SDInfo getSchedule(int index) {
		return schedules != null && index < schedules.size() ? schedules.get(index)
				: null;
	}

	@Override
	public int getCount() {
		// Two extra rows hold the headers, which show even when there are no entries.
		return schedules != null ? schedules.size() + 2 : 2;
	}

	@Override
	public Object getItem(int position) {
		return getSchedule(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public int getItemViewType(int position) {
		int type = 0;
		// With no entries, only the two headers show, at positions 0 and 1.
		if (schedules.size() == 0) {
			if (position == 0) {
				type = 0;
			} else if (position == 1) {
				type = 1;
			}
		} else {
			if (position == 0) {
				type = 0;
			} else if (position < this.headerBoundary) {
				type = 2;
			} else if (position == this.headerBoundary) {
				type = 1;
			} else {
				type = 3;
			}
		}
		
		return type;
	}
	
	@Override
	public int getViewTypeCount() {
		// Must cover every type getItemViewType can return for the current list: 0 and 1 when the
		// list is empty, 0 to 3 otherwise.
		return schedules.size() == 0 ? 2 : 4;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		int viewType = getItemViewType(position);
		
		ScheduleViewHolder holder = null;
		HeadViewHolder headViewHolder = null;
		
		// A recycled view always comes from the same view type, so the tag casts below match the
		// layout inflated here.
		if (convertView == null) {
			switch (viewType) {
			case 0:
			case 1:
				headViewHolder = new HeadViewHolder();
				convertView = inflater.inflate(R.layout.common_list_head, parent,
						false);
				headViewHolder.titleView = (TextView) convertView.findViewById(R.id.common_list_head_tv);
				convertView.setTag(headViewHolder);
				break;
			case 2:
			case 3:
				holder = new ScheduleViewHolder();
				convertView = inflater.inflate(R.layout.schedule_list_item, parent, false);
				holder.iconView = (ImageView)convertView.findViewById(R.id.common_head_img);
				holder.titleView = (TextView) convertView.findViewById(R.id.common_title_tv);
				holder.messageView = (TextView) convertView.findViewById(R.id.common_msg_tv);
				holder.operationView = (ImageView) convertView.findViewById(R.id.common_operation_img);
				convertView.setTag(holder);
				break;
			default:
				break;
			}
		} else {
			switch (viewType) {
			case 0:
			case 1:
				headViewHolder = (HeadViewHolder) convertView.getTag();
				break;
			case 2:
			case 3:
				holder = (ScheduleViewHolder) convertView.getTag();
				break;
			default:
				break;
			}
		}
		
		switch (viewType) {
		case 0:
			headViewHolder.titleView.setText("临时日程提醒");
			break;
		case 1:
			headViewHolder.titleView.setText("周期性闹钟");
			break;
		case 2:
			// Subtracting one skips the first header.
			SDInfo once = schedules.get(position - 1);
			holder.titleView.setText(once.getTitle());
			String desc = formatSchedule(once);
			holder.messageView.setText(desc);
			holder.iconView.setBackgroundResource(R.drawable.once_clock);
			holder.operationView.setBackgroundResource(R.drawable.arrow_right);
			break;
		case 3:
			// Subtracting two skips both headers.
			SDInfo periods = schedules.get(position - 2);
			holder.titleView.setText(periods.getTitle());
			String per = formatSchedule(periods);
			holder.messageView.setText(per);
			holder.iconView.setBackgroundResource(R.drawable.period_clock);
			holder.operationView.setBackgroundResource(R.drawable.arrow_right);
			break;
		default:
			break;
		}
		
		return convertView;
	}
}
