// Stand-in for xUtils' com.lidroid.xutils.http.RequestParams: text fields and file parts for
// HttpUtils.send. Without files the body is a UTF-8 form; with any file it is multipart (httpmime).
package com.lidroid.xutils.http;

import java.io.File;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.message.BasicNameValuePair;

public class RequestParams {

	private static final Charset UTF_8 = Charset.forName("UTF-8");

	private final List<NameValuePair> textParams = new ArrayList<NameValuePair>();
	private final List<String> fileNames = new ArrayList<String>();
	private final List<File> files = new ArrayList<File>();

	public void addBodyParameter(String name, String value) {
		textParams.add(new BasicNameValuePair(name, value));
	}

	public void addBodyParameter(String name, File file) {
		fileNames.add(name);
		files.add(file);
	}

	/** The text fields, used as the query string of a GET. */
	public List<NameValuePair> getTextParams() {
		return textParams;
	}

	/** The body of a POST. */
	public HttpEntity getEntity() {
		if (files.isEmpty()) {
			return new UrlEncodedFormEntity(textParams, UTF_8);
		}
		MultipartEntityBuilder builder = MultipartEntityBuilder.create().setCharset(UTF_8);
		for (NameValuePair pair : textParams) {
			builder.addTextBody(pair.getName(), pair.getValue(),
					ContentType.create("text/plain", UTF_8));
		}
		for (int i = 0; i < files.size(); i++) {
			builder.addBinaryBody(fileNames.get(i), files.get(i));
		}
		return builder.build();
	}
}
