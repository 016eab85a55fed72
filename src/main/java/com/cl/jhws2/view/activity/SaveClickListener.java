/*
 * Sends a modify request for the edited schedule: it builds a request header, a DeviceConfigPacket
 * and a protocol command string from the same screen fields, then hands both to
 * ActivityOnceScheduleEdit.modifySchedule with a SaveResultCallback.
 */
package com.cl.jhws2.view.activity;

import android.view.View;

import com.cl.jhws2.packet.CommandCode;
import com.cl.jhws2.packet.DeviceConfigPacket;
import com.cl.jhws2.packet.ModuleType;
import com.cl.jhws2.packet.RequestHeader;
import com.cl.jhws2.utils.ProtocolCommands;

class SaveClickListener implements View.OnClickListener {

	final ActivityPeriodScheduleEdit outer;

	SaveClickListener(ActivityPeriodScheduleEdit outer) {
		this.outer = outer;
	}

	@Override
	public void onClick(View v) {
		RequestHeader header = new RequestHeader(outer.context,
				ModuleType.CARE, CommandCode.CARE_CALENdAR_OPEN);
		// Stays empty unless the name field differs from the stored title, so an unchanged name is
		// sent as "".
		String newTitle = "";
		if (!outer.schedule.getTitle().equals(
				outer.nameEdit.getText().toString())) {
			newTitle = outer.nameEdit.getText().toString();
		}

		// Nothing is sent if the hour or minute field is empty or not a number.
		int hour;
		int minute;
		try {
			hour = Integer.parseInt(outer.hourEdit.getText().toString());
			minute = Integer.parseInt(outer.minuteEdit.getText().toString());
		} catch (NumberFormatException e) {
			return;
		}
		// Operation 2 carries the old title, the new title, the type, the parsed time and the
		// period digits, e.g. Monday and Wednesday as 13.
		DeviceConfigPacket packet = new DeviceConfigPacket(
				2, outer.schedule.getTitle(), newTitle,
				outer.schedule.getType(), "", hour,
				minute,
				outer.getSelectedPeriod(), header);
		
		// The command uses the fields' raw text, so "07" and "05" go out as "07:05", while the
		// packet gets the numbers 7 and 5.
		String cmd = ProtocolCommands.deviceSettingCommand(outer.schedule.getTitle(), newTitle, outer.schedule.getType(), outer.hourEdit.getText().toString()+":"+outer.minuteEdit.getText().toString(), String.valueOf(outer.getSelectedPeriod()), "");
		
		ActivityOnceScheduleEdit.modifySchedule(outer.context, packet, cmd,
				new SaveResultCallback(this));

	}
}
