/*
 * Holds an integer version; it reads 0 until set.
 */
package com.obveria.happyorder.entity;

public class VersionEntity {
	private int version;

	public int getVersion() {
		return version;
	}

	public void setVersion(int version) {
		this.version = version;
	}
}
