/* Stand-in watch server (see WatchServer): what it keeps of one watch, the account the app logs in with. */
package watchserver;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class Watch {
	/** The watch's phone number: the account name. */
	public final String number;
	public String password, nickName = "宝贝", email = "", hdUrl = "";
	public int battery = 80, online = 1, msgRecType = 2;
	/** 0 while the account still has its initial password / has no e-mail yet. */
	public int exist = 1, isEdit = 1;
	/** Guardians: maps with guardian (= phone), nickName, isMain, headUrl, guardian_Time. */
	public final List<Map<String, Object>> guardians = new ArrayList<>();
	/** Settings of the watch by the field names the app reads. */
	public final Map<String, Object> settings = new ConcurrentHashMap<>();
	private final Map<String, List<Map<String, Object>>> lists = new ConcurrentHashMap<>();

	public Watch(String number, String password, String mainGuardian) {
		this.number = number;
		this.password = password;
		guardians.add(WatchServer.reply("guardian", mainGuardian, "phone", mainGuardian, "nickName", "爸爸",
				"isMain", 1, "headUrl", "", "guardian_Time", WatchServer.now()));
	}

	/** A list the watch keeps (fences, groups, schedules, positions, readings...), made on first use. */
	public List<Map<String, Object>> list(String kind) {
		return lists.computeIfAbsent(kind, k -> new ArrayList<>());
	}

	public boolean isGuardian(String phone) {
		return guardians.stream().anyMatch(g -> phone.equals(g.get("guardian")));
	}
}
