/*
 * Handles the confirm button of DialogOnceSchedule. When every field holds text, it builds a
 * DeviceConfigPacket and a protocol command string from the title and the formatted date-time. It
 * passes both to ActivityOnceScheduleEdit.modifySchedule with a callback that closes the dialog on
 * success. Otherwise it only shows a toast.
 */
package com.cl.jhws2.view.activity;

import android.view.View;

import com.cl.jhws2.packet.CommandCode;
import com.cl.jhws2.packet.DeviceConfigPacket;
import com.cl.jhws2.packet.ModuleType;
import com.cl.jhws2.packet.RequestHeader;
import com.cl.jhws2.utils.ProtocolCommands;
import com.cl.jhws2.utils.ToastUtils;

class DialogOnceSchedule$2
  implements View.OnClickListener
{
  final DialogOnceSchedule dialog;

  DialogOnceSchedule$2(DialogOnceSchedule dialog)
  {
    this.dialog = dialog;
  }

  public void onClick(View view)
  {
    if (this.dialog.isAllFilled().booleanValue())
    {
      RequestHeader header = new RequestHeader(this.dialog.activity, ModuleType.CARE, CommandCode.CARE_CALENdAR_OPEN);
      String str = this.dialog.titleInput.getText().toString();
      // The fourth argument is 2 here, where the repeating dialog passes 1. The time travels in
      // the date-time text, so the hour, minute and week-day slots are 0.
      DeviceConfigPacket packet = new DeviceConfigPacket(1, "", str, 2, this.dialog.getDateTimeText(), 0, 0, 0, header);
      String strCommand = ProtocolCommands.deviceSettingCommand("", str, 2, "", "", this.dialog.getDateTimeText());
      ActivityOnceScheduleEdit.modifySchedule(this.dialog.activity, packet, strCommand, new DialogOnceSchedule$2$1(this));
    }
    else
    {
      ToastUtils.showText(this.dialog.activity, "请正确输入日程信息");
    }
  }
}
