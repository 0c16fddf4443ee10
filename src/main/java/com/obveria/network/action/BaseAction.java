/*
 * Turns an api name and name and value pairs into a GET address, then fetches and parses the JSON
 * body on a new thread. The handler is called on the main thread. An answer counts as success only
 * when nothing threw and its code equals SUCCESS. onResponseFinish and then onFinish follow every
 * outcome. getRequestUrl uses request to read one url field from the answer's obj.
 */
package com.obveria.network.action;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSONObject;
import com.obveria.happyorder.R;
import com.obveria.network.entity.BaseJsonEntity;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

public class BaseAction {
	/** The code of a successful answer. */
	public static final int SUCCESS = 200;
	private static BaseAction baseAction = null;

	public static BaseAction getInstance() {
		if (baseAction == null) {
			baseAction = new BaseAction();
		}
		return baseAction;
	}

	/**
	 * Asks the server for the address stored under key.
	 */
	public void getRequestUrl(Context context, String key, final OnGetRequestUrl lis) {
		request(context, "url", new HttpResponseHandler() {
			@Override
			public void onResponseSuccess(int code, BaseJsonEntity baseJson) {
				// obj is JSON text here, and its url field is passed on, or null if that field is
				// absent.
				lis.onSuccess(JSONObject.parseObject(baseJson.getObj()).getString("url"));
			}

			@Override
			public void onResponseFail(Throwable reason, String e) {
				lis.onFail(reason, e);
			}
		}, "key", key);
	}

	/**
	 * Sends api with the name and value pairs off the main thread; the handler hears the answer on the
	 * main thread. The server's address is the system property happyorder.server, else the string
	 * resource server_url.
	 */
	protected void request(Context context, String api, final HttpResponseHandler handler, String... params) {
		// The address is base + api + '?', so the base must end with a separator. Base B with api
		// version gives B + "version?".
		StringBuilder url = new StringBuilder(System.getProperty("happyorder.server",
				context.getString(R.string.server_url))).append(api).append('?');
		try {
			// params alternate name and value. page 2 with city_id 5 gives page=2&city_id=5&,
			// keeping the trailing '&'. Values are URL-encoded but names are not, and a null value
			// becomes empty.
			for (int i = 0; i < params.length; i += 2) {
				url.append(params[i]).append('=')
						.append(URLEncoder.encode(params[i + 1] == null ? "" : params[i + 1], "UTF-8")).append('&');
			}
		} catch (java.io.UnsupportedEncodingException e) {
			// Java always supports UTF-8, so this branch does not run in practice.
			throw new IllegalStateException(e);
		}
		final String address = url.toString();
		// The Handler is bound to the main looper, so the callbacks run on the UI thread whichever
		// thread called request.
		final Handler main = new Handler(Looper.getMainLooper());
		new Thread(new Runnable() {
			@Override
			public void run() {
				BaseJsonEntity entity = null;
				Throwable reason = null;
				try {
					// Any exception goes to the fail path, including a timeout or an HTTP error
					// status that makes getInputStream throw.
					entity = get(address);
				} catch (Exception e) {
					reason = e;
				}
				final BaseJsonEntity answer = entity;
				final Throwable failure = reason;
				main.post(new Runnable() {
					@Override
					public void run() {
						// A thrown request reports the fixed network text. A parsed answer with
						// another code reports the server's message with a null reason, so
						// handlers must accept a null Throwable.
						if (failure != null) {
							handler.onResponseFail(failure, "网络连接失败");
						} else if (answer.getCode() != SUCCESS) {
							handler.onResponseFail(null, answer.getMessage());
						} else {
							handler.onResponseSuccess(answer.getCode(), answer);
						}
						handler.onResponseFinish();
						handler.onFinish();
					}
				});
			}
		}).start();
	}

	/**
	 * Reads the whole body into memory before parsing it. code, message and obj are copied from
	 * the top-level JSON, with obj kept as raw text for callers to parse. A missing code reads as
	 * 0, which fails the SUCCESS check.
	 */
	private static BaseJsonEntity get(String address) throws Exception {
		HttpURLConnection connection = (HttpURLConnection) new URL(address).openConnection();
		// Connecting and reading each wait at most 10 seconds; a silent server ends in a
		// SocketTimeoutException and the fail path.
		connection.setConnectTimeout(10000);
		connection.setReadTimeout(10000);
		InputStream in = connection.getInputStream();
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		// read returns -1 at the end of the stream, which ends the loop.
		for (int n; (n = in.read(buffer)) > 0;) {
			body.write(buffer, 0, n);
		}
		in.close();
		JSONObject json = JSONObject.parseObject(body.toString("UTF-8"));
		BaseJsonEntity entity = new BaseJsonEntity();
		entity.setCode(json.getIntValue("code"));
		entity.setMessage(json.getString("message"));
		entity.setObj(json.getString("obj"));
		return entity;
	}
}
