/*
 * Stand-in for the app's server (stubs/server): the state it keeps, in memory. Users with their
 * tokens, the SMS codes it has sent, garage cars, favourite stores, orders with their payment,
 * service, comment and refund states, comments, messages, coupons and wash cards. Everything
 * starts from the seed catalogue (StubData) and is lost when the server stops.
 */
package com.evrilix.stubserver;

import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class StubState {

	static class User {
		String id, mobile, password, nickname, image = "", group, registerDate;
		String unionid = "", openid = "";
		String parallelImports = "0";
		List<Car> cars = new ArrayList<Car>();
		Set<String> favouriteStores = new LinkedHashSet<String>();
		List<UserCoupon> coupons = new ArrayList<UserCoupon>();
		List<UserCard> cards = new ArrayList<UserCard>();
		List<Message> messages = new ArrayList<Message>();
		Set<String> readNotices = new HashSet<String>();
		List<JsonObject> historyOrders = new ArrayList<JsonObject>();
	}

	static class Car {
		String id, categoryId, mileage, buyTime;
		boolean isDefault;
	}

	static class Line {
		String offerId, name, image;
		int quantity;
		BigDecimal price, servicePrice;
		List<JsonObject> tags = new ArrayList<JsonObject>();
	}

	static class Order {
		String id, sn, code, userId, type, storeId, storeName, status;
		String createTime, appointTime = "", consumeTime = "", memo, carCategoryId = "";
		List<Line> lines = new ArrayList<Line>();
		BigDecimal total = BigDecimal.ZERO, couponCut = BigDecimal.ZERO;
		UserCoupon coupon;
		UserCard cardUsed;
		String cardProductId; // a wash-card purchase
		String payType = "";
		String refundReason = "", refundMemo = "", refundApplyTime = "", refundReply = "";
		Comment comment;
		boolean deleted;

		/** What is left to pay online: nothing when a wash card paid, else the total less the coupon. */
		BigDecimal online() {
			if (cardUsed != null) {
				return BigDecimal.ZERO;
			}
			BigDecimal o = total.subtract(couponCut);
			return o.signum() < 0 ? BigDecimal.ZERO : o;
		}
	}

	static class Comment {
		String id, userId, storeId, orderId = "", content, score, date, reply = "", followUp = "";
		boolean anonymous;
		List<String> tagIds = new ArrayList<String>();
		List<String> images = new ArrayList<String>();
	}

	static class Message {
		String id, orderId, content, orderStatus, date;
		boolean read;
	}

	static class UserCoupon {
		String id, templateId, name, cut, required, description, endDate;
		String orderId; // the order it was spent on
	}

	static class UserCard {
		String id, productId, name, washType, startDate, endDate;
		int count, used;
	}

	final StubData data;
	final Map<String, User> users = new LinkedHashMap<String, User>();
	final Map<String, String> tokens = new HashMap<String, String>(); // token -> user id
	final Map<String, String> smsCodes = new HashMap<String, String>(); // mobile -> code
	final Map<String, Order> orders = new LinkedHashMap<String, Order>();
	final Map<String, Comment> comments = new LinkedHashMap<String, Comment>();
	final Set<String> usedActivationCodes = new HashSet<String>();
	final Map<String, String> uploads = new HashMap<String, String>(); // stored file name -> content type
	final Map<String, byte[]> uploadBytes = new HashMap<String, byte[]>();
	final long startMillis = millis();
	private final SecureRandom random = new SecureRandom();
	private int nextId = 1;

	public StubState(StubData data) {
		this.data = data;
		for (JsonObject u : data.list("users")) {
			User user = new User();
			user.id = StubData.s(u, "id");
			user.mobile = StubData.s(u, "mobile");
			user.password = StubData.s(u, "password");
			user.nickname = StubData.s(u, "nickname");
			user.group = StubData.s(u, "group");
			user.registerDate = StubData.s(u, "register_date");
			user.unionid = StubData.s(u, "wechat_unionid");
			user.openid = StubData.s(u, "wechat_openid");
			user.historyOrders.addAll(StubData.objects(u, "history_orders"));
			users.put(user.id, user);
		}
		for (JsonObject a : data.list("appraisals")) {
			User user = userByMobile(StubData.s(a, "mobile"));
			Comment c = new Comment();
			c.id = newId("c");
			c.userId = user == null ? "" : user.id;
			c.storeId = StubData.s(a, "store_id");
			c.score = StubData.s(a, "score");
			c.content = StubData.s(a, "content");
			c.date = StubData.s(a, "date");
			c.reply = StubData.s(a, "reply");
			c.tagIds.addAll(StubData.strings(a, "tags"));
			c.images.addAll(StubData.strings(a, "images"));
			comments.put(c.id, c);
		}
	}

	synchronized String newId(String prefix) {
		return prefix + (nextId++);
	}

	String newToken() {
		byte[] b = new byte[16];
		random.nextBytes(b);
		StringBuilder sb = new StringBuilder();
		for (byte x : b) {
			sb.append(String.format("%02x", x & 0xff));
		}
		return sb.toString();
	}

	String digits(int n) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < n; i++) {
			sb.append(random.nextInt(10));
		}
		return sb.toString();
	}

	/** Wall-clock time, read through Date: a test sandbox may replace System.currentTimeMillis() in loaded classes. */
	static long millis() {
		return new Date().getTime();
	}

	static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	static String dateAfterDays(int days) {
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date(millis() + days * 86400000L));
	}

	// ---- users, tokens, SMS codes ----

	User userByToken(String token) {
		String id = token == null ? null : tokens.get(token);
		return id == null ? null : users.get(id);
	}

	User userByMobile(String mobile) {
		for (User u : users.values()) {
			if (u.mobile.equals(mobile)) {
				return u;
			}
		}
		return null;
	}

	User userByUnionid(String unionid) {
		for (User u : users.values()) {
			if (!u.unionid.equals("") && u.unionid.equals(unionid)) {
				return u;
			}
		}
		return null;
	}

	/** Issues a new token for the user (login, register, WeChat login and bind). */
	String login(User u) {
		String t = newToken();
		tokens.put(t, u.id);
		return t;
	}

	User register(String mobile, String password, boolean member) {
		User u = new User();
		u.id = newId("u");
		u.mobile = mobile;
		u.password = password;
		u.nickname = "车主" + mobile.substring(mobile.length() - 4);
		u.group = member ? "会员" : "普通用户";
		u.registerDate = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		users.put(u.id, u);
		return u;
	}

	/** Makes a code for the number and prints the SMS the server would send, in the app's wording. */
	String sendSmsCode(String mobile) {
		String code = digits(6);
		smsCodes.put(mobile, code);
		System.out.println("SMS to " + mobile + ": 【示例汽服】亲爱的会员，您的验证码是" + code + "。如非本人操作，请忽略本短信");
		return code;
	}

	/** True once for a code sent to the number; a used code is gone. */
	boolean takeSmsCode(String mobile, String code) {
		String c = smsCodes.get(mobile);
		if (c != null && c.equals(code)) {
			smsCodes.remove(mobile);
			return true;
		}
		return false;
	}

	// ---- garage ----

	Car defaultCar(User u) {
		for (Car c : u.cars) {
			if (c.isDefault) {
				return c;
			}
		}
		return null;
	}

	void addCar(User u, String categoryId, String mileage, String buyTime, boolean isDefault) {
		Car c = new Car();
		c.id = newId("car");
		c.categoryId = categoryId;
		c.mileage = mileage;
		c.buyTime = buyTime;
		// exactly one default: the first car, or the one asked to be it
		if (u.cars.isEmpty() || isDefault) {
			for (Car o : u.cars) {
				o.isDefault = false;
			}
			c.isDefault = true;
		}
		u.cars.add(c);
	}

	Car car(User u, String id) {
		for (Car c : u.cars) {
			if (c.id.equals(id)) {
				return c;
			}
		}
		return null;
	}

	void setDefault(User u, Car car) {
		for (Car o : u.cars) {
			o.isDefault = o == car;
		}
	}

	void deleteCar(User u, Car car) {
		u.cars.remove(car);
		if (car.isDefault && !u.cars.isEmpty()) {
			u.cars.get(0).isDefault = true;
		}
	}

	// ---- coupons and cards ----

	UserCoupon giveCoupon(User u, JsonObject template) {
		UserCoupon c = new UserCoupon();
		c.id = newId("uc");
		c.templateId = StubData.s(template, "id");
		c.name = StubData.s(template, "name");
		c.cut = StubData.s(template, "cut_price");
		c.required = StubData.s(template, "required");
		c.description = StubData.s(template, "description");
		int days = template.has("days") ? template.get("days").getAsInt() : 30;
		c.endDate = dateAfterDays(days);
		u.coupons.add(c);
		return c;
	}

	UserCard giveCard(User u, JsonObject cardProduct) {
		UserCard c = new UserCard();
		c.id = newId("card");
		c.productId = StubData.s(cardProduct, "id");
		c.name = StubData.s(cardProduct, "name");
		c.washType = StubData.s(cardProduct, "wash_type");
		c.count = cardProduct.get("count").getAsInt();
		c.startDate = dateAfterDays(0);
		c.endDate = dateAfterDays(cardProduct.has("days") ? cardProduct.get("days").getAsInt() : 365);
		u.cards.add(c);
		return c;
	}

	static boolean expired(String endDate) {
		return endDate.compareTo(dateAfterDays(0)) < 0;
	}

	boolean usable(UserCoupon c) {
		return c.orderId == null && !expired(c.endDate);
	}

	static boolean usable(UserCard c) {
		return c.used < c.count && !expired(c.endDate);
	}

	// ---- orders and messages ----

	Order newOrder(User u, String type, JsonObject store) {
		Order o = new Order();
		o.id = newId("o");
		o.sn = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + digits(4);
		o.code = digits(8);
		o.userId = u.id;
		o.type = type;
		o.storeId = store == null ? "" : StubData.s(store, "id");
		o.storeName = store == null ? StubData.s(data.object("service_center"), "name") : StubData.s(store, "name");
		o.status = "unpaid";
		o.createTime = now();
		orders.put(o.id, o);
		return o;
	}

	/**
	 * Settles an order whose online amount is paid (0, a wash card, or a coupon covering it): the
	 * coupon is spent, a wash-card purchase issues the card and is complete at once, a service
	 * order waits for service; either way an order message is sent.
	 */
	void settle(Order o) {
		User u = users.get(o.userId);
		if (o.cardProductId != null) {
			JsonObject product = data.byId("wash_cards", o.cardProductId);
			UserCard card = giveCard(u, product);
			o.status = "completed";
			o.consumeTime = now();
			message(u, o, "您购买的" + card.name + "已到账，可在卡会员管理中查看。");
		} else {
			o.status = "unconsumed";
			message(u, o, "订单" + o.sn + "已支付成功，请凭服务码" + o.code + "到" + o.storeName + "消费。");
		}
	}

	void message(User u, Order o, String content) {
		Message m = new Message();
		m.id = newId("m");
		m.orderId = o.id;
		m.orderStatus = o.status;
		m.content = content;
		m.date = now();
		u.messages.add(0, m);
	}

	Order orderByCode(String code) {
		for (Order o : orders.values()) {
			if (o.code.equals(code) || o.sn.equals(code)) {
				return o;
			}
		}
		return null;
	}

	/** Store side: the redeem code is checked at the store and the service done. */
	Order consume(String code) {
		Order o = orderByCode(code);
		if (o == null || !o.status.equals("unconsumed")) {
			return null;
		}
		o.status = "consumed";
		o.consumeTime = now();
		User u = users.get(o.userId);
		message(u, o, "订单" + o.sn + "已在" + o.storeName + "完成服务，欢迎评价。");
		return o;
	}

	/** Store side: a refund request is granted (refunded) or refused (back to waiting for service). */
	Order decideRefund(String code, boolean grant, String reply) {
		Order o = orderByCode(code);
		if (o == null || !o.status.equals("refunding")) {
			return null;
		}
		User u = users.get(o.userId);
		o.refundReply = reply;
		if (grant) {
			o.status = "refunded";
			if (o.cardUsed != null) {
				o.cardUsed.used--;
				message(u, o, "订单" + o.sn + "已退款，" + o.cardUsed.name + "已退回1次。" + reply);
			} else {
				message(u, o, "订单" + o.sn + "已退款￥" + money(o.online()) + "。" + reply);
			}
		} else {
			o.status = "unconsumed";
			message(u, o, "订单" + o.sn + "的退款申请未通过。" + reply);
		}
		return o;
	}

	int count(User u, String status) {
		int n = 0;
		for (Order o : orders.values()) {
			if (o.userId.equals(u.id) && !o.deleted && o.status.equals(status)) {
				n++;
			}
		}
		return n;
	}

	/** How many of an offer the user has bought in paid orders (for purchase limits). */
	int bought(User u, String offerId) {
		int n = 0;
		for (Order o : orders.values()) {
			if (o.userId.equals(u.id) && !o.status.equals("unpaid") && !o.status.equals("refunded")) {
				for (Line l : o.lines) {
					if (l.offerId.equals(offerId)) {
						n += l.quantity;
					}
				}
			}
		}
		return n;
	}

	/** Paid orders at a store, added to its seed sales count. */
	int sales(JsonObject store) {
		int n = store.has("sales") ? store.get("sales").getAsInt() : 0;
		for (Order o : orders.values()) {
			if (o.storeId.equals(StubData.s(store, "id")) && !o.status.equals("unpaid")) {
				n++;
			}
		}
		return n;
	}

	// ---- comments ----

	List<Comment> commentsOfStore(String storeId) {
		List<Comment> out = new ArrayList<Comment>();
		for (Comment c : comments.values()) {
			if (c.storeId.equals(storeId)) {
				out.add(0, c);
			}
		}
		return out;
	}

	/** The store's score: the mean of its comments, or the seed score while it has none. */
	String score(JsonObject store) {
		List<Comment> cs = commentsOfStore(StubData.s(store, "id"));
		if (cs.isEmpty()) {
			return StubData.s(store, "score");
		}
		BigDecimal sum = BigDecimal.ZERO;
		for (Comment c : cs) {
			sum = sum.add(new BigDecimal(c.score));
		}
		return sum.divide(new BigDecimal(cs.size()), 1, RoundingMode.HALF_UP).toPlainString();
	}

	/** Appraisal tag names of a store, most used first. */
	List<String> topTags(String storeId) {
		final Map<String, Integer> counts = new LinkedHashMap<String, Integer>();
		for (Comment c : commentsOfStore(storeId)) {
			for (String t : c.tagIds) {
				Integer n = counts.get(t);
				counts.put(t, n == null ? 1 : n + 1);
			}
		}
		List<String> ids = new ArrayList<String>(counts.keySet());
		java.util.Collections.sort(ids, new java.util.Comparator<String>() {
			public int compare(String a, String b) {
				return counts.get(b) - counts.get(a);
			}
		});
		List<String> out = new ArrayList<String>();
		for (String id : ids) {
			out.add(tagName(id));
		}
		return out;
	}

	String tagName(String id) {
		JsonObject t = data.byId("appraise_tags", id);
		return t == null ? id : StubData.s(t, "name");
	}

	static String money(BigDecimal b) {
		return b.setScale(2, RoundingMode.HALF_UP).toPlainString();
	}
}
