/*
 * Tests NearbyListActivity and holds helpers that ClassShopListActivityTest reuses. startList
 * opens a list screen for category 10 with special 0 and waits for rows. rows reads the shop names
 * from the adapter, pick drives the ExpandTabView filter menu, and menu reads a tab's items. The
 * tests check the first load, menu picks that reload page one, paging and pull refresh, and the
 * screens opened from a row, a banner and the map button.
 */
package com.obveria.happyorder;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ListView;

import com.android.widget.menu.ExpandTabView;
import com.daimajia.slider.library.SliderLayout;
import com.obveria.happyorder.activity.MerchantDetailsActivity;
import com.obveria.happyorder.activity.NearbyListActivity;
import com.obveria.happyorder.activity.NearbyMapActivity;
import com.obveria.happyorder.entity.ShopItemEntity;
import com.pullrefresh.ui.PullToRefreshListView;

import org.junit.Test;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

public class NearbyListActivityTest extends ScreenTestBase {

	/** Starts a shop list screen for category 10 and waits for its first page. */
	static <T extends Activity> T startList(ScreenTestBase test, Class<T> screen) throws Exception {
		// Static and taking the test instance, so another test class can start screens through its
		// own start and have them closed after it.
		T activity = test.start(screen, new Intent(context(), screen).putExtra("cate_title", "美食")
				.putExtra("cate_id", "10").putExtra("special_id", "0"));
		// Waits for the first page, then settles so that the banner and menu answers land as well.
		idleUntil(() -> rows(activity).size() > 0);
		settle();
		return activity;
	}

	static List<String> rows(Activity activity) {
		ListView list = list(activity);
		List<String> names = new ArrayList<String>();
		// This list has no header, so every adapter item is a ShopItemEntity.
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			names.add(((ShopItemEntity) list.getAdapter().getItem(i)).getShop_name());
		}
		return names;
	}

	static ListView list(Activity activity) {
		// Both list screens use this id for their pull list.
		return ((PullToRefreshListView) activity.findViewById(R.id.group_list_refresh_listview)).getRefreshableView();
	}

	/** Opens a tab of the filter menu, picks an item and, where given, one of its sons. */
	static void pick(Activity activity, int tab, int... items) {
		// Child 0 of the menu holds the tab buttons and child 1 the drop-down list; menu below
		// relies on a second click of a tab closing it.
		ExpandTabView menu = (ExpandTabView) activity.findViewById(R.id.group_head_tab);
		((ViewGroup) menu.getChildAt(0)).getChildAt(tab).performClick();
		// Every item is clicked in the same list child, so a second item picks within the sub-list
		// the first one opened, as with district 1 and then its circle 1.
		for (int item : items) {
			((ListView) menu.getChildAt(1)).performItemClick(null, item, item);
		}
	}

	static List<String> menu(Activity activity, int tab) {
		// Opens the tab so its list can be read.
		pick(activity, tab);
		ListView list = (ListView) ((ExpandTabView) activity.findViewById(R.id.group_head_tab)).getChildAt(1);
		List<String> items = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			items.add(list.getAdapter().getItem(i).toString());
		}
		// Clicking the tab again closes the drop-down and leaves the screen as it was.
		pick(activity, tab);
		return items;
	}

	@Test
	public void positionLoadsShopsMenusAndBanners() throws Exception {
		NearbyListActivity activity = startList(this, NearbyListActivity.class);
		assertEquals(asList("老街火锅", "西湖小吃", "欢乐火锅", "黄龙小吃"), rows(activity));
		assertEquals(asList("美食"), texts(activity.findViewById(R.id.window_head_name)));
		// Tab 1 lists sub-categories and tab 2 lists districts, each starting with 全部.
		assertEquals(asList("全部", "火锅", "小吃"), menu(activity, 1));
		assertEquals(asList("全部", "西湖区", "上城区"), menu(activity, 2));
		assertEquals(asList("●○"), texts(activity.findViewById(R.id.index_slider_img)));
	}

	@Test
	public void menuPicksReloadTheFirstPage() throws Exception {
		NearbyListActivity activity = startList(this, NearbyListActivity.class);
		// Sort item 2 reloads page one in another order, with 欢乐火锅 first.
		pick(activity, 0, 2);
		idleUntil(() -> rows(activity).equals(asList("欢乐火锅", "西湖小吃", "黄龙小吃", "老街火锅")));
		// Sub-category 火锅 keeps that order and leaves two shops.
		pick(activity, 1, 1);
		idleUntil(() -> rows(activity).equals(asList("欢乐火锅", "老街火锅")));
		// District 1 is 西湖区, and its son 1 narrows the list to the circle 文三路, which then names
		// tab 2.
		pick(activity, 2, 1, 1);
		idleUntil(() -> rows(activity).equals(asList("老街火锅")));
		assertEquals("文三路", texts(activity.findViewById(R.id.group_head_tab)).get(2));
	}

	@Test
	public void pullUpLoadsMoreAndPullDownReloads() throws Exception {
		NearbyListActivity activity = startList(this, NearbyListActivity.class);
		PullToRefreshListView refresh = (PullToRefreshListView) activity.findViewById(R.id.group_list_refresh_listview);
		// Selecting the fourth row pulls up the second page, which adds two rows.
		list(activity).setSelection(3);
		idleUntil(() -> rows(activity).size() == 6 && !refresh.isPullLoading());
		list(activity).setSelection(5);
		// The next pull returns nothing, so more data is turned off and the list stays at six.
		idleUntil(() -> !refresh.hasMoreData() && !refresh.isPullLoading());
		assertEquals(6, rows(activity).size());
		list(activity).setSelection(0);
		idleUntil(() -> list(activity).getFirstVisiblePosition() == 0);
		// A programmatic pull down with no delay reloads page one, back to four rows.
		refresh.doPullRefreshing(true, 0);
		idleUntil(() -> rows(activity).size() == 4 && !refresh.isPullRefreshing());
	}

	@Test
	public void rowBannerAndMapOpenTheirScreens() throws Exception {
		NearbyListActivity activity = startList(this, NearbyListActivity.class);
		// Position 1 is 西湖小吃, at the given position and so 0m away.
		list(activity).performItemClick(null, 1, 1);
		Intent row = shadowOf(activity).getNextStartedActivity();
		assertEquals(MerchantDetailsActivity.class.getName(), row.getComponent().getClassName());
		assertEquals("0m", row.getStringExtra("long_me"));
		SliderLayout slider = (SliderLayout) activity.findViewById(R.id.index_slider_img);
		slider.getCurrentSlider().getView().performClick();
		// The first banner opens its shop's details, those of 老街火锅.
		assertEquals("老街火锅", shadowOf(activity).getNextStartedActivity().getStringExtra("shop_name"));
		// After four seconds the slider shows another banner, and tapping it starts nothing.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
		slider.getCurrentSlider().getView().performClick();
		assertNull(shadowOf(activity).getNextStartedActivity());
		activity.findViewById(R.id.window_head_right_image_one).performClick();
		Intent map = shadowOf(activity).getNextStartedActivity();
		assertEquals(NearbyMapActivity.class.getName(), map.getComponent().getClassName());
		assertEquals("120.14", map.getStringExtra("lng"));
		// The map gets the position from ScreenTestBase, LNG 120.14 and LAT 30.27.
		assertEquals("30.27", map.getStringExtra("lat"));
		// Opening the map leaves the list screen running.
		assertFalse(activity.isFinishing());
	}
}
