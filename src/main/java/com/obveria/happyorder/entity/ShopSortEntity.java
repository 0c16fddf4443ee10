/*
 * An id and name pair set only by the constructor. Only the id has a getter.
 */
package com.obveria.happyorder.entity;

public class ShopSortEntity {
	private String id;
	private String name;

	public ShopSortEntity(String id, String name) {
		this.id = id;
		this.name = name;
	}

	public String getId() {
		return id;
	}

	/** The name that the lists show. */
	@Override
	public String toString() {
		return name;
	}
}
