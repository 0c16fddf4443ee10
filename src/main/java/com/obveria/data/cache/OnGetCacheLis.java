/*
 * Callbacks for a cache lookup: success with update time and body, or failure.
 */
package com.obveria.data.cache;

import com.obveria.network.entity.BaseJsonEntity;

public interface OnGetCacheLis {

	void onGetCacheSuccess(long updateTime, BaseJsonEntity baseJson);

	void onGetCacheFail(boolean hasCache);
}
