/*
 * Holds one geofence as read and written by EleFenceDao: a name, its type and alert kind as stored
 * ints, an alert-days value, a centre point and a radius. fenceType() and alertType() map the
 * stored ints back to the nested enums, and compareTo orders fences by type alone.
 */
package com.cl.jhws2.dao;

import java.io.Serializable;

/**
 * 电子围栏; also read by Gson from the server's fence list, by field name.
 */
public class EleFence implements Serializable, Comparable<EleFence> {

    private static final long serialVersionUID = 6180433530913582117L;

    /**
     * 围栏类型
     */
    public enum FenceType {
        /**
         * getIndex values are what fenceType holds; they start at 1, so 0 matches no constant.
         */
        FENCE_TEMPORARY(1), FENCE_DAILY(2);

        private final int index;

        FenceType(int index) {
            this.index = index;
        }

        public int getIndex() {
            return index;
        }
    }

    /**
     * 报警类型: entering, leaving or both
     */
    public enum AlertType {
        /**
         * These values are what alertType holds; 3 covers both directions at once.
         */
        ALERT_IN(1), ALERT_OUT(2), ALERT_IN_OUT(3);

        private final int index;

        AlertType(int index) {
            this.index = index;
        }

        public int getIndex() {
            return index;
        }
    }

    /**
     * 围栏名, also its key in the commands
     */
    private String title;
    private int fenceType;
    private int alertType;
    /**
     * 每日围栏的星期: one digit per weekday, 7 for Sunday
     */
    private int alertTime;
    private double lat;
    private double lon;
    private int radius;

    /**
     * Builds a fence with every number 0 and title null until the setters run.
     */
    public EleFence() {
    }

    /**
     * Parameter order matches the table's column order. EleFenceDao.readEntity uses this
     * constructor.
     */
    public EleFence(String title, int fenceType, int alertType, int alertTime, double lat,
            double lon, int radius) {
        this.title = title;
        this.fenceType = fenceType;
        this.alertType = alertType;
        this.alertTime = alertTime;
        this.lat = lat;
        this.lon = lon;
        this.radius = radius;
    }

    /**
     * Temporary fences before daily ones, as FenceListAdapter shows them under two headings.
     */
    @Override
    public int compareTo(EleFence o) {
        // Subtraction gives the sign directly: a temporary fence (1) against a daily one (2) gives
        // -1. Two fences of the same type compare as 0, so their relative order is left to the
        // sort.
        return fenceType - o.fenceType;
    }

    /**
     * Linear search over the constants; returns null when the stored int matches none, e.g. 0 on a
     * fence whose type was never set.
     */
    public FenceType fenceType() {
        for (FenceType t : FenceType.values()) {
            if (t.getIndex() == fenceType) {
                return t;
            }
        }
        return null;
    }

    /**
     * Same lookup for alertType; returns null for any value outside 1 to 3.
     */
    public AlertType alertType() {
        for (AlertType t : AlertType.values()) {
            if (t.getIndex() == alertType) {
                return t;
            }
        }
        return null;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getFenceType() {
        return fenceType;
    }

    public void setFenceType(int fenceType) {
        this.fenceType = fenceType;
    }

    public int getAlertType() {
        return alertType;
    }

    public void setAlertType(int alertType) {
        this.alertType = alertType;
    }

    public int getAlertTime() {
        return alertTime;
    }

    public void setAlertTime(int alertTime) {
        this.alertTime = alertTime;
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

    public int getRadius() {
        return radius;
    }

    public void setRadius(int radius) {
        this.radius = radius;
    }
}
