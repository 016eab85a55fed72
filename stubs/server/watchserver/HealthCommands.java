/*
 * Stand-in watch server (see WatchServer): health readings and monitors. A run gives the watch's
 * readings in watch.list("steps") {time, steps, distance}, list("blood") {time, sbp, dbp, pRate}
 * and list("temperature") {time, value}; the inquiries group them by the period asked for (type 4:
 * hours of today, 1: the last 7 days, 2: the last 7 weeks, 3: the last 7 months; the blood
 * inquiry's up to the end time it sends). The monitors' settings stay in watch.settings under the
 * names the power-mode config reads.
 */
package watchserver;

import static watchserver.WatchServer.reply;

import com.cl.jhws2.packet.CommandCode;

import java.nio.charset.StandardCharsets;
import java.time.DayOfWeek;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

class HealthCommands {

	interface HealthCommand {
		Object handle(Watch watch, WatchServer.Request request) throws Exception;
	}

	static void register(WatchServer server) {
		on(server, CommandCode.HEALTH_DATA_LIST_INQUIRE, (w, r) -> {
			List<Map<String, Object>> items = new ArrayList<>();
			Map<String, Object> steps = latest(w.list("steps")), blood = latest(w.list("blood")),
					temperature = latest(w.list("temperature"));
			if (steps != null) {
				String day = ((String) steps.get("time")).substring(0, 10);
				items.add(reply("dataType", 1, "status", 1, "time", steps.get("time"), "value", w.list("steps").stream()
						.filter(s -> ((String) s.get("time")).startsWith(day)).mapToDouble(s -> num(s, "steps")).sum()));
			}
			if (blood != null) {
				double sbp = num(blood, "sbp"), dbp = num(blood, "dbp");
				items.add(reply("dataType", 2, "time", blood.get("time"), "value", sbp, "status",
						sbp > setting(w, "bloodp_sbpMax", 140) || dbp > setting(w, "bloodp_dbpMax", 90) ? 2
								: sbp < setting(w, "bloodp_sbpMin", 90) || dbp < setting(w, "bloodp_dbpMin", 60) ? 3 : 1));
			}
			if (temperature != null) {
				double value = num(temperature, "value");
				items.add(reply("dataType", 3, "time", temperature.get("time"), "value", value, "status",
						value > setting(w, "bodyTemp_Max", 37.3) ? 2 : value < setting(w, "bodyTemp_Min", 36) ? 3 : 1));
			}
			return reply("state", 1, "serverTime", WatchServer.now(), "items", items);
		});
		on(server, CommandCode.HEALTH_PEDOMETER_RESULT_INQUIRE, (w, r) -> {
			List<Map<String, Object>> items = new ArrayList<>();
			double total = 0, peak = 0;
			for (List<Map<String, Object>> group : periods(w.list("steps"), r.num(1), LocalDateTime.now()).values()) {
				double steps = group.stream().mapToDouble(s -> num(s, "steps")).sum();
				items.add(reply("time", latest(group).get("time"), "steps", (int) steps, "distance",
						group.stream().mapToDouble(s -> num(s, "distance")).sum()));
				total += steps;
				peak = Math.max(peak, steps);
			}
			return reply("state", 1, "serverTime", WatchServer.now(), "items", items, "total", (int) total, "peak", (int) peak,
					"average", (int) total / 7);
		});
		on(server, CommandCode.HEALTH_BLOOD_INQUIRE, (w, r) -> {
			Map<String, Object> answer = reply("state", 1, "serverTime", WatchServer.now());
			List<Map<String, Object>> items = new ArrayList<>(), all = new ArrayList<>();
			int type = r.num(1);
			r.text(19);
			LocalDateTime end = LocalDateTime.parse(r.text(19), DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm")); // BindPacket2: the key slot
			for (List<Map<String, Object>> group : periods(w.list("blood"), type, end).values()) {
				items.add(range(group, reply("time", latest(group).get("time"))));
				all.addAll(group);
			}
			Map<String, Object> now = latest(w.list("blood"));
			if (now != null) {
				answer.putAll(reply("nowsbp", now.get("sbp"), "nowdbp", now.get("dbp"), "nowhRate", now.get("pRate")));
			}
			answer.put("items", items);
			return all.isEmpty() ? answer : range(all, answer);
		});
		on(server, CommandCode.HEALTH_THERMOMETER_INQUIRE, (w, r) -> {
			List<Map<String, Object>> items = new ArrayList<>(), all = new ArrayList<>();
			for (List<Map<String, Object>> group : periods(w.list("temperature"), r.num(1), LocalDateTime.now()).values()) {
				items.add(reply("time", latest(group).get("time"), "maxValue", max(group, "value"), "minValue", min(group, "value")));
				all.addAll(group);
			}
			Map<String, Object> now = latest(w.list("temperature"));
			return reply("state", 1, "serverTime", WatchServer.now(), "items", items, "maxValue", max(all, "value"),
					"minValue", min(all, "value"), "now", now == null ? 0 : now.get("value"));
		});
		on(server, CommandCode.HEALTH_BLOOD_DATA_UPLOAD, (w, r) -> {
			Map<String, String> f = fields(r);
			if (!f.keySet().containsAll(List.of("sbp", "dbp", "pRate", "time"))) {
				return reply("state", -5020201);
			}
			w.list("blood").add(reply("time", f.get("time"), "sbp", Integer.parseInt(f.get("sbp")),
					"dbp", Integer.parseInt(f.get("dbp")), "pRate", Integer.parseInt(f.get("pRate"))));
			return reply("state", 1, "serverTime", WatchServer.now());
		});
		on(server, CommandCode.HEALTH_THERMOMETER_UPLOAD, (w, r) -> {
			Map<String, String> f = fields(r);
			if (!f.keySet().containsAll(List.of("tper", "time"))) {
				return reply("state", -5030201);
			}
			// kept to the thermometer's 0.1 ℃: the app sends the float it read, e.g. 37.9 as 37.900002
			w.list("temperature").add(reply("time", f.get("time"), "value", Math.round(Double.parseDouble(f.get("tper")) * 10) / 10.0));
			return reply("state", 1, "serverTime", WatchServer.now());
		});
		on(server, CommandCode.HEALTH_PEDOMETER_SETTING_INQUIRE, (w, r) -> reply("state", 1, "serverTime", WatchServer.now(),
				"interval", w.settings.getOrDefault("odograph_Interval", 0), "switches", w.settings.getOrDefault("odograph", 0)));
		on(server, CommandCode.HEALTH_BLOOD_SETTING_INQUIRE, (w, r) -> reply("state", 1, "serverTime", WatchServer.now(),
				"interval", w.settings.getOrDefault("bloodp_Interval", 0), "switches", w.settings.getOrDefault("bloodp", 0),
				"sbpMinValue", (int) setting(w, "bloodp_sbpMin", 90), "sbpMaxValue", (int) setting(w, "bloodp_sbpMax", 140),
				"dbpMinValue", (int) setting(w, "bloodp_dbpMin", 60), "dbpMaxValue", (int) setting(w, "bloodp_dbpMax", 90),
				"minValue", (int) setting(w, "bloodp_RateMin", 60), "maxValue", (int) setting(w, "bloodp_RateMax", 100)));
		on(server, CommandCode.HEALTH_THERMOMETER_SETTINT_INQUIRE, (w, r) -> reply("state", 1, "serverTime", WatchServer.now(),
				"interval", w.settings.getOrDefault("bodyTemp_Interval", 0), "switches", w.settings.getOrDefault("bodyTemp", 0),
				"minValue", setting(w, "bodyTemp_Min", 36), "maxValue", setting(w, "bodyTemp_Max", 37.3)));
		// The switches: type 1 turns the monitor on with the interval, 2 turns it off, 3 sets the interval.
		on(server, CommandCode.HEALTH_PEDOMETER_SWITCH, (w, r) -> {
			r.num(1);
			return monitor(server, w, r, "odograph", r.num(1), r.num(1));
		});
		on(server, CommandCode.HEALTH_BLOOD_MOINITOR_SWITCH, (w, r) -> {
			r.num(1);
			int type = r.num(1), interval = r.num(2);
			for (String limit : new String[] { "sbpMin", "sbpMax", "dbpMin", "dbpMax", "RateMin", "RateMax" }) {
				w.settings.put("bloodp_" + limit, r.num(2));
			}
			return monitor(server, w, r, "bloodp", type, interval);
		});
		on(server, CommandCode.HEALTH_THERMOMETER_SWITCH, (w, r) -> {
			r.num(1);
			int type = r.num(1), interval = r.num(2);
			w.settings.put("bodyTemp_Min", r.decimal());
			w.settings.put("bodyTemp_Max", r.decimal());
			return monitor(server, w, r, "bodyTemp", type, interval);
		});
	}

	/** Registers a command of a known watch; an unknown account is refused as an illegal user. */
	static void on(WatchServer server, CommandCode code, HealthCommand command) {
		server.command(code, r -> {
			Watch watch = server.watches.get(r.account);
			return watch == null ? reply("state", -17) : command.handle(watch, r);
		});
	}

	static Map<String, Object> monitor(WatchServer server, Watch w, WatchServer.Request r, String name, int type, int interval) {
		if (type != 2) {
			w.settings.put(name + "_Interval", interval);
		}
		if (type != 3) {
			w.settings.put(name, type == 1 ? 1 : 0);
		}
		return server.deviceCommand(r);
	}

	/** The readings of the period asked for, up to now, grouped by hour, day, week (from Monday) or month, oldest first. */
	static Map<String, List<Map<String, Object>>> periods(List<Map<String, Object>> readings, int type, LocalDateTime now) {
		String from = key(type, type == 4 ? now.toLocalDate().atStartOfDay()
				: type == 2 ? now.minusWeeks(6) : type == 3 ? now.minusMonths(6) : now.minusDays(6));
		Map<String, List<Map<String, Object>>> groups = new TreeMap<>();
		for (Map<String, Object> reading : readings) {
			String key = key(type, LocalDateTime.parse((String) reading.get("time"), TIME));
			if (key.compareTo(from) >= 0) {
				groups.computeIfAbsent(key, k -> new ArrayList<>()).add(reading);
			}
		}
		return groups;
	}

	static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

	static String key(int type, LocalDateTime time) {
		String day = time.toLocalDate().toString();
		return type == 4 ? String.format("%s %02d", day, time.getHour())
				: type == 2 ? time.toLocalDate().with(DayOfWeek.MONDAY).toString() : type == 3 ? day.substring(0, 7) : day;
	}

	/** Puts the highs and lows of the blood readings into the answer. */
	static Map<String, Object> range(List<Map<String, Object>> group, Map<String, Object> answer) {
		answer.putAll(reply("sbpMax", (int) max(group, "sbp"), "sbpMin", (int) min(group, "sbp"), "dbpMax", (int) max(group, "dbp"),
				"dbpMin", (int) min(group, "dbp"), "hRateMax", (int) max(group, "pRate"), "hRateMin", (int) min(group, "pRate")));
		return answer;
	}

	static Map<String, Object> latest(List<Map<String, Object>> readings) {
		return readings.stream().max((a, b) -> ((String) a.get("time")).compareTo((String) b.get("time"))).orElse(null);
	}

	static double max(List<Map<String, Object>> readings, String key) {
		return readings.stream().mapToDouble(m -> num(m, key)).max().orElse(0);
	}

	static double min(List<Map<String, Object>> readings, String key) {
		return readings.stream().mapToDouble(m -> num(m, key)).min().orElse(0);
	}

	static double num(Map<String, Object> map, String key) {
		return ((Number) map.get(key)).doubleValue();
	}

	static double setting(Watch w, String name, double byDefault) {
		return ((Number) w.settings.getOrDefault(name, byDefault)).doubleValue();
	}

	/** The "key=value" lines of an uploaded reading (SmsPacket: phone 16, length 4, text). */
	static Map<String, String> fields(WatchServer.Request r) {
		r.text(16);
		Map<String, String> fields = new HashMap<>();
		for (String line : new String(r.bytes(r.num(4)), StandardCharsets.UTF_8).split("\r\n")) {
			if (line.contains("=")) {
				fields.put(line.substring(0, line.indexOf('=')), line.substring(line.indexOf('=') + 1));
			}
		}
		return fields;
	}
}
