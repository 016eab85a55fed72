/*
 * Maps an integer return code to one piece of user feedback: some codes write a Chinese message
 * through AppLogger.getInstance(ctx).error under the caller's tag, and others show it as a Toast
 * on the given context. Codes are grouped by their message text: protocol header, file upload,
 * geofence, health data, alarm, schedule, account and network errors. Any value without its own
 * case label, including zero and positive numbers, reaches the default branch and is logged as a
 * generic abnormal error. Toast.show needs a thread with a Looper, so callers that hit the toast
 * cases normally run on the main thread.
 */
package com.cl.jhws2.utils;

import android.content.Context;
import android.widget.Toast;

public class ErrorMessageHelper {

	/**
	 * ctx serves both the AppLogger instance and each Toast, but logTag goes only to the logger,
	 * so it has no effect on codes that toast.
	 */
	public static void showError(Context ctx, String logTag, int returnCode) {
		switch (returnCode) {
		// Codes -22 to -1 cover authorization and protocol header failures. Most are only logged,
		// but -19 (insufficient level) and -17 (illegal user) are shown as toasts.
		case -22:
			AppLogger.getInstance(ctx).error(logTag, "APP未授权，错误的授权key", true);
			break;
		case -21:
			AppLogger.getInstance(ctx).error(logTag, "协议体解析失败", true);
			break;
		case -20:
			AppLogger.getInstance(ctx).error(logTag, "非法操作", true);
			break;
		case -19:
			Toast.makeText(ctx, "等级权限不够", Toast.LENGTH_SHORT).show();
			break;
		case -18:
			AppLogger.getInstance(ctx).error(logTag, "参数错误!", true);
			break;
		case -17:
			Toast.makeText(ctx, "非法用户!", Toast.LENGTH_SHORT).show();
			break;
		case -15:
			AppLogger.getInstance(ctx).error(logTag, "数据异常：协议头!", true);
			break;
		case -13:
			AppLogger.getInstance(ctx).error(logTag, "该项目ID不支持!", true);
			break;
		case -12:
			AppLogger.getInstance(ctx).error(logTag, "非法用户，厂商项目不存在!", true);
			break;
		case -11:
			AppLogger.getInstance(ctx).error(logTag, "非法用户，令牌错误!", true);
			break;
		case -4:
			AppLogger.getInstance(ctx).error(logTag, "终端类型异常!", true);
			break;
		case -3:
			AppLogger.getInstance(ctx).error(logTag, "请求类型异常!", true);
			break;
		case -2:
			AppLogger.getInstance(ctx).error(logTag, "协议类型异常!", true);
			break;
		case -1:
			AppLogger.getInstance(ctx).error(logTag, "协议头长度异常!", true);
			break;
		// Track codes are shown to the user; for example, -200101 toasts that the track query is
		// invalid.
		case -200000:
			Toast.makeText(ctx, "轨迹请求无效!", Toast.LENGTH_SHORT).show();
			break;
		case -200101:
			Toast.makeText(ctx, "查询轨迹无效!", Toast.LENGTH_SHORT).show();
			break;
		case -200102:
			Toast.makeText(ctx, "参数异常!", Toast.LENGTH_SHORT).show();
			break;
		// File codes -1001 to -1006 report missing, malformed, oversized, duplicate or badly
		// numbered files. All of them except the upload failure -1006 go to the log only.
		case -1001:
			AppLogger.getInstance(ctx).error(logTag, "文件不存在", true);
			break;
		case -1002:
			AppLogger.getInstance(ctx).error(logTag, "文件格式有误", true);
			break;
		case -1003:
			AppLogger.getInstance(ctx).error(logTag, "文件大小超过限制", true);
			break;
		case -1004:
			AppLogger.getInstance(ctx).error(logTag, "文件重复", true);
			break;
		case -1005:
			AppLogger.getInstance(ctx).error(logTag, "文件流水号无效", true);
			break;
		case -1006:
			Toast.makeText(ctx, "上传文件失败", Toast.LENGTH_SHORT).show();
			break;
		case -1000:
			AppLogger.getInstance(ctx).error(logTag, "请求类型不存在", true);
			break;
		case -999:
			AppLogger.getInstance(ctx).error(logTag, "系统错误！", true);
		// Java matches case labels wherever default sits, so the labels below still work. Any code
		// absent from every label, for example 0 or -5, lands here.
		default:
			AppLogger.getInstance(ctx).error(logTag, "异常错误!", true);
			break;
		// Geofence codes: -2030105 and -2030205 share the name-already-exists message, and
		// -2030206 and -2030305 share the fence-not-found message.
		case -2030105:
			Toast.makeText(ctx, "围栏名称已存在!", Toast.LENGTH_SHORT).show();

			break;
		case -2030205:
			Toast.makeText(ctx, "围栏名称已存在!", Toast.LENGTH_SHORT).show();

			break;
		case -2030206:
			Toast.makeText(ctx, "围栏不存在!", Toast.LENGTH_SHORT).show();

			break;
		case -2030305:
			Toast.makeText(ctx, "围栏不存在!", Toast.LENGTH_SHORT).show();

			break;
		case -2030404:
			Toast.makeText(ctx, "接收人不存在!", Toast.LENGTH_SHORT).show();

			break;
		case -2080103:
			Toast.makeText(ctx, "位置共享参数不足!", Toast.LENGTH_SHORT).show();
			break;
		case -2080404:
			Toast.makeText(ctx, "位置共享接收入不存在!", Toast.LENGTH_SHORT).show();
			break;
		case -2020204:
			Toast.makeText(ctx, "被监护人配置不存在!", Toast.LENGTH_SHORT).show();
			break;
		case -2020205:
			Toast.makeText(ctx, "密码验证不通过!", Toast.LENGTH_SHORT).show();
			break;
		// Stacked labels share one toast, so each health feature (steps, blood pressure,
		// temperature) has one message per action: toggle, upload or query.
		case -5010102:
		case -5010103:
		case -5010104:
			Toast.makeText(ctx, "开启关闭运动计步失败!", Toast.LENGTH_SHORT).show();
			break;
		case -5010201:
		case -5010203:
			Toast.makeText(ctx, "上传运动记步数据失败!", Toast.LENGTH_SHORT).show();
			break;
		case -5010302:
		case -5010303:
		case -5010403:
			Toast.makeText(ctx, "查询运动计步失败!", Toast.LENGTH_SHORT).show();
			break;
		case -5020403:
		case -5020303:
		case -5020302:
			Toast.makeText(ctx, "查询血压失败!", Toast.LENGTH_SHORT).show();
			break;
		case -5020203:
		case -5020201:
			Toast.makeText(ctx, "上传血压失败!", Toast.LENGTH_SHORT).show();
			break;
		case -5020104:
		case -5020103:
		case -5020102:
			Toast.makeText(ctx, "开启关闭血压失败!", Toast.LENGTH_SHORT).show();
			break;
		case -5030403:
		case -5030303:
		case -5030302:
			Toast.makeText(ctx, "查询体温失败!", Toast.LENGTH_SHORT).show();
			break;
		case -5030203:
		case -5030201:
			Toast.makeText(ctx, "上传体温失败!", Toast.LENGTH_SHORT).show();
			break;
		case -5030104:
		case -5030103:
		case -5030102:
			Toast.makeText(ctx, "开启关闭体温失败!", Toast.LENGTH_SHORT).show();
			break;
		// Failures for the power mode and time sync device settings each collapse several codes
		// into one message.
		case -6010202:
		case -6010203:
			Toast.makeText(ctx, "查询电源模式配置失败!", Toast.LENGTH_SHORT).show();
			break;
		case -6010302:
		case -6010303:
			Toast.makeText(ctx, "切换电源模式失败!", Toast.LENGTH_SHORT).show();
			break;
		case -6050102:
		case -6050103:
			Toast.makeText(ctx, "开启关闭时间同步失败!", Toast.LENGTH_SHORT).show();
			break;
		case -6060102:
		case -6060103:
		// Two codes from the -302 range join the -606 pair here, so all four report that setting
		// the alarm receiving method failed.
		case -3020102:
		case -3020101:
			Toast.makeText(ctx, "警报接收方式设置失败!", Toast.LENGTH_SHORT).show();
			break;
		case -4020202:
		case -4020203:
		case -4020302:
		case -4020303:
			Toast.makeText(ctx, "开启关闭防脱落报警失败!", Toast.LENGTH_SHORT).show();
			break;
		case -4030103:
		case -4030102:
			Toast.makeText(ctx, "开启关闭低电量报警失败!", Toast.LENGTH_SHORT).show();
			break;
		case -4030303:
		case -4030302:
			Toast.makeText(ctx, "查询低电量报警开关设置失败!", Toast.LENGTH_SHORT).show();
			break;
		// Anti-harassment codes: the generic failures for toggling, groups and contacts are
		// grouped together. Specific codes such as -4040206 (group limit reached) or -4040305
		// (contact already exists) get their own text.
		case -4040102:
		case -4040103:
			Toast.makeText(ctx, "开启关闭防骚扰报警失败!", Toast.LENGTH_SHORT).show();
			break;
		case -4040104:
			Toast.makeText(ctx, "开启关闭防骚扰报警，指定的防骚扰分组不存在!", Toast.LENGTH_SHORT).show();
			break;
		case -4040202:
		case -4040203:
			Toast.makeText(ctx, "设置防骚扰分组失败!", Toast.LENGTH_SHORT).show();
			break;
		case -4040206:
			Toast.makeText(ctx, "防骚扰分组已超过上限!", Toast.LENGTH_SHORT).show();
			break;
		case -4040204:
			Toast.makeText(ctx, "指定的防骚扰分组下还有未删除的联系人!", Toast.LENGTH_SHORT).show();
			break;
		case -4040205:
			Toast.makeText(ctx, "新的防骚扰分组名称已经存在!", Toast.LENGTH_SHORT).show();
			break;
		case -4040302:
		case -4040303:
			Toast.makeText(ctx, "设置防骚扰联系人失败!", Toast.LENGTH_SHORT).show();
			break;
		case -4040304:
			Toast.makeText(ctx, "防骚扰联系人不存在指定的分组!", Toast.LENGTH_SHORT).show();
			break;
		case -4040305:
			Toast.makeText(ctx, "防骚扰联系人已经存在!", Toast.LENGTH_SHORT).show();
			break;
		case -4040306:
			Toast.makeText(ctx, "防骚扰联系人已超过上限!", Toast.LENGTH_SHORT).show();
			break;
		case -4040307:
			Toast.makeText(ctx, "防骚扰联系人指定的分组中不存在手机号!", Toast.LENGTH_SHORT).show();
			break;
		case -4040403:
			Toast.makeText(ctx, "获取防骚扰联系人列表异常!", Toast.LENGTH_SHORT).show();
			break;
		// Schedule codes: -4050102 and -4050103 report a failed close, and -4050202 to -4050204 a
		// failed open. Missing and existing schedules have separate messages.
		case -4050102:
		case -4050103:
			Toast.makeText(ctx, "关闭日程失败!", Toast.LENGTH_SHORT).show();
			break;
		case -4050104:
			Toast.makeText(ctx, "指定日程不存在!", Toast.LENGTH_SHORT).show();
			break;
		case -4050202:
		case -4050203:
		case -4050204:
			Toast.makeText(ctx, "开启日程失败!", Toast.LENGTH_SHORT).show();
			break;
		case -4050205:
			Toast.makeText(ctx, "指定日程已存在!", Toast.LENGTH_SHORT).show();
			break;
		case -4050303:
			Toast.makeText(ctx, "查询日程异常!", Toast.LENGTH_SHORT).show();
			break;
		// Account codes start here. The invalid protocol length -1010101 is logged, while login
		// problems such as a wrong user name or password are toasted.
		case -1010101:
			AppLogger.getInstance(ctx).error(logTag, "协议长度无效", true);
			break;
		case -1010102:
			Toast.makeText(ctx, "用户名或密码错误!", Toast.LENGTH_SHORT).show();
			break;
		case -1010103:
			Toast.makeText(ctx, "用户登录异常!", Toast.LENGTH_SHORT).show();
			break;
		case -1010104:
			Toast.makeText(ctx, "用户名不唯一!", Toast.LENGTH_SHORT).show();
			break;
		case -1010105:
			Toast.makeText(ctx, "此号码已绑定过旧版的设备，请在新版设备中使用!", Toast.LENGTH_SHORT).show();
			break;
		case -1010106:
			// This is the only toast in the switch with LENGTH_LONG, which gives its longer text
			// more time on screen.
			Toast.makeText(ctx, "被监护端设备对应的手机号后台未查到，请先确保该设备的手机号成功激活过!", Toast.LENGTH_LONG).show();
			break;
		// Unbinding a ward: both codes only write to the log, and their messages name the unbind
		// or delete-ward operation.
		case -1010201:
			AppLogger.getInstance(ctx).error(logTag, "协议长度无效:：解除绑定关系/删除被监护人", true);
			break;
		case -1010202:
			AppLogger.getInstance(ctx).error(logTag, "解除关系失败：解除绑定关系/删除被监护人", true);
			break;

		case -1030101:
			Toast.makeText(ctx, "参数错误!", Toast.LENGTH_SHORT).show();
			break;
		case -1030102:
			Toast.makeText(ctx, "激活失败!", Toast.LENGTH_SHORT).show();
			break;
		case -1030103:
			Toast.makeText(ctx, "邮箱格式有误!", Toast.LENGTH_SHORT).show();
			break;
		case -1030104:
			Toast.makeText(ctx, "邮箱已经存在!", Toast.LENGTH_SHORT).show();
			break;
		// Password recovery and change codes; -1040204 reports an illegal ward rather than a
		// password problem.
		case -1040101:
			Toast.makeText(ctx, "找回密码参数错误!", Toast.LENGTH_SHORT).show();
			break;
		case -1040102:
			Toast.makeText(ctx, "未设置邮箱!", Toast.LENGTH_SHORT).show();
			break;
		case -1040103:
			Toast.makeText(ctx, "非法的找回密码用户!", Toast.LENGTH_SHORT).show();
			break;
		case -1040105:
			Toast.makeText(ctx, "发送邮件失败!", Toast.LENGTH_SHORT).show();
			break;
		case -1040203:
			Toast.makeText(ctx, "修改密码失败!", Toast.LENGTH_SHORT).show();
			break;
		case -1040204:

			Toast.makeText(ctx, "非法的被监护人!", Toast.LENGTH_SHORT).show();
			break;
		case -1040205:
			Toast.makeText(ctx, "新密码格式错误!", Toast.LENGTH_SHORT).show();
			break;
		case -1040206:
			Toast.makeText(ctx, "旧密码错误!", Toast.LENGTH_SHORT).show();
			break;
		case -1070101:
			Toast.makeText(ctx, "被监护人列表为空!", Toast.LENGTH_SHORT).show();
			break;
		case -1080101:
			Toast.makeText(ctx, "不合法的用户!", Toast.LENGTH_SHORT).show();
			break;
		case -1090101:
			Toast.makeText(ctx, "监护人已经存在!", Toast.LENGTH_SHORT).show();
			break;
		case -1090201:
			Toast.makeText(ctx, "监护人号码不能为空!", Toast.LENGTH_SHORT).show();
			break;
		case -1090301:
			Toast.makeText(ctx, "无有效的监护人!", Toast.LENGTH_SHORT).show();
			break;
		// Nickname and avatar changes each have three codes: invalid length, failure and
		// exception.
		case -100301:
			Toast.makeText(ctx, "修改昵称长度无效!", Toast.LENGTH_SHORT).show();
			break;
		case -100302:
			Toast.makeText(ctx, "修改昵称失败!", Toast.LENGTH_SHORT).show();
			break;
		case -100303:
			Toast.makeText(ctx, "修改昵称异常!", Toast.LENGTH_SHORT).show();
			break;
		case -100401:
			Toast.makeText(ctx, "修改头像长度无效!", Toast.LENGTH_SHORT).show();
			break;
		case -100402:
			Toast.makeText(ctx, "修改头像失败!", Toast.LENGTH_SHORT).show();
			break;
		case -100403:
			Toast.makeText(ctx, "修改头像异常!", Toast.LENGTH_SHORT).show();
			break;

		// Network codes -300 and -555 both ask the user to check the connection, one for failed
		// data loading and one for a network error.
		case -300:
			Toast.makeText(ctx, "亲！数据加载异常，请检查网络连接！", Toast.LENGTH_SHORT).show();
			break;
		case -555:
			Toast.makeText(ctx, "亲！网络异常，请检查网络连接!", Toast.LENGTH_SHORT).show();
			break;
		}
	}
}
