// Stand-in for the SDK's pay server: a small HTTP server on loopback, started in-process by tests and the
// example. It issues keys, answers the IP list and the server config from its own settings, and keeps the
// orders and data reports it receives. Not a rebuilt server.
package payserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.tencent.unipay.offline.common.tools.APTools;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class PayServer implements HttpHandler {
	// Settings that the recommend answer is built from; a test may change them.
	public volatile String blackState = "1";
	public volatile int limitQuota = 30000;
	public volatile int limitQuotaPeriod = 1440;
	public volatile int limitNum = 10;
	public volatile int limitNumPeriod = 60;
	/** Channel code to "status,buylimit", in the order the server lists them. */
	public final Map<String, String> channels = new ConcurrentHashMap<String, String>();
	public final List<String> channelOrder = new CopyOnWriteArrayList<String>();

	/** What the server received: order lines ("id,time,money"), data report query strings, actions. */
	public final List<String> orders = new CopyOnWriteArrayList<String>();
	public final List<String> reports = new CopyOnWriteArrayList<String>();
	public final List<String> actions = new CopyOnWriteArrayList<String>();

	private final Map<String, String> cryptKeys = new ConcurrentHashMap<String, String>();
	private HttpServer server;

	public PayServer() {
		setChannel("9001", "1", 30000);
		setChannel("9002", "1", 30000);
		setChannel("9003", "1", 30000);
		setChannel("9010", "1", 30000);
	}

	public void setChannel(String code, String status, int buyLimit) {
		if (!channelOrder.contains(code)) {
			channelOrder.add(code);
		}
		channels.put(code, status + "," + buyLimit);
	}

	public PayServer start() throws Exception {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", this);
		server.start();
		return this;
	}

	/** host:port of this server. */
	public String address() {
		return "127.0.0.1:" + server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	@Override
	public void handle(HttpExchange exchange) {
		try {
			String path = exchange.getRequestURI().getPath();
			Map<String, String> form = parse(new String(readAll(exchange.getRequestBody()), "UTF-8"));
			String answer;
			if (path.endsWith("/get_ip_list")) {
				actions.add("get_ip_list");
				answer = "{\"ret\":0,\"ip_list\":[\"" + address() + "\"]}";
			} else if (path.endsWith("/get_key")) {
				answer = issueKey(form);
			} else if (path.endsWith("/log_data")) {
				actions.add("log_data");
				reports.add(exchange.getRequestURI().getQuery());
				answer = "{\"ret\":0}";
			} else if (path.endsWith("/mobile_standalong_proc.fcg")) {
				answer = proc(form);
			} else {
				answer = "{\"ret\":1001,\"msg\":\"unknown path\",\"err_code\":\"\"}";
			}
			byte[] body = answer.getBytes("UTF-8");
			exchange.sendResponseHeaders(200, body.length);
			OutputStream out = exchange.getResponseBody();
			out.write(body);
			out.close();
		} catch (Exception e) {
			try {
				exchange.sendResponseHeaders(500, -1);
			} catch (Exception ignored) {
			}
		} finally {
			exchange.close();
		}
	}

	private String issueKey(Map<String, String> form) {
		actions.add("get_key");
		Map<String, String> msg = decrypt(form.get("encrypt_msg"), APTools.mBasekey);
		String openId = form.get("openid");
		if (msg == null || openId == null || !openId.equals(msg.get("openid"))) {
			return "{\"ret\":1099,\"msg\":\"bad key request\",\"err_code\":\"1099\"}";
		}
		String cryptKey = UUID.randomUUID().toString().replace("-", "").substring(0, 16);
		cryptKeys.put(openId, cryptKey);
		return "{\"ret\":0,\"secret_key\":\"" + UUID.randomUUID().toString().replace("-", "") + "\",\"crypt_key\":\""
				+ cryptKey + "\",\"key_time\":\"" + System.currentTimeMillis() / 1000 + "\"}";
	}

	private String proc(Map<String, String> form) throws Exception {
		String key = cryptKeys.get(String.valueOf(form.get("openid")));
		Map<String, String> msg = key == null ? null : decrypt(form.get("encrypt_msg"), key);
		if (msg == null) {
			actions.add("undecryptable");
			return "{\"ret\":1018,\"msg\":\"encrypt_msg can't be decrypted\",\"err_code\":\"1018\"}";
		}
		String action = msg.get("action");
		actions.add(action);
		if ("recommend".equals(action)) {
			StringBuilder sb = new StringBuilder("{\"ret\":0,\"recommend_channel_code\":\"");
			sb.append(channelOrder.isEmpty() ? "" : channelOrder.get(0)).append("\",\"is_allow_hfpay\":\"1\"");
			sb.append(",\"fkinfo_status_blacklist\":\"").append(blackState).append("\"");
			sb.append(",\"policyinfo_array_total\":[{\"policy_buylimit\":").append(limitQuota).append(",\"policy_period\":")
					.append(limitQuotaPeriod).append("},{\"policy_buytimes\":").append(limitNum)
					.append(",\"policy_period\":").append(limitNumPeriod).append("}]");
			sb.append(",\"baseinfo_array_total\":[");
			for (int i = 0; i < channelOrder.size(); i++) {
				String[] value = channels.get(channelOrder.get(i)).split(",");
				sb.append(i > 0 ? "," : "").append("{\"hfbase_code\":\"").append(channelOrder.get(i))
						.append("\",\"hfbase_status\":\"").append(value[0]).append("\",\"hfbase_buylimit\":\"")
						.append(value[1]).append("\",\"hfbase_remark\":\"\"}");
			}
			return sb.append("]}").toString();
		} else if ("report_order".equals(action)) {
			for (String line : URLDecoder.decode(msg.get("data_info"), "UTF-8").split(";")) {
				if (line.length() > 0) {
					orders.add(line);
				}
			}
			return "{\"ret\":0}";
		}
		return "{\"ret\":1001,\"msg\":\"unknown action\",\"err_code\":\"\"}";
	}

	/** Decrypts AES/ECB/PKCS5 Base64 text into its key=value&... map, or null when it can't. */
	private static Map<String, String> decrypt(String text, String key) {
		try {
			Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
			cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes("UTF-8"), "AES"));
			String plain = new String(cipher.doFinal(Base64.getDecoder().decode(text)), "UTF-8");
			Map<String, String> map = new HashMap<String, String>();
			for (String pair : plain.split("&")) {
				int i = pair.indexOf('=');
				if (i > 0) {
					map.put(pair.substring(0, i), pair.substring(i + 1));
				}
			}
			return map;
		} catch (Exception e) {
			return null;
		}
	}

	private static Map<String, String> parse(String body) throws Exception {
		Map<String, String> map = new HashMap<String, String>();
		for (String pair : body.split("&")) {
			int i = pair.indexOf('=');
			if (i > 0) {
				map.put(pair.substring(0, i), URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
			}
		}
		return map;
	}

	private static byte[] readAll(InputStream in) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int len;
		while ((len = in.read(buffer)) != -1) {
			out.write(buffer, 0, len);
		}
		return out.toByteArray();
	}
}
