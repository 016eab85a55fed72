/*
 * WebSocket client that turns each socket callback into an Android Message for the handler given
 * at construction. The what codes are 0 for remote close, 1 for local close, 2 for open, 3 for
 * error and 4 for received text; PushHandler decodes them.
 */
package com.quamevia.cloud.push;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.nio.ByteBuffer;

public final class PushClient extends org.java_websocket.client.WebSocketClient {
	private Handler handler;

	public PushClient(URI serverUri, Handler handler) {
		super(serverUri, new org.java_websocket.drafts.Draft_17());
		this.handler = handler;
	}

	/**
	 * XORs the array in place against a repeating 4-byte pattern and returns that same array, so
	 * the caller's buffer is changed.
	 */
	public static byte[] xorMask(byte[] recv) {
		byte[] MASK_PIN = { (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00 };
		for (int i = 0; i < recv.length; i++) {
			recv[i] ^= MASK_PIN[i % MASK_PIN.length];
		}
		return recv;
	}

	@Override
	public void onClose(int code, String reason, boolean remote) {
		Message msg = Message.obtain();
		msg.what = remote ? 0 : 1;
		msg.obj = "code:" + code + ";reason:" + reason;
		handler.sendMessage(msg);
	}

	@Override
	public void onError(Exception exc) {
		Message msg = Message.obtain();
		msg.what = 3;
		msg.obj = exc;
		handler.sendMessage(msg);
	}

	@Override
	public void onMessage(String message) {
		Message msg = Message.obtain();
		msg.what = 4;
		msg.obj = message;
		handler.sendMessage(msg);
	}

	@Override
	public void onMessage(ByteBuffer bytes) {
		// Binary frames are unmasked, decoded as UTF-8 and sent under the same code 4 as text
		// frames, so both reach PushManager.handleMessage alike; an empty result is dropped.
		byte[] bb = xorMask(bytes.array());
		try {
			String res = new String(bb, "UTF-8");
			if (!TextUtils.isEmpty(res)) {
				Message msg = Message.obtain();
				msg.what = 4;
				msg.obj = res;
				handler.sendMessage(msg);
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onOpen(org.java_websocket.handshake.ServerHandshake handshake) {
		Message msg = Message.obtain();
		msg.what = 2;
		msg.obj = handshake;
		handler.sendMessage(msg);
	}

}
