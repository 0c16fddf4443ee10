/*
 * getLocation reads a position on a new thread, looks up one address line if asked, then posts one
 * callback to the main looper. It calls OnFail when no enabled provider holds a fix; otherwise it
 * calls OnSuccess with the longitude first. Nothing is cached, so each call starts a fresh thread.
 */
package com.obveria.happyorder.utils;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import com.obveria.happyorder.app.ShopApplication;

import java.io.IOException;
import java.util.List;

/**
 * The device's last known position from Android's LocationManager, with its address from the Geocoder
 * when asked. The answer comes later, on the main thread.
 */
public class LocationUtil {

	public static void getLocation(final OnGetLocationLis lis, final boolean needAddress) {
		// The application object serves as the context, so ShopApplication.onCreate must have run
		// before this call.
		final Context context = ShopApplication.getInstance();
		final Handler main = new Handler(Looper.getMainLooper());
		new Thread(new Runnable() {
			@Override
			public void run() {
				final Location location = lastKnownLocation(context);
				// Stays empty when needAddress is false, when no address line comes back or when
				// the Geocoder throws IOException.
				String found = "";
				if (location != null && needAddress) {
					try {
						List<Address> addresses = new Geocoder(context).getFromLocation(location.getLatitude(),
								location.getLongitude(), 1);
						if (addresses != null && !addresses.isEmpty() && addresses.get(0).getAddressLine(0) != null) {
							found = addresses.get(0).getAddressLine(0);
						}
					} catch (IOException e) {
						// no address for this position
					}
				}
				// Copied into a final local so the posted Runnable can read it.
				final String address = found;
				main.post(new Runnable() {
					@Override
					public void run() {
						if (location == null) {
							lis.OnFail();
						} else {
							// Longitude comes before latitude here, matching OnGetLocationLis.
							lis.OnSuccess(location.getLongitude(), location.getLatitude(), address);
						}
					}
				});
			}
		}).start();
	}

	private static Location lastKnownLocation(Context context) {
		LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		// Only enabled providers are asked, in the manager's order. The first one holding any
		// stored fix wins, however old that fix is, and if none has one the result is null.
		for (String provider : manager.getProviders(true)) {
			Location location = manager.getLastKnownLocation(provider);
			if (location != null) {
				return location;
			}
		}
		return null;
	}

	public interface OnGetLocationLis {
		void OnSuccess(double lng, double lat, String address);

		void OnFail();
	}
}
