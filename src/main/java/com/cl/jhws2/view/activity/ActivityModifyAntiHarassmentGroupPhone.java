/*
 * Edits the name and number of one entry in a phone group. onCreate wires the views and the
 * button, then fills both fields from the group and entry passed as Serializable intent extras. On
 * submit the input is checked and a request goes through
 * GroupsPhonesActivity.sendGroupPhoneRequest. When that request's handler gets what 1, the new
 * number, old number and name go to GroupsPhonesActivity.phoneHandler as what 2 and this screen
 * closes.
 */
package com.cl.jhws2.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.cl.jhws2.R;
import com.cl.jhws2.base.BaseSwipeBackActivity;
import com.cl.jhws2.entity.AppConfigration;
import com.cl.jhws2.utils.ToastUtils;

public class ActivityModifyAntiHarassmentGroupPhone extends
        BaseSwipeBackActivity
{
    private static String TAG = "ActivityModifyAntiHarassmentGroupPhone";
    Context context7;
    /**
     * Group and entry being edited, both set by readIntent. whiteListPhone holds the values the
     * edits are compared against, and its phone is sent as the old number.
     */
    AppConfigration.JsonWhiteList whiteListJson;
    AppConfigration.WhiteListPhones whiteListPhone;
    EditText nameEdit;
    EditText phoneEdit;
    private Button modifyButton;

    private void initViews()
    {
        nameEdit = (EditText) findViewById(R.id.ET_name);
        phoneEdit = (EditText) findViewById(R.id.ET_phone);
        modifyButton = (Button) findViewById(R.id.phone_modify_btn);
    }

    private void setListeners()
    {
        modifyButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                final String phone = phoneEdit.getText().toString();
                final String phoneName = nameEdit.getText().toString();
                // Both fields must be non-empty; text made only of spaces passes this check.
                if (phone.equals("") || phoneName.equals("")) {
                    ToastUtils
                            .showTextWithDuration(context7, "文本不能为空！", 0);
                    return;
                }
                // Compared with the stored entry, so a submit with no changes sends no request.
                boolean isPhoneModify = !phone.equals(whiteListPhone.phone);
                boolean isNameModify = !phoneName.equals(whiteListPhone.name);
                if (!isPhoneModify && !isNameModify) {
                    ToastUtils
                            .showTextWithDuration(context7, "未修改内容！", 0);
                    return;
                }
                // Only an upper limit of 11 characters is checked, and only after the empty and
                // unchanged checks.
                if (phone.length() > 11) {
                    ToastUtils.showTextWithDuration(context7,
                            "手机号码长度受限！", 0);
                    return;
                }

                // Operation 1 when the number changed, otherwise 2, which here means only the name
                // changed. The following argument 2 is passed as given.
                int operation = 1;
                if(!isPhoneModify)
                    operation = 2;
                GroupsPhonesActivity.sendGroupPhoneRequest(context7, operation, 2,
                        whiteListJson.title, whiteListPhone.phone, phone,
                        phoneName, new Handler()
                        {
                            @Override
                            public void handleMessage(Message msg)
                            {
                                super.handleMessage(msg);
                                // Only what 1 is acted on; other values are ignored here and the
                                // screen stays open.
                                if (msg.what == 1) {
                                    Message msg2 = new Message();
                                    msg2.what = 2;
                                    Bundle bundle = new Bundle();
                                    bundle.putString("phone", phone);
                                    // oldPhone is the number before the edit; this screen never
                                    // changes whiteListPhone.
                                    bundle.putString("oldPhone",
                                            whiteListPhone.phone);
                                    bundle.putString("phoneName", phoneName);
                                    msg2.setData(bundle);

                                    // hand to GroupsPhonesActivity handler
                                    GroupsPhonesActivity.phoneHandler
                                            .sendMessage(msg2);
                                    // The screen closes only after the result has been posted to
                                    // the other handler.
                                    finish();
                                }
                            }
                        });

            }
        });
    }

    private void readIntent()
    {
        Intent intent = getIntent();
        whiteListJson = (AppConfigration.JsonWhiteList) intent
                .getSerializableExtra(GroupsSetActivity.EXTRA_GROUP_DETAIL);
        whiteListPhone = (AppConfigration.WhiteListPhones) intent
                .getSerializableExtra(GroupsSetActivity.EXTRA_PHONE_DETAIL);
    }

    private void fillFields()
    {
        nameEdit.setText(whiteListPhone.name);
        phoneEdit.setText(whiteListPhone.phone);
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_antiharassment_groupphone);
        context7 = ActivityModifyAntiHarassmentGroupPhone.this;
        // Order matters: fillFields needs the views from initViews and the entry from readIntent.
        // setListeners can run earlier because its handler reads whiteListPhone only when tapped.
        initViews();
        setListeners();
        readIntent();
        fillFields();
    }

    @Override
    public void onPause()
    {
        super.onPause();
    }

    @Override
    protected void onRestart()
    {
        super.onRestart();
    }

    @Override
    public void onResume()
    {
        super.onResume();
    }
}
