package com.obveria.network.action;

import com.obveria.network.entity.BaseJsonEntity;

/**
 * The answer of one request, called on the main thread: success or failure, then onResponseFinish
 * and onFinish.
 */
public class HttpResponseHandler {

	public void onResponseSuccess(int code, BaseJsonEntity baseJson) {
	}

	public void onResponseFail(Throwable reason, String e) {
	}

	public void onResponseFinish() {
	}

	public void onFinish() {
	}
}
