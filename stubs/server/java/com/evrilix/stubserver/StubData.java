/*
 * Stand-in for the app's server (stubs/server): the seed catalogue. The app's own server can't be
 * had, so this reads the plain data file stubs/server/data.json (stores, services, goods, banners,
 * notices, activities, car models, areas, activation codes, seed users) with Gson and answers
 * look-ups on it. The catalogue is read-only; what users change lives in StubState.
 */
package com.evrilix.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.ArrayList;
import java.util.List;

public class StubData {

	/** Where the data file is looked for when none is given: the system property, then the checkout's copy. */
	public static File defaultFile() {
		String p = System.getProperty("stubserver.data");
		if (p != null && !p.equals("")) {
			return new File(p);
		}
		File f = new File("stubs/server/data.json");
		if (!f.exists()) {
			f = new File("/work/main/stubs/server/data.json");
		}
		return f;
	}

	final JsonObject root;

	public StubData(File file) throws IOException {
		Reader r = new InputStreamReader(new FileInputStream(file), "UTF-8");
		try {
			root = JsonParser.parseReader(r).getAsJsonObject();
		} finally {
			r.close();
		}
	}

	List<JsonObject> list(String name) {
		List<JsonObject> out = new ArrayList<JsonObject>();
		JsonArray a = root.has(name) ? root.getAsJsonArray(name) : new JsonArray();
		for (JsonElement e : a) {
			out.add(e.getAsJsonObject());
		}
		return out;
	}

	JsonObject byId(String listName, String id) {
		for (JsonObject o : list(listName)) {
			if (s(o, "id").equals(id)) {
				return o;
			}
		}
		return null;
	}

	JsonObject object(String name) {
		return root.getAsJsonObject(name);
	}

	/** A string member, "" when absent or null. */
	static String s(JsonObject o, String key) {
		if (o == null || !o.has(key) || o.get(key).isJsonNull()) {
			return "";
		}
		JsonElement e = o.get(key);
		return e.isJsonPrimitive() ? e.getAsString() : e.toString();
	}

	static List<String> strings(JsonObject o, String key) {
		List<String> out = new ArrayList<String>();
		if (o != null && o.has(key) && o.get(key).isJsonArray()) {
			for (JsonElement e : o.getAsJsonArray(key)) {
				out.add(e.getAsString());
			}
		}
		return out;
	}

	static List<JsonObject> objects(JsonObject o, String key) {
		List<JsonObject> out = new ArrayList<JsonObject>();
		if (o != null && o.has(key) && o.get(key).isJsonArray()) {
			for (JsonElement e : o.getAsJsonArray(key)) {
				out.add(e.getAsJsonObject());
			}
		}
		return out;
	}

	// ---- cities and areas ----

	/** The city of the id, or the first city when the app sends none or an unknown one. */
	JsonObject city(String id) {
		JsonObject c = byId("cities", id);
		return c != null ? c : list("cities").get(0);
	}

	JsonObject cityOfArea(String areaId) {
		for (JsonObject c : list("cities")) {
			for (JsonObject a : objects(c, "areas")) {
				if (s(a, "id").equals(areaId)) {
					return c;
				}
			}
		}
		return null;
	}

	// ---- stores, service items, goods ----

	JsonObject store(String id) {
		return byId("stores", id);
	}

	JsonObject serviceItem(String id) {
		return byId("service_items", id);
	}

	JsonObject product(String id) {
		return byId("products", id);
	}

	/**
	 * Goods are offered per store: an offer id is the store id, '-', the product id (the app's
	 * orders name the offer only, so the store comes from it). Returns {store, product} or null.
	 */
	JsonObject[] offer(String offerId) {
		int i = offerId == null ? -1 : offerId.indexOf('-');
		if (i < 0) {
			return null;
		}
		JsonObject st = store(offerId.substring(0, i));
		JsonObject p = product(offerId.substring(i + 1));
		if (st == null || p == null || !strings(p, "stores").contains(s(st, "id"))) {
			return null;
		}
		return new JsonObject[] { st, p };
	}

	static String offerId(JsonObject store, JsonObject product) {
		return s(store, "id") + "-" + s(product, "id");
	}

	/** The products a store offers, of a kind ("" any) and a service item ("" any). */
	List<JsonObject> productsAt(String storeId, String kind, String serviceItemId) {
		List<JsonObject> out = new ArrayList<JsonObject>();
		for (JsonObject p : list("products")) {
			if (strings(p, "stores").contains(storeId)
					&& (kind.equals("") || s(p, "kind").equals(kind))
					&& (serviceItemId.equals("") || s(p, "service_item_id").equals(serviceItemId))) {
				out.add(p);
			}
		}
		return out;
	}

	/** The wash product of a store for a wash type (0 standard, 1 fine) and seat count (5, 7), or null. */
	JsonObject washProduct(String storeId, String washType, String seats) {
		for (JsonObject p : productsAt(storeId, "1", "")) {
			if (s(p, "wash_type").equals(washType) && s(p, "seats").equals(seats)) {
				return p;
			}
		}
		return null;
	}

	String orderTypeOfKind(String kind) {
		JsonObject k = byId("kinds", kind);
		return k == null ? "" : s(k, "order_type");
	}

	// ---- car models: brand > series > model (year) > type ----

	/** The car-model node of an id at any level, as {node, level (1 brand .. 4 type), brand, series, model}. */
	Object[] carNode(String id) {
		for (JsonObject b : list("car_brands")) {
			if (s(b, "id").equals(id)) {
				return new Object[] { b, 1, b, null, null };
			}
			for (JsonObject se : objects(b, "series")) {
				if (s(se, "id").equals(id)) {
					return new Object[] { se, 2, b, se, null };
				}
				for (JsonObject m : objects(se, "models")) {
					if (s(m, "id").equals(id)) {
						return new Object[] { m, 3, b, se, m };
					}
					for (JsonObject t : objects(m, "types")) {
						if (s(t, "id").equals(id)) {
							return new Object[] { t, 4, b, se, m };
						}
					}
				}
			}
		}
		return null;
	}
}
