/*
 * Sends a typed text message whose lengths are measured in the constructor. For type 2 only, the
 * body also carries a length-prefixed extra string. writeBody and getBodyLength branch on the same
 * type test.
 */
package com.cl.jhws2.packet;

import android.text.TextUtils;
import com.quamevia.commons.device.ProtocolWriter;

/**
 * 发送消息。
 */

public class MessagePacket extends AbstractPacket {

	private int type;
	private int subtype;
	private String text;
	private int textLength;
	private String extra;
	private int extraLength;

	private RequestHeader header;

	public MessagePacket() {
	}

	public MessagePacket(int type, int subtype, String text, String extra, RequestHeader header) {
		this.type = type;
		this.subtype = subtype;
		this.text = text;
		// This is a byte count in the default charset, not a character count; a null text throws
		// here.
		this.textLength = text.getBytes().length;
		this.extra = extra;

		// A null or empty extra leaves extraLength at 0, so type 2 then writes just a zero length.
		if (!TextUtils.isEmpty(extra)) {
			this.extraLength = extra.getBytes().length;
		}

		this.header = header;
	}

	@Override
	public void setStatus(boolean status) {
	}

	/**
	 * 按照协议格式组包
	 */
	@Override
	public void writeBody(ProtocolWriter buffer) {
		buffer.write(type, 1);// 消息类型
		buffer.write(subtype, 1);// 消息子分类
		buffer.write(textLength, 4);// 消息长度
		buffer.writeString(text, textLength);// 消息内容
		if (2 == type) {// 类型为2时添加附加信息
			buffer.write(extraLength, 4);
			if (extraLength != 0 && extra != null) {
				buffer.writeString(extra, extraLength);
			}
		}
	}

	/**
	 * 获取消息包总长度
	 */
	@Override
	public int getBodyLength() {
		if (2 == type) {// 类型为2时包含附加信息
			// Example: type 2 with a 4-byte text and a 3-byte extra gives 1 + 1 + 4 + 4 + 4 + 3 =
			// 17.
			return 1 + 1 + 4 + textLength + 4 + extraLength;
		}
		return 1 + 1 + 4 + textLength;
	}

	@Override
	public RequestHeader getHeader() {
		return header;
	}

	@Override
	public int getStatus() {
		return -1;
	}

}
