/*
 * A special's id, title and image address, as plain getters and setters. It has no toString
 * override, so lists would show the default object text.
 */
package com.obveria.happyorder.entity;

public class ShopSpecialEntity {
	private String special_id;
	private String special_title;
	private String special_img;

	public String getSpecial_id() {
		return special_id;
	}

	public void setSpecial_id(String special_id) {
		this.special_id = special_id;
	}

	public String getSpecial_title() {
		return special_title;
	}

	public void setSpecial_title(String special_title) {
		this.special_title = special_title;
	}

	public String getSpecial_img() {
		return special_img;
	}

	public void setSpecial_img(String special_img) {
		this.special_img = special_img;
	}
}
