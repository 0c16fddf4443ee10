/*
 * Stand-in for the drop-down filter menu library's ExpandTabView, which can't be had: a row of tabs,
 * one an ExpandView, over the list of the open tab. A tapped item is reported as a father pick; where it
 * has sons they show and a tapped son is reported as a son pick; then the list closes, the tab shows the
 * picked name and onFinish is called.
 */
package com.android.widget.menu;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class ExpandTabView extends LinearLayout implements AdapterView.OnItemClickListener {
	private final LinearLayout tabs;
	private final ListView list;
	private ExpandView<?>[] views = new ExpandView<?>[0];
	private OnSelectListener selectLis;
	private int openView = -1;
	private int fatherPos = -1;
	private List<?> shown = new ArrayList<Object>();

	public ExpandTabView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		tabs = new LinearLayout(context);
		list = new ListView(context);
		list.setVisibility(GONE);
		list.setOnItemClickListener(this);
		addView(tabs, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		addView(list, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	public void setData(ExpandView<?>... views) {
		this.views = views;
		tabs.removeAllViews();
		for (int i = 0; i < views.length; i++) {
			final int index = i;
			TextView tab = new TextView(getContext());
			tab.setText(views[i].title);
			tab.setCompoundDrawablesWithIntrinsicBounds(0, 0, views[i].icon, 0);
			tab.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (openView == index) {
						close();
					} else {
						openView = index;
						fatherPos = -1;
						show(ExpandTabView.this.views[index].data);
					}
				}
			});
			tabs.addView(tab, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		}
	}

	public void setOnSelectLis(OnSelectListener selectLis) {
		this.selectLis = selectLis;
	}

	private void show(List<?> items) {
		shown = items;
		list.setAdapter(new ArrayAdapter<Object>(getContext(), android.R.layout.simple_list_item_1,
				new ArrayList<Object>(items)));
		list.setVisibility(VISIBLE);
	}

	private void close() {
		openView = -1;
		list.setVisibility(GONE);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		int index = openView;
		Object item = shown.get(position);
		if (fatherPos < 0) {
			fatherPos = position;
			selectLis.onFatherSelect(index, position);
			if (item instanceof ExpandView.Parent && ((ExpandView.Parent<?>) item).getSon() != null
					&& !((ExpandView.Parent<?>) item).getSon().isEmpty()) {
				show(((ExpandView.Parent<?>) item).getSon());
				return;
			}
		} else {
			selectLis.onSonSelect(index, fatherPos, position);
		}
		((TextView) tabs.getChildAt(index)).setText(String.valueOf(item));
		close();
		selectLis.onFinish();
	}

	public interface OnSelectListener {
		void onFatherSelect(int view, int fatherPos);

		void onSonSelect(int view, int fatherPos, int sonPos);

		void onFinish();
	}
}
