/*
 * Calls AppAction and BaseAction directly against the test server and checks their answers.
 * shopNames sends one request, runs the main looper until the success payload arrives, and parses
 * it into ShopItemEntity rows, rendered as name plus distance. The first test pins how getShopList
 * and getIndexList filter, order and page. The second checks that an error answer reaches
 * OnGetRequestUrl.onFail with its message.
 */
package com.obveria.happyorder;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;

import com.obveria.data.cache.DataFormType;
import com.obveria.happyorder.action.AppAction;
import com.obveria.happyorder.entity.ShopItemEntity;
import com.obveria.network.action.BaseAction;
import com.obveria.network.action.HttpResponseHandler;
import com.obveria.network.action.OnGetRequestUrl;
import com.obveria.network.entity.BaseJsonEntity;
import com.obveria.network.utils.FastJsonUtils;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

/** The server's rules that the list screens rest on, through the app's own calls. */
public class AppActionTest extends ScreenTestBase {
	private final AppAction action = AppAction.getInstance();

	/**
	 * Only onResponseSuccess is overridden, so a failed request leaves answer null and idleUntil
	 * throws after its ten seconds.
	 */
	private List<String> shopNames(Consumer<HttpResponseHandler> request) throws Exception {
		List<String> names = new ArrayList<String>();
		// A one-element array, because the anonymous handler may only write through an effectively
		// final local.
		String[] answer = new String[1];
		request.accept(new HttpResponseHandler() {
			@Override
			public void onResponseSuccess(int code, BaseJsonEntity baseJson) {
				answer[0] = baseJson.getObj();
			}
		});
		// The answer comes back through the main looper, so the looper must run before the payload
		// can be read.
		idleUntil(() -> answer[0] != null);
		for (ShopItemEntity shop : FastJsonUtils.getObjectsList(answer[0], ShopItemEntity.class)) {
			names.add(shop.getShop_name() + " " + shop.getLong_me());
		}
		return names;
	}

	@Test
	public void shopListsFilterSortAndPage() throws Exception {
		// district 11 and category 10 with its sub-categories, most viewed first
		assertEquals(asList("西湖小吃 0m", "黄龙小吃 294m", "老街火锅 1.5km", "流动小吃车 5.1km"), shopNames(h -> action.getShopList(
				context(), 1, "30.27", "120.14", "11", "0", "10", "1", "0", "2", h)));
		// a business circle and a special; order counts where reorder is "0"
		assertEquals(asList("欢乐火锅 3.0km"), shopNames(h -> action.getShopList(
				context(), 1, "30.27", "120.14", "121", "1", "0", "1", "1", "0", h)));
		// the home list: nearest first, four a page, then an empty page
		assertEquals(asList("湖滨美食 2.5km", "湖滨KTV 2.9km", "欢乐火锅 3.0km", "流动小吃车 5.1km"), shopNames(h -> action.getIndexList(
				context(), DataFormType.HTTP, 2, "30.27", "120.14", "1", h)));
		// Page 3 at four rows a page is past the data: the payload is an empty array, so the list
		// is empty, not absent.
		assertEquals(asList(), shopNames(h -> action.getIndexList(context(), DataFormType.HTTP, 3, "30.27", "120.14", "1", h)));
	}

	@Test
	public void errorAnswerReachesTheFailCallback() throws Exception {
		String[] failure = new String[1];
		BaseAction.getInstance().getRequestUrl(context(), "ios_download", new OnGetRequestUrl() {
			@Override
			public void onSuccess(String url) {
				// Any success also fills the slot, so the wait ends and the assertion below
				// reports "success" instead of timing out.
				failure[0] = "success";
			}

			@Override
			public void onFail(Throwable reason, String e) {
				failure[0] = e;
			}
		});
		idleUntil(() -> failure[0] != null);
		assertEquals("unknown key: ios_download", failure[0]);
	}
}
