/*
 * Click listener for a successful reset. It dismisses the dialog, sets the HdConfig and AppConfig
 * held by GalbsAllData to null, then restarts through a new Main using the activity's context.
 */
package com.cl.jhws2.view.activity;

import android.view.View;

import com.cl.jhws2.entity.GalbsAllData;
import com.cl.jhws2.view.LoadingDialog;

class ResetActivity$2$1
  implements View.OnClickListener
{
  final ResetActivity$2 listener;

  ResetActivity$2$1(ResetActivity$2 listener)
  {
    this.listener = listener;
  }

  @Override
  public void onClick(View view)
  {
    LoadingDialog.dismiss();
    GalbsAllData.setHdConfigNull();
    GalbsAllData.setAppConfigNull();
    new Main().restart(this.listener.activity.context);
  }
}
