/*
 * A banner entry: a category image address, a shop id, and that shop's details held as a
 * ShopItemEntity.
 */
package com.obveria.happyorder.entity;

public class NearbyBannerEntity {
	private String cate_img;
	private String shop_id;
	private ShopItemEntity shop_info;

	public String getCate_img() {
		return cate_img;
	}

	public void setCate_img(String cate_img) {
		this.cate_img = cate_img;
	}

	public String getShop_id() {
		return shop_id;
	}

	public void setShop_id(String shop_id) {
		this.shop_id = shop_id;
	}

	public ShopItemEntity getShop_info() {
		return shop_info;
	}

	public void setShop_info(ShopItemEntity shop_info) {
		this.shop_info = shop_info;
	}
}
