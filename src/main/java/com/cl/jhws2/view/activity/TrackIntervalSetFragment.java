/*
 * Lets the user pick a tracking interval from five fixed choices, from 5 to 60 minutes. Tapping an
 * icon only moves the pending highlight. Save commits it by calling applyInterval. Three indexes
 * are shared with the reply handler TrackIntervalSetFragment$1: committedIndex is the choice in
 * effect, pendingIndex is the highlighted one, and previousIndex is the rollback target. When
 * tracking is on, applyInterval sends the change to the server and the handler persists or rolls
 * back. When tracking is off, it saves to preferences at once.
 */
package com.cl.jhws2.view.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.cl.jhws2.R;
import com.cl.jhws2.base.ActivityAwareFragment;
import com.cl.jhws2.dao.impl.PushMsgDaoImpl;
import com.cl.jhws2.entity.GalbsAllData;
import com.cl.jhws2.packet.CommandCode;
import com.cl.jhws2.packet.DataPacket;
import com.cl.jhws2.packet.ModuleType;
import com.cl.jhws2.packet.RequestHeader;
import com.cl.jhws2.utils.AppPreferences;
import com.cl.jhws2.utils.GAlHttp;
import com.cl.jhws2.utils.ProtocolCommands;
import com.cl.jhws2.utils.ToastUtils;

public class TrackIntervalSetFragment extends ActivityAwareFragment
		implements View.OnClickListener {
	public TrackIntervalSetFragment() {
	}

	@Bind(R.id.track_interval_5m_iv)
	ImageView tImg5m;
	@Bind(R.id.track_interval_15m_iv)
	ImageView tImg15m;
	@Bind(R.id.track_interval_30m_iv)
	ImageView tImg30m;
	@Bind(R.id.track_interval_45m_iv)
	ImageView tImg45m;
	@Bind(R.id.track_interval_60m_iv)
	ImageView tImg60m;
	@Bind(R.id.track_interval_5m_tv)
	TextView tv5m;
	@Bind(R.id.track_interval_15m_tv)
	TextView tv15m;
	@Bind(R.id.track_interval_30m_tv)
	TextView tv30m;
	@Bind(R.id.track_interval_45m_tv)
	TextView tv45m;
	@Bind(R.id.track_interval_60m_tv)
	TextView tv60m;

	@Bind(R.id.track_interval_set_save)
	TextView save;
	@Bind(R.id.track_interval_set_time)
	TextView selectedTime;

	/**
	 * This moves to pendingIndex as soon as Save is pressed. restorePrevious moves it back if the
	 * change is refused or fails.
	 */
	private int committedIndex;//已经生效的选项的index
	/**
	 * Loaded from R.array.track_min_arr and indexed in the same order as intervalMinutes.
	 */
	private String[] intervalTexts;//选中后的提示语句
	//可预选中的选项。当前被选中的，包括已经生效的选项。
	int pendingIndex;
	/**
	 * Each click copies committedIndex here first, so a failed save can restore the choice that
	 * was in effect.
	 */
	int previousIndex;

	/**
	 * This count must match the length of intervalMinutes and of both view arrays, since the loops
	 * use it as their bound.
	 */
	private final int count = 5;


	private ImageView[] intervalIcons;//添加背景颜色
	private TextView[] intervalLabels;//添加箭头

	/**
	 * Each entry is the minutes value for one index: index 2 means 30 minutes.
	 */
	int[] intervalMinutes = {5, 15, 30, 45, 60};
	PushMsgDaoImpl pushMsgDao = PushMsgDaoImpl.getInstance();
	AppPreferences settings = AppPreferences.getInstance();


	/**
	 * Example: 45 returns 3. A stored value outside the list, such as 20, falls back to index 1,
	 * which is 15 minutes.
	 */
	private int indexOfInterval(int interval) {
		for (int i = 0; i < intervalMinutes.length; i++)
			if (intervalMinutes[i] == interval) return i;
		return 1;
	}


	/**
	 * This runs from onStart, so every restart re-reads the stored interval and resets
	 * committedIndex and previousIndex. pendingIndex is left as it was.
	 */
	private void initViews() {
		//轨迹
		intervalTexts = activity.getResources().getStringArray(R.array.track_min_arr);
		intervalIcons = new ImageView[count];//添加背景颜色
		intervalIcons[0] = this.tImg5m;
		intervalIcons[1] = this.tImg15m;
		intervalIcons[2] = this.tImg30m;
		intervalIcons[3] = this.tImg45m;
		intervalIcons[4] = this.tImg60m;

		intervalLabels = new TextView[count];//添加箭头
		intervalLabels[0] = this.tv5m;
		intervalLabels[1] = this.tv15m;
		intervalLabels[2] = this.tv30m;
		intervalLabels[3] = this.tv45m;
		intervalLabels[4] = this.tv60m;

		for (int i = 0; i < count; i++) {
			intervalIcons[i].setOnClickListener(this);
		}
		save.setOnClickListener(this);
		committedIndex = indexOfInterval(settings.getTrackInterval());
		previousIndex = committedIndex;
		updateSelection(committedIndex);
	}



	/**
	 * A non-guardian account is refused and rolled back. Otherwise, with tracking on, the change
	 * goes to the server and the reply handler finishes it. With tracking off, the interval is
	 * saved locally at once.
	 */
	private void applyInterval(final int which) {
		//判断是否是家长的账号，如果不是则提示不能更改。
		if (GalbsAllData.getAppConfig() != null && !Activity_login.isGuardianOfAccount(GalbsAllData.getAppConfig().guardianItems)) {
			Toast.makeText(activity, R.string.no_guardian_warning, Toast.LENGTH_LONG).show();
			restorePrevious();
		} else {
			if (settings.isTrackSwitch()) {
				int trackTimeStart = settings.getTrackTimeStart();
				int trackTimeEnd = settings.getTrackTimeEnd();
				//返回分钟数的值，派发至服务器
				int minutes = intervalMinutes[which];
				RequestHeader rh = new RequestHeader(activity, ModuleType.LOCATION, CommandCode.TRACK_SWITCH);
				String pwd = AppPreferences.getInstance().getPassword();
				// The packet carries the switch flag, password, minutes and tracking window from
				// preferences. The ProtocolCommands string built next is what post sends alongside
				// it.
				DataPacket dPacket = new DataPacket(true, pwd, minutes, trackTimeStart, trackTimeEnd, rh);
				//这里用命令组合的方式实现修改轨迹频率。
				String p = ProtocolCommands.queryHistoryPos(trackTimeStart, trackTimeEnd, minutes);
				GAlHttp httpCompanent = new GAlHttp(getString(R.string.url_position), dPacket);
				httpCompanent.post(activity, p, new TrackIntervalSetFragment$1(this, which));
			} else {
				// committedIndex already equals pendingIndex at this point, so the redraw leaves
				// Save selected and unclickable.
				updateSelection(pendingIndex);
				settings.setTrackIntervalIndex(which)
						.setTrackInterval(intervalMinutes[which]).commit();
				ToastUtils.showTextWithDuration(activity, "设置成功", Toast.LENGTH_LONG);
			}
		}

	}

	/** Puts back the choice that was in effect before Save, and its highlight. */
	final void restorePrevious() {
		committedIndex = previousIndex;
		updateSelection(previousIndex);
	}

	/**
	 * The highlighted icon and label are at index i, and the text shows intervalTexts[i]. Save is
	 * disabled and marked selected exactly when i is the committed index, so re-saving the choice
	 * already in effect is not offered. Its state depends only on i, so repeating it on every pass
	 * gives the same result.
	 */
	final void updateSelection(int i) {
		for (int m = 0; m < count; m++) {
			if (m == i) {//添加背景颜色
				intervalIcons[m].setSelected(true);
				intervalLabels[m].setBackgroundResource(R.drawable.track_time_popup);
				selectedTime.setText(intervalTexts[i]);
			} else {
				intervalIcons[m].setSelected(false);
				intervalLabels[m].setBackgroundResource(0);//去掉背景即可
			}
			if (committedIndex == i) {
				save.setClickable(false);
				save.setSelected(true);
			} else {
				save.setSelected(false);
				save.setClickable(true);
			}
		}

	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.track_interval_set_fragment, container, false);
		ButterKnife.bind(this, view);
		return view;
	}

	@Override
	public void onStart() {
		// The views must already be bound by onCreateView before initViews puts them into the
		// arrays.
		super.onStart();
		initViews();
	}


	@Override
	public void onClick(View v) {
		// Example: with 15 minutes committed (index 1), tapping 30m sets pendingIndex to 2 and
		// enables Save, since 1 ≠ 2. Pressing Save makes committedIndex 2 and sends the change. A
		// failure puts back 1 from previousIndex.
		int id = v.getId();
		//确保现在预选择的就是前一个选择的
		previousIndex = committedIndex;
		switch (id) {
			case R.id.track_interval_5m_iv:
				pendingIndex = 0;
				break;
			case R.id.track_interval_15m_iv:
				pendingIndex = 1;
				break;
			case R.id.track_interval_30m_iv:
				pendingIndex = 2;
				break;
			case R.id.track_interval_45m_iv:
				pendingIndex = 3;
				break;
			case R.id.track_interval_60m_iv:
				pendingIndex = 4;
				break;
			case R.id.track_interval_set_save:
				// committedIndex moves before the request returns; a refused save, or a failed or
				// rejected reply, moves it back.
				committedIndex = pendingIndex;
				save.setClickable(false);
				save.setSelected(true);
				applyInterval(committedIndex);
				// Returning here skips the final redraw. The Save path has already set the button
				// state, and each outcome of applyInterval redraws for itself.
				return;
			default:
		}
		updateSelection(pendingIndex);
	}

}
