/*
 * Handles the confirm button of DialogPeriodSchedule. Once the title, hour, minute and at least
 * one week day are set, it builds a DeviceConfigPacket from the hour, minute and week-day number.
 * It also builds a command string carrying hour:minute and the same number as text. Both go to
 * ActivityOnceScheduleEdit.modifySchedule; otherwise it shows a toast.
 */
package com.cl.jhws2.view.activity;

import android.view.View;

import com.cl.jhws2.packet.CommandCode;
import com.cl.jhws2.packet.DeviceConfigPacket;
import com.cl.jhws2.packet.ModuleType;
import com.cl.jhws2.packet.RequestHeader;
import com.cl.jhws2.utils.ProtocolCommands;
import com.cl.jhws2.utils.ToastUtils;

class DialogPeriodSchedule$2
  implements View.OnClickListener
{
  final DialogPeriodSchedule dialog;

  DialogPeriodSchedule$2(DialogPeriodSchedule dialog)
  {
    this.dialog = dialog;
  }

  public void onClick(View view)
  {
    if (this.dialog.isAllFilled().booleanValue())
    {
      RequestHeader header = new RequestHeader(this.dialog.activity, ModuleType.CARE, CommandCode.CARE_CALENdAR_OPEN);
      String str = this.dialog.titleInput.getText().toString();
      // Type 1 marks a repeating schedule. parseInt throws on text that is not a number;
      // isAllFilled has made sure a week day is selected.
      DeviceConfigPacket packet = new DeviceConfigPacket(1, "", str, 1, "", Integer.parseInt(this.dialog.hourInput.getText().toString()), Integer.parseInt(this.dialog.minuteInput.getText().toString()), this.dialog.getWeekDaysValue(), header);
      // The time is sent as typed, without padding; hour 7 and minute 30 give 7:30, unlike the
      // zero-padded text of the one-time dialog.
      String strCommand = ProtocolCommands.deviceSettingCommand("", str, 1, this.dialog.hourInput.getText().toString() + ":" + this.dialog.minuteInput.getText().toString(), String.valueOf(this.dialog.getWeekDaysValue()), "");
      ActivityOnceScheduleEdit.modifySchedule(this.dialog.activity, packet, strCommand, new DialogPeriodSchedule$2$1(this));
    }
    else
    {
      ToastUtils.showText(this.dialog.activity, "请正确输入日程信息");
    }
  }
}
