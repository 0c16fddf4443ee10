package com.obveria.happyorder.app;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.obveria.happyorder.R;

public class ShopApplication extends Application {
	private static ShopApplication instance;
	/** The stored settings of the user. */
	public static UserPreference UserPF;

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		UserPF = new UserPreference(getSharedPreferences("user", Context.MODE_PRIVATE));
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
	}

	public static ShopApplication getInstance() {
		return instance;
	}

	public static class UserPreference {
		private final SharedPreferences preferences;

		UserPreference(SharedPreferences preferences) {
			this.preferences = preferences;
		}

		public boolean readIsLogin() {
			return preferences.getBoolean("is_login", false);
		}

		public void writeIsLogin(boolean isLogin) {
			preferences.edit().putBoolean("is_login", isLogin).apply();
		}

		/** The name of the picked city; until a pick, the first city that IndexSelectCity lists. */
		public String readCityName() {
			return preferences.getString("city_name", instance.getResources().getStringArray(R.array.city_names)[0]);
		}

		/** The id of the picked city; until a pick, the first city that IndexSelectCity lists. */
		public String readCity_id() {
			return preferences.getString("city_id", instance.getResources().getStringArray(R.array.city_ids)[0]);
		}

		public void writeCity(String city_id, String city_name) {
			preferences.edit().putString("city_id", city_id).putString("city_name", city_name).apply();
		}
	}
}
