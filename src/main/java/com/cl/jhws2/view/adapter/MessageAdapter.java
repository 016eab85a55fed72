/*
 * Binds a list of MsgBean chat messages to rows for TalkActivity, choosing a layout and a holder
 * class from each message's type code and reusing holders found in recycled views' tags. Tapping a
 * voice bubble starts MediaPlayer playback together with a three-frame icon animation driven by a
 * Handler. Tapping a location bubble opens ShareLocationActivity, and a long press opens a
 * copy/delete/resend menu chosen from the message's type and send state. lastVoiceView,
 * lastVoiceMsg, voiceAnimTask, voiceFrame and voiceElapsed persist between taps, so a new tap can
 * reset the previous bubble and stop its playback.
 */
package com.cl.jhws2.view.adapter;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cl.jhws2.R;
import com.cl.jhws2.dao.MsgBean;
import com.cl.jhws2.dao.MsgBean.MsgState;
import com.cl.jhws2.dao.MsgBean.RcvMsgType;
import com.cl.jhws2.dao.PupilInfo;
import com.cl.jhws2.dao.impl.PupilInfoDaoImpl;
import com.cl.jhws2.utils.DialogUtils;
import com.cl.jhws2.utils.ItemClickCallback;
import com.cl.jhws2.view.RoundedImageView;
import com.cl.jhws2.view.activity.ShareLocationActivity;
import com.cl.jhws2.view.activity.TalkActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;

public class MessageAdapter extends BaseAdapter implements
        OnCompletionListener, OnClickListener, OnLongClickListener {
    /**
     * Host screen: it is the Context for dialogs, toasts, resources and intents, and it receives
     * deleteMsg and resendMsg.
     */
    TalkActivity activity = null;
    /**
     * The caller's list, held by reference and not copied. addMessage appends to it without
     * notifying observers.
     */
    private List<MsgBean> messages = null;
    private ImageLoader imageLoader = ImageLoader.getInstance();
    private PupilInfoDaoImpl pupilDao = PupilInfoDaoImpl
            .getInstance();
    private LayoutInflater inflater;
    /**
     * The player for the clip currently playing. playVoice creates a new one each time, and
     * stopVoice releases it and sets the field to null.
     */
    private MediaPlayer mediaPlayer;
    /**
     * Sender avatar URL, assigned in getView from the PupilInfo found for a received message.
     */
    private String avatarUrl = null;
    private String myAvatarUrl = null;
    private DisplayImageOptions imageOptions;
    /**
     * The bubble text view and the message started by the latest voice tap. The next tap uses them
     * to put that bubble back to its still icon and to clear its playing flag.
     */
    private TextView lastVoiceView;
    private MsgBean lastVoiceMsg;
    /**
     * Index 0–2 into leftVoiceIcons or rightVoiceIcons for the next animation frame; it wraps to 0
     * once it passes 2.
     */
    int voiceFrame;

    /**
     * Cancels the pending animation step, then releases the player. The null check makes repeated
     * calls do nothing, and any exception thrown by release is only logged.
     */
    public void stopVoice() {
        handler.removeCallbacks(voiceAnimTask);
        try {
            if (mediaPlayer != null) {
                mediaPlayer.release();
                mediaPlayer = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public MessageAdapter(TalkActivity context, List<MsgBean> messages) {
        this.activity = context;
        this.inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.messages = messages;

        // Shows default_icon while an image loads and when the URI is empty, downsamples by powers
        // of two (IN_SAMPLE_INT), and caches images both in memory and on disk.
        imageOptions = new DisplayImageOptions.Builder()
                .imageScaleType(com.nostra13.universalimageloader.core.assist.ImageScaleType.IN_SAMPLE_INT).showImageOnLoading(R.drawable.default_icon)
                .showImageForEmptyUri(R.drawable.default_icon).cacheInMemory(true)
                .cacheOnDisk(true).build();
    }

    /** 复制文本 **/

    @SuppressWarnings("deprecation")
    @SuppressLint({"NewApi", "ServiceCast"})
    final void copyText(Context context, String text) {
        // API 11 and above use the content ClipboardManager with a plain-text ClipData. Older
        // versions call setText on the legacy android.text.ClipboardManager. Both methods are
        // looked up by reflection, and every failure is only logged, so a failed copy shows
        // nothing to the user.
        if (android.os.Build.VERSION.SDK_INT >= 11) {
            try {
                Class<?> clsClipboardManager = ClipboardManager.class;
                Method method = clsClipboardManager.getDeclaredMethod(
                        "setPrimaryClip",
                        new Class[]{ClipData.class});
                try {
                    method.invoke(context.getSystemService(
                            context.CLIPBOARD_SERVICE), ClipData
                            .newPlainText(null, text));
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (InvocationTargetException e) {
                    e.printStackTrace();
                }
            } catch (NoSuchMethodException e) {
                e.printStackTrace();

            }
        } else {
            try {
                Class<?> clsClipboardManager = android.text.ClipboardManager.class;
                Method method = clsClipboardManager.getDeclaredMethod(
                        "setText",
                        new Class[]{CharSequence.class});
                try {
                    method.invoke(context.getSystemService(
                            context.CLIPBOARD_SERVICE), text);
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (InvocationTargetException e) {
                    e.printStackTrace();
                }
            } catch (NoSuchMethodException e) {
                e.printStackTrace();

            }
        }
    }

    /**
     * Menu labels for showMessageMenu. onItemSelected matches them by exact string, so any change
     * to a label must be made here and there together.
     */
    private String[] textFailMenu = new String[]{"复制文本内容", "删除", "重发"};
    private String[] receivedTextMenu = new String[]{"复制文本内容", "删除"};
    private String[] sendVoiceMenu = new String[]{"删除", "重发"};
    private String[] deleteOnlyMenu = new String[]{"删除"};

    /** 显示消息菜单 **/
    private void showMessageMenu(final MsgBean bean) {
        final RcvMsgType msgBeanType = bean.getMsgBeanType();
        final MsgState state = bean.getState();
        String[] menus = null;
        // A message that is SUCCESS or SENDING offers copy and delete if it is text in either
        // direction; any other type offers delete only.
        if (state == MsgState.SUCCESS || state == MsgState.SENDING) {
            if (msgBeanType == RcvMsgType.RECV_TEXT
                    || msgBeanType == RcvMsgType.SEND_TEXT)
                menus = receivedTextMenu;
            else
                menus = deleteOnlyMenu;
        } else {
            // In every other state, such as FAILURE or UN_SEND, a sent text message gets copy,
            // delete and resend, and a sent voice message gets delete and resend.
            if (msgBeanType == RcvMsgType.SEND_TEXT) {
                menus = textFailMenu;
            } else if (msgBeanType == RcvMsgType.SEND_VOICE) {
                menus = sendVoiceMenu;
            }
        }

        DialogUtils.showListDialog(activity, menus, true,
                new ItemClickCallback() {

                    @Override
                    public void onItemSelected(View v, String item, int pos) {
                        // Dispatches on the label text: copy uses the bean's text, while delete
                        // and resend pass the bean to TalkActivity.
                        if (item.equals("复制文本内容")) {
                            copyText(activity, bean.getText());
                        } else if (item.equals("删除")) {
                            activity.deleteMsg(bean);
                        } else if (item.equals("重发")) {
                            activity.resendMsg(bean);
                        }
                    }
                });
    }

    public void addMessage(MsgBean bean) {
        this.messages.add(bean);
    }


    /**
     * Builds a new player for the local file at getVoicePath. prepare() blocks until the file is
     * ready, then playback starts and this adapter is registered for completion. The bean is
     * marked as playing only after all of these steps succeed. IllegalStateException is swallowed
     * without logging, and any other exception is printed.
     */
    public void playVoice(MsgBean bean) {
        try {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.reset();
            mediaPlayer.setDataSource(bean.getVoicePath());
            mediaPlayer.prepare();
            mediaPlayer.start();
            mediaPlayer.setOnCompletionListener(this);
            bean.setPlaying(true);
        } catch (IllegalStateException e) {

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getCount() {
        return messages.size();
    }

    @Override
    public Object getItem(int pos) {
        return messages.get(pos);
    }

    @Override
    public long getItemId(int pos) {
        return pos;
    }

    /**
     * The message's own type code serves as the view type, so ListView hands back only recycled
     * views of the same type. ListView requires each code to lie between 0 and getViewTypeCount()
     * - 1, which is 0–5 here.
     */
    @Override
    public int getItemViewType(int position) {
        return this.messages.get(position).getMsgType();
    }

    @Override
    public View getView(int pos, View view, ViewGroup parent) {
        MsgBean bean = this.messages.get(pos);
        final MsgState state = bean.getState();
        // The type is decoded from the same code used as the view type, so it always matches the
        // holder class stored in a recycled view's tag.
        RcvMsgType msgBeanType = RcvMsgType.getType(getItemViewType(pos));
        SendTextHolder sendTextHolder = null;
        SendVoiceHolder holder2 = null;
        ReceiveVoiceHolder holder3 = null;
        ReceiveLocationHolder holder4 = null;
        // For a new row, inflate the sent or received layout and cache this type's views in a
        // holder that is set as the view's tag.
        if (view == null) {
            switch (msgBeanType) {
                case RECV_TEXT:
                    // 收取消息
                    view = inflater.inflate(R.layout.msg_receive_item, parent,
                            false);
                    break;
                case SEND_TEXT:// 发送消息
                    sendTextHolder = new SendTextHolder(this);
                    view = inflater.inflate(R.layout.msg_send_item, parent,
                            false);
                    // Sent rows take the avatar from sms_my_photo and received rows from
                    // sms_he_photo. The bubble, text, date and voice_time ids are the same in both
                    // layouts.
                    sendTextHolder.avatar = (RoundedImageView) view
                            .findViewById(R.id.sms_my_photo);
                    sendTextHolder.bubbleLayout = (LinearLayout) view
                            .findViewById(R.id.layout_bj);
                    sendTextHolder.messageText = (TextView) view
                            .findViewById(R.id.messagedetail_row_text);
                    sendTextHolder.dateText = (TextView) view
                            .findViewById(R.id.messagedetail_row_date);
                    view.setTag(sendTextHolder);
                    break;
                case SEND_VOICE: // 发送语音
                    holder2 = new SendVoiceHolder(this);
                    view = inflater.inflate(R.layout.msg_send_item, parent,
                            false);
                    holder2.avatar = (RoundedImageView) view
                            .findViewById(R.id.sms_my_photo);
                    holder2.bubbleLayout = (LinearLayout) view
                            .findViewById(R.id.layout_bj);
                    holder2.messageText = (TextView) view
                            .findViewById(R.id.messagedetail_row_text);
                    holder2.dateText = (TextView) view
                            .findViewById(R.id.messagedetail_row_date);
                    holder2.voiceTimeText = (TextView) view.findViewById(R.id.voice_time);
                    view.setTag(holder2);
                    break;
                case RECV_VOICE: // 收取语音
                    holder3 = new ReceiveVoiceHolder(this);
                    view = inflater.inflate(R.layout.msg_receive_item, parent,
                            false);
                    holder3.avatar = (RoundedImageView) view
                            .findViewById(R.id.sms_he_photo);
                    holder3.bubbleLayout = (LinearLayout) view
                            .findViewById(R.id.layout_bj);
                    holder3.messageText = (TextView) view
                            .findViewById(R.id.messagedetail_row_text);
                    holder3.dateText = (TextView) view
                            .findViewById(R.id.messagedetail_row_date);
                    holder3.voiceTimeText = (TextView) view.findViewById(R.id.voice_time);
                    view.setTag(holder3);
                    break;
                case RECV_LOCATION:
                    holder4 = new ReceiveLocationHolder(this);
                    view = inflater.inflate(R.layout.msg_receive_item, parent,
                            false);
                    holder4.avatar = (RoundedImageView) view
                            .findViewById(R.id.sms_he_photo);
                    holder4.bubbleLayout = (LinearLayout) view
                            .findViewById(R.id.layout_bj);
                    holder4.messageText = (TextView) view
                            .findViewById(R.id.messagedetail_row_text);
                    holder4.dateText = (TextView) view
                            .findViewById(R.id.messagedetail_row_date);
                    holder4.locationImage = (ImageView) view
                            .findViewById(R.id.share_location);
                    view.setTag(holder4);
                    break;
            }
            // The background is cleared only when a row is first inflated; recycled rows keep
            // whatever they already had.
            view.setBackgroundColor(Color.TRANSPARENT);
        } else {
            // For a recycled row, the tag already holds the holder for this view type, because
            // view types keep layouts from mixing.
            switch (msgBeanType) {
                case RECV_TEXT:
                    // 收取消息
                    break;
                case SEND_TEXT:// 发送消息
                    sendTextHolder = (SendTextHolder) view.getTag();
                    break;
                case SEND_VOICE: // 发送语音
                    holder2 = (SendVoiceHolder) view.getTag();
                    break;
                case RECV_VOICE: // 收取语音
                    holder3 = (ReceiveVoiceHolder) view.getTag();
                    break;
                case RECV_LOCATION:
                    holder4 = (ReceiveLocationHolder) view.getTag();
                    break;
            }
        }
        switch (msgBeanType) {
            case RECV_TEXT: // 收取消息
                break;
            case SEND_TEXT:// 发送消息
                imageLoader.displayImage(myAvatarUrl,
                        sendTextHolder.avatar, imageOptions);
                sendTextHolder.messageText.setText(bean.getText());
                // The date colour is reset before the state check, so a recycled row that last
                // showed red failure text returns to the normal colour.
                sendTextHolder.dateText.setTextColor(Color
                        .parseColor("#65879e"));
                // UN_SEND and FAILURE replace the date with fixed status text, and FAILURE also
                // turns it red. Every other state shows the formatted date.
                if (state == MsgState.UN_SEND) {
                    sendTextHolder.dateText
                            .setText("\u6b63\u5728\u53d1\u9001...");
                } else if (state == MsgState.FAILURE) {
                    sendTextHolder.dateText
                            .setText("\u53d1\u9001\u5931\u8d25\uff0c\u957f\u6309\u91cd\u53d1\uff01");
                    sendTextHolder.dateText.setTextColor(activity
                            .getResources().getColor(R.color.red));
                } else {
                    sendTextHolder.dateText.setText(bean.getFormatDate());
                }
                // The position stored in the tag is how onClick and onLongClick find the bean. One
                // listener, this adapter, serves every row.
                sendTextHolder.bubbleLayout.setTag(pos);
                sendTextHolder.bubbleLayout
                        .setOnLongClickListener(this);
                break;
            case SEND_VOICE: // 发送语音
                imageLoader.displayImage(myAvatarUrl,
                        holder2.avatar, imageOptions);
                // Voice bubbles carry no text, only the still frame of the icon. The duration is
                // written as getVoiceTime() followed by a double quote. getVoiceTime() is in
                // seconds, since the animation compares it with elapsed milliseconds divided by
                // 1000.
                holder2.messageText.setText("");
                holder2.messageText
                        .setCompoundDrawablesWithIntrinsicBounds(0, 0,
                                R.drawable.voice_right3, 0);
                holder2.voiceTimeText.setVisibility(View.VISIBLE);
                holder2.voiceTimeText.setText(bean.getVoiceTime() + "\"");
                // Every branch sets both the text and the colour, so a recycled row never keeps
                // the previous message's colour. The failure states each get their own red status
                // text.
                switch (state) {
                    case FAILURE:
                        holder2.dateText
                                .setText("\u53d1\u9001\u5931\u8d25\uff0c\u957f\u6309\u91cd\u53d1\uff01");
                        holder2.dateText.setTextColor(activity
                                .getResources().getColor(R.color.red));
                        break;
                    case UN_SEND:
                        holder2.dateText
                                .setText("\u6b63\u5728\u53d1\u9001...");
                        holder2.dateText.setTextColor(Color
                                .parseColor("#65879e"));
                        break;
                    case VOICE_UPLOAD_FAILURE:// 语音上传失败
                        holder2.dateText
                                .setText("\u8bed\u97f3\u4e0a\u4f20\u5931\u8d25\uff0c\u957f\u6309\u91cd\u53d1\uff01");
                        holder2.dateText.setTextColor(activity
                                .getResources().getColor(R.color.red));
                        break;
                    case RECEIVER_INVALID:// 接收者不合法
                        holder2.dateText
                                .setText("\u53d1\u9001\u5931\u8d25\uff0c\u63a5\u6536\u7528\u6237\u4e0d\u5408\u6cd5\uff01");
                        holder2.dateText.setTextColor(activity
                                .getResources().getColor(R.color.red));
                        break;
                    default:
                        holder2.dateText.setTextColor(Color
                                .parseColor("#65879e"));
                        holder2.dateText.setText(bean.getFormatDate());
                }
                // Sent voice bubbles respond to both a tap (play or stop) and a long press (menu).
                holder2.bubbleLayout.setTag(pos);
                holder2.bubbleLayout.setOnLongClickListener(this);
                holder2.bubbleLayout.setOnClickListener(this);
                break;
            case RECV_VOICE: // 收取语音
                // bean.getName() is used as the phone number to look up the sender's PupilInfo and
                // its avatar URL.
                PupilInfo pupil = pupilDao
                        .findPupilByPhoneNum(bean.getName());
                if (pupil != null)
                    avatarUrl = pupil.getHdUrl();
                imageLoader.displayImage(avatarUrl,
                        holder3.avatar, imageOptions);
                holder3.messageText.setText("");
                holder3.messageText.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                        R.drawable.voice_left3, 0);
                holder3.voiceTimeText.setVisibility(View.VISIBLE);
                holder3.voiceTimeText.setText(bean.getVoiceTime() + "\"");
                holder3.dateText.setTextColor(Color.parseColor("#65879e"));
                holder3.dateText.setText(bean.getFormatDate());
                holder3.bubbleLayout.setTag(pos);
                holder3.bubbleLayout.setOnClickListener(this);
                break;
            case RECV_LOCATION:
                pupil = pupilDao
                        .findPupilByPhoneNum(bean.getName());
                if (pupil != null)
                    avatarUrl = pupil.getHdUrl();
                imageLoader.displayImage(avatarUrl,
                        holder4.avatar, imageOptions);
                holder4.locationImage.setVisibility(View.VISIBLE);
                // The picture is loaded from getVoiceUrl, while onClick checks getVoicePath for
                // the latitude/longitude data. Location messages reuse both of the voice fields.
                imageLoader.displayImage(bean.getVoiceUrl(), holder4.locationImage);
                // The message text is shown after a fixed Chinese prefix.
                holder4.messageText.setText("我在这里：" + bean.getText());
                holder4.dateText.setTextColor(Color.parseColor("#65879e"));
                holder4.dateText.setText(bean.getFormatDate());
                holder4.bubbleLayout.setTag(pos);
                holder4.bubbleLayout.setOnLongClickListener(this);
                holder4.bubbleLayout.setOnClickListener(this);
                break;
        }
        return view;
    }

    @Override
    public int getViewTypeCount() {
        // Six view-type slots, which must exceed every code returned by getItemViewType.
        return 6;
    }

    @Override
    public void onClick(View view) {
        // The tag holds the adapter position stored when the row was bound.
        int position = (Integer) view.getTag();
        final MsgBean item = (MsgBean) getItem(position);
        final RcvMsgType msgBeanType = item.getMsgBeanType();
        switch (msgBeanType) {
            case SEND_VOICE: // 发送语音
            case RECV_VOICE: // 收取语音
                // A tap on the bubble that is already playing stops playback and the animation,
                // clears its flag, and returns without starting anything.
                if (item.isPlaying()) {
                    stopVoice();
                    item.setPlaying(false);
                    return;
                }
                // The clicked view is the bubble layout, so this finds the text view inside it
                // that carries the icon.
                final TextView messageText = (TextView) view
                        .findViewById(R.id.messagedetail_row_text);
                // Puts the previously tapped bubble back to its still icon: left-facing for
                // received messages, right-facing for sent ones. The two fields are always set
                // together, so lastVoiceMsg is non-null here.
                if (lastVoiceView != null) {
                    if (lastVoiceMsg
                            .getMsgBeanType() == RcvMsgType.RECV_VOICE) {
                        lastVoiceView.setCompoundDrawablesWithIntrinsicBounds(0,
                                0, R.drawable.voice_left3, 0);
                    } else {
                        lastVoiceView.setCompoundDrawablesWithIntrinsicBounds(0,
                                0, R.drawable.voice_right3, 0);
                    }
                }
                // A task left from an earlier tap means a clip may still be playing. Stop it,
                // clear that bean's flag, and reset the frame and time counters before starting
                // the new clip.
                if (voiceAnimTask != null) {
                    stopVoice();
                    if (lastVoiceMsg != null)
                        lastVoiceMsg.setPlaying(false);
                    voiceFrame = 0;
                    voiceElapsed = 0;
                }
                // Runs every 300 ms on the handler, cycling through frames 0, 1, 2 and adding 300
                // to voiceElapsed until the whole seconds reach getVoiceTime. Example: with a
                // voice time of 2, elapsed goes 300…1800 (0–1 s, so it reposts), and then at 2100
                // it reaches 2 s, so the seventh run restores the still icon. A voice time of 0
                // stops on the first run.
                voiceAnimTask = new Runnable() {
                    public void run() {
                        if (voiceFrame > 2) {
                            voiceFrame = 0;
                        }
                        if (msgBeanType == RcvMsgType.RECV_VOICE) {
                            messageText
                                    .setCompoundDrawablesWithIntrinsicBounds(0,
                                            0, leftVoiceIcons[voiceFrame], 0);
                        } else {
                            messageText
                                    .setCompoundDrawablesWithIntrinsicBounds(0,
                                            0, rightVoiceIcons[voiceFrame], 0);
                        }
                        voiceFrame++;
                        voiceElapsed += 300;
                        if (voiceElapsed / 1000 < item.getVoiceTime()) {
                            handler.postDelayed(voiceAnimTask, 300);
                        } else {
                            voiceElapsed = 0;
                            voiceFrame = 0;
                            handler.removeCallbacks(voiceAnimTask);
                            if (msgBeanType == RcvMsgType.SEND_VOICE) {
                                messageText
                                        .setCompoundDrawablesWithIntrinsicBounds(
                                                0, 0, R.drawable.voice_right3,
                                                0);
                            } else {
                                messageText
                                        .setCompoundDrawablesWithIntrinsicBounds(
                                                0, 0, R.drawable.voice_left3, 0);
                            }
                        }
                    }
                };
                // Remembered so the next tap can reset this bubble and clear this bean's flag.
                lastVoiceMsg = item;
                lastVoiceView = messageText;
                // The first frame change comes 300 ms after this call, while playVoice starts the
                // audio immediately.
                handler.postDelayed(voiceAnimTask, 300);
                playVoice(item);
                break;
            case RECV_LOCATION:

                // Location taps need the latitude/longitude data stored in getVoicePath. If it is
                // empty, a toast is shown and no activity opens.
                if (TextUtils.isEmpty(item.getVoicePath())) {
                    Toast.makeText(activity, "经纬度数据为空", Toast.LENGTH_LONG)
                            .show();
                    return;
                }
                Intent intent = new Intent(activity,
                        ShareLocationActivity.class);
                // FLAG_KEY 1 and the whole bean are passed as extras, so MsgBean must be
                // Serializable or Parcelable.
                intent.putExtra("FLAG_KEY", 1);
                intent.putExtra("SHARE_LOCATION_MSG_BEAN", item);
                activity.startActivity(intent);
                break;
        }
    }

    /**
     * The current animation step, replaced on every voice tap. A non-null value tells the next tap
     * to stop any earlier playback first.
     */
    Runnable voiceAnimTask = null;
    /**
     * Bound to the Looper of the thread that constructs the adapter; every animation step runs on
     * that thread.
     */
    Handler handler = new Handler();
    int voiceElapsed = 0;
    /**
     * Three frames per direction. The third frame doubles as the still icon set during binding and
     * after the animation.
     */
    int leftVoiceIcons[] = {R.drawable.voice_left1, R.drawable.voice_left2,
            R.drawable.voice_left3};
    int rightVoiceIcons[] = {R.drawable.voice_right1, R.drawable.voice_right2,
            R.drawable.voice_right3};

    /**
     * Clears voiceAnimTask only when the player still reports playing. The played bean is no
     * longer playing, so the next tap plays it again.
     */
    @Override
    public void onCompletion(MediaPlayer mp) {
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
            voiceAnimTask = null;
        }
        lastVoiceMsg.setPlaying(false);
    }

    @Override
    public boolean onLongClick(View v) {
        // Only the bubble layout (layout_bj) opens the menu. Returning true consumes every long
        // press, so no click follows it.
        int id = v.getId();
        switch (id) {
            case R.id.layout_bj:
                // The tag holds the position stored in getView.
                showMessageMenu((MsgBean) getItem((Integer) v.getTag()));
                break;
            default:
                break;
        }
        return true;
    }
}
