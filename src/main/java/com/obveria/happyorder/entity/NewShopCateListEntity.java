package com.obveria.happyorder.entity;

import com.android.widget.menu.ExpandView;

import java.util.List;

public class NewShopCateListEntity implements ExpandView.Parent<NewShopCateListEntity> {
	private String shop_cate_id;
	private String shop_cate_name;
	private List<NewShopCateListEntity> son;

	public String getShop_cate_id() {
		return shop_cate_id;
	}

	public void setShop_cate_id(String shop_cate_id) {
		this.shop_cate_id = shop_cate_id;
	}

	public String getShop_cate_name() {
		return shop_cate_name;
	}

	public void setShop_cate_name(String shop_cate_name) {
		this.shop_cate_name = shop_cate_name;
	}

	public List<NewShopCateListEntity> getSon() {
		return son;
	}

	public void setSon(List<NewShopCateListEntity> son) {
		this.son = son;
	}

	/** The name that the lists show. */
	@Override
	public String toString() {
		return shop_cate_name;
	}
}
