/* Stand-in watch server (see WatchServer): electronic fences. */
package watchserver;

import static watchserver.WatchServer.find;
import static watchserver.WatchServer.reply;

import com.cl.jhws2.packet.CommandCode;

import java.util.List;
import java.util.Map;

class FenceCommands {

	/** A watch keeps at most this many fences. */
	static final int MAX_FENCES = 10;

	static void register(WatchServer server) {
		server.command(CommandCode.ELETRONIC_FENCE_LIST_QUERY, r -> {
			Watch watch = server.watches.get(r.account);
			return watch == null ? reply("state", -17) : reply("state", 1, "items", watch.list("fences"));
		});
		// FenceAddPacket: status(1) fenceType(1) alertType(1) alertTime(4) title(50) lon(8) lat(8) radius(4)
		server.command(CommandCode.ELETRONIC_FENCE_ADD, r -> {
			Watch watch = server.watches.get(r.account);
			r.num(1);
			Map<String, Object> fence = read(r);
			if (watch == null) {
				return reply("state", -17);
			}
			List<Map<String, Object>> fences = watch.list("fences");
			if (find(fences, "title", fence.get("title")) != null) {
				return reply("state", -2030105);
			}
			if (fences.size() >= MAX_FENCES) {
				return reply("state", -2030106);
			}
			fences.add(fence);
			return server.deviceCommand(r);
		});
		// FenceDetailPacket: as FenceAddPacket (the fence's title), then tag(50): its new title, or "" to keep it
		server.command(CommandCode.ELETRONIC_FENCE_MODIFY, r -> {
			Watch watch = server.watches.get(r.account);
			r.num(1);
			Map<String, Object> changed = read(r);
			String newTitle = r.text(50);
			List<Map<String, Object>> fences = watch == null ? null : watch.list("fences");
			Map<String, Object> fence = fences == null ? null : find(fences, "title", changed.get("title"));
			if (fence == null) {
				return reply("state", -2030206);
			}
			if (!newTitle.isEmpty()) {
				if (find(fences, "title", newTitle) != null) {
					return reply("state", -2030205);
				}
				changed.put("title", newTitle);
			}
			fence.putAll(changed);
			return server.deviceCommand(r);
		});
		// TitlePacket: status(1) title(50)
		server.command(CommandCode.ELETRONIC_FENCE_DELETE, r -> {
			Watch watch = server.watches.get(r.account);
			r.num(1);
			Map<String, Object> fence = watch == null ? null : find(watch.list("fences"), "title", r.text(50));
			if (fence == null) {
				return reply("state", -2030305);
			}
			watch.list("fences").remove(fence);
			return server.deviceCommand(r);
		});
	}

	/** A fence as the app reads it back; coordinates stay as sent (GPS). */
	static Map<String, Object> read(WatchServer.Request r) {
		int fenceType = r.num(1), alertType = r.num(1), alertTime = r.num(4);
		String title = r.text(50);
		double lon = r.decimal(), lat = r.decimal();
		return reply("title", title, "fenceType", fenceType, "alertType", alertType, "alertTime", alertTime,
				"lat", lat, "lon", lon, "radius", r.num(4));
	}
}
