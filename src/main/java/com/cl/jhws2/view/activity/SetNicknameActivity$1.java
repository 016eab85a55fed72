/*
 * Click listener that clears the nicknameInput field of the SetNicknameActivity given to its
 * constructor.
 */
package com.cl.jhws2.view.activity;

import android.view.View;

class SetNicknameActivity$1
  implements View.OnClickListener
{
  final SetNicknameActivity activity;

  SetNicknameActivity$1(SetNicknameActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onClick(View view)
  {
    this.activity.nicknameInput.setText("");
  }
}
