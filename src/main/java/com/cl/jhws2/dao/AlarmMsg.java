package com.cl.jhws2.dao;

import com.cl.jhws2.packet.CommandCode;

import java.io.Serializable;
import java.util.Date;

/**
 * 报警信息
 */
public class AlarmMsg implements Serializable ,Comparable<AlarmMsg>{
    /**
     * Changing this breaks deserialization of instances serialized with the current value.
     */
    private static final long serialVersionUID = -4179517183067256203L;

    @Override
    public int compareTo(AlarmMsg o) {
        Date targetDate = o.getDate();
        Date tempDate  = this.date;
        if(targetDate != null && tempDate != null) {
            return targetDate.compareTo(tempDate);
        }
        return 0;
    }

    /**
     * 警报表的自动编号
     */
    private Long id;
    /**
     * 消息id
     */
    private int msgId;
    /**
     * 响应类型
     */
    private int respType;
    /**
     * 响应时间
     */
    private Date date = null;
    /**
     * 发送者
     */
    private String sender = null;
    /**
     * 内容
     */
    private String respMsg = null;
    /**
     * 通知类型
     */
    private int notifyType;
    /**
     * 是否已读 装入数据库时转换成0,1
     */
    private boolean isRead;

    public AlarmMsg() {
    }

    /**
     * Parameter order matches the table's column order. AlarmMsgDao.readEntity uses this
     * constructor.
     */
    public AlarmMsg(Long id, int msgId, int respType, Date date, String sender,
            String respMsg, int notifyType, boolean isRead) {
        this.id = id;
        this.msgId = msgId;
        this.respType = respType;
        this.date = date;
        this.sender = sender;
        this.respMsg = respMsg;
        this.notifyType = notifyType;
        this.isRead = isRead;
    }

    /**
     * Argument order differs from the full constructor: date comes first and respType follows
     * respMsg. id stays null, so an insert assigns it.
     */
    public AlarmMsg(Date date, int msgId, String sender,
                    String respMsg, int respType, int notifyType, boolean isRead){
        this.date = date;
        this.msgId = msgId;
        this.sender = sender;
        this.respMsg = respMsg;
        this.respType = respType;
        this.notifyType = notifyType;
        this.isRead = isRead;
    }
    public AlarmMsg(Long id){
        this.id = id;
    }

    public Date getDate() {
        return date;
    }

    public int getMsgId() {
        return msgId;
    }

    public String getSender() {
        return sender;
    }

    public String getRespMsg() {
        return respMsg;
    }

    public int getRespType() {
        return respType;
    }

    public int getNotifyType() {
        return notifyType;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public void setMsgId(int msgId) {
        this.msgId = msgId;
    }

    public void setSender(String sender) {
        this.sender = sender;
    }
    /**
     * 命令类型
     * @return
     */
    public CommandCode respType() {
        // Maps the stored int through CommandCode.fromCode; getRespType returns the raw int.
        return CommandCode.fromCode(respType);
    }

    @Override
    public String toString() {
        return "AlarmMsg [id=" + id + ", msgId=" + msgId + ", respType="
                + respType + ", date=" + date + ", sender=" + sender
                + ", respMsg=" + respMsg + ", notifyType=" + notifyType
                + ", isRead=" + isRead + "]";
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setRespMsg(String respMsg) {
        this.respMsg = respMsg;
    }

    public void setRespType(int respType) {
        this.respType = respType;
    }

    public void setNotifyType(int notifyType) {
        this.notifyType = notifyType;
    }

    public boolean getIsRead() {
        return this.isRead;
    }

    public void setIsRead(boolean isRead) {
        this.isRead = isRead;
    }

}
