/*
 * ErrorCallback bound to one ResetActivity. On either outcome it finishes the activity and then
 * shows a result dialog titled with the reset_device string. The dialog carries the fail message
 * on error and the success message on completion, and in both cases its button only dismisses the
 * dialog.
 */
package com.cl.jhws2.view.activity;

import android.view.View;

import com.cl.jhws2.R;
import com.cl.jhws2.utils.ErrorCallback;
import com.cl.jhws2.view.LoadingDialog;

class ResetActivity$1
  implements ErrorCallback
{
  final ResetActivity activity;

  ResetActivity$1(ResetActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onError(Throwable throwable)
  {
    this.activity.finish();
    LoadingDialog.showResult(this.activity, this.activity.getResources().getString(R.string.reset_device), R.string.reset_device_fail, new View.OnClickListener()
    {
      public void onClick(View view)
      {
        LoadingDialog.dismiss();
      }
    });
  }

  @Override
  public void onComplete()
  {
    this.activity.finish();
    LoadingDialog.showResult(this.activity, this.activity.getResources().getString(R.string.reset_device), R.string.reset_device_success, new View.OnClickListener()
    {
      public void onClick(View view)
      {
        LoadingDialog.dismiss();
      }
    });
  }
}
