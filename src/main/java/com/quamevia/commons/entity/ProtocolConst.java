package com.quamevia.commons.entity;

/**
 * ProtocolPacketBuilder gives each of these codes one byte of the packet, so codes must stay below
 * 256.
 */
public class ProtocolConst {

	/** Which app a packet belongs to. */
	public enum AppIdentity {
		APP_STORE(1);

		private final int code;

		AppIdentity(int code) {
			this.code = code;
		}

		public int getCode() {
			return code;
		}
	}

	/** Which protocol handles a packet. */
	public enum ProtocolIdentity {
		LOCAL_MANAGER(1);

		private final int code;

		ProtocolIdentity(int code) {
			this.code = code;
		}

		public int getCode() {
			return code;
		}
	}
}
