/*
 * Screen that asks for a password before posting a DEVICES_RESET_FACTRORY_DEFALTS request. A click
 * on the confirm button first checks isGuideEnabled, then compares the typed text with the value
 * read at construction; only a match builds the packet and posts it through GAlHttp. Two callbacks
 * report the outcome with LoadingDialog: the one set through setOnSmsListener, and the HTTP
 * listener, where state 1 leads to clearing the GalbsAllData configs and restarting through Main.
 */
package com.cl.jhws2.view.activity;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Toast;

import butterknife.Bind;

import com.cengalabs.flatui.views.FlatButton;
import com.cengalabs.flatui.views.FlatEditText;
import com.cl.jhws2.R;
import com.cl.jhws2.base.BaseSwipeBackActivity;
import com.cl.jhws2.entity.GalbsAllData;
import com.cl.jhws2.entity.OnlyMsgIdResp;
import com.cl.jhws2.packet.CommandCode;
import com.cl.jhws2.packet.EmptyPacket;
import com.cl.jhws2.packet.ModuleType;
import com.cl.jhws2.packet.RequestHeader;
import com.cl.jhws2.utils.AppPreferences;
import com.cl.jhws2.utils.ErrorCallback;
import com.cl.jhws2.utils.GAlHttp;
import com.cl.jhws2.utils.HttpResponseListener;
import com.cl.jhws2.utils.ProtocolCommands;
import com.cl.jhws2.utils.ToastUtils;
import com.cl.jhws2.view.LoadingDialog;
import com.quamevia.commons.device.GsonHelper;

import org.apache.http.Header;

public class ResetActivity extends BaseSwipeBackActivity implements OnClickListener {

    @Bind(R.id.reset_check_fet)
    FlatEditText pwdFet;
    @Bind(R.id.reset_chekc_fbt)
    FlatButton comfirm;
    AppPreferences userSession;
    String userId;

    public ResetActivity() {
        super();
        userSession = AppPreferences.getInstance();
        // The value from getPassword is captured once when this object is built; onClick compares
        // typed input against this copy, so a later change in AppPreferences is not seen by this
        // instance.
        userId = userSession.getPassword();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.reset_activity);
        // setListeners uses the bound button, so it runs after setContentView has inflated the
        // layout those views come from.
        setListeners();
    }

    @Override
    protected void onStart() {
        super.onStart();

    }

    private void setListeners() {
        comfirm.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        // When isGuideEnabled is false the user only gets the not_main_guaridan_hint toast, and
        // the typed password is never compared.
        if (!AppPreferences.getInstance().isGuideEnabled()) {
            ToastUtils.showLongToast(context, R.string.not_main_guaridan_hint);
        } else {
            String pwd = pwdFet.getText().toString();
            // The comparison is exact and case-sensitive: a stored "abc123" accepts only "abc123",
            // not "ABC123" or "abc123 ".
            if (userId.equals(pwd)) {
                requestFactoryReset();
            } else {
                ToastUtils.showTextWithDuration(ResetActivity.this, "密码错误，请重新输入", Toast.LENGTH_SHORT);
                // Clearing the field after a mismatch makes the user retype the whole password.
                pwdFet.setText("");
            }
        }
    }


    private void requestFactoryReset() {
        // The header carries the SYSTEM_MANAGER module and the reset command; EmptyPacket is built
        // from this header alone, and GAlHttp targets the url_sys_manager address.
        RequestHeader header = new RequestHeader(this, ModuleType.SYSTEM_MANAGER,
                CommandCode.DEVICES_RESET_FACTRORY_DEFALTS);
        EmptyPacket packet = new EmptyPacket(header);
        GAlHttp gAlHttp = new GAlHttp(getString(R.string.url_sys_manager), packet);
        String params = ProtocolCommands.fenceCheckCommand();

        // The SMS's outcome is shown on this activity, which its dialog's button then finishes.
        gAlHttp.setOnSmsListener(new ErrorCallback() {
            @Override
            public void onError(Throwable ex) {
                LoadingDialog.show(ResetActivity.this, getResources().getString(R.string.reset_device), R.string.reset_device_fail,
                        new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                LoadingDialog.dismiss();
                                ResetActivity.this.finish();
                            }
                        });
            }

            @Override
            public void onComplete() {
                // The SMS path shows success without clearing configs or restarting; only the HTTP
                // success branch below does that.
                LoadingDialog.show(ResetActivity.this, getResources().getString(R.string.reset_device), R.string.reset_device_success,
                        new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                LoadingDialog.dismiss();
                                ResetActivity.this.finish();
                            }
                        });
            }
        });
        gAlHttp.post(this, params, new HttpResponseListener() {
            @Override
            public void onSuccess(String content) {
                try {
                    OnlyMsgIdResp response = GsonHelper.fromJson(content, OnlyMsgIdResp.class);
                    // Only state 1 counts as success; any other value, such as 0, takes the fail
                    // dialog whose button finishes this activity.
                    if (response.getState() == 1) {
                        LoadingDialog.show(ResetActivity.this, getResources().getString(R.string.reset_device), R.string.reset_device_success,
                                new OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        LoadingDialog.dismiss();

                                        // Unlike the failure buttons, this one does not call
                                        // finish; it clears the HdConfig and AppConfig in
                                        // GalbsAllData and hands the context field to
                                        // Main.restart.
                                        GalbsAllData.setHdConfigNull();
                                        GalbsAllData.setAppConfigNull();
                                        new Main().restart(context);
                                    }
                                });
                    } else {
                        LoadingDialog.show(ResetActivity.this, getResources().getString(R.string.reset_device), R.string.reset_device_fail,
                                new OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        LoadingDialog.dismiss();
                                        ResetActivity.this.finish();
                                    }
                                });
                    }
                } catch (Exception e) {
                    // A malformed body, or any exception while reading its state, shows the same
                    // failure as a non-1 state.
                    LoadingDialog.show(ResetActivity.this, getResources().getString(R.string.reset_device), R.string.reset_device_fail,
                            new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    LoadingDialog.dismiss();
                                    ResetActivity.this.finish();
                                }
                            });
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String message, Throwable cause) {
                // Transport failures show the same fail dialog whatever the statusCode or cause.
                LoadingDialog.show(ResetActivity.this, getResources().getString(R.string.reset_device), R.string.reset_device_fail,
                        new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                LoadingDialog.dismiss();
                                ResetActivity.this.finish();
                            }
                        });
            }
        });
    }


}
