package com.obveria.data.cache;

import com.obveria.network.entity.BaseJsonEntity;

public interface OnGetCacheLis {

	void onGetCacheSuccess(long updataTime, BaseJsonEntity baseJson);

	void onGetCacheFail(boolean hasCache);
}
