package com.cl.jhws2.dao;

import java.util.Date;

/**
 * 录音监听文件
 */
public class Recording {

    private Long id;
    private String name;
    private Date time;

    /**
     * Parameter order matches the table's column order. RecordingDao.readEntity uses this
     * constructor; a null id lets an insert assign it.
     */
    public Recording(Long id, String name, Date time) {
        // The time is kept as given, as a reference and not a copy; a null time is stored as NULL.
        this.id = id;
        this.name = name;
        this.time = time;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Date getTime() {
        return time;
    }

    public void setTime(Date time) {
        this.time = time;
    }
}
