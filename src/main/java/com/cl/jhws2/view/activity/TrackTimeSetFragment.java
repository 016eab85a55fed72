/*
 * Lets the user choose a daily tracking window in whole hours with a two-thumb seek bar running
 * from 0 to 24. onCreateView binds the views, and onActivityCreated then seeds the bar and labels
 * from stored preferences. Moving a thumb updates startHour and endHour, which every label and the
 * save path read. Saving needs a window of at least two hours. When tracking is switched on, the
 * window is sent to the server and stored only after the server accepts it; when tracking is off,
 * it is stored locally at once.
 */
package com.cl.jhws2.view.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.cl.jhws2.R;
import com.cl.jhws2.base.ActivityAwareFragment;
import com.cl.jhws2.dao.PushMsg;
import com.cl.jhws2.dao.impl.PushMsgDaoImpl;
import com.cl.jhws2.entity.GalbsAllData;
import com.cl.jhws2.entity.OnlyMsgIdResp;
import com.cl.jhws2.packet.CommandCode;
import com.cl.jhws2.packet.DataPacket;
import com.cl.jhws2.packet.ModuleType;
import com.cl.jhws2.packet.RequestHeader;
import com.cl.jhws2.utils.AppPreferences;
import com.cl.jhws2.utils.GAlHttp;
import com.cl.jhws2.utils.HttpResponseListener;
import com.cl.jhws2.utils.ProtocolCommands;
import com.cl.jhws2.utils.ToastUtils;
import com.cl.jhws2.view.SeekBarPressure;
import com.cl.jhws2.view.SeekBarPressureListener;
import com.quamevia.commons.device.GsonHelper;

import java.text.DecimalFormat;

import org.apache.http.Header;

/**
 * 轨迹时间设置
 * 
 */
public class TrackTimeSetFragment extends ActivityAwareFragment implements View.OnClickListener,
		SeekBarPressureListener {

	@Bind(R.id.track_time_set_seekBar)
	SeekBarPressure seekBar;

	@Bind(R.id.editTexts_min)
	EditText editTextStart;

	@Bind(R.id.track_time_total_tv)
	TextView totalTime;

	@Bind(R.id.editTexts_max)
	EditText editTextEnd;

	@Bind(R.id.track_time_interval_tv)
	TextView intervalTime;

	@Bind(R.id.track_time_set_save)
	TextView save;

	/**
	 * Zero-pads hours to two digits, so 7 prints as "07".
	 */
	DecimalFormat timeFormat = new DecimalFormat("00");

	AppPreferences settings = AppPreferences.getInstance();

	/**
	 * Start and end hours of the current selection. They are changed only by setupViews and
	 * onRangeChanged.
	 */
	int startHour;

	int endHour;
	
	PushMsgDaoImpl pushMsgDao = PushMsgDaoImpl.getInstance();

	/**
	 * Renders one selection into all four labels. For example, start 8 and end 18 gives "08:00"
	 * and "18:00", the interval "08:00~18:00" and a total of "10".
	 */
	private void showTimeRange(int start, int end) {
		String startMinText = timeFormat.format(start) + ":00";
		String endMinText = timeFormat.format(end) + ":00";
		editTextStart.setText(startMinText);
		editTextEnd.setText(endMinText);
		intervalTime.setText(startMinText + "~" + endMinText);
		totalTime.setText(end - start + "");
	}

	/**
	 * Must run after ButterKnife.bind, because it uses the bound views. It loads the saved hours
	 * before they are pushed into the bar and the labels.
	 */
	private void setupViews() {
		startHour = settings.getTrackTimeStart();
		endHour = settings.getTrackTimeEnd();
		seekBar.setListener(this);
		seekBar.setMax(24);
		seekBar.setLeftValue((double) startHour);
		seekBar.setRightValue(endHour);
		seekBar.setShowText(false);

		// A null key listener keeps the two edit texts from taking keyboard input, so the seek bar
		// is the only way to change the hours.
		editTextStart.setKeyListener(null);
		editTextEnd.setKeyListener(null);
		save.setOnClickListener(this);

		showTimeRange(startHour, endHour);
	}

	private void saveTimeSetting() {
		// Saving is refused only when an app config exists and the account is not a guardian. With
		// no config loaded, the check is skipped.
		if(GalbsAllData.getAppConfig()!=null&&!Activity_login.isGuardianOfAccount(GalbsAllData.getAppConfig()
		.guardianItems))
		{
			Toast.makeText(activity, R.string.no_guardian_warning, Toast.LENGTH_LONG).show();
			return;
		}
		// With tracking on, the new window has to reach the device side through the server before
		// it is kept.
		if (settings.isTrackSwitch()) {
			int startTime = this.startHour;
			int entTime = this.endHour;
			int inteval = settings.getTrackInterval();
			RequestHeader header = new RequestHeader(activity, ModuleType.LOCATION,
					CommandCode.TRACK_SWITCH);
			String password=AppPreferences.getInstance()
					.getPassword();
			// The packet carries the account password, the stored report interval and the start
			// and end hours, under the LOCATION module and the TRACK_SWITCH command.
			DataPacket dataToServer = new DataPacket(true, password, inteval, startTime, entTime, header);
			
			String tip=ProtocolCommands.queryHistoryPos(startTime, entTime, inteval);
			new GAlHttp(getString(R.string.url_position), dataToServer).post(activity, tip,
					new HttpResponseListener() {

						@Override
						public void onFailure(int status, Header[] headers, String errorResponse,
								Throwable e) {
							ToastUtils.showText(activity, "网络异常，请检查您的网络，稍后再试");
						}

						@Override
						public void onSuccess(String response) {
							try {
								// Any parse failure, including a null entity, falls into the catch
								// below and shows the same server-error toast.
								OnlyMsgIdResp entity = GsonHelper.fromJson(response,
										OnlyMsgIdResp.class);
								// Only state 1 commits the hours and records a pending push
								// message keyed by the returned message id. That message is tagged
								// "OPEN_TRACK" with the TRACK_SWITCH command.
								if (entity.getState() == 1) {
									settings
											.setTrackTimeStart(startHour)
											.setTrackTimeEnd(endHour)
											.commit();
									pushMsgDao.add(new PushMsg(entity.getMsgID(),
											"OPEN_TRACK", CommandCode.TRACK_SWITCH));
									ToastUtils.showTextWithDuration(activity, "设置成功",
											Toast.LENGTH_LONG);
								} else {
									ToastUtils.showText(activity, "服务器异常，请稍后再试");
								}
							} catch (Exception e) {
								ToastUtils.showText(activity, "服务器异常，请稍后再试");
							}
						}
					});
		} else {
			// With tracking off, nothing is sent and the hours are committed straight away.
			settings.setTrackTimeStart(startHour).setTrackTimeEnd(endHour).commit();
			ToastUtils.showTextWithDuration(activity, "设置成功", Toast.LENGTH_LONG);
		}

	}

	@Override
	public void onStartTrackingTouch() {
	}

	@Override
	public void onRangeChanged(SeekBarPressure seekBar, double pressure, double secondpressure) {
		// The thumb values are doubles and are truncated to whole hours, so 7.9 becomes 7.
		startHour = (int) pressure;
		endHour = (int) secondpressure;
		showTimeRange(startHour, endHour);
	}

	@Override
	public void onStopTrackingTouch() {
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setupViews();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.track_time_set_save:
			// The window must span at least two hours. Start 8 with end 9 is rejected and 8 with
			// 10 is saved. An end before the start gives a negative span and is rejected too.
			if (endHour - startHour < 2) {
				ToastUtils.showTextWithDuration(activity, "最小间隔两小时,请重新设置",
						Toast.LENGTH_LONG);
			} else {
				saveTimeSetting();
			}
			break;
		default:
			break;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View contentView = inflater.inflate(R.layout.track_time_set_fragment, container, false);
		ButterKnife.bind(this, contentView);
		return contentView;
	}
}
