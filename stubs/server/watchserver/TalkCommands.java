/* Stand-in watch server (see WatchServer): chat, voice dialing and recording, and the watch's photo of the call centre. */
package watchserver;

import static watchserver.WatchServer.reply;

import com.cl.jhws2.packet.CommandCode;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

class TalkCommands {

	static void register(WatchServer server) {
		// MessagePacket: type (2 text, 1 voice), subtype (the voice's seconds), the receiver, then for a text the text.
		server.command(CommandCode.VOICE_TALK, r -> {
			int type = r.num(1), seconds = r.num(1);
			Watch watch = server.watches.get(r.text(r.num(4)));
			if (watch == null) {
				return reply("state", -400305);
			}
			String sn = String.valueOf(server.msgIds.incrementAndGet());
			List<String> offlines = watch.online == 1 ? List.of() : List.of(watch.number);
			Map<String, Object> message = reply("sender", r.phone, "speakType", type, "time", WatchServer.now());
			watch.list("talk").add(message);
			if (type == 2) {
				message.put("content", r.text(r.num(4)));
				return reply("state", 1, "sn", sn, "offlines", offlines);
			}
			message.put("recodeLen", seconds);
			Uploads.expected.put(sn, new Uploads.Expected(false, url -> {
				message.put("downFile", url);
				return reply("state", 1);
			}));
			return reply("state", 1, "sn", sn, "uploadFile", server.url("/upload/voice?sn=" + sn), "offlines", offlines);
		});
		server.command(CommandCode.VOICE_MONITOR, server::deviceCommand);
		// The watch records 15 s of what it hears (silence: AMR NO_DATA frames), keeps the file and pushes its address.
		server.command(CommandCode.RECORD_MONITOR, r -> {
			Map<String, Object> answer = server.deviceCommand(r);
			String name = "record_" + answer.get("msgId") + ".amr";
			byte[] amr = Arrays.copyOf("#!AMR\n".getBytes(), 6 + 15 * 50);
			Arrays.fill(amr, 6, amr.length, (byte) 0x7c);
			server.later.schedule(() -> {
				server.files.put(name, amr);
				server.push(r.account, reply("respType", CommandCode.RECORD_MONITOR.getValue(), "msgId", answer.get("msgId"),
						"opStatus", 1, "isResp", 1, "downFile", server.url("/files/" + name)));
			}, 1, TimeUnit.SECONDS);
			return answer;
		});
		server.command(CommandCode.AVATORICO, r -> {
			Watch watch = server.watches.get(r.account);
			String sn = String.valueOf(server.msgIds.incrementAndGet());
			Uploads.expected.put(sn, new Uploads.Expected(true, url -> {
				watch.hdUrl = url;
				return reply("state", 1, "avatorUrl", url);
			}));
			return reply("state", 1, "sn", sn);
		});
	}
}
