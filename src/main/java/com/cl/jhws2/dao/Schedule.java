/*
 * Plain holder for one schedule row: a title, a type, a time kept as text and a period. It has no
 * id field, so ScheduleDao stores it without a key.
 */
package com.cl.jhws2.dao;

/**
 * 日程
 */
public class Schedule {

    private String title;
    /**
     * type and period are primitive ints, so they are never null and default to 0. Only title and
     * time can be null in a stored row.
     */
    private int type;
    private String time;
    private int period;

    /**
     * Parameter order matches the table's column order. ScheduleDao.readEntity uses this
     * constructor.
     */
    public Schedule(String title, int type, String time, int period) {
        this.title = title;
        this.type = type;
        this.time = time;
        this.period = period;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public int getPeriod() {
        return period;
    }

    public void setPeriod(int period) {
        this.period = period;
    }
}
