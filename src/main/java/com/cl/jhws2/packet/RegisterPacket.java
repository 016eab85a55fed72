package com.cl.jhws2.packet;

import com.quamevia.commons.device.ProtocolWriter;

/**
 * Adds, changes or deletes a number of an anti-harassment group: status(1) operate(1)
 * operateType(1) title(50) oldPhone(16) phone(16) name(50).
 * 
 */
public class RegisterPacket extends AbstractPacket {

	private int status;// 1 / 2
	private int operate;
	private int operateType;// 1 add, 2 modify, 3 delete
	private String title;// group title
	private String oldPhone;// number being replaced, "" unless modified
	private String phone;
	private String name;
	private RequestHeader header;

	public RegisterPacket(RequestHeader header, int operate, int operateType, String title,
			String oldPhone, String phone, String name) {
		this.header = header;
		this.operate = operate;
		this.operateType = operateType;
		this.title = title;
		this.oldPhone = oldPhone;
		this.phone = phone;
		this.name = name;
	}

	@Override
	public void setStatus(boolean status) {
		// The byte written is 1 for true and 2 for false. It is 0 if setStatus is never called.
		this.status = status ? 1 : 2;
	}

	@Override
	public void writeBody(ProtocolWriter buffer) {
		buffer.write(status, 1);
		buffer.write(operate, 1);
		buffer.write(operateType, 1);
		buffer.writeString(title, 50);
		// oldPhone is always written in its 16 bytes, even when no number is being modified.
		buffer.writeString(oldPhone, 16);
		buffer.writeString(phone, 16);
		buffer.writeString(name, 50);
	}

	@Override
	public int getBodyLength() {
		// This is 135 bytes and has to stay in step with writeBody.
		return 1 + 1 + 1 + 50 + 16 + 16 + 50;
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
