/*
 * Response handler for a nickname change, holding the activity, the context for errors, the pupil
 * phone and the new nickname. A successful body goes through DataMasker.maskData, is decoded as
 * UTF-8 and is parsed as a CommonResponse. State 1 stores the trimmed nickname on the pupil found
 * by phone, messages PupilSettingsFragment's handler when it is non-null, and finishes the
 * activity. Other states go to ErrorMessageHelper.
 */
package com.cl.jhws2.view.activity;

import android.content.Context;
import android.os.Message;
import android.text.TextUtils;

import com.b.a.a.e;
import com.cl.jhws2.dao.PupilInfo;
import com.cl.jhws2.dao.impl.PupilInfoDaoImpl;
import com.cl.jhws2.entity.CommonResponse;
import com.cl.jhws2.utils.DataMasker;
import com.cl.jhws2.utils.ErrorMessageHelper;
import com.quamevia.commons.device.GsonHelper;

import java.io.UnsupportedEncodingException;

import org.apache.http.Header;

class SetNicknameActivity$3 extends e
{
  final SetNicknameActivity activity;
  private final Context context;
  private final String phone;
  private final String nickname;

  SetNicknameActivity$3(SetNicknameActivity activity, Context context, String phone, String nickname)
  {
    this.activity = activity;
    this.context = context;
    this.phone = phone;
    this.nickname = nickname;
  }

  @Override
  public void onFailure(int statusCode, Header[] headers, byte[] body, Throwable cause)
  {
    // Transport failures only report code -555; the activity stays open.
    ErrorMessageHelper.showError(this.context, "SetNicknameActivity", -555);
  }

  @Override
  public void onSuccess(int statusCode, Header[] headers, byte[] body)
  {
    byte[] unmasked = DataMasker.maskData(body);
    try
    {
      String content = new String(unmasked, "UTF-8");
      if (!TextUtils.isEmpty(content))
      {
        try
        {
          // A parse exception is only printed, so the user gets no feedback for a malformed body.
          int state = GsonHelper.fromJson(content, CommonResponse.class).getState();
          if (state == 1)
          {
            PupilInfoDaoImpl dao = PupilInfoDaoImpl.getInstance();
            // The trimmed nickname is stored while message.obj below carries it untrimmed: " Tom "
            // is saved as "Tom" but sent as " Tom ".
            PupilInfo info = dao.findPupilByPhoneNum(this.phone);
            info.setNickName(this.nickname.trim());
            dao.modifyPupil(info);
            // When the static handler is null, the change stays in the database only and no
            // message is sent.
            if (PupilSettingsFragment.handler != null)
            {
              Message message = new Message();
              message.what = 6;
              message.obj = this.nickname;
              PupilSettingsFragment.handler.sendMessage(message);
            }
            this.activity.finish();
            return;
          }
          ErrorMessageHelper.showError(this.context, "SetNicknameActivity", state);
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
}
