/*
 * Holds one monitored watch's row for PupilInfoDao: id, phone number, nickname, image URL, email,
 * password and three flags. Identity is the phone number alone. equals and hashCode ignore the id
 * and every other field, so an object loaded from the table and one built from other data match
 * when their phone numbers match.
 */
package com.cl.jhws2.dao;

import android.text.TextUtils;

/**
 * 被监护人（手表）信息
 */
public class PupilInfo {

    /**
     * Null until inserted; PupilInfoDao then sets it from the new rowid.
     */
    private Long id;
    /**
     * 手表号码，也是设备号
     */
    private String phone;
    private String nickName;
    private String hdUrl;
    private String email;
    /**
     * 当前选中的被监护人, stored as 0/1
     */
    private boolean isCurrent;
    /**
     * isOnline and isTrack are kept as 0/1 in the table, the same way as isCurrent.
     */
    private boolean isOnline;
    private String password;
    private boolean isTrack;

    /**
     * Parameter order matches the table's column order. PupilInfoDao.readEntity uses this
     * constructor.
     */
    public PupilInfo(Long id, String phone, String nickName, String hdUrl, String email,
            boolean isCurrent, boolean isOnline, String password, boolean isTrack) {
        this.id = id;
        this.phone = phone;
        this.nickName = nickName;
        this.hdUrl = hdUrl;
        this.email = email;
        this.isCurrent = isCurrent;
        this.isOnline = isOnline;
        this.password = password;
        this.isTrack = isTrack;
    }

    public PupilInfo(String phone, String nickName, String hdUrl, String email,
            boolean isCurrent, boolean isOnline, String password, boolean isTrack) {
        // Leaves id null so that an insert lets SQLite assign the row id.
        this(null, phone, nickName, hdUrl, email, isCurrent, isOnline, password, isTrack);
    }

    /**
     * The same pupil is the same watch number, whichever row or object holds it.
     */
    @Override
    public boolean equals(Object o) {
        // TextUtils.equals handles null, so two pupils with null phones are equal; a null or
        // non-PupilInfo argument gives false.
        return o instanceof PupilInfo && TextUtils.equals(phone, ((PupilInfo) o).phone);
    }

    @Override
    public int hashCode() {
        // Agrees with equals: equal phones give equal hashes and a null phone hashes to 0, so
        // hash-based sets and maps keep one entry per watch number.
        return phone == null ? 0 : phone.hashCode();
    }

    /**
     * 设备号即手表号码
     */
    public String getDeviceID() {
        return phone;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getHdUrl() {
        return hdUrl;
    }

    public void setHdUrl(String hdUrl) {
        this.hdUrl = hdUrl;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public boolean getIsCurrent() {
        return isCurrent;
    }

    public void setIsCurrent(boolean isCurrent) {
        this.isCurrent = isCurrent;
    }

    public boolean getIsOnline() {
        return isOnline;
    }

    public void setIsOnline(boolean isOnline) {
        this.isOnline = isOnline;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public boolean getIsTrack() {
        return isTrack;
    }

    public void setIsTrack(boolean isTrack) {
        this.isTrack = isTrack;
    }
}
