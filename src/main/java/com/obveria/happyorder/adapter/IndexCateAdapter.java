/*
 * Shows ShopCateEntity items in item_index_cate rows. ArrayAdapter sets each row's text from
 * toString, so that layout must be a single TextView.
 */
package com.obveria.happyorder.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.obveria.happyorder.R;
import com.obveria.happyorder.entity.ShopCateEntity;

import java.util.List;

/**
 * A cell per home category with its name.
 */
public class IndexCateAdapter extends ArrayAdapter<ShopCateEntity> {

	public IndexCateAdapter(Context context, List<ShopCateEntity> list) {
		super(context, R.layout.item_index_cate, list);
	}
}
