/*
 * getAreaList and getShopList return a new list headed by an "all" item with id "0", followed by
 * the parents they were given. Each parent's son is replaced by a new list headed by an "all" item
 * that carries the parent's own id. The parents are changed in place, so a second call on the same
 * objects adds a second "all" child. getTwoShopList stays flat: one "all" item with the given id,
 * then the categories.
 */
package com.obveria.happyorder.utils;

import com.obveria.happyorder.entity.AreaListEntity;
import com.obveria.happyorder.entity.NewClassListEntity;
import com.obveria.happyorder.entity.NewShopCateListEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds the items of the filter menus from the server's lists. Each menu starts with an "all" item, and
 * each parent's sons start with an item for the whole parent.
 */
public class TabMenuUtil {
	private static final String ALL = "全部";

	/**
	 * An empty input gives a menu holding only the "all" item.
	 */
	public static List<AreaListEntity> getAreaList(List<AreaListEntity> districts) {
		List<AreaListEntity> menu = new ArrayList<AreaListEntity>();
		menu.add(area("0", ALL));
		for (AreaListEntity district : districts) {
			List<AreaListEntity> son = new ArrayList<AreaListEntity>();
			// For district 12 with children A and B, son becomes [ALL with id 12, A, B].
			son.add(area(district.getDistrict_id(), ALL));
			// A null son leaves only the "all" child, so each parent in the result has a son list.
			if (district.getSon() != null) {
				son.addAll(district.getSon());
			}
			district.setSon(son);
			menu.add(district);
		}
		return menu;
	}

	public static List<NewClassListEntity> getTwoShopList(List<NewClassListEntity> cates, String shopid) {
		List<NewClassListEntity> menu = new ArrayList<NewClassListEntity>();
		NewClassListEntity all = new NewClassListEntity();
		// This head takes the caller's shopid, where the other two menus' head uses "0".
		all.setShop_cate_id(shopid);
		all.setShop_cate_name(ALL);
		menu.add(all);
		menu.addAll(cates);
		return menu;
	}

	public static List<NewShopCateListEntity> getShopList(List<NewShopCateListEntity> cates) {
		List<NewShopCateListEntity> menu = new ArrayList<NewShopCateListEntity>();
		menu.add(shopCate("0", ALL));
		for (NewShopCateListEntity cate : cates) {
			List<NewShopCateListEntity> son = new ArrayList<NewShopCateListEntity>();
			// The same pattern as getAreaList: category 7 with children C and D becomes [ALL with
			// id 7, C, D].
			son.add(shopCate(cate.getShop_cate_id(), ALL));
			if (cate.getSon() != null) {
				son.addAll(cate.getSon());
			}
			cate.setSon(son);
			menu.add(cate);
		}
		return menu;
	}

	private static AreaListEntity area(String id, String name) {
		AreaListEntity area = new AreaListEntity();
		area.setDistrict_id(id);
		area.setDistrict_name(name);
		return area;
	}

	private static NewShopCateListEntity shopCate(String id, String name) {
		NewShopCateListEntity cate = new NewShopCateListEntity();
		cate.setShop_cate_id(id);
		cate.setShop_cate_name(name);
		return cate;
	}
}
