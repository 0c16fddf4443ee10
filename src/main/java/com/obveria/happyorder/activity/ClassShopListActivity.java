/*
 * Shows a paged, pull-to-refresh list of shops for the category passed in the intent, ordered by a
 * sort tab and tied to the device position. The first page is requested once BaiduLocationUtil
 * reports a position. After that, pull-down, pull-up and the tab's onFinish send the same
 * AppAction request with the current area, order, shopid and reorder fields. Every shop-list reply
 * goes to NetworkHandler, which resets the shared list when pageUtil's current page is 1 and
 * appends otherwise. Tapping a row opens the shop's details, and the header image opens a map at
 * the stored position.
 */
package com.obveria.happyorder.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.zcx.android.widget.util.ToastUtil;
import cn.zcx.android.widget.util.UtilPage;

import com.android.widget.menu.ExpandTabView;
import com.android.widget.menu.ExpandView;
import com.baidu.location.BDLocation;
import com.pullrefresh.ui.PullToRefreshBase;
import com.pullrefresh.ui.PullToRefreshListView;
import com.obveria.data.cache.OnGetCacheLis;
import com.obveria.data.cache.OnGetPageCacheLis;
import com.obveria.happyorder.R;
import com.obveria.happyorder.action.AppAction;
import com.obveria.happyorder.adapter.IndexShopAdapter;
import com.obveria.happyorder.app.ShopApplication;
import com.obveria.happyorder.base.BaseActivity;
import com.obveria.happyorder.entity.AreaListEntity;
import com.obveria.happyorder.entity.NewShopCateListEntity;
import com.obveria.happyorder.entity.ShopItemEntity;
import com.obveria.happyorder.entity.ShopSortEntity;
import com.obveria.happyorder.utils.TabMenuUtil;
import com.obveria.network.action.HttpResponseHandler;
import com.obveria.network.entity.BaseJsonEntity;
import com.obveria.network.utils.BaiduLocationUtil;
import com.obveria.network.utils.FastJsonUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 列表和附近商家页面
 * 
 */
public class ClassShopListActivity extends BaseActivity implements
		AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener<ListView>,
		BaiduLocationUtil.OnGetBaiDuPosition, View.OnClickListener {

	private Context context = this;
	private PullToRefreshListView refresh_listview;
	private ListView listview;
	private TextView cat_shop_name;
	public ExpandTabView group_head_tab;
	private ArrayList<ShopItemEntity> list = new ArrayList<ShopItemEntity>();
	/**
	 * Filter values sent with every shop-list request; "0" is the starting value until a tab
	 * selection or initInfo replaces them.
	 */
	private String area = "0";
	private String order = "0";
	/**
	 * initInfo overwrites shopid and special_id from the intent, so either becomes null if its
	 * extra is absent.
	 */
	private String shopid ="0";
	private String special_id = "0";
	/**
	 * Filled as strings in onGetPositionSuccess; both are null until the first position report.
	 */
	private String lng;
	private String lat;
	private List<AreaListEntity> areas = new ArrayList<AreaListEntity>();
	private List<ShopSortEntity> sorts = new ArrayList<ShopSortEntity>();
	private ExpandView<AreaListEntity> typeArea;// 填充数据为区域信息
	/**
	 * Shared by every shop-list request and by NetworkHandler, which checks its current page
	 * against 1 to decide between replacing and appending rows.
	 */
	private UtilPage pageUtil = new UtilPage();
	/**
	 * One handler instance receives the replies to first-page and next-page requests alike.
	 */
	private NetworkHandler hand = new NetworkHandler();
	private TabAreaHandler areaHand = new TabAreaHandler();
	private IndexShopAdapter adapter;
	private ImageView map;
	private List<NewShopCateListEntity> shops = new ArrayList<NewShopCateListEntity>();
	private ExpandView<ShopSortEntity> typeSort;
	private ExpandView<NewShopCateListEntity> typeShop;
	private ShopCateData shopCateData = new ShopCateData();
	/**
	 * Set together with order when a father item of the sort tab is picked, and sent as the last
	 * filter of each request.
	 */
	private String reorder="0";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_class_shop_list);
		// No list is requested here; the first page is loaded from onGetPositionSuccess once a
		// position arrives, so lat and lng stay null until then.
		BaiduLocationUtil.getLocation(this);
		initView();
		initInfo();
		initLis();

	}

	

	private void initView() {
		group_head_tab = (ExpandTabView) findViewById(R.id.group_head_tab);
		refresh_listview = (PullToRefreshListView) findViewById(R.id.group_list_refresh_listview);
		listview = refresh_listview.getRefreshableView();
		map = (ImageView) findViewById(R.id.window_head_right_image_one);
		cat_shop_name = (TextView) findViewById(R.id.cat_shop_name);
	}

	private void initInfo() {
		shopid = getIntent().getStringExtra("cate_id");
		special_id = getIntent().getStringExtra("special_id");
		cat_shop_name.setText(getIntent().getStringExtra("cate_title"));
		bindExit();
		setHeadName("加载中...");
		// The adapter is built over list itself, so the later clear and addAll calls on list show
		// up after notifyDataSetChanged.
		adapter = new IndexShopAdapter(context, list, 0);
		listview.setAdapter(adapter);

		typeSort = new ExpandView<ShopSortEntity>(context, "排序",
				R.drawable.tab_cate_img);
		// These ids are what onFatherSelect copies into order and reorder; e.g. picking 距离 at
		// index 1 sends "1".
		sorts.add(new ShopSortEntity("0", "默认排序"));
		sorts.add(new ShopSortEntity("1", "距离"));
		sorts.add(new ShopSortEntity("2", "浏览量"));
		typeSort.setData(sorts);
		typeArea = new ExpandView<AreaListEntity>(context, "附近",
				R.drawable.tab_cate_img);
		group_head_tab.setData(typeSort);
		map.setImageResource(R.drawable.nrarby_map_btn);
		map.setVisibility(View.VISIBLE);
	}
 
	private void initLis() {
		map.setOnClickListener(this);
		// Enables loading by scrolling up, which leads to onPullUpToRefresh and the next page.
		refresh_listview.setScrollLoadEnabled(true);
		refresh_listview.setOnRefreshListener(this);
		listview.setOnItemClickListener(this);
		// The select callbacks only assign filter fields; nothing is requested until onFinish
		// runs.
		group_head_tab.setOnSelectLis(new ExpandTabView.OnSelectListener() {

			@Override
			public void onSonSelect(int view, int fatherPos, int sonPos) {
				switch (view) {

				case 0:// 区域
					// fatherPos and sonPos must be valid indexes into areas and the chosen entry's
					// son list.
					area = areas.get(fatherPos).getSon().get(sonPos)
							.getDistrict_id();
					break;
				case 1:
					shopid = shops.get(fatherPos).getSon().get(sonPos)
							.getShop_cate_id();
					break;
				case 2:
					order = sorts.get(fatherPos).getId();
					break;
				default:
					break;
				}
			}

			@Override
			public void onFatherSelect(int view, int fatherPos) {
				switch (view) {
				case 0:
					// order and reorder receive the same id; e.g. fatherPos 2 sets both to "2".
					order = sorts.get(fatherPos).getId();
					reorder = sorts.get(fatherPos).getId();
					break;
				case 1:
					shopid=shops.get(fatherPos).getShop_cate_id();
					break;
				default:
					break;
				}

			}

			@Override
			public void onFinish() {
				// Any finished selection restarts from the first page with the current filters, so
				// onResponseSuccess replaces the rows rather than appending.
				AppAction.getInstance().getShopList(context,
						pageUtil.getFirstPage(), lat, lng, area, order, shopid,
						ShopApplication.UserPF.readCity_id(),
						getIntent().getStringExtra("special_id"),reorder, hand);
			}
		});
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Copies the tapped shop's fields into extras for the details screen, using position as an
		// index into list.
		Intent intentShop = new Intent(context, MerchantDetailsActivity.class);
		intentShop.putExtra("shop_id", list.get(position).getShop_id());
		intentShop.putExtra("shop_img", list.get(position).getShop_img());
		intentShop.putExtra("shop_name", list.get(position).getShop_name());
		intentShop.putExtra("shop_address", list.get(position).getShop_address());
		intentShop.putExtra("long_me", list.get(position).getLong_me());
		intentShop.putExtra("amount", list.get(position).getAmount());
		startActivity(intentShop);
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Pull-down sends nothing until a position is known, and just closes its indicator;
		// pull-up and onFinish have no such check and pass lat and lng as they stand.
		if (lat != null && lng != null) {
			AppAction.getInstance().getShopList(context,
					pageUtil.getFirstPage(), lat, lng, area, order, shopid,
					ShopApplication.UserPF.readCity_id(),
					getIntent().getStringExtra("special_id"),reorder, hand);
		} else {
			refresh_listview.onPullDownRefreshComplete();
		}
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Asks for pageUtil's next page; the reply reaches the same handler, which appends unless
		// the current page is 1.
		AppAction.getInstance().getShopList(context, pageUtil.getNextPage(),
				lat, lng, area, order, shopid,
				ShopApplication.UserPF.readCity_id(),
				getIntent().getStringExtra("special_id"),reorder, hand);
	}

	/**
	 * Also receives cached data: a cache hit replaces the rows with the cached ones, while a miss
	 * calls doPullRefreshing on the list.
	 */
	private
	class NetworkHandler extends HttpResponseHandler implements
	OnGetPageCacheLis {

		@Override
		public void onGetCacheSuccess(long updateTime, BaseJsonEntity baseJson) {
				setLastUpdateTime(new Date(updateTime));
			  List<ShopItemEntity> l =FastJsonUtils.getObjectsList(baseJson.getObj(),ShopItemEntity.class);
				// Cached rows replace the whole list rather than being appended.
				list.clear();
			  list.addAll(l);
			  adapter.notifyDataSetInvalidated();
			  adapter.notifyDataSetChanged();
			  
		}

		@Override
		public void onGetCacheFail(boolean hasCache) {
			refresh_listview.doPullRefreshing(true, 100);
		
		}

		@Override
		public void onResponseSuccess(int code, BaseJsonEntity baseJson) {
			setLastUpdateTime(new Date());
			List<ShopItemEntity> l =FastJsonUtils.getObjectsList(baseJson.getObj(),ShopItemEntity.class);
			// Both indicators are closed because this one handler serves pull-down and pull-up
			// requests.
			refresh_listview.onPullDownRefreshComplete();
			refresh_listview.onPullUpRefreshComplete();
			setHeadName(getIntent().getStringExtra("cate_title"));
			// When the current page is 1 the old rows are dropped first, so a first-page reply
			// replaces the list instead of extending it.
			if(pageUtil.getCurrentPage() == 1){
				list.clear();
				adapter.notifyDataSetInvalidated();
			}
			
			// A null or empty page turns off further pull-up loading and leaves the page number
			// where it was, so the rows already shown stay (or stay cleared on page 1).
			if(l==null||l.size()==0){
				refresh_listview.setHasMoreData(false);
			}else{
				list.addAll(l);
				adapter.notifyDataSetChanged();
				// 页码后移到新的一页
				pageUtil.skipSuccess();
			} 
		}

		@Override
		public void onResponseFail(Throwable reason, String e) {
			super.onResponseFail(reason, e);
			// Shows the failure text from the network layer and closes both indicators so the list
			// can be refreshed again.
			ToastUtil.Show(context, e);
			refresh_listview.onPullDownRefreshComplete();
			refresh_listview.onPullUpRefreshComplete();
		}

		@Override
		public long getCacheValidTimeLong() {
			return 1;
		}

		@Override
		public int getPage() {
			return pageUtil.getCurrentPage();
		}
	}
	/**
	 * Formats only hours, minutes and seconds, so the label carries a time of day with no date;
	 * e.g. 14:05:09.
	 */
	private void setLastUpdateTime(Date data) {
		SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm:ss");
		refresh_listview.setLastUpdatedLabel(dateFormat.format(data));
	}
	

	@Override
	public void onGetPositionSuccess(double longitude, double latitude) {
		// Concatenation with an empty string gives Java's string form of each double; e.g. 116.4
		// becomes "116.4".
		lng = longitude + "";
		lat = latitude + "";
		// Each position report requests the first page again with the filters as they are now.
		AppAction.getInstance().getShopList(context, pageUtil.getFirstPage(),
				lat, lng, area, order, shopid,
				ShopApplication.UserPF.readCity_id(),
				getIntent().getStringExtra("special_id"),reorder, hand);
	}

	@Override
	public void onGetPositionFail(BDLocation location) {

	}



	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.window_head_right_image_one:
			Intent intent = new Intent();
			intent.setClass(context, NearbyMapActivity.class);
			// The coordinates are passed as strings and are null if no position has arrived yet.
			intent.putExtra("lng", lng);
			intent.putExtra("lat", lat);
			startActivity(intent);

			break;

		default:
			break;
		}
	}

	
	/**
	 * Fills the area tab. On a cache miss it fetches with this same handler, so the reply lands in
	 * onResponseSuccess below.
	 */
	private class TabAreaHandler extends HttpResponseHandler implements
			OnGetCacheLis {

		@Override
		public void onGetCacheSuccess(long updateTime, BaseJsonEntity baseJson) {
			List<AreaListEntity> s = FastJsonUtils.getObjectsList(
					baseJson.getObj(), AreaListEntity.class);
			areas.clear();
			// TabMenuUtil.getAreaList reshapes the parsed areas before they replace the old
			// entries and feed typeArea.
			areas.addAll(TabMenuUtil.getAreaList(s));
			typeArea.setData(areas);
		}

		@Override
		public void onGetCacheFail(boolean hasCache) {
			// 首次取得区域数据
			AppAction.getInstance().getdistrictCatelist(context, ShopApplication.UserPF.readCity_id(), areaHand);

		}

		@Override
		public void onResponseSuccess(int code, BaseJsonEntity baseJson) {
			List<AreaListEntity> s = FastJsonUtils.getObjectsList(
					baseJson.getObj(), AreaListEntity.class);
			areas.clear();
			areas.addAll(TabMenuUtil.getAreaList(s));
			typeArea.setData(areas);
		}
		

		@Override
		public void onResponseFail(Throwable reason, String e) {
			super.onResponseFail(reason, e);
			ToastUtil.Show(context, e);
		}
	}
	
	/**
	 * Replaces the contents of shops with TabMenuUtil's reshaped category list and gives it to
	 * typeShop.
	 */
	private class ShopCateData extends HttpResponseHandler {

		@Override
		public void onResponseSuccess(int code, BaseJsonEntity baseJson) {
			List<NewShopCateListEntity> s = FastJsonUtils.getObjectsList(baseJson.getObj(),NewShopCateListEntity.class);
			shops.clear();
			shops.addAll(TabMenuUtil.getShopList(s));
			typeShop.setData(shops);
			}
		@Override
		public void onResponseFail(Throwable reason, String e) {
			super.onResponseFail(reason, e);
			ToastUtil.Show(context, e);
		}
	}
}
