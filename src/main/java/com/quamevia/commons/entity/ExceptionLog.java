/*
 * Holds one log record as public final fields, set once by the constructor and never changed; it
 * does no checks, so null strings or a null time pass through as given.
 */
package com.quamevia.commons.entity;

import java.util.Date;

/** One logged error, as kept in the local log table. */
public class ExceptionLog {
	public final long id;
	public final int level;
	public final String msg;
	public final String thread;
	public final String stack;
	public final String tag;
	public final Date time;

	public ExceptionLog(long id, int level, String msg, String thread, String stack, String tag, Date time) {
		this.id = id;
		this.level = level;
		this.msg = msg;
		this.thread = thread;
		this.stack = stack;
		this.tag = tag;
		this.time = time;
	}
}
