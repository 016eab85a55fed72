/*
 * Sends the record command, then turns the server's reply into a countdown of handler messages
 * posted ahead of time. A push then brings a download address, and the file is saved to app
 * storage and added to the recording table. The list is rebuilt from that table after every
 * download or delete. The static messageHandler is shared with the push code and is nulled on
 * destroy, so any callback that runs later must check it before posting.
 */
package com.cl.jhws2.view.activity;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.cl.jhws2.R;
import com.cl.jhws2.base.BaseSwipeBackActivity;
import com.cl.jhws2.dao.Recording;
import com.cl.jhws2.dao.impl.RecordingDaoImpl;
import com.cl.jhws2.entity.OnlyMsgIdResp;
import com.cl.jhws2.entity.RecordingMonitorResp;
import com.cl.jhws2.packet.CommandCode;
import com.cl.jhws2.packet.EmptyPacket;
import com.cl.jhws2.packet.ModuleType;
import com.cl.jhws2.packet.RequestHeader;
import com.cl.jhws2.utils.DataMasker;
import com.cl.jhws2.utils.ErrorMessageHelper;
import com.cl.jhws2.view.LoadingDialog;
import com.cl.jhws2.view.adapter.RecordingAdapter;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.BinaryHttpResponseHandler;
import com.quamevia.commons.device.GsonHelper;
import com.quamevia.commons.http.HttpRequests;

import org.apache.http.Header;
import org.apache.http.entity.ByteArrayEntity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 远程录音: asks the watch to record what it hears, counts its recording time down, downloads the
 * recording its push names, and lists the kept recordings to play (tap) or delete.
 */
public class RecordingMonitorActivity extends BaseSwipeBackActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener {
	/** Seconds the watch records. */
	private static final int RECORD_SECONDS = 15;
	/** PushReceiver posts what 3 (a recording is ready) and 4 (a bad push) here. */
	public static Handler messageHandler;
	/**
	 * Cleared by endCountdown once the recording has arrived or failed.
	 */
	TextView recodingLeftTime;
	/**
	 * Backs the adapter and is refilled in place by refreshList, so the adapter keeps the same
	 * list object.
	 */
	private final List<Recording> recordings = new ArrayList<Recording>();
	private RecordingAdapter adapter;
	/**
	 * At most one player exists: a new tap releases the old one first.
	 */
	private MediaPlayer player;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_recording_monitor);
		setTitleText("远程录音");
		recodingLeftTime = (TextView) findViewById(R.id.recording_left_time);
		adapter = new RecordingAdapter(this, recordings, this);
		ListView list = (ListView) findViewById(R.id.recording_list);
		list.setAdapter(adapter);
		list.setOnItemClickListener(this);
		findViewById(R.id.recording_start).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startRecording();
			}
		});
		// Set before refreshList so pushes that arrive while the screen is open reach this
		// instance.
		messageHandler = new RecordingMonitorHandler(this);
		refreshList();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Nulled before anything else is freed; the countdown loop and the download callback check
		// it, so they stop posting once the screen is gone.
		messageHandler = null;
		if (player != null) {
			player.release();
		}
	}

	private void startRecording() {
		RequestHeader header = new RequestHeader(context, ModuleType.LOCATION, CommandCode.RECORD_MONITOR);
		// The request packet and the reply body both pass through DataMasker, so the same masking
		// is applied on the way out and on the way back.
		byte[] data = DataMasker.maskData(new EmptyPacket(header).getBuffer().toByteArray());
		HttpRequests.sendEntity(context, getString(R.string.url_position), new ByteArrayEntity(data), null,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers, byte[] body) {
						try {
							int state = GsonHelper.fromJson(new String(DataMasker.maskData(body), "UTF-8"),
									OnlyMsgIdResp.class).getState();
							if (state != 1) {
								ErrorMessageHelper.showError(context, "RecordingMonitor", state);
								return;
							}
							// Sixteen messages with what 1 carry the seconds left in arg1, each
							// delayed by the time already passed: left 15 goes at 0 ms, left 10 at
							// 5000 ms, and left 0 at 15000 ms.
							for (int left = RECORD_SECONDS; left >= 0 && messageHandler != null; left--) {
								messageHandler.sendMessageDelayed(Message.obtain(messageHandler, 1, left, 0),
										(RECORD_SECONDS - left) * 1000L);
							}
							// What 2 fires together with the last tick, at 15000 ms.
							messageHandler.sendEmptyMessageDelayed(2, RECORD_SECONDS * 1000L);
						} catch (Exception e) {
							onFailure(statusCode, headers, body, e);
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers, byte[] body, Throwable error) {
						ErrorMessageHelper.showError(context, "RecordingMonitor", -555);
					}
				});
	}

	/**
	 * Shows the loading dialog that endCountdown dismisses.
	 */
	void showGeneratingDialog() {
		LoadingDialog.show(context, "录音生成中...");
	}

	/** Keeps the recording the watch made under its file name, then lists it. */
	void downloadRecording(RecordingMonitorResp response) {
		final String url = response.getDownFile();
		if (TextUtils.isEmpty(url)) {
			return;
		}
		// The loopj binary handler accepts only these two content types; a response of any other
		// type goes to onFailure.
		HttpRequests.sendGet(url, new BinaryHttpResponseHandler(new String[] { "application/octet-stream", "audio/amr" }) {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] data) {
				// The file name is the text after the last slash, so ".../files/abc.amr" is saved
				// as "abc.amr".
				String name = url.substring(url.lastIndexOf('/') + 1);
				try {
					FileOutputStream out = new FileOutputStream(new File(getFilesDir(), name));
					out.write(data);
					out.close();
					RecordingDaoImpl.getInstance().add(new Recording(null, name, new Date()));
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Runs even when the write or the insert failed, so the dialog and the countdown
				// always end.
				endCountdown();
				if (messageHandler != null) {
					messageHandler.sendEmptyMessage(5);
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] data, Throwable error) {
				endCountdown();
				ErrorMessageHelper.showError(context, "RecordingMonitor", -555);
			}
		});
	}

	/** The recording is here or can't be fetched: the countdown and its "generating" dialog are over. */
	private void endCountdown() {
		LoadingDialog.dismiss();
		if (messageHandler != null) {
			// Passing null removes every pending message and callback, including the remaining
			// ticks and the what 2 message.
			messageHandler.removeCallbacksAndMessages(null);
			recodingLeftTime.setText("");
		}
	}

	void refreshList() {
		// The list is reloaded in full from the table rather than patched.
		recordings.clear();
		recordings.addAll(RecordingDaoImpl.getInstance().findAll());
		adapter.notifyDataSetChanged();
	}

	/** The delete icon of a row, tagged with its position. */
	@Override
	public void onClick(View v) {
		// The row's delete icon carries its list position as an Integer tag.
		Recording recording = adapter.getRecording((Integer) v.getTag());
		// The file is deleted before the table row, and the list is then reloaded from the table.
		new File(getFilesDir(), recording.getName()).delete();
		RecordingDaoImpl.getInstance().delRecording(recording);
		refreshList();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		try {
			if (player != null) {
				player.release();
			}
			player = new MediaPlayer();
			player.setDataSource(new File(getFilesDir(), adapter.getRecording(position).getName()).getPath());
			// prepare() is synchronous, so start() can follow right away; any failure is only
			// printed.
			player.prepare();
			player.start();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
