/* Stand-in watch server (see WatchServer): the watch's device settings. */
package watchserver;

import static watchserver.WatchServer.reply;

import com.cl.jhws2.packet.CommandCode;

import java.util.Collections;
import java.util.Map;

class SettingCommands {

	/** The features of a power mode, by the names the app reads (PowerModeCfg) and keeps in Watch.settings. */
	static final String[] FEATURES = { "batAlarm", "syncTime", "falloff", "odograph", "bloodp", "bodyTemp" };
	/** The features each preset turns on, one bit each in FEATURES' order: saving, balanced, performance. */
	static final int[] PRESETS = { 0b1, 0b1111, 0b111111 };

	static void register(WatchServer server) {
		server.command(CommandCode.SETTING_POWER_MODE_INQUIRE,
				r -> reply("state", 1, "batPat", watch(server, r).settings.getOrDefault("batPat", 0)));
		server.command(CommandCode.SETTING_NOTIFICATION_TYPE_INQUIRE,
				r -> reply("state", 1, "alarmType", watch(server, r).msgRecType));
		// A preset is the same for every watch; the custom mode is what the watch was told to switch.
		server.command(CommandCode.SETTING_POWER_MODE_CFG_INQUIRE, r -> {
			int type = r.num(1);
			Map<String, Object> settings = watch(server, r).settings, cfg = reply("state", 1);
			for (int i = 0; i < FEATURES.length; i++) {
				cfg.put(FEATURES[i], type < 3 ? PRESETS[type] >> i & 1 : settings.getOrDefault(FEATURES[i], 0));
			}
			return cfg;
		});
		server.command(CommandCode.SETTING_POWER_MODE_SWITCH, r -> set(server, r, "batPat"));
		server.command(CommandCode.CARE_LOWER_BATTERY_SWITCH, r -> feature(server, r, "batAlarm"));
		server.command(CommandCode.CARE_AGAINST_FALL_ALARM_SWITCH, r -> feature(server, r, "falloff"));
		server.command(CommandCode.SETTING_NOTIFICATION_TYPE_SET, r -> {
			r.num(1);
			watch(server, r).msgRecType = r.num(1);
			return server.deviceCommand(r);
		});
		server.command(CommandCode.SETTING_DEVICES_FIND, r -> online(server, r));
		// The watch answers while it is still on, then goes off the net.
		server.command(CommandCode.SETTING_REMOTE_SHUTDWON, r -> {
			Map<String, Object> answer = online(server, r);
			watch(server, r).online = 0;
			return answer;
		});
		server.command(CommandCode.DEVICES_RESET_FACTRORY_DEFALTS, r -> {
			Watch watch = watch(server, r);
			watch.settings.clear();
			watch.msgRecType = 2; // net, as a new watch
			return server.deviceCommand(r);
		});
	}

	static Watch watch(WatchServer server, WatchServer.Request r) {
		return server.watches.get(r.account);
	}

	/** A CodeRequest: the online flag, then the value kept under the key. */
	static Map<String, Object> set(WatchServer server, WatchServer.Request r, String key) {
		r.num(1);
		watch(server, r).settings.put(key, r.num(1));
		return server.deviceCommand(r);
	}

	/** A custom-mode switch: CodeRequest serial 1 turns the feature on, 2 off. */
	static Map<String, Object> feature(WatchServer server, WatchServer.Request r, String key) {
		r.num(1);
		watch(server, r).settings.put(key, r.num(1) == 1 ? 1 : 0);
		return server.deviceCommand(r);
	}

	/** A device command with whether the watch is on the net to hear it. */
	static Map<String, Object> online(WatchServer server, WatchServer.Request r) {
		Watch watch = watch(server, r);
		Map<String, Object> answer = server.deviceCommand(r);
		answer.put("onlineItems", Collections.singletonList(reply("phone", watch.number, "online", watch.online)));
		return answer;
	}
}
