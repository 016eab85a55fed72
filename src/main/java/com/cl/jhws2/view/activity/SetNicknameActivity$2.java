/*
 * Save-click handler for the nickname screen. When the current pupil's phone equals the literal
 * "00000000000", it shows a prompt instead of sending. Otherwise it rejects an empty nickname
 * while the stored one is also empty, and rejects an unchanged nickname. Only then does it call
 * sendNicknameRequest with the current pupil's phone.
 */
package com.cl.jhws2.view.activity;

import android.text.TextUtils;
import android.view.View;

import com.cl.jhws2.utils.ToastUtils;
import com.cl.jhws2.view.LoadingDialog;

class SetNicknameActivity$2
  implements View.OnClickListener
{
  final SetNicknameActivity activity;

  SetNicknameActivity$2(SetNicknameActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onClick(View view)
  {
    if ("00000000000".equals(this.activity.pupilDao.getCurrPupil().getPhone()))
    {
      if (!this.activity.isFinishing())
        LoadingDialog.showPrompt(this.activity.activityContext, "温馨提示", "请正确设置被监护人手机号码", new View.OnClickListener()
        {
          public void onClick(View v)
          {
            LoadingDialog.dismiss();
          }
        });
    }
    else
    {
      String nickname = this.activity.nicknameInput.getText() + "";
      // Empty input is rejected only when the stored nickname is empty too; with a stored nickname
      // "Tom", an empty input is sent.
      if ((TextUtils.isEmpty(nickname)) && (TextUtils.isEmpty(this.activity.pupilDao.getCurrPupil().getNickName())))
      {
        ToastUtils.showTextWithDuration(this.activity.activityContext, "亲,当前昵称为空，请修改昵称！", 0);
      }
      else if (nickname.equals(this.activity.pupilDao.getCurrPupil().getNickName()))
      {
        ToastUtils.showTextWithDuration(this.activity.activityContext, "亲,当前已使用该昵称", 0);
      }
      else
      {
        this.activity.isFinishing();
        this.activity.sendNicknameRequest(this.activity.activityContext, nickname, this.activity.pupilDao.getCurrPupil().getPhone());
      }
    }
  }
}
