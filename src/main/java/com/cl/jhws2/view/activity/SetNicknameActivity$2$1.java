/*
 * Click listener that only dismisses the LoadingDialog, keeping the SetNicknameActivity$2 passed
 * to its constructor as a field.
 */
package com.cl.jhws2.view.activity;

import android.view.View;

import com.cl.jhws2.view.LoadingDialog;

class SetNicknameActivity$2$1
  implements View.OnClickListener
{
  final SetNicknameActivity$2 listener;

  SetNicknameActivity$2$1(SetNicknameActivity$2 listener)
  {
    this.listener = listener;
  }

  @Override
  public void onClick(View view)
  {
    LoadingDialog.dismiss();
  }
}
