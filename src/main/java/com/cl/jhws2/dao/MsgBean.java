/*
 * Holds one intercom message row for MsgBeanDao: an auto-assigned id, type and state kept as enum
 * ordinals, the other party's number, text or voice data, a read flag and a timestamp. Type and
 * state are stored as ints and turned back into enums on read, so the order of the enum constants
 * is part of the stored format. The second constructor builds a fresh message dated now.
 */
package com.cl.jhws2.dao;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 对讲消息
 */
public class MsgBean implements Serializable {

    private static final long serialVersionUID = 3805913267414530711L;

    /**
     * 消息类型; the ordinal is stored and is the list view type of MessageAdapter.
     */
    public enum RcvMsgType {
        /**
         * Add new constants only at the end; moving one would change what every stored message
         * type means, e.g. SEND_VOICE is stored as 3.
         */
        RECV_TEXT, SEND_TEXT, RECV_VOICE, SEND_VOICE, RECV_LOCATION;

        public static RcvMsgType getType(int type) {
            // An int outside 0 to 4 throws ArrayIndexOutOfBoundsException.
            return values()[type];
        }
    }

    /**
     * 消息状态; the ordinal is stored.
     */
    public enum MsgState {
        /**
         * Same rule as RcvMsgType: ordinals 0 to 7 are stored, so the order must stay as is;
         * VOICE_UN_DOWNLOAD is stored as 7.
         */
        UN_SEND, SENDING, SUCCESS, FAILURE, RECEIVER_INVALID, VOICE_UN_UPLOAD, VOICE_UPLOAD_FAILURE, VOICE_UN_DOWNLOAD
    }

    private Long id;
    private int msgType;
    /**
     * Raw ordinal; getState and setState convert it to and from MsgState.
     */
    private int state;
    /**
     * 对方号码
     */
    private String name;
    private String text;
    private int voiceTime;
    /**
     * 语音地址; a location message keeps its map picture here
     */
    private String voiceUrl;
    /**
     * 语音文件; a location message keeps "lat,lon" here
     */
    private String voicePath;
    private boolean isRead;
    private Date date;
    /**
     * 正在播放, not stored
     */
    private boolean playing;

    /**
     * Parameter order matches the table's column order. MsgBeanDao.readEntity uses this
     * constructor.
     */
    public MsgBean(Long id, int msgType, int state, String name, String text, int voiceTime,
            String voiceUrl, String voicePath, boolean isRead, Date date) {
        this.id = id;
        this.msgType = msgType;
        this.state = state;
        this.name = name;
        this.text = text;
        this.voiceTime = voiceTime;
        this.voiceUrl = voiceUrl;
        this.voicePath = voicePath;
        this.isRead = isRead;
        this.date = date;
    }

    /**
     * A new message, dated now; id stays null, so an insert assigns it.
     */
    public MsgBean(RcvMsgType type, MsgState state, String name, String text, int voiceTime,
            String voiceUrl, String voicePath, boolean isRead) {
        // Ordinals are taken here, so type and state must not be null.
        this(null, type.ordinal(), state.ordinal(), name, text, voiceTime, voiceUrl, voicePath, isRead, new Date());
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getMsgType() {
        return msgType;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public RcvMsgType getMsgBeanType() {
        return RcvMsgType.getType(msgType);
    }

    public MsgState getState() {
        // Requires state to be an ordinal from 0 to 7; e.g. 2 gives SUCCESS.
        return MsgState.values()[state];
    }

    public void setState(MsgState state) {
        this.state = state.ordinal();
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public int getVoiceTime() {
        return voiceTime;
    }

    public void setVoiceTime(int voiceTime) {
        this.voiceTime = voiceTime;
    }

    public String getVoiceUrl() {
        return voiceUrl;
    }

    public void setVoiceUrl(String voiceUrl) {
        this.voiceUrl = voiceUrl;
    }

    public String getVoicePath() {
        return voicePath;
    }

    public void setVoicePath(String voicePath) {
        this.voicePath = voicePath;
    }

    public boolean getIsRead() {
        return isRead;
    }

    public void setIsRead(boolean isRead) {
        this.isRead = isRead;
    }

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public String getFormatDate() {
        // Makes a new SimpleDateFormat on each call and writes year, month and day with Chinese
        // markers, two spaces, then 24-hour time. date must not be null.
        return new SimpleDateFormat("yyyy年MM月dd日  HH:mm:ss", Locale.CHINA).format(date);
    }

    public boolean isPlaying() {
        return playing;
    }

    public void setPlaying(boolean playing) {
        this.playing = playing;
    }
}
