/*
 * Lets the user pick one of four power modes (0 save, 1 balance, 2 performance, 3 custom) and open
 * each mode's settings screen. Tapping a mode row queries that mode's config from the setting URL.
 * If the reply state is 1, it opens ActivityPowerMode, or ActivityPowerModeCustom for a result.
 * Tapping a mode's check icon posts a switch request; on success updateModeSelection updates
 * modeSelected and the icons together, and the mode becomes this activity's result under
 * POWER_MODE_SET. Custom mode is marked selected only after its editor reports an edit in
 * onActivityResult.
 */
package com.cl.jhws2.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.cl.jhws2.R;
import com.cl.jhws2.base.BaseSwipeBackActivity;
import com.cl.jhws2.entity.GalbsAllData;
import com.cl.jhws2.entity.OnlyMsgIdResp;
import com.cl.jhws2.entity.PowerModeCfg;
import com.cl.jhws2.packet.CodeRequest;
import com.cl.jhws2.packet.CommandCode;
import com.cl.jhws2.packet.IntPayload;
import com.cl.jhws2.packet.ModuleType;
import com.cl.jhws2.packet.RequestHeader;
import com.cl.jhws2.utils.DataMasker;
import com.cl.jhws2.utils.GAlHttp;
import com.cl.jhws2.utils.HttpResponseListener;
import com.cl.jhws2.utils.ProtocolCommands;
import com.cl.jhws2.utils.ToastUtils;
import com.cl.jhws2.view.adapter.SetListAdapter;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.quamevia.commons.device.GsonHelper;
import com.quamevia.commons.http.HttpRequests;

import org.apache.http.Header;
import org.apache.http.entity.ByteArrayEntity;

/**
 * 选择当前所需的电源模式
 */
public class ActivityPowerModeSet extends BaseSwipeBackActivity {
    /**
     * Set to this activity in onCreate; the click listeners and HTTP callbacks use it for intents,
     * resources and toasts.
     */
    Context                   context        = null;
    private RelativeLayout    powerLayout    = null;
    private ImageView         titleIcon      = null;
    private ListView          modeList       = null;
    private SetListAdapter    modeAdapter    = null;
    /**
     * One flag per mode, indexed by mode type; updateModeSelection keeps exactly one true, and the
     * check-icon listeners read it to skip switching to the mode already active.
     */
    Boolean[]                 modeSelected   = { false, false, false, false };
    private int[]             modeNameIds    = { R.string.mode_power_save, R.string.mode_power_balance, R.string.mode_power_performance, R.string.mode_power_custom };
    private RelativeLayout    saveModeLayout = null;
    private RelativeLayout    balanceModeLayout = null;       // 平衡模式
    private RelativeLayout    performanceModeLayout = null;   // 性能模式
    private RelativeLayout    customModeLayout = null;        // 自定义模式
    /**
     * Check icons for the four modes; updateModeSelection gives the active one the selected
     * drawable and the rest unselected.
     */
    private ImageView         saveCheck      = null;
    private ImageView         balanceCheck      = null;       // 平衡模式
    private ImageView         performanceCheck = null;        // 性能模式
    private ImageView         customCheck      = null;        // 自定义模式

    /**
     * 打开相应的设置界面
     * @param type
     *            模式类型, 0 - 省电，1 - 平衡，2 - 性能，3 - 自定义
     */
    private void openModeScreen(int type, PowerModeCfg cfg ) {
        // The three built-in modes share ActivityPowerMode and differ only in POWER_TYPE, and the
        // fetched cfg goes along under PowerModeCfg. Only the custom screen is started for a
        // result, with request code 1, which onActivityResult matches. Any other type opens
        // nothing.
        switch (type) {
            // 打开省电模式设置界面
            case 0:
                final Intent powerModeIntent = new Intent(context, ActivityPowerMode.class);
                powerModeIntent.putExtra("PowerModeCfg", cfg);
                powerModeIntent.putExtra("POWER_TYPE", 0);
                startActivity(powerModeIntent);
                break;
            // 打开平衡模式设置界面
            case 1:
                final Intent balanceModeIntent = new Intent(context, ActivityPowerMode.class);
                balanceModeIntent.putExtra("PowerModeCfg", cfg);
                balanceModeIntent.putExtra("POWER_TYPE", 1);
                startActivity(balanceModeIntent);
                break;
            // 打开性能模式设置界面
            case 2:
                final Intent standardModeIntent = new Intent(context, ActivityPowerMode.class);
                standardModeIntent.putExtra("PowerModeCfg", cfg);
                standardModeIntent.putExtra("POWER_TYPE", 2);
                startActivity(standardModeIntent);
                break;
            // 打开自定义模式设置界面，编辑结果在 onActivityResult 中处理
            case 3:
                final Intent customIntent = new Intent(context, ActivityPowerModeCustom.class);
                customIntent.putExtra("PowerModeCfg", cfg);
                customIntent.putExtra("POWER_TYPE", 3);
                startActivityForResult(customIntent,1);
                break;
            default:
                break;
        }
    }

    /** 查询省电模式配置 */
    final void queryPowerMode(final int type){
        // Builds an inquiry packet carrying the mode type, masks its bytes with DataMasker and
        // posts them as the raw request body; the reply body also goes through DataMasker.maskData
        // before being read as UTF-8 JSON.
        RequestHeader requestHeader = new RequestHeader(context, ModuleType.SETTING, CommandCode.SETTING_POWER_MODE_CFG_INQUIRE );
        IntPayload payload = new IntPayload(type, requestHeader);
        byte[] packet = payload.getBuffer().toByteArray();// 取出数据包
        byte[] maskPacket = DataMasker.maskData(packet);
        ByteArrayEntity entity = new ByteArrayEntity(maskPacket);
        HttpRequests.sendEntity(context, context.getResources().getString(R.string.url_setting_manager), entity, null, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                byte[] responseData = DataMasker.maskData(responseBody);
                String retMsg = "";
                try {
                    retMsg = new String(responseData, "UTF-8");
                    if (!TextUtils.isEmpty(retMsg)) {
                        PowerModeCfg cfg = GsonHelper.fromJson(retMsg, PowerModeCfg.class);
                        // A state of 1 marks a usable config, and only then is the screen opened,
                        // so each entry into a mode screen carries freshly fetched data. Empty
                        // bodies, other states, parse exceptions and HTTP failures all end in the
                        // same toast.
                        if (1 == cfg.getState()) {
                            openModeScreen(type, cfg);
                        } else {
                            ToastUtils.showText(context, "获取数据失败");
                        }
                    } else {
                        ToastUtils.showText(context, "获取数据失败");
                    }
                } catch (Exception e) {
                    ToastUtils.showText(context, "获取数据失败");
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                ToastUtils.showText(context, "获取数据失败");
            }
        });
    }

    /** 切换电源模式 */
    final void switchPowerMode(final int type) {
        // The switch request carries the target type; the command string chosen below is sent with
        // it as the post body.
        CodeRequest codeRequest = new CodeRequest(type, new RequestHeader(context, ModuleType.SETTING, CommandCode.SETTING_POWER_MODE_SWITCH));
        GAlHttp http = new GAlHttp(getString(R.string.url_setting_manager), codeRequest);
        String remotingCommand = "";
        // Custom mode (3) leaves the command empty; types outside 0..3 fall back to the same
        // command as type 0.
        switch (type) {
			case 0:
				remotingCommand = ProtocolCommands.sosCommand();
				break;
			case 1:
				remotingCommand = ProtocolCommands.sosAckCommand();
				break;
			case 2:
				remotingCommand = ProtocolCommands.cancelSosCommand();
				break;
			case 3:
				// 自定义模式不带命令
				break;
			default:
				remotingCommand = ProtocolCommands.sosCommand();
				break;
		}
        http.post(context, remotingCommand, new HttpResponseListener() {
            @Override
            public void onSuccess(String response) {
                String temp;
                try {
                    temp = response;
                    OnlyMsgIdResp resp = GsonHelper.fromJson(temp, OnlyMsgIdResp.class);
                    // Only state 1 counts as success; then both the icons and the activity result
                    // follow the new mode. Any other state or a parse exception shows the failure
                    // toast and leaves the selection unchanged.
                    if (1 == resp.getState()) {
                        if (GalbsAllData.getAppConfig() != null) {
                            // The new mode is stored only when an app config exists; the
                            // selection is updated either way.
                            GalbsAllData.getAppConfig().batPat = type;
                        }
                        updateModeSelection(type);
                        returnModeResult(type);
                    }
                    else{
                        ToastUtils.showText(context, "切换失败");
                    }
                } catch (Exception e) {
                    ToastUtils.showText(context, "切换失败");
                }
            }
            @Override
            public void onFailure(int errorCode, Header[] headers, String operationResult, Throwable error) {
                ToastUtils.showText(context, "切换失败");
            }
        });
    }

    /**
     * type must be 0..3; any other value throws ArrayIndexOutOfBoundsException at the modeSelected
     * write, after all flags have been cleared but before any icon changes.
     */
    final void updateModeSelection(int type) {
        for (int i = 0; i < modeSelected.length; i++) {
            modeSelected[i] = false;
        }
        modeSelected[type] = true;
        // All icons are reset first so exactly one shows selected afterward: type 2, for example,
        // leaves save, balance and custom unselected and performance selected.
        saveCheck.setImageResource(R.drawable.unselected);
        balanceCheck.setImageResource(R.drawable.unselected);
        performanceCheck.setImageResource(R.drawable.unselected);
        customCheck.setImageResource(R.drawable.unselected);
        if (0 == type) {
            saveCheck.setImageResource(R.drawable.selected);
        }
        if (1 == type) {
		    balanceCheck.setImageResource(R.drawable.selected);
		}
        if (2 == type) {
		    performanceCheck.setImageResource(R.drawable.selected);
		}
        if (3 == type) {
            customCheck.setImageResource(R.drawable.selected);
        }
    }

    /**
     * Only records the result and does not finish the activity, so the caller gets the latest mode
     * whenever the user leaves; each call replaces the previous result.
     */
    final void returnModeResult(final int mode) {
        final Intent data = new Intent();
        data.putExtra("POWER_MODE_SET", mode);
        this.setResult(RESULT_OK, data);
    }

    private void initViews() {
        // 省电模式入口
        saveModeLayout = (RelativeLayout) findViewById(R.id.RL_SaveMode);
        saveModeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                queryPowerMode(0);
            }
        });
        // 平衡模式入口
        balanceModeLayout= (RelativeLayout) findViewById(R.id.RL_banalnceMode);
        balanceModeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                queryPowerMode(1);
            }
        });
        // 性能模式入口
        performanceModeLayout= (RelativeLayout) findViewById(R.id.RL_performanceMode);
        performanceModeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                queryPowerMode(2);
            }
        });
        //自定义模式入口
        customModeLayout = (RelativeLayout) findViewById(R.id.RL_customMode);
        customModeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                queryPowerMode(3);
            }
        });
        // 省电模式选择控制钮[设置按钮]
        saveCheck = (ImageView) findViewById(R.id.save_enter);
        saveCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Skips the switch request when this mode is already the active one.
                if (!modeSelected[0]) {
                    switchPowerMode(0);
                }
            }
        });
        //平衡模式选择控制钮（设置按钮）
        balanceCheck= (ImageView) findViewById(R.id.banalnce_enter);
        balanceCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!modeSelected[1]) {
                    switchPowerMode(1);
                }
            }
        });
        //性能模式选择控制钮（设置按钮）
        performanceCheck= (ImageView) findViewById(R.id.performance_enter);
        performanceCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!modeSelected[2]) {
                    switchPowerMode(2);
                }
            }
        });
        // 自定义模式选择控制钮（设置按钮）
        customCheck = (ImageView) findViewById(R.id.custom_enter);
        customCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the other check icons, this one does not switch directly; it fetches the
                // custom config and opens the editor, and custom is selected only once
                // onActivityResult sees an edit.
                queryPowerMode(3);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 1 is the custom editor started in openModeScreen; resultCode is not
		// checked, only the POWER_MODE_CUSTOM_EDIT extra.
		switch (requestCode) {
		case 1:
			// Returning from the custom screen with no result intent (for example via back) reads
			// as 0.
			int result = data == null ? 0 : data.getIntExtra("POWER_MODE_CUSTOM_EDIT", 0);
			// A value of 1 means the editor saved changes; custom is then selected locally and
			// returned to the caller, with no switch request from this screen.
			if(1==result){
				updateModeSelection(3);
				returnModeResult(3);
			}
			break;
		}
	}
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.activity_power_mode_set);
        for (int i = 0; i < modeSelected.length; i++) {
            modeSelected[i] = false;
        }

        // 省电模式当前选择值获取
        final Intent intent = getIntent();
        // The caller passes the current mode under POWER_MODE_SET, defaulting to 0; a value
        // outside 0..3 throws at the array write below. It is set as the result at once, so
        // leaving without a change hands the same mode back.
        final int powerModeSet = intent.getIntExtra("POWER_MODE_SET", 0);
        modeSelected[powerModeSet] = true;
        // initViews must run before updateModeSelection, which uses the check icons it looks up.
        initViews();
        updateModeSelection(powerModeSet);
        returnModeResult(powerModeSet);
    }
    @Override
    protected void onStart() {
        super.onStart();
    }
}
