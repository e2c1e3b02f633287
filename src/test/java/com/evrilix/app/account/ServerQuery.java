package com.evrilix.app.account;

import com.evrilix.app.cache.util.CodeUtils;
import com.evrilix.stubserver.StubServer;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/** Asks the server stand-in, as the app would, what it now holds for a user (the decrypted reply data). */
final class ServerQuery {

	private ServerQuery() {
	}

	/** Posts the name/value pairs to the path; gives the reply's code, a space and its data. */
	static String post(StubServer server, String path, String... pairs) throws Exception {
		JsonObject p = new JsonObject();
		for (int i = 0; i < pairs.length; i += 2) {
			p.addProperty(pairs[i], pairs[i + 1]);
		}
		HttpURLConnection c = (HttpURLConnection) new URL(server.getServerIp() + path).openConnection();
		c.setDoOutput(true);
		c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
		try (OutputStream out = c.getOutputStream()) {
			out.write(("data=" + URLEncoder.encode(CodeUtils.encryptInfo(p.toString()), "UTF-8")).getBytes("UTF-8"));
		}
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		try (InputStream in = c.getInputStream()) {
			in.transferTo(body);
		}
		JsonObject reply = JsonParser.parseString(body.toString("UTF-8")).getAsJsonObject();
		return reply.get("code").getAsString() + " " + CodeUtils.decryptInfo(reply.get("data").getAsString());
	}
}
