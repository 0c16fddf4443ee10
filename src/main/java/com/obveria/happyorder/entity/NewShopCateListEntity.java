/*
 * Inherits id, name and toString from NewClassListEntity and adds son, the child categories.
 * TabMenuUtil.getShopList prefixes son with an "all" item.
 */
package com.obveria.happyorder.entity;

import com.android.widget.menu.ExpandView;

import java.util.List;

/**
 * A shop category with its sub-categories.
 */
public class NewShopCateListEntity extends NewClassListEntity implements ExpandView.Parent<NewShopCateListEntity> {
	private List<NewShopCateListEntity> son;

	public List<NewShopCateListEntity> getSon() {
		return son;
	}

	public void setSon(List<NewShopCateListEntity> son) {
		this.son = son;
	}
}
