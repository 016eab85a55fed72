/*
 * Click listener that empties the guardianInput field of the SetGuardianActivity passed to its
 * constructor.
 */
package com.cl.jhws2.view.activity;

import android.view.View;

class SetGuardianActivity$1
  implements View.OnClickListener
{
  final SetGuardianActivity activity;

  SetGuardianActivity$1(SetGuardianActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onClick(View view)
  {
    this.activity.guardianInput.setText("");
  }
}
