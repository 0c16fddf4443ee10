/*
 * A district with its id, its name and its child districts in son, for a two-level menu.
 * TabMenuUtil.getAreaList replaces son with a new list headed by an "all" item that carries the
 * district's id.
 */
package com.obveria.happyorder.entity;

import com.android.widget.menu.ExpandView;

import java.util.List;

public class AreaListEntity implements ExpandView.Parent<AreaListEntity> {
	private String district_id;
	private String district_name;
	/**
	 * May be null. getAreaList treats null as having no children.
	 */
	private List<AreaListEntity> son;

	public String getDistrict_id() {
		return district_id;
	}

	public void setDistrict_id(String district_id) {
		this.district_id = district_id;
	}

	public String getDistrict_name() {
		return district_name;
	}

	public void setDistrict_name(String district_name) {
		this.district_name = district_name;
	}

	public List<AreaListEntity> getSon() {
		return son;
	}

	public void setSon(List<AreaListEntity> son) {
		this.son = son;
	}

	/** The name that the lists show. */
	@Override
	public String toString() {
		return district_name;
	}
}
