/* Stand-in watch server (see WatchServer): anti-harassment groups. */
package watchserver;

import static watchserver.WatchServer.find;
import static watchserver.WatchServer.reply;

import com.cl.jhws2.packet.CommandCode;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The white lists of a watch: at most 3 groups (title, beginTime, endTime, day, switches,
 * phoneItems), at most 10 numbers (name, phone) each. Changes go to the watch, answered as device
 * commands.
 */
class GroupCommands {

	static void register(WatchServer server) {
		// TextRequest: the text (empty) is not read
		server.command(CommandCode.CARE_ANTIHARASSMENT_LIST_INQUIRE, r -> reply("state", 1, "items", groups(server, r)));
		// ConfigPacket: status, module, operation 1 add / 2 modify / 3 delete, old title, new title, start, end, week
		server.command(CommandCode.CARE_ANTIHARASSMENT_GROUP_SET, r -> {
			r.num(2);
			int op = r.num(1);
			String oldTitle = r.text(50), title = r.text(50);
			int begin = r.num(1), end = r.num(1), day = r.num(4);
			List<Map<String, Object>> groups = groups(server, r);
			Map<String, Object> group = find(groups, "title", op == 2 ? oldTitle : title);
			if (op == 1) {
				if (group != null) {
					return reply("state", -4040205);
				}
				if (groups.size() >= 3) {
					return reply("state", -4040206);
				}
				groups.add(group = reply("title", title, "switches", 0, "phoneItems", new ArrayList<Map<String, Object>>()));
			} else if (group == null) {
				return reply("state", -4040203);
			} else if (op == 3) {
				if (!phones(group).isEmpty()) {
					return reply("state", -4040204);
				}
				groups.remove(group);
				return server.deviceCommand(r);
			} else if (!title.isEmpty()) { // an empty new title keeps the name
				if (find(groups, "title", title) != null && !title.equals(oldTitle)) {
					return reply("state", -4040205);
				}
				group.put("title", title);
			}
			group.put("beginTime", begin);
			group.put("endTime", end);
			group.put("day", day);
			return server.deviceCommand(r);
		});
		// NicknamePacket: status, module, operation 1 on / 2 off, title
		server.command(CommandCode.CARE_ANTIHARASSMENT_SWITCH, r -> {
			r.num(2);
			int op = r.num(1);
			Map<String, Object> group = find(groups(server, r), "title", r.text(50));
			if (group == null) {
				return reply("state", -4040104);
			}
			group.put("switches", op == 1 ? 1 : 0);
			return server.deviceCommand(r);
		});
		// RegisterPacket: status, operate, operation 1 add / 2 change / 3 delete, title, old phone, phone, name
		server.command(CommandCode.CARE_ANTIHARASSMENT_CONTACTER, r -> {
			r.num(2);
			int op = r.num(1);
			Map<String, Object> group = find(groups(server, r), "title", r.text(50));
			String oldPhone = r.text(16), phone = r.text(16), name = r.text(50);
			if (group == null) {
				return reply("state", -4040304);
			}
			List<Map<String, Object>> phones = phones(group);
			Map<String, Object> entry = find(phones, "phone", op == 2 ? oldPhone : phone), same = find(phones, "phone", phone);
			if (op == 1) {
				if (same != null) {
					return reply("state", -4040305);
				}
				if (phones.size() >= 10) {
					return reply("state", -4040306);
				}
				phones.add(reply("name", name, "phone", phone));
			} else if (entry == null) {
				return reply("state", -4040307);
			} else if (op == 3) {
				phones.remove(entry);
			} else {
				if (same != null && same != entry) {
					return reply("state", -4040305);
				}
				entry.put("name", name);
				entry.put("phone", phone);
			}
			return server.deviceCommand(r);
		});
	}

	static List<Map<String, Object>> groups(WatchServer server, WatchServer.Request r) {
		return server.watches.get(r.account).list("groups");
	}

	@SuppressWarnings("unchecked")
	static List<Map<String, Object>> phones(Map<String, Object> group) {
		return (List<Map<String, Object>>) group.get("phoneItems");
	}
}
