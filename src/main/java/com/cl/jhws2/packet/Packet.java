package com.cl.jhws2.packet;

import com.quamevia.commons.device.ProtocolWriter;

/**
 * Interface of a packet to send to the device.
 *
 */
public interface Packet {

	/**
	 * Set the packet's status.
	 */
	public void setStatus(boolean status);

	/**
	 * Get packet info, if contains any data.
	 */
	ProtocolWriter getBuffer();
	
	/**
	 * Get packet head info.
	 */
	RequestHeader getHeader();

	/**
	 * Get current status.
	 */
	int getStatus();
}
