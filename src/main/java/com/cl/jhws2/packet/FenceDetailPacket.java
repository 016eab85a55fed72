/*
 * Writes the same fence layout as FenceAddPacket, then appends the tag in a 50-byte field, giving
 * a fixed 127-byte body. Status must be set through setStatus, or else 0 is written.
 */
package com.cl.jhws2.packet;

import com.baidu.mapapi.model.LatLng;
import com.cl.jhws2.dao.EleFence;
import com.cl.jhws2.utils.MapCoordinateUtils;
import com.quamevia.commons.device.ProtocolWriter;

/**
 * Send fence info and its title info.
 * 
 */
public class FenceDetailPacket extends AbstractPacket {

	private int status;// 1 / 2
	private String tag;// 围栏唯一标识
	private EleFence fence;
	private RequestHeader header;

	public FenceDetailPacket(String tag, EleFence fence, RequestHeader header) {
		this.tag = tag;
		this.fence = fence;
		this.header = header;
	}

	@Override
	public void setStatus(boolean status) {
		this.status = status ? 1 : 2;
	}

	@Override
	public void writeBody(ProtocolWriter buffer) {
		buffer.write(status, 1);
		buffer.write(fence.getFenceType(), 1);
		buffer.write(fence.getAlertType(), 1);
		buffer.write(fence.getAlertTime(), 4);
		buffer.writeString(fence.getTitle(), 50);
		// Converts the stored Baidu position to GPS at each write, so the fence is read when the
		// packet is written, not when it is built.
		LatLng dest = MapCoordinateUtils.baiduToGps(new LatLng(fence.getLat(), fence.getLon()));
		buffer.write(dest.longitude, 8);// 经度
		buffer.write(dest.latitude, 8);// 纬度
		buffer.write(fence.getRadius(), 4);
		buffer.writeString(tag, 50);
	}

	@Override
	public int getBodyLength() {
		// 7 leading bytes + 50 title + 16 coordinates + 4 radius + 50 tag = 127.
		return 1 + 1 + 1 + 4 + 50 + 8 + 8 + 4 + 50;
	}

	@Override
	public RequestHeader getHeader() {
		return header;
	}

	@Override
	public int getStatus() {
		return status;
	}

}
