/*
 * Click handler for the add-guardian confirm action. It reads the typed phone and rejects an empty
 * value or one already in the activity's guardian list. It then checks that mobile or Wi-Fi is
 * connected and posts a GUARDIAN_ADD BindPacket to the url_user_manager address through GAlHttp.
 * The inline response listener repeats the logic of SetGuardianActivity$2$1: on state 1 it records
 * the guardian locally and finishes, and otherwise it shows an error.
 */
package com.cl.jhws2.view.activity;

import android.text.TextUtils;
import android.view.View;

import com.cl.jhws2.R;
import com.cl.jhws2.entity.AppConfigration;
import com.cl.jhws2.entity.GalbsAllData;
import com.cl.jhws2.entity.OnlyMsgIdResp;
import com.cl.jhws2.packet.BindPacket;
import com.cl.jhws2.packet.CommandCode;
import com.cl.jhws2.packet.ModuleType;
import com.cl.jhws2.packet.RequestHeader;
import com.cl.jhws2.utils.ErrorMessageHelper;
import com.cl.jhws2.utils.GAlHttp;
import com.cl.jhws2.utils.HttpResponseListener;
import com.cl.jhws2.utils.ProtocolCommands;
import com.cl.jhws2.utils.ToastUtils;
import com.quamevia.commons.device.GsonHelper;
import com.quamevia.commons.device.NetworkStatus;

import org.apache.http.Header;

class SetGuardianActivity$2
  implements View.OnClickListener
{
  final SetGuardianActivity activity;

  SetGuardianActivity$2(SetGuardianActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onClick(View view)
  {
    // Declared final so the anonymous response listener can store this exact string as the new
    // guardian.
    final String phone = this.activity.guardianInput.getText().toString();
    if (TextUtils.isEmpty(phone))
    {
      ToastUtils.showTextWithDuration(this.activity.activityContext, "号码不能设置为空", 0);
      return;
    }
    // hasGuardian matches exact strings, so "123" and " 123" count as different numbers and the
    // second would be sent.
    if (this.activity.hasGuardian(phone))
    {
      ToastUtils.showTextWithDuration(this.activity.activityContext, "此授权号码已添加", 0);
      return;
    }
    this.activity.isFinishing();
    NetworkStatus networkStatus = new NetworkStatus(this.activity.activityContext);
    // The request is sent only when mobile or Wi-Fi reports connected; otherwise a toast is shown
    // and nothing is posted.
    if ((!networkStatus.isMobileConnected()) && (!networkStatus.isWifiConnected()))
    {
      ToastUtils.showTextWithDuration(this.activity.activityContext, "亲,网络不给力,请检查你的网络连接", 0);
      return;
    }
    String params = ProtocolCommands.historyCommand(phone);
    RequestHeader header = new RequestHeader(this.activity.activityContext, ModuleType.USER_MANAGER, CommandCode.GUARDIAN_ADD);
    // The second BindPacket argument is an empty string, and the flag is 1 only when the activity
    // has no guardian list or an empty one.
    BindPacket packet = new BindPacket(phone, "", this.activity.getMainFlag(), header);
    new GAlHttp(this.activity.activityContext.getResources().getString(R.string.url_user_manager), packet).post(this.activity.activityContext, params, new HttpResponseListener()
    {
      public void onFailure(int statusCode, Header[] headers, String message, Throwable cause)
      {
        ErrorMessageHelper.showError(activity.activityContext, "SetGuardianActivity", -555);
        activity.isFinishing();
        activity.finish();
      }

      public void onSuccess(String content)
      {
        if (!TextUtils.isEmpty(content))
        {
          try
          {
            int state = GsonHelper.fromJson(content, OnlyMsgIdResp.class).getState();
            if (state == 1)
            {
              // The new entry is added and persisted only when both the config and its list exist;
              // otherwise a successful reply leaves the screen open.
              if ((GalbsAllData.getAppConfig() != null) && (GalbsAllData.getAppConfig().guardianItems != null))
              {
                AppConfigration.JsonGuardian guardian = new AppConfigration().new JsonGuardian();
                guardian.guardian = phone;
                guardian.isMain = activity.getMainFlag();
                GalbsAllData.getAppConfig().guardianItems.add(guardian);
                Activity_login.saveMainGuardian(GalbsAllData.getAppConfig().guardianItems);
                activity.finish();
              }
              return;
            }
            // For a non-1 state the activity stays open after the error is shown, so the user can
            // edit the number and confirm again.
            ErrorMessageHelper.showError(activity.activityContext, "SetGuardianActivity", state);
          }
          catch (Exception ex)
          {
            ex.printStackTrace();
          }
        }
      }
    });
  }
}
