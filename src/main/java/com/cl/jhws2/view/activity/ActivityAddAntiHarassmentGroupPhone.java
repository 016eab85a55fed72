/*
 * Lets the user add a name and phone number to one anti-harassment group. onCreate looks up the
 * views, wires the listeners, then reads the chosen group and the full group list from the intent
 * extras. On confirm, the input is checked for emptiness, length and duplicates across every
 * group, then sent with GroupsPhonesActivity.sendGroupPhoneRequest. When that request's handler
 * receives what == 1, the number and name go to GroupsPhonesActivity.phoneHandler and this screen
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
import android.widget.Toast;

import com.cl.jhws2.R;
import com.cl.jhws2.base.BaseSwipeBackActivity;
import com.cl.jhws2.entity.AppConfigration;
import com.cl.jhws2.utils.MaxLengthWatcher;
import com.cl.jhws2.utils.ToastUtils;

import java.util.ArrayList;

public class ActivityAddAntiHarassmentGroupPhone extends BaseSwipeBackActivity {
	Context context2;
	private Button addButton;
	EditText nameEdit;
	EditText phoneEdit;
	AppConfigration.JsonWhiteList whiteListItem;
	private ArrayList<AppConfigration.JsonWhiteList> whiteListGroups;
	private static String TAG = "ActivityAddAntiHarassmentGroupPhone";
	/**
	 * 判断该号码是否在whiteListGroups列表中已存在
	 */
	private boolean isPhoneExists(String phone) {
		boolean result = false;
		// If either intent extra is missing, the check is skipped and false is returned. The break
		// leaves only the inner loop, but result stays true. Example: groups A{"123"} and B{"456"}
		// with phone "456" gives true.
		if (whiteListGroups != null && whiteListItem != null) {
			for (int i = 0; i < whiteListGroups.size(); i++) {
				for (int j = 0; j < whiteListGroups.get(i).getPhoneItems().size(); j++) {
					if (whiteListGroups.get(i).getPhoneItems().get(j).getPhone().equals(phone)) {
						result = true;
						break;
					}
				}
			}
		}
		return result;
	}
	private void initViews() {
		// 名称和号码输入框
		nameEdit = (EditText) this.findViewById(R.id.ET_name);
		phoneEdit = (EditText) this.findViewById(R.id.ET_phone);
		// 添加定义按钮(Button)
		addButton = (Button) this.findViewById(R.id.phone_add_btn);
	}

	private void initListeners() {
		// The phone watcher gets 11 and the name watcher 10, matching the 11-character check in
		// the click handler.
		phoneEdit.addTextChangedListener(new MaxLengthWatcher(11, phoneEdit));
		nameEdit.addTextChangedListener(new MaxLengthWatcher(10, nameEdit));
		// 确定按钮
		addButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				final String phoneText = phoneEdit.getText().toString();
				final String nameText = nameEdit.getText().toString();
				// Both fields must be non-empty. Otherwise the "文本不能为空" toast at the end is shown.
				if (!phoneText.equals("") && !nameText.equals("")) {
					// 号码大于11位
					if (phoneText.length() > 11) {
						ToastUtils.showTextWithDuration(context2, "手机号码长度受限！", Toast.LENGTH_SHORT);
					} else if (isPhoneExists(phoneText)) {
						ToastUtils.showTextWithDuration(context2, "此防骚扰号码已存在！", Toast.LENGTH_SHORT);
					} else {
						// The request names the group by the title of the group passed in the
						// intent.
						GroupsPhonesActivity.sendGroupPhoneRequest(context2, 1, 1, whiteListItem.title, "",
								 phoneText, nameText, new Handler() {
									 @Override
									 public void handleMessage(Message msg) {
										 super.handleMessage(msg);
										 // Only what == 1 counts as success. The phone and
										 // phoneName are copied into a new Message for the group
										 // list's static handler before this screen finishes.
										 if(msg.what==1) {
											 Message message = new Message();
											 message.what = 1;
											 Bundle bundle = new Bundle();
											 bundle.putString("phone", phoneText);
											 bundle.putString("phoneName", nameText);
											 message.setData(bundle);
											 GroupsPhonesActivity.phoneHandler.sendMessage(message);
											 finish();
										 }
									 }
				});
					}
				} else {
					ToastUtils.showTextWithDuration(context2, "文本不能为空！", Toast.LENGTH_SHORT);
				}
			}
		});
	}

	private void readIntentExtras() {
		Intent intent = getIntent();
		whiteListItem = (AppConfigration.JsonWhiteList)intent.getSerializableExtra(GroupsSetActivity.EXTRA_GROUP_DETAIL);
		whiteListGroups=(ArrayList<AppConfigration.JsonWhiteList>)intent.getSerializableExtra(GroupsSetActivity.EXTRA_GROUP_LIST);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_antiharassment_groupphone);
		context2 = this;
		initViews();
		initListeners();
		// Extras are read after the listeners are set, which works because the fields are only
		// used when the button is clicked.
		readIntentExtras();
	}

	@Override
	public void onPause() {
		super.onPause();

	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	public void onResume() {
		super.onResume();
	}
}
