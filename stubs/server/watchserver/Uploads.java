/* Stand-in watch server (see WatchServer): takes the multipart uploads (voice, photos) a command asked for. */
package watchserver;

import com.quamevia.commons.SensitiveConstants;
import com.sun.net.httpserver.HttpExchange;

import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Function;

public class Uploads {

	/** What a command expects to be uploaded under a serial number: whether the reply is masked, and the reply for the file's URL. */
	public static class Expected {
		final boolean masked;
		final Function<String, Object> done;

		public Expected(boolean masked, Function<String, Object> done) {
			this.masked = masked;
			this.done = done;
		}
	}

	public static final Map<String, Expected> expected = new ConcurrentHashMap<>();

	/** Keeps the uploaded file as /files/<sn>.<ending> and answers as the command that asked for it said. */
	static byte[] take(WatchServer server, HttpExchange exchange, String path, byte[] body) {
		String query = String.valueOf(exchange.getRequestURI().getQuery());
		String sn = query.replaceAll(".*sn=([^&]*).*", "$1");
		Expected what = expected.remove(sn);
		String boundary = exchange.getRequestHeaders().getFirst("Content-Type").replaceAll(".*boundary=", "");
		String text = new String(body, StandardCharsets.ISO_8859_1);
		int name = text.indexOf("filename=\"");
		String fileName = text.substring(name + 10, text.indexOf('"', name + 10));
		int start = text.indexOf("\r\n\r\n", name) + 4;
		int end = text.indexOf("\r\n--" + boundary, start);
		byte[] file = new byte[end - start];
		System.arraycopy(body, start, file, 0, file.length);
		String stored = sn + fileName.substring(Math.max(0, fileName.lastIndexOf('.')));
		server.files.put(stored, file);
		Object reply = what == null ? WatchServer.reply("state", -1005) : what.done.apply(server.url("/files/" + stored));
		byte[] json = WatchServer.GSON.toJson(reply).getBytes(StandardCharsets.UTF_8);
		return what != null && what.masked ? SensitiveConstants.MaskData(json, json.length) : json;
	}
}
