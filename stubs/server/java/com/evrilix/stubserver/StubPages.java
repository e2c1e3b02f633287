/*
 * Stand-in for the app's server (stubs/server): the H5 pages that the app's WebView screens open
 * under serverIp + /h5/..., in their plainest form, built from the same catalogue and state as the
 * API answers. Each page calls the JavaScript bridges its screen adds (addJavascriptInterface):
 * "store" on the activity page, "sth"/"title"/"card" on the card page, "sth"/"title"/"info"/
 * "commonProblem" on the knowledge base, "sth" on the FAQ and official activity pages, and defines
 * the goBack()/goBackQ()/cTitlezsk() functions those screens call.
 */
package com.evrilix.stubserver;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class StubPages {

	private final StubData data;
	private final StubState state;

	public StubPages(StubData data, StubState state) {
		this.data = data;
		this.state = state;
	}

	/** The page for a path under /h5/, or null if there is none. */
	String page(String path, Map<String, String> q, String base) {
		if (path.equals("/h5/store/store_details.jhtml")) {
			return activity(get(q, "activityId"), base, true);
		} else if (path.equals("/h5/browser/official_activity/officialActivity_detail.jhtml")) {
			return activity(get(q, "activity_id"), base, false);
		} else if (path.equals("/h5/client/coupon_manage/list.jhtml")) {
			return coupons(get(q, "token"));
		} else if (path.equals("/h5/client/acticle/article_detail.jhtml")) {
			return article(get(q, "acticleId"));
		} else if (path.equals("/h5/client/member_card/card_wash_list.jhtml")) {
			return cards(get(q, "token"));
		} else if (path.equals("/h5/basicknowledge/list.jhtml")) {
			return knowledge(q);
		} else if (path.equals("/h5/product/product_detail.jhtml")) {
			return product(get(q, "commodity_id"), base);
		} else if (path.equals("/h5/fapm/questionslisten.jhtml")) {
			return faq(get(q, "faqParent_id"));
		} else if (path.equals("/h5/client/service_cycle/service_cycle_table.jhtml")) {
			return serviceCycle(get(q, "service_item_id"));
		}
		return null;
	}

	private static String get(Map<String, String> q, String key) {
		String v = q.get(key);
		return v == null || v.equals("null") ? "" : v;
	}

	static String esc(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;").replace("'", "&#39;");
	}

	/** Calls a bridge the screen added, if the page runs inside it. */
	private static final String BRIDGE = "function bridge(n){return typeof window[n]!=='undefined'?window[n]:null;}\n";
	/** Back at the top of a page closes the screen (closePage(false)). */
	private static final String CLOSE = "function goBack(){var s=bridge('sth');if(s){s.closePage(false);}else{history.back();}}\n"
			+ "function goBackQ(){goBack();}\n"
			+ "function cTitlezsk(){}\n";

	private static String html(String title, String script, String body) {
		return "<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\">"
				+ "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1\">"
				+ "<title>" + esc(title) + "</title>\n<script>\n" + BRIDGE + script + "</script></head>\n<body>\n"
				+ body + "\n</body></html>\n";
	}

	private static String img(String base, String name) {
		return "<img src=\"" + esc(base + "/img/" + name) + "\" width=\"160\" height=\"120\" alt=\"\">";
	}

	private static String notFound(String title, String text) {
		return html(title, CLOSE, "<p>" + esc(text) + "</p>");
	}

	// ---- activity (ActiveDetailsActivity: bridge "store"; WebViewActivity: bridge "sth")

	String activity(String id, String base, boolean storeBridge) {
		JsonObject a = data.byId("activities", id);
		if (a == null) {
			return notFound("活动详情", "活动不存在");
		}
		long now = StubState.millis();
		long start = state.startMillis + a.get("start_days").getAsLong() * 86400000L;
		long end = state.startMillis + a.get("end_days").getAsLong() * 86400000L;
		boolean ended = now > end;
		StringBuilder b = new StringBuilder();
		b.append("<h2>").append(esc(StubData.s(a, "name"))).append("</h2>\n").append(img(base, StubData.s(a, "image")))
				.append("\n<p>活动时间：").append(esc(day(start))).append(" 至 ").append(esc(day(end))).append("</p>\n")
				.append("<p>").append(esc(StubData.s(a, "description"))).append("</p>\n");
		if (ended) {
			b.append("<p>活动已结束</p>\n");
		} else if (now < start) {
			b.append("<p>活动尚未开始</p>\n");
		}
		b.append("<ul>\n");
		for (JsonObject c : StubData.objects(a, "commodities")) {
			b.append("<li>").append(img(base, StubData.s(c, "image"))).append(" ").append(esc(StubData.s(c, "name")))
					.append(" 活动价￥").append(esc(StubData.s(c, "price")));
			if (storeBridge && !ended && now >= start) {
				b.append(" <button onclick=\"pick('").append(esc(StubData.s(c, "id"))).append("')\">选择门店</button>");
			}
			b.append("</li>\n");
		}
		b.append("</ul>\n");
		String script = CLOSE + "function pick(id){var s=bridge('store');if(s){s.storeListEvent(id);}}\n";
		return html(StubData.s(a, "name"), script, b.toString());
	}

	private static String day(long millis) {
		return new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date(millis));
	}

	// ---- coupons (TicketManagerActivity)

	String coupons(String token) {
		StubState.User u = state.userByToken(token);
		if (u == null) {
			return notFound("我的券", "请先登录");
		}
		StringBuilder b = new StringBuilder("<h2>我的优惠券</h2>\n");
		if (u.coupons.isEmpty()) {
			b.append("<p>暂无优惠券，可在“我的”页面输入以Q开头的激活码领取。</p>\n");
		}
		b.append("<ul>\n");
		for (StubState.UserCoupon c : u.coupons) {
			StubState.Order o = c.orderId == null ? null : state.orders.get(c.orderId);
			String st = o != null && o.status.equals("unpaid") ? "待支付订单使用中" : o != null ? "已使用" : StubState.expired(c.endDate) ? "已过期" : "可使用";
			b.append("<li>").append(esc(c.name)).append(" 抵扣￥").append(esc(c.cut)).append(" 满￥").append(esc(c.required))
					.append("可用 有效期至").append(esc(c.endDate)).append(" 【").append(st).append("】</li>\n");
		}
		b.append("</ul>\n");
		return html("我的券", CLOSE, b.toString());
	}

	// ---- article (SystemNoticeArticleActivity)

	String article(String id) {
		JsonObject a = data.byId("articles", id);
		if (a == null) {
			return notFound("公告", "文章不存在");
		}
		return html(StubData.s(a, "title"), CLOSE, "<h2>" + esc(StubData.s(a, "title")) + "</h2>\n<p>" + esc(StubData.s(a, "date"))
				+ "</p>\n<p>" + esc(StubData.s(a, "content")) + "</p>");
	}

	// ---- wash cards (CardManagementActivity: bridges "sth", "title", "card")

	String cards(String token) {
		StubState.User u = state.userByToken(token);
		if (u == null) {
			return notFound("卡会员管理", "请先登录");
		}
		StringBuilder b = new StringBuilder("<div id=\"list\">\n<h2>我的洗车卡</h2>\n");
		if (u.cards.isEmpty()) {
			b.append("<p>暂无洗车卡，可购买洗车卡或输入激活码激活。</p>\n");
		}
		b.append("<ul>\n");
		StringBuilder details = new StringBuilder();
		for (StubState.UserCard c : u.cards) {
			String st = StubState.usable(c) ? "可使用" : c.used >= c.count ? "已用完" : "已过期";
			b.append("<li><a href=\"javascript:show('").append(esc(c.id)).append("','").append(esc(c.name)).append("')\">")
					.append(esc(c.name)).append("</a> 剩余").append(c.count - c.used).append("次 【").append(st).append("】</li>\n");
			details.append("<div id=\"").append(esc(c.id)).append("\" style=\"display:none\">\n<h2>").append(esc(c.name)).append("</h2>\n")
					.append("<p>总次数：").append(c.count).append("，已使用：").append(c.used).append("，剩余：").append(c.count - c.used).append("</p>\n")
					.append("<p>有效期：").append(esc(c.startDate)).append(" 至 ").append(esc(c.endDate)).append("</p>\n")
					.append("<button onclick=\"toWash()\">去洗车</button>\n</div>\n");
		}
		b.append("</ul>\n<button onclick=\"toWash()\">去洗车</button>\n</div>\n").append(details);
		String script = "var open=null;\n"
				+ "function show(id,name){document.getElementById('list').style.display='none';"
				+ "document.getElementById(id).style.display='block';open=id;var t=bridge('title');if(t){t.setTitle(name);}}\n"
				+ "function goBack(){var s=bridge('sth');if(open){document.getElementById(open).style.display='none';"
				+ "document.getElementById('list').style.display='block';open=null;if(s){s.closePage(true);}}"
				+ "else if(s){s.closePage(false);}else{history.back();}}\n"
				+ "function toWash(){var c=bridge('card');if(c){c.toWashCar();}}\n";
		return html("卡会员管理", script, b.toString());
	}

	// ---- knowledge base (KnowledgeBaseActivity: bridges "sth", "title", "info", "commonProblem")

	String knowledge(Map<String, String> q) {
		int km = StubServer.num(get(q, "kilome_tres"), 0);
		StringBuilder b = new StringBuilder();
		if (get(q, "carSale_id").equals("")) {
			b.append("<p>尚未选择车辆</p>\n");
		} else {
			b.append("<h2>").append(esc(get(q, "brand") + " " + get(q, "cars") + " " + get(q, "years") + " " + get(q, "salesname"))).append("</h2>\n")
					.append("<p>行驶里程：").append(km).append("公里，购车时间：").append(esc(get(q, "buy_time"))).append("</p>\n");
		}
		b.append("<button onclick=\"pickCar()\">选择车辆</button>\n<h3>养车提醒</h3>\n<ul>\n");
		for (JsonObject i : data.list("service_items")) {
			int interval = i.get("interval_km").getAsInt();
			if (interval > 0) {
				int next = (km / interval + 1) * interval;
				b.append("<li>").append(esc(StubData.s(i, "name"))).append("：每").append(interval).append("公里，下次约在")
						.append(next).append("公里").append(next - km <= 1000 ? "（即将到期）" : "").append("</li>\n");
			}
		}
		b.append("</ul>\n<h3>常见问题</h3>\n<ul>\n");
		for (JsonObject f : data.list("faq")) {
			b.append("<li><a href=\"javascript:problem('").append(esc(StubData.s(f, "id"))).append("','").append(esc(StubData.s(f, "actfig")))
					.append("')\">").append(esc(StubData.s(f, "name"))).append("</a></li>\n");
		}
		b.append("</ul>\n");
		String script = CLOSE + "function pickCar(){var i=bridge('info');if(i){i.setCarInfo();}}\n"
				+ "function problem(a,b){var c=bridge('commonProblem');if(c){c.passValue(a,b);}}\n";
		return html("知识库", script, b.toString());
	}

	// ---- goods (GoodsDetailsWebViewActivity)

	String product(String id, String base) {
		JsonObject[] offer = data.offer(id);
		JsonObject p = offer != null ? offer[1] : data.product(id);
		if (p == null) {
			return notFound("商品详情", "商品不存在");
		}
		StringBuilder b = new StringBuilder();
		b.append("<h2>").append(esc(StubData.s(p, "name"))).append("</h2>\n").append(img(base, StubData.s(p, "image")))
				.append("\n<p>价格：￥").append(esc(StubData.s(p, "price")));
		if (!StubData.s(p, "market_price").equals("")) {
			b.append("（市场价￥").append(esc(StubData.s(p, "market_price"))).append("）");
		}
		b.append("</p>\n<p>工时费：￥").append(esc(StubData.s(p, "service_price"))).append("</p>\n");
		JsonObject brand = data.byId("product_brands", StubData.s(p, "brand_id"));
		if (brand != null) {
			b.append("<p>品牌：").append(esc(StubData.s(brand, "name"))).append("</p>\n");
		}
		if (offer != null) {
			b.append("<p>门店：").append(esc(StubData.s(offer[0], "name"))).append("</p>\n");
		}
		b.append("<p>").append(esc(StubData.s(p, "description"))).append("</p>");
		return html(StubData.s(p, "name"), CLOSE, b.toString());
	}

	// ---- common problems (CommonProblemActivity: bridge "sth")

	String faq(String id) {
		JsonObject f = data.byId("faq", id);
		if (f == null) {
			return notFound("常见问题", "暂无相关问题");
		}
		StringBuilder b = new StringBuilder("<h2>").append(esc(StubData.s(f, "name"))).append("</h2>\n");
		for (JsonObject qa : StubData.objects(f, "questions")) {
			b.append("<details><summary>").append(esc(StubData.s(qa, "title"))).append("</summary><p>")
					.append(esc(StubData.s(qa, "answer"))).append("</p></details>\n");
		}
		return html(StubData.s(f, "name"), CLOSE, b.toString());
	}

	// ---- service cycle table (MaintenanceWebViewActivivty: service_item_id is "2" maintenance or "3" tyres)

	String serviceCycle(String id) {
		List<JsonObject> items = new ArrayList<JsonObject>();
		for (JsonObject i : data.list("service_items")) {
			if ((StubData.s(i, "parent_id").equals(id) || StubData.s(i, "id").equals(id)) && i.get("interval_km").getAsInt() > 0) {
				items.add(i);
			}
		}
		StringBuilder b = new StringBuilder("<h2>保养周期表</h2>\n<table border=\"1\">\n<tr><th>项目</th>");
		for (int n = 1; n <= 6; n++) {
			b.append("<th>第").append(n).append("次</th>");
		}
		b.append("</tr>\n");
		for (JsonObject i : items) {
			int interval = i.get("interval_km").getAsInt();
			b.append("<tr><td>").append(esc(StubData.s(i, "name"))).append("</td>");
			for (int n = 1; n <= 6; n++) {
				b.append("<td>").append(interval * n).append("公里</td>");
			}
			b.append("</tr>\n");
		}
		b.append("</table>");
		return html("保养周期表", CLOSE, b.toString());
	}
}
