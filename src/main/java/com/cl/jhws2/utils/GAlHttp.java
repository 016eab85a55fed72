/*
 * Delivers a protocol packet to a server over HTTP and, depending on the send mode read from the
 * app config, may also send a text command by SMS. post() stores the context, SMS text and
 * callback, then picks a path. Mixed mode first queries the online state and posts if the device
 * is online, or falls back to sendMsg() if not. Network mode posts at once. SMS mode goes through
 * sendMsg(), which may show a dialog whose buttons land in onClick(). Bodies are passed through
 * DataMasker.maskData both before sending and after receiving.
 */
package com.cl.jhws2.utils;

import android.content.Context;
import android.telephony.SmsManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import com.cengalabs.flatui.views.FlatCheckBox;
import com.cl.jhws2.R;
import com.cl.jhws2.entity.AppConfigration;
import com.cl.jhws2.entity.GalbsAllData;
import com.cl.jhws2.packet.CommandCode;
import com.cl.jhws2.packet.ModuleType;
import com.cl.jhws2.packet.Packet;
import com.cl.jhws2.packet.RequestHeader;
import com.cl.jhws2.packet.TextPayload;
import com.cl.jhws2.view.LoadingDialog;
import com.cl.jhws2.view.activity.Activity_login;
import com.cl.jhws2.view.activity.SetGuardianActivity;
import com.quamevia.commons.device.GsonHelper;
import com.quamevia.commons.http.HttpRequests;

import java.io.UnsupportedEncodingException;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.entity.ByteArrayEntity;

/**
 * Acts as both the click and the checked-change listener, so the instance itself is handed to the
 * SMS dialog in sendMsg().
 */
public class GAlHttp implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

	private String postUrl;
	private Packet galbsMsg;

	private Context mContext;
	/**
	 * Receives every HTTP result; post() sets it, and it must be non-null before any response
	 * arrives.
	 */
	HttpResponseListener callBack;
	private String smsCmd;
	private AppPreferences settings = AppPreferences.getInstance();

	private boolean isShowDialog;
	/**
	 * Mirrors the dialog checkbox; a checked box turns reminders off through
	 * setRemindSendSms(!isChecked).
	 */
	private boolean isChecked;
	private FlatCheckBox checkBox;
	private TextView contentView;
	/**
	 * Stays mixed when no app config is available.
	 */
	private SendMode mode = SendMode.MODE_MIXED;

	private ErrorCallback onSmsListener;

	/**
	 *
	 * @param postUrl
	 *            htp Post 地址
	 * @param galbsMsg
	 *            协议对象
	 *
	 * @throws IllegalArgumentException
	 *             如果postUrl或protocol为null，则抛出此异常;
	 */
	public GAlHttp(final String postUrl, final Packet galbsMsg) {
		// Fails fast, so a constructed instance always has a URL and a packet.
		if (TextUtils.isEmpty(postUrl) || galbsMsg == null) {
			throw new IllegalArgumentException(
					"postUrl or protocol msg can not be null!");
		}
		AppConfigration configration = GalbsAllData.getAppConfig();
		if (configration != null) {
			mode = SendMode.fromCode(configration.msgRecType);
		}
		// sendMsg() reads this preference again before using it, so this value only holds until
		// then.
		isShowDialog = AppPreferences.getInstance().isRemindSendSms();
		this.postUrl = postUrl;
		this.galbsMsg = galbsMsg;
	}

	/**
	 * 检查手机是否在线
	 */
	private void onlineCheck() {
		// Sends the user name as a text payload to the user-manager URL and routes the reply to
		// onlineResp. It needs mContext, so it only works after post() has set it.
		RequestHeader head = new RequestHeader(mContext,
				ModuleType.USER_MANAGER, CommandCode.ONLINE_STATE_QUERY);
		String userName = settings.getUserName();
		TextPayload payload = new TextPayload(userName, head);
		byte[] maskData = DataMasker.maskData(payload.getBuffer().toByteArray());
		ByteArrayEntity packet = new ByteArrayEntity(maskData);
		HttpRequests.sendEntity(mContext,
				mContext.getString(R.string.url_user_manager), packet, null,
				onlineResp);
	}

	private com.loopj.android.http.AsyncHttpResponseHandler onlineResp = new com.loopj.android.http.AsyncHttpResponseHandler() {

		@Override
		public void onSuccess(int statusCode, Header[] headers, byte[] data) {
			// The same maskData call is applied to the reply to recover the plain bytes.
			byte[] notMaskData = DataMasker.maskData(data);
			String content = "";
			try {
				content = new String(notMaskData, "UTF-8");
				// An empty reply returns without calling callBack, so the caller gets no result at
				// all.
				if (TextUtils.isEmpty(content)) {
					return;
				}
				OnlineResp onOnlineResp = GsonHelper.fromJson(content,
						OnlineResp.class);
				// Only state 1 drives a send; any other state is reported to the caller as a
				// failure.
				if (onOnlineResp.state == 1) {
					// Example: {"state":1,"online":0} goes to sendMsg(), while online 1 posts with
					// status true.
					if (onOnlineResp.online == 1)
						postMsg(true);
					else
						sendMsg();
				} else {
					callBack.onFailure(statusCode, headers, content,
							new IllegalStateException("online state " + onOnlineResp.state));
				}
			} catch (Exception e) {
				// Parse errors are reported with whatever content was decoded before the failure.
				callBack.onFailure(statusCode, headers, content, e);
			}
		}

		@Override
		public void onFailure(int statusCode, Header[] headers, byte[] data,
				Throwable t) {
			callBack.onFailure(statusCode, headers, "", t);
		}
	};

	final void postMsg(boolean blnOnline) {
		// The online flag is written into the packet before it is serialized, so it travels in the
		// masked body sent to postUrl.
		galbsMsg.setStatus(blnOnline);
		byte[] data = galbsMsg.getBuffer().toByteArray();
		byte[] notMaskData = DataMasker.maskData(data);

		ByteArrayEntity packet = new ByteArrayEntity(notMaskData);
		HttpRequests.sendEntity(mContext, postUrl, packet, null,
				new com.loopj.android.http.AsyncHttpResponseHandler() {

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] data, Throwable t) {
						byte[] notMaskData = DataMasker.maskData(data);
						String content;
						try {
							content = new String(notMaskData, "UTF-8");
							// An empty failure body is reported too, with "" as the content.
							callBack.onFailure(statusCode, headers, content, t);
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers, byte[] data) {

						byte[] notMaskData = DataMasker.maskData(data);
						String content;
						try {
							content = new String(notMaskData, "UTF-8");
							// As with the online query, an empty success body is dropped without
							// notifying callBack.
							if (TextUtils.isEmpty(content)) {
								return;
							}
							callBack.onSuccess(content);
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						}
					}
				});
	}

	/**
	 * Texts smsCmd to the number stored as the user name. onComplete fires once sendTextMessage
	 * returns, because no sent or delivery intents are given. Exceptions go to onSmsListener and
	 * never to callBack.
	 */
	private void sendCmdSms() {
		try {
			String simNumber = AppPreferences.getInstance().getUserName();
			SmsManager.getDefault().sendTextMessage(simNumber, "", smsCmd,
					null, null);
			if (onSmsListener != null) {
				onSmsListener.onComplete();
			}
		} catch (Exception e) {
			if (onSmsListener != null) {
				onSmsListener.onError(e);
			}
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		this.isChecked = isChecked;
	}

	final void sendMsg() {
		// Re-read on each call so that a choice saved from an earlier dialog takes effect.
		isShowDialog = settings.isRemindSendSms();
		if (isShowDialog) {
			View view = View.inflate(mContext, R.layout.dialog_send_msg, null);
			checkBox = (FlatCheckBox) view
					.findViewById(R.id.dialog_send_sms_fcb);
			checkBox.setOnCheckedChangeListener(this);
			contentView = (TextView) view.findViewById(R.id.sms_content_tv);
			if (mode == SendMode.MODE_SMS)
				contentView.setText(R.string.send_cmd_sms_info_for_sms_mode);
			else
				contentView.setText(R.string.send_cmd_sms_info);
			LoadingDialog.show(mContext, "发送短信", view, this, this);
		} else {
			// Sends the SMS when the user earlier accepted SMS or the mode is SMS-only. Otherwise
			// it posts as online.
			if (settings.isSendSms() || mode == SendMode.MODE_SMS) {
				sendCmdSms();
				// A status of -1 skips the HTTP post, so only the SMS goes out.
				if (galbsMsg.getStatus() != -1) {
					postMsg(false);
				}
			} else {
				postMsg(true);
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.dialog_button_cancel:
			// Cancel saves the reminder choice, turns SMS off and posts over the network as
			// online.
			settings.setRemindSendSms(!isChecked).setSendSms(false).commit();
			postMsg(true);
			settings.setSendSms(false);
			break;
		case R.id.dialog_button_sure:
			// Confirm saves the choice, turns SMS on, then sends the SMS followed by the same
			// status-dependent post as sendMsg().
			settings.setRemindSendSms(!isChecked).setSendSms(true).commit();
			sendCmdSms();
			if (galbsMsg.getStatus() != -1) {
				postMsg(false);
			}
			break;

		}
		// Runs for either button. Any other id only dismisses the dialog.
		LoadingDialog.dismiss();
	}

	/**
	 *
	 * @param ctx
	 *            上下文
	 * @param smsCmd
	 *            短信
	 * @param callBack
	 *            回调
	 *
	 * @throws IllegalArgumentException
	 *             如果callBack或smsCmd为null，则抛出此异常;
	 */
	public void post(Context ctx, final String smsCmd,
			HttpResponseListener callBack) {
		// Without app config the guardian check is skipped. Without a guardian, it shows a toast
		// and returns with no callback, except from SetGuardianActivity.
		AppConfigration appConfig = GalbsAllData.getAppConfig();
		if (appConfig != null) {
			List<AppConfigration.JsonGuardian> guardianItems = appConfig.guardianItems;
			if ((ctx.getClass() != SetGuardianActivity.class)
					&& !Activity_login.isGuardianOfAccount(guardianItems)) {
				Toast.makeText(ctx, R.string.no_guardian_warning,
						Toast.LENGTH_LONG).show();
				return;
			}
		}
		// Checked after the guardian test, so a missing guardian returns quietly even when the
		// arguments are invalid.
		if (callBack == null || TextUtils.isEmpty(smsCmd)) {
			throw new IllegalArgumentException(
					"callBack or smsCmd can not be null!");
		}
		this.smsCmd = smsCmd;
		this.mContext = ctx;
		this.callBack = callBack;
		// Fields are stored first because every path reads mContext, smsCmd or callBack.
		switch (mode) {
		case MODE_MIXED:
			onlineCheck();
			break;
		case MODE_NET:
			postMsg(true);
			break;
		case MODE_SMS:
			sendMsg();
			break;
		default:
			break;
		}
	}

	public void setCallBack(HttpResponseListener callBack) {
		this.callBack = callBack;
	}

	public void setOnSmsListener(ErrorCallback onSmsListener) {
		this.onSmsListener = onSmsListener;
	}

	/**
	 * Filled by Gson from the online-query reply. Missing keys leave 0, which counts as a failed
	 * state.
	 */
	private class OnlineResp {
		int online;
		int state;
	}

}
