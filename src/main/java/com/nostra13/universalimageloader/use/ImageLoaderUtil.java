/*
 * Builds one shared set of ImageLoader display options on the first call and reuses it afterwards.
 * The welcome drawable shows while loading, on failure and for an empty address, and loaded images
 * stay in memory.
 */
package com.nostra13.universalimageloader.use;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.obveria.happyorder.R;

/**
 * The app's display options for ImageLoader.
 */
public class ImageLoaderUtil {
	private static DisplayImageOptions options;

	public static DisplayImageOptions getPoints() {
		if (options == null) {
			options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.welcome)
					.showImageOnFail(R.drawable.welcome)
					.showImageForEmptyUri(R.drawable.welcome).cacheInMemory(true).build();
		}
		return options;
	}
}
