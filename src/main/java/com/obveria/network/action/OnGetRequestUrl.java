/*
 * Receives the URL that a lookup finds; a failure is ignored unless onFail is overridden.
 */
package com.obveria.network.action;

public abstract class OnGetRequestUrl {

	public abstract void onSuccess(String url);

	public void onFail(Throwable reason, String e) {
	}
}
