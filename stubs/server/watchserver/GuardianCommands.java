/* Stand-in watch server (see WatchServer): the guardians of a watch. */
package watchserver;

import static watchserver.WatchServer.find;
import static watchserver.WatchServer.reply;

import com.cl.jhws2.packet.CommandCode;

import java.util.Map;

class GuardianCommands {

	static void register(WatchServer server) {
		server.command(CommandCode.GUARDIAN_LIST_QUERY, r -> {
			Watch watch = server.watches.get(r.account);
			return watch == null ? reply("state", -17) : reply("state", 1, "items", watch.guardians);
		});
		// BindPacket: status(1) phone(16) key(30) isMain(1); a known phone with a key is renamed to it.
		server.command(CommandCode.GUARDIAN_ADD, r -> {
			Watch watch = server.watches.get(r.account);
			r.num(1);
			String phone = r.text(16), name = r.text(30);
			int isMain = r.num(1);
			if (watch == null) {
				return reply("state", -17);
			}
			if (!phone.matches("\\d+")) {
				return reply("state", -18);
			}
			Map<String, Object> guardian = find(watch.guardians, "guardian", phone);
			if (guardian != null && name.isEmpty()) {
				return reply("state", -1090101);
			}
			if (guardian == null) {
				watch.guardians.add(guardian = reply("guardian", phone, "phone", phone, "isMain", isMain, "headUrl", "",
						"guardian_Time", WatchServer.now()));
			}
			guardian.put("nickName", name);
			return server.deviceCommand(r);
		});
		// CodeTextRequest: subType(1) code(1) phone(16)
		server.command(CommandCode.GUARDIAN_DELETE, r -> {
			Watch watch = server.watches.get(r.account);
			r.num(2);
			Map<String, Object> guardian = watch == null ? null : find(watch.guardians, "guardian", r.text(16));
			if (guardian == null) {
				return reply("state", -1090301);
			}
			watch.guardians.remove(guardian);
			return server.deviceCommand(r);
		});
		// DeviceCodePacket: phone(16); the photo comes to the upload URL under the sn, and is kept as the guardian's headUrl.
		server.command(CommandCode.GUARDIAN_HEAD_IMAGE_REQUEST, r -> {
			Watch watch = server.watches.get(r.account);
			Map<String, Object> guardian = watch == null ? null : find(watch.guardians, "guardian", r.text(16));
			if (guardian == null) {
				return reply("state", -1090301);
			}
			String sn = String.valueOf(server.msgIds.incrementAndGet());
			Uploads.expected.put(sn, new Uploads.Expected(false, url -> {
				guardian.put("headUrl", url);
				return reply("state", 1, "avatorUrl", url);
			}));
			return reply("state", 1, "sn", sn, "upLoadUrl", server.url("/photo_upload?RequestType=10904&sn=" + sn));
		});
	}
}
