/*
 * Pre-fills the editor with the current nickname, and the head bar's save button sends the trimmed
 * text. An empty name only shows a toast and sends nothing. On state 1 the detail screen gets the
 * new name and this screen closes; any other state, or a failed request, shows an error and stays
 * open.
 */
package com.cl.jhws2.view.activity;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.cl.jhws2.R;
import com.cl.jhws2.base.BaseSwipeBackActivity;
import com.cl.jhws2.entity.GuardianEntity;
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

import org.apache.http.Header;

/**
 * 修改监护人昵称: the guardian GuardianDetailActivity shows is sent again with its new name in
 * the guardian packet's key field; the server keeps the name, and the detail screen is told it
 * (messageHandler what 4).
 */
public class SetGuardianNicknameActivity extends BaseSwipeBackActivity {
	private EditText nicknameInput;
	/**
	 * Comes as a serializable extra; its phone and main-guardian flag are sent unchanged, and only
	 * the name is new.
	 */
	private GuardianEntity guardian;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_set_nickname);
		guardian = (GuardianEntity) getIntent().getSerializableExtra(GuardianListActivity.guardianDetailExtra);
		nicknameInput = (EditText) findViewById(R.id.activity_set_nickname_edit);
		nicknameInput.setText(guardian.getNickName());
		findViewById(R.id.activity_set_nickname_edit_clear).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				nicknameInput.setText("");
			}
		});
		operationView.setText(R.string.save);
		operationView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Trimmed here, so a name made of spaces counts as empty.
				sendNickname(nicknameInput.getText().toString().trim());
			}
		});
	}

	private void sendNickname(final String nickname) {
		if (TextUtils.isEmpty(nickname)) {
			ToastUtils.showTextWithDuration(context, "亲,当前昵称为空，请修改昵称！", 0);
			return;
		}
		RequestHeader header = new RequestHeader(context, ModuleType.USER_MANAGER, CommandCode.GUARDIAN_ADD);
		// The guardian-add command is reused: the phone and isMain come from the existing guardian
		// and only the nickname differs.
		BindPacket packet = new BindPacket(guardian.getPhone(), nickname, guardian.getIsMain(), header);
		new GAlHttp(getString(R.string.url_user_manager), packet).post(context,
				ProtocolCommands.historyCommand(guardian.getPhone()), new HttpResponseListener() {
					@Override
					public void onSuccess(String content) {
						int state = GsonHelper.fromJson(content, OnlyMsgIdResp.class).getState();
						if (state == 1) {
							// The bundle key "modify_guardian_nickname" must match the one the
							// detail screen's handler reads for what 4.
							Message msg = GuardianDetailActivity.messageHandler.obtainMessage(4);
							msg.getData().putString("modify_guardian_nickname", nickname);
							msg.sendToTarget();
							// Called only on success, so a failed save keeps the screen open for
							// another try.
							finish();
						} else {
							ErrorMessageHelper.showError(context, "SetGuardianNicknameActivity", state);
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers, String message, Throwable cause) {
						// -555 is the code this app passes to ErrorMessageHelper when the request
						// itself fails.
						ErrorMessageHelper.showError(context, "SetGuardianNicknameActivity", -555);
					}
				});
	}
}
