/*
 * Receives the result of a one-time schedule submitted by DialogOnceSchedule$2: success closes the
 * dialog, and failure keeps it open and shows a toast.
 */
package com.cl.jhws2.view.activity;

import com.cl.jhws2.utils.ToastUtils;

class DialogOnceSchedule$2$1
  implements BooleanCallback
{
  final DialogOnceSchedule$2 outer;

  DialogOnceSchedule$2$1(DialogOnceSchedule$2 clickListener)
  {
    this.outer = clickListener;
  }

  public void onToggle(boolean result)
  {
    if (result)
      this.outer.dialog.dismiss();
    else
      ToastUtils.showText(this.outer.dialog.activity, "增加临时日程失败");
  }
}
