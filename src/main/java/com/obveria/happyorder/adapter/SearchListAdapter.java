/*
 * Shows SearchListEntity items in item_search_list rows. ArrayAdapter takes each row's text from
 * toString, so that layout must be a single TextView.
 */
package com.obveria.happyorder.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.obveria.happyorder.R;
import com.obveria.happyorder.entity.SearchListEntity;

import java.util.List;

/**
 * A row per goods item with its name.
 */
public class SearchListAdapter extends ArrayAdapter<SearchListEntity> {

	public SearchListAdapter(Context context, List<SearchListEntity> list) {
		super(context, R.layout.item_search_list, list);
	}
}
