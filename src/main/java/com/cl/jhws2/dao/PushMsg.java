package com.cl.jhws2.dao;

import com.cl.jhws2.packet.CommandCode;

/**
 * 待确认的推送操作: the msgId a request got back, kept until its push result arrives
 */
public class PushMsg {

    /**
     * Null until the row is inserted; PushMsgDao.updateKeyAfterInsert then stores the generated
     * row id here.
     */
    private Long id;
    private int msgId;
    /**
     * 操作名, e.g. "OPEN_TRACK", "DEL_FENCE"
     */
    private String operation;
    /**
     * 请求命令, stored as CommandCode.getValue()
     */
    private CommandCode reqId;
    /**
     * Stored as 1 or 0 in IS_PROECSSED and read back as true for any non-zero value.
     */
    private boolean isProecssed;

    /**
     * Parameter order matches the table's column order. PushMsgDao.readEntity uses this
     * constructor.
     */
    public PushMsg(Long id, int msgId, String operation, CommandCode reqId, boolean isProecssed) {
        this.id = id;
        this.msgId = msgId;
        this.operation = operation;
        this.reqId = reqId;
        this.isProecssed = isProecssed;
    }

    /**
     * For a new request: the id is null so the insert assigns one, and it starts unprocessed.
     */
    public PushMsg(int msgId, String operation, CommandCode reqId) {
        this(null, msgId, operation, reqId, false);
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getMsgId() {
        return msgId;
    }

    public void setMsgId(int msgId) {
        this.msgId = msgId;
    }

    public String getOperation() {
        return operation;
    }

    public void setOperation(String operation) {
        this.operation = operation;
    }

    public CommandCode getReqId() {
        return reqId;
    }

    public void setReqId(CommandCode reqId) {
        this.reqId = reqId;
    }

    public boolean getIsProecssed() {
        return isProecssed;
    }

    public void setIsProecssed(boolean isProecssed) {
        this.isProecssed = isProecssed;
    }
}
