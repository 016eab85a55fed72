/*
 * Shows and changes a device's blood-pressure monitoring settings: an on/off switch and a
 * collection period of 5, 10 or 15. onCreate reads an InquiryBloodCfgRes from the "Blood_set"
 * extra. initViews wires the three period icons, lets initSwitch derive switchState and interval
 * from that config, then marks the matching icon with selectInterval. Every tap goes through
 * submitBloodSetting, which posts a request and changes the local switch or marked period only
 * when the reply reports state 1. switchState, interval and selectedFlags are shared by the click
 * handlers and the response callback.
 */
package com.cl.jhws2.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.cl.jhws2.R;
import com.cl.jhws2.base.BaseSwipeBackActivity;
import com.cl.jhws2.entity.GalbsAllData;
import com.cl.jhws2.entity.InquiryBloodCfgRes;
import com.cl.jhws2.entity.SwitchBloodResp;
import com.cl.jhws2.packet.CommandCode;
import com.cl.jhws2.packet.ConfigPacket2;
import com.cl.jhws2.packet.ModuleType;
import com.cl.jhws2.packet.RequestHeader;
import com.cl.jhws2.utils.AppPreferences;
import com.cl.jhws2.utils.GAlHttp;
import com.cl.jhws2.utils.HttpResponseListener;
import com.cl.jhws2.utils.ProtocolCommands;
import com.cl.jhws2.utils.ToastUtils;
import com.quamevia.commons.device.GsonHelper;

import org.apache.http.Header;

public class ActivityBloodSet extends BaseSwipeBackActivity
{
    /**
     * Set in onCreate and used for the request header, the post call and every toast.
     */
    Context context6 = null;
    private RelativeLayout layoutOne = null;
    private RelativeLayout layoutTwo = null;
    private RelativeLayout layoutThree = null;
    private ImageView option5Icon = null;
    private ImageView option10Icon = null;
    private ImageView option15Icon = null;
    /**
     * One flag per period option, in the order 5, 10, 15. After selectInterval exactly one is
     * true, and the icon handlers use it to skip resubmitting the option already marked.
     */
    Boolean[] selectedFlags = {false, false, false};
    private InquiryBloodCfgRes bloodConfig = null;
    /**
     * 1 means monitoring is on; initSwitch and toggleSwitch treat any other value as off.
     */
    int switchState = 0;
    /**
     * Period in effect; it is sent with every switch request too, so turning monitoring on or off
     * carries the current period.
     */
    int interval = 0;

    /**
     * 提交血压监测设置: requestType = 1 开启监测, requestType = 2 关闭监测,
     * requestType = 3 修改采集周期
     *
     * @param requestType 请求类型
     * @param collectionTime 采集周期
     */
    private void submitBloodSetting(final int requestType,
            final int collectionTime)
    {
        // Settings are sent only when the guide flag is enabled; otherwise a hint toast is shown
        // and nothing is posted.
        if (!AppPreferences.getInstance().isGuideEnabled()) {
            ToastUtils.showToast(context6, R.string.not_main_guaridan_hint);
            return;
        }
        RequestHeader header = new RequestHeader(context6, ModuleType.HEALTH,
                CommandCode.HEALTH_BLOOD_MOINITOR_SWITCH);
        final ConfigPacket2 configPacket = new ConfigPacket2(requestType,
                collectionTime, header);

        GAlHttp httpObject = new GAlHttp(getString(R.string.url_health_manager),
                configPacket);

        // The command string depends on requestType, and any type other than 1, 2 or 3 posts an
        // empty string. Types 1 and 3 pass the same four numbers plus the period as text, so
        // collectionTime 10 gives "10".
        String command = "";
        if (3 == requestType) {
            command = ProtocolCommands.historyPosAck(90, 140, 60, 90,
                    String.valueOf(collectionTime));
        }
        else if (2 == requestType) {
            command = ProtocolCommands.trackStartCommand();
        }
        else if (1 == requestType) {
            command = ProtocolCommands.replyHistoryPos(90, 140, 60, 90,
                    String.valueOf(collectionTime));
        }
        httpObject.post(context6, command, new HttpResponseListener()
        {
            @Override
            public void onFailure(int statusCode, Header[] headers,
                    String content, Throwable error)
            {
                // A network failure leaves switchState, interval and the icons unchanged.
                ToastUtils.showText(context6, "切换失败");
            }

            @Override
            public void onSuccess(String content)
            {
                try {
                    SwitchBloodResp resp = GsonHelper.fromJson(content,
                            SwitchBloodResp.class);
                    // Only state 1 counts as accepted. Types 1 and 2 both call toggleSwitch, which
                    // flips whatever switchState holds at the time the reply arrives.
                    if (1 == resp.getState()) {
                        if (requestType == 1 || requestType == 2) {
                            toggleSwitch();
                        }
                        else if (requestType == 3) {
                            // The new period is stored only once the server accepts it, so this
                            // marks the option the user picked. On failure interval and the
                            // marked option both keep the old value.
                            interval = collectionTime;
                            selectInterval(interval);
                        }
                    }
                    else {
                        ToastUtils.showText(context6, "切换失败");
                    }
                }
                catch (Exception e) {
                    // Reached when reading the reply throws, for example a parse error or a null
                    // result from fromJson; nothing local changes.
                    ToastUtils.showText(context6, "切换失败");
                }

            }
        });

    }

    /**
     * Clears all three flags and icons, then marks one. Any value other than 5, 10 or 15 marks the
     * 5 option, but the interval field keeps the unmatched value. For example, interval 30 shows 5
     * as selected while 30 is still sent with switch requests.
     */
    final void selectInterval(int value)
    {
        for (int i = 0; i < selectedFlags.length; i++) {
            selectedFlags[i] = false;
        }
        option15Icon.setImageResource(R.drawable.unselected);
        option10Icon.setImageResource(R.drawable.unselected);
        option5Icon.setImageResource(R.drawable.unselected);
        if (5 == value) {
            option5Icon.setImageResource(R.drawable.selected);
            selectedFlags[0] = true;
        }
        else if (10 == value) {
            option10Icon.setImageResource(R.drawable.selected);
            selectedFlags[1] = true;
        }
        else if (15 == value) {
            option15Icon.setImageResource(R.drawable.selected);
            selectedFlags[2] = true;
        }
        else {
            option5Icon.setImageResource(R.drawable.selected);
            selectedFlags[0] = true;
        }
    }

    /**
     * Needs bloodConfig read and operationView available. It sets switchState and interval from
     * the config, paints the switch and installs its click handler.
     */
    private void initSwitch()
    {
        switchState = bloodConfig.getSwitch();
        // 间隔为0时使用本地配置值,仍为0则默认5
        interval = bloodConfig.getInterval();
        if (bloodConfig.getInterval() == 0) {
            interval = GalbsAllData.getAppConfig().bloodp_Interval;
            if (interval == 0) {
                interval = 5;
            }
        }
        else {
            interval = bloodConfig.getInterval();
        }

        if (1 == switchState) {
            operationView.setBackgroundResource(R.drawable.switch_on);
        }
        else {
            operationView.setBackgroundResource(R.drawable.switch_off);
        }
        // The handler reads switchState and interval at tap time, not when it is installed, so
        // later toggles and period changes are used. When on it sends type 2 (off), otherwise type
        // 1 (on).
        operationView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View arg0)
            {
                if (1 == switchState) {
                    submitBloodSetting(2, interval);
                }
                else {
                    submitBloodSetting(1, interval);
                }
            }
        });
    }

    /**
     * Called only from a successful type 1 or 2 reply; the background and switchState change
     * together so they stay in step.
     */
    final void toggleSwitch()
    {
        if (1 == switchState) {
            operationView.setBackgroundResource(R.drawable.switch_off);
            switchState = 0;
        }
        else {
            operationView.setBackgroundResource(R.drawable.switch_on);
            switchState = 1;
        }
    }

    private void initViews()
    {
        option5Icon = (ImageView) findViewById(R.id.selected1);
        option5Icon.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View arg0)
            {
                // Tapping the option that is already marked sends nothing.
                if (!selectedFlags[0]) {
                    submitBloodSetting(3, 5);
                }
            }
        });
        option10Icon = (ImageView) findViewById(R.id.selected2);
        option10Icon.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View arg0)
            {
                if (!selectedFlags[1]) {
                    submitBloodSetting(3, 10);
                }
            }
        });

        option15Icon = (ImageView) findViewById(R.id.selected3);
        option15Icon.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View arg0)
            {
                if (!selectedFlags[2]) {
                    submitBloodSetting(3, 15);
                }
            }
        });

        // initSwitch must run first because selectInterval reads the interval it sets.
        initSwitch();
        selectInterval(interval);
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        context6 = ActivityBloodSet.this;
        setContentView(R.layout.activity_blood_set);
        actionBar.setTitle(R.string.set_blood);

        Intent intent = getIntent();
        if (intent != null) {
            bloodConfig = (InquiryBloodCfgRes) intent
                    .getSerializableExtra("Blood_set");
        }
        // initViews reads bloodConfig, so the intent has to be read before it.
        initViews();
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
    }

    @Override
    public void onResume()
    {
        super.onResume();
    }

    @Override
    protected void onStart()
    {
        super.onStart();
    }
}
