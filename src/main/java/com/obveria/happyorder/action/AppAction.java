/*
 * Maps each screen call to a server api name and its name and value pairs, then hands them to the
 * inherited request. That method builds the URL, runs the call off the main thread and answers the
 * handler on the main thread. Page numbers become text through "" + page. getInstance creates the
 * single instance on its first call. The class keeps no other state, so calls don't affect each
 * other.
 */
package com.obveria.happyorder.action;

import android.content.Context;

import com.obveria.data.cache.DataFormType;
import com.obveria.network.action.BaseAction;
import com.obveria.network.action.HttpResponseHandler;

/**
 * The shop server's calls that the screens make.
 */
public class AppAction extends BaseAction {
	private static AppAction appAction = null;

	public static AppAction getInstance() {
		if (appAction == null) {
			appAction = new AppAction();
		}
		return appAction;
	}

	public void getVersion(Context context, HttpResponseHandler handler) {
		request(context, "version", handler);
	}

	public void getIndexData(Context context, String city_id, HttpResponseHandler handler) {
		request(context, "index_data", handler, "city_id", city_id);
	}

	public void getIndexList(Context context, DataFormType type, int page, String lat, String lng,
			String city_id, HttpResponseHandler handler) {
		// page goes as its decimal text, so page 2 is sent as page=2.
		request(context, "index_list", handler, "page", "" + page, "lat", lat, "lng", lng, "city_id", city_id);
	}

	public void getShopList(Context context, int page, String lat, String lng, String area, String order,
			String shop_cate_id, String city_id, String special_id, String reorder, HttpResponseHandler handler) {
		// A null value here is sent as an empty value, because request encodes null as "".
		request(context, "shop_list", handler, "page", "" + page, "lat", lat, "lng", lng, "area", area,
				"order", order, "shop_cate_id", shop_cate_id, "city_id", city_id, "special_id", special_id,
				"reorder", reorder);
	}

	public void postSWEEP(Context context, String number, int page, String city_id, HttpResponseHandler handler) {
		request(context, "sweep", handler, "number", number, "page", "" + page, "city_id", city_id);
	}

	public void postNewCityWideCollect(Context context, String shop_cate_id, HttpResponseHandler handler) {
		// The request goes to the sub_cate api with one shop_cate_id pair.
		request(context, "sub_cate", handler, "shop_cate_id", shop_cate_id);
	}

	public void getdistrictCatelist(Context context, String city_id, HttpResponseHandler handler) {
		request(context, "district", handler, "city_id", city_id);
	}

	public void getBanner(Context context, String cate_id, String shop_cate_id, String lat, String lng,
			HttpResponseHandler handler) {
		request(context, "banner", handler, "cate_id", cate_id, "shop_cate_id", shop_cate_id, "lat", lat, "lng", lng);
	}

	public void getShopCatelist(Context context, HttpResponseHandler handler) {
		// No pairs are passed, so the address ends with the bare '?' that request appends.
		request(context, "shop_cate", handler);
	}
}
