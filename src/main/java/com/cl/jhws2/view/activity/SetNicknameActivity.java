/*
 * Screen for changing the current pupil's nickname, taken from PupilInfoDaoImpl. onCreate inflates
 * the layout, finds the input and clear button, wires listeners and pre-fills the input with the
 * stored nickname. A save click validates the input and calls sendNicknameRequest. That method
 * masks a SET_NICKNAME TextPayload with DataMasker and posts it with HttpRequests.sendEntity. On a
 * state 1 reply it updates the pupil record, messages PupilSettingsFragment's handler and
 * finishes.
 */
package com.cl.jhws2.view.activity;

import android.content.Context;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.cl.jhws2.R;
import com.cl.jhws2.base.BaseSwipeBackActivity;
import com.cl.jhws2.dao.PupilInfo;
import com.cl.jhws2.dao.impl.PupilInfoDaoImpl;
import com.cl.jhws2.entity.CommonResponse;
import com.cl.jhws2.packet.CommandCode;
import com.cl.jhws2.packet.ModuleType;
import com.cl.jhws2.packet.TextPayload;
import com.cl.jhws2.packet.RequestHeader;
import com.cl.jhws2.utils.AppPreferences;
import com.cl.jhws2.utils.DataMasker;
import com.cl.jhws2.utils.ErrorMessageHelper;
import com.cl.jhws2.utils.ToastUtils;
import com.cl.jhws2.view.LoadingDialog;
import com.quamevia.commons.device.GsonHelper;
import com.quamevia.commons.device.NetworkStatus;
import com.quamevia.commons.http.HttpRequests;

import java.io.UnsupportedEncodingException;

import org.apache.http.Header;
import org.apache.http.entity.ByteArrayEntity;

public class SetNicknameActivity extends BaseSwipeBackActivity
{
  EditText nicknameInput;
  private ImageButton clearButton;
  private AppPreferences userSession;
  /**
   * Fetched from getInstance when this object is built; getCurrPupil on it supplies the phone and
   * nickname that each click reads.
   */
  PupilInfoDaoImpl pupilDao = PupilInfoDaoImpl.getInstance();
  Context activityContext;

  /**
   * Package-private so SetNicknameActivity$2 can call it; the phone argument picks which pupil
   * record gets the new nickname on success.
   */
  void sendNicknameRequest(final Context context, final String nickname, final String phone)
  {
    // No request is made without a mobile or Wi-Fi connection; a toast is shown and the method
    // returns.
    NetworkStatus networkStatus = new NetworkStatus(context);
    if ((!networkStatus.isMobileConnected()) && (!networkStatus.isWifiConnected()))
    {
      ToastUtils.showTextWithDuration(context, "亲,网络不给力,请检查你的网络连接", 0);
      return;
    }
    RequestHeader header = new RequestHeader(context, ModuleType.USER_MANAGER, CommandCode.SET_NICKNAME);
    // Outgoing payload bytes are masked before sending, and the reply bytes go through the same
    // maskData call before decoding.
    byte[] data = DataMasker.maskData(new TextPayload(nickname, header).getBuffer().toByteArray());
    ByteArrayEntity entity = new ByteArrayEntity(data);
    HttpRequests.sendEntity(context, context.getResources().getString(R.string.url_user_manager), entity, null, new AsyncHttpResponseHandler()
    {
      public void onFailure(int statusCode, Header[] headers, byte[] body, Throwable cause)
      {
        ErrorMessageHelper.showError(context, "SetNicknameActivity", -555);
      }

      public void onSuccess(int statusCode, Header[] headers, byte[] body)
      {
        byte[] unmasked = DataMasker.maskData(body);
        try
        {
          // UTF-8 is always supported on the Java platform, so this catch exists only because the
          // String constructor declares the exception.
          String content = new String(unmasked, "UTF-8");
          if (!TextUtils.isEmpty(content))
          {
            try
            {
              int state = GsonHelper.fromJson(content, CommonResponse.class).getState();
              if (state == 1)
              {
                PupilInfoDaoImpl dao = PupilInfoDaoImpl.getInstance();
                PupilInfo info = dao.findPupilByPhoneNum(phone);
                // The record keeps the trimmed nickname while the handler message gets it
                // untrimmed; for example " Amy " is stored as "Amy".
                info.setNickName(nickname.trim());
                dao.modifyPupil(info);
                if (PupilSettingsFragment.handler != null)
                {
                  Message message = new Message();
                  message.what = 6;
                  message.obj = nickname;
                  PupilSettingsFragment.handler.sendMessage(message);
                }
                SetNicknameActivity.this.finish();
                return;
              }
              // Any other state leaves the screen open with the error shown, while a parse failure
              // is only printed and the user sees nothing.
              ErrorMessageHelper.showError(context, "SetNicknameActivity", state);
            }
            catch (Exception ex)
            {
              ex.printStackTrace();
            }
          }
        }
        catch (UnsupportedEncodingException ex)
        {
          ex.printStackTrace();
        }
      }
    });
  }

  private void setListeners()
  {
    this.clearButton.setOnClickListener(new View.OnClickListener()
    {
      public void onClick(View view)
      {
        SetNicknameActivity.this.nicknameInput.setText("");
      }
    });
    this.operationView.setOnClickListener(new View.OnClickListener()
    {
      public void onClick(View view)
      {
        // When the current pupil's phone equals the literal "00000000000", the save click shows a
        // prompt and returns without sending.
        if ("00000000000".equals(SetNicknameActivity.this.pupilDao.getCurrPupil().getPhone()))
        {
          if (!SetNicknameActivity.this.isFinishing())
            LoadingDialog.show(SetNicknameActivity.this.activityContext, "温馨提示", "请正确设置被监护人手机号码", new View.OnClickListener()
            {
              public void onClick(View v)
              {
                LoadingDialog.dismiss();
              }
            });
          return;
        }
        // Concatenating with "" turns the Editable into a String; an empty field gives "".
        String nickname = SetNicknameActivity.this.nicknameInput.getText() + "";
        // An empty input is rejected.
        if (TextUtils.isEmpty(nickname))
        {
          ToastUtils.showTextWithDuration(SetNicknameActivity.this.activityContext, "亲,当前昵称为空，请修改昵称！", 0);
          return;
        }
        // An unchanged nickname is detected by exact comparison, so "Tom " still counts as a
        // change from "Tom".
        if (nickname.equals(SetNicknameActivity.this.pupilDao.getCurrPupil().getNickName()))
        {
          ToastUtils.showTextWithDuration(SetNicknameActivity.this.activityContext, "亲,当前已使用该昵称", 0);
          return;
        }
        SetNicknameActivity.this.isFinishing();
        // The phone is read at click time, so the reply updates whichever pupil was current when
        // the user pressed save.
        SetNicknameActivity.this.sendNicknameRequest(SetNicknameActivity.this.activityContext, nickname, SetNicknameActivity.this.pupilDao.getCurrPupil().getPhone());
      }
    });
  }

  private void findViews()
  {
    this.nicknameInput = ((EditText)findViewById(R.id.activity_set_nickname_edit));
    this.clearButton = ((ImageButton)findViewById(R.id.activity_set_nickname_edit_clear));
  }

  private void initViews()
  {
    ColorStateList colorStateList = getBaseContext().getResources().getColorStateList(R.color.white);
    if (colorStateList != null)
      this.operationView.setTextColor(colorStateList);
    this.operationView.setText(R.string.save);
    // Because the input starts with the stored nickname, saving without edits hits the
    // unchanged-nickname toast.
    this.nicknameInput.setText(this.pupilDao.getCurrPupil().getNickName());
  }

  protected void onCreate(Bundle bundle)
  {
    super.onCreate(bundle);
    // Assigned before the listeners are wired, since toasts and the request all use this context.
    this.activityContext = this;
    setContentView(R.layout.activity_set_nickname);
    this.userSession = AppPreferences.getInstance();
    // findViews must run before setListeners and initViews, which use clearButton and
    // nicknameInput.
    findViews();
    setListeners();
    initViews();
  }

  protected void onStart()
  {
    super.onStart();
  }
}
