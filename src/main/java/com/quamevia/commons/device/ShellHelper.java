package com.quamevia.commons.device;

import android.content.Context;
import android.content.pm.PackageManager;

import java.io.File;

/** The app's package info and file modes. */
public class ShellHelper {
	private static ShellHelper instance;
	private Context context;

	private ShellHelper(Context context) {
		// The singleton keeps the application context, so an activity passed in is never held
		// beyond its own life.
		this.context = context.getApplicationContext();
	}

	public static synchronized ShellHelper getInstance(Context context) {
		if (instance == null) {
			instance = new ShellHelper(context);
		}
		return instance;
	}

	public int getVersionCode() {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			// The app always knows its own package, so 0 only stands for a lookup that failed.
			return 0;
		}
	}

	/**
	 * Sets the file's mode as chmod does; the digits of mode are read as octal (644 = rw-r--r--).
	 * Group gets the same bits as others.
	 */
	public static void chmod(String path, int mode) {
		// The decimal digits are read as octal: 755 becomes 0755 = 493. A digit 8 or 9 makes
		// parseInt throw NumberFormatException.
		int m = Integer.parseInt(String.valueOf(mode), 8);
		File file = new File(path);
		// Others first with ownerOnly false, which sets the bit for everyone, then the owner's bit
		// alone. In the other order, the call for everyone would overwrite the owner's bit.
		file.setReadable((m & 04) != 0, false);
		file.setReadable((m & 0400) != 0, true);
		file.setWritable((m & 02) != 0, false);
		file.setWritable((m & 0200) != 0, true);
		file.setExecutable((m & 01) != 0, false);
		file.setExecutable((m & 0100) != 0, true);
	}
}
