/*
 * Shows the reminder schedules stored on a device and lets the user add, edit and delete them. On
 * each resume, fetchSchedules posts a query; applySchedules sorts the reply into scheduleItems
 * with one-time items first, and initList builds the list, the add menu and the add button. Adding
 * goes through a popup menu to a form dialog whose text watchers clamp hour, minute, month and
 * day. Saving sends a DeviceConfigPacket plus a command string through
 * ActivityOnceScheduleEdit.modifySchedule and updates the local list only on success. Tapping a
 * row opens an edit activity whose result replaces or removes an item by title in
 * onActivityResult.
 */
package com.cl.jhws2.view.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.cl.jhws2.R;
import com.cl.jhws2.calendar.CalendarHelper;
import com.cl.jhws2.entity.InquirySDDataResp;
import com.cl.jhws2.entity.InquirySDDataResp.SDInfo;
import com.cl.jhws2.packet.CommandCode;
import com.cl.jhws2.packet.DeviceConfigPacket;
import com.cl.jhws2.packet.EmptyPacket;
import com.quamevia.commons.device.ProtocolWriter;
import com.cl.jhws2.packet.ModuleType;
import com.cl.jhws2.packet.RequestHeader;
import com.cl.jhws2.utils.DataMasker;
import com.cl.jhws2.utils.NameValidator;
import com.cl.jhws2.utils.ProtocolCommands;
import com.cl.jhws2.utils.ToastUtils;
import com.cl.jhws2.view.LoadingDialog;
import com.cl.jhws2.view.WeekDaySelector;
import com.cl.jhws2.view.adapter.ScheduleAdapter;
import com.quamevia.commons.device.GsonHelper;
import com.quamevia.commons.http.HttpRequests;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.apache.http.entity.ByteArrayEntity;

/**
 * 日程提醒界面
 */
public class ScheduleFragment extends Fragment {

    /**
     * Bound by ButterKnife in onCreateView. Used only as the anchor view when the add menu popup
     * is shown.
     */
    @Bind(R.id.schedule_activity)
    View parent;
    /**
     * Captured in onCreateView. Serves as the context for toasts, form dialogs, request headers
     * and the schedule query in onResume.
     */
    Activity activity;
    View rootView;
    ListView scheduleList;
    ScheduleAdapter scheduleAdapter;
    /**
     * Kept in the order one-time items (type 2) first, then periodic items (type 1). The adapter
     * is always rebuilt from this list together with headerCount, so both must change together.
     */
    List<SDInfo> scheduleItems = new ArrayList<SDInfo>(); // 日程数据
    /**
     * Number of one-time items at the front of scheduleItems. It is passed to every new
     * ScheduleAdapter, and adding or removing a one-time item must adjust it.
     */
    int headerCount = 0;

    // 添加按钮以及按钮菜单
    private String[] menuNames; //菜单名称
    private View menuView;
    private ListView menuList;
    /**
     * Recreated by initMenu each time initList runs, so it refers to the popup for the latest list
     * load.
     */
    PopupWindow menuPopup;
    private Button addButton;

    /**
     * Inflated anew each time the one-time option is picked, and the EditText fields below are
     * rebound to the new form by initOnceForm and initOnceDateFields.
     */
    View onceView;
    EditText onceHourEdit = null;
    EditText onceMinuteEdit = null;
    EditText onceYearEdit = null;
    EditText onceMonthEdit = null;
    EditText onceDayEdit = null;
    EditText onceTitleEdit = null;

    /**
     * Inflated anew each time the periodic option is picked. initPeriodForm rebinds the period
     * fields and weekView to it.
     */
    View periodView;
    EditText periodHourEdit = null;
    EditText periodMinuteEdit = null;
    EditText periodTitleEdit = null;
    private WeekDaySelector weekView = null;
    /**
     * Request codes for the two edit activities; onActivityResult uses them to tell which kind of
     * item came back.
     */
    static int onceRequestCode = 0;
    static int periodRequestCode = 1;

    /**
     * Title length filter shared by both forms. It counts the existing text plus the new input in
     * GB18030 bytes and rejects input that would push the total past 20 bytes.
     */
    public static InputFilter inputFilter = new InputFilter() {
        public CharSequence filter(CharSequence source, int start, int end,
                                   Spanned dest, int dstart, int dend) {
            try {
                int destlen = dest.toString().getBytes("GB18030").length;
                int sourcelen = source.toString().getBytes("GB18030").length;
                // Example: with 18 bytes already present, one ASCII letter (1 byte) gives 19 and
                // is accepted. A common Chinese character (2 bytes) gives 20 and is accepted. A
                // third byte would make 21, so the input is replaced with "" and nothing is
                // inserted.
                int checkLen = destlen + sourcelen;
                if (checkLen > 20) {
                    source = "";
                } else {
                    int slen = source.length();
                    // An empty source with a non-empty range is a deletion. Returning the range
                    // minus its last character keeps those characters, so deleting a
                    // three-character selection removes only the last of the three.
                    if (slen < 1 && dend - dstart >= 1) {
                        source = dest.subSequence(dstart, dend - 1);
                    }
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                // If the charset is unavailable, all input is rejected by returning "".
                source = "";
            }
            return source;
        }
    };

    /**
     * Queries the device's schedule list. The callback gets onInquirySuccess only when the reply
     * parses and has state 1. Any other parsed reply, a parse error, or a transport failure goes
     * to onInquiryError.
     */
    public static void fetchSchedules(Context context, final InquirySDCallback callback) {
        // The query carries only a header (CARE module, calendar inquire command) and no body
        // fields.
        RequestHeader requestHeader = new RequestHeader(context, ModuleType.CARE, CommandCode.CARE_CALENdAR_INQUIRE);
        EmptyPacket packet = new EmptyPacket(requestHeader);
        ProtocolWriter buffer = packet.getBuffer();
        byte[] data = buffer.toByteArray();
        // The serialized packet goes through DataMasker.maskData before being sent. The reply
        // below is passed through the same method before it is decoded.
        byte[] dataRes = DataMasker.maskData(data);
        ByteArrayEntity entity = new ByteArrayEntity(dataRes);
        String url = context.getResources().getString(R.string.url_care_manager);
        HttpRequests.sendEntity(context, url, entity, null, new com.loopj.android.http.AsyncHttpResponseHandler() {

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                callback.onInquiryError(statusCode, error);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                byte[] rawData = DataMasker.maskData(responseBody);
                try {
                    String json = new String(rawData, "UTF-8");
                    // An empty decoded body reaches neither callback, so the caller's list is left
                    // as it was.
                    if (!TextUtils.isEmpty(json)) {
                        try {
                            InquirySDDataResp response = GsonHelper.fromJson(json, InquirySDDataResp.class);
                            if (1 == response.getState()) {
                                callback.onInquirySuccess(response);
                            } else {
                                callback.onInquiryError(statusCode, new Exception());
                            }
                        } catch (Exception e) {
                            callback.onInquiryError(statusCode, e);
                        }
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void initList(View view) {
        // The adapter is given the same scheduleItems reference and the current headerCount. Later
        // changes to the list need a new adapter, as the other methods do.
        scheduleAdapter = new ScheduleAdapter(getActivity(), scheduleItems, headerCount);
        scheduleList = (ListView) view.findViewById(R.id.schedule_list);
        scheduleList.setAdapter(scheduleAdapter);
        scheduleList.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Type 2 rows are one-time items and open the one-time editor. Type 3 rows are
                // periodic items and open the periodic editor. Any other type does nothing on
                // click.
                int itemType = scheduleAdapter.getItemViewType(position);
                if (2 == itemType) {
                    // The list position is one ahead of the scheduleItems index for one-time rows,
                    // e.g. position 1 maps to item 0.
                    SDInfo data = scheduleItems.get(position - 1);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("ScheduleData", data);
                    Intent intent = new Intent(ScheduleFragment.this.getActivity(), ActivityOnceScheduleEdit.class);
                    intent.putExtras(bundle);
                    startActivityForResult(intent, onceRequestCode);
                } else if (3 == itemType) {
                    // Periodic rows are two positions ahead of their index. With 2 one-time items,
                    // the first periodic item sits at index 2 and is clicked at position 4.
                    SDInfo data = scheduleItems.get(position - 2);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("ScheduleData", data);
                    Intent intent = new Intent(ScheduleFragment.this.getActivity(), ActivityPeriodScheduleEdit.class);
                    intent.putExtras(bundle);
                    startActivityForResult(intent, periodRequestCode);
                }
            }
        });
        // Runs on every initList call, so each list reload builds a fresh popup and menu adapter.
        initMenu(); //初始化添加菜单
        addButton = (Button) view.findViewById(R.id.BT_schedule_add);
        addButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // At most 6 schedules: with 6 or more items a toast is shown and the menu never
                // opens.
                if (scheduleItems.size() >= 6) {
                    ToastUtils.showText(activity, "已达到设置上限，日程提醒不能超过6个");
                } else {
                    menuPopup.setAnimationStyle(R.style.MenuPopWin);
                    menuPopup.showAtLocation(parent, Gravity.BOTTOM, 0, 20);
                }
            }
        });
    }

    /**
     * Resets the list, then refills it from the reply with one-time items first and periodic items
     * second, each group keeping the reply's order. A null response leaves an empty list with
     * headerCount 0.
     */
    private void applySchedules(InquirySDDataResp response) {
        headerCount = 0;
        scheduleItems.clear();
        if (null != response) {
            List<SDInfo> items = response.getItems();
            List<SDInfo> onceItems = new ArrayList<SDInfo>();
            List<SDInfo> periodItems = new ArrayList<SDInfo>();
            // Items whose type is neither 1 nor 2 are not copied and so never reach the list.
            for (int i = 0; i < items.size(); i++) {
                if (1 == items.get(i).getType()) {
                    periodItems.add(items.get(i));
                }
                if (2 == items.get(i).getType()) {
                    onceItems.add(items.get(i));
                }
            }
            for (int i = 0; i < onceItems.size(); i++) {
                scheduleItems.add(onceItems.get(i));
            }
            for (int j = 0; j < periodItems.size(); j++) {
                scheduleItems.add(periodItems.get(j));
            }
            // Example: reply types [1, 2, 2, 1] give scheduleItems in the order 2, 2, 1, 1 and
            // headerCount 2.
            headerCount = onceItems.size();
        }
    }

    /**
     * Binds the periodic form's title, week-day selector, hour and minute fields, and installs the
     * title length filter and the hour and minute clamps. It must run before isPeriodFormValid,
     * getWeekBits or getPeriodTime read these fields.
     */
    final void initPeriodForm(View v) {
        periodTitleEdit = (EditText) v.findViewById(R.id.ET_device_id2);
        periodTitleEdit.setFilters(new InputFilter[]{inputFilter});
        weekView = new WeekDaySelector(v.findViewById(R.id.dialog_micas_week_view));
        periodHourEdit = (EditText) v.findViewById(R.id.ET_sechedule_hour);
        periodMinuteEdit = (EditText) v.findViewById(R.id.ET_sechedule_minute);
        periodHourEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                int value = 0;
                // For a change starting at index 0 or 1 the value tested is the index itself, so
                // only a third character can trigger this clamp. Typing "245" parses 245 at index
                // 2 and resets the text to 23.
                value = start > 1 ? Integer.parseInt(s.toString()) : start;
                if (value > 23) {
                    s = String.valueOf(23);
                    periodHourEdit.setText(s);
                } else if (value < 0) {
                    s = String.valueOf(0);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Parses the whole text after each edit. Typing "24" gives 24 > 23, so a toast
                // appears and the field becomes "23". That setText runs the watcher again with 23,
                // which passes. Text that fails to parse counts as 0 and is left alone.
                if (null != s && !s.equals("")) {
                    int value = 0;
                    try {
                        value = Integer.parseInt(s.toString());
                    } catch (NumberFormatException exc) {

                    }
                    if (value > 23) {
                        Toast.makeText(activity.getBaseContext(), "小时数不能超过23", Toast.LENGTH_SHORT)
                                .show();
                        periodHourEdit.setText(String.valueOf(23));
                    }
                }
            }
        });
        periodMinuteEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                int value = 0;
                // Same scheme as the hour field, with 59 as the limit for minutes.
                value = start > 1 ? Integer.parseInt(s.toString()) : start;
                if (value > 59) {
                    s = String.valueOf(59);
                    periodMinuteEdit.setText(s);
                } else if (value < 0) {
                    s = String.valueOf(0);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (null != s && !s.equals("")) {
                    int value = 0;
                    try {
                        value = Integer.parseInt(s.toString());
                    } catch (NumberFormatException exc) {

                    }
                    // Example: "75" parses to 75 > 59, so the field is reset to "59" after a
                    // toast.
                    if (value > 59) {
                        Toast.makeText(activity.getBaseContext(), "分钟数不能超过59", Toast.LENGTH_SHORT)
                                .show();
                        periodMinuteEdit.setText(String.valueOf(59));
                    }
                }
            }
        });
    }

    /**
     * 菜单初始化
     */
    private void initMenu() {
        // Builds the add menu popup from the schedule_menu_names array. Item 0 opens the one-time
        // form and item 1 opens the periodic form.
        menuNames = getResources().getStringArray(R.array.schedule_menu_names);
        menuView = getLayoutInflater(getArguments()).inflate(R.layout.menu_popup, null);
        menuList = (ListView) menuView.findViewById(R.id.menu_pop_lv);
        menuPopup = new PopupWindow(menuView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // A focusable popup that accepts outside touches is dismissed when the user taps outside
        // it.
        menuPopup.setFocusable(true);
        menuPopup.setOutsideTouchable(true);
        menuList.setAdapter(buildMenuAdapter());
        menuList.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                switch (parent.getId()) {
                    case R.id.menu_pop_lv:
                        // The one-time form is inflated and wired before the dialog is shown, so
                        // the watchers and filter are active from the first keystroke.
                        if (position == 0) { //设置临时事件
                            onceView = View.inflate(activity, R.layout.view_add_once_schedule, null);
                            initOnceForm(onceView);
                            initOnceDateFields(onceView);
                            LoadingDialog.show(activity, getString(R.string.once_schedule_hint), onceView, new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    // 保存日程
                                    if (isOnceFormValid()) {
                                        RequestHeader requestHeader = new RequestHeader(activity, ModuleType.CARE, CommandCode.CARE_CALENdAR_OPEN);
                                        final String name = onceTitleEdit.getText().toString();
                                        if (!NameValidator.getInstance().isValid(name)) {
                                            Toast.makeText(activity, "日程名称格式错误!", 0).show();
                                        } else {
                                            // Type 2 matches the one-time type used in
                                            // applySchedules. The date string from getOnceDate
                                            // carries the time, and the three numeric arguments
                                            // are passed as 0.
                                            DeviceConfigPacket scheduleInfoItem = new DeviceConfigPacket(1, "", name, 2, getOnceDate(), 0, 0, 0, requestHeader);
                                            // The same name, type and time are also formatted as a
                                            // command string with ProtocolCommands.smsCommand and
                                            // sent alongside the packet.
                                            String onceScheduleCommand = ProtocolCommands.smsCommand(name, 2, onceHourEdit.getText().toString() + ":" + onceMinuteEdit.getText().toString(), "", getOnceDate());
                                            ActivityOnceScheduleEdit.modifySchedule(activity, scheduleInfoItem, onceScheduleCommand, new BooleanCallback() {

                                                @Override
                                                public void onToggle(boolean isOn) {
                                                    if (isOn) {
                                                        SDInfo sInfo = new SDInfo();
                                                        sInfo.setTitle(name);
                                                        sInfo.setType(2);
                                                        sInfo.setTime(getOnceDate());
                                                        sInfo.setPeriod(0);
                                                        // A new one-time item goes to index 0, inside the
                                                        // one-time block, and headerCount grows by one to
                                                        // keep the invariant.
                                                        scheduleItems.add(0, sInfo);
                                                        headerCount++;
                                                        //添加日程成功
                                                        LoadingDialog.dismiss();
                                                        // The adapter is rebuilt so that it sees the new
                                                        // headerCount, and the dialog is closed only on
                                                        // success.
                                                        scheduleAdapter = new ScheduleAdapter(getActivity(), scheduleItems, headerCount);
                                                        scheduleList.setAdapter(scheduleAdapter);
                                                    } else {
                                                        ToastUtils.showText(activity, "增加临时日程失败");
                                                    }
                                                }
                                            });
                                        }
                                    } else {
                                        ToastUtils.showText(activity, "请正确输入日程信息");
                                    }
                                }
                            }, new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    LoadingDialog.dismiss();
                                }
                            });
                        } else if (position == 1) { //设置周期性事件
                            // The periodic form is inflated and wired, including a new
                            // WeekDaySelector, before the dialog is shown.
                            periodView = View.inflate(activity, R.layout.view_add_period_schedule, null);
                            initPeriodForm(periodView);
                            LoadingDialog.show(activity, getString(R.string.peroid_schedule_title), periodView, new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    // 保存日程
                                    if (isPeriodFormValid()) {
                                        RequestHeader requestHeader = new RequestHeader(activity, ModuleType.CARE, CommandCode.CARE_CALENdAR_OPEN);
                                        final String name = periodTitleEdit.getText().toString();
                                        if (!NameValidator.getInstance().isValid(name)) {
                                            Toast.makeText(activity, "日程名称格式错误!", 0).show();
                                        } else {
                                            // The hour and minute text is parsed here.
                                            // isPeriodFormValid has already required both to be
                                            // non-empty and at least one week day to be chosen,
                                            // which getWeekBits needs.
                                            DeviceConfigPacket scheduleInfoItem = new DeviceConfigPacket(1, "", name, 1, "", Integer.parseInt(periodHourEdit.getText().toString()), Integer.parseInt(periodMinuteEdit.getText().toString()), getWeekBits(), requestHeader);
                                            String scCommand = ProtocolCommands.smsCommand(name, 1, periodHourEdit.getText().toString() + ":" + periodMinuteEdit.getText().toString(), String.valueOf(getWeekBits()), "");
                                            // The periodic save goes through the same
                                            // ActivityOnceScheduleEdit.modifySchedule helper as
                                            // the one-time save.
                                            ActivityOnceScheduleEdit.modifySchedule(activity, scheduleInfoItem, scCommand, new BooleanCallback() {
                                                // 回调接口
                                                @Override
                                                public void onToggle(boolean isOn) {
                                                    if (isOn) {
                                                        SDInfo sInfo = new SDInfo();
                                                        sInfo.setTitle(name);
                                                        sInfo.setType(1);
                                                        sInfo.setTime(getPeriodTime());
                                                        sInfo.setPeriod(getWeekBits());
                                                        // A periodic item is appended after all others.
                                                        // headerCount is unchanged because periodic items
                                                        // follow the one-time block.
                                                        scheduleItems.add(scheduleItems.size(), sInfo);
                                                        //添加日程成功
                                                        LoadingDialog.dismiss();
                                                        scheduleAdapter = new ScheduleAdapter(getActivity(), scheduleItems, headerCount);
                                                        scheduleList.setAdapter(scheduleAdapter);
                                                    } else {
                                                        ToastUtils.showText(activity, "新增周期日程失败");
                                                    }
                                                }
                                            });
                                        }
                                    } else {
                                        ToastUtils.showText(activity, "请正确输入日程信息");
                                    }
                                }
                            }, new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    LoadingDialog.dismiss();
                                }
                            });
                        }
                        // The menu closes after either choice, and also when the clicked position
                        // is neither 0 nor 1.
                        menuPopup.dismiss();
                        break;
                }
            }
        });
    }

    /**
     * Binds the one-time form's title, hour and minute fields. It installs the same length filter
     * and clamps as the periodic form, with the same limits 23 and 59.
     */
    final void initOnceForm(View v) {
        onceTitleEdit = (EditText) v.findViewById(R.id.ET_title3);
        onceTitleEdit.setFilters(new InputFilter[]{inputFilter});
        onceHourEdit = (EditText) v.findViewById(R.id.ET_sechedule_hour);
        onceMinuteEdit = (EditText) v.findViewById(R.id.ET_sechedule_minute);
        onceHourEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                int value = 0;
                // As in the periodic form, only an edit starting at index 2 or later is parsed.
                // For example, "245" is clamped to 23 at once.
                value = start > 1 ? Integer.parseInt(s.toString()) : start;
                if (value > 23) {
                    s = String.valueOf(23);
                    onceHourEdit.setText(s);
                } else if (value < 0) {
                    s = String.valueOf(0);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (null != s && !s.equals("")) {
                    int value = 0;
                    try {
                        value = Integer.parseInt(s.toString());
                    } catch (NumberFormatException exc) {

                    }
                    // Example: "24" gives a toast and becomes "23". The resulting re-entry sees 23
                    // and stops.
                    if (value > 23) {
                        Toast.makeText(activity.getBaseContext(), "小时数不能超过23", Toast.LENGTH_SHORT)
                                .show();
                        onceHourEdit.setText(String.valueOf(23));
                    }
                }
            }
        });
        onceMinuteEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                int value = 0;
                value = start > 1 ? Integer.parseInt(s.toString()) : start;
                if (value > 59) {
                    s = String.valueOf(59);
                    onceMinuteEdit.setText(s);
                } else if (value < 0) {
                    s = String.valueOf(0);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (null != s && !s.equals("")) {
                    int value = 0;
                    try {
                        value = Integer.parseInt(s.toString());
                    } catch (NumberFormatException exc) {

                    }
                    if (value > 59) {
                        Toast.makeText(activity.getBaseContext(), "分钟数不能超过59", Toast.LENGTH_SHORT)
                                .show();
                        onceMinuteEdit.setText(String.valueOf(59));
                    }
                }
            }
        });
    }

    /**
     * Wraps each menu name in a map under the key "names", which SimpleAdapter binds to
     * menu_pop_tv in menu_popup_item. Menu order therefore follows the string array.
     */
    private ListAdapter buildMenuAdapter() {
        List<Map<String, Object>> adItems = new ArrayList<Map<String, Object>>();
        for (int i = 0; i < menuNames.length; i++) {
            Map<String, Object> adItem = new HashMap<String, Object>();
            adItem.put("names", menuNames[i]);
            adItems.add(adItem);
        }
        ListAdapter theAdapter = new SimpleAdapter(this.getActivity(),
                adItems,
                R.layout.menu_popup_item,
                new String[]{"names"},
                new int[]{R.id.menu_pop_tv});
        return theAdapter;
    }

    /**
     * Binds the year, month and day fields and keeps the day within the month's length. Any change
     * to year, month or day re-checks the day, using CalendarHelper for the leap year and the
     * month length.
     */
    final void initOnceDateFields(View v) {
        onceYearEdit = (EditText) v.findViewById(R.id.ET_sechedule_year);
        onceMonthEdit = (EditText) v.findViewById(R.id.ET_sechedule_mouth);
        onceDayEdit = (EditText) v.findViewById(R.id.ET_sechedule_day);

        onceYearEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // A year change can shorten February. The day is re-checked against the count
                // returned for the current month, and if that field is empty the year is treated
                // as non-leap.
                if (null != s && !s.equals("")) {
                    CalendarHelper helper = new CalendarHelper();
                    boolean isLeap = false;
                    if (!onceYearEdit.getText().toString().equals("")) {
                        isLeap = helper.isLeapYear(Integer.valueOf(onceYearEdit.getText().toString()));
                    }
                    if (!onceMonthEdit.getText().toString().equals("")) {
                        int dayCount = helper.getDaysInMonth(isLeap, Integer.valueOf(onceMonthEdit.getText().toString()));
                        if (!onceDayEdit.getText().toString().equals("")) {
                            if (Integer.valueOf(onceDayEdit.getText().toString()) > dayCount) {
                                Toast.makeText(activity.getBaseContext(), "天数不能超过" + dayCount, Toast.LENGTH_SHORT)
                                        .show();
                                onceDayEdit.setText(String.valueOf(dayCount));
                            }
                        }
                    }
                }
            }
        });

        onceMonthEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                int value = 0;
                // Same index-based early clamp as the time fields, with 12 as the month limit.
                value = start > 1 ? Integer.parseInt(s.toString()) : start;
                if (value > 12) {
                    s = String.valueOf(12);
                    onceMonthEdit.setText(s);
                } else if (value < 0) {
                    s = String.valueOf(0);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (null != s && !s.equals("")) {
                    int value = 0;
                    try {
                        value = Integer.parseInt(s.toString());
                    } catch (NumberFormatException exc) {

                    }
                    if (value > 12) {
                        Toast.makeText(activity.getBaseContext(), "月份数不能超过12", Toast.LENGTH_SHORT)
                                .show();
                        onceMonthEdit.setText(String.valueOf(12));
                    }
                    // After the month changes, a day entered earlier may now be too large. It is
                    // clamped to the helper's count for the new month.
                    CalendarHelper helper = new CalendarHelper();
                    boolean isLeap = false;
                    if (!onceYearEdit.getText().toString().equals("")) {
                        isLeap = helper.isLeapYear(Integer.valueOf(onceYearEdit.getText().toString()));
                    }
                    if (!onceMonthEdit.getText().toString().equals("")) {
                        int dayCount = helper.getDaysInMonth(isLeap, Integer.valueOf(onceMonthEdit.getText().toString()));
                        if (!onceDayEdit.getText().toString().equals("")) {
                            if (Integer.valueOf(onceDayEdit.getText().toString()) > dayCount) {
                                Toast.makeText(activity.getBaseContext(), "天数不能超过" + dayCount, Toast.LENGTH_SHORT)
                                        .show();
                                onceDayEdit.setText(String.valueOf(dayCount));
                            }
                        }
                    }
                }
            }
        });

        onceDayEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                int value = 0;
                // 31 is the upper bound before the month is known. The tighter check happens in
                // afterTextChanged.
                value = start > 1 ? Integer.parseInt(s.toString()) : start;
                if (value > 31) {
                    s = String.valueOf(31);
                    onceDayEdit.setText(s);
                } else if (value < 0) {
                    s = String.valueOf(0);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (null != s && !s.equals("")) {
                    // With no month entered the limit stays 31. With a month entered, the helper's
                    // count for that month and year is used instead.
                    int dayCount = 31;
                    CalendarHelper helper = new CalendarHelper();
                    boolean isLeap = false;
                    if (!onceYearEdit.getText().toString().equals("")) {
                        isLeap = helper.isLeapYear(Integer.valueOf(onceYearEdit.getText().toString()));
                    }
                    if (!onceMonthEdit.getText().toString().equals("")) {
                        dayCount = helper.getDaysInMonth(isLeap, Integer.valueOf(onceMonthEdit.getText().toString()));
                    }
                    // A dayCount of -1 from the helper skips the check, leaving the day as typed.
                    if (dayCount != -1) {
                        int value = 0;
                        try {
                            value = Integer.parseInt(s.toString());
                        } catch (NumberFormatException exc) {

                        }
                        // Example: with a month of 30 days, typing 31 shows a toast and resets the
                        // day to 30.
                        if (value > dayCount) {
                            Toast.makeText(activity.getBaseContext(), "天数不能超过" + dayCount, Toast.LENGTH_SHORT)
                                    .show();
                            onceDayEdit.setText(String.valueOf(dayCount));
                        }
                    }
                }
            }
        });
    }

    /**
     * Joins hour and minute without padding, so "9" and "5" give "9:5". This value is stored as
     * the time of a newly added periodic item.
     */
    final String getPeriodTime() {
        StringBuilder timeValues = new StringBuilder();
        timeValues.append(periodHourEdit.getText().toString());
        timeValues.append(":");
        timeValues.append(periodMinuteEdit.getText().toString());
        return timeValues.toString();
    }

    /**
     * True only when title, hour and minute are all non-empty and a week day is selected. No range
     * check is made here because the text watchers clamp the values.
     */
    final Boolean isPeriodFormValid() {
        return !periodTitleEdit.getText().toString().equals("") && !periodHourEdit.getText().toString().equals("") && !periodMinuteEdit.getText().toString().equals("") && weekView.getSelectedWeekDays() != 0 ? true : false;
    }

    /**
     * Turns the selected days into a decimal number of 1-based day indexes in ascending order.
     * With indexes 0, 2 and 4 selected, "135" is built and 135 is returned.
     */
    final int getWeekBits() {
        boolean[] selectDays = weekView.getSelectedDays();
        String[] strDays = {"", "", "", "", "", "", ""};
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < selectDays.length; i++) {
            if (selectDays[i]) {
                strDays[i] = String.valueOf(i + 1);
            }
        }
        for (int j = 0; j < strDays.length; j++) {
            if ("" != strDays[j]) {
                sb.append(strDays[j]);
            }
        }
        // At least one day must be selected: an empty string here makes Integer.valueOf throw
        // NumberFormatException. The save path reaches this only after isPeriodFormValid.
        return Integer.valueOf(sb.toString()).intValue();
    }

    /**
     * True only when year, month, day, hour, minute and title are all non-empty. No range or
     * calendar check is made here; the text watchers do that.
     */
    final Boolean isOnceFormValid() {
        return !onceYearEdit.getText().toString().equals("") && !onceMonthEdit.getText().toString().equals("") && !onceDayEdit.getText().toString().equals("") && !onceHourEdit.getText().toString().equals("") && !onceMinuteEdit.getText().toString().equals("") && !onceTitleEdit.getText().toString().equals("") ? true : false;
    }

    /**
     * Builds the one-time date and time as year-month-day hour:minute, zero-padding one-digit
     * values. For example, month 3 becomes 03 and minute 5 becomes 05.
     */
    final String getOnceDate() {
        StringBuffer sb = new StringBuffer();
        if ("" != onceYearEdit.getText().toString()) {
            sb.append(onceYearEdit.getText().toString());
        }
        sb.append("-");
        if ("" != onceMonthEdit.getText().toString()) {
            if (onceMonthEdit.getText().toString().length() < 2) {
                sb.append("0");
                sb.append(onceMonthEdit.getText().toString());
            } else {
                sb.append(onceMonthEdit.getText().toString());
            }
        }
        sb.append("-");
        if ("" != onceDayEdit.getText().toString()) {
            if (onceDayEdit.getText().toString().length() < 2) {
                sb.append("0");
                sb.append(onceDayEdit.getText().toString());
            } else {
                sb.append(onceDayEdit.getText().toString());
            }
        }
        sb.append(" ");
        // Hour and minute are padded without any emptiness test, so callers rely on
        // isOnceFormValid having required both.
        String hour = onceHourEdit.getText().toString();
        if (hour.length() < 2) {
            sb.append("0");
            sb.append(hour);
        } else {
            sb.append(hour);
        }
        sb.append(":");
        String minute = onceMinuteEdit.getText().toString();
        if (minute.length() < 2) {
            sb.append("0");
            sb.append(minute);
        } else {
            sb.append(minute);
        }
        return sb.toString();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Applies an edit activity's result locally, without a new query. The result must carry data
     * and result code -1, which is Activity.RESULT_OK.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (null != data) {
            if (-1 == resultCode) {
                if (onceRequestCode == requestCode) {
                    // The operation type defaults to 2 when absent. Type 2 replaces an edited
                    // item, type 3 deletes one, and other values do nothing.
                    int id = data.getIntExtra("SCHEDULE_OPERATION_TYPE", 2);
                    Bundle bundle = data.getExtras();
                    SDInfo NewSchedukeItem = (SDInfo) bundle.getSerializable("SCHEDULE_CONTENT");
                    if (2 == id) {
                        String name = data.getStringExtra("SCHEDULE_NAME");
                        int size = scheduleItems.size();
                        int pos = size;
                        // The replaced item is found by the first title equal to SCHEDULE_NAME. If
                        // no title matches, pos stays at size and nothing changes.
                        for (int i = 0; i < size; i++) {
                            if (scheduleItems.get(i).getTitle().equals(name)) {
                                pos = i;
                                break;
                            }
                        }
                        if (pos < size) {
                            scheduleItems.set(pos, NewSchedukeItem);
                            scheduleAdapter = new ScheduleAdapter(getActivity(), scheduleItems, headerCount);
                            scheduleList.setAdapter(scheduleAdapter);
                        }
                    }
                    if (3 == id) {
                        int size = scheduleItems.size();
                        for (int i = 0; i < size; i++) {
                            // Deletion removes the first item whose title equals that of the
                            // returned content, then stops.
                            if (scheduleItems.get(i).getTitle().equals(NewSchedukeItem.getTitle())) {
                                scheduleItems.remove(i);
                                // Removing a one-time item shrinks the one-time block, so
                                // headerCount drops by one before the adapter is rebuilt.
                                headerCount--;
                                scheduleAdapter = new ScheduleAdapter(getActivity(), scheduleItems, headerCount);
                                scheduleList.setAdapter(scheduleAdapter);
                                break;
                            }
                        }
                    }
                }
                if (periodRequestCode == requestCode) {
                    int id = data.getIntExtra("SCHEDULE_OPERATION_TYPE", 2);
                    Bundle bundle = data.getExtras();
                    SDInfo NewSchedukeItem = (SDInfo) bundle.getSerializable("SCHEDULE_CONTENT");
                    if (2 == id) {
                        String name = data.getStringExtra("SCHEDULE_NAME");
                        int size = scheduleItems.size();
                        int pos = size;
                        for (int i = 0; i < size; i++) {
                            if (scheduleItems.get(i).getTitle().equals(name)) {
                                pos = i;
                                break;
                            }
                        }
                        if (pos < size) {
                            scheduleItems.set(pos, NewSchedukeItem);
                            scheduleAdapter = new ScheduleAdapter(getActivity(), scheduleItems, headerCount);
                            scheduleList.setAdapter(scheduleAdapter);
                        }
                    }
                    if (3 == id) {
                        int size = scheduleItems.size();
                        for (int i = 0; i < size; i++) {
                            if (scheduleItems.get(i).getTitle().equals(NewSchedukeItem.getTitle())) {
                                // Periodic items lie after the one-time block, so removing one
                                // leaves headerCount as it is.
                                scheduleItems.remove(i);
                                scheduleAdapter = new ScheduleAdapter(getActivity(), scheduleItems, headerCount);
                                scheduleList.setAdapter(scheduleAdapter);
                                break;
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The activity is stored before any other setup, since onResume passes it to
        // fetchSchedules as the query context.
        activity = this.getActivity();
        View rootView = inflater.inflate(R.layout.schedule, container, false);
        setHasOptionsMenu(true);
        // The field is what onResume's callbacks pass to initList. The local variable only serves
        // this method.
        this.rootView = rootView;
        // Binding here fills parent, which initList's add button uses as the popup anchor. It must
        // happen before the first list load in onResume.
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The list is reloaded from the device on every resume, which also refreshes it after
        // returning from an edit screen. On failure an empty list is still built, so the add
        // button works. A reply that comes after the screen has gone is dropped.
        fetchSchedules(activity, new InquirySDCallback() {
            @Override
            public void onInquiryError(int statusCode, Throwable error) {
                if (!isAdded()) {
                    return;
                }
                ToastUtils.showToast(activity, R.string.network_exception);
                applySchedules(null);
                initList(rootView);
            }

            @Override
            public void onInquirySuccess(InquirySDDataResp response) {
                if (!isAdded()) {
                    return;
                }
                // Both branches rebuild the list and its menu. A state other than 1 still yields
                // an empty, usable screen.
                if (1 == response.getState()) {
                    applySchedules(response);
                    // Every successful load rebuilds the adapter, the row click handler, the add
                    // menu popup and the add button listener from the refreshed list.
                    initList(rootView);
                } else {
                    applySchedules(null);
                    initList(rootView);
                }
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }
}
