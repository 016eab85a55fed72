/*
 * Screen for adding one guardian phone number. onCreate stores the activity as activityContext and
 * reads the existing guardians from the guardian_list intent extra. It then finds the input and
 * clear button, wires the listeners, and styles the inherited operationView as the confirm action.
 * The confirm click validates the number, checks connectivity and posts a GUARDIAN_ADD request. A
 * state 1 reply appends the guardian to the shared app config, saves it and finishes the screen.
 */
package com.cl.jhws2.view.activity;

import android.content.Context;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;

import com.cl.jhws2.R;
import com.cl.jhws2.base.BaseSwipeBackActivity;
import com.cl.jhws2.entity.AppConfigration;
import com.cl.jhws2.entity.GalbsAllData;
import com.cl.jhws2.entity.GuardianEntity;
import com.cl.jhws2.entity.OnlyMsgIdResp;
import com.cl.jhws2.packet.BindPacket;
import com.cl.jhws2.packet.CommandCode;
import com.cl.jhws2.packet.ModuleType;
import com.cl.jhws2.packet.RequestHeader;
import com.cl.jhws2.utils.ErrorMessageHelper;
import com.cl.jhws2.utils.GAlHttp;
import com.cl.jhws2.utils.HttpResponseListener;
import com.cl.jhws2.utils.MaxLengthWatcher;
import com.cl.jhws2.utils.ProtocolCommands;
import com.cl.jhws2.utils.ToastUtils;
import com.quamevia.commons.device.GsonHelper;
import com.quamevia.commons.device.NetworkStatus;

import java.util.List;

import org.apache.http.Header;

public class SetGuardianActivity extends BaseSwipeBackActivity
{
  EditText guardianInput;
  private List<GuardianEntity> guardianList;
  private ImageButton clearButton;
  /**
   * Set in onCreate before any listener is attached; the listeners use it for toasts, error
   * dialogs and the request.
   */
  Context activityContext;

  /**
   * Package-private so SetGuardianActivity$2 can call it. It does a linear scan with equals over
   * the intent-supplied list and returns false when no list was given, so any number is then
   * accepted.
   */
  boolean hasGuardian(String phone)
  {
    if (this.guardianList != null)
    {
      for (int i = 0; i < this.guardianList.size(); i++)
      {
        if (this.guardianList.get(i).getPhone().equals(phone))
          return true;
      }
    }
    return false;
  }

  private void loadGuardianList()
  {
    // The extra is cast unchecked; a missing extra leaves guardianList null, which hasGuardian and
    // getMainFlag both treat as no guardians.
    this.guardianList = ((List)getIntent().getSerializableExtra("guardian_list"));
  }

  private void setListeners()
  {
    this.guardianInput.addTextChangedListener(new MaxLengthWatcher(11, this.guardianInput));
    this.clearButton.setOnClickListener(new View.OnClickListener()
    {
      public void onClick(View view)
      {
        SetGuardianActivity.this.guardianInput.setText("");
      }
    });
    // operationView is inherited, not declared here; initTitleBar labels it with the sure string
    // so it serves as the confirm button.
    this.operationView.setOnClickListener(new View.OnClickListener()
    {
      public void onClick(View view)
      {
        final String phone = SetGuardianActivity.this.guardianInput.getText().toString();
        if (TextUtils.isEmpty(phone))
        {
          ToastUtils.showTextWithDuration(SetGuardianActivity.this.activityContext, "号码不能设置为空", 0);
          return;
        }
        if (SetGuardianActivity.this.hasGuardian(phone))
        {
          ToastUtils.showTextWithDuration(SetGuardianActivity.this.activityContext, "此授权号码已添加", 0);
          return;
        }
        SetGuardianActivity.this.isFinishing();
        NetworkStatus networkStatus = new NetworkStatus(SetGuardianActivity.this.activityContext);
        if ((!networkStatus.isMobileConnected()) && (!networkStatus.isWifiConnected()))
        {
          ToastUtils.showTextWithDuration(SetGuardianActivity.this.activityContext, "亲,网络不给力,请检查你的网络连接", 0);
          return;
        }
        String params = ProtocolCommands.historyCommand(phone);
        RequestHeader header = new RequestHeader(SetGuardianActivity.this.activityContext, ModuleType.USER_MANAGER, CommandCode.GUARDIAN_ADD);
        BindPacket packet = new BindPacket(phone, "", SetGuardianActivity.this.getMainFlag(), header);
        new GAlHttp(SetGuardianActivity.this.activityContext.getResources().getString(R.string.url_user_manager), packet).post(SetGuardianActivity.this.activityContext, params, new HttpResponseListener()
        {
          public void onFailure(int statusCode, Header[] headers, String message, Throwable cause)
          {
            // Any transport failure reports code -555 and closes the screen, so the user must
            // reopen it to try again.
            ErrorMessageHelper.showError(SetGuardianActivity.this.activityContext, "SetGuardianActivity", -555);
            SetGuardianActivity.this.isFinishing();
            SetGuardianActivity.this.finish();
          }

          public void onSuccess(String content)
          {
            if (!TextUtils.isEmpty(content))
            {
              try
              {
                int state = GsonHelper.fromJson(content, OnlyMsgIdResp.class).getState();
                // State 1 is the only success value; for example, state 0 goes to
                // ErrorMessageHelper and leaves the screen open.
                if (state == 1)
                {
                  if ((GalbsAllData.getAppConfig() != null) && (GalbsAllData.getAppConfig().guardianItems != null))
                  {
                    AppConfigration.JsonGuardian guardian = new AppConfigration.JsonGuardian();
                    guardian.guardian = phone;
                    guardian.isMain = SetGuardianActivity.this.getMainFlag();
                    GalbsAllData.getAppConfig().guardianItems.add(guardian);
                    Activity_login.saveMainGuardian(GalbsAllData.getAppConfig().guardianItems);
                    // finish runs only after saveMainGuardian has received the updated list.
                    SetGuardianActivity.this.finish();
                  }
                  return;
                }
                ErrorMessageHelper.showError(SetGuardianActivity.this.activityContext, "SetGuardianActivity", state);
              }
              catch (Exception ex)
              {
                ex.printStackTrace();
              }
            }
          }
        });
      }
    });
  }

  private void findViews()
  {
    this.guardianInput = ((EditText)findViewById(R.id.activity_set_guardian_edit));
    this.clearButton = ((ImageButton)findViewById(R.id.activity_set_guardian_edit_clear));
  }

  private void initTitleBar()
  {
    // The null check keeps the default text colour if no colour state list is returned.
    ColorStateList colorStateList = getBaseContext().getResources().getColorStateList(R.color.white);
    if (colorStateList != null)
      this.operationView.setTextColor(colorStateList);
    this.operationView.setText(R.string.sure);
    this.operationView.setTextSize(18.0F);
  }

  /** Returns 1 when no guardian exists yet, so the new one becomes the main guardian. */
  final int getMainFlag()
  {
    return this.guardianList != null && this.guardianList.size() != 0 ? 0 : 1;
  }

  protected void onCreate(Bundle bundle)
  {
    super.onCreate(bundle);
    this.activityContext = this;
    setContentView(R.layout.activity_set_guardian);
    // The list is loaded before any click can call hasGuardian or getMainFlag, and findViews has
    // to precede setListeners, which attaches listeners to guardianInput and clearButton.
    loadGuardianList();
    findViews();
    setListeners();
    initTitleBar();
  }

  protected void onStart()
  {
    super.onStart();
  }
}
