/*
 * Click listener whose only action is to dismiss the LoadingDialog; it keeps the ResetActivity$1
 * passed to its constructor.
 */
package com.cl.jhws2.view.activity;

import android.view.View;

import com.cl.jhws2.view.LoadingDialog;

class ResetActivity$1$1
  implements View.OnClickListener
{
  final ResetActivity$1 callback;

  ResetActivity$1$1(ResetActivity$1 callback)
  {
    this.callback = callback;
  }

  @Override
  public void onClick(View view)
  {
    LoadingDialog.dismiss();
  }
}
