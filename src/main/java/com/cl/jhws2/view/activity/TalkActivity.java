/*
 * Chat screen for one phone number: it shows the stored conversation, sends typed text or
 * hold-to-record voice clips to the server, and updates each message's state as replies come in.
 * sendMsg and sendVoiceMsg set currentMsg and post a masked MessagePacket whose reply goes to
 * sendCallback (TalkActivity$2); a voice clip is first recorded in onTouchEvent and its length
 * checked in TalkActivity$4. sendMsg raises the sending flag, onClick refuses the send button
 * while it is set, and onFinish in TalkActivity$2 and TalkActivity$3 clears it. The response
 * handlers redraw through refreshList, which posts to the static messageHandler.
 */
package com.cl.jhws2.view.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.cl.jhws2.R;
import com.cl.jhws2.base.BaseSwipeBackActivity;
import com.cl.jhws2.dao.MsgBean;
import com.cl.jhws2.dao.MsgBean.MsgState;
import com.cl.jhws2.dao.MsgBean.RcvMsgType;
import com.cl.jhws2.dao.PupilInfo;
import com.cl.jhws2.dao.impl.MsgDaoImpl;
import com.cl.jhws2.dao.impl.PupilInfoDaoImpl;
import com.cl.jhws2.packet.CommandCode;
import com.cl.jhws2.packet.MessagePacket;
import com.cl.jhws2.packet.ModuleType;
import com.cl.jhws2.packet.RequestHeader;
import com.cl.jhws2.receive.VoiceDownloader;
import com.cl.jhws2.utils.AppPreferences;
import com.cl.jhws2.utils.DataMasker;
import com.cl.jhws2.utils.RecordVolumeMeter;
import com.cl.jhws2.view.adapter.MessageAdapter;
import com.quamevia.commons.device.StorageHelper;
import com.quamevia.commons.device.TelephonyInfo;
import com.quamevia.commons.device.SimState;
import com.quamevia.commons.http.HttpRequests;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.entity.ByteArrayEntity;

/**
 * 短信界面
 */
@SuppressLint("HandlerLeak")
public class TalkActivity extends BaseSwipeBackActivity implements OnClickListener,
        TextWatcher, OnFocusChangeListener {

    MsgDaoImpl msgDao;
    private PupilInfoDaoImpl pupilDao;
    ListView msgListView;
    private String inputText;
    private ImageView sendView;
    private EditText chatEdit;
    private String voiceDir;
    // 录音相关字段
    View popupView;
    private LinearLayout deleteLayout;
    LinearLayout recordingHintLayout;
    LinearLayout tooShortHintLayout;
    TextView voiceWarnText;
    private LinearLayout recordingLayout;
    private ImageView voiceRecordButton;
    /**
     * amrPath, pcmPath and spxPath share one base name, voiceDir plus the press time in
     * milliseconds, reset on each accepted ACTION_DOWN, so each recording gets its own three
     * files.
     */
    String amrPath;
    String pcmPath;
    String spxPath;
    private View voiceLayout;
    private RecordVolumeMeter voiceRecorder;
    private VoiceDownloader receiver;
    public String nickName;
    private boolean voiceMode = true;
    long recordStartTime;
    long recordEndTime;
    int voiceDuration;
    /**
     * The message the current send concerns; it must keep pointing at that message until
     * sendCallback finishes, since TalkActivity$2 updates and saves whatever it holds then.
     */
    MsgBean currentMsg;
    List<MsgBean> msgList = null;
    MessageAdapter adapter;
    /**
     * Static so that TalkActivity$4$2 can post code 4 without an activity reference; each initData
     * call replaces it with a handler for the new screen.
     */
    public static Handler messageHandler;
    com.loopj.android.http.ResponseHandlerInterface sendCallback;
    int recordState = 1;// 当前录制的状态 1未开始录制(默认) 2开始录制
    /**
     * Static, so one value serves every instance; initData overwrites it and message code 5 can
     * replace it.
     */
    public static String targetPhone = "";
    InputMethodManager inputMethodManager;
    /**
     * Built on the main thread during construction, so runnables posted to it, such as the delayed
     * hint reset, run where views may be changed.
     */
    Handler handler = new Handler();
    
    /**
     * 发送数字文本处理
     * @param msgBean
     */
    private void sendMsg(final MsgBean msgBean, boolean isReSend) {
        currentMsg = msgBean;
        sending=true;
        // A resend reuses the bean already shown and stored, so only a first send adds it to the
        // adapter and database.
        if (!isReSend) {
            adapter.addMessage(msgBean);
            msgDao.addMsg(msgBean);
        }
        msgBean.setState(MsgState.SENDING);
        // Redrawing here shows the SENDING state before the request goes out.
        refreshList();

        RequestHeader header = new RequestHeader(TalkActivity.this, ModuleType.LOCATION, CommandCode.VOICE_TALK);
        // Text packets pass 2 and 0 here, where voice packets pass 1 and the voice length.
        MessagePacket packet = new MessagePacket(2, 0, targetPhone, msgBean.getText(),header);
        byte[] context = DataMasker.maskData(packet.getBuffer().toByteArray());
        ByteArrayEntity arrayEntity = new ByteArrayEntity(context);
        HttpRequests.sendEntity(null,
                getString(R.string.url_position), arrayEntity, null, sendCallback);
    }
    
    /**
     * Sends the file as multipart part "amr" named sn plus .amr, e.g. sn "42" gives 42.amr;
     * TalkActivity$2 calls it once the server accepts a voice packet.
     */
    void uploadVoice(String url, String sn, File file) {
        com.loopj.android.http.RequestParams params = new com.loopj.android.http.RequestParams();
        try {
            params.put("amr", file, null, sn + ".amr");
        } catch (FileNotFoundException e) {
        }
        // Each upload reports to the voice message it carries, whatever is sent meanwhile.
        HttpRequests.sendMultipart(url, params, new TalkActivity$3(this, currentMsg));
    }

    /**
     * 发送语音文件
     * @param msgBean
     */
    final void sendVoiceMsg(final MsgBean msgBean) {
        // Unlike sendMsg, this neither adds the bean, raises the sending flag nor sets SENDING;
        // message code 4 adds the new bean before calling it.
        currentMsg = msgBean;
        refreshList();
        RequestHeader header = new RequestHeader(TalkActivity.this, ModuleType.LOCATION, CommandCode.VOICE_TALK);
        MessagePacket packet = new MessagePacket(1, msgBean.getVoiceTime(), targetPhone, msgBean.getText(),header);
        byte[] context = DataMasker.maskData(packet.getBuffer().toByteArray());
        ByteArrayEntity arrayEntity = new ByteArrayEntity(context);
        HttpRequests.sendEntity(null,
                getString(R.string.url_position), arrayEntity, null, sendCallback);
    }

    private void initData() {
        // getDir creates the private voice_send directory if needed; the trailing slash lets file
        // names be appended directly.
        voiceDir = getDir("voice_send", Context.MODE_PRIVATE).getAbsolutePath() + "/";
        msgDao = MsgDaoImpl.getInstance();
        pupilDao = PupilInfoDaoImpl.getInstance();
        PupilInfo info = pupilDao.getCurrPupil();
        // The intent extra wins; the current pupil's phone is the fallback when the extra is
        // missing or empty.
        targetPhone = getIntent().getStringExtra(AppPreferences.SEND_SMS_KEY);
        if (TextUtils.isEmpty(targetPhone)) {
            targetPhone = info.getPhone();
        }
        // nickName stays null if no pupil has this number, and initViews then titles the screen
        // with the number itself.
        info = pupilDao.findPupilByPhoneNum(targetPhone);
        if (info != null) {
            nickName = info.getNickName();
        }
        msgDao.readMsgsByPhone(targetPhone);
        // The list grows as messages are sent and arrive; greenDAO answers an empty query with an
        // immutable list.
        msgList = new ArrayList<MsgBean>(msgDao.findMsgByPhone(targetPhone));
        adapter = new MessageAdapter(this, msgList);
        messageHandler = new TalkActivity$1(this);
        sendCallback = new TalkActivity$2(this);
        receiver=VoiceDownloader.getInstance(this);
        receiver.loadUnloadedByPhone(targetPhone);
    }

    /**
     * 短信模式初始化view
     */
    private void initViews() {
        if (TextUtils.isEmpty(nickName)) {
            setTitleText(targetPhone);
        } else {
            setTitleText(nickName);
        }
        setSwipeEnabled(false);
        msgListView = (ListView) findViewById(R.id.mb_list);
        msgListView.setAdapter(adapter);
        msgListView.setDivider(null);
        msgListView.setSelection(msgList.size());
        inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        voiceLayout = findViewById(R.id.msg_layout_voice);
        voiceRecordButton = (ImageView) findViewById(R.id.chat_voice_rc_btn);
        chatEdit = (EditText) findViewById(R.id.msg_chat_edit);
        chatEdit.addTextChangedListener(this);
        chatEdit.setOnClickListener(this);
        chatEdit.setOnFocusChangeListener(this);
        sendView = (ImageView) findViewById(R.id.msg_send_view);
        // The button starts with the voice icon because the edit box starts empty and voiceMode
        // starts true, matching what afterTextChanged sets for length 0.
        sendView.setImageResource(R.drawable.opt_voice_style); 
        DisplayMetrics metric = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metric);
        sendView.setOnClickListener(this);
        voiceRecorder = new RecordVolumeMeter(new Handler(), voiceRecordButton);
        initVoiceViews();
    }

    /**
     * 发送短信消息
     */
    private void sendTextMsg() {
        inputText = chatEdit.getText().toString();
        // Only the exact empty string is refused; text of spaces alone is sent.
        if ("".equals(inputText)) {
            Toast.makeText(TalkActivity.this, "内容不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        // The bean starts UN_SEND; sendMsg moves it to SENDING before posting.
        currentMsg = new MsgBean(
                RcvMsgType.SEND_TEXT, 
                MsgState.UN_SEND, 
                targetPhone, 
                inputText, 
                voiceDuration, 
                null, 
                null, 
                true);
        sendMsg(currentMsg,false);
        // Clearing after sendMsg fires afterTextChanged with length 0, which puts the button back
        // into voice mode.
        chatEdit.setText("");
    }
    
    /**
     * 刷新列表
     */
    final void refreshList() {
        // Posts code 3 instead of redrawing directly, so the redraw runs on messageHandler's
        // looper whichever thread calls this; code 3 ignores obj.
        Message message = Message.obtain();
        message.what = 3;
        message.obj = currentMsg;
        messageHandler.sendMessage(message);
    }

    /**
     * 显示对讲模式
     */
    private void showVoiceMode() {
        voiceLayout.setVisibility(View.VISIBLE);
        sendView.setImageResource(R.drawable.opt_voice_style);
        // 隐藏键盘 (the edit box's window: since Android 9 no view has the focus until one is touched)
        inputMethodManager.hideSoftInputFromWindow(chatEdit.getWindowToken(),
                InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * 删除消息
     * 
     * @param msg
     */
    public void deleteMsg(MsgBean msg) {
        // The database row goes first, then the voice file for either voice type, then the
        // in-memory row, which msgList.remove finds through MsgBean.equals.
        msgDao.delMsg(msg);
        MsgBean.RcvMsgType type = msg.getMsgBeanType();
        if (type == RcvMsgType.RECV_VOICE || type == RcvMsgType.SEND_VOICE) {
            File file = new File(msg.getVoicePath());
            if (file.exists()) {
                file.delete();
            }
        }
        msgList.remove(msg);
        adapter.notifyDataSetChanged();
    }
    
    @Override
    public void afterTextChanged(Editable edit) {
        int length=edit.length();
        // The button's mode follows the text: empty means voice mode, any text means send mode,
        // and onClick picks showVoiceMode or sendTextMsg by voiceMode.
        if (length == 0) {
            sendView.setImageResource(R.drawable.opt_voice_style);
            voiceMode = true;
        } else if (length > 0) {
            sendView.setImageResource(R.drawable.btn_send_style);
            inputText = edit.toString();
            voiceMode = false;
            sendView.setEnabled(true);
            // Text over 100 characters is cut to the first 100 with the caret kept but clamped to
            // the new end: pasting up to 103 characters with the caret at 103 leaves 100
            // characters and the caret at 100.
            if (length > 100) {
                sendView.setEnabled(false);
                int selectionStart = Selection.getSelectionEnd(edit);
                // setText runs afterTextChanged again with length 100, which enables the button
                // again after the line above disabled it.
                chatEdit.setText(edit.toString().substring(0, 100));
                Editable newEdt = chatEdit.getText();
                Selection
                        .setSelection(newEdt, selectionStart > newEdt.length() ? newEdt.length() : selectionStart);
            }
        }
    }

    public void resendMsg(MsgBean msg) {
        RcvMsgType type = msg.getMsgBeanType();
        // Received message types match no case and are left alone.
        switch (type) {

            case SEND_TEXT:
                sendMsg(msg,true);
                break;
            case SEND_VOICE:
                sendVoiceMsg(msg);
                break;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    public void initVoiceViews() {
        // These views exist only after setContentView; onTouchEvent, TalkActivity$4 and
        // TalkActivity$4$1 show and hide them during recording.
        recordingHintLayout = (LinearLayout) findViewById(R.id.voice_rcd_hint_rcding);
        recordingLayout = (LinearLayout) findViewById(R.id.voice_rcding);
        tooShortHintLayout = (LinearLayout) findViewById(R.id.voice_rcd_hint_tooshort);
        popupView = findViewById(R.id.rcChat_popup);
        deleteLayout = (LinearLayout) findViewById(R.id.del_re);
        voiceWarnText = (TextView) findViewById(R.id.voice_warn_text);
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.msg_chat_edit:
                voiceLayout.setVisibility(View.GONE);
                break;
            case R.id.msg_send_view:
                // Both checks come before the mode check, so without a ready SIM or during a text
                // send even opening the voice panel is refused.
                if (TelephonyInfo.getSimState2(TalkActivity.this)!=SimState.SIM_STATE_READY) {
                    Toast.makeText(TalkActivity.this, "请插入有效sim卡！", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (sending) {
                    Toast.makeText(TalkActivity.this, "您的信息正在拼命发送中，请稍后再试", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (voiceMode) {
                    showVoiceMode();
                } else {
                    sendTextMsg();
                }
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Layout, then data, then views: initViews needs the adapter, msgList and nickName from
        // initData, and findViewById needs the layout.
        setContentView(R.layout.talk);
        initData();
        initViews();
    }

    @Override
    public void onFocusChange(View view, boolean b) {
        if (b) {
            voiceLayout.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onStop() {
        if (adapter != null) {
            adapter.stopVoice();
        }
        super.onStop();
    }

    boolean sending=false;
    
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int[] location = new int[2];
        voiceRecordButton.getLocationInWindow(location); // 获取录音按钮在窗口中的位置（左上角顶点）
        int btn_rc_Y = location[1];
        int btn_rc_X = location[0];
        // 获取录音中删除键在窗口中的位置
        int[] del_location = new int[2];
        deleteLayout.getLocationInWindow(del_location);
        int del_Y = del_location[1];
        int del_x = del_location[0];

        int event_x = (int) event.getX();
        int event_y = (int) event.getY();

        // The cancel area is tested with recordingHintLayout's measured size placed at
        // deleteLayout's position, not with deleteLayout's own size.
        int h = voiceRecordButton.getHeight();
        int w = voiceRecordButton.getWidth();
        int tipH = recordingHintLayout.getMeasuredHeight();
        int tipW = recordingHintLayout.getMeasuredWidth();

        // A press starts recording only while idle and inside the record button, and is ignored
        // within 1000 ms of the last finished recording's release: a press 800 ms after it returns
        // at once.
        if (event.getAction() == MotionEvent.ACTION_DOWN && recordState == 1) {
            recordStartTime = System.currentTimeMillis();
            if (recordEndTime > 0 && recordStartTime - recordEndTime < 1000) {
                return false;
            }
            if ((event_y > btn_rc_Y && event_y < (btn_rc_Y + h) && event_x > btn_rc_X && event_x < (btn_rc_X + w))) {
            	if (TextUtils.isEmpty(TelephonyInfo.getImsi(TalkActivity.this))) {
            		 Toast.makeText(TalkActivity.this, "请插入有效sim卡！", Toast.LENGTH_SHORT).show();
            		 return false;
            	}
                voiceRecordButton.setBackgroundResource(R.drawable.bg_recording);
                voiceRecordButton.setImageResource(R.drawable.volume5);
                popupView.setVisibility(View.VISIBLE);
                recordingHintLayout.setVisibility(View.VISIBLE);
                recordingLayout.setVisibility(View.VISIBLE);
                tooShortHintLayout.setVisibility(View.GONE);
                deleteLayout.setVisibility(View.GONE);
                amrPath=voiceDir+recordStartTime+".amr";
                pcmPath=voiceDir+recordStartTime+".pcm";
                spxPath=voiceDir+recordStartTime+".spx";
                // Sound is recorded to the .spx path; TalkActivity$4 later reads the .pcm and .amr
                // paths, and TalkActivity$4$2 deletes the .spx file.
                voiceRecorder.start2(spxPath);
                recordState = 2;
            }
        } else if (event.getAction() == MotionEvent.ACTION_UP && recordState == 2) {// 松开手势时执行录制完成
            voiceRecordButton.setBackgroundResource(R.drawable.bg_pre_record);
            voiceRecordButton.setImageResource(R.drawable.volume5);
            // 如果在抬起前，手移动到删除区域，就会取消录音
            if (event_y < (del_Y + tipH) && event_y > del_Y && event_x > del_x && event_x < (del_x + tipW)) {
                popupView.setVisibility(View.INVISIBLE);
                deleteLayout.setVisibility(View.GONE);
                voiceRecorder.stop();
                // Cancelling goes back to idle at once; a finished recording goes back later, in
                // TalkActivity$4 or TalkActivity$4$2.
                recordState = 1;
                StorageHelper.deleteRecursively(amrPath);
            } else {
                // 正常录制结束
                recordEndTime = System.currentTimeMillis();
                try {
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                recordingHintLayout.setVisibility(View.GONE);
                voiceRecorder.stopWithCallback(new TalkActivity$4(this));
            }
        } else if (recordState == 2 && event_y < (del_Y + tipH) && event_y > del_Y && event_x > del_x && event_x < (del_x + tipW)) {
            // 隐藏掉正在录制的布局
            recordingLayout.setVisibility(View.GONE);
            // 显示放开取消发送的布局
            deleteLayout.setVisibility(View.VISIBLE);
        } else {
            // Every other event, including moves outside the cancel area and moves or releases
            // while idle, shows the recording layout and hides the cancel one.
            recordingLayout.setVisibility(View.VISIBLE);
            deleteLayout.setVisibility(View.GONE);
            deleteLayout.setBackgroundResource(R.drawable.voice_rcd_hint_bg);
        }
        // Every path returns false, reporting the touch as not consumed.
        return false;
    }
}
