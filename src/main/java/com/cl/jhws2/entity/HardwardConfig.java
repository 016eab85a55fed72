/*
 * Parsed from JSON by GalbsAllData.getHardwardConfig, which keeps the result in a static field and
 * checks the inherited state for success.
 */
package com.cl.jhws2.entity;

public class HardwardConfig extends CommonResponse {

	/**
	 * tcp和硬件功能匹配文件
	 */
	public static final long serialVersionUID = -4451448101425081657L;

	// 各功能模块配置，字段名与服务器返回的字段一致
	public int fsy;
	public int ftbj;
	public int lyjk;
	public int rctx;
	public int ssdw;
	public int ssgj;
	public int twjk;
	public int wztq;
	public int xyjk;
	public int ydjb;
	public int yydj;
	public int yyjk;
	

}
