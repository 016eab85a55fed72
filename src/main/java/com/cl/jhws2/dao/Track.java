/*
 * Holds one track point: latitude, longitude, place text and creation time. It serves as a row for
 * TrackDao and as an object filled by field name from the server's track list. It is Serializable,
 * and its ordering sorts by createTime with the newest first.
 */
package com.cl.jhws2.dao;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 轨迹点; also read by Gson from the server's track list, by field name.
 */
public class Track implements Serializable, Comparable<Track> {

    private static final long serialVersionUID = -2460383245364371549L;

    private Long id;
    private double lat;
    private double lon;
    private String location;
    private Date createTime;

    /**
     * Parameter order matches the table's column order. TrackDao.readEntity uses this
     * constructor.
     */
    public Track(Long id, double lat, double lon, String location, Date createTime) {
        this.id = id;
        this.lat = lat;
        this.lon = lon;
        this.location = location;
        this.createTime = createTime;
    }

    /**
     * Newest first.
     */
    @Override
    public int compareTo(Track o) {
        // Compares the other track's time against this one, which reverses natural Date order: a
        // track at 10:00 sorts before one at 09:00. A null createTime on either side throws
        // NullPointerException.
        return o.createTime.compareTo(createTime);
    }

    public String getFormatDate() {
        // A new formatter is built on every call, and the pattern puts two spaces between the date
        // and the time. A null createTime makes format throw.
        return new SimpleDateFormat("yyyy年MM月dd日  HH:mm:ss", Locale.CHINA).format(createTime);
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLon() {
        return lon;
    }

    public void setLon(double lon) {
        this.lon = lon;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public Date getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }
}
