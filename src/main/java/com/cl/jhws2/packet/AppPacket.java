/*
 * Builds an app-store packet for the local manager protocol. The constructor measures the app name
 * and payload once. encodeBody writes the id, the version and the two length-prefixed strings, and
 * getBodyLength adds the same measured lengths to the fixed fields. Because the lengths are fixed
 * at construction, the strings must not change afterwards.
 */
package com.cl.jhws2.packet;

import com.quamevia.commons.device.DataCoding;
import com.quamevia.commons.device.ProtocolWriter;
import com.quamevia.commons.entity.ProtocolConst.AppIdentity;
import com.quamevia.commons.entity.ProtocolConst.ProtocolIdentity;
import com.quamevia.commons.entity.ProtocolHead;
import com.quamevia.commons.protocol.ProtocolPacketBuilder;

import java.io.UnsupportedEncodingException;

/**
 * Packet for app store
 * 
 */
public class AppPacket extends ProtocolPacketBuilder {
	private int appId;
	private int version;// APP version
	private String appName;
	private int appNameLength;
	private ProtocolHead protocolHead;
	private String payload;
	private int payloadLength;

	public AppPacket() {
	}

	public AppPacket(int appId, int version, String appName, ProtocolHead protocolHead, String payload) {
		this.appId = appId;
		this.version = version;
		this.appName = appName;
		// Stored so that encodeBody and getBodyLength use the same count; a name measuring 5 gives
		// a body of 16 + 5 + the payload length.
		this.appNameLength = ProtocolWriter.lengthOf(appName, DataCoding.ASC);
		this.protocolHead = protocolHead;
		this.payload = payload;
		this.payloadLength = ProtocolWriter.lengthOf(payload, DataCoding.ASC);
	}

	@Override
	public ProtocolHead getHead() {
		return this.protocolHead;
	}

	@Override
	public void encodeBody(ProtocolWriter protocolWriter) {
		protocolWriter.writeLong((long) appId, 4);// APPID
		protocolWriter.writeLong((long) version, 4);// APP版本号
		protocolWriter.writeLong((long) appNameLength, 4);// APPNAMELEN
		protocolWriter.write(appName, appNameLength);// APPNAME

		protocolWriter.writeLong((long) payloadLength, 4);// DATALEN
		// An empty payload writes only its zero length prefix, which keeps the body at 16 + the
		// name length.
		if (payloadLength > 0) {
			try {
				protocolWriter.write(payload, payloadLength, "UTF-8");// ACTDATA
			} catch (UnsupportedEncodingException e) {
				// The fallback text is written with the same payloadLength, the count that
				// getBodyLength has already reported.
				protocolWriter.write("Encoding Exception!", payloadLength);
				e.printStackTrace();
			}
		}
	}

	@Override
	public int getBodyLength() {
		// 16 counts the four 4-byte fields: id, version, name length and data length.
		return 16 + appNameLength + payloadLength;
	}

	@Override
	public AppIdentity getAppIdentity() {
		return AppIdentity.APP_STORE;
	}

	@Override
	public ProtocolIdentity getProtocolIdentity() {
		return ProtocolIdentity.LOCAL_MANAGER;
	}
}
