/*
 * Handles the reply to the track-history query sent by TrackHistoryFragment.requestHistory. A
 * failure shows a network toast. A success runs the body through DataMasker, decodes it as UTF-8
 * JSON into a TrackFindResp, and on state 1 replaces the fragment's shared trackList with the
 * sorted tracks and hands them to the adapter. Every path that reaches a toast or the list update
 * also dismisses the loading dialog.
 */
package com.cl.jhws2.view.activity;

import android.text.TextUtils;

import com.cl.jhws2.entity.TrackFindResp;
import com.cl.jhws2.utils.DataMasker;
import com.cl.jhws2.utils.ToastUtils;
import com.cl.jhws2.view.LoadingDialog;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.quamevia.commons.device.GsonHelper;

import java.io.UnsupportedEncodingException;
import java.util.Collections;

import org.apache.http.Header;

class TrackHistoryFragment$1 extends AsyncHttpResponseHandler {
	final TrackHistoryFragment fragment;

	TrackHistoryFragment$1(TrackHistoryFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
		ToastUtils.showTextWithDuration(this.fragment.activity, "网络异常，请稍后再试", 1);
		LoadingDialog.dismiss();
	}

	@Override
	public void onSuccess(int i, Header[] headers, byte[] bytes) {
		// This is the same DataMasker call the request side applies to its outgoing bytes before
		// sending.
		bytes = DataMasker.maskData(bytes);
		try {
			String responseText = new String(bytes, "UTF-8");
			// An empty body falls through without a toast and without dismissing the dialog here.
			if (!TextUtils.isEmpty(responseText)) {
				try {
					TrackFindResp trackFindResp = (TrackFindResp) GsonHelper.fromJson(responseText, TrackFindResp.class);
					int state = trackFindResp.getState();
					if (state == 1) {
						// Clearing before adding makes a repeated request replace the list rather
						// than append duplicates.
						this.fragment.trackList.clear();
						this.fragment.trackList.addAll(trackFindResp.getDatas());
						// The sort uses Track's natural ordering, so the adapter and onItemClick
						// positions both see this sorted order.
						Collections.sort(this.fragment.trackList);
						// An empty result leaves the adapter's current contents untouched.
						if (!this.fragment.trackList.isEmpty()) {
							this.fragment.adapter.setTracks(this.fragment.trackList);
						}
					} else {
						ToastUtils.showTextWithDuration(this.fragment.activity, "服务器异常：" + state, 1);
					}
					LoadingDialog.dismiss();
				} catch (Exception e) {
					e.printStackTrace();
					ToastUtils.showTextWithDuration(this.fragment.activity, "服务器数据错误", 1);
					LoadingDialog.dismiss();
				}
			}
		} catch (UnsupportedEncodingException e2) {
			e2.printStackTrace();
		}
	}
}
