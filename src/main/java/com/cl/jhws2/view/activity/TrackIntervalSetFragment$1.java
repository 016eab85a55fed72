/*
 * Handles the server's reply to a tracking-interval change sent from
 * TrackIntervalSetFragment.applyInterval. It keeps the chosen index from the moment of saving. On
 * state 1 it records the returned message id in the push-message store and persists the interval.
 * Every other outcome calls restorePrevious, so the fragment's optimistic committedIndex is rolled
 * back.
 */
package com.cl.jhws2.view.activity;

import com.cl.jhws2.dao.PushMsg;
import com.cl.jhws2.entity.OnlyMsgIdResp;
import com.cl.jhws2.packet.CommandCode;
import com.cl.jhws2.utils.HttpResponseListener;
import com.cl.jhws2.utils.ToastUtils;
import com.quamevia.commons.device.GsonHelper;

import org.apache.http.Header;

class TrackIntervalSetFragment$1 implements HttpResponseListener {
	final TrackIntervalSetFragment fragment;
	private final int position;

	TrackIntervalSetFragment$1(TrackIntervalSetFragment fragment, int which) {
		this.fragment = fragment;
		// This is the index passed to applyInterval at save time. It decides which minutes value
		// is stored on success.
		this.position = which;
	}

	@Override
	public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
		this.fragment.restorePrevious();
		ToastUtils.showText(this.fragment.activity, "网络异常，请检查您的网络，稍后再试");
	}

	@Override
	public void onSuccess(String s) {
		try {
			OnlyMsgIdResp response = (OnlyMsgIdResp) GsonHelper.fromJson(s, OnlyMsgIdResp.class);
			//接下来判断发送结果，如果是true,则修改已经生效的保存，并保存到数据库
			if (response.getState() == 1) {
				// The message id from the reply is stored with the OPEN_TRACK tag and the
				// TRACK_SWITCH command code.
				this.fragment.pushMsgDao.add(new PushMsg(response.getMsgID(), "OPEN_TRACK", CommandCode.TRACK_SWITCH));
				//修改已经生效的，再修改当前选中的结果。
				this.fragment.settings.setTrackIntervalIndex(this.position)
						.setTrackInterval(this.fragment.intervalMinutes[this.position]).commit();
				// This redraws from pendingIndex as it stands when the reply arrives, not from the
				// saved position.
				this.fragment.updateSelection(this.fragment.pendingIndex);
				ToastUtils.showTextWithDuration(this.fragment.activity, "设置成功", 1);
				return;
			}
			// Any state other than 1 rolls back to the previous choice and shows a server-error
			// toast.
			this.fragment.restorePrevious();
			ToastUtils.showText(this.fragment.activity, "服务器异常，请稍后再试");
		} catch (Exception e) {
			this.fragment.restorePrevious();
			ToastUtils.showText(this.fragment.activity, "服务器异常，请稍后再试");
		}
	}
}
