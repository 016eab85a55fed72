/*
 * Receives the result of a repeating schedule submitted by DialogPeriodSchedule$2: success closes
 * the dialog, and failure keeps it open and shows a toast.
 */
package com.cl.jhws2.view.activity;

import com.cl.jhws2.utils.ToastUtils;

class DialogPeriodSchedule$2$1
  implements BooleanCallback
{
  final DialogPeriodSchedule$2 outer;

  DialogPeriodSchedule$2$1(DialogPeriodSchedule$2 clickListener)
  {
    this.outer = clickListener;
  }

  public void onToggle(boolean result)
  {
    if (result)
      this.outer.dialog.dismiss();
    else
      ToastUtils.showText(this.outer.dialog.activity, "新增周期日程失败");
  }
}
