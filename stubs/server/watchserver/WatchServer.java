/*
 * Stand-in for the watch platform's server (HTTP API, uploads and push channel), which commands
 * the watches and so is not rebuilt here: a small server on 127.0.0.1 that reads the masked
 * packets the app sends, keeps what it is told per watch, answers masked JSON with the fields the
 * app reads and pushes the outcome of device commands. A run plays the watch's part through
 * push(...) and the Watch it keeps. Start alone: see README.md.
 */
package watchserver;

import com.cl.jhws2.packet.CommandCode;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.quamevia.commons.SensitiveConstants;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class WatchServer {

	public static final Gson GSON = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create();
	/** The app id and user token the app's push client must present (the app's cloud_* strings). */
	public static String appId = "4a7f19c2e08b53d6", userToken = "9e2c57b1d4f0a836";

	/** One command of the HTTP API: answers a request with the object sent back as JSON. */
	public interface Command {
		Object handle(Request request) throws Exception;
	}

	public final Map<String, Watch> watches = new ConcurrentHashMap<>();
	/** Uploaded files by name, served back under /files/. */
	public final Map<String, byte[]> files = new ConcurrentHashMap<>();
	/** Each push the server sent: account, then the detail JSON. */
	public final List<String[]> pushed = new ArrayList<>();
	final Map<Integer, Command> commands = new HashMap<>();
	final Map<String, String> channelOfAccount = new ConcurrentHashMap<>();
	final Map<String, WebSocket> socketOfChannel = new ConcurrentHashMap<>();
	final AtomicInteger msgIds = new AtomicInteger(100);
	final ScheduledExecutorService later = Executors.newSingleThreadScheduledExecutor();
	final int httpPort;
	private HttpServer http;
	private PushServer push;

	public WatchServer(int httpPort, int pushPort) throws IOException {
		this.httpPort = httpPort;
		reset();
		UserCommands.register(this);
		GuardianCommands.register(this);
		TrackCommands.register(this);
		FenceCommands.register(this);
		TalkCommands.register(this);
		GroupCommands.register(this);
		CareCommands.register(this);
		HealthCommands.register(this);
		SettingCommands.register(this);
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", httpPort), 0);
		http.createContext("/", this::serve);
		http.start();
		push = new PushServer(new InetSocketAddress("127.0.0.1", pushPort));
		push.start();
	}

	public static void main(String[] args) throws Exception {
		new WatchServer(Integer.getInteger("watch.httpPort", 18080), Integer.getInteger("watch.pushPort", 18081));
		System.out.println("watch server on 127.0.0.1: http " + Integer.getInteger("watch.httpPort", 18080)
				+ ", push " + Integer.getInteger("watch.pushPort", 18081) + "; account 13800000001 / 123456");
	}

	/** Forgets all it was told and keeps one watch: 13800000001, password 123456, main guardian 13900000001. */
	public void reset() {
		watches.clear();
		files.clear();
		pushed.clear();
		Uploads.expected.clear();
		Watch watch = new Watch("13800000001", "123456", "13900000001");
		watches.put(watch.number, watch);
	}

	public void stop() throws Exception {
		http.stop(0);
		push.stop();
		later.shutdownNow();
	}

	public void command(CommandCode code, Command command) {
		commands.put(code.getValue(), command);
	}

	public String url(String path) {
		return "http://127.0.0.1:" + httpPort + path;
	}

	/** A reply object: key, value, key, value... */
	public static Map<String, Object> reply(Object... keysAndValues) {
		Map<String, Object> map = new LinkedHashMap<>();
		for (int i = 0; i < keysAndValues.length; i += 2) {
			map.put((String) keysAndValues[i], keysAndValues[i + 1]);
		}
		return map;
	}

	/** The first item whose key holds this value, or null. */
	public static Map<String, Object> find(List<Map<String, Object>> items, String key, Object value) {
		return items.stream().filter(item -> value.equals(item.get(key))).findFirst().orElse(null);
	}

	public static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	/**
	 * Answers a command the watch carries out: a msgId now, and the outcome pushed to the guardian
	 * a moment later with that msgId (opStatus 1: done).
	 */
	public Map<String, Object> deviceCommand(Request request) {
		int msgId = msgIds.incrementAndGet();
		later.schedule(() -> push(request.account, reply("respType", request.command, "msgId", msgId,
				"opStatus", 1, "isResp", 1)), 300, TimeUnit.MILLISECONDS);
		return reply("state", 1, "msgId", msgId, "serverTime", now());
	}

	/** Whether the guardian of this account has its push connection open. */
	public boolean isConnected(String account) {
		String channel = channelOfAccount.get(account);
		WebSocket socket = channel == null ? null : socketOfChannel.get(channel);
		return socket != null && socket.isOpen();
	}

	/** Drops the push connection of this account, as the server does when it closes a channel. */
	public void disconnect(String account) {
		String channel = channelOfAccount.get(account);
		WebSocket socket = channel == null ? null : socketOfChannel.get(channel);
		if (socket != null) {
			socket.close();
		}
	}

	/** Pushes a message of the watch to the guardian connected for this account. */
	public void push(String account, Map<String, Object> detail) {
		detail.putIfAbsent("sender", account);
		detail.putIfAbsent("serverTime", now());
		Watch watch = watches.get(account);
		if (watch != null) {
			detail.putIfAbsent("battery", watch.battery);
		}
		String json = GSON.toJson(detail);
		synchronized (pushed) {
			pushed.add(new String[] { account, json });
		}
		String channel = channelOfAccount.get(account);
		WebSocket socket = channel == null ? null : socketOfChannel.get(channel);
		if (socket != null && socket.isOpen()) {
			socket.send(GSON.toJson(reply("msgType", 1, "appName", "galbs", "detail", json)));
		}
	}

	private void serve(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		byte[] body = readAll(exchange.getRequestBody());
		byte[] out;
		String type = "application/octet-stream";
		try {
			if (path.startsWith("/files/")) {
				out = files.get(path.substring(7));
				if (out == null) {
					exchange.sendResponseHeaders(404, -1);
					return;
				}
				type = path.endsWith(".amr") ? "audio/amr" : "image/png";
			} else if (path.startsWith("/upload/") || path.startsWith("/photo_upload")) {
				out = Uploads.take(this, exchange, path, body);
			} else {
				Request request = new Request(SensitiveConstants.MaskData(body, body.length));
				channelOfAccount.put(request.account, request.channel);
				Command command = commands.get(request.command);
				Object answer = command == null ? reply("state", -1000) : command.handle(request);
				byte[] json = GSON.toJson(answer).getBytes(StandardCharsets.UTF_8);
				out = SensitiveConstants.MaskData(json, json.length);
			}
		} catch (Exception e) {
			e.printStackTrace();
			byte[] json = GSON.toJson(reply("state", -999)).getBytes(StandardCharsets.UTF_8);
			out = SensitiveConstants.MaskData(json, json.length);
		}
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(200, out.length);
		try (OutputStream os = exchange.getResponseBody()) {
			os.write(out);
		}
	}

	static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		in.transferTo(out);
		return out.toByteArray();
	}

	/** A request the app sent: its header fields and a reader over its body. */
	public static class Request {
		public int module, command;
		public String account, phone, channel;
		private final byte[] data;
		private int position;

		Request(byte[] data, int position) {
			this.data = data;
			this.position = position;
		}

		public Request(byte[] data) {
			this.data = data;
			module = num(1);
			command = num(4);
			account = text(16);
			phone = text(16);
			channel = text(16);
			num(4); // the body length; the body is read up to the end, as some packets write more
		}

		public int num(int width) {
			long v = 0;
			for (int i = 0; i < width; i++) {
				v = (v << 8) | (data[position++] & 0xff);
			}
			return (int) v;
		}

		public double decimal() {
			long v = 0;
			for (int i = 0; i < 8; i++) {
				v = (v << 8) | (data[position++] & 0xff);
			}
			return Double.longBitsToDouble(v);
		}

		public byte[] bytes(int width) {
			byte[] b = new byte[width];
			System.arraycopy(data, position, b, 0, width);
			position += width;
			return b;
		}

		/** A fixed-width text field, zero padding dropped. */
		public String text(int width) {
			byte[] b = bytes(width);
			int n = 0;
			while (n < b.length && b[n] != 0) {
				n++;
			}
			return new String(b, 0, n, StandardCharsets.UTF_8);
		}
	}

	class PushServer extends WebSocketServer {
		PushServer(InetSocketAddress address) {
			super(address);
		}

		@Override
		public void onOpen(WebSocket conn, ClientHandshake handshake) {
		}

		@Override
		public void onClose(WebSocket conn, int code, String reason, boolean remote) {
			socketOfChannel.values().remove(conn);
		}

		@Override
		public void onMessage(WebSocket conn, String message) {
		}

		/** The ConnectMessage: checks the app id, user token and signature, then keeps the socket by channel. */
		@Override
		public void onMessage(WebSocket conn, ByteBuffer message) {
			try {
				byte[] b = new byte[message.remaining()];
				message.get(b);
				Request connect = new Request(b, 0);
				connect.num(4); // protocol version
				connect.num(4); // the app's version code
				boolean ok = connect.num(1) == 1 && appId.equals(connect.text(16)) & userToken.equals(connect.text(16));
				String channel = connect.text(16);
				connect.num(3); // device type, protocol type, reserved
				String timestamp = connect.text(connect.num(4));
				byte[] signature = connect.bytes(16);
				// The app signs with its channel string, which reads "null" when the phone has no SIM.
				String signed = appId + userToken + timestamp + (channel.isEmpty() ? "null" : channel) + "SIGN_SALT_PLACEHOLDER";
				ok &= Arrays.equals(signature, MessageDigest.getInstance("MD5").digest(signed.getBytes(StandardCharsets.UTF_8)));
				if (ok) {
					socketOfChannel.put(channel, conn);
				}
				conn.send(GSON.toJson(reply("msgType", 0, "appName", "galbs",
						"detail", GSON.toJson(reply("respType", 1, "opStatus", ok ? 1 : 0)))));
			} catch (Exception e) {
				conn.close();
			}
		}

		@Override
		public void onError(WebSocket conn, Exception ex) {
		}
	}
}
