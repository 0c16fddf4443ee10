/*
 * One slider entry: the image address and a banner_url string, both with plain getters and
 * setters.
 */
package com.obveria.happyorder.entity;

public class SliderImageEntity {
	private String banner_img;
	private String banner_url;

	public String getBanner_img() {
		return banner_img;
	}

	public void setBanner_img(String banner_img) {
		this.banner_img = banner_img;
	}

	public String getBanner_url() {
		return banner_url;
	}

	public void setBanner_url(String banner_url) {
		this.banner_url = banner_url;
	}
}
