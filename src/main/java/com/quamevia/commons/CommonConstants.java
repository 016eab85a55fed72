package com.quamevia.commons;

import java.text.SimpleDateFormat;

/**
 * Shared keys and date formats. DATE_FORMAT and dateFormat read and write the times the server
 * sends and receives; the others only show times on screen.
 */
public class CommonConstants {
	/** SharedPreferences key of the user name (the watch's number) */
	public static final String USER_NAME = "user_name";

	/**
	 * These formats are shared instances and SimpleDateFormat is not thread-safe, so use them from
	 * one thread at a time. Both use the default time zone and locale.
	 */
	public static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	/**
	 * This is the same object as DATE_FORMAT, so a change to one changes both.
	 */
	public static final SimpleDateFormat dateFormat = DATE_FORMAT;

	public static final SimpleDateFormat TIME_FORMAT = new SimpleDateFormat("HH:mm");
	public static final SimpleDateFormat timeFormat = TIME_FORMAT;
	public static final SimpleDateFormat ITEM_DATE_FORMAT = TIME_FORMAT;
	public static final SimpleDateFormat dateOnlyFormat = new SimpleDateFormat("yyyy-MM-dd");
	public static final SimpleDateFormat TITLE_DATE_FORMAT = dateOnlyFormat;
	public static final SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
}
