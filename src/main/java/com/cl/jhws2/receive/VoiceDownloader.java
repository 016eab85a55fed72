/*
 * Downloads chat voice files one at a time from a bounded queue. enqueue and loadUnloadedByPhone
 * fill the queue and call downloadNext, which starts a GET only when none is running. The response
 * handler saves the file and marks the message SUCCESS in the database. onFinish then clears the
 * running flag and pulls the next message, so the queue drains as a chain of requests.
 */
package com.cl.jhws2.receive;

import android.content.Context;
import android.text.TextUtils;

import com.loopj.android.http.BinaryHttpResponseHandler;
import com.cl.jhws2.dao.MsgBean;
import com.cl.jhws2.dao.MsgBean.MsgState;
import com.cl.jhws2.dao.impl.MsgDaoImpl;
import com.quamevia.commons.device.ShellHelper;
import com.quamevia.commons.http.HttpRequests;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;

import org.apache.http.Header;

public class VoiceDownloader {

	private static VoiceDownloader instance = null;

	static String voiceDir;

	/**
	 * Holds at most 10 pending messages; offer returns false instead of blocking when full.
	 */
	private ArrayBlockingQueue<MsgBean> queue;

	private boolean autoProcess = true;

	boolean downloading = false;

	/**
	 * currentMsg and currentFileName describe the single download in flight and are read by the
	 * response handler, so they must stay unchanged until onFinish runs.
	 */
	MsgBean currentMsg;

	String currentFileName;

	MsgDaoImpl msgDao = MsgDaoImpl.getInstance();

	private VoiceDownloader(Context ctx) {
		voiceDir = ctx.getDir("voice_receive", Context.MODE_PRIVATE).toString();
		queue = new ArrayBlockingQueue<MsgBean>(10);
	}

	public static final synchronized VoiceDownloader getInstance(Context ctx) {
		if (instance == null) {
			instance = new VoiceDownloader(ctx);
		}
		return instance;
	}

	final void downloadNext() {
		// keep the message in the queue while another download is running
		if (downloading) {
			return;
		}
		currentMsg = queue.poll();
		if (currentMsg == null) {
			return;
		}
		String url = currentMsg.getVoiceUrl();
		// A message with no URL is skipped by recursing to the next queued one.
		if (TextUtils.isEmpty(url)) {
			downloadNext();
			return;
		}
		// The file name is the text after the last slash, so x/y/abc.amr gives abc.amr; a URL with
		// no slash is used whole.
		currentFileName = url.substring(url.lastIndexOf("/") + 1);

		downloading = true;
		HttpRequests.sendGet(currentMsg.getVoiceUrl(), downloadCallback);
	}

	public void enqueue(MsgBean msg) {
		// a message that does not fit stays unloaded in the database for a later call
		queue.offer(msg);
		if (autoProcess) {
			downloadNext();
		}
	}

	public void loadUnloadedByPhone(String targetPhone) {
		List<MsgBean> msgs = msgDao.findUnLoadMsgByPhone(targetPhone);
		for (MsgBean msg : msgs) {
			// messages that do not fit stay unloaded in the database for a later call
			if (!queue.offer(msg)) {
				break;
			}
		}
		downloadNext();
	}

	private BinaryHttpResponseHandler downloadCallback = new BinaryHttpResponseHandler(
			new String[] { "application/octet-stream", "audio/amr" }) {

		@Override
		public void onFinish() {
			// Cleared after both success and failure, so a failed download does not stall the
			// queue.
			downloading = false;
			// try next
			downloadNext();
		};

		@Override
		public void onFailure(int statusCode, Header[] headers,
				byte[] binaryData, Throwable error) {
			// Ignore

		};

		@Override
		public void onSuccess(int statusCode, Header[] headers, byte[] binaryData) {
			FileOutputStream os = null;
			File output = new File(voiceDir + "/" + currentFileName);
			try {
				try {
					os = new FileOutputStream(output);
					os.write(binaryData);
					currentMsg.setVoicePath(output.toString());
					currentMsg.setState(MsgState.SUCCESS);

					msgDao.updateMsg(currentMsg);
					ShellHelper.chmod(output.toString(), 644);
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
			} finally {
				try {
					if (os != null) {
						os.close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		};

	};

}
