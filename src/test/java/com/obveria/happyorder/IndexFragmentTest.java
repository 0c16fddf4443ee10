/*
 * Drives the home tab of TabMainActivity through Robolectric against the test server. startHome
 * launches the tab, and loaded waits until the shop list has rows, the pull refresh is over and
 * the category grid is filled, then settles so that answers still on their way arrive. main keeps
 * the controller so tests can pause, resume or deliver a new intent. home, refresh, shopRows and
 * shop read the fragment's views, where the list's row 0 is a header. The tests cover the first
 * load, paging, taps that start screens, city choice, login and an unreachable server.
 */
package com.obveria.happyorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.daimajia.slider.library.SliderLayout;
import com.obveria.happyorder.activity.CaptureActivity;
import com.obveria.happyorder.activity.CityWideActivity;
import com.obveria.happyorder.activity.GroupListActivity;
import com.obveria.happyorder.activity.IndexSearchShopActivity;
import com.obveria.happyorder.activity.IndexSelectCity;
import com.obveria.happyorder.activity.IntegralShopActivity;
import com.obveria.happyorder.activity.LoginActivity;
import com.obveria.happyorder.activity.MerchantDetailsActivity;
import com.obveria.happyorder.activity.NearbyListActivity;
import com.obveria.happyorder.activity.SpecialListActivity;
import com.obveria.happyorder.activity.WebViewActivity;
import com.obveria.happyorder.app.ShopApplication;
import com.obveria.happyorder.entity.ShopItemEntity;
import com.obveria.happyorder.fragment.IndexFragment;
import com.obveria.happyorder.fragment.TabMainActivity;
import com.pullrefresh.ui.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;
import java.time.Duration;

public class IndexFragmentTest extends ScreenTestBase {
	/**
	 * Set by each launch; tests that pause, resume or send a new intent need the controller, not
	 * just the activity.
	 */
	private ActivityController<TabMainActivity> main;

	private TabMainActivity startHome() throws Exception {
		main = launch(TabMainActivity.class, new Intent(context(), TabMainActivity.class));
		return loaded();
	}

	private TabMainActivity loaded() throws Exception {
		// Shops, the refresh state and categories settle separately, so waiting on only one could
		// leave the later asserts facing a half-filled screen.
		idleUntil(() -> shopRows() > 0 && !refresh().isPullRefreshing()
				&& ((GridView) home(R.id.index_type_gridview)).getAdapter().getCount() > 0);
		// Lets answers still in flight land before the test looks at the screen.
		settle();
		return main.get();
	}

	private static View home(int id) {
		return IndexFragment.getInstance().getView().findViewById(id);
	}

	private static PullToRefreshListView refresh() {
		// The pull wrapper is found by type in the fragment's view tree.
		return find(IndexFragment.getInstance().getView(), PullToRefreshListView.class);
	}

	private static int shopRows() {
		// Minus 1 for the header row, so a list without shops gives 0.
		return homeList().getAdapter().getCount() - 1;
	}

	private static ShopItemEntity shop(int row) {
		// Shop index row maps to adapter position row + 1, which skips the header.
		return (ShopItemEntity) homeList().getAdapter().getItem(row + 1);
	}

	/**
	 * Takes the next recorded start and checks its target; each call consumes one recorded intent,
	 * in order.
	 */
	private static Intent started(Activity activity, Class<?> screen) {
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return intent;
	}

	@Test
	public void homeLoadsPositionShopsBannersCategoriesAndSpecials() throws Exception {
		main = launch(TabMainActivity.class, new Intent(context(), TabMainActivity.class));
		// 100 ms of looper time shows the dialog before the answers have arrived, so it can be
		// checked as a ProgressDialog.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
		loaded();
		// The dialog is dismissed once loading is done.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertEquals(4, shopRows());
		assertEquals("西湖小吃", shop(0).getShop_name());
		// Nearest first: 西湖小吃 sits at the given position, 0m away, and the next shop is 294m away.
		assertEquals("0m", shop(0).getLong_me());
		assertEquals("294m", shop(1).getLong_me());
		assertEquals(8, ((GridView) home(R.id.index_type_gridview)).getAdapter().getCount());
		// Two indicator marks with the first one filled: two banners, showing the first.
		assertEquals("●○", texts(home(R.id.index_slider_img)).get(0));
		// Tiles 1 and 3 of the second special row show the welcome drawable and no loaded picture;
		// their taps start nothing, as the special test shows.
		assertEquals(R.drawable.welcome, shadowOf(((ImageView) home(R.id.special_two_item_3)).getDrawable()).getCreatedFromResId());
		assertEquals(R.drawable.welcome, shadowOf(((ImageView) home(R.id.special_two_item_1)).getDrawable()).getCreatedFromResId());
		// The last-updated label is a time of day, HH:mm:ss, written when the refresh ends.
		assertTrue(refresh().getLastUpdatedLabel().toString().matches("\\d\\d:\\d\\d:\\d\\d"));
	}

	@Test
	public void pullUpLoadsNextPagesUntilAnEmptyOneAndPullDownReloads() throws Exception {
		startHome();
		ListView list = homeList();
		// Each pass scrolls to the last row to pull up. The first pass brings the count to 8, and
		// the second gets an empty page, so the count stays 8.
		for (int rows : new int[] { 8, 8 }) {
			list.setSelection(list.getCount() - 1);
			idleUntil(() -> shopRows() == rows && !refresh().isPullLoading());
		}
		// The empty page switches further loading off.
		assertFalse(refresh().hasMoreData());
		assertEquals("流动小吃车", shop(7).getShop_name());
		long now = SystemClock.uptimeMillis();
		list.setSelection(0);
		idleUntil(() -> list.getFirstVisiblePosition() == 0);
		// Down at y 10 and up at y 400 within 300 ms, with the list at its top, makes a manual
		// pull down that starts a refresh.
		refresh().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 10, 0));
		refresh().dispatchTouchEvent(MotionEvent.obtain(now, now + 300, MotionEvent.ACTION_UP, 100, 400, 0));
		assertTrue(refresh().isPullRefreshing());
		// The refresh replaces all rows with the first page of four and turns more data back on.
		idleUntil(() -> shopRows() == 4 && !refresh().isPullRefreshing());
		assertTrue(refresh().hasMoreData());
	}

	@Test
	public void positionWithoutAddressEndsThePullWithoutAskingForShops() throws Exception {
		// A position whose Geocoder lookup returns an empty list.
		givePosition(LAT, LNG, null);
		main = launch(TabMainActivity.class, new Intent(context(), TabMainActivity.class));
		idleUntil(() -> ((GridView) home(R.id.index_type_gridview)).getAdapter().getCount() > 0);
		settle();
		// The pull still ends, though no shop request is sent and no rows arrive.
		assertFalse(refresh().isPullRefreshing());
		assertEquals(0, shopRows());
	}

	@Test
	public void categoryTapOpensItsScreen() throws Exception {
		TabMainActivity activity = startHome();
		GridView grid = (GridView) home(R.id.index_type_gridview);
		// Cell 5 is 美食, a plain category, so it opens NearbyListActivity with id 10 and special 0.
		grid.performItemClick(null, 5, 5);
		Intent nearby = started(activity, NearbyListActivity.class);
		assertEquals("美食", nearby.getStringExtra("cate_title"));
		assertEquals("10", nearby.getStringExtra("cate_id"));
		assertEquals("0", nearby.getStringExtra("special_id"));
		grid.performItemClick(null, 1, 1);
		assertEquals("团购", started(activity, GroupListActivity.class).getStringExtra("cate_title"));
		grid.performItemClick(null, 0, 0);
		assertEquals("1", started(activity, CityWideActivity.class).getStringExtra("cate_id"));
		// Cell 4 needs a login. Without one it opens LoginActivity and toasts; after
		// writeIsLogin(true) the same tap opens IntegralShopActivity.
		grid.performItemClick(null, 4, 4);
		started(activity, LoginActivity.class);
		assertEquals("请登录后操作", ShadowToast.getTextOfLatestToast());
		ShopApplication.UserPF.writeIsLogin(true);
		grid.performItemClick(null, 4, 4);
		started(activity, IntegralShopActivity.class);
	}

	@Test
	public void specialTileWithAnImageOpensItsList() throws Exception {
		TabMainActivity activity = startHome();
		// This tile carries special 2, 美发季, and opens its list.
		home(R.id.special_item_2).performClick();
		Intent special = started(activity, SpecialListActivity.class);
		assertEquals("2", special.getStringExtra("special_id"));
		assertEquals("美发季", special.getStringExtra("special_title"));
		home(R.id.special_two_item_1).performClick();
		home(R.id.special_two_item_3).performClick();
		// The two tiles without an image started nothing.
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void bannerTapOpensItsPage() throws Exception {
		TabMainActivity activity = startHome();
		((SliderLayout) home(R.id.index_slider_img)).getCurrentSlider().getView().performClick();
		// The current banner opens a web page titled 详情, at a URL built from the server address.
		Intent page = started(activity, WebViewActivity.class);
		assertEquals("详情", page.getStringExtra("WEB_TITLE"));
		assertEquals(server + "page/hz-1", page.getStringExtra("URL"));
	}

	@Test
	public void shopRowTapOpensItsDetails() throws Exception {
		TabMainActivity activity = startHome();
		// Position 0 is the header, so this tap starts nothing. Position 2 is the second shop,
		// 黄龙小吃, whose fields the details intent carries.
		homeList().performItemClick(null, 0, 0);
		homeList().performItemClick(null, 2, 2);
		Intent details = started(activity, MerchantDetailsActivity.class);
		assertEquals("6", details.getStringExtra("shop_id"));
		assertEquals("黄龙小吃", details.getStringExtra("shop_name"));
		assertEquals("黄龙路6号", details.getStringExtra("shop_address"));
		assertEquals("18", details.getStringExtra("amount"));
		assertEquals(server + "img/shop.png", details.getStringExtra("shop_img"));
	}

	@Test
	public void headerOpensScannerSearchAndCityAndShowsTheFirstCityOnAFreshInstall() throws Exception {
		// Clearing the preferences that @Before wrote makes a fresh install; the header still
		// shows 杭州, the first city.
		context().getSharedPreferences("user", Context.MODE_PRIVATE).edit().clear().commit();
		TabMainActivity activity = startHome();
		assertEquals("杭州", ((TextView) home(R.id.window_head_name)).getText().toString());
		// The center header block must be laid out with a width before it can take a click.
		assertTrue(home(R.id.center_headname_ll).getWidth() > 0);
		home(R.id.window_head_left_image).performClick();
		started(activity, CaptureActivity.class);
		home(R.id.window_head_right_image_one).performClick();
		started(activity, IndexSearchShopActivity.class);
		home(R.id.center_headname_ll).performClick();
		started(activity, IndexSelectCity.class);
		// The city picker is started for a result with request code 201.
		assertEquals(201, shadowOf(activity).getNextStartedActivityForResult().requestCode);
	}

	@Test
	public void cityPickedFromTheHeaderIsStoredAndReloadsTheHomeTab() throws Exception {
		TabMainActivity activity = startHome();
		home(R.id.center_headname_ll).performClick();
		Intent request = shadowOf(activity).getNextStartedActivity();
		// The home tab is paused while the picker is in front, the way the two screens would
		// alternate.
		main.pause();
		IndexSelectCity select = start(IndexSelectCity.class, request);
		((ListView) select.findViewById(R.id.city_list)).performItemClick(null, 1, 1);
		// Row 1 is city 2, 宁波, which is stored as soon as it is picked.
		assertEquals("2", ShopApplication.UserPF.readCity_id());
		assertTrue(select.isFinishing());
		// Robolectric does not pass the result back by itself, so the picker's result code is
		// delivered to the request by hand.
		shadowOf(activity).receiveResult(request, shadowOf(select).getResultCode(), null);
		// On resume the header shows the new city and the list reloads for it, starting with 海曙小吃.
		main.resume();
		assertEquals("宁波", ((TextView) home(R.id.window_head_name)).getText().toString());
		idleUntil(() -> shopRows() > 0 && "海曙小吃".equals(shop(0).getShop_name()) && !refresh().isPullRefreshing());
	}

	@Test
	public void loginMarksTheUserLoggedIn() {
		LoginActivity login = start(LoginActivity.class, new Intent(context(), LoginActivity.class));
		// One tap on the button is enough; no fields are filled.
		login.findViewById(R.id.login_btn).performClick();
		assertTrue(ShopApplication.UserPF.readIsLogin());
		assertTrue(login.isFinishing());
	}

	@Test
	public void tabIndexThreeReloadsTheHomeList() throws Exception {
		startHome();
		homeList().setSelection(homeList().getCount() - 1);
		// Loading a second page first lets the reload show as the count falling back to 4.
		idleUntil(() -> shopRows() == 8);
		homeList().setSelection(0);
		idleUntil(() -> homeList().getFirstVisiblePosition() == 0);
		// A new intent with tab_index "3" reloads the home list from page one.
		main.newIntent(new Intent().putExtra("tab_index", "3"));
		idleUntil(() -> shopRows() == 4 && !refresh().isPullRefreshing());
	}

	@Test
	public void unreachableServerToastsAndClosesTheRefresh() throws Exception {
		// Binding port 0 and closing it gives a local port that most likely has nothing listening.
		ServerSocket closed = new ServerSocket(0);
		closed.close();
		System.setProperty("happyorder.server", "http://127.0.0.1:" + closed.getLocalPort() + "/");
		main = launch(TabMainActivity.class, new Intent(context(), TabMainActivity.class));
		// Waits for the failure toast, the closed refresh and the dismissed dialog together.
		idleUntil(() -> "网络连接失败".equals(ShadowToast.getTextOfLatestToast()) && !refresh().isPullRefreshing()
				&& !ShadowDialog.getLatestDialog().isShowing());
		// No pull-up is left running either.
		assertFalse(refresh().isPullLoading());
	}
}
