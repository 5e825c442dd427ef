/*
 * Runs a blocking HTTP call with sendSync, reads the body as a string and parses it into the
 * requested Base subtype; get and post only fix the method. Any failure while sending, reading or
 * parsing is logged and returns null, so callers must null-check, and they must call it off the
 * main thread.
 */
package com.hikvision.security.support.common;

import com.hikvision.log.Logger;
import com.hikvision.util.JsonUtils;
import com.hikvision.json.Base;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseStream;
import com.lidroid.xutils.http.client.HttpRequest;

public class RequestHelper {

	private static Logger logger = Logger.getLogger(RequestHelper.class);

	public static <T extends Base> T get(String url, Class<T> clazz) {
		return request(url, HttpRequest.HttpMethod.GET, null, clazz);
	}

	public static <T extends Base> T post(String url, Class<T> clazz,
			RequestParams params) {
		return request(url, HttpRequest.HttpMethod.POST, params, clazz);
	}

	public static <T extends Base> T request(String url, HttpRequest.HttpMethod method,
			RequestParams params, Class<T> clazz) {
		T t = null;
		String json = "";
		HttpUtils httpUtils = new HttpUtils();
		try {
			ResponseStream stream = httpUtils.sendSync(method, url, params);
			json = stream.readString();
			t = JsonUtils.parseObject(json, clazz);
		} catch (Exception e) {
			logger.debug(clazz.getName(), e);
		} finally {
			// Runs on both success and failure; json is still empty when the read never completed.
			logger.debug(clazz.getName(), "url", url, "request result",
					t != null ? t.getLogger() : "result is null", "json", json);
		}
		return t;
	}
}
