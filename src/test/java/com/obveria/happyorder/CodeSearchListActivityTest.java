/*
 * Checks the barcode path end to end. The scanner opened from the home header refuses an empty
 * code with a toast, and otherwise starts CodeSearchListActivity with the number. That screen
 * loads goods four at a time and then one more, and opens a goods web page. It shows no rows after
 * a pull down fails. A code from another city shows the empty view instead of the list.
 */
package com.obveria.happyorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.obveria.happyorder.activity.CaptureActivity;
import com.obveria.happyorder.activity.CodeSearchListActivity;
import com.obveria.happyorder.activity.GoodsDetailsWebActivity;
import com.obveria.happyorder.fragment.IndexFragment;
import com.obveria.happyorder.fragment.TabMainActivity;
import com.pullrefresh.ui.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class CodeSearchListActivityTest extends ScreenTestBase {

	/**
	 * Each search screen gets the code as the "number" extra, just as the scanner sends it.
	 */
	private CodeSearchListActivity search(String number) {
		return start(CodeSearchListActivity.class, new Intent(context(), CodeSearchListActivity.class).putExtra("number", number));
	}

	@Test
	public void scannerOpensTheSearchForATypedCodeOnly() {
		TabMainActivity main = start(TabMainActivity.class, new Intent(context(), TabMainActivity.class));
		IndexFragment.getInstance().getView().findViewById(R.id.window_head_left_image).performClick();
		// Robolectric only records the scanner's intent, so the test starts CaptureActivity
		// itself.
		CaptureActivity capture = start(CaptureActivity.class, shadowOf(main).getNextStartedActivity());
		capture.findViewById(R.id.capture_search).performClick();
		assertEquals("请输入条形码", ShadowToast.getTextOfLatestToast());
		// No code typed means no search screen is started.
		assertNull(shadowOf(capture).getNextStartedActivity());
		((EditText) capture.findViewById(R.id.capture_code)).setText("6901234567890");
		capture.findViewById(R.id.capture_search).performClick();
		Intent search = shadowOf(capture).getNextStartedActivity();
		assertEquals(CodeSearchListActivity.class.getName(), search.getComponent().getClassName());
		assertEquals("6901234567890", search.getStringExtra("number"));
	}

	@Test
	public void searchListsTheGoodsPageByPageAndOpensOne() throws Exception {
		CodeSearchListActivity activity = search("6901234567890");
		PullToRefreshListView refresh = (PullToRefreshListView) activity.findViewById(R.id.index_list_refresh_listview);
		ListView list = refresh.getRefreshableView();
		idleUntil(() -> list.getAdapter().getCount() == 4);
		// Selecting the fourth row, the last of the first page, pulls up the next page, which
		// holds one more item.
		list.setSelection(3);
		idleUntil(() -> list.getAdapter().getCount() == 5);
		// Position 4 is that fifth item.
		list.performItemClick(null, 4, 4);
		Intent details = shadowOf(activity).getNextStartedActivity();
		assertEquals(GoodsDetailsWebActivity.class.getName(), details.getComponent().getClassName());
		assertEquals("龙井茶 50g", details.getStringExtra("title"));
		// The detail URL is built from the server address in use, so it follows whatever address
		// the test set.
		assertEquals(server + "page/goods-5", details.getStringExtra("message_url"));
		// a pull down with the server gone, while the rows show and one is touched
		System.setProperty("happyorder.server", "http://127.0.0.1:1/");
		activity.onPullDownToRefresh(refresh);
		long now = SystemClock.uptimeMillis();
		// A touch arrives while the failing request is in flight and the old rows still show.
		list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
		settle();
		// Once the failed reload has settled, the list shows no rows.
		assertEquals(0, list.getChildCount());
	}

	@Test
	public void codeOfAnotherCityShowsTheEmptyView() throws Exception {
		CodeSearchListActivity activity = search("6907777777777");
		// The empty view only turns visible after the answer, so the test waits for it; the list
		// is then gone.
		idleUntil(() -> activity.findViewById(R.id.null_obj).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, activity.findViewById(R.id.index_list_refresh_listview).getVisibility());
	}
}
