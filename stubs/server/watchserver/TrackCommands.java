/* Stand-in watch server (see WatchServer): positions and tracks. */
package watchserver;

import static watchserver.WatchServer.reply;

import com.cl.jhws2.packet.CommandCode;
import com.quamevia.commons.device.Rc4Cipher;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The watch reports its positions into watch.list("positions") (maps lat, lon, location,
 * createTime "yyyy-MM-dd HH:mm:ss"; a run adds them as the watch would); tracking keeps its
 * switch, interval and hours in watch.settings under "track." + switches, apart, begTime, endTime.
 */
class TrackCommands {

	static void register(WatchServer server) {
		// Locate now: the watch is told to report; the app polls TRACK_QUERY for what it reported.
		server.command(CommandCode.LOCATION, r -> {
			Watch watch = server.watches.get(r.account);
			return reply("state", 1, "serverTime", WatchServer.now(),
					"onlineItems", List.of(reply("phone", watch.number, "online", watch.online)));
		});
		server.command(CommandCode.TRACK_QUERY, r -> {
			String start = r.text(19), end = r.text(19);
			List<Map<String, Object>> datas = new ArrayList<>();
			for (Map<String, Object> position : server.watches.get(r.account).list("positions")) {
				String time = (String) position.get("createTime");
				if (time.compareTo(start) >= 0 && time.compareTo(end) <= 0) {
					datas.add(position);
				}
			}
			return reply("state", 1, "datas", datas);
		});
		server.command(CommandCode.TRACK_REALTIME_SETTING_QUERY, r -> {
			Map<String, Object> config = reply("state", 1, "switches", 0, "apart", 15, "begTime", 0, "endTime", 24);
			Map<String, Object> settings = server.watches.get(r.account).settings;
			config.replaceAll((k, v) -> settings.getOrDefault("track." + k, v));
			return config;
		});
		// DataPacket: status 1, on 1, RC4(password) length 2 + bytes, interval 4, start hour 4, end hour 4.
		server.command(CommandCode.TRACK_SWITCH, r -> {
			Watch watch = server.watches.get(r.account);
			r.num(1);
			int on = r.num(1);
			String password = new String(Rc4Cipher.crypt(r.bytes(r.num(2))), StandardCharsets.UTF_8);
			if (!watch.password.equals(password)) {
				return reply("state", -2020205);
			}
			watch.settings.putAll(reply("track.switches", on, "track.apart", r.num(4), "track.begTime", r.num(4),
					"track.endTime", r.num(4)));
			return server.deviceCommand(r);
		});
	}
}
