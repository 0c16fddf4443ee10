/*
 * Drives TabMainActivity under Robolectric with the helpers of ScreenTestBase, starting a fresh
 * activity in each test and checking its tab row, the update dialog, back-key handling, tab
 * switches by new intents and the cart tab. Tabs are read as the children of the tabmain_indicator
 * group in the order home, category, discover, cart, mine, so an index in a test is a tab
 * position. Checks that rest on the server's answers wait with idleUntil rather than for a fixed
 * time.
 */
package com.obveria.happyorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obveria.happyorder.fragment.CartFragment;
import com.obveria.happyorder.fragment.IndexFragment;
import com.obveria.happyorder.fragment.TabMainActivity;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;

public class TabMainActivityTest extends ScreenTestBase {

	private TabMainActivity startMain() {
		return start(TabMainActivity.class, new Intent(context(), TabMainActivity.class));
	}

	private static ViewGroup tabs(TabMainActivity activity) {
		return (ViewGroup) activity.findViewById(R.id.tabmain_indicator);
	}

	/**
	 * Returns the first shown dialog that holds the update confirm button, or null when none has
	 * that button.
	 */
	private static Dialog updateDialog() {
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			if (dialog.findViewById(R.id.update_dialog_confirm) != null) {
				return dialog;
			}
		}
		return null;
	}

	@Test
	public void startShowsFiveTabsWithHomeMarkedAndPagesDoNotSwipe() {
		TabMainActivity activity = startMain();
		assertEquals(Arrays.asList("首页", "分类", "发现", "购物车", "我的"), texts(tabs(activity)));
		TextView home = (TextView) tabs(activity).getChildAt(0);
		assertTrue(home.isSelected());
		assertFalse(tabs(activity).getChildAt(1).isSelected());
		// Index 1 of the compound drawables is the top one, so the home tab must carry an icon
		// above its label.
		assertTrue(home.getCompoundDrawables()[1] != null);
		assertTrue(IndexFragment.getInstance().getView().isShown());

		ViewPager pager = (ViewPager) activity.findViewById(R.id.tabmain_viewPager);
		// A drag from x 300 to x 5 within 100 ms is 295 pixels to the left, wide enough to turn a
		// page if swiping were allowed, so staying on page 0 shows swiping is off.
		long now = SystemClock.uptimeMillis();
		pager.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 300, 200, 0));
		pager.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, 5, 200, 0));
		assertEquals(0, pager.getCurrentItem());
	}

	@Test
	public void newerServerVersionAsksToUpdate() throws Exception {
		TabMainActivity activity = startMain();
		idleUntil(() -> updateDialog() != null);
		Dialog dialog = updateDialog();
		assertTrue(dialog.isShowing());
		// Not cancelable, so back or a tap outside cannot dismiss the dialog.
		assertFalse(shadowOf(dialog).isCancelable());
		// the download address has not come
		ReflectionHelpers.setField(activity, "android_download", null);
		dialog.findViewById(R.id.update_dialog_confirm).performClick();
		assertNull(shadowOf(activity).getNextStartedActivity());
		assertEquals("下载地址获取失败,请稍后再试", ShadowToast.getTextOfLatestToast());
		// Waits until the activity sets the field again, so the second click has an address to
		// open.
		idleUntil(() -> ReflectionHelpers.getField(activity, "android_download") != null);
		dialog.findViewById(R.id.update_dialog_confirm).performClick();
		Intent view = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals(server + "download/happyorder.apk", view.getDataString());
		// Cancel both dismisses the dialog and finishes the activity.
		dialog.findViewById(R.id.update_dialog_cancel).performClick();
		assertFalse(dialog.isShowing());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void sameVersionAsksNothing() throws Exception {
		// The installed versionCode is set to 2 before the activity starts, so the version check,
		// as this test expects, finds nothing newer.
		shadowOf(context().getPackageManager()).getInternalMutablePackageInfo(context().getPackageName()).versionCode = 2;
		startMain();
		// the home list's first page comes after the version call was answered
		idleUntil(() -> homeList().getAdapter().getCount() > 1);
		assertNull(updateDialog());
	}

	@Test
	public void backTwiceWithinTwoSecondsCloses() throws Exception {
		TabMainActivity activity = startMain();
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertEquals("再按一次,退出程序", ShadowToast.getTextOfLatestToast());
		assertFalse(activity.isFinishing());
		// 2100 ms is just past the two-second window, so the next press counts as a first press
		// again and only the third one, sent at once, finishes.
		Thread.sleep(2100);
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertFalse(activity.isFinishing());
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void newIntentSwitchesTabs() {
		// launch returns the controller, which newIntent needs to deliver intents to this same
		// activity.
		ActivityController<TabMainActivity> main = launch(TabMainActivity.class, new Intent(context(), TabMainActivity.class));
		TabMainActivity activity = main.get();
		ViewPager pager = (ViewPager) activity.findViewById(R.id.tabmain_viewPager);
		// Going 2, 1, 0 changes the tab at each step; the extra is a string, so it is parsed to
		// compare it with the page and tab index.
		for (String index : new String[] { "2", "1", "0" }) {
			main.newIntent(new Intent().putExtra("tab_index", index));
			assertEquals(Integer.parseInt(index), pager.getCurrentItem());
			assertTrue(tabs(activity).getChildAt(Integer.parseInt(index)).isSelected());
		}
	}

	@Test
	public void openingCartResumesIt() {
		TabMainActivity activity = startMain();
		// Child 3 is the cart tab in the label order the first test checks.
		tabs(activity).getChildAt(3).performClick();
		// Idling runs the pending fragment work, without which the cart fragment would not yet be
		// resumed.
		idle();
		assertTrue(CartFragment.getInstance().isResumed());
		assertTrue(tabs(activity).getChildAt(3).isSelected());
	}
}
