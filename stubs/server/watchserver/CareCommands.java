/* Stand-in watch server (see WatchServer): weather, clock sync and schedule reminders. */
package watchserver;

import static watchserver.WatchServer.find;
import static watchserver.WatchServer.reply;

import com.cl.jhws2.packet.CommandCode;

import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

class CareCommands {

	/** The watch keeps at most this many schedule reminders. */
	static final int MAX_SCHEDULES = 6;

	static void register(WatchServer server) {
		// The watch reports the weather where it is: a run puts it in the watch's list "weather"
		// (the cityWeatherResponse, last one current); none known yet is a failed push.
		server.command(CommandCode.LOCATION_WEATHER, r -> {
			Watch watch = server.watches.get(r.account);
			if (watch == null) {
				return reply("state", -17);
			}
			int msgId = server.msgIds.incrementAndGet();
			List<Map<String, Object>> weather = watch.list("weather");
			server.later.schedule(() -> server.push(r.account, weather.isEmpty()
					? reply("respType", r.command, "msgId", msgId, "opStatus", 0, "isResp", 0)
					: reply("respType", r.command, "msgId", msgId, "opStatus", 1, "isResp", 1, "mcc", 460, "mnc", 0,
							"lac", 0, "cellId", 0, "cityWeatherResponse", weather.get(weather.size() - 1))),
					300, TimeUnit.MILLISECONDS);
			return reply("state", 1, "msgId", msgId, "serverTime", WatchServer.now());
		});
		server.command(CommandCode.SETTING_TIME_SYNC_SWITCH, r -> SettingCommands.feature(server, r, "syncTime"));
		server.command(CommandCode.CARE_CALENdAR_INQUIRE, r -> {
			Watch watch = server.watches.get(r.account);
			return watch == null ? reply("state", -4050303) : reply("state", 1, "serverTime", WatchServer.now(),
					"items", watch.list("schedules"));
		});
		// DeviceConfigPacket: status, op (1 add, 2 modify), old title, new title ("" keeps it),
		// type (1 weekly, 2 once), date and time (once), hour, minute, week day digits (weekly).
		server.command(CommandCode.CARE_CALENdAR_OPEN, r -> {
			Watch watch = server.watches.get(r.account);
			if (watch == null) {
				return reply("state", -17);
			}
			r.num(1);
			int op = r.num(1);
			String oldTitle = r.text(50), newTitle = r.text(50);
			int type = r.num(1);
			String dateTime = r.text(19);
			int hour = r.num(1), minute = r.num(1), weekDays = r.num(4);
			List<Map<String, Object>> schedules = watch.list("schedules");
			Map<String, Object> schedule = find(schedules, "title", op == 1 ? newTitle : oldTitle);
			if (op == 1) {
				if (schedule != null) {
					return reply("state", -4050205);
				}
				if (schedules.size() >= MAX_SCHEDULES) {
					return reply("state", -4050204);
				}
				schedule = reply("title", newTitle);
				schedules.add(schedule);
			} else if (schedule == null || !newTitle.isEmpty() && find(schedules, "title", newTitle) != null) {
				return reply("state", schedule == null ? -4050204 : -4050205);
			} else if (!newTitle.isEmpty()) {
				schedule.put("title", newTitle);
			}
			schedule.put("type", type);
			schedule.put("time", type == 2 ? dateTime : String.format("%02d:%02d", hour, minute));
			schedule.put("period", type == 2 ? 0 : weekDays);
			return server.deviceCommand(r);
		});
		server.command(CommandCode.CARE_CALENdAR_CLOSE, r -> {
			Watch watch = server.watches.get(r.account);
			if (watch == null) {
				return reply("state", -17);
			}
			r.num(1);
			Map<String, Object> schedule = find(watch.list("schedules"), "title", r.text(50));
			if (schedule == null) {
				return reply("state", -4050104);
			}
			watch.list("schedules").remove(schedule);
			return server.deviceCommand(r);
		});
	}
}
