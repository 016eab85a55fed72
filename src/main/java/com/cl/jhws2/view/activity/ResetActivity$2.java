/*
 * Handles the HTTP reply for one ResetActivity, and every path ends in a result dialog titled with
 * the reset_device string. A parsed reply with state 1 gets the success message and a button that
 * clears both GalbsAllData configs and restarts through Main. Any other state, an exception while
 * parsing, or a transport failure gets the fail message and a button that dismisses the dialog and
 * finishes the activity.
 */
package com.cl.jhws2.view.activity;

import android.view.View;

import com.cl.jhws2.R;
import com.cl.jhws2.entity.GalbsAllData;
import com.cl.jhws2.entity.OnlyMsgIdResp;
import com.cl.jhws2.utils.HttpResponseListener;
import com.cl.jhws2.view.LoadingDialog;
import com.quamevia.commons.device.GsonHelper;

import org.apache.http.Header;

class ResetActivity$2
  implements HttpResponseListener
{
  final ResetActivity activity;

  ResetActivity$2(ResetActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onFailure(int statusCode, Header[] headers, String message, Throwable cause)
  {
    LoadingDialog.showResult(this.activity, this.activity.getResources().getString(R.string.reset_device), R.string.reset_device_fail, new View.OnClickListener()
    {
      public void onClick(View view)
      {
        LoadingDialog.dismiss();
        activity.finish();
      }
    });
  }

  @Override
  public void onSuccess(String content)
  {
    try
    {
      // Exceptions thrown while parsing the content or reading its state fall to the catch block
      // below and show the failure dialog.
      OnlyMsgIdResp response = GsonHelper.fromJson(content, OnlyMsgIdResp.class);
      if (response.getState() == 1)
      {
        LoadingDialog.showResult(this.activity, this.activity.getResources().getString(R.string.reset_device), R.string.reset_device_success, new View.OnClickListener()
        {
          public void onClick(View view)
          {
            LoadingDialog.dismiss();
            GalbsAllData.setHdConfigNull();
            GalbsAllData.setAppConfigNull();
            new Main().restart(activity.context);
          }
        });
        return;
      }
      // Reached for any state other than 1, for example 0 or 2, and handled like a transport
      // failure.
      LoadingDialog.showResult(this.activity, this.activity.getResources().getString(R.string.reset_device), R.string.reset_device_fail, new View.OnClickListener()
      {
        public void onClick(View view)
        {
          LoadingDialog.dismiss();
          activity.finish();
        }
      });
      return;
    }
    catch (Exception ex)
    {
      LoadingDialog.showResult(this.activity, this.activity.getResources().getString(R.string.reset_device), R.string.reset_device_fail, new View.OnClickListener()
      {
        public void onClick(View view)
        {
          LoadingDialog.dismiss();
          activity.finish();
        }
      });
    }
  }
}
