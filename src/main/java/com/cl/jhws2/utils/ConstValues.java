package com.cl.jhws2.utils;

public class ConstValues {
	/** 登录结果文字，按错误码取：0 成功，1 起同服务器的 -1010102 到 -1010106。 */
	public static final String[] ErrorStr = { "成功", "用户名或密码错误!", "用户登录异常!", "用户名不唯一!",
			"此号码已绑定过旧版的设备，请在新版设备中使用!", "被监护端设备对应的手机号后台未查到，请先确保该设备的手机号成功激活过!" };
}
