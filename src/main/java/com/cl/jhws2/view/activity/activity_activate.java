/*
 * Activation screen. The confirm button sends the text of the email field as a masked activate
 * request to the user manager URL. A reply with state 1 opens a dialog that is given this activity
 * as its click listener. Any other state, an HTTP failure, or an exception while reading the reply
 * shows the activation failure toast. onClick starts Main and finishes this screen; the account
 * and password fields are looked up but never read here.
 */
package com.cl.jhws2.view.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.cl.jhws2.R;
import com.cl.jhws2.packet.CommandCode;
import com.cl.jhws2.packet.ModuleType;
import com.cl.jhws2.packet.RequestHeader;
import com.cl.jhws2.packet.TextPayload;
import com.cl.jhws2.utils.DataMasker;
import com.cl.jhws2.utils.ServerStatus;
import com.quamevia.commons.http.HttpRequests;
import com.quamevia.commons.device.GsonHelper;

import org.apache.http.Header;
import org.apache.http.entity.ByteArrayEntity;

public class activity_activate extends Activity implements View.OnClickListener{

  /**
   * Set to this activity in onCreate before initViews runs; sendActivateRequest reads it, so that
   * order must stay.
   */
  Context context;
  private EditText accountInput;
  EditText emailInput;
  private EditText pwdInput;
  private Button confirmButton;

  private void initViews() {
    accountInput = (EditText) findViewById(R.id.ET_ac_account);
    emailInput = (EditText) findViewById(R.id.ET_ac_email);
    pwdInput = (EditText) findViewById(R.id.ET_ac_pwd);
    confirmButton = (Button) findViewById(R.id.BT_ac_confirm);

    // The confirm button has its own anonymous listener, so the activity's onClick is left for the
    // dialog.
    confirmButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        final String email = emailInput.getText().toString();
        sendActivateRequest(email);
      }
    });
  }

  /**
   * Wraps the email in a TextPayload with a USER_MANAGER / ACTIVATE header, masks the packet bytes
   * and posts them; every outcome is reported only on screen.
   */
  final void sendActivateRequest(final String email) {
    final RequestHeader header = new RequestHeader(activity_activate.this.context, ModuleType.USER_MANAGER, CommandCode.ACTIVATE);
    final TextPayload payload = new TextPayload(email, header);
    final byte[] maskData = DataMasker.maskData(payload.getBuffer().toByteArray());
    final ByteArrayEntity byteArrayEntity = new ByteArrayEntity(maskData);
    final String url = this.context.getResources().getString(R.string.url_user_manager);
    HttpRequests.sendEntity(this.context, url, byteArrayEntity, null, new com.loopj.android.http.AsyncHttpResponseHandler() {
      public void onFailure(final int statusCode, final Header[] headers, final byte[] responseBody, final Throwable error) {
        Toast.makeText(activity_activate.this.context, R.string.activate_fail_hint, Toast.LENGTH_LONG).show();
      }

      public void onSuccess(final int statusCode, final Header[] headers, byte[] responseBody) {
        String s = null;
        try {
          // The reply goes through the same maskData call as the request before it is read as
          // UTF-8.
          responseBody = DataMasker.maskData(responseBody);
          s = new String(responseBody, "UTF-8");
          // An empty reply shows nothing at all.
          if (!TextUtils.isEmpty(s)) {
            final ServerStatus serverStatus = GsonHelper.fromJson(s, ServerStatus.class);
            final int state = serverStatus.getState();
            // Only state 1 shows the confirmation dialog. Any other state shows the failure
            // toast.
            if (1 == state)
              showActivateDialog();
            else
              Toast.makeText(activity_activate.this.context, R.string.activate_fail_hint, Toast.LENGTH_LONG).show();
          }
        } catch (Exception ex) {
          ex.printStackTrace();
          // Any exception while reading the reply is routed to onFailure with the unmasked body,
          // so it shows the same failure toast as an HTTP error.
          onFailure(statusCode, headers, responseBody, ex);
        }
      }
    });
  }

  final void showActivateDialog() {
    // Passes this activity as the dialog's listener argument, which ties the dialog to the onClick
    // below.
    com.cl.jhws2.view.DialogUtils.showDialog(this, null, R.string.activate_dialog_info, this);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_activate);

    context = this;

    initViews();
  }

  /**
   * The activation dialog's OK: the confirm button uses its own listener, so this goes on to Main.
   */
  @Override
  public void onClick(View v) {
    // Starts Main and finishes this activity, so it leaves the back stack.
    Intent intent = new Intent(context, Main.class);
    startActivity(intent);
    finish();
    onDestroy();
  }

  @Override
  protected void onStart() {
    super.onStart();
  }

  @Override
  protected void onResume() {
    super.onResume();
  }

  @Override
  protected void onStop() {
    super.onStop();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
  }

  //在Activity即将被销毁时被调用，通常这里保存关于窗口界面当前的一些状态
  @Override
  protected void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
  }
}
