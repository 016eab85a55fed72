/*
 * Click listener for the cancel button of DialogPeriodSchedule; a click closes the dialog and
 * sends nothing.
 */
package com.cl.jhws2.view.activity;

import android.view.View;

class DialogPeriodSchedule$1
  implements View.OnClickListener
{
  final DialogPeriodSchedule dialog;

  DialogPeriodSchedule$1(DialogPeriodSchedule dialog)
  {
    this.dialog = dialog;
  }

  public void onClick(View view)
  {
    this.dialog.dismiss();
  }
}
