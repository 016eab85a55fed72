/*
 * Shows a password prompt and checks it on button press. The stored password is read once, when
 * the activity instance is created. onCreate sets the layout and then attaches the click listener.
 * A click compares the typed text with that stored value.
 */
package com.cl.jhws2.view.activity;

import android.os.Bundle;
import android.view.View;

import butterknife.Bind;

import com.cengalabs.flatui.views.FlatButton;
import com.cengalabs.flatui.views.FlatEditText;
import com.cl.jhws2.R;
import com.cl.jhws2.base.BaseSwipeBackActivity;
import com.cl.jhws2.dao.impl.PupilInfoDaoImpl;
import com.cl.jhws2.utils.AppPreferences;
import com.cl.jhws2.utils.ToastUtils;

/**
 * 要求输入密码。
 */
public class TrackCheckActivity extends BaseSwipeBackActivity implements View.OnClickListener {

    @Bind(R.id.track_chekc_fbt)
    FlatButton startTrack;
    @Bind(R.id.track_check_fet)
    FlatEditText pwdFet;

    AppPreferences settings = AppPreferences.getInstance();
    /**
     * This is read during construction, so a password changed in preferences later is not seen by
     * an already-created instance.
     */
    String password = settings.getPassword();
    private PupilInfoDaoImpl pupilInfoDao = PupilInfoDaoImpl.getInstance();

    private void setListeners() {
        startTrack.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        String pwdStr = pwdFet.getText().toString();
        // The match is exact and case-sensitive. On a mismatch the user gets a toast and the field
        // is emptied for a new attempt. A match takes no action in this method.
        if(!password.equals(pwdStr)){
            ToastUtils.showTextWithDuration(this, "密码错误，请重新输入", 0);
            pwdFet.setText("");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.track_check_activity);
        // startTrack must already hold the inflated button when this runs, or setting the listener
        // would hit a null field.
        setListeners();//设置事件监听
    }

    @Override
    protected void onStart() {
        super.onStart();
    }
}
