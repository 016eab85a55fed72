package com.cl.jhws2.packet;

import android.content.Context;

import com.cl.jhws2.utils.AppPreferences;
import com.quamevia.commons.device.ProtocolWriter;
import com.quamevia.commons.device.TelephonyInfo;

/**
 * Head of every request: which module and command, whose account (the watch's number), which
 * guardian asks (this phone's number) and on which push channel (the SIM's IMSI) the guardian
 * listens, then the length of the body that follows.
 */
public class RequestHeader {
	/** module(1) command(4) account(16) phone(16) channel(16) body length(4) */
	public static final int LENGTH = 1 + 4 + 16 + 16 + 16 + 4;

	public ModuleType moduleType;
	public CommandCode commandCode;
	private String account;
	private String phone;
	private String channel;

	/**
	 * account and phone are read from AppPreferences once, here. A header built before they change
	 * keeps the old values, so build a new header for each request.
	 */
	public RequestHeader(Context context, ModuleType moduleType, CommandCode commandCode) {
		this.moduleType = moduleType;
		this.commandCode = commandCode;
		AppPreferences prefs = AppPreferences.getInstance();
		this.account = prefs.getUserName();
		this.phone = prefs.getImsiPhone();
		this.channel = TelephonyInfo.getImsi(context);
	}

	public void write(ProtocolWriter writer, int bodyLength) {
		writer.write(moduleType.getValue(), 1);
		writer.write(commandCode.getValue(), 4);
		writer.writeString(account, 16);
		writer.writeString(phone, 16);
		writer.writeString(channel, 16);
		// The body length comes last. AbstractPacket sizes its buffer as LENGTH (57) plus this
		// same length.
		writer.write(bodyLength, 4);
	}
}
