/*
 * Stand-in for the app's server (stubs/server). The app's own server can't be had, so this small
 * HTTP server answers the app's D-stack requests (core/net/HttpRequestURL paths under the serverIp
 * preference, posted by cache/net/HttpRequest) from real in-memory state (StubState) seeded from
 * stubs/server/data.json (StubData), and serves the H5 pages the WebView screens open
 * (StubPages). Requests and replies are encoded with the app's own cache/util/CodeUtils.
 *
 * Run: new StubServer(0).start(); then set the app's serverIp preference to getServerIp().
 */
package com.evrilix.stubserver;

import com.evrilix.app.cache.util.CodeUtils;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.security.KeyPairGenerator;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.imageio.ImageIO;

public class StubServer {

	/** The path of the app's default serverIp (http://www.autoservice.example/app). */
	static final String PREFIX = "/app";
	static final int OK = 2000;
	static final int TOKEN_ERROR = 4001;
	static final int WX_UNBOUND = 3001;
	static final int WX_UNREGISTERED = 3002;
	static final int FAILED = 4000;
	static final int MOBILE_REGISTERED = 4003;
	static final int PAGE_SIZE = 10;

	final StubData data;
	final StubState state;
	final StubPages pages;
	private final HttpServer http;
	private String payPrivateKey;

	/** A server on 127.0.0.1 at the port (0 = any free port), with the default data file. */
	public StubServer(int port) throws IOException {
		this(port, StubData.defaultFile());
	}

	public StubServer(int port, File dataFile) throws IOException {
		data = new StubData(dataFile);
		state = new StubState(data);
		pages = new StubPages(data, state);
		http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
		http.createContext(PREFIX, new HttpHandler() {
			public void handle(HttpExchange ex) throws IOException {
				serve(ex);
			}
		});
	}

	public void start() {
		http.start();
	}

	public void stop() {
		http.stop(0);
	}

	/** The port bound (the free one chosen when constructed with 0). */
	public int getPort() {
		return http.getAddress().getPort();
	}

	/** The value for the app's serverIp preference. */
	public String getServerIp() {
		return "http://127.0.0.1:" + getPort() + PREFIX;
	}

	/** The last SMS code sent to the number and not yet used, or null (what the user reads on the phone). */
	public String smsCode(String mobile) {
		synchronized (state) {
			return state.smsCodes.get(mobile);
		}
	}

	/** The store's side: checks a redeem code (or order number) and marks the service done. */
	public boolean verifyAtStore(String code) {
		synchronized (state) {
			return state.consume(code) != null;
		}
	}

	/** The store's side: grants or refuses a refund request of an order (redeem code or order number). */
	public boolean decideRefund(String code, boolean grant, String reply) {
		synchronized (state) {
			return state.decideRefund(code, grant, reply == null ? "" : reply) != null;
		}
	}

	// ==================================================================== HTTP

	static class Req {
		String path, base, token;
		JsonObject p = new JsonObject();
		Map<String, List<Upload>> files = new HashMap<String, List<Upload>>();
		StubState.User user;
	}

	static class Upload {
		String filename;
		byte[] bytes;
	}

	/** A business answer other than success: its code and the message the app shows. */
	static class Fail extends RuntimeException {
		private static final long serialVersionUID = 1L;
		final int code;

		Fail(int code, String message) {
			super(message);
			this.code = code;
		}
	}

	static Fail fail(String message) {
		return new Fail(FAILED, message);
	}

	private void serve(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getRawPath().substring(PREFIX.length()).replaceAll("/{2,}", "/");
			String base = "http://" + (ex.getRequestHeaders().getFirst("Host") != null
					? ex.getRequestHeaders().getFirst("Host") : "127.0.0.1:" + getPort()) + PREFIX;
			if (path.startsWith("/client/")) {
				serveApi(ex, path, base);
			} else if (path.startsWith("/h5/")) {
				String html;
				synchronized (state) {
					html = pages.page(path, query(ex), base);
				}
				if (html == null) {
					send(ex, 404, "text/plain; charset=utf-8", "not found".getBytes("UTF-8"));
				} else {
					send(ex, 200, "text/html; charset=utf-8", html.getBytes("UTF-8"));
				}
			} else if (path.startsWith("/img/")) {
				serveImage(ex, path.substring(5));
			} else if (path.startsWith("/stub/")) {
				serveDesk(ex, path, query(ex));
			} else {
				send(ex, 404, "text/plain; charset=utf-8", "not found".getBytes("UTF-8"));
			}
		} catch (Throwable e) {
			e.printStackTrace();
			send(ex, 500, "text/plain; charset=utf-8", String.valueOf(e).getBytes("UTF-8"));
		} finally {
			ex.close();
		}
	}

	private void serveApi(HttpExchange ex, String path, String base) throws Exception {
		Req r = new Req();
		r.path = path;
		r.base = base;
		byte[] body = readAll(ex.getRequestBody());
		String type = ex.getRequestHeaders().getFirst("Content-Type");
		String encrypted = null;
		if (type != null && type.toLowerCase(Locale.ROOT).startsWith("multipart/form-data")) {
			for (Object[] part : multipart(body, type)) {
				String name = (String) part[0];
				if (part[1] == null) {
					if (name.equals("data")) {
						encrypted = new String((byte[]) part[2], "UTF-8");
					}
				} else {
					Upload u = new Upload();
					u.filename = (String) part[1];
					u.bytes = (byte[]) part[2];
					if (!r.files.containsKey(name)) {
						r.files.put(name, new ArrayList<Upload>());
					}
					r.files.get(name).add(u);
				}
			}
		} else if (body.length > 0) {
			encrypted = form(new String(body, "UTF-8")).get("data");
		} else {
			encrypted = form(ex.getRequestURI().getRawQuery()).get("data");
		}
		int code = OK;
		String message = "OK";
		JsonObject out;
		try {
			if (encrypted != null && !encrypted.equals("")) {
				String json = CodeUtils.decryptInfo(encrypted.trim());
				if (!json.equals("")) {
					r.p = JsonParser.parseString(json).getAsJsonObject();
				}
			}
		} catch (Exception e) {
			throw new IOException("data does not decrypt: " + e);
		}
		synchronized (state) {
			r.token = s(r.p, "token");
			r.user = state.userByToken(r.token);
			try {
				out = api(r);
			} catch (Fail f) {
				code = f.code;
				message = f.getMessage();
				out = new JsonObject();
			}
		}
		if (out == null) {
			send(ex, 404, "text/plain; charset=utf-8", ("no such endpoint: " + path).getBytes("UTF-8"));
			return;
		}
		if (!out.has("token")) {
			out.addProperty("token", r.token);
		}
		JsonObject reply = new JsonObject();
		reply.addProperty("code", code);
		reply.addProperty("message", message);
		reply.addProperty("data", CodeUtils.encryptInfo(out.toString()));
		System.out.println("stub server: " + path + " " + r.p + " -> " + code + " " + message);
		send(ex, 200, "application/json; charset=utf-8", reply.toString().getBytes("UTF-8"));
	}

	private void serveImage(HttpExchange ex, String name) throws IOException {
		byte[] bytes;
		String type = "image/png";
		synchronized (state) {
			bytes = state.uploadBytes.get(name);
			if (bytes != null) {
				type = state.uploads.get(name);
			}
		}
		if (bytes == null && name.startsWith("qr-") && name.endsWith(".png")) {
			bytes = qrCode(name.substring(3, name.length() - 4));
		} else if (bytes == null && (name.endsWith(".png") || name.endsWith(".jpg"))) {
			bytes = placeholder(name);
		}
		if (bytes == null) {
			send(ex, 404, "text/plain; charset=utf-8", "not found".getBytes("UTF-8"));
		} else {
			send(ex, 200, type, bytes);
		}
	}

	/** The store's desk, for people and tests: /stub/verify?code=, /stub/refund?code=&result=refunded|refused&reply=. */
	private void serveDesk(HttpExchange ex, String path, Map<String, String> q) throws IOException {
		String code = q.containsKey("code") ? q.get("code") : "";
		boolean done;
		if (path.equals("/stub/verify")) {
			done = verifyAtStore(code);
		} else if (path.equals("/stub/refund")) {
			done = decideRefund(code, "refunded".equals(q.get("result")), q.get("reply"));
		} else {
			send(ex, 404, "text/plain; charset=utf-8", "not found".getBytes("UTF-8"));
			return;
		}
		send(ex, 200, "text/plain; charset=utf-8", (done ? "done" : "no such order in that state").getBytes("UTF-8"));
	}

	private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, body.length);
		OutputStream os = ex.getResponseBody();
		os.write(body);
		os.close();
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream bo = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		int n;
		while ((n = in.read(buf)) > 0) {
			bo.write(buf, 0, n);
		}
		return bo.toByteArray();
	}

	static Map<String, String> form(String raw) throws IOException {
		Map<String, String> out = new LinkedHashMap<String, String>();
		if (raw == null || raw.equals("")) {
			return out;
		}
		for (String pair : raw.split("&")) {
			int i = pair.indexOf('=');
			String k = i < 0 ? pair : pair.substring(0, i);
			String v = i < 0 ? "" : pair.substring(i + 1);
			out.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
		}
		return out;
	}

	static Map<String, String> query(HttpExchange ex) throws IOException {
		return form(ex.getRequestURI().getRawQuery());
	}

	/** The parts of a multipart/form-data body, each {name, filename or null, bytes}. */
	static List<Object[]> multipart(byte[] body, String type) throws IOException {
		List<Object[]> parts = new ArrayList<Object[]>();
		String boundary = null;
		for (String param : type.split(";")) {
			param = param.trim();
			if (param.startsWith("boundary=")) {
				boundary = param.substring(9).replace("\"", "");
			}
		}
		if (boundary == null) {
			return parts;
		}
		byte[] delim = ("--" + boundary).getBytes("ISO-8859-1");
		int pos = indexOf(body, delim, 0);
		while (pos >= 0) {
			int start = pos + delim.length;
			if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
				break;
			}
			start += 2; // CRLF after the boundary
			int next = indexOf(body, delim, start);
			if (next < 0) {
				break;
			}
			int headersEnd = indexOf(body, "\r\n\r\n".getBytes("ISO-8859-1"), start);
			String headers = new String(body, start, headersEnd - start, "UTF-8");
			int contentStart = headersEnd + 4;
			int contentEnd = next - 2; // CRLF before the boundary
			byte[] content = new byte[Math.max(0, contentEnd - contentStart)];
			System.arraycopy(body, contentStart, content, 0, content.length);
			String name = null, filename = null;
			for (String line : headers.split("\r\n")) {
				if (line.toLowerCase(Locale.ROOT).startsWith("content-disposition")) {
					name = headerParam(line, "name");
					filename = headerParam(line, "filename");
				}
			}
			if (name != null) {
				parts.add(new Object[] { name, filename, content });
			}
			pos = next;
		}
		return parts;
	}

	private static String headerParam(String line, String key) {
		for (String p : line.split(";")) {
			p = p.trim();
			if (p.startsWith(key + "=")) {
				return p.substring(key.length() + 1).replace("\"", "");
			}
		}
		return null;
	}

	private static int indexOf(byte[] a, byte[] b, int from) {
		outer: for (int i = from; i <= a.length - b.length; i++) {
			for (int j = 0; j < b.length; j++) {
				if (a[i + j] != b[j]) {
					continue outer;
				}
			}
			return i;
		}
		return -1;
	}

	/** Keeps an uploaded file and gives the URL it is served at. */
	String store(Req r, Upload u) {
		String ext = u.filename != null && u.filename.contains(".") ? u.filename.substring(u.filename.lastIndexOf('.')).toLowerCase(Locale.ROOT) : ".jpg";
		String name = state.newId("upload") + ext;
		state.uploadBytes.put(name, u.bytes);
		state.uploads.put(name, ext.equals(".png") ? "image/png" : "image/jpeg");
		return r.base + "/img/" + name;
	}

	/** A plain picture for a seed image name: one solid colour taken from the name. */
	static byte[] placeholder(String name) throws IOException {
		BufferedImage img = new BufferedImage(160, 120, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = img.createGraphics();
		g.setColor(Color.getHSBColor((name.hashCode() & 0xffff) / 65535f, 0.45f, 0.85f));
		g.fillRect(0, 0, 160, 120);
		g.dispose();
		ByteArrayOutputStream bo = new ByteArrayOutputStream();
		ImageIO.write(img, "png", bo);
		return bo.toByteArray();
	}

	/** The QR code of an order's redeem code, as the store scans it. */
	static byte[] qrCode(String text) throws IOException {
		try {
			BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 240, 240);
			BufferedImage img = new BufferedImage(m.getWidth(), m.getHeight(), BufferedImage.TYPE_INT_RGB);
			for (int x = 0; x < m.getWidth(); x++) {
				for (int y = 0; y < m.getHeight(); y++) {
					img.setRGB(x, y, m.get(x, y) ? 0x000000 : 0xffffff);
				}
			}
			ByteArrayOutputStream bo = new ByteArrayOutputStream();
			ImageIO.write(img, "png", bo);
			return bo.toByteArray();
		} catch (com.google.zxing.WriterException e) {
			throw new IOException(e);
		}
	}

	// ==================================================================== JSON helpers

	static String s(JsonObject o, String key) {
		return StubData.s(o, key);
	}

	static JsonObject obj(Object... kv) {
		JsonObject o = new JsonObject();
		for (int i = 0; i < kv.length; i += 2) {
			if (kv[i + 1] != null) {
				o.add((String) kv[i], json(kv[i + 1]));
			}
		}
		return o;
	}

	static JsonElement json(Object v) {
		if (v == null) {
			return JsonNull.INSTANCE;
		} else if (v instanceof JsonElement) {
			return (JsonElement) v;
		} else if (v instanceof Number) {
			return new JsonPrimitive((Number) v);
		} else if (v instanceof Boolean) {
			return new JsonPrimitive((Boolean) v);
		} else if (v instanceof Collection) {
			JsonArray a = new JsonArray();
			for (Object x : (Collection<?>) v) {
				a.add(json(x));
			}
			return a;
		}
		return new JsonPrimitive(String.valueOf(v));
	}

	/** A list parameter: a JSON array, or a JSON array sent as text. */
	static List<JsonObject> objects(JsonObject p, String key) {
		List<JsonObject> out = new ArrayList<JsonObject>();
		JsonElement e = p.get(key);
		if (e != null && e.isJsonPrimitive()) {
			try {
				e = JsonParser.parseString(e.getAsString());
			} catch (RuntimeException x) {
				e = null;
			}
		}
		if (e != null && e.isJsonArray()) {
			for (JsonElement x : e.getAsJsonArray()) {
				if (x.isJsonObject()) {
					out.add(x.getAsJsonObject());
				}
			}
		}
		return out;
	}

	static int num(String v, int def) {
		try {
			return Integer.parseInt(v.trim());
		} catch (RuntimeException e) {
			return def;
		}
	}

	static BigDecimal dec(String v) {
		try {
			return new BigDecimal(v.trim());
		} catch (RuntimeException e) {
			return null;
		}
	}

	static String money(BigDecimal b) {
		return StubState.money(b);
	}

	static <T> List<T> page(List<T> all, String pageNum, String pageSize) {
		int size = num(pageSize, PAGE_SIZE);
		if (pageSize.trim().equals("")) {
			size = PAGE_SIZE;
		}
		int page = Math.max(1, num(pageNum, 1));
		int from = (page - 1) * size;
		if (from >= all.size()) {
			return new ArrayList<T>();
		}
		return new ArrayList<T>(all.subList(from, Math.min(all.size(), from + size)));
	}

	static String img(Req r, String name) {
		return name.equals("") || name.startsWith("http") ? name : r.base + "/img/" + name;
	}

	static String masked(String mobile) {
		return mobile.length() == 11 ? mobile.substring(0, 3) + "****" + mobile.substring(7) : mobile;
	}

	StubState.User needUser(Req r) {
		if (r.user == null) {
			throw new Fail(TOKEN_ERROR, "用户信息已失效，请重新登录");
		}
		return r.user;
	}

	// ==================================================================== stores

	/** Stores of an area, or of the city when no area is chosen ("0" = all). */
	List<JsonObject> storesIn(String cityId, String areaId) {
		List<JsonObject> out = new ArrayList<JsonObject>();
		JsonObject areaCity = areaId.equals("") || areaId.equals("0") ? null : data.cityOfArea(areaId);
		String city = s(data.city(cityId), "id");
		for (JsonObject st : data.list("stores")) {
			if (areaCity != null ? s(st, "area_id").equals(areaId) : s(st, "city_id").equals(city)) {
				out.add(st);
			}
		}
		return out;
	}

	/** Distance in km from the user's position (the request's, else the city centre) to the store. */
	String distance(Req r, JsonObject store, String latKey, String lngKey) {
		double[] from = origin(r, latKey, lngKey, data.city(s(store, "city_id")));
		double lat1 = Math.toRadians(from[0]), lat2 = Math.toRadians(store.get("lat").getAsDouble());
		double dLat = lat2 - lat1, dLng = Math.toRadians(store.get("lng").getAsDouble() - from[1]);
		double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
		return String.format(Locale.ROOT, "%.2f", 6371.0 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a)));
	}

	private static double[] origin(Req r, String latKey, String lngKey, JsonObject city) {
		try {
			double lat = Double.parseDouble(s(r.p, latKey)), lng = Double.parseDouble(s(r.p, lngKey));
			if (lat != 0 || lng != 0) {
				return new double[] { lat, lng };
			}
		} catch (RuntimeException e) {
			// no position sent
		}
		return new double[] { city.get("lat").getAsDouble(), city.get("lng").getAsDouble() };
	}

	/** Sorts stores: "1" best score, "2" most sales, otherwise nearest. */
	void sortStores(List<JsonObject> stores, String order, final Req r, final String latKey, final String lngKey) {
		final String o = order;
		Collections.sort(stores, new Comparator<JsonObject>() {
			public int compare(JsonObject a, JsonObject b) {
				if (o.equals("1")) {
					return new BigDecimal(state.score(b)).compareTo(new BigDecimal(state.score(a)));
				} else if (o.equals("2")) {
					return state.sales(b) - state.sales(a);
				}
				return Double.compare(Double.parseDouble(distance(r, a, latKey, lngKey)), Double.parseDouble(distance(r, b, latKey, lngKey)));
			}
		});
	}

	List<JsonObject> storeTags(JsonObject store, String nameKey, String colorKey) {
		List<JsonObject> out = new ArrayList<JsonObject>();
		for (JsonObject t : StubData.objects(store, "tags")) {
			out.add(obj(nameKey, s(t, "name"), colorKey, s(t, "color")));
		}
		return out;
	}

	boolean inActivity(JsonObject store) {
		return store.has("in_activity") && store.get("in_activity").getAsBoolean();
	}

	/** A product's price at a store: the activity price while the store runs an activity. */
	BigDecimal price(JsonObject store, JsonObject product) {
		if (inActivity(store) && !s(product, "activity_price").equals("")) {
			return new BigDecimal(s(product, "activity_price"));
		}
		return new BigDecimal(s(product, "price"));
	}

	static BigDecimal servicePrice(JsonObject product) {
		BigDecimal b = dec(s(product, "service_price"));
		return b == null ? BigDecimal.ZERO : b;
	}

	static int quantity(JsonObject product) {
		return num(s(product, "quantity"), 1);
	}

	/** price + service price, times the quantity the service needs. */
	BigDecimal lineCost(JsonObject store, JsonObject product) {
		return price(store, product).add(servicePrice(product)).multiply(new BigDecimal(quantity(product)));
	}

	JsonObject cheapest(JsonObject store, List<JsonObject> products) {
		JsonObject best = null;
		for (JsonObject p : products) {
			if (best == null || lineCost(store, p).compareTo(lineCost(store, best)) < 0) {
				best = p;
			}
		}
		return best;
	}

	/** A product row as the goods-choosing screens read it. */
	JsonObject productRow(Req r, JsonObject store, JsonObject p) {
		List<JsonObject> tags = new ArrayList<JsonObject>();
		for (JsonObject t : StubData.objects(p, "tags")) {
			tags.add(obj("tags_name", s(t, "name"), "tags_color", s(t, "color")));
		}
		String attribute = s(p, "attribute").equals("") ? "0" : s(p, "attribute");
		return obj("product_id", StubData.offerId(store, p), "productCategory_id", s(p, "category_id"),
				"product_name", s(p, "name"), "product_image", img(r, s(p, "image")),
				"product_price", money(price(store, p)), "product_service_price", money(servicePrice(p)),
				"product_quantity", String.valueOf(quantity(p)), "product_attribute", attribute, "product_state", "1",
				"product_solar_film", s(p, "service_item_id").equals("1111") ? attribute : "0", "commodity_tags", tags);
	}

	int favouriteCount(String storeId) {
		int n = 0;
		for (StubState.User u : state.users.values()) {
			if (u.favouriteStores.contains(storeId)) {
				n++;
			}
		}
		return n;
	}

	// ==================================================================== endpoints

	/** The answer of a D-stack endpoint; null for an unknown path. */
	JsonObject api(Req r) throws Exception {
		String path = r.path;
		if (!path.startsWith("/client/v1001/")) {
			return null;
		}
		switch (path.substring("/client/v1001".length())) {
		// ---- account
		case "/auth/login.jhtml": return login(r);
		case "/auth/get_codes.jhtml": return getCodes(r);
		case "/auth/registe.jhtml": return register(r);
		case "/auth/forget_password.jhtml": return forgetPassword(r);
		case "/auth/modify_password.jhtml": return modifyPassword(r);
		case "/auth/modify_mobile.jhtml": return modifyMobile(r);
		case "/auth/modify_nickname.jhtml": return modifyNickname(r);
		case "/auth/update_image.jhtml": return updateImage(r);
		case "/wechat/get_public_info.jhtml": return obj("publicNum_appid", s(data.object("wechat_public"), "appid"), "publicNum_secret", s(data.object("wechat_public"), "secret"));
		case "/wechat/wechat_login.jhtml": return wechatLogin(r);
		case "/wechat/wechat_bind.jhtml": return wechatBind(r);
		case "/wechat/wechat_unbind.jhtml": return wechatUnbind(r);
		case "/version/version_info.jhtml": return version();
		case "/personal/getmess.jhtml": return unreadNum(r);
		case "/car_wash/card_coupon_activate.jhtml": return activate(r);
		// ---- home
		case "/home/banner_list.jhtml": return banners(r);
		case "/home/bulletin_list.jhtml": return bulletins(r);
		case "/home/activity_list.jhtml": return activities(r);
		case "/home/recommend_store.jhtml": return recommendStores(r);
		case "/area/get_area.jhtml": return areas(r);
		case "/favorite/favorite_list.jhtml": return favouriteStores(r);
		case "/favorite/favorite_store.jhtml": return toggleFavourite(r);
		// ---- garage
		case "/car_category/car/categorynew.jhtml": return carCategory(r);
		case "/garage/list.jhtml": return garage(r);
		case "/garage/add_car.jhtml": return addCar(r);
		case "/garage/modify_info.jhtml": return modifyCar(r);
		case "/garage/setup_default.jhtml": return setDefaultCar(r);
		case "/garage/del_car.jhtml": return deleteCar(r);
		// ---- stores
		case "/store/store_list.jhtml": return storeList(r);
		case "/store/store_detail.jhtml": return storeDetail(r);
		case "/appraise/store_appraises.jhtml": return storeAppraises(r);
		// ---- wash car
		case "/car_wash/store_list.jhtml": return washStores(r);
		case "/car_wash/carwash_detail.jhtml": return washDetail(r);
		case "/car_wash/enable_car_wash.jhtml": return usableWashCard(r);
		case "/car_wash/car_wash_card.jhtml": return washCardsForSale(r);
		case "/pay/card_pay.jhtml": return payWithWashCard(r);
		// ---- maintenance, tyres, beauty, activities
		case "/maintenance/maintenance_item.jhtml": return maintenanceItems(r);
		case "/maintenance/maintenance_store.jhtml": return maintenanceStores(r);
		case "/maintenance/maintenance_store_product.jhtml": return serviceProducts(r);
		case "/tyre/tyre_store_product.jhtml": return serviceProducts(r);
		case "/beauty/beauty_store_product.jhtml": return beautyProducts(r);
		case "/beauty/solar_film_store_product.jhtml": return filmProducts(r);
		case "/beauty/beauty_items_store.jhtml": return beautyStores(r, false);
		case "/beauty/solar_film_store.jhtml": return beautyStores(r, true);
		case "/maintenance/maintenance_brand_recommend.jhtml": return brandRecommend(r);
		case "/maintenance/product_list_change.jhtml": return productListChange(r);
		case "/activity/store_list.jhtml": return activityStores(r);
		case "/activity/product_list.jhtml": return activityProducts(r);
		// ---- orders and payment
		case "/orders/check_price.jhtml": return checkPrice(r);
		case "/orders/check_card_status.jhtml": return checkCardStatus(r);
		case "/coupon/usable_coupon.jhtml": return usableCoupons(r);
		case "/orders/create_order.jhtml": return createOrder(r);
		case "/orders/create_card_order.jhtml": return createCardOrder(r);
		case "/pay/order_pay.jhtml": return payOrder(r);
		case "/pay/verify_order.jhtml": return verifyOrder(r);
		case "/customer_order/my_order_list.jhtml": return myOrders(r);
		case "/orders/order_detail.jhtml": return orderDetail(r);
		case "/customer_order/delete_order.jhtml": return deleteOrder(r);
		case "/orders/refund.jhtml": return applyRefund(r);
		case "/order_old/list.jhtml": return historyOrders(r);
		// ---- messages and comments
		case "/information/message_list.jhtml": return messages(r);
		case "/information/is_read.jhtml": return markRead(r);
		case "/appraise/my_appraisal.jhtml": return myComments(r);
		case "/appraise/append_appraise.jhtml": return appendComment(r);
		case "/appraise/appraise_tags.jhtml": return commentTags();
		case "/appraise/add_appraise.jhtml": return addComment(r);
		default: return null;
		}
	}

	// ---------------------------------------------------------------- account

	JsonObject userBean(StubState.User u, String token) {
		return obj("token", token, "user_nickname", u.nickname, "user_image", u.image, "user_mobile", u.mobile,
				"user_hasWechat", u.unionid.equals("") ? "0" : "1", "user_unionid", u.unionid,
				"user_register_date", u.registerDate, "user_group", u.group,
				"user_unpaid", String.valueOf(state.count(u, "unpaid")), "user_unconsumed", String.valueOf(state.count(u, "unconsumed")),
				"user_unevaluated", String.valueOf(state.count(u, "consumed")), "user_completed", String.valueOf(state.count(u, "completed")),
				"is_parallel_imports", u.parallelImports);
	}

	static void checkMobile(String mobile) {
		if (!mobile.matches("1[0-9]{10}")) {
			throw fail("请输入正确的手机号");
		}
	}

	void checkCode(String mobile, String code) {
		if (!state.takeSmsCode(mobile, code)) {
			throw fail("验证码错误或已失效");
		}
	}

	JsonObject login(Req r) {
		StubState.User u = state.userByMobile(s(r.p, "user_mobile"));
		if (u == null || !u.password.equals(s(r.p, "user_password"))) {
			throw fail("手机号或密码错误");
		}
		return userBean(u, state.login(u));
	}

	JsonObject getCodes(Req r) {
		String mobile = s(r.p, "user_mobile");
		checkMobile(mobile);
		state.sendSmsCode(mobile);
		return new JsonObject();
	}

	JsonObject register(Req r) {
		String mobile = s(r.p, "user_mobile");
		checkMobile(mobile);
		if (state.userByMobile(mobile) != null) {
			throw new Fail(MOBILE_REGISTERED, "该手机号已注册");
		}
		if (s(r.p, "user_password").length() < 6) {
			throw fail("密码不能少于6位");
		}
		checkCode(mobile, s(r.p, "user_codes"));
		StubState.User u = state.register(mobile, s(r.p, "user_password"), s(r.p, "user_activationcode").equals("1"));
		return userBean(u, state.login(u));
	}

	JsonObject forgetPassword(Req r) {
		String mobile = s(r.p, "user_mobile");
		StubState.User u = state.userByMobile(mobile);
		if (u == null) {
			throw fail("该手机号尚未注册");
		}
		if (s(r.p, "user_new_password").length() < 6) {
			throw fail("密码不能少于6位");
		}
		checkCode(mobile, s(r.p, "user_codes"));
		u.password = s(r.p, "user_new_password");
		return new JsonObject();
	}

	JsonObject modifyPassword(Req r) {
		StubState.User u = needUser(r);
		if (!u.password.equals(s(r.p, "user_old_password"))) {
			throw fail("原密码错误");
		}
		if (s(r.p, "user_new_password").length() < 6) {
			throw fail("密码不能少于6位");
		}
		u.password = s(r.p, "user_new_password");
		return new JsonObject();
	}

	JsonObject modifyMobile(Req r) {
		StubState.User u = needUser(r);
		String mobile = s(r.p, "user_new_mobile");
		checkMobile(mobile);
		if (state.userByMobile(mobile) != null) {
			throw new Fail(MOBILE_REGISTERED, "该手机号已注册");
		}
		checkCode(mobile, s(r.p, "user_codes"));
		u.mobile = mobile;
		return new JsonObject();
	}

	JsonObject modifyNickname(Req r) {
		StubState.User u = needUser(r);
		String name = s(r.p, "user_new_nickname").trim();
		if (name.equals("")) {
			throw fail("昵称不能为空");
		}
		u.nickname = name;
		return new JsonObject();
	}

	JsonObject updateImage(Req r) {
		StubState.User u = needUser(r);
		List<Upload> files = r.files.get("image");
		if (files == null || files.isEmpty()) {
			throw fail("请选择头像图片");
		}
		u.image = store(r, files.get(0));
		return obj("image_url", u.image);
	}

	JsonObject wechatLogin(Req r) {
		StubState.User u = state.userByUnionid(s(r.p, "wechat_unionid"));
		if (u == null) {
			throw new Fail(WX_UNBOUND, "该微信尚未绑定手机号");
		}
		return userBean(u, state.login(u));
	}

	JsonObject wechatBind(Req r) {
		String mobile = s(r.p, "user_mobile");
		checkMobile(mobile);
		if (s(r.p, "wechat_unionid").equals("")) {
			throw fail("微信授权信息缺失");
		}
		checkCode(mobile, s(r.p, "user_codes"));
		StubState.User u = state.userByMobile(mobile);
		if (u == null) {
			throw new Fail(WX_UNREGISTERED, "该手机号尚未注册，请先注册");
		}
		u.unionid = s(r.p, "wechat_unionid");
		u.openid = s(r.p, "wechat_openId");
		return userBean(u, state.login(u));
	}

	JsonObject wechatUnbind(Req r) {
		StubState.User u = needUser(r);
		if (u.unionid.equals("")) {
			throw fail("尚未绑定微信");
		}
		u.unionid = "";
		u.openid = "";
		return new JsonObject();
	}

	JsonObject version() {
		JsonObject v = data.object("version");
		return obj("version_code", s(v, "code"), "version_name", s(v, "name"), "version_description", s(v, "description"),
				"version_download_url", s(v, "download_url"), "catImages", "", "version_flag", s(v, "flag"));
	}

	JsonObject unreadNum(Req r) {
		StubState.User u = needUser(r);
		long unread = 0;
		for (StubState.Message m : u.messages) {
			if (!m.read) {
				unread++;
			}
		}
		for (JsonObject n : data.list("notices")) {
			if (!u.readNotices.contains(s(n, "id"))) {
				unread++;
			}
		}
		return obj("payment", state.count(u, "unpaid"), "service", state.count(u, "unconsumed"),
				"evaluate", state.count(u, "consumed"), "sum", unread);
	}

	JsonObject activate(Req r) {
		StubState.User u = needUser(r);
		String flag = s(r.p, "activate_flag"), code = s(r.p, "activate_codes").trim();
		if (flag.equals("0") || code.equals("")) {
			throw fail("激活码格式不正确");
		}
		JsonObject entry = null;
		for (JsonObject c : data.list("activation_codes")) {
			if (s(c, "code").equalsIgnoreCase(code)) {
				entry = c;
			}
		}
		boolean coupon = flag.equals("2");
		if (entry == null || (coupon ? !entry.has("coupon") : !entry.has("card"))) {
			throw fail("激活码不存在");
		}
		if (state.usedActivationCodes.contains(s(entry, "code"))) {
			throw fail("该激活码已被使用");
		}
		state.usedActivationCodes.add(s(entry, "code"));
		if (coupon) {
			state.giveCoupon(u, data.byId("coupons", s(entry, "coupon")));
		} else {
			state.giveCard(u, data.byId("wash_cards", s(entry, "card")));
		}
		return new JsonObject();
	}

	// ---------------------------------------------------------------- home

	JsonObject banners(Req r) {
		String city = s(data.city(s(r.p, "city_id")), "id");
		List<JsonObject> list = new ArrayList<JsonObject>();
		for (JsonObject b : data.list("banners")) {
			if (s(b, "city_id").equals(city)) {
				list.add(obj("banner_id", s(b, "id"), "banner_image", img(r, s(b, "image")), "banner_title", s(b, "title"), "banner_url", r.base + s(b, "url")));
			}
		}
		return obj("carousels_list", list);
	}

	JsonObject bulletins(Req r) {
		String city = s(data.city(s(r.p, "city_id")), "id");
		List<JsonObject> list = new ArrayList<JsonObject>();
		for (JsonObject b : data.list("bulletins")) {
			if (s(b, "city_id").equals(city)) {
				String url = s(b, "type").equals("1") ? "/h5/client/acticle/article_detail.jhtml?acticleId=" : "/h5/store/store_details.jhtml?activityId=";
				list.add(obj("bulletin_id", s(b, "id"), "bulletin_title", s(b, "title"), "bulletin_type", s(b, "type"), "bulletin_url", r.base + url + s(b, "id")));
			}
		}
		return obj("bulletin_list", list);
	}

	/** "1" not yet started, "2" running, "3" ended; from the days in the data, counted from the server's start. */
	String activityState(JsonObject a) {
		long now = StubState.millis();
		if (now < activityStart(a)) {
			return "1";
		}
		return now <= activityEnd(a) ? "2" : "3";
	}

	long activityStart(JsonObject a) {
		return state.startMillis + a.get("start_days").getAsLong() * 86400000L;
	}

	long activityEnd(JsonObject a) {
		return state.startMillis + a.get("end_days").getAsLong() * 86400000L;
	}

	BigDecimal lowestPrice(JsonObject a) {
		BigDecimal low = null;
		for (JsonObject c : StubData.objects(a, "commodities")) {
			BigDecimal p = new BigDecimal(s(c, "price"));
			low = low == null || p.compareTo(low) < 0 ? p : low;
		}
		return low == null ? BigDecimal.ZERO : low;
	}

	JsonObject activities(Req r) {
		String city = s(data.city(s(r.p, "city_id")), "id");
		boolean home = s(r.p, "is_home").equals("1");
		List<JsonObject> list = new ArrayList<JsonObject>();
		for (JsonObject a : data.list("activities")) {
			if (!s(a, "city_id").equals(city) || (home && !s(a, "is_home").equals("1"))) {
				continue;
			}
			String st = activityState(a);
			long left = st.equals("1") ? activityStart(a) - StubState.millis() : st.equals("2") ? activityEnd(a) - StubState.millis() : 0;
			list.add(obj("activity_id", s(a, "id"), "activity_name", s(a, "name"), "activity_type", s(a, "type"),
					"image_url", img(r, s(a, "image")), "activity_state", st, "activity_time", String.valueOf(left),
					"activity_url", r.base + "/h5/store/store_details.jhtml?activityId=" + s(a, "id"),
					"activity_lowest_price", money(lowestPrice(a))));
		}
		return obj("activity_list", list);
	}

	JsonObject recommendStores(Req r) {
		String flag = s(r.p, "store_flag");
		List<JsonObject> stores = new ArrayList<JsonObject>();
		for (JsonObject st : storesIn(s(r.p, "city_id"), "0")) {
			if (flag.equals("") || StubData.strings(st, "kinds").contains(flag)) {
				stores.add(st);
			}
		}
		sortStores(stores, "1", r, "", "");
		List<JsonObject> list = new ArrayList<JsonObject>();
		for (JsonObject st : page(stores, "1", "6")) {
			list.add(obj("store_id", s(st, "id"), "store_name", s(st, "name"), "store_images", img(r, StubData.strings(st, "images").get(0)),
					"store_score", state.score(st), "store_appraise_num", String.valueOf(state.commentsOfStore(s(st, "id")).size()),
					"store_collect_num", String.valueOf(favouriteCount(s(st, "id")))));
		}
		return obj("store_list", list);
	}

	/** The areas under an id, as the region table nests them: "0" gives the provinces, a province its cities, a city its districts. */
	JsonObject areas(Req r) {
		String id = s(r.p, "city_id");
		List<JsonObject> children;
		if (id.equals("0")) {
			children = data.list("provinces");
		} else if (data.byId("provinces", id) != null) {
			children = new ArrayList<JsonObject>();
			for (String c : StubData.strings(data.byId("provinces", id), "cities")) {
				children.add(data.byId("cities", c));
			}
		} else {
			children = StubData.objects(data.city(id), "areas");
		}
		List<JsonObject> list = new ArrayList<JsonObject>();
		for (JsonObject a : children) {
			list.add(obj("id", s(a, "id"), "name", s(a, "name")));
		}
		return obj("area_list", list);
	}

	JsonObject favouriteStores(Req r) {
		StubState.User u = needUser(r);
		List<JsonObject> stores = new ArrayList<JsonObject>();
		for (String id : u.favouriteStores) {
			stores.add(data.store(id));
		}
		Collections.reverse(stores);
		List<JsonObject> list = new ArrayList<JsonObject>();
		for (JsonObject st : page(stores, s(r.p, "page_num"), s(r.p, "page_size").equals("") ? String.valueOf(Math.max(1, stores.size())) : s(r.p, "page_size"))) {
			list.add(obj("store_id", s(st, "id"), "store_name", s(st, "name"), "store_address", s(st, "address"),
					"image_url", img(r, StubData.strings(st, "images").get(0)), "store_score", state.score(st),
					"store_distance", distance(r, st, "latitude", "longitude"), "store_type", "1", "itemFlag", "0",
					"tag_list", storeTags(st, "tag_name", "tag_color"), "appraisal_tags", state.topTags(s(st, "id"))));
		}
		return obj("favorite_store_list", list);
	}

	JsonObject toggleFavourite(Req r) {
		StubState.User u = needUser(r);
		String id = s(r.p, "store_id");
		if (data.store(id) == null) {
			throw fail("门店不存在");
		}
		boolean now = !u.favouriteStores.remove(id);
		if (now) {
			u.favouriteStores.add(id);
		}
		return obj("is_collection", now ? "1" : "0");
	}

	// ---------------------------------------------------------------- garage

	JsonObject carCategory(Req r) {
		String id = s(r.p, "car_id");
		if (id.equals("-1") || id.equals("")) {
			Map<String, List<JsonObject>> byLetter = new java.util.TreeMap<String, List<JsonObject>>();
			for (JsonObject b : data.list("car_brands")) {
				String letter = s(b, "letter");
				if (!byLetter.containsKey(letter)) {
					byLetter.put(letter, new ArrayList<JsonObject>());
				}
				byLetter.get(letter).add(obj("brand_id", s(b, "id"), "brand_name", s(b, "name"), "brand_image", img(r, s(b, "image"))));
			}
			List<JsonObject> list = new ArrayList<JsonObject>();
			for (Map.Entry<String, List<JsonObject>> e : byLetter.entrySet()) {
				list.add(obj("first_letter", e.getKey(), "category", e.getValue()));
			}
			return obj("category_list", list);
		}
		Object[] node = data.carNode(id);
		if (node == null || (Integer) node[1] == 4) {
			throw fail("车型不存在");
		}
		int level = (Integer) node[1];
		List<JsonObject> children = StubData.objects((JsonObject) node[0], level == 1 ? "series" : level == 2 ? "models" : "types");
		if (level == 3) {
			List<JsonObject> list = new ArrayList<JsonObject>();
			for (JsonObject c : children) {
				list.add(obj("brand_id", s(c, "id"), "brand_name", s(c, "name")));
			}
			return obj("category_list", list);
		}
		// series and model years come in groups (maker, displacement)
		Map<String, List<JsonObject>> groups = new LinkedHashMap<String, List<JsonObject>>();
		for (JsonObject c : children) {
			String g = s(c, "group");
			if (!groups.containsKey(g)) {
				groups.put(g, new ArrayList<JsonObject>());
			}
			groups.get(g).add(obj("brand_id", s(c, "id"), "brand_name", s(c, "name")));
		}
		List<JsonObject> list = new ArrayList<JsonObject>();
		for (Map.Entry<String, List<JsonObject>> e : groups.entrySet()) {
			list.add(obj("category", e.getKey(), "category_list1", e.getValue()));
		}
		return obj("category_list", list);
	}

	JsonObject garage(Req r) {
		StubState.User u = needUser(r);
		List<JsonObject> list = new ArrayList<JsonObject>();
		for (StubState.Car c : u.cars) {
			Object[] node = data.carNode(c.categoryId);
			JsonObject brand = (JsonObject) node[2];
			list.add(obj("car_id", c.id, "car_category_id", c.categoryId, "car_isdefault", c.isDefault ? "1" : "0",
					"car_brand", s(brand, "name"), "car_series", s((JsonObject) node[3], "name"), "car_years", s((JsonObject) node[4], "name"),
					"car_name", s((JsonObject) node[0], "name"), "car_icon", img(r, s(brand, "image")),
					"car_buy_time", c.buyTime, "car_mileage", c.mileage));
		}
		return obj("garageList", list);
	}

	JsonObject addCar(Req r) {
		StubState.User u = needUser(r);
		Object[] node = data.carNode(s(r.p, "car_id"));
		if (node == null || (Integer) node[1] != 4) {
			throw fail("请选择完整的车型");
		}
		String mileage = s(r.p, "car_mileage");
		if (num(mileage, -1) < 0 || num(mileage, -1) > 600000) {
			throw fail("请输入正确的行驶里程");
		}
		state.addCar(u, s(r.p, "car_id"), mileage, s(r.p, "car_buy_time"), s(r.p, "car_isdefault").equals("1"));
		return new JsonObject();
	}

	StubState.Car userCar(Req r) {
		StubState.Car c = state.car(needUser(r), s(r.p, "car_id"));
		if (c == null) {
			throw fail("车辆不存在");
		}
		return c;
	}

	JsonObject modifyCar(Req r) {
		StubState.Car c = userCar(r);
		String mileage = s(r.p, "car_mileage");
		if (num(mileage, -1) < 0 || num(mileage, -1) > 600000) {
			throw fail("请输入正确的行驶里程");
		}
		c.mileage = mileage;
		c.buyTime = s(r.p, "car_buy_time");
		return new JsonObject();
	}

	JsonObject setDefaultCar(Req r) {
		state.setDefault(r.user, userCar(r));
		return new JsonObject();
	}

	JsonObject deleteCar(Req r) {
		state.deleteCar(r.user, userCar(r));
		return new JsonObject();
	}

	// ---------------------------------------------------------------- stores

	JsonObject storeList(Req r) {
		List<JsonObject> stores = storesIn(s(r.p, "city_id"), s(r.p, "area_id"));
		sortStores(stores, s(r.p, "order_id"), r, "lat", "lng");
		List<JsonObject> list = new ArrayList<JsonObject>();
		for (JsonObject st : page(stores, s(r.p, "page_num"), "")) {
			list.add(obj("store_id", s(st, "id"), "store_name", s(st, "name"), "store_address", s(st, "address"),
					"store_image_url", img(r, StubData.strings(st, "images").get(0)), "store_score", state.score(st),
					"store_distance", distance(r, st, "lat", "lng"), "store_is_importedcar", s(st, "imported_car"),
					"store_tags", storeTags(st, "tags_name", "tags_color"), "store_appraisal_tags", state.topTags(s(st, "id"))));
		}
		return obj("store_list", list);
	}

	JsonObject storeDetail(Req r) {
		JsonObject st = data.store(s(r.p, "store_id"));
		if (st == null) {
			throw fail("门店不存在");
		}
		String id = s(st, "id");
		List<String> images = new ArrayList<String>();
		for (String i : StubData.strings(st, "images")) {
			images.add(img(r, i));
		}
		List<JsonObject> appraisals = new ArrayList<JsonObject>();
		for (StubState.Comment c : page(state.commentsOfStore(id), "1", "3")) {
			StubState.User a = state.users.get(c.userId);
			List<String> tags = new ArrayList<String>();
			for (String t : c.tagIds) {
				tags.add(state.tagName(t));
			}
			appraisals.add(obj("appraisal_member_id", c.userId, "appraisal_member_name", memberName(c, a),
					"appraisal_member_image", a == null ? "" : a.image, "appraisal_content", c.content, "appraisal_date", c.date,
					"TagsCustomizeList", tags));
		}
		List<JsonObject> services = new ArrayList<JsonObject>();
		for (String kind : StubData.strings(st, "kinds")) {
			JsonObject k = data.byId("kinds", kind);
			List<JsonObject> items = new ArrayList<JsonObject>();
			List<String> seen = new ArrayList<String>();
			for (JsonObject p : data.productsAt(id, kind, "")) {
				String item = kind.equals("1") ? "wash" + s(p, "wash_type") : s(p, "service_item_id");
				if (!seen.contains(item)) {
					seen.add(item);
					String name = kind.equals("1") ? (s(p, "wash_type").equals("0") ? "标准洗车" : "精致洗车") : s(data.serviceItem(item), "name");
					items.add(obj("service_id", item, "service_name", name));
				}
			}
			services.add(obj("service_parent_id", kind, "service_parent_name", s(k, "name"), "service_parent_url", img(r, "kind" + kind + ".png"), "service_list", items));
		}
		boolean fav = r.user != null && r.user.favouriteStores.contains(id);
		return obj("store_id", id, "store_name", s(st, "name"), "store_tel", s(st, "tel"), "store_address", s(st, "address"),
				"store_score", state.score(st), "store_workam", s(st, "work_am"), "store_workpm", s(st, "work_pm"),
				"store_lat", s(st, "lat"), "store_lng", s(st, "lng"), "is_collection", fav ? "1" : "0",
				"is_join_guaranteed", s(st, "guaranteed"), "store_image_url", images, "store_tags", storeTags(st, "tags_name", "tags_color"),
				"store_appraisal", appraisals, "store_appraisal_num", String.valueOf(state.commentsOfStore(id).size()),
				"store_service_item", services);
	}

	static String memberName(StubState.Comment c, StubState.User a) {
		if (a == null) {
			return "匿名用户";
		}
		return c.anonymous ? masked(a.mobile) : a.nickname;
	}

	/** A comment as the comment lists read it. */
	JsonObject appraisal(Req r, StubState.Comment c) {
		StubState.User a = state.users.get(c.userId);
		StubState.Order o = c.orderId.equals("") ? null : state.orders.get(c.orderId);
		List<JsonObject> items = new ArrayList<JsonObject>();
		if (o != null) {
			items.add(obj("service_parent_name", serviceName(o.type), "service_list", lineNames(o)));
		}
		List<String> tags = new ArrayList<String>();
		for (String t : c.tagIds) {
			tags.add(state.tagName(t));
		}
		List<String> images = new ArrayList<String>();
		for (String i : c.images) {
			images.add(img(r, i));
		}
		JsonObject st = data.store(c.storeId);
		return obj("appraisal_id", c.id, "appraisal_score", c.score, "appraisal_content", c.content, "appraisal_date", c.date,
				"appraisal_store_name", s(st, "name"), "appraisal_image", images, "appraisal_tags", tags,
				"store_service_item", items, "member_name", memberName(c, a), "member_image", a == null ? "" : a.image,
				"is_children", c.followUp.equals("") ? "0" : "1", "children_content", c.followUp,
				"is_reply", c.reply.equals("") ? "0" : "1", "reply_content", c.reply);
	}

	JsonObject storeAppraises(Req r) {
		String rating = s(r.p, "tags_ratings");
		List<StubState.Comment> cs = new ArrayList<StubState.Comment>();
		for (StubState.Comment c : state.commentsOfStore(s(r.p, "store_id"))) {
			double score = Double.parseDouble(c.score);
			if (rating.equals("0") ? score >= 4 : rating.equals("1") ? score >= 3 && score < 4 : rating.equals("2") ? score < 3 : true) {
				cs.add(c);
			}
		}
		List<JsonObject> list = new ArrayList<JsonObject>();
		for (StubState.Comment c : page(cs, s(r.p, "page_num"), s(r.p, "page_size"))) {
			list.add(appraisal(r, c));
		}
		return obj("appraisal_list", list);
	}

	// ---------------------------------------------------------------- wash car

	boolean takesWashCard(JsonObject store) {
		return store.has("wash_card") && store.get("wash_card").getAsBoolean();
	}

	JsonObject washStores(Req r) {
		String type = s(r.p, "carwash_type").equals("1") ? "1" : "0";
		String order = s(r.p, "order_id");
		List<JsonObject> stores = new ArrayList<JsonObject>();
		for (JsonObject st : storesIn(s(r.p, "city_id"), s(r.p, "area_id"))) {
			boolean hasWash = data.washProduct(s(st, "id"), type, "5") != null || data.washProduct(s(st, "id"), type, "7") != null;
			if (hasWash && (!order.equals("3") || takesWashCard(st))) {
				stores.add(st);
			}
		}
		sortStores(stores, order, r, "store_lat", "store_lng");
		List<JsonObject> list = new ArrayList<JsonObject>();
		for (JsonObject st : page(stores, s(r.p, "page_num"), "")) {
			JsonObject p = data.washProduct(s(st, "id"), type, "5");
			if (p == null) {
				p = data.washProduct(s(st, "id"), type, "7");
			}
			List<String> tags = new ArrayList<String>();
			for (JsonObject t : StubData.objects(st, "tags")) {
				tags.add(s(t, "name"));
			}
			list.add(obj("store_id", s(st, "id"), "store_name", s(st, "name"), "store_address", s(st, "address"),
					"store_image_url", img(r, StubData.strings(st, "images").get(0)), "store_distance", distance(r, st, "store_lat", "store_lng"),
					"store_score", state.score(st), "store_orders", String.valueOf(state.sales(st)), "carwash_price", money(price(st, p)),
					"store_tags", tags, "use_washcard", takesWashCard(st), "store_inActivity", inActivity(st)));
		}
		return obj("store_list", list);
	}

	/** The user's first usable wash card for a wash product at a store, or null. */
	StubState.UserCard usableCard(StubState.User u, JsonObject store, JsonObject product) {
		if (u == null || !takesWashCard(store)) {
			return null;
		}
		for (StubState.UserCard c : u.cards) {
			if (StubState.usable(c) && c.washType.equals(s(product, "wash_type"))) {
				return c;
			}
		}
		return null;
	}

	JsonObject washDetail(Req r) {
		JsonObject st = data.store(s(r.p, "store_id"));
		if (st == null) {
			throw fail("门店不存在");
		}
		String type = s(r.p, "carwash_type").equals("1") ? "1" : "0";
		JsonObject p5 = data.washProduct(s(st, "id"), type, "5"), p7 = data.washProduct(s(st, "id"), type, "7");
		List<String> images = new ArrayList<String>();
		for (String i : StubData.strings(st, "images")) {
			images.add(img(r, i));
		}
		List<StubState.Comment> cs = state.commentsOfStore(s(st, "id"));
		JsonObject o = obj("store_image_url", images, "store_name", s(st, "name"), "store_work_am", s(st, "work_am"),
				"store_work_pm", s(st, "work_pm"), "store_tel", s(st, "tel"), "store_address", s(st, "address"),
				"store_score", Float.parseFloat(state.score(st)), "store_appraise_num", cs.size(),
				"store_inActivity", inActivity(st), "store_isJoin_evrilix", s(st, "guaranteed").equals("1"),
				"store_isFavorite", r.user != null && r.user.favouriteStores.contains(s(st, "id")));
		if (!cs.isEmpty()) {
			StubState.Comment c = cs.get(0);
			StubState.User a = state.users.get(c.userId);
			List<String> tags = new ArrayList<String>();
			for (String t : c.tagIds) {
				tags.add(state.tagName(t));
			}
			o.addProperty("store_appraisal_content", c.content);
			o.addProperty("store_appraisal_date", c.date);
			o.addProperty("store_appraisal_member_mobile", a == null ? "匿名用户" : masked(a.mobile));
			o.addProperty("store_appraisal_member_image", a == null ? "" : a.image);
			o.add("store_appraisal_tags", json(tags));
		} else {
			o.add("store_appraisal_tags", new JsonArray());
		}
		Object[][] seats = { { "5", p5 }, { "7", p7 } };
		for (Object[] seat : seats) {
			JsonObject p = (JsonObject) seat[1];
			if (p != null) {
				String k = "carwash_" + seat[0] + "_";
				o.addProperty("product_" + seat[0] + "_id", StubData.offerId(st, p));
				o.addProperty(k + "original", money(new BigDecimal(s(p, "price"))));
				o.addProperty(k + "activity", money(price(st, p)));
				o.addProperty(k + "useCard", String.valueOf(usableCard(r.user, st, p) != null));
			}
		}
		return o;
	}

	JsonObject usableWashCard(Req r) {
		StubState.User u = needUser(r);
		JsonObject[] offer = data.offer(s(r.p, "product_id"));
		if (offer == null) {
			throw fail("商品已下架");
		}
		StubState.UserCard c = usableCard(u, offer[0], offer[1]);
		if (c == null) {
			return new JsonObject();
		}
		return obj("card_id", c.id, "card_name", c.name, "card_start_date", c.startDate, "card_end_date", c.endDate,
				"card_surplus_count", c.count - c.used);
	}

	JsonObject washCardsForSale(Req r) {
		List<JsonObject> list = new ArrayList<JsonObject>();
		for (JsonObject c : data.list("wash_cards")) {
			if (c.get("on_sale").getAsBoolean()) {
				list.add(obj("card_id", s(c, "id"), "card_type_name", s(c, "name"), "card_image", img(r, s(c, "image")),
						"card_count", s(c, "count"), "card_price", s(c, "price"), "card_start_date", StubState.dateAfterDays(0),
						"card_end_date", StubState.dateAfterDays(c.get("days").getAsInt()), "card_description", s(c, "description")));
			}
		}
		return obj("virtual_card_list", list);
	}

	StubState.Line line(Req r, JsonObject store, JsonObject p, int quantity) {
		StubState.Line l = new StubState.Line();
		l.offerId = StubData.offerId(store, p);
		l.name = s(p, "name");
		l.image = img(r, s(p, "image"));
		l.quantity = quantity;
		l.price = price(store, p);
		l.servicePrice = servicePrice(p);
		for (JsonObject t : StubData.objects(p, "tags")) {
			l.tags.add(obj("tag_name", s(t, "name"), "tag_color", s(t, "color")));
		}
		return l;
	}

	JsonObject payWithWashCard(Req r) {
		StubState.User u = needUser(r);
		JsonObject[] offer = data.offer(s(r.p, "product_id"));
		if (offer == null) {
			throw fail("商品已下架");
		}
		StubState.UserCard card = null;
		for (StubState.UserCard c : u.cards) {
			if (c.id.equals(s(r.p, "card_id"))) {
				card = c;
			}
		}
		if (card == null || !StubState.usable(card) || !card.washType.equals(s(offer[1], "wash_type")) || !takesWashCard(offer[0])) {
			throw fail("该洗车卡不可用");
		}
		StubState.Order o = state.newOrder(u, "carWashing", offer[0]);
		StubState.Line l = line(r, offer[0], offer[1], 1);
		o.lines.add(l);
		o.total = l.price;
		card.used++;
		o.cardUsed = card; // the card pays the whole wash
		o.payType = "card";
		state.settle(o);
		return obj("order_id", o.id);
	}

	// ---------------------------------------------------------------- maintenance, tyres, beauty

	List<JsonObject> itemsOf(String parentId) {
		List<JsonObject> out = new ArrayList<JsonObject>();
		for (JsonObject i : data.list("service_items")) {
			if (s(i, "parent_id").equals(parentId) && !s(i, "id").equals("1111")) {
				out.add(i);
			}
		}
		return out;
	}

	/** Due once the car has run the item's interval. */
	static boolean due(JsonObject item, int km) {
		int interval = item.get("interval_km").getAsInt();
		return interval > 0 && km >= interval;
	}

	JsonObject maintenanceItems(Req r) {
		int km = num(s(r.p, "kilometres"), 0);
		List<JsonObject> items = itemsOf(s(r.p, "parent_id"));
		boolean any = false;
		for (JsonObject i : items) {
			any |= due(i, km);
		}
		List<JsonObject> list = new ArrayList<JsonObject>();
		for (int n = 0; n < items.size(); n++) {
			JsonObject i = items.get(n);
			// nothing due yet: the first item is suggested so a store list can be shown
			list.add(obj("item_id", s(i, "id"), "item_name", s(i, "name"), "is_check", any ? due(i, km) : n == 0));
		}
		return obj("service_item_list", list);
	}

	/** The requested service item ids: a list of {key: id}, or one id. */
	static List<String> ids(Req r, String param, String key) {
		List<String> out = new ArrayList<String>();
		for (JsonObject o : objects(r.p, param)) {
			out.add(s(o, key));
		}
		if (out.isEmpty() && !s(r.p, param).equals("") && !s(r.p, param).startsWith("[")) {
			out.add(s(r.p, param));
		}
		return out;
	}

	/** What a store charges for the items (the cheapest product of each), or null if it lacks one. */
	BigDecimal priceForItems(JsonObject store, List<String> items, String attribute) {
		BigDecimal sum = BigDecimal.ZERO;
		for (String item : items) {
			List<JsonObject> ps = new ArrayList<JsonObject>();
			for (JsonObject p : data.productsAt(s(store, "id"), "", item)) {
				if (attribute == null || s(p, "attribute").equals(attribute)) {
					ps.add(p);
				}
			}
			JsonObject best = cheapest(store, ps);
			if (best == null) {
				return null;
			}
			sum = sum.add(lineCost(store, best));
		}
		return sum;
	}

	JsonObject maintenanceStores(Req r) {
		List<String> items = ids(r, "service_item_id", "item_id");
		if (items.isEmpty()) {
			for (JsonObject i : itemsOf(s(r.p, "parent_id"))) {
				items.add(s(i, "id"));
			}
		}
		final Map<JsonObject, BigDecimal> prices = new HashMap<JsonObject, BigDecimal>();
		List<JsonObject> stores = new ArrayList<JsonObject>();
		for (JsonObject st : storesIn(s(r.p, "city_id"), s(r.p, "area_id"))) {
			BigDecimal p = priceForItems(st, items, null);
			if (p != null) {
				prices.put(st, p);
				stores.add(st);
			}
		}
		sortStores(stores, s(r.p, "order_id"), r, "store_lat", "store_lng");
		List<JsonObject> list = new ArrayList<JsonObject>();
		for (JsonObject st : page(stores, s(r.p, "page_num"), s(r.p, "page_size"))) {
			list.add(obj("store_id", s(st, "id"), "store_name", s(st, "name"), "store_address", s(st, "address"),
					"store_image_url", img(r, StubData.strings(st, "images").get(0)), "store_score", state.score(st),
					"store_price", money(prices.get(st)), "store_distance", distance(r, st, "store_lat", "store_lng"),
					"store_is_activity", inActivity(st) ? "1" : "0", "store_tags", storeTags(st, "tags_name", "tags_color"),
					"store_appraisal_tags", state.topTags(s(st, "id"))));
		}
		return obj("store_list", list);
	}

	/** "1" where data.json lets the buyer change the item's quantity (goods bought by count), else "0". */
	static String changeQuantity(JsonObject item) {
		return item != null && item.has("change_quantity") && item.get("change_quantity").getAsBoolean() ? "1" : "0";
	}

	/** One service item with the product a store recommends for it (its cheapest); null if it has none. */
	JsonObject serviceItemRow(Req r, JsonObject store, JsonObject item, String name, String interval, List<JsonObject> products) {
		JsonObject best = cheapest(store, products);
		if (best == null) {
			return null;
		}
		List<JsonObject> rows = new ArrayList<JsonObject>();
		rows.add(productRow(r, store, best));
		return obj("service_name", name, "interval_kilometres", interval, "is_change_quantity", changeQuantity(item),
				"is_changed", products.size() > 1 ? "1" : "0", "is_selected", true, "product_list", rows);
	}

	JsonObject serviceProducts(Req r) {
		JsonObject st = data.store(s(r.p, "store_id"));
		if (st == null) {
			throw fail("门店不存在");
		}
		List<String> items = ids(r, "service_item_id", "item_id");
		List<JsonObject> list = new ArrayList<JsonObject>();
		String parent = "";
		for (String id : items) {
			JsonObject item = data.serviceItem(id);
			if (item == null) {
				continue;
			}
			parent = s(item, "parent_id");
			JsonObject row = serviceItemRow(r, st, item, s(item, "name"), s(item, "interval_km"), data.productsAt(s(st, "id"), "", id));
			if (row != null) {
				list.add(row);
			}
		}
		// other items the car's mileage makes due
		int km = num(s(r.p, "kilometres"), 0);
		List<JsonObject> suggest = new ArrayList<JsonObject>();
		for (JsonObject i : itemsOf(parent)) {
			if (!items.contains(s(i, "id")) && due(i, km)) {
				suggest.add(obj("service_name", s(i, "name")));
			}
		}
		return obj("service_item_list", list, "suggess_service_item_list", suggest);
	}

	JsonObject beautyProducts(Req r) {
		JsonObject st = data.store(s(r.p, "store_id"));
		if (st == null) {
			throw fail("门店不存在");
		}
		List<JsonObject> list = new ArrayList<JsonObject>();
		for (String id : ids(r, "service_item_id", "item_id")) {
			JsonObject item = data.serviceItem(id);
			JsonObject row = item == null ? null : serviceItemRow(r, st, item, s(item, "name"), "", data.productsAt(s(st, "id"), "", id));
			if (row != null) {
				list.add(row);
			}
		}
		return obj("service_item_list", list, "suggess_service_item_list", new JsonArray());
	}

	JsonObject filmProducts(Req r) {
		JsonObject st = data.store(s(r.p, "store_id"));
		if (st == null) {
			throw fail("门店不存在");
		}
		List<JsonObject> list = new ArrayList<JsonObject>();
		for (String value : ids(r, "attribute_option_list", "attribute_value")) {
			List<JsonObject> films = new ArrayList<JsonObject>();
			for (JsonObject p : data.productsAt(s(st, "id"), "", "1111")) {
				if (s(p, "attribute").equals(value)) {
					films.add(p);
				}
			}
			String name = "";
			for (JsonObject o : data.list("film_options")) {
				if (s(o, "value").equals(value)) {
					name = s(o, "name");
				}
			}
			JsonObject row = serviceItemRow(r, st, data.serviceItem("1111"), name, "", films);
			if (row != null) {
				list.add(row);
			}
		}
		return obj("service_item_list", list, "suggess_service_item_list", new JsonArray());
	}

	JsonObject beautyStores(Req r, boolean film) {
		List<String> items = new ArrayList<String>();
		List<String> attributes = new ArrayList<String>();
		if (film) {
			items.add("1111");
			attributes.addAll(ids(r, "attribute_option_list", "attribute_value"));
		} else {
			items.addAll(ids(r, "service_item_id", "item_id"));
		}
		final Map<JsonObject, BigDecimal> prices = new HashMap<JsonObject, BigDecimal>();
		List<JsonObject> stores = new ArrayList<JsonObject>();
		for (JsonObject st : storesIn(s(r.p, "city_id"), s(r.p, "area_id"))) {
			BigDecimal p = BigDecimal.ZERO;
			if (film) {
				for (String a : attributes) {
					BigDecimal one = priceForItems(st, items, a);
					p = one == null || p == null ? null : p.add(one);
				}
			} else {
				p = priceForItems(st, items, null);
			}
			if (p != null && !items.isEmpty()) {
				prices.put(st, p);
				stores.add(st);
			}
		}
		sortStores(stores, s(r.p, "order_id"), r, "store_lat", "store_lng");
		List<JsonObject> list = new ArrayList<JsonObject>();
		for (JsonObject st : page(stores, s(r.p, "page_num"), "")) {
			list.add(obj("store_id", s(st, "id"), "store_name", s(st, "name"), "store_address", s(st, "address"),
					"store_image_url", img(r, StubData.strings(st, "images").get(0)), "store_distance", distance(r, st, "store_lat", "store_lng"),
					"store_score", Float.parseFloat(state.score(st)), "store_price", prices.get(st).floatValue(),
					"store_is_activity", inActivity(st), "store_tags", storeTags(st, "tags_name", "tags_color"),
					"store_appraisal_tags", state.topTags(s(st, "id"))));
		}
		return obj("store_list", list);
	}

	JsonObject brandRecommend(Req r) {
		String category = s(r.p, "product_category_id");
		List<String> brands = new ArrayList<String>();
		JsonObject cheapest = null;
		for (JsonObject p : data.list("products")) {
			if (s(p, "category_id").equals(category)) {
				if (!brands.contains(s(p, "brand_id"))) {
					brands.add(s(p, "brand_id"));
				}
				if (cheapest == null || new BigDecimal(s(p, "price")).compareTo(new BigDecimal(s(cheapest, "price"))) < 0) {
					cheapest = p;
				}
			}
		}
		List<JsonObject> list = new ArrayList<JsonObject>();
		int current = 0;
		for (int i = 0; i < brands.size(); i++) {
			boolean recommended = brands.get(i).equals(s(cheapest, "brand_id"));
			current = recommended ? i : current;
			list.add(obj("brand_id", brands.get(i), "brand_name", s(data.byId("product_brands", brands.get(i)), "name"), "brand_is_recommend", recommended));
		}
		return obj("brands", list, "currentPosition", current);
	}

	JsonObject productListChange(Req r) {
		JsonObject st = data.store(s(r.p, "store_id"));
		if (st == null) {
			throw fail("门店不存在");
		}
		// one row per product (its product_list_map holds that product)
		List<JsonObject> list = new ArrayList<JsonObject>();
		for (JsonObject p : data.productsAt(s(st, "id"), "", "")) {
			if (s(p, "category_id").equals(s(r.p, "product_category_id"))
					&& (s(r.p, "brand_id").equals("") || s(p, "brand_id").equals(s(r.p, "brand_id")))) {
				List<JsonObject> rows = new ArrayList<JsonObject>();
				rows.add(productRow(r, st, p));
				list.add(obj("product_list_map", rows));
			}
		}
		return obj("product_list", list);
	}

	JsonObject commodity(JsonObject activity, String commodityId) {
		for (JsonObject c : StubData.objects(activity, "commodities")) {
			if (s(c, "id").equals(commodityId)) {
				return c;
			}
		}
		return null;
	}

	JsonObject activityStores(Req r) {
		JsonObject a = data.byId("activities", s(r.p, "activity_id"));
		JsonObject c = a == null ? null : commodity(a, s(r.p, "commodity_id"));
		if (c == null) {
			throw fail("活动商品不存在");
		}
		List<JsonObject> stores = new ArrayList<JsonObject>();
		for (JsonObject st : storesIn(s(r.p, "city_id").equals("") ? s(a, "city_id") : s(r.p, "city_id"), s(r.p, "area_id"))) {
			boolean all = StubData.strings(a, "stores").contains(s(st, "id"));
			for (String pid : StubData.strings(c, "products")) {
				all &= data.offer(s(st, "id") + "-" + pid) != null;
			}
			if (all) {
				stores.add(st);
			}
		}
		sortStores(stores, s(r.p, "order_type"), r, "member_lat", "member_lng");
		List<JsonObject> list = new ArrayList<JsonObject>();
		for (JsonObject st : page(stores, s(r.p, "page_num"), "")) {
			list.add(obj("store_id", s(st, "id"), "store_name", s(st, "name"), "store_address", s(st, "address"),
					"store_image", img(r, StubData.strings(st, "images").get(0)), "store_score", state.score(st),
					"store_orders", String.valueOf(state.sales(st)), "store_price", s(c, "price"),
					"store_distance", distance(r, st, "member_lat", "member_lng"), "store_appraisals_tags", state.topTags(s(st, "id")),
					"store_tags", storeTags(st, "tags_name", "tags_color")));
		}
		return obj("store_list", list);
	}

	JsonObject activityProducts(Req r) {
		JsonObject a = data.byId("activities", s(r.p, "activity_id"));
		JsonObject c = a == null ? null : commodity(a, s(r.p, "commodity_id"));
		JsonObject st = data.store(s(r.p, "store_id"));
		if (c == null || st == null) {
			throw fail("活动商品不存在");
		}
		Map<String, List<JsonObject>> byItem = new LinkedHashMap<String, List<JsonObject>>();
		for (String pid : StubData.strings(c, "products")) {
			JsonObject[] offer = data.offer(s(st, "id") + "-" + pid);
			if (offer != null) {
				String item = s(offer[1], "service_item_id");
				if (!byItem.containsKey(item)) {
					byItem.put(item, new ArrayList<JsonObject>());
				}
				byItem.get(item).add(productRow(r, st, offer[1]));
			}
		}
		List<JsonObject> list = new ArrayList<JsonObject>();
		for (Map.Entry<String, List<JsonObject>> e : byItem.entrySet()) {
			JsonObject item = data.serviceItem(e.getKey());
			list.add(obj("service_name", item == null ? s(c, "name") : s(item, "name"), "interval_kilometres", s(item, "interval_km"),
					"is_change_quantity", changeQuantity(item), "is_changed", "0", "is_selected", true, "product_list", e.getValue()));
		}
		return obj("service_item_list", list, "suggess_service_item_list", new JsonArray());
	}

	// ---------------------------------------------------------------- orders and payment

	JsonObject checkPrice(Req r) {
		List<JsonObject> list = new ArrayList<JsonObject>();
		for (JsonObject item : objects(r.p, "ids_prices_list")) {
			String id = s(item, "product_id");
			JsonObject[] offer = data.offer(id);
			boolean valid = offer != null;
			boolean same = false;
			String limit = "-1";
			if (valid) {
				BigDecimal asked = dec(s(item, "product_price"));
				BigDecimal now = price(offer[0], offer[1]).add(servicePrice(offer[1]));
				same = asked != null && asked.subtract(now).abs().compareTo(new BigDecimal("0.01")) < 0;
				if (offer[1].has("limit")) {
					int left = offer[1].get("limit").getAsInt() - (r.user == null ? 0 : state.bought(r.user, id));
					limit = String.valueOf(Math.max(0, left));
				}
			}
			list.add(obj("product_id", id, "product_valid", valid, "product_check_result", same, "product_times_limit", limit));
		}
		return obj("check_results", list);
	}

	JsonObject checkCardStatus(Req r) {
		JsonObject c = data.byId("wash_cards", s(r.p, "bonus_id"));
		return obj("check_result", c != null && c.get("on_sale").getAsBoolean());
	}

	JsonObject usableCoupons(Req r) {
		StubState.User u = needUser(r);
		BigDecimal price = dec(s(r.p, "order_price"));
		List<JsonObject> list = new ArrayList<JsonObject>();
		for (StubState.UserCoupon c : u.coupons) {
			if (state.usable(c) && price != null && new BigDecimal(c.required).compareTo(price) <= 0) {
				list.add(obj("coupon_id", c.id, "coupon_name", c.name, "coupon_endTime", c.endDate, "coupon_cut_price", c.cut));
			}
		}
		return obj("coupon_list", list);
	}

	/** Takes the order's coupon when one is chosen ("0" or nothing = none). */
	void applyCoupon(StubState.User u, StubState.Order o, String couponId) {
		if (couponId.equals("") || couponId.equals("0")) {
			return;
		}
		for (StubState.UserCoupon c : u.coupons) {
			if (c.id.equals(couponId)) {
				if (!state.usable(c) || new BigDecimal(c.required).compareTo(o.total) > 0) {
					throw fail("该优惠券不可用");
				}
				c.orderId = o.id;
				o.coupon = c;
				o.couponCut = new BigDecimal(c.cut).min(o.total);
				return;
			}
		}
		throw fail("该优惠券不可用");
	}

	JsonObject createOrder(Req r) {
		StubState.User u = needUser(r);
		List<JsonObject> items = objects(r.p, "product_id_quantity");
		if (items.isEmpty()) {
			throw fail("请选择商品");
		}
		JsonObject store = null;
		List<StubState.Line> lines = new ArrayList<StubState.Line>();
		String kind = "";
		for (JsonObject item : items) {
			JsonObject[] offer = data.offer(s(item, "id"));
			if (offer == null) {
				throw fail("商品已下架，请重新下单");
			}
			if (store != null && store != offer[0]) {
				throw fail("请选择同一门店的商品");
			}
			store = offer[0];
			kind = s(offer[1], "kind");
			int q = num(s(item, "quantity"), 1);
			lines.add(line(r, offer[0], offer[1], q < 1 ? 1 : q));
		}
		String type = s(r.p, "order_type").equals("") ? data.orderTypeOfKind(kind) : s(r.p, "order_type");
		StubState.Order o = state.newOrder(u, type, store);
		o.lines.addAll(lines);
		for (StubState.Line l : lines) {
			o.total = o.total.add(l.price.add(l.servicePrice).multiply(new BigDecimal(l.quantity)));
		}
		o.memo = r.p.has("order_memo") ? s(r.p, "order_memo") : null;
		o.appointTime = s(r.p, "order_appoint_time");
		o.carCategoryId = s(r.p, "car_category_id");
		try {
			applyCoupon(u, o, s(r.p, "coupon_id"));
		} catch (Fail f) {
			state.orders.remove(o.id);
			throw f;
		}
		return obj("order_id", o.id);
	}

	JsonObject createCardOrder(Req r) {
		StubState.User u = needUser(r);
		JsonObject card = data.byId("wash_cards", s(r.p, "bonus_id"));
		if (card == null || !card.get("on_sale").getAsBoolean()) {
			throw fail("该卡已停售");
		}
		StubState.Order o = state.newOrder(u, "wash_card", null);
		StubState.Line l = new StubState.Line();
		l.offerId = s(card, "id");
		l.name = s(card, "name");
		l.image = img(r, s(card, "image"));
		l.quantity = 1;
		l.price = new BigDecimal(s(card, "price"));
		l.servicePrice = BigDecimal.ZERO;
		o.lines.add(l);
		o.total = l.price;
		o.cardProductId = s(card, "id");
		o.memo = r.p.has("order_memo") ? s(r.p, "order_memo") : null;
		try {
			applyCoupon(u, o, s(r.p, "coupon_id"));
		} catch (Fail f) {
			state.orders.remove(o.id);
			throw f;
		}
		return obj("order_id", o.id);
	}

	StubState.Order userOrder(Req r) {
		StubState.User u = needUser(r);
		StubState.Order o = state.orders.get(s(r.p, "order_id"));
		if (o == null || !o.userId.equals(u.id) || o.deleted) {
			throw fail("订单不存在");
		}
		return o;
	}

	JsonObject payOrder(Req r) throws Exception {
		StubState.Order o = userOrder(r);
		if (!o.status.equals("unpaid")) {
			throw fail("该订单已支付");
		}
		o.payType = s(r.p, "pay_type");
		// Parameters for the WeChat / Alipay clients; neither ever reports back here, so the order stays unpaid.
		return obj("appid", s(data.object("wechat_public"), "appid"), "partnerid", "1900000000", "prepay_id", "wx" + o.sn,
				"PID", "2088000000000000", "seller_email", "pay@autoservice.example", "private_key", payKey(),
				"order_sn", o.sn, "notify_url", r.base + "/stub/pay_notify");
	}

	/** A throw-away RSA key (PKCS#8, Base64) for the client to sign its Alipay order string with. */
	private String payKey() throws Exception {
		if (payPrivateKey == null) {
			KeyPairGenerator g = KeyPairGenerator.getInstance("RSA");
			g.initialize(1024);
			payPrivateKey = Base64.getEncoder().encodeToString(g.generateKeyPair().getPrivate().getEncoded());
		}
		return payPrivateKey;
	}

	JsonObject verifyOrder(Req r) {
		StubState.Order o = userOrder(r);
		if (o.status.equals("unpaid")) {
			if (o.online().signum() == 0) {
				o.payType = s(r.p, "pay_type");
				state.settle(o);
				return obj("pay_result", "true");
			}
			return obj("pay_result", "false");
		}
		return obj("pay_result", "true");
	}

	static String serviceName(String type) {
		if (type.equals("carWashing")) {
			return "洗车服务";
		} else if (type.equals("maintainance")) {
			return "保养服务";
		} else if (type.equals("changeTire")) {
			return "轮胎服务";
		} else if (type.equals("carBeauty")) {
			return "美容服务";
		} else if (type.equals("wash_card")) {
			return "洗车卡服务";
		}
		return type;
	}

	static String lineNames(StubState.Order o) {
		StringBuilder sb = new StringBuilder();
		for (StubState.Line l : o.lines) {
			sb.append(sb.length() > 0 ? "、" : "").append(l.name);
		}
		return sb.toString();
	}

	JsonObject myOrders(Req r) {
		StubState.User u = needUser(r);
		String filter = s(r.p, "order_status");
		List<StubState.Order> os = new ArrayList<StubState.Order>();
		for (StubState.Order o : state.orders.values()) {
			if (!o.userId.equals(u.id) || o.deleted) {
				continue;
			}
			boolean in = filter.equals("1") ? o.status.equals("unpaid") : filter.equals("2") ? o.status.equals("unconsumed")
					: filter.equals("3") ? o.status.equals("consumed") : filter.equals("4") ? o.status.startsWith("refund") : true;
			if (in) {
				os.add(0, o);
			}
		}
		List<JsonObject> list = new ArrayList<JsonObject>();
		for (StubState.Order o : page(os, s(r.p, "page_num"), "")) {
			list.add(obj("order_id", o.id, "order_sn", o.sn, "order_status", o.status, "order_type", o.type,
					"order_price", o.online().floatValue(), "store_name", o.storeName, "storeId", o.storeId,
					"serviceItem_name", lineNames(o), "appointment_time", o.appointTime, "create_date", o.createTime,
					"order_product_size", String.valueOf(o.lines.size()), "appraisal_id", o.comment == null ? "" : o.comment.id,
					"ifraisal_id", o.comment == null ? "0" : "1", "message_state", hasUnread(u, o) ? "0" : "1"));
		}
		return obj("my_order_list", list);
	}

	static boolean hasUnread(StubState.User u, StubState.Order o) {
		for (StubState.Message m : u.messages) {
			if (m.orderId.equals(o.id) && !m.read) {
				return true;
			}
		}
		return false;
	}

	JsonObject orderDetail(Req r) {
		StubState.Order o = userOrder(r);
		JsonObject st = data.store(o.storeId);
		boolean paid = !o.status.equals("unpaid");
		List<JsonObject> products = new ArrayList<JsonObject>();
		for (StubState.Line l : o.lines) {
			products.add(obj("product_name", l.name, "product_image", l.image, "product_quantity", String.valueOf(l.quantity), "product_tag_list", l.tags));
		}
		boolean refund = o.status.startsWith("refund") || !o.refundApplyTime.equals("");
		JsonObject d = obj("order_sn", o.sn, "order_codes", paid ? o.code : "", "order_status", o.status, "order_type", o.type,
				"order_wechat_url", paid ? r.base + "/img/qr-" + o.code + ".png" : "", "order_service_name", lineNames(o),
				"order_store_id", o.storeId, "order_store_name", o.storeName,
				"order_store_lat", st == null ? "" : s(st, "lat"), "order_store_lng", st == null ? "" : s(st, "lng"),
				"order_create_time", o.createTime, "order_consumption_time", o.consumeTime, "order_appointment_time", o.appointTime,
				"order_total_price", money(o.total), "order_price", money(o.online()), "order_memo", o.memo,
				"order_refund_price", o.status.equals("refunded") || o.status.equals("refunding") ? money(o.online()) : "0.00",
				"order_refund_apply_time", o.refundApplyTime, "order_refund_reason", refund ? o.refundReason : "",
				"order_refund_reply", o.refundReply, "order_refund_card", o.cardUsed != null && o.status.equals("refunded") ? o.cardUsed.name + " 退回1次" : "",
				"order_product_list", products);
		if (o.coupon != null) {
			d.addProperty("order_coupon_name", o.coupon.name);
			d.addProperty("order_coupon_price", money(o.couponCut));
			d.addProperty("order_coupon_des", o.coupon.description);
		}
		if (o.cardUsed != null) {
			d.addProperty("order_card_name", o.cardUsed.name);
			d.addProperty("order_card_validity", o.cardUsed.startDate + "至" + o.cardUsed.endDate);
		}
		return d;
	}

	JsonObject deleteOrder(Req r) {
		StubState.Order o = userOrder(r);
		if (!(o.status.equals("unpaid") || o.status.equals("completed") || o.status.equals("refunded") || o.status.equals("cancelled"))) {
			throw fail("该订单当前不能删除");
		}
		if (o.status.equals("unpaid") && o.coupon != null) {
			o.coupon.orderId = null; // the coupon was not spent
		}
		o.deleted = true;
		return new JsonObject();
	}

	JsonObject applyRefund(Req r) {
		StubState.Order o = userOrder(r);
		if (!o.status.equals("unconsumed")) {
			throw fail("该订单当前不能申请退款");
		}
		o.status = "refunding";
		o.refundReason = s(r.p, "refund_reason");
		o.refundMemo = s(r.p, "memo");
		o.refundApplyTime = StubState.now();
		state.message(r.user, o, "订单" + o.sn + "的退款申请已提交，请等待门店处理。");
		return new JsonObject();
	}

	JsonObject historyOrders(Req r) {
		StubState.User u = needUser(r);
		String size = s(r.p, "page_size").equals("") ? String.valueOf(Math.max(1, u.historyOrders.size())) : s(r.p, "page_size");
		return obj("order_list", page(u.historyOrders, s(r.p, "page_number"), size));
	}

	// ---------------------------------------------------------------- messages and comments

	JsonObject messages(Req r) {
		StubState.User u = needUser(r);
		List<JsonObject> orders = new ArrayList<JsonObject>();
		for (StubState.Message m : u.messages) {
			orders.add(obj("id", m.id, "content", m.content, "createDate", m.date, "messageState", m.read ? "1" : "0",
					"orderStatus", m.orderStatus, "order_id", m.orderId));
		}
		List<JsonObject> notices = new ArrayList<JsonObject>();
		for (JsonObject n : data.list("notices")) {
			String url = s(n, "actfig").equals("1") ? "/h5/store/store_details.jhtml?activityId=" : "/h5/client/acticle/article_detail.jhtml?acticleId=";
			notices.add(obj("msg_id", s(n, "id"), "msg_title", s(n, "title"), "msg_content", s(n, "content"),
					"msg_state", u.readNotices.contains(s(n, "id")) ? "1" : "0", "create_date", s(n, "date"),
					"activity", s(n, "target"), "activityurl", r.base + url + s(n, "target"), "actfig", s(n, "actfig")));
		}
		return obj("order_list", orders, "public_list", notices);
	}

	JsonObject markRead(Req r) {
		StubState.User u = needUser(r);
		String id = s(r.p, "message_id");
		for (StubState.Message m : u.messages) {
			if (m.id.equals(id)) {
				m.read = true;
				return new JsonObject();
			}
		}
		if (data.byId("notices", id) == null) {
			throw fail("消息不存在");
		}
		u.readNotices.add(id);
		return new JsonObject();
	}

	JsonObject myComments(Req r) {
		StubState.User u = needUser(r);
		List<StubState.Comment> cs = new ArrayList<StubState.Comment>();
		for (StubState.Comment c : state.comments.values()) {
			if (c.userId.equals(u.id)) {
				cs.add(0, c);
			}
		}
		List<JsonObject> list = new ArrayList<JsonObject>();
		for (StubState.Comment c : page(cs, s(r.p, "page_num"), s(r.p, "page_size"))) {
			list.add(appraisal(r, c));
		}
		return obj("appraisal_list", list);
	}

	JsonObject appendComment(Req r) {
		StubState.User u = needUser(r);
		StubState.Comment c = state.comments.get(s(r.p, "appraise_id"));
		if (c == null || !c.userId.equals(u.id)) {
			throw fail("评论不存在");
		}
		if (!c.followUp.equals("")) {
			throw fail("您已经追加过评论了");
		}
		if (s(r.p, "content").trim().equals("")) {
			throw fail("请输入追评内容");
		}
		c.followUp = s(r.p, "content").trim();
		return new JsonObject();
	}

	JsonObject commentTags() {
		List<JsonObject> list = new ArrayList<JsonObject>();
		for (JsonObject t : data.list("appraise_tags")) {
			list.add(obj("tag_id", s(t, "id"), "tag_name", s(t, "name")));
		}
		return obj("tags_list", list);
	}

	JsonObject addComment(Req r) {
		StubState.Order o = userOrder(r);
		if (!o.status.equals("consumed")) {
			throw fail("该订单当前不能评价");
		}
		BigDecimal score = dec(s(r.p, "score"));
		if (score == null || score.signum() <= 0 || score.compareTo(new BigDecimal(5)) > 0) {
			throw fail("请为门店评分");
		}
		StubState.Comment c = new StubState.Comment();
		c.id = state.newId("c");
		c.userId = o.userId;
		c.storeId = o.storeId;
		c.orderId = o.id;
		c.content = s(r.p, "content");
		c.score = score.setScale(1, RoundingMode.HALF_UP).toPlainString();
		c.date = StubState.now();
		c.anonymous = s(r.p, "anonymous").equals("1");
		for (String t : ids(r, "tags", "tag")) {
			c.tagIds.add(t);
		}
		List<Upload> photos = r.files.get("appraise_images");
		if (photos != null) {
			for (Upload up : photos) {
				c.images.add(store(r, up));
			}
		}
		state.comments.put(c.id, c);
		o.comment = c;
		o.status = "completed";
		return new JsonObject();
	}
}
