/*
 * STAND-IN for the Baidu AI cloud (aip.baidubce.com), which cannot be reached from these machines.
 * It is not the Baidu service: a small HTTPS server that answers the calls the cn.ixvito AI module
 * makes, in the shape its callers read, computed from what each request carries:
 * - /oauth/2.0/token: a token for any client id and secret;
 * - /rest/2.0/ocr/v1/idcard: the printed fields of a card, read from the text entries of the PNG
 *   sent (name, nation, address, id_number, birth, sex; authority, issue_date, expiry_date;
 *   direction); a PNG without them is "non_idcard";
 * - /rest/2.0/face/v3/detect: the face box is the bounding box of the pixels that differ from the
 *   background (the top left pixel); age, gender and beauty come from the PNG's text entries;
 * - /rest/2.0/face/v3/faceset/group/add and /faceset/user/add: an in-memory face set;
 * - /rest/2.0/face/v3/search, /match and /person/verify: scored by comparing the images.
 * Started by start.sh (port 443); run with: java BaiduAipStub.java <keystore.p12> <password>
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class BaiduAipStub {

	/** group id -> (user id -> face image and user info) */
	private static final Map<String, Map<String, Object[]>> GROUPS = new ConcurrentHashMap<>();

	public static void main(String[] args) throws Exception {
		KeyStore ks = KeyStore.getInstance("PKCS12");
		try (InputStream in = new FileInputStream(args[0])) {
			ks.load(in, args[1].toCharArray());
		}
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(ks, args[1].toCharArray());
		SSLContext ssl = SSLContext.getInstance("TLS");
		ssl.init(kmf.getKeyManagers(), null, null);
		HttpsServer server = HttpsServer.create(new InetSocketAddress(args.length > 2 ? Integer.parseInt(args[2]) : 443), 0);
		server.setHttpsConfigurator(new HttpsConfigurator(ssl));
		server.createContext("/", BaiduAipStub::handle);
		server.start();
		System.out.println("Baidu AI stand-in listening");
	}

	private static void handle(HttpExchange ex) {
		String answer;
		try {
			String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
			Map<String, String> query = form(ex.getRequestURI().getRawQuery());
			String path = ex.getRequestURI().getPath();
			if (path.equals("/oauth/2.0/token")) {
				query.putAll(form(body));
				answer = query.getOrDefault("client_id", "").isEmpty() || query.getOrDefault("client_secret", "").isEmpty()
						? "{\"error\":\"invalid_client\",\"error_description\":\"unknown client id\"}"
						: "{\"access_token\":\"" + UUID.randomUUID() + "\",\"expires_in\":2592000,\"scope\":\"public brain_all_scope vis-ocr_ocr\"}";
			} else if (query.getOrDefault("access_token", "").isEmpty()) {
				answer = error(110, "Access token invalid or no longer valid");
			} else if (path.equals("/rest/2.0/ocr/v1/idcard")) {
				answer = idcard(form(body));
			} else if (path.startsWith("/rest/2.0/face/v3/")) {
				answer = face(path.substring("/rest/2.0/face/v3/".length()), body);
			} else {
				answer = error(3, "Unsupported openapi method");
			}
		} catch (Exception e) {
			answer = error(222200, "request body should be json format: " + e);
		}
		try {
			byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
			ex.getResponseHeaders().set("Content-Type", "application/json;charset=utf-8");
			ex.sendResponseHeaders(200, bytes.length);
			try (OutputStream out = ex.getResponseBody()) {
				out.write(bytes);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private static Map<String, String> form(String text) throws Exception {
		Map<String, String> map = new LinkedHashMap<>();
		if (text != null && !text.isEmpty()) {
			for (String pair : text.split("&")) {
				int i = pair.indexOf('=');
				if (i > 0) {
					map.put(URLDecoder.decode(pair.substring(0, i), "UTF-8"), URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
				}
			}
		}
		return map;
	}

	private static String ok(String result) {
		return "{\"error_code\":0,\"error_msg\":\"SUCCESS\",\"log_id\":" + System.nanoTime() + ",\"result\":" + result + "}";
	}

	/** An error answer carries its message at the top level and no result. */
	private static String error(int code, String msg) {
		return "{\"error_code\":" + code + ",\"error_msg\":\"" + msg + "\",\"result\":null}";
	}

	private static String quote(String s) {
		return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
	}

	/** The text entries (tEXt, iTXt) of a PNG. */
	private static Map<String, String> pngText(byte[] png) {
		Map<String, String> map = new LinkedHashMap<>();
		for (int pos = 8; png.length > 8 && pos + 12 <= png.length;) {
			int len = ((png[pos] & 0xff) << 24) | ((png[pos + 1] & 0xff) << 16) | ((png[pos + 2] & 0xff) << 8) | (png[pos + 3] & 0xff);
			String type = new String(png, pos + 4, 4, StandardCharsets.ISO_8859_1);
			int data = pos + 8, end = data + len;
			int zero = data;
			while (zero < end && png[zero] != 0) {
				zero++;
			}
			String key = new String(png, data, zero - data, StandardCharsets.ISO_8859_1);
			if (type.equals("tEXt")) {
				map.put(key, new String(png, zero + 1, end - zero - 1, StandardCharsets.ISO_8859_1));
			} else if (type.equals("iTXt") && png[zero + 1] == 0) {
				int p = zero + 3;
				for (int nul = 0; nul < 2; p++) {
					nul += png[p] == 0 ? 1 : 0;
				}
				map.put(key, new String(png, p, end - p, StandardCharsets.UTF_8));
			}
			pos = end + 4;
		}
		return map;
	}

	private static final String[][] FRONT = { { "name", "姓名" }, { "nation", "民族" }, { "address", "住址" },
			{ "id_number", "公民身份号码" }, { "birth", "出生" }, { "sex", "性别" } };
	private static final String[][] BACK = { { "authority", "签发机关" }, { "issue_date", "签发日期" }, { "expiry_date", "失效日期" } };

	private static String idcard(Map<String, String> form) {
		Map<String, String> text = pngText(Base64.getDecoder().decode(form.getOrDefault("image", "")));
		boolean front = !"back".equals(form.get("id_card_side"));
		String[][] fields = front ? FRONT : BACK;
		String status = text.containsKey(fields[0][0]) ? "normal"
				: text.containsKey((front ? BACK : FRONT)[0][0]) ? "reversed_side" : "non_idcard";
		StringBuilder words = new StringBuilder("{");
		if (status.equals("normal")) {
			for (String[] f : fields) {
				words.append(words.length() > 1 ? "," : "").append(quote(f[1])).append(":{\"words\":")
						.append(quote(text.getOrDefault(f[0], ""))).append("}");
			}
		}
		return "{\"log_id\":" + System.nanoTime() + ",\"direction\":" + text.getOrDefault("direction", "0")
				+ ",\"image_status\":\"" + status + "\",\"words_result_num\":" + (words.length() > 1 ? fields.length : 0)
				+ ",\"words_result\":" + words.append("}") + "}";
	}

	/** The string value of a field of a flat JSON object (enough for the requests of these callers). */
	private static String field(String json, String name) {
		Matcher m = Pattern.compile("\"" + name + "\"\\s*:\\s*(\"((?:[^\"\\\\]|\\\\.)*)\"|[-0-9.]+)").matcher(json);
		return m.find() ? (m.group(2) != null ? m.group(2).replace("\\/", "/").replace("\\u003d", "=") : m.group(1)) : null;
	}

	private static byte[] image(String json) throws Exception {
		String image = field(json, "image");
		if ("URL".equals(field(json, "image_type"))) {
			try (InputStream in = new URL(image).openStream()) {
				return in.readAllBytes();
			}
		}
		return Base64.getDecoder().decode(image);
	}

	/** 100 for the same picture, lower the more two pictures differ (grey levels on a 32x32 grid). */
	private static double score(byte[] a, byte[] b) throws Exception {
		BufferedImage x = ImageIO.read(new ByteArrayInputStream(a)), y = ImageIO.read(new ByteArrayInputStream(b));
		double diff = 0;
		for (int i = 0; i < 32; i++) {
			for (int j = 0; j < 32; j++) {
				diff += Math.abs(grey(x, i, j) - grey(y, i, j));
			}
		}
		return Math.round(10000 * (1 - diff / (32 * 32 * 255))) / 100.0;
	}

	private static int grey(BufferedImage img, int i, int j) {
		int rgb = img.getRGB(i * img.getWidth() / 32, j * img.getHeight() / 32);
		return (((rgb >> 16) & 0xff) + ((rgb >> 8) & 0xff) + (rgb & 0xff)) / 3;
	}

	private static String face(String api, String body) throws Exception {
		switch (api) {
		case "detect":
			return detect(image(body));
		case "faceset/group/add": {
			String group = field(body, "group_id");
			return GROUPS.putIfAbsent(group, new ConcurrentHashMap<>()) == null ? ok("null") : error(223101, "group is already exist");
		}
		case "faceset/user/add": {
			Map<String, Object[]> group = GROUPS.get(field(body, "group_id"));
			if (group == null) {
				return error(223100, "group is not exist");
			}
			group.put(field(body, "user_id"), new Object[] { image(body), field(body, "user_info") });
			return ok("{\"face_token\":\"" + UUID.randomUUID() + "\"}");
		}
		case "search": {
			byte[] img = image(body);
			String bestGroup = null, bestUser = null;
			double best = -1;
			for (String g : field(body, "group_id_list").split(",")) {
				for (Map.Entry<String, Object[]> u : GROUPS.getOrDefault(g, new ConcurrentHashMap<>()).entrySet()) {
					double s = score(img, (byte[]) u.getValue()[0]);
					if (s > best) {
						best = s;
						bestGroup = g;
						bestUser = u.getKey();
					}
				}
			}
			String threshold = field(body, "match_threshold");
			if (bestUser == null || best < Double.parseDouble(threshold == null ? "80" : threshold)) {
				return error(222207, "match user is not found");
			}
			return ok("{\"user_list\":[{\"group_id\":" + quote(bestGroup) + ",\"user_id\":" + quote(bestUser) + ",\"score\":" + best + "}]}");
		}
		case "match": {
			List<byte[]> images = new ArrayList<>();
			for (String item : body.trim().substring(1).split("\\}\\s*,\\s*\\{")) {
				images.add(image(item));
			}
			if (images.size() != 2) {
				return error(222200, "two images are needed");
			}
			return ok("{\"score\":" + score(images.get(0), images.get(1)) + "}");
		}
		case "person/verify": {
			String id = field(body, "id_card_number"), name = field(body, "name");
			for (Map<String, Object[]> group : GROUPS.values()) {
				Object[] user = group.get(id);
				if (user != null && (user[1] == null || user[1].equals(name))) {
					return ok("{\"score\":" + score(image(body), (byte[]) user[0]) + "}");
				}
			}
			return error(222351, "id number and name not match or id number not exist");
		}
		default:
			return error(3, "Unsupported openapi method");
		}
	}

	private static String detect(byte[] png) throws Exception {
		BufferedImage img = ImageIO.read(new ByteArrayInputStream(png));
		int bg = img.getRGB(0, 0), left = img.getWidth(), top = img.getHeight(), right = -1, bottom = -1;
		for (int y = 0; y < img.getHeight(); y++) {
			for (int x = 0; x < img.getWidth(); x++) {
				int p = img.getRGB(x, y);
				if (Math.abs(((p >> 16) & 0xff) - ((bg >> 16) & 0xff)) + Math.abs(((p >> 8) & 0xff) - ((bg >> 8) & 0xff))
						+ Math.abs((p & 0xff) - (bg & 0xff)) > 30) {
					left = Math.min(left, x);
					top = Math.min(top, y);
					right = Math.max(right, x);
					bottom = Math.max(bottom, y);
				}
			}
		}
		if (right < 0) {
			return error(222202, "pic not has face");
		}
		Map<String, String> text = pngText(png);
		return ok("{\"face_num\":1,\"face_list\":[{\"face_token\":\"" + UUID.randomUUID() + "\",\"location\":{\"left\":" + left
				+ ",\"top\":" + top + ",\"width\":" + (right - left + 1) + ",\"height\":" + (bottom - top + 1)
				+ ",\"rotation\":0},\"face_probability\":1,\"age\":" + text.getOrDefault("age", "0") + ",\"beauty\":"
				+ text.getOrDefault("beauty", "0") + ",\"gender\":{\"type\":" + quote(text.getOrDefault("gender", "male"))
				+ ",\"probability\":1}}]}");
	}
}
