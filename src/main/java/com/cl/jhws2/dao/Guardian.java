/*
 * Holds one guardian row for GuardianDao: nickname, phone, an isMain flag kept as an int, and a
 * head image URL. It has no id field, so a stored guardian can't be told apart from another by
 * key.
 */
package com.cl.jhws2.dao;

/**
 * 监护人
 */
public class Guardian {

    private String nickName;
    private String phone;
    /**
     * Stored in a NOT NULL INTEGER column; unlike the strings, it can't be null.
     */
    private int isMain;
    private String headUrl;

    /**
     * Parameter order matches the table's column order. GuardianDao.readEntity uses this
     * constructor.
     */
    public Guardian(String nickName, String phone, int isMain, String headUrl) {
        this.nickName = nickName;
        this.phone = phone;
        this.isMain = isMain;
        this.headUrl = headUrl;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public int getIsMain() {
        return isMain;
    }

    public void setIsMain(int isMain) {
        this.isMain = isMain;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }
}
