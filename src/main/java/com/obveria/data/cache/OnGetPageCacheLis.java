/*
 * Adds a validity span and a page number to those callbacks.
 */
package com.obveria.data.cache;

public interface OnGetPageCacheLis extends OnGetCacheLis {

	long getCacheValidTimeLong();

	int getPage();
}
