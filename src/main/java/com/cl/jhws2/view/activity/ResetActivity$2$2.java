/*
 * Click listener that dismisses the LoadingDialog, then finishes the ResetActivity reached through
 * its stored ResetActivity$2.
 */
package com.cl.jhws2.view.activity;

import android.view.View;

import com.cl.jhws2.view.LoadingDialog;

class ResetActivity$2$2
  implements View.OnClickListener
{
  final ResetActivity$2 listener;

  ResetActivity$2$2(ResetActivity$2 listener)
  {
    this.listener = listener;
  }

  @Override
  public void onClick(View view)
  {
    LoadingDialog.dismiss();
    this.listener.activity.finish();
  }
}
