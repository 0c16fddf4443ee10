/*
 * Stand-in for the drop-down filter menu library's ExpandView, which can't be had: one tab of an
 * ExpandTabView, with its title, its icon and the items it lists. An item shows as its toString(); an
 * item that is a Parent lists its sons when picked.
 */
package com.android.widget.menu;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class ExpandView<T> {
	final String title;
	final int icon;
	List<T> data = new ArrayList<T>();

	public ExpandView(Context context, String title, int icon) {
		this.title = title;
		this.icon = icon;
	}

	public void setData(List<T> data) {
		this.data = data;
	}

	public interface Parent<S> {
		List<S> getSon();
	}
}
