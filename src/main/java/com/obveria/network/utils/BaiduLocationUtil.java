/*
 * Passes LocationUtil's result on to an OnGetBaiDuPosition listener. On success it forwards
 * longitude and latitude and drops the address. On failure it hands over a newly built BDLocation.
 */
package com.obveria.network.utils;

import com.baidu.location.BDLocation;
import com.obveria.happyorder.utils.LocationUtil;

/**
 * The device's position for the list screens, from LocationUtil without an address.
 */
public class BaiduLocationUtil {

	public static void getLocation(final OnGetBaiDuPosition lis) {
		LocationUtil.getLocation(new LocationUtil.OnGetLocationLis() {
			@Override
			public void OnSuccess(double lng, double lat, String address) {
				lis.onGetPositionSuccess(lng, lat);
			}

			@Override
			public void OnFail() {
				// A fresh BDLocation is passed here, not one that comes from the failed lookup.
				lis.onGetPositionFail(new BDLocation());
			}
		}, false);
	}

	public interface OnGetBaiDuPosition {
		void onGetPositionSuccess(double longitude, double latitude);

		void onGetPositionFail(BDLocation location);
	}
}
