/*
 * Stand-in for the zcx widget library's UtilPage, which can't be had: keeps the page asked for and the
 * last page that loaded.
 */
package cn.zcx.android.widget.util;

public class UtilPage {
	private int currentPage = 1;
	private int loadedPage = 1;

	public int getFirstPage() {
		currentPage = 1;
		loadedPage = 1;
		return currentPage;
	}

	public int getNextPage() {
		currentPage = loadedPage + 1;
		return currentPage;
	}

	public void skipSuccess() {
		loadedPage = currentPage;
	}

	public int getCurrentPage() {
		return currentPage;
	}
}
