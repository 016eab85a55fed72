/*
 * Keeps one process-wide logger that echoes messages to Logcat while the app configuration's debug
 * flag is on and, when asked, also saves each message as an ExceptionLog record through
 * ExceptionLogDao. Only error is public, and it routes to the private log at level 4.
 */
package com.cl.jhws2.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.quamevia.commons.database2.ExceptionLogDao;
import com.quamevia.commons.device.AppConfig;
import com.quamevia.commons.entity.ExceptionLog;

import java.util.Date;

public final class AppLogger {

	public final int logLevel = 5;
	private static AppLogger instance;
	private ExceptionLogDao logStore;
	/**
	 * Read once in the constructor, so a later change to the configuration's debug setting does
	 * not reach this logger.
	 */
	boolean debugEnabled = false;
	private AppConfig config;
	private AppLogger(Context context){
		logStore = ExceptionLogDao.getInstance(context);
		config = AppConfig.getInstance(context);
		debugEnabled = config.isDebug();
	}
	/**
	 * Synchronized so that concurrent first callers build only one instance; the context passed on
	 * later calls is ignored.
	 */
	public synchronized static AppLogger getInstance(Context context){
		if(instance == null){
			instance = new AppLogger(context);
		}
		return instance;
	}
	private void log(int level,String tag,String msg, Throwable exp,boolean local){
		if(TextUtils.isEmpty(msg)){
			throw new IllegalArgumentException("Logs tag is empty!");
		}
		
		// Levels 4 and 5 both print as errors, and any level outside 1 to 5 prints nothing.
		if(debugEnabled){
			switch (level) {
			case 1:
				Log.d(tag, msg);
				break;
			case 2:
				Log.i(tag, msg);
				break;
			case 3:
				Log.w(tag, msg);
				break;
			case 4:
			case 5:
				Log.e(tag, msg);
			default:
				break;
			}
		}
		if(local){
			String threadName = Thread.currentThread().getName();
			String expStack = null;
			if (exp != null) {
				expStack = "msg:" + exp.getMessage()+" cause:"+exp.getCause();
			} 
			ExceptionLog logReport = new ExceptionLog(0, level, msg, threadName, expStack, tag, new Date());
			logStore.saveLog(logReport);
		}
	}
	public void error(String tag, String msg, boolean local){
		this.log(4, tag, msg, null, local);
	}
}
