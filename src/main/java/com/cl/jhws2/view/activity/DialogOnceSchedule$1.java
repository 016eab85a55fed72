/*
 * Click listener for the cancel button of DialogOnceSchedule; a click closes the dialog and sends
 * nothing.
 */
package com.cl.jhws2.view.activity;

import android.view.View;

class DialogOnceSchedule$1
  implements View.OnClickListener
{
  final DialogOnceSchedule dialog;

  DialogOnceSchedule$1(DialogOnceSchedule dialog)
  {
    this.dialog = dialog;
  }

  public void onClick(View view)
  {
    this.dialog.dismiss();
  }
}
