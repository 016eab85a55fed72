package com.cl.jhws2.utils;

import java.util.regex.Pattern;

/**
 * 名称与号码校验。Names of fences, schedules and groups go into "#"-separated device commands, so
 * they may hold only Chinese characters, letters, digits, "_" and spaces; emptiness is left to
 * the callers' own checks.
 */
public class NameValidator {
	private static final NameValidator instance = new NameValidator();
	/**
	 * \w covers only ASCII letters, digits and _. The * lets the empty string pass.
	 */
	private final Pattern namePattern = Pattern.compile("[\\u4e00-\\u9fa5\\w ]*");

	public static NameValidator getInstance() {
		return instance;
	}

	public boolean isValid(String name) {
		// matches() requires the whole name to fit the pattern. A null name throws.
		return namePattern.matcher(name).matches();
	}

	/** 去掉空格、横线和国家码，e.g. "+86 138-0013-8000" gives "13800138000". */
	public static String formatPhone(String phone) {
		// Only a leading +86 or 0086 is removed, and only after spaces and dashes are gone.
		return phone.replaceAll("[\\s-]", "").replaceFirst("^(\\+86|0086)", "");
	}
}
