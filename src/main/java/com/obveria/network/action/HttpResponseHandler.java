package com.obveria.network.action;

import com.obveria.network.entity.BaseJsonEntity;

/**
 * The answer of one request, called on the main thread: success or failure, then onResponesefinish
 * and onFinish.
 */
public class HttpResponseHandler {

	public void onResponeseSucess(int code, BaseJsonEntity baseJson) {
	}

	public void onResponeseFail(Throwable reason, String e) {
	}

	public void onResponesefinish() {
	}

	public void onFinish() {
	}
}
