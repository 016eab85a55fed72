/*
 * HTTP response handler for adding one guardian phone. A reply whose parsed state is 1 appends a
 * new JsonGuardian to the shared guardianItems list, using that phone and the activity's
 * getMainFlag value. It then saves the list through Activity_login.saveMainGuardian and finishes
 * the activity. Any other state goes to ErrorMessageHelper, and a transport failure shows code
 * -555 and finishes.
 */
package com.cl.jhws2.view.activity;

import android.text.TextUtils;

import com.cl.jhws2.entity.AppConfigration;
import com.cl.jhws2.entity.GalbsAllData;
import com.cl.jhws2.entity.OnlyMsgIdResp;
import com.cl.jhws2.utils.ErrorMessageHelper;
import com.cl.jhws2.utils.HttpResponseListener;
import com.quamevia.commons.device.GsonHelper;

import org.apache.http.Header;

class SetGuardianActivity$2$1
  implements HttpResponseListener
{
  final SetGuardianActivity$2 listener;
  private final String phone;

  SetGuardianActivity$2$1(SetGuardianActivity$2 listener, String phone)
  {
    this.listener = listener;
    this.phone = phone;
  }

  @Override
  public void onFailure(int statusCode, Header[] headers, String message, Throwable cause)
  {
    ErrorMessageHelper.showError(this.listener.activity.activityContext, "SetGuardianActivity", -555);
    this.listener.activity.isFinishing();
    this.listener.activity.finish();
  }

  @Override
  public void onSuccess(String content)
  {
    // An empty or null body is ignored: no error is shown and the activity stays open.
    if (!TextUtils.isEmpty(content))
    {
      try
      {
        int state = GsonHelper.fromJson(content, OnlyMsgIdResp.class).getState();
        if (state == 1)
        {
          // If the app config or its guardianItems list is null, a state 1 reply changes nothing
          // and the activity is not finished.
          if ((GalbsAllData.getAppConfig() != null) && (GalbsAllData.getAppConfig().guardianItems != null))
          {
            AppConfigration configration = new AppConfigration();
            AppConfigration.JsonGuardian guardian = configration.new JsonGuardian();
            guardian.guardian = this.phone;
            guardian.isMain = this.listener.activity.getMainFlag();
            GalbsAllData.getAppConfig().guardianItems.add(guardian);
            Activity_login.saveMainGuardian(GalbsAllData.getAppConfig().guardianItems);
            this.listener.activity.finish();
          }
          return;
        }
        // Non-1 states are passed through unchanged as the error code, tagged with this screen's
        // name.
        ErrorMessageHelper.showError(this.listener.activity.activityContext, "SetGuardianActivity", state);
      }
      catch (Exception ex)
      {
        ex.printStackTrace();
      }
    }
  }
}
