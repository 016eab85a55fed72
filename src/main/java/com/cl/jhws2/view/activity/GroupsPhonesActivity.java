/*
 * Shows one whitelist group: its phone numbers in a list and a dialog for changing its name,
 * weekdays and hour range. onCreate publishes the activity as the static appContext and creates
 * the static phoneHandler, then finds views, attaches the listener classes, reads the group and
 * group list from the Intent and fills the list and dialog. The listeners and handlers in this
 * package reach back into the package-private fields here, such as group, dialogView and the
 * inputs, and PhoneEditHandler edits group.phoneItems before calling refreshPhoneList.
 * sendGroupPhoneRequest is a static helper that posts a contact request and reports success
 * through whichever Handler it is given.
 */
package com.cl.jhws2.view.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.cl.jhws2.R;
import com.cl.jhws2.base.BaseSwipeBackActivity;
import com.cl.jhws2.entity.AppConfigration;
import com.cl.jhws2.packet.CommandCode;
import com.cl.jhws2.packet.ModuleType;
import com.cl.jhws2.packet.RegisterPacket;
import com.cl.jhws2.packet.RequestHeader;
import com.cl.jhws2.utils.GAlHttp;
import com.cl.jhws2.utils.ListViewHelper;
import com.cl.jhws2.utils.MaxLengthWatcher;
import com.cl.jhws2.utils.ProtocolCommands;
import com.cl.jhws2.utils.ToastUtils;
import com.cl.jhws2.view.WeekDaySelector;
import com.quamevia.commons.device.NetworkStatus;

import java.util.ArrayList;

/**
 * 具体的某一个群组的详情页面，包括群组的一些设置，以及此群组里面包含的电话号码。
 */
public class GroupsPhonesActivity extends BaseSwipeBackActivity {
    /**
     * Tag passed to ErrorMessageHelper by PhoneRequestCallback when it reports an error.
     */
    static String logTag = "GroupsPhonesActivity";

    /**
     * 上下文
     */
    static Context appContext;
    /**
     * Created in onCreate as a PhoneEditHandler bound to this activity; being static, it is
     * replaced each time a new instance is created.
     */
    public static Handler phoneHandler;

    /**
     * 时间范围的输入框
     */
    EditText startTimeInput;
    EditText endTimeInput;

    /**
     * 修改群组对话框的名字输入框、周选择器以及对话框视图
     */
    EditText nameInput;
    WeekDaySelector weekView;
    /**
     * Inflated once in initViews and shown again each time EditGroupClickListener opens the
     * dialog.
     */
    View dialogView;

    /**
     * 具体群组的实例
     */
    AppConfigration.JsonWhiteList group;

    /**
     * 白名单群组列表
     */
    ArrayList<AppConfigration.JsonWhiteList> groupList;

	/*
     * 该群组内的白名单电话号码列表
	 */
    private ListView phoneListView;

    /**
     * 添加电话按钮
     */
    private Button addPhoneButton;

    /**
     * Built in initData from group; refreshPhoneList calls notifyDataSetChanged on it after the
     * phone list changes.
     */
    private GroupPhonesAdapter phoneAdapter;

    /**
     * 发送防骚扰联系人的请求
     */
    public static void sendGroupPhoneRequest(Context context, final int protocolOperate, final int operateType, final String phone, final String name, final String time, final String on_off, Handler handler) {
        // 首先要确保有网络连接，没有的话提示网络连接异常
        NetworkStatus detector = new NetworkStatus(context);
        // Goes on only with a mobile or Wi-Fi connection; otherwise it shows a toast and returns,
        // so no request is sent and the handler gets nothing.
        if (detector.isMobileConnected() || detector.isWifiConnected()) {
        } else {
            ToastUtils.showTextWithDuration(context, "亲,网络不给力,请检查你的网络连接", Toast.LENGTH_SHORT);
            return;
        }
        RequestHeader header = new RequestHeader(context, ModuleType.CARE, CommandCode.CARE_ANTIHARASSMENT_CONTACTER);
        RegisterPacket packet = new RegisterPacket(header, protocolOperate, operateType, phone, name, time, on_off);
        GAlHttp gAlHttp = new GAlHttp(context.getString(R.string.url_care_manager), packet);
        String dataJson = "";
        // operateType picks the payload: 1 builds resetPasswordCommand, 3 builds
        // passwordAckCommand, and 2 or any other value builds accountCommand with the name.
        if (operateType == 1) {
            dataJson = ProtocolCommands.resetPasswordCommand(phone, time);
        } else if (operateType == 2) {
            dataJson = ProtocolCommands.accountCommand(phone, name, time);
        } else if (operateType == 3) {
            dataJson = ProtocolCommands.passwordAckCommand(phone, time);
        } else {
            dataJson = ProtocolCommands.accountCommand(phone, name, time);
        }
        // The reply goes to PhoneRequestCallback, which sends what=1 to handler only when the
        // reply's state is 1.
        gAlHttp.post(context, dataJson, new PhoneRequestCallback(handler));
    }

    private void initHandler() {
        phoneHandler = new PhoneEditHandler(this);
    }

    private void initViews() {
        phoneListView = (ListView) findViewById(R.id.phone_list);
        addPhoneButton = (Button) findViewById(R.id.phone_add_btn);

        dialogView = View.inflate(this, R.layout.dialog_group_set, null);
        nameInput = (EditText) dialogView.findViewById(R.id.dialog_mic_input_name_et);
        weekView = new WeekDaySelector(dialogView.findViewById(R.id.dialog_micas_week_view));
        startTimeInput = (EditText) dialogView.findViewById(R.id.ET_start_time);
        endTimeInput = (EditText) dialogView.findViewById(R.id.ET_end_time);
    }

    /**
     * Must run after initViews, since the list, the button and the dialog inputs are found there.
     */
    private void initListeners() {
        // 设置群组信息的点击事件
        operationView.setOnClickListener(new EditGroupClickListener(this));

        phoneListView.setOnItemClickListener(new PhoneItemClickListener(this));
        addPhoneButton.setOnClickListener(new AddPhoneClickListener(this));
        // The name is limited to 10 characters, and the two hour fields are capped at 24 by their
        // watchers.
        nameInput.addTextChangedListener(new MaxLengthWatcher(10, nameInput));
        startTimeInput.addTextChangedListener(new StartHourWatcher(this));
        endTimeInput.addTextChangedListener(new EndHourWatcher(this));
    }

    private void readIntentExtras() {
        Intent intent = getIntent();
        // Both extras are read under the keys GroupsSetActivity defines, and the same keys are
        // used when starting the next screens.
        group = (AppConfigration.JsonWhiteList) intent.getSerializableExtra(GroupsSetActivity.EXTRA_GROUP_DETAIL);
        groupList = (ArrayList<AppConfigration.JsonWhiteList>) intent.getSerializableExtra(GroupsSetActivity.EXTRA_GROUP_LIST);

    }

    private void initData() {
        operationView.setText(R.string.edit);
        operationView.setTextSize(18);
        ColorStateList color = getBaseContext().getResources().getColorStateList(R.color.white);
        operationView.setTextColor(color);
        phoneAdapter = new GroupPhonesAdapter(this, appContext, group);
        phoneListView.setAdapter(phoneAdapter);
        ListViewHelper.fitListViewHeight(appContext, phoneListView);
        updateAddButtonState();
        // 初始化修改群组对话框内的内容
        nameInput.setText(group.getTitle());
        // The dialog is filled with the group's current values so that SaveGroupClickListener can
        // tell when nothing was changed.
        weekView.setSelectedDays(group.day);
        startTimeInput.setText(String.valueOf(group.beginTime));
        endTimeInput.setText(String.valueOf(group.endTime));
    }

    /**
     * 刷新列表
     */
    final void refreshPhoneList() {
        // Called after PhoneEditHandler changes group.phoneItems; the list height is refitted and
        // the add button is checked again against the new count.
        ListViewHelper.fitListViewHeight(appContext, phoneListView);
        phoneAdapter.notifyDataSetChanged();
        updateAddButtonState();
    }

    /**
     * 刷新添加电话按钮的状态
     */
    private void updateAddButtonState() {
        // A group holds at most 10 phones: with 9 the button stays enabled, and once a tenth is
        // added it shows the limit text and is disabled.
        if (group.getPhoneItems().size() >= 10) {
            addPhoneButton.setText(R.string.add_phone_limit_text);
            addPhoneButton.setEnabled(false);
            addPhoneButton.setClickable(false);
        } else {
            addPhoneButton.setText(R.string.add_phone);
            addPhoneButton.setEnabled(true);
            addPhoneButton.setClickable(true);
        }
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

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.groups_phones_activity);
        // Set first, because the listeners and callbacks use appContext for toasts and for
        // starting activities.
        appContext = GroupsPhonesActivity.this;
        initHandler();
        initViews();
        initListeners();
        // Must run before initData, which reads group.
        readIntentExtras();
        initData();
    }



}
