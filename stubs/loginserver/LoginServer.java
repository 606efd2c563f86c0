package loginserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the game's login server, on this machine's loopback address: answers the
 * form POSTs "login", "quicklogin" and "reg" of the login and registration screens with
 * {"msgtype":"N","userinfo":{...}}. It checks the MD5 sign made with the shared key (-3),
 * the fields (-5), the account (-1 unknown on login, -1 taken on reg) and the password (-2),
 * and keeps its accounts in memory.
 */
public class LoginServer implements HttpHandler {
	static final String ALPHABET = "abcdefghijklmnopqrstuvwxyz0123456789";

	private final HttpServer server;
	private final String key;
	private final Map<String, String[]> accounts = new HashMap<String, String[]>();
	private final SecureRandom random = new SecureRandom();
	private int nextId = 10001;

	public LoginServer(int port, String key) throws IOException {
		this.key = key;
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", this);
	}

	public void start() {
		server.start();
	}

	public void stop() {
		server.stop(0);
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		String answer;
		try {
			answer = answer(readForm(exchange.getRequestBody()));
		} catch (JSONException e) {
			throw new IOException(e);
		}
		byte[] body = answer == null ? new byte[0] : answer.getBytes("UTF-8");
		exchange.sendResponseHeaders(answer == null ? 404 : 200, body.length == 0 ? -1 : body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}

	static Map<String, String> readForm(InputStream in) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] buf = new byte[1024];
		for (int n; (n = in.read(buf)) != -1;)
			bytes.write(buf, 0, n);
		Map<String, String> form = new HashMap<String, String>();
		for (String pair : bytes.toString("UTF-8").split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0)
				form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
		}
		return form;
	}

	synchronized String answer(Map<String, String> form) throws JSONException {
		String action = form.get("action");
		String[] fields;
		if ("login".equals(action))
			fields = new String[] { "action", "username", "password", "unixtime" };
		else if ("quicklogin".equals(action))
			fields = new String[] { "action", "gameid", "timestamp" };
		else if ("reg".equals(action))
			fields = new String[] { "action", "gameid", "username", "password", "timestamp" };
		else
			return null;
		StringBuilder signText = new StringBuilder();
		for (String field : fields) {
			String value = form.get(field);
			if (value == null || value.length() == 0 || !form.containsKey("gameid") || !form.containsKey("sign"))
				return reply(-5, null);
			signText.append(value);
		}
		signText.append(key);
		if (!md5(signText.toString()).toUpperCase(Locale.US).equals(form.get("sign")))
			return reply(-3, null);

		String name = form.get("username");
		String psw = form.get("password");
		String[] account = accounts.get(name);
		JSONObject userinfo = new JSONObject();
		if ("login".equals(action)) {
			if (account == null)
				return reply(-1, null);
			if (!account[1].equals(psw))
				return reply(-2, null);
		} else if ("reg".equals(action)) {
			if (account != null)
				return reply(-1, null);
			account = addAccount(name, psw);
		} else {
			do {
				name = "guest" + nextId;
			} while (accounts.containsKey(name));
			StringBuilder newPsw = new StringBuilder();
			for (int i = 0; i < 8; i++)
				newPsw.append(ALPHABET.charAt(random.nextInt(ALPHABET.length())));
			account = addAccount(name, newPsw.toString());
			userinfo.put("password", account[1]);
		}
		userinfo.put("id", account[0]);
		userinfo.put("username", name);
		return reply(1, userinfo);
	}

	private String[] addAccount(String name, String psw) {
		String[] account = new String[] { String.valueOf(nextId++), psw };
		accounts.put(name, account);
		return account;
	}

	private static String reply(int msgType, JSONObject userinfo) throws JSONException {
		JSONObject json = new JSONObject();
		json.put("msgtype", String.valueOf(msgType));
		if (userinfo != null)
			json.put("userinfo", userinfo);
		return json.toString();
	}

	static String md5(String text) {
		try {
			StringBuilder hex = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8")))
				hex.append(String.format("%02x", b & 0xff));
			return hex.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
