/*
 * A goods entry with a name and a message_url string. SearchListAdapter rows show the name through
 * toString.
 */
package com.obveria.happyorder.entity;

public class SearchListEntity {
	private String goods_name;
	private String message_url;

	public String getGoods_name() {
		return goods_name;
	}

	public void setGoods_name(String goods_name) {
		this.goods_name = goods_name;
	}

	public String getMessage_url() {
		return message_url;
	}

	public void setMessage_url(String message_url) {
		this.message_url = message_url;
	}

	/** The name that the lists show. */
	@Override
	public String toString() {
		return goods_name;
	}
}
