/*
 * Builds the binary login message sent once the WebSocket opens, carrying credentials, a
 * millisecond timestamp and a digest signature. All values are fixed in the constructor, so each
 * instance signs the time at which it was created.
 */
package com.quamevia.cloud.message.connect;

import com.quamevia.cloud.message.CommandType;
import com.quamevia.cloud.message.MessageBase;
import com.quamevia.commons.device.Md5Digest;
import com.quamevia.commons.device.ProtocolWriter;

public class ConnectMessage extends MessageBase {
	private int protocolVersion=2;
	private int userId;
	private byte deviceType= 1;
	private byte protocolType = 1;
	private String appId;
	private String userToken;
	private String channel;
	private String timestamp;
	private byte[] signature;
	private int timestampLength;

	@Override
	public int getBodySize() {
		// Counts 80 fixed bytes plus the timestamp text, so a 13-character timestamp gives 93
		// bytes.
		return 1 + 1 + 1 + 1 + // command + device type + protocol type + reserve
				4 + timestampLength + // timestamp-length + timestamp-body
				4 + 4 + // protocol-version + user id
				16 * 3 + // appid + user token + channel
				16; // signature
	}

	public ConnectMessage(int userId, String appId, String userToken, String channel) {
		super();
		this.userId = userId;
		this.appId = appId;
		this.userToken = userToken;
		this.channel = channel;
		this.timestamp = "" + System.currentTimeMillis();
		this.timestampLength = timestamp.length();
		// The signature digests appId, userToken, timestamp and channel, joined in that order with
		// a fixed suffix and encoded in the platform default charset; it is written as 16 bytes.
		this.signature = Md5Digest.md5((appId + userToken + timestamp + channel + "SIGN_SALT_PLACEHOLDER").getBytes());
	}

	@Override
	public void write(ProtocolWriter writer) {
		// Wire order differs from the tally above: version, user id, command, the three 16-byte
		// strings, device, protocol, reserved, then the timestamp and signature.
		writer.writeInt(this.protocolVersion, 4 );
		writer.writeInt(this.userId, 4);
		writer.writeByte(CommandType.CONNECT.getCode());
		writer.writeString(this.appId,16);
		writer.writeString(this.userToken, 16);
		writer.writeString(this.channel, 16);
		writer.writeByte(this.deviceType);
		writer.writeByte(this.protocolType);
		writer.writeByte((byte)0);
		writer.writeInt(this.timestampLength, 4);
		writer.writeString(this.timestamp, this.timestampLength);
		writer.writeBytes(this.signature, 16);
	}
}
