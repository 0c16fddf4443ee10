package com.obveria.network.utils;

import com.baidu.location.BDLocation;
import com.obveria.happyorder.utils.LocationUtil;

/**
 * The device's position for the list screens, from LocationUtil without an address.
 */
public class BaiduLocationUtil {

	public static void getLocation(final OnGetBaiDuPositon lis) {
		LocationUtil.getLocation(new LocationUtil.OnGetLocationLis() {
			@Override
			public void OnSuccess(double lng, double lat, String address) {
				lis.onGetPositoinSuccess(lng, lat);
			}

			@Override
			public void OnFail() {
				lis.onGetPositoinFail(new BDLocation());
			}
		}, false);
	}

	public interface OnGetBaiDuPositon {
		void onGetPositoinSuccess(double lontitude, double latitude);

		void onGetPositoinFail(BDLocation location);
	}
}
