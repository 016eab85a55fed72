/*
 * Feeds a ListView of electronic fences in two groups: a "一次围栏" heading, then the temporary
 * fences, then a "日常围栏" heading, then the daily fences. At the start of each getView,
 * countTemporary records where the second heading falls. getItemViewType and getFence both work
 * out the row type and the list index from that count. Fence rows are SlideViews that wrap the
 * common item layout and show a title and a text built by describe. Each row's clickable container
 * carries its position as a tag for the shared click listener. The index arithmetic assumes every
 * temporary fence comes before every daily fence in the list.
 */
package com.cl.jhws2.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cl.jhws2.R;
import com.cl.jhws2.dao.EleFence;
import com.cl.jhws2.dao.EleFence.AlertType;
import com.cl.jhws2.dao.EleFence.FenceType;
import com.cl.jhws2.view.SlideListener;
import com.cl.jhws2.view.SlideView;

import java.util.List;

/**
 * 封装电子围栏列表数据
 *
 */
public class FenceListAdapter extends BaseAdapter {

	/**
	 * Backing list, held as given by the caller; when it is null, getCount reports no rows.
	 */
	private List<EleFence> fences;

	private Context context;

	/**
	 * Given to every SlideView row created here, so the owner receives its slide events.
	 */
	private SlideListener callback;

	/**
	 * Attached to each row's holder container, which carries the row position as its tag.
	 */
	private OnClickListener listener;

	/**
	 * Number of temporary fences plus one, which is also the position of the daily heading row;
	 * for example, 3 temporary fences give 4.
	 */
	private int temporaryCount;

	private LayoutInflater inflater;

	/**
	 * Digit-to-label table for describe, indexed 0 to 9; index 7 gives the Sunday label, matching
	 * the alertTime encoding.
	 */
	private static final String[] CHINESE_NUMBERS = { "0", "一", "二", "三", "四",
			"五", "六", "日", "八", "九" };

	/**
	 * 构造函数
	 */
	public FenceListAdapter(Context context, List<EleFence> fences,
                            OnClickListener listener, SlideListener callback) {
		super();
		this.context = context;
		this.fences = fences;
		this.listener = listener;
		this.callback = callback;
		this.inflater = LayoutInflater.from(context);
	}

	/**
	 * 返回围栏报警设置的文本描述
	 */
	private String describe(EleFence fence) {
		// Builds the alert direction first, then appends the days for daily fences; temporary
		// fences get only the direction part.
		StringBuffer sb = new StringBuffer();
		AlertType la = fence.alertType();
		if (la == AlertType.ALERT_IN) {
			sb.append("到达");
		} else if (la == AlertType.ALERT_OUT)
			sb.append("离开");
		else
			sb.append("到达/离开");

		sb.append("围栏报警\t");
		FenceType ft = fence.fenceType();
		if (ft == FenceType.FENCE_DAILY) {
			// alertTime的每一位数字代表一周中的一天（7为周日）
			int time = fence.getAlertTime();
			// Up to three digits are listed one day per digit in order; for example, 135 gives
			// 周一、周三、周五.
			if (time < 10) {
				sb.append("周" + CHINESE_NUMBERS[time]);
			} else if (time < 100) {
				sb.append("周" + CHINESE_NUMBERS[time / 10] + "、周"
						+ CHINESE_NUMBERS[time % 10]);
			} else if (time < 1000) {
				sb.append("周" + CHINESE_NUMBERS[time / 100] + "、周"
						+ CHINESE_NUMBERS[(time / 10) % 10] + "、周"
						+ CHINESE_NUMBERS[time % 10]);
			} else if (time < 10000) {
				// Four or five consecutive days are shown as a range, for example 12345 gives
				// 周一至周五; any other pattern lists each digit.
				if (time == 1234) {
					sb.append("周一至周四");
				} else if (time == 2345) {
					sb.append("周二至周五");
				} else if (time == 3456) {
					sb.append("周三至周六");
				} else if (time == 4567) {
					sb.append("周四至周日");
				} else {
					sb.append("周" + CHINESE_NUMBERS[time / 1000] + "、"
							+ CHINESE_NUMBERS[(time / 100) % 10] + "、"
							+ CHINESE_NUMBERS[(time / 10) % 10] + "、"
							+ CHINESE_NUMBERS[time % 10]);
				}
			} else if (time < 100000) {
				if (time == 12345) {
					sb.append("周一至周五");
				} else if (time == 23456) {
					sb.append("周二至周六");
				} else if (time == 34567) {
					sb.append("周三至周日");
				} else {
					sb.append("周" + CHINESE_NUMBERS[time / 10000] + "、"
							+ CHINESE_NUMBERS[(time / 1000) % 10] + "、"
							+ CHINESE_NUMBERS[(time / 100) % 10] + "、"
							+ CHINESE_NUMBERS[(time / 10) % 10] + "、"
							+ CHINESE_NUMBERS[(time) % 10]);
				}
			} else if (time < 1000000) {
				// Six digits mean one day is left out. finalTime is filled with the digits, and
				// the first slot whose digit differs from its slot number names the missing day;
				// for example, 123467 differs at slot 5 and gives 每周，除去周五.
				int[] finalTime = { 0, 1, 2, 3, 4, 5, 6, 7 };
				finalTime[1] = time / 100000;
				finalTime[2] = (time / 10000) % 10;
				finalTime[3] = (time / 1000) % 10;
				finalTime[4] = (time / 100) % 10;
				finalTime[5] = (time / 10) % 10;
				finalTime[6] = time % 10;
				finalTime[7] = time % 10;
				for (int i = 1; i < finalTime.length; i++) {
					if (finalTime[i] != i) {
						sb.append("每周，除去周" + CHINESE_NUMBERS[i]);
						break;
					}
				}
			} else {
				// Seven or more digits mean every day.
				sb.append("每天");
			}
		}
		return sb.toString();
	}

	/**
	 * 返回指定位置的围栏，标题行返回null
	 */
	public EleFence getFence(int position) {
		// Type 1 rows sit one past the first heading and type 3 rows two past both headings; with
		// 3 temporary fences, position 5 reads fences.get(3).
		if (fences != null) {
			int type = getItemViewType(position);
			if (type == 1) {
				return fences.get(position - 1);
			} else if (type == 3) {
				return fences.get(position - 2);
			}
		}
		return null;
	}

	/**
	 * 获取列表包含一次围栏的个数
	 */
	public void countTemporary() {
		// Starts from zero on each call, so the count follows additions to and removals from the
		// list.
		temporaryCount = 0;
		for (EleFence fence : fences) {
			if (fence.fenceType() == FenceType.FENCE_TEMPORARY) {
				temporaryCount++;
			}
		}
		// Adds the first heading row, which turns the count into the position of the daily
		// heading.
		temporaryCount += 1;
	}

	@Override
	public int getCount() {
		// Two extra rows for the group headings; both headings appear even when a group is empty.
		return fences != null ? fences.size() + 2 : 0;
	}

	@Override
	public Object getItem(int position) {
		return getFence(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/** The two heading rows open nothing. */
	@Override
	public boolean isEnabled(int position) {
		return getFence(position) != null;
	}

	@Override
	public int getViewTypeCount() {
		// Four types: first heading, temporary fence, daily heading and daily fence; the ListView
		// recycles a view only into a row of the same type.
		return 4;
	}

	@Override
	public int getItemViewType(int position) {
		// With 3 temporary fences (temporaryCount 4), position 0 is type 0, positions 1 to 3 are
		// type 1, position 4 is type 2, and positions from 5 on are type 3.
		if (position == 0) {
			return 0;
		} else if (position < temporaryCount) {
			return 1;
		} else {
			if (position == temporaryCount) {
				return 2;
			} else {
				return 3;
			}
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		FenceItemHolder holder = null;
		FenceHeadHolder headHolder = null;
		// Refreshes temporaryCount before the type lookup, so the row type matches the current
		// list.
		countTemporary();
		int type = getItemViewType(position);

		// A new view is built for its type; a recycled view arrives with its holder as the tag,
		// and because recycling stays within one type the cast below matches.
		if (convertView == null) {
			switch (type) {
			// 分组标题“一次围栏”和“日常围栏”
			case 0:
			case 2:
				headHolder = new FenceHeadHolder();
				convertView = inflater.inflate(R.layout.common_list_head,
						parent, false);
				headHolder.headText = (TextView) convertView
						.findViewById(R.id.common_list_head_tv);
				convertView.setTag(headHolder);
				holder = null;
				break;
			// 加载SlideView布局，负责普通item的主要数据
			case 1:
			case 3:
				// The item layout is placed inside a SlideView and collapsed, so new rows start
				// closed.
				SlideView slideView = new SlideView(context);
				convertView = slideView;
				holder = new FenceItemHolder();
				View itemLayout = inflater.inflate(R.layout.common_list_item,
						parent, false);
				slideView.addContent(itemLayout);
				slideView.setSlideListener(callback);
				slideView.collapse();

				holder.headImage = (ImageView) slideView
						.findViewById(R.id.common_head_img);
				holder.titleText = (TextView) slideView
						.findViewById(R.id.common_title_tv);
				holder.messageText = (TextView) slideView
						.findViewById(R.id.common_msg_tv);
				holder.operationImage = (ImageView) slideView
						.findViewById(R.id.common_operation_img);
				holder.holder = (ViewGroup) slideView
						.findViewById(R.id.holder);
				// One listener serves all rows; the position stored as this container's tag on
				// each bind tells it which row was clicked.
				holder.holder.setOnClickListener(listener);
				slideView.setTag(holder);
				break;
			}

		} else {
			switch (type) {
			case 0:
			case 2:
				headHolder = (FenceHeadHolder) convertView.getTag();
				// Heading rows carry no click handler, so any handler on a reused heading is
				// removed.
				headHolder.headText.setOnClickListener(null);
				holder = null;
				break;

			case 1:
			case 3:
				holder = (FenceItemHolder) convertView.getTag();
				break;
			}
		}

		switch (type) {
		case 0:
			headHolder.headText.setText("一次围栏");
			break;

		case 1:
			// A temporary fence row sits one position past its list index.
			EleFence fence = fences.get(position - 1);
			holder.holder.setTag(position);
			holder.titleText.setText(fence.getTitle());
			String alert = describe(fence);
			holder.messageText.setText(alert);
			holder.headImage.setBackgroundResource(R.drawable.fences_list_item_head);
			holder.operationImage.setBackgroundResource(R.drawable.arrow_right);
			break;

		case 2:
			headHolder.headText.setText("日常围栏");
			break;

		case 3:
			// A daily fence row sits two positions past its list index, skipping both headings.
			fence = fences.get(position - 2);
			// The larger title size stays on daily rows only, because temporary rows never reuse
			// those views.
			holder.titleText.setTextSize(18);
			holder.holder.setTag(position);
			holder.titleText.setText(fence.getTitle());
			alert = describe(fence);
			holder.messageText.setText(alert);
			holder.headImage.setBackgroundResource(R.drawable.fences_list_item_head);
			holder.operationImage.setBackgroundResource(R.drawable.arrow_right);
			break;
		}
		return convertView;
	}

}
