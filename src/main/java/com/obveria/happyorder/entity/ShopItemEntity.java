/*
 * One shop as IndexShopAdapter shows it: image address, name, address, amount and long_me. Every
 * field is a string and is put into its TextView as stored, with no number formatting. A null
 * field shows as empty text.
 */
package com.obveria.happyorder.entity;

public class ShopItemEntity {
	private String shop_id;
	private String shop_img;
	private String shop_name;
	private String shop_address;
	private String amount;
	/**
	 * Shown in the row's shop_long field.
	 */
	private String long_me;

	public String getShop_id() {
		return shop_id;
	}

	public void setShop_id(String shop_id) {
		this.shop_id = shop_id;
	}

	public String getShop_img() {
		return shop_img;
	}

	public void setShop_img(String shop_img) {
		this.shop_img = shop_img;
	}

	public String getShop_name() {
		return shop_name;
	}

	public void setShop_name(String shop_name) {
		this.shop_name = shop_name;
	}

	public String getShop_address() {
		return shop_address;
	}

	public void setShop_address(String shop_address) {
		this.shop_address = shop_address;
	}

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public String getLong_me() {
		return long_me;
	}

	public void setLong_me(String long_me) {
		this.long_me = long_me;
	}
}
