/*
 * A shop category's id and name. NewShopCateListEntity extends it with sub-categories, and
 * TabMenuUtil.getTwoShopList puts an "all" item at its head.
 */
package com.obveria.happyorder.entity;

public class NewClassListEntity {
	private String shop_cate_id;
	private String shop_cate_name;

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

	/** The name that the lists show. */
	@Override
	public String toString() {
		return shop_cate_name;
	}
}
