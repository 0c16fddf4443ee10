/*
 * Fills one item_index_shop row per ShopItemEntity. A recycled row is reused when the list offers
 * one. The shop image loads through ImageLoader with the shared options, and four text fields are
 * set from the entity's strings.
 */
package com.obveria.happyorder.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.use.ImageLoaderUtil;
import com.obveria.happyorder.R;
import com.obveria.happyorder.entity.ShopItemEntity;

import java.util.List;

/**
 * A row per shop: its image, name, address, distance and amount.
 */
public class IndexShopAdapter extends ArrayAdapter<ShopItemEntity> {

	public IndexShopAdapter(Context context, List<ShopItemEntity> list, int type) {
		super(context, R.layout.item_index_shop, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A row is inflated only when no recycled one is offered. Passing parent with false gives
		// the row its layout params without attaching it.
		if (convertView == null) {
			convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_index_shop, parent, false);
		}
		ShopItemEntity shop = getItem(position);
		// The options show the welcome drawable while loading, so a reused row shows it, not the
		// previous shop's picture, until the new image arrives.
		ImageLoader.getInstance().displayImage(shop.getShop_img(),
				(ImageView) convertView.findViewById(R.id.shop_img), ImageLoaderUtil.getPoints());
		((TextView) convertView.findViewById(R.id.shop_name)).setText(shop.getShop_name());
		((TextView) convertView.findViewById(R.id.shop_address)).setText(shop.getShop_address());
		((TextView) convertView.findViewById(R.id.shop_long)).setText(shop.getLong_me());
		((TextView) convertView.findViewById(R.id.shop_amount)).setText(shop.getAmount());
		return convertView;
	}
}
