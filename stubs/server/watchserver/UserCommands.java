/* Stand-in watch server (see WatchServer): the user manager's and system manager's commands. */
package watchserver;

import static watchserver.WatchServer.reply;

import com.cl.jhws2.packet.CommandCode;

import java.util.Map;

class UserCommands {

	static void register(WatchServer server) {
		server.command(CommandCode.LOGIN, r -> {
			String user = r.text(16), password = r.text(30);
			Watch watch = server.watches.get(user);
			if (watch == null || !watch.password.equals(password)) {
				return reply("state", -1010102);
			}
			return reply("state", 1, "exist", watch.exist, "online", 0, "isEdit", watch.isEdit, "nickName", watch.nickName,
					"phone", watch.number, "email", watch.email, "hdUrl", watch.hdUrl, "gPhone", mainGuardian(watch));
		});
		server.command(CommandCode.ACTIVATE, r -> {
			Watch watch = server.watches.get(r.account);
			String email = r.text(50);
			if (!email.matches("[^@\\s]+@[^@\\s]+")) {
				return reply("state", -1030103);
			}
			watch.email = email;
			watch.isEdit = 1;
			return reply("state", 1, "serverTime", WatchServer.now());
		});
		server.command(CommandCode.MODIFY_PASSWORD, r -> {
			Watch watch = server.watches.get(r.account);
			String oldPassword = r.text(30), newPassword = r.text(30);
			if (!watch.password.equals(oldPassword)) {
				return reply("state", -1040206);
			}
			watch.password = newPassword;
			watch.exist = 1;
			return reply("state", 1, "serverTime", WatchServer.now());
		});
		server.command(CommandCode.SET_NICKNAME, r -> {
			server.watches.get(r.account).nickName = r.text(50);
			return reply("state", 1, "serverTime", WatchServer.now());
		});
		server.command(CommandCode.ONLINE_STATE_QUERY, r -> {
			Watch watch = server.watches.get(r.text(16));
			return watch == null ? reply("state", -1080101) : reply("state", 1, "online", watch.online);
		});
		server.command(CommandCode.DEVICES_SOFTWARE_ALL_SETTING, r -> {
			Watch watch = server.watches.get(r.account);
			if (watch == null) {
				return reply("state", -17);
			}
			Map<String, Object> config = reply("state", 1, "msgRecType", watch.msgRecType, "guardianItems", watch.guardians);
			config.putAll(watch.settings);
			return config;
		});
		server.command(CommandCode.DEVICES_SOFTWARE_ENABLE_MODULE, r -> {
			Map<String, Object> config = reply("state", 1);
			for (String module : new String[] { "fsy", "ftbj", "lyjk", "rctx", "ssdw", "ssgj", "twjk", "wztq", "xyjk", "ydjb", "yydj", "yyjk" }) {
				config.put(module, 1);
			}
			return config;
		});
	}

	static String mainGuardian(Watch watch) {
		for (Map<String, Object> guardian : watch.guardians) {
			if (Integer.valueOf(1).equals(guardian.get("isMain"))) {
				return (String) guardian.get("guardian");
			}
		}
		return "";
	}
}
