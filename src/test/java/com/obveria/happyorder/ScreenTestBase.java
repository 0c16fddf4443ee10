package com.obveria.happyorder;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.obveria.happyorder.fragment.IndexFragment;
import com.pullrefresh.ui.PullToRefreshListView;

import com.obveria.happyorder.app.ShopApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;

import shopserver.ShopServer;

/** Starts the stand-in shop server, gives the host a position and closes the screens a test opened. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ScreenTestBase.GeocoderShadow.class)
public abstract class ScreenTestBase {
	protected static final double LAT = 30.27, LNG = 120.14;
	protected static String server;
	private final List<ActivityController<?>> opened = new ArrayList<ActivityController<?>>();

	@Before
	public void startServerAndPosition() throws Exception {
		if (server == null) {
			server = ShopServer.address(ShopServer.start(0));
		}
		System.setProperty("happyorder.server", server);
		ShopApplication.UserPF.writeCity("1", "杭州");
		givePosition(LAT, LNG, "文三路");
	}

	@After
	public void closeScreens() {
		for (ActivityController<?> controller : opened) {
			controller.pause().stop().destroy();
		}
		idle();
	}

	protected static Context context() {
		return RuntimeEnvironment.getApplication();
	}

	/** The host's last known position, and its address for the Geocoder (none when address is null). */
	protected static void givePosition(double lat, double lng, String address) {
		Location location = new Location(LocationManager.GPS_PROVIDER);
		location.setLatitude(lat);
		location.setLongitude(lng);
		shadowOf((LocationManager) context().getSystemService(Context.LOCATION_SERVICE))
				.setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
		Address found = new Address(Locale.CHINA);
		found.setAddressLine(0, address);
		GeocoderShadow.addresses = address == null ? Collections.<Address>emptyList() : Collections.singletonList(found);
	}

	/** The host's Geocoder: every instance answers the address that the test gave. */
	@Implements(Geocoder.class)
	public static class GeocoderShadow {
		static List<Address> addresses;

		@Implementation
		protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
			return addresses;
		}
	}

	protected <T extends Activity> T start(Class<T> screen, Intent intent) {
		return launch(screen, intent).get();
	}

	protected <T extends Activity> ActivityController<T> launch(Class<T> screen, Intent intent) {
		ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
		opened.add(controller);
		idle();
		return controller;
	}

	protected static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the main looper, 10 ms of its clock at a time, until the condition holds, for at most ten seconds. */
	protected static void idleUntil(Callable<Boolean> condition) throws Exception {
		for (int i = 0; i < 1000; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
			if (condition.call()) {
				return;
			}
			Thread.sleep(10);
		}
		throw new AssertionError("condition not met in time");
	}

	/** Runs the main looper a little longer, so that answers on their way arrive. */
	protected static void settle() throws Exception {
		for (int i = 0; i < 50; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
			Thread.sleep(10);
		}
	}

	/** The first view of that type in view and below it, else null. */
	protected static <T extends View> T find(View view, Class<T> type) {
		if (type.isInstance(view)) {
			return type.cast(view);
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			T found = find(((ViewGroup) view).getChildAt(i), type);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/** The home tab's shop list (its header is row 0). */
	protected static ListView homeList() {
		return find(IndexFragment.getInstance().getView(), PullToRefreshListView.class).getRefreshableView();
	}

	/** The texts of the visible TextViews in view and below it, in order. */
	protected static List<String> texts(View view) {
		List<String> texts = new ArrayList<String>();
		if (view.getVisibility() != View.VISIBLE) {
			return texts;
		} else if (view instanceof TextView) {
			texts.add(((TextView) view).getText().toString());
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
			}
		}
		return texts;
	}
}
