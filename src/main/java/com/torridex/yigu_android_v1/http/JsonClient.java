/*
 * Fetches a URL and parses the body as a JSON object or array. Every public method goes through
 * request, which returns the body text or null; an exception, a non-200 status, or a body that
 * does not parse as the requested type all reach the caller as null, so these cases cannot be told
 * apart.
 */
package com.torridex.yigu_android_v1.http;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 访问服务器，返回JSONObject或JSONArray；请求失败或返回的不是该类型时返回null
 */
public class JsonClient {

	/**
	 * Milliseconds, applied to both connect and read, so one call can block for up to about 15
	 * seconds per phase; Android forbids network calls on the main thread.
	 */
	private static final int TIMEOUT = 15000;

	public static JSONObject getJSONObject(String url) {
		return getJSONObject(url, null);
	}

	public static JSONObject getJSONObject(String url, Map<String, String> params) {
		String body = request(url, params);
		if (body == null) {
			return null;
		}
		try {
			return new JSONObject(body);
		} catch (JSONException e) {
			return null;
		}
	}

	public static JSONArray getJSONArray(String url) {
		return getJSONArray(url, null);
	}

	public static JSONArray getJSONArray(String url, Map<String, String> params) {
		String body = request(url, params);
		if (body == null) {
			return null;
		}
		try {
			return new JSONArray(body);
		} catch (JSONException e) {
			return null;
		}
	}

	/**
	 * 无参数时GET，有参数时以表单POST
	 */
	private static String request(String url, Map<String, String> params) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			// A non-null map, even an empty one, switches the request to POST; an empty map posts
			// an empty body.
			if (params != null) {
				StringBuilder form = new StringBuilder();
				for (Map.Entry<String, String> entry : params.entrySet()) {
					if (form.length() > 0) {
						form.append('&');
					}
					// Keys and values are URL-encoded as UTF-8, and String.valueOf turns a null
					// value into the text null; for example {a=1, b=x y} becomes a=1&b=x+y.
					form.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
							.append(URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8"));
				}
				byte[] data = form.toString().getBytes("UTF-8");
				conn.setRequestMethod("POST");
				conn.setDoOutput(true);
				conn.setRequestProperty("Content-Type",
						"application/x-www-form-urlencoded; charset=UTF-8");
				OutputStream out = conn.getOutputStream();
				out.write(data);
				out.close();
			}
			// Any status other than 200, including other 2xx codes, yields null.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream buffer = new ByteArrayOutputStream();
			byte[] b = new byte[4096];
			int n;
			while ((n = in.read(b)) != -1) {
				buffer.write(b, 0, n);
			}
			in.close();
			// The body is decoded as UTF-8 whatever charset the server declares.
			return buffer.toString("UTF-8");
		} catch (Exception e) {
			return null;
		} finally {
			if (conn != null) {
				// disconnect runs on every path, including the early null returns and exceptions.
				conn.disconnect();
			}
		}
	}
}
