/*
 * Drives the category tab and ClassShopListActivity through Robolectric against the test server.
 * Picking a category on the tab starts the list screen with that category's id, its title and
 * special id 0. The list screen loads category 10 with the stored position, reorders when a sort
 * is picked, and loads a second page on scroll. It also opens the details and map screens.
 */
package com.obveria.happyorder;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListView;

import com.obveria.happyorder.activity.ClassShopListActivity;
import com.obveria.happyorder.activity.MerchantDetailsActivity;
import com.obveria.happyorder.activity.NearbyMapActivity;
import com.obveria.happyorder.fragment.ClassifyFragment;
import com.obveria.happyorder.fragment.TabMainActivity;

import org.junit.Test;

public class ClassShopListActivityTest extends ScreenTestBase {

	@Test
	public void categoryTabListsShopCategoriesAndOpensTheirShops() throws Exception {
		TabMainActivity activity = start(TabMainActivity.class, new Intent(context(), TabMainActivity.class));
		((ViewGroup) activity.findViewById(R.id.tabmain_indicator)).getChildAt(1).performClick();
		ListView cates = (ListView) ClassifyFragment.getInstance().getView().findViewById(R.id.classify_list);
		// Categories come from the server asynchronously, so the test waits for all three before
		// it reads the adapter.
		idleUntil(() -> cates.getAdapter().getCount() == 3);
		assertEquals("休闲娱乐", cates.getAdapter().getItem(1).toString());
		// Position 1 is 休闲娱乐, which the server gives id 20, as the extras below show.
		cates.performItemClick(null, 1, 1);
		Intent shops = shadowOf(activity).getNextStartedActivity();
		assertEquals(ClassShopListActivity.class.getName(), shops.getComponent().getClassName());
		assertEquals("20", shops.getStringExtra("cate_id"));
		assertEquals("休闲娱乐", shops.getStringExtra("cate_title"));
		assertEquals("0", shops.getStringExtra("special_id"));
	}

	@Test
	public void classShopListLoadsTheStoredCitySortsPagesAndOpensScreens() throws Exception {
		// Reuses NearbyListActivityTest's helpers, because both screens use the same list and menu
		// layout ids.
		ClassShopListActivity activity = NearbyListActivityTest.startList(this, ClassShopListActivity.class);
		assertEquals(asList("美食"), texts(activity.findViewById(R.id.cat_shop_name)));
		assertEquals(asList("美食"), texts(activity.findViewById(R.id.window_head_name)));
		assertEquals(asList("老街火锅", "西湖小吃", "欢乐火锅", "黄龙小吃"), NearbyListActivityTest.rows(activity));
		// Tab 0 item 1 selects another sort, and the wait below sees the first page come back in
		// the new order.
		NearbyListActivityTest.pick(activity, 0, 1);
		idleUntil(() -> NearbyListActivityTest.rows(activity).equals(asList("西湖小吃", "黄龙小吃", "老街火锅", "湖滨美食")));
		ListView list = NearbyListActivityTest.list(activity);
		// Selecting the last of four rows makes the list pull up the next page, which brings the
		// count to six.
		list.setSelection(3);
		idleUntil(() -> NearbyListActivityTest.rows(activity).size() == 6);
		// Position 5, the sixth row, is the shop 5.1km away, and its distance travels in the
		// intent.
		list.performItemClick(null, 5, 5);
		Intent details = shadowOf(activity).getNextStartedActivity();
		assertEquals(MerchantDetailsActivity.class.getName(), details.getComponent().getClassName());
		assertEquals("5.1km", details.getStringExtra("long_me"));
		activity.findViewById(R.id.window_head_right_image_one).performClick();
		Intent map = shadowOf(activity).getNextStartedActivity();
		assertEquals(NearbyMapActivity.class.getName(), map.getComponent().getClassName());
		// The map gets the position that ScreenTestBase gave, LNG 120.14.
		assertEquals("120.14", map.getStringExtra("lng"));
	}
}
