/*
 * Lets the user manage up to three anti-harassment groups, each with a title, a set of week days
 * and a start and end hour. The group list is fetched from the care-manager URL on every resume
 * and put into the shared groups list, which the adapter and the add button both read. Adding or
 * deleting a group goes through postAddGroup, and on success the local list is changed and the
 * adapter is notified. Tapping a group opens GroupsPhonesActivity with the group and the whole
 * list as extras.
 */
package com.cl.jhws2.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.cl.jhws2.R;
import com.cl.jhws2.base.BaseSwipeBackActivity;
import com.cl.jhws2.entity.AppConfigration;
import com.cl.jhws2.entity.QueryAntiHarassmentListResponse;
import com.cl.jhws2.entity.SwitchAntiHarassmentResp;
import com.cl.jhws2.packet.CommandCode;
import com.cl.jhws2.packet.ConfigPacket;
import com.cl.jhws2.packet.ModuleType;
import com.cl.jhws2.packet.NicknamePacket;
import com.cl.jhws2.packet.RequestHeader;
import com.cl.jhws2.packet.TextRequest;
import com.cl.jhws2.utils.DataMasker;
import com.cl.jhws2.utils.ErrorMessageHelper;
import com.cl.jhws2.utils.GAlHttp;
import com.cl.jhws2.utils.HttpResponseListener;
import com.cl.jhws2.utils.MaxLengthWatcher;
import com.cl.jhws2.utils.NameValidator;
import com.cl.jhws2.utils.ProtocolCommands;
import com.cl.jhws2.utils.ToastUtils;
import com.cl.jhws2.view.LoadingDialog;
import com.cl.jhws2.view.WeekDaySelector;
import com.quamevia.commons.device.GsonHelper;
import com.quamevia.commons.device.NetworkStatus;
import com.quamevia.commons.http.HttpRequests;

import java.util.ArrayList;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.entity.ByteArrayEntity;

/**
 * Every network callback here reports errors through the static appContext, so onCreate must have
 * run before any request is made.
 */
public class GroupsSetActivity extends BaseSwipeBackActivity {
    /**
     * Tag handed to ErrorMessageHelper with every error code this screen shows.
     */
    static String TAG = "GroupsSetActivity";
    /**
     * Intent extra keys read by the activity that shows a group's phones; a change here must be
     * matched on the receiving side.
     */
    public static String EXTRA_GROUP_DETAIL = "groupDetail";
    public static String EXTRA_PHONE_DETAIL = "phoneDetail";
    public static String EXTRA_GROUP_LIST = "groupList";

    private ListView groupListView;
    private Button addGroupButton;

    /**
     * Holds the same list instance as groups, so groups must be changed in place and never
     * reassigned.
     */
    private GroupsSetAdapter adapter;
    /**
     * The single list shared by the adapter, the click handlers and the query callback; it is
     * created empty and filled only by queryGroupList or by a successful add.
     */
    ArrayList<AppConfigration.JsonWhiteList> groups;
    /**
     * Set to the current activity in onCreate and read by the static post methods' error paths, so
     * they report through the most recently created instance.
     */
    static Context appContext;
    /**
     * Inflated once and reused by every add dialog, so the name, days and hours entered last time
     * remain in these inputs when the dialog opens again.
     */
    View dialogView;
    EditText groupNameInput;
    WeekDaySelector weekSelector;
    EditText startTimeInput;
    EditText endTimeInput;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Views must exist before listeners are bound, and the adapter is set up last because
        // updateAddButton needs both groups and addGroupButton.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.groups_setting_activity);
        appContext = this;

        initGroupList();
        initViews();
        bindListeners();
        initDefaults();
        setupAdapter();
    }

    /**
     * Sends a bind or unbind request for phoneNumber; operationType 2 builds a bind command and
     * any other value builds an unbind command. If there is neither a mobile nor a wifi
     * connection, only a toast is shown and handler is never called.
     */
    public static void postGroupOperation(final Context context, int moduletype, int operationType, String phoneNumber, final Handler handler) {
        NetworkStatus netStatus = new NetworkStatus(context);
        if (netStatus.isMobileConnected() || netStatus.isWifiConnected()) {
            RequestHeader requestHeader = new RequestHeader(context, ModuleType.CARE, CommandCode.CARE_ANTIHARASSMENT_SWITCH);
            NicknamePacket nicknamePacket = new NicknamePacket(requestHeader,moduletype,operationType,phoneNumber);
            GAlHttp http = new GAlHttp(context.getString(R.string.url_care_manager), nicknamePacket);

            String message;
            if ( operationType == 1 ){
                message = ProtocolCommands.deviceUnbindReq(phoneNumber);
            } else if ( operationType == 2 ){
                message = ProtocolCommands.deviceBindReq(phoneNumber);
            } else {
                message = ProtocolCommands.deviceUnbindReq(phoneNumber);
            }

            http.post(context,message, new HttpResponseListener() {
                @Override
                public void onSuccess(String response) {
                    // An empty body is dropped with no message and no handler call.
                    if (!TextUtils.isEmpty(response)) {

                        try {
                            SwitchAntiHarassmentResp switchAntiHarassmentResp = GsonHelper.fromJson(response, SwitchAntiHarassmentResp.class);

                            int errcode = switchAntiHarassmentResp.getState();

                            // A state of 1 means success, and only then does the handler get a
                            // Message whose what is 1; any other state goes to the error helper.
                            if (errcode == 1) {
                                Message msg = new Message();
                                msg.what = errcode;
                                handler.sendMessage(msg);
                            } else {
                                ErrorMessageHelper.showError(appContext, TAG, errcode);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, String responseBody, Throwable error) {
                    // A failed HTTP call is reported with the fixed code -555 instead of the
                    // status code.
                    ErrorMessageHelper.showError(appContext, TAG, -555);
                }
            });

        } else {
            ToastUtils.showTextWithDuration(context, "亲,网络不给力,请检查你的网络连接", Toast.LENGTH_SHORT);
        }

    }

    /**
     * Sends a group change to the care manager. operationType 1 adds newTitle, 2 renames oldTitle
     * to newTitle with the new hours and days, 3 deletes the group named newTitle, and any other
     * value also sends an update. The handler gets what == 1 only when the response state is 1.
     */
    public static void postAddGroup(final Context context, int moduletype, int operationType, String oldTitle, String newTitle,int startTime,
                                    int endTime, int week, final Handler handler){
        NetworkStatus netStatus = new NetworkStatus(context);
        if (netStatus.isMobileConnected() || netStatus.isWifiConnected()) {
            RequestHeader requestHeader = new RequestHeader(context, ModuleType.CARE, CommandCode.CARE_ANTIHARASSMENT_GROUP_SET);
            ConfigPacket configPacket = new ConfigPacket(requestHeader,moduletype,operationType,oldTitle,newTitle,startTime,endTime,week);
            GAlHttp http = new GAlHttp(context.getString(R.string.url_care_manager), configPacket);

            String message;
            if ( operationType == 1 ){
                // 添加
                message = ProtocolCommands.contactCommand(newTitle, String.valueOf(startTime), String.valueOf(endTime), String.valueOf(week));
            } else if ( operationType == 2 ){
                // 修改
                message = ProtocolCommands.contactUpdateCommand(oldTitle, newTitle, String.valueOf(startTime), String.valueOf(endTime), String.valueOf(week));
            } else if (operationType == 3) {
                // 删除列表
                message = ProtocolCommands.contactAckCommand(newTitle);
            } else {
                // 发送修改
                message = ProtocolCommands.contactUpdateCommand(oldTitle, newTitle, String.valueOf(startTime), String.valueOf(endTime), String.valueOf(week));
            }

            http.post(context,message, new HttpResponseListener() {
                @Override
                public void onSuccess(String response) {
                    // Unlike postGroupOperation, there is no empty-body check. Any exception while
                    // parsing or reading the state is printed, the handler is not called, and the
                    // caller's dialog stays open.
                    try {
                        SwitchAntiHarassmentResp switchAntiHarassmentResp = GsonHelper.fromJson(response, SwitchAntiHarassmentResp.class);

                        int errcode = switchAntiHarassmentResp.getState();

                        if (errcode == 1) {
                            Message msg = new Message();
                            msg.what = errcode;
                            handler.sendMessage(msg);
                        } else {
                            ErrorMessageHelper.showError(appContext, TAG, errcode);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, String responseBody, Throwable error) {
                    ErrorMessageHelper.showError(appContext, TAG, -555);
                }
            });

        } else {
            ToastUtils.showTextWithDuration(context, "亲,网络不给力,请检查你的网络连接", Toast.LENGTH_SHORT);
        }

    }

    /**
     * judge whether the input group name has existed
     */
    private boolean hasGroupNamed(String name) {
        // The match is exact and case-sensitive, so names that differ only in case or surrounding
        // spaces count as different. ret is never set to true; a match returns at once.
        boolean ret = false;

        if (groups == null) return false;

        for (int i = 0; i < groups.size(); i++) {
            if (groups.get(i).getTitle().equals(name)) {
                return true;
            }
        }

        return ret;
    }

    private void initGroupList() {
        groups = new ArrayList<AppConfigration.JsonWhiteList>();

    }

    private void initViews() {
        groupListView = (ListView) findViewById(R.id.group_list);
        addGroupButton = (Button) findViewById(R.id.group_add_btn);
        // Inflated with a null parent because LoadingDialog.show later places this view in its own
        // dialog.
        dialogView = View.inflate(this,R.layout.dialog_group_set,null);
        groupNameInput = (EditText) dialogView.findViewById(R.id.dialog_mic_input_name_et);
        weekSelector = new WeekDaySelector(dialogView.findViewById(R.id.dialog_micas_week_view));
        startTimeInput = (EditText) dialogView.findViewById(R.id.ET_start_time);
        endTimeInput = (EditText) dialogView.findViewById(R.id.ET_end_time);
    }

    private void bindListeners() {
        // Passes the tapped group and the full list, so the next screen can see the other groups
        // too.
        groupListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int pos, long l) {
                Intent intent = new Intent();
                intent.putExtra(EXTRA_GROUP_DETAIL,groups.get(pos));
                intent.putExtra(EXTRA_GROUP_LIST,groups);
                intent.setClass(appContext, GroupsPhonesActivity.class);
                startActivity(intent);
            }
        });

        /**
         * remove group from grouplist
         */
        groupListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, final int pos, long l) {

                View.OnClickListener buttonListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Made inside the click so that each delete gets its own handler bound to
                        // this pos; the list is only changed once the server reports state 1.
                        final Handler handler = new Handler() {

                            public void handleMessage(Message msg) {
                                super.handleMessage(msg);
                                if (1 == msg.what) {
                                    groups.remove(pos);
                                    com.cl.jhws2.view.LoadingDialog.dismiss();
                                    notifyGroupsChanged();
                                }
                            }
                        };
                        String newTitle = groups.get(pos).title;
                        // Operation 3 is delete, and only newTitle is used to build the command;
                        // the hours 0 and 24 and the day value 1234567 go into the ConfigPacket
                        // unchanged.
                        postAddGroup(appContext, 1,3,"", newTitle,
                                0, 24, 1234567, handler);
                    }
                };
                View.OnClickListener cancelListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        com.cl.jhws2.view.LoadingDialog.dismiss();
                    }
                };

                com.cl.jhws2.view.LoadingDialog.show(GroupsSetActivity.this, getResources().getString(R.string.del_group), R.string.confirm_del_group,buttonListener,cancelListener);
                // Returning true consumes the long press, so the item click listener does not also
                // open the phones screen.
                return true;
            }
        });

        addGroupButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The confirm listener validates the input in order: name format, then non-blank
                // name, then duplicate name, then at least one day, then both hours filled. The
                // first check that fails shows a hint or toast and leaves the dialog open.
                com.cl.jhws2.view.LoadingDialog.show(appContext, getString(R.string.add_antiharassment_group_title), dialogView, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        final String groupName = groupNameInput.getText().toString();
                        if (!NameValidator.getInstance().isValid(groupName)) {
                            Toast.makeText(appContext, "名称格式错误!", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // Only reached once NameValidator has accepted the text; a blank name just
                        // changes the hint instead of showing a toast.
                        if (TextUtils.isEmpty(groupName) || TextUtils.isEmpty(groupName.trim())) {
                            groupNameInput.setHint(R.string.groups_name_not_be_null);
                            return;
                        }

                        if (hasGroupNamed(groupName)) {
                            ToastUtils.showToastWithDuration(appContext, R.string.groups_has_exits, Toast.LENGTH_SHORT);
                            return;
                        }

                        // A value of 0 means no day is selected; any other value is sent as is as
                        // the week field.
                        final int dayProp = weekSelector.getSelectedWeekDays();
                        if ( dayProp == 0 ){
                            ToastUtils.showToastWithDuration(appContext, R.string.groups_day_not_null, Toast.LENGTH_SHORT);
                            return;
                        }

                        if(startTimeInput.getText().toString().equals("") || endTimeInput.getText().toString().equals("")){
                            ToastUtils.showToastWithDuration(appContext,R.string.groups_time_not_null,Toast.LENGTH_SHORT);
                            return;
                        }

                        // Both fields have been checked as non-empty above, and the value is
                        // parsed from the current text.
                        final int startTime = Integer.parseInt(startTimeInput.getText().toString());
                        final int endTime = Integer.parseInt(endTimeInput.getText().toString());

                        final Handler handler = new Handler() {

                            public void handleMessage(Message msg) {
                                super.handleMessage(msg);
                                if (1 == msg.what) {
                                    final ArrayList<AppConfigration.WhiteListPhones> phones = new ArrayList<AppConfigration.WhiteListPhones>();
                                    // On success the new group is built locally with an empty
                                    // phone list and 0 as its fifth argument, and appended,
                                    // instead of fetching the list again.
                                    com.cl.jhws2.entity.AppConfigration.JsonWhiteList group = new AppConfigration.JsonWhiteList(groupName, startTime, endTime, dayProp, 0, phones);
                                    groups.add(group);
                                    LoadingDialog.dismiss();
                                    notifyGroupsChanged();
                                }
                            }
                        };
                        postAddGroup(appContext, 1,1,"", groupName,
                                startTime, endTime, dayProp, handler);

                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        LoadingDialog.dismiss();
                    }
                });
            }
        });

        // The name limit of 10 is enforced by MaxLengthWatcher on this field.
        groupNameInput.addTextChangedListener(new MaxLengthWatcher(10, groupNameInput));

        startTimeInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int i1, int i2) {
                // start is where the edit begins, so this check runs only when text changes at
                // index 2 or later, for example when a third digit is typed.
                if(start>1){
                    int v = Integer.parseInt(charSequence.toString());
                    if(v>24){
                        startTimeInput.setText(String.valueOf(24));
                    }else if(v<0){
                        String.valueOf(0);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // If the text can't be parsed, value stays 0 and nothing is clamped. Example: "25"
                // parses to 25, which is above 24, so a toast is shown and the field becomes "24".
                // That setText fires this watcher again, but 24 is not above 24, so the loop
                // stops.
                if(editable!=null&&!editable.equals("")){
                    int value = 0;
                    try{
                        value = Integer.parseInt(editable.toString());
                    }catch(NumberFormatException e){

                    }
                    if(value>24){
                        Toast.makeText(appContext,"小时数不能超过24",Toast.LENGTH_SHORT).show();
                        startTimeInput.setText(String.valueOf(24));
                    }
                }
            }
        });

        // Works the same way as the start-hour watcher, but on the end-hour field.
        endTimeInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int i1, int i2) {
                if(start>1){
                    int v = Integer.parseInt(charSequence.toString());
                    if(v>24){
                        endTimeInput.setText(String.valueOf(24));
                    }else if(v<0){
                        String.valueOf(0);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Text that can't be parsed leaves value at 0; anything above 24 is replaced with
                // "24", and the re-entry from setText stops because 24 passes the check.
                if(editable!=null&&!editable.equals("")){
                    int value = 0;
                    try{
                        value = Integer.parseInt(editable.toString());
                    }catch(NumberFormatException e){

                    }
                    if(value>24){
                        Toast.makeText(appContext,"小时数不能超过24",Toast.LENGTH_SHORT).show();
                        endTimeInput.setText(String.valueOf(24));
                    }
                }
            }
        });




    }


    private void setupAdapter() {
        // The adapter receives both the activity and the static context, along with the shared
        // groups list it will draw from.
        adapter = new GroupsSetAdapter(this, appContext, groups);

        groupListView.setAdapter(adapter);

        // Sets the button state for the initial empty list; the real state follows once the query
        // on resume finishes.
        updateAddButton();
    }

    /**
     * A convenience method to call adapter#notifyDataSetChanged and set button
     * availability info
     */
    final void notifyGroupsChanged() {
        // Both steps are needed after every change to groups: the list redraws, and the add button
        // is disabled once there are three or more groups.
        adapter.notifyDataSetChanged();
        updateAddButton();
    }

    /**
     * Change the button text according to current group instance
     */
    private void updateAddButton() {

        // A null list or fewer than three groups enables adding; three or more disables the button
        // and shows the limit text in grey.
        if (groups != null && groups.size() >= 3) {
            addGroupButton.setText(R.string.add_group_limit_text);                   //达到3组时disable 添加按钮
            addGroupButton.setTextColor(getResources().getColor(R.color.grey));
            addGroupButton.setEnabled(false);
            addGroupButton.setClickable(false);
        } else {
            // This branch resets the text and enabled state but not the text colour set in the
            // limit branch.
            addGroupButton.setText(R.string.add_group);
            addGroupButton.setEnabled(true);
            addGroupButton.setClickable(true);
        }
    }

    private void initDefaults(){

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        // Runs on every resume, including the first start and each return from
        // GroupsPhonesActivity, so the list always shows the server's copy.
        super.onResume();
        onResumeRefresh();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    private void onResumeRefresh(){
        // The first load of groups happens here, since initGroupList only creates an empty list.
        queryGroupList();
    }

    private void queryGroupList(){
        NetworkStatus netStatus = new NetworkStatus(appContext);
        if (netStatus.isMobileConnected() || netStatus.isWifiConnected()) {
            RequestHeader requestHeader = new RequestHeader(appContext, ModuleType.CARE, CommandCode.CARE_ANTIHARASSMENT_LIST_INQUIRE);
            // The request is a TextRequest with empty text, and its serialized bytes are passed
            // through DataMasker.maskData before being sent as the raw HTTP body.
            byte[] buf = DataMasker.maskData(new TextRequest("",requestHeader).getBuffer().toByteArray());
            HttpEntity entity = new ByteArrayEntity(buf);

            HttpRequests.sendEntity(appContext, appContext.getResources().getString(R.string.url_care_manager),
                    entity, null, new com.loopj.android.http.AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int httpCode, Header[] headers, byte[] result) {

                    // The response bytes go through the same maskData call before being decoded as
                    // UTF-8 JSON.
                    result = DataMasker.maskData(result);

                    try {
                        String json = new String(result, "UTF-8");
                        // An empty body ends the callback without a message, which makes the check
                        // below always true when it is reached.
                        if (TextUtils.isEmpty(json)) return;

                        if (!TextUtils.isEmpty(json)) {
                            try {
                                QueryAntiHarassmentListResponse listResponse = GsonHelper.fromJson(json, QueryAntiHarassmentListResponse.class);

                                int errcode = listResponse.getState();

                                if (errcode == 1) {
                                    // The list is cleared and refilled in place so the adapter,
                                    // which holds this same instance, sees the new items;
                                    // replacing the field would leave the adapter showing the old
                                    // list.
                                    groups.clear();
                                    groups.addAll(listResponse.getItems());

                                    notifyGroupsChanged();

                                } else {
                                    // A state other than 1 leaves the current list untouched and
                                    // shows the mapped error.
                                    ErrorMessageHelper.showError(appContext, TAG, errcode);
                                }

                            } catch (Exception ex) {
                                try {
                                    ex.printStackTrace();
                                } catch (Exception exp) {
                                }
                            }
                        }
                    } catch (Exception e1) {
                    }
                }

                @Override
                public void onFailure(int httpCode, Header[] headers, byte[] errBody, Throwable throwable) {
                    // A transport failure uses the same -555 code as the post methods and keeps
                    // the current list.
                    ErrorMessageHelper.showError(appContext, TAG, -555);
                }
            });
        }else {
            // With no mobile or wifi connection, no request is made and the list keeps whatever it
            // held before.
            ToastUtils.showTextWithDuration(appContext,"亲,网络不给力,请检查你的网络连接",Toast.LENGTH_SHORT);
        }
    }
}
