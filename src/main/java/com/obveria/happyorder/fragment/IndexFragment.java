/*
 * Builds the home screen of the shopping app: a pull-to-refresh list of shops under a header that
 * holds a banner slider, a category grid and six special-offer tiles. A pull down shows a progress
 * dialog, asks for the device location and requests the header data for the stored city. PostData
 * fills the slider, category and special lists from that response and redraws the header, while
 * PostListData adds each page of shops that arrives after a location fix with an address. A pull
 * up asks for the next page through the same location path. onCreateView inflates the header, lays
 * it out, wires clicks and adapters, and only then starts the first refresh, because each step
 * relies on the fields set by the one before. Taps on header buttons, tiles, grid cells, slides
 * and shop rows start other activities, passing ids and titles read from the current lists.
 */
package com.obveria.happyorder.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.trinea.android.common.util.ScreenUtils;
import cn.trinea.android.common.util.ToastUtils;
import cn.zcx.android.widget.util.ToastUtil;
import cn.zcx.android.widget.util.UtilPage;

import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.SliderTypes.DefaultSliderView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.use.ImageLoaderUtil;
import com.pullrefresh.ui.PullToRefreshBase;
import com.pullrefresh.ui.PullToRefreshListView;
import com.obveria.data.cache.DataFormType;
import com.obveria.happyorder.R;
import com.obveria.happyorder.action.AppAction;
import com.obveria.happyorder.activity.CaptureActivity;
import com.obveria.happyorder.activity.CityWideActivity;
import com.obveria.happyorder.activity.GroupListActivity;
import com.obveria.happyorder.activity.IndexSearchShopActivity;
import com.obveria.happyorder.activity.IndexSelectCity;
import com.obveria.happyorder.activity.IntegralShopActivity;
import com.obveria.happyorder.activity.LoginActivity;
import com.obveria.happyorder.activity.MerchantDetailsActivity;
import com.obveria.happyorder.activity.NearbyListActivity;
import com.obveria.happyorder.activity.RankListActivity;
import com.obveria.happyorder.activity.SpecialListActivity;
import com.obveria.happyorder.activity.SpikeListActivity;
import com.obveria.happyorder.activity.WebViewActivity;
import com.obveria.happyorder.adapter.IndexCateAdapter;
import com.obveria.happyorder.adapter.IndexShopAdapter;
import com.obveria.happyorder.app.ShopApplication;
import com.obveria.happyorder.base.BaseFragment;
import com.obveria.happyorder.entity.GoodsEntity;
import com.obveria.happyorder.entity.ShopCateEntity;
import com.obveria.happyorder.entity.ShopItemEntity;
import com.obveria.happyorder.entity.ShopSpecialEntity;
import com.obveria.happyorder.entity.SliderImageEntity;
import com.obveria.happyorder.utils.LocationUtil;
import com.obveria.happyorder.widget.PRogDialog;
import com.obveria.network.action.HttpResponseHandler;
import com.obveria.network.entity.BaseJsonEntity;
import com.obveria.network.utils.FastJsonUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class IndexFragment extends BaseFragment implements View.OnClickListener,
		BaseSliderView.OnSliderClickListener, PullToRefreshBase.OnRefreshListener<ListView>,
		AdapterView.OnItemClickListener {
	private PullToRefreshListView index_list_refresh_listview;
	private GridView index_type_gridview;
	/**
	 * The six tiles map to specialEntities in this order, indices 0 to 5, in both setspecial and
	 * onClick.
	 */
	private ImageView special_item_1, special_item_2, special_item_3,
			special_two_item_1, special_two_item_2, special_two_item_3;
	/**
	 * Inner ListView of index_list_refresh_listview. initView adds head_layout to it as a header
	 * row, which is why onItemClick subtracts one from each position.
	 */
	private ListView listView;
	private LinearLayout head_layout;
	private SliderLayout index_slider_img; // 滑动轮播
	private IndexShopAdapter shopAdapter;
	private IndexCateAdapter indexCateAdapter;
	/**
	 * Gives the page numbers for shop requests: getFirstPage on a pull down and getNextPage on a
	 * pull up. skipSuccess is called only after a page that brought shops, and getCurrentPage
	 * decides whether PostListData replaces the list or appends to it.
	 */
	public UtilPage pageUtil;
	/**
	 * Response handlers for the header request and the shop-list request. Both are created in
	 * initLis, which runs before the refresh that onCreateView starts.
	 */
	private PostData postData;
	private PostListData postListData;
	private TextView name;
	// 轮播
	private List<SliderImageEntity> sliderLists;
	/**
	 * The data lists are refilled in place, with clear then addAll, so the adapters built in
	 * initLis keep reading the same list objects.
	 */
	private List<ShopCateEntity> cateEntities;
	private List<ShopItemEntity> shopLists;
	private List<ShopSpecialEntity> specialEntities;
	private List<GoodsEntity> goodsEntities;
	private View view;
	private Context context;
	/**
	 * Holds the instance handed out by getInstance; onDestroy sets it back to null.
	 */
	private static IndexFragment indexFragment = null;
	private RelativeLayout center_headname_ll;
	/**
	 * Latest coordinates from getLocation, kept as decimal strings and sent with each shop-list
	 * request.
	 */
	private String Hlat, Hlng;

	/**
	 * This returns one shared fragment, created on the first call and reused on every later call
	 * until it is destroyed.
	 */
	public static IndexFragment getInstance() {
		if (indexFragment == null) {
			synchronized (IndexFragment.class) {
				if (indexFragment == null) {
					indexFragment = new IndexFragment();
				}
			}
		}
		return indexFragment;
	}

	/** The shared fragment lets go of this screen's views and context once its activity is gone. */
	@Override
	public void onDestroy() {
		super.onDestroy();
		indexFragment = null;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The layout is inflated without a parent and kept in view, which onResume later passes to
		// setHeadName.
		view = inflater.inflate(R.layout.fragment_index, null);
		context = getActivity();
		// The header must exist before initView sizes its tiles and attaches it to the list, and
		// initLis needs every view found by the first two steps.
		initHead(inflater);
		initView(view);
		initInfo(view);
		initLis(view);
		// Starts the first load. refreshList and onActivityResult make the same call with the same
		// arguments.
		index_list_refresh_listview.doPullRefreshing(true, 100);
		return view;
	}

	/**
	 * The header is inflated on its own, not found in the fragment layout; initView attaches it to
	 * the list as a header row.
	 */
	private void initHead(LayoutInflater inflater) {
		head_layout = (LinearLayout) inflater.inflate(
				R.layout.fragment_index_head, null);
		index_slider_img = (SliderLayout) head_layout
				.findViewById(R.id.index_slider_img);
		index_type_gridview = (GridView) head_layout
				.findViewById(R.id.index_type_gridview);
		// A transparent selector, so a pressed grid cell shows no highlight.
		index_type_gridview.setSelector(new ColorDrawable(Color.TRANSPARENT));
		special_item_1 = (ImageView) head_layout
				.findViewById(R.id.special_item_1);
		special_item_2 = (ImageView) head_layout
				.findViewById(R.id.special_item_2);
		special_item_3 = (ImageView) head_layout
				.findViewById(R.id.special_item_3);
		special_two_item_1 = (ImageView) head_layout
				.findViewById(R.id.special_two_item_1);
		special_two_item_2 = (ImageView) head_layout
				.findViewById(R.id.special_two_item_2);
		special_two_item_3 = (ImageView) head_layout
				.findViewById(R.id.special_two_item_3);
	}

	@Override
	protected void initView(View view) {
		index_list_refresh_listview = (PullToRefreshListView) view
				.findViewById(R.id.index_list_refresh_listview);
		listView = index_list_refresh_listview.getRefreshableView();
		index_list_refresh_listview.setId((int) (Math.random() * 10));
		// 设置slider的高度
		int width = ScreenUtils.getScreenWidth(getActivity());
		LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		linearParams.height = width / 2;// 控件的高强制设成
		index_slider_img.setLayoutParams(linearParams);
		// 特产第一行
		LinearLayout.LayoutParams linearParams1 = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		linearParams1.width = width / 2;
		linearParams1.height = width / 2;// 控件的高强制设成
		// This one LayoutParams object is shared by four tiles, so a change to it resizes all
		// four.
		LinearLayout.LayoutParams linearParams2 = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		linearParams2.width = width / 2;
		linearParams2.height = width / 4;
		special_item_1.setLayoutParams(linearParams1);
		special_item_2.setLayoutParams(linearParams2);
		special_item_3.setLayoutParams(linearParams2);
		special_two_item_1.setLayoutParams(linearParams2);
		special_two_item_2.setLayoutParams(linearParams2);
		special_two_item_3.setLayoutParams(linearParams1);
		listView.setDivider(getResources().getDrawable(R.drawable.default_line));
		// The header is added here, before initLis sets the adapter. On older Android releases,
		// adding a header after setAdapter throws.
		listView.addHeaderView(head_layout);
		name = (TextView) view.findViewById(R.id.window_head_name);
		center_headname_ll = (RelativeLayout) view
				.findViewById(R.id.center_headname_ll);
	}

	@Override
	protected void initInfo(View view) {
		// Both header buttons are handled by this fragment's onClick, matched by view id: the left
		// one opens the code scanner and the right one opens shop search.
		setHeadLeftBtnClick(view, R.drawable.code_top_btn, this);
		setHeadBtnClick(view, R.drawable.search_top_btn, this);
	}

	@Override
	protected void initLis(View view) {
		name.setOnClickListener(this);
		// Scroll loading lets the list ask for further pages through onPullUpToRefresh.
		index_list_refresh_listview.setScrollLoadEnabled(true);
		index_list_refresh_listview.setOnRefreshListener(this);
		special_item_1.setOnClickListener(this);
		special_item_2.setOnClickListener(this);
		special_item_3.setOnClickListener(this);
		special_two_item_1.setOnClickListener(this);
		special_two_item_2.setOnClickListener(this);
		special_two_item_3.setOnClickListener(this);
		center_headname_ll.setOnClickListener(this);
		listView.setOnItemClickListener(this);
		// Page state, handlers and lists are created here, after the views are wired, and before
		// the refresh at the end of onCreateView needs them.
		pageUtil = new UtilPage();
		postData = new PostData();
		postListData = new PostListData();
		sliderLists = new ArrayList<SliderImageEntity>();
		shopLists = new ArrayList<ShopItemEntity>();
		cateEntities = new ArrayList<ShopCateEntity>();
		specialEntities = new ArrayList<ShopSpecialEntity>();
		shopAdapter = new IndexShopAdapter(context, shopLists, 0);
		listView.setAdapter(shopAdapter);
		indexCateAdapter = new IndexCateAdapter(context, cateEntities);
		index_type_gridview.setAdapter(indexCateAdapter);
		index_type_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent();
				// The category id string from the server is parsed as an int to pick the screen. 1
				// opens city-wide, 2 group buy, 3 flash sale, 4 ranking and 5 the points shop; any
				// other id opens the nearby list. For example, a cell with id "7" opens
				// NearbyListActivity with cate_id "7" and special_id "0".
				String cate = cateEntities.get(position).getCate_id();// 分类ID
				switch (Integer.parseInt(cate)) {
				case 2:// 团购
					intent.setClass(context, GroupListActivity.class);
					intent.putExtra("cate_title", cateEntities.get(position)
							.getCate_name());
					break;
				case 3:// 抢购
					intent.setClass(context, SpikeListActivity.class);
					intent.putExtra("cate_title", cateEntities.get(position)
							.getCate_name());
					break;
				case 5:// 积分商城
					// The points shop needs a logged-in user. Otherwise the login screen opens
					// with a toast, and no title is passed.
					if (ShopApplication.UserPF.readIsLogin()) {
						intent.setClass(context, IntegralShopActivity.class);
					} else {
						intent.setClass(context, LoginActivity.class);
						ToastUtil.Show(context, "请登录后操作");
					}
					break;
				case 4:// 排行
					intent.setClass(context, RankListActivity.class);
					intent.putExtra("cate_title", cateEntities.get(position)
							.getCate_name());
					break;
				case 1:// 同城
					intent.setClass(context, CityWideActivity.class);
					intent.putExtra("cate_title", cateEntities.get(position)
							.getCate_name());
					intent.putExtra("cate_id", cate);
					intent.putExtra("special_id", "0");
					break;
				default:
					intent.setClass(context, NearbyListActivity.class);
					intent.putExtra("cate_title", cateEntities.get(position)
							.getCate_name());
					intent.putExtra("cate_id", cate);
					intent.putExtra("special_id", "0");
					break;
				}
				// Every branch sets a target class, so the intent is always complete when it is
				// started here.
				startActivity(intent);
			}
		});
	}

	@Override
	public void onClick(View v) {
		// Each tile opens SpecialListActivity only when specialEntities has an entry at that
		// tile's index and the entry's image string is not empty; tile n needs a list size of at
		// least n. For example, with 4 specials, tapping special_two_item_2 (index 4) does
		// nothing, and setspecial shows the placeholder image on that tile.
		switch (v.getId()) {
		case R.id.window_head_left_image:// 二维码
			Intent gocodesearch = new Intent(getActivity(),
					CaptureActivity.class);
			startActivity(gocodesearch);
			break;
		case R.id.center_headname_ll:// 切换城市
			Intent inta = new Intent(getActivity(), IndexSelectCity.class);
			// The activity starts the city picker, so the result with request code 201 goes to the
			// activity's onActivityResult. This fragment's handler sees it only if the activity
			// passes it on.
			getActivity().startActivityForResult(inta, 201);
			break;
		case R.id.window_head_right_image_one:
			Intent gosearch = new Intent(getActivity(),
					IndexSearchShopActivity.class);
			startActivity(gosearch);
			break;
		case R.id.special_item_1:// 特产 1
			if (specialEntities.size() >= 1) {
				if (specialEntities.get(0).getSpecial_img() != null
						&& specialEntities.get(0).getSpecial_img().length() != 0) {
					Intent i1 = new Intent(getActivity(),
							SpecialListActivity.class);
					i1.putExtra("special_id", specialEntities.get(0)
							.getSpecial_id());
					i1.putExtra("special_title", specialEntities.get(0)
							.getSpecial_title());
					startActivity(i1);
				}
			}
			break;
		case R.id.special_item_2:// 特产2
			if (specialEntities.size() >= 2) {
				if (specialEntities.get(1).getSpecial_img() != null
						&& specialEntities.get(1).getSpecial_img().length() != 0) {
					Intent i2 = new Intent(getActivity(),
							SpecialListActivity.class);
					i2.putExtra("special_id", specialEntities.get(1)
							.getSpecial_id());
					i2.putExtra("special_title", specialEntities.get(1)
							.getSpecial_title());
					startActivity(i2);
				}
			}
			break;
		case R.id.special_item_3:// 特产3
			if (specialEntities.size() >= 3) {
				if (specialEntities.get(2).getSpecial_img() != null
						&& specialEntities.get(2).getSpecial_img().length() != 0) {
					Intent i2 = new Intent(getActivity(),
							SpecialListActivity.class);
					i2.putExtra("special_id", specialEntities.get(2)
							.getSpecial_id());
					i2.putExtra("special_title", specialEntities.get(2)
							.getSpecial_title());
					startActivity(i2);
				}
			}
			break;
		case R.id.special_two_item_1:// 特产 1
			if (specialEntities.size() >= 4) {
				if (specialEntities.get(3).getSpecial_img() != null
						&& specialEntities.get(3).getSpecial_img().length() != 0) {
					Intent i2 = new Intent(getActivity(),
							SpecialListActivity.class);
					i2.putExtra("special_id", specialEntities.get(3)
							.getSpecial_id());
					i2.putExtra("special_title", specialEntities.get(3)
							.getSpecial_title());
					startActivity(i2);
				}
			}
			break;
		case R.id.special_two_item_2:// 特产2
			if (specialEntities.size() >= 5) {
				if (specialEntities.get(4).getSpecial_img() != null
						&& specialEntities.get(4).getSpecial_img().length() != 0) {
					Intent i2 = new Intent(getActivity(),
							SpecialListActivity.class);
					i2.putExtra("special_id", specialEntities.get(4)
							.getSpecial_id());
					i2.putExtra("special_title", specialEntities.get(4)
							.getSpecial_title());
					startActivity(i2);
				}
			}
			break;
		case R.id.special_two_item_3:// 特产3
			if (specialEntities.size() >= 6) {
				if (specialEntities.get(5).getSpecial_img() != null
						&& specialEntities.get(5).getSpecial_img().length() != 0) {
					Intent i2 = new Intent(getActivity(),
							SpecialListActivity.class);
					i2.putExtra("special_id", specialEntities.get(5)
							.getSpecial_id());
					i2.putExtra("special_title", specialEntities.get(5)
							.getSpecial_title());
					startActivity(i2);
				}
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Either listed request code restarts the pull-down refresh, so the header and shops
		// reload, for example after a city change. Other codes are ignored.
		switch (requestCode) {
		case Activity.RESULT_OK:// 返回
			index_list_refresh_listview.doPullRefreshing(true, 100);
			break;
		case 201:// 返回
			index_list_refresh_listview.doPullRefreshing(true, 100);
			break;

		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// The local name hides the TextView field. The city name is read again on each resume, so
		// a city chosen on another screen shows when the user comes back.
		String name = ShopApplication.UserPF.readCityName();
		setHeadName(view, name);
	}

	/**
	 * Lets other classes reload the screen with the same pull-down refresh the fragment uses on
	 * creation.
	 */
	public void refreshList() {
		index_list_refresh_listview.doPullRefreshing(true, 100);
	}

	private void setLastUpdateTime(Date data) {
		// The label shows only the time of day, such as 14:05:09, with no date.
		SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm:ss");
		index_list_refresh_listview.setLastUpdatedLabel(dateFormat
				.format(data));
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// 下拉刷新
		PRogDialog.showProgressDialog(context, "请稍等....");
		getLocation(pageUtil.getFirstPage());
		AppAction.getInstance().getIndexData(context,
				ShopApplication.UserPF.readCity_id(), postData);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// 上划
		getLocation(pageUtil.getNextPage());
	}

	private void setDataChange(String json) {
		// Each list is cleared and refilled from its own key in the response: slide_list, cate and
		// special. The three view updates run only after all three lists are filled.
		sliderLists.clear();
		List<SliderImageEntity> s = FastJsonUtils.getObjectsList(
				FastJsonUtils.getStr(json, "slide_list"),
				SliderImageEntity.class);
		sliderLists.addAll(s);
		cateEntities.clear();
		List<ShopCateEntity> c = FastJsonUtils.getObjectsList(
				FastJsonUtils.getStr(json, "cate"), ShopCateEntity.class);
		cateEntities.addAll(c);
		specialEntities.clear();
		List<ShopSpecialEntity> t = FastJsonUtils.getObjectsList(
				FastJsonUtils.getStr(json, "special"),
				ShopSpecialEntity.class);
		specialEntities.addAll(t);
		setType();
		setspecial();
		setSlider();
	}

	private void setSlider() {
		// Old slides are removed first, so repeated refreshes do not stack slides. When the new
		// list is empty, the slider stays empty and no indicator is set.
		index_slider_img.removeAllSliders();
		if (sliderLists != null && sliderLists.size() > 0) {
			for (int i = 0; i < sliderLists.size(); i++) {
				SliderImageEntity entity = sliderLists.get(i);
				DefaultSliderView defaultSliderView = new DefaultSliderView(
						context);
				defaultSliderView.image(entity.getBanner_img())
						.setOnSliderClickListener(this);
				// The index is stored in the slide's bundle so onSliderClick can find its entry in
				// sliderLists. This holds because setDataChange refills the list and rebuilds the
				// slides together.
				defaultSliderView.getBundle().putInt("position", i);
				index_slider_img.addSlider(defaultSliderView);
			}
			index_slider_img
					.setPresetIndicator(SliderLayout.PresetIndicators.Center_Bottom);
		}
	}

	private void setType() {
		// Both notifications are sent so the grid redraws every cell from the refilled
		// cateEntities.
		indexCateAdapter.notifyDataSetInvalidated();
		indexCateAdapter.notifyDataSetChanged();
	}

	private void setspecial() {
		// The list size decides how many tiles get remote images, in tile order; the rest show the
		// welcome drawable. For example, a size of 2 fills special_item_1 and special_item_2 and
		// puts the placeholder on the other four. A size of 0, or more than 6, reaches the default
		// case, where all six tiles show the placeholder.
		switch (specialEntities.size()) {
		case 1:
			ImageLoader.getInstance().displayImage(
					specialEntities.get(0).getSpecial_img(), special_item_1,
					ImageLoaderUtil.getPoints());
			special_item_2.setImageResource(R.drawable.welcome);
			special_item_3.setImageResource(R.drawable.welcome);
			special_two_item_1.setImageResource(R.drawable.welcome);
			special_two_item_2.setImageResource(R.drawable.welcome);
			special_two_item_3.setImageResource(R.drawable.welcome);
			break;
		case 2:
			ImageLoader.getInstance().displayImage(
					specialEntities.get(0).getSpecial_img(), special_item_1,
					ImageLoaderUtil.getPoints());
			ImageLoader.getInstance().displayImage(
					specialEntities.get(1).getSpecial_img(), special_item_2,
					ImageLoaderUtil.getPoints());
			special_item_3.setImageResource(R.drawable.welcome);
			special_two_item_1.setImageResource(R.drawable.welcome);
			special_two_item_2.setImageResource(R.drawable.welcome);
			special_two_item_3.setImageResource(R.drawable.welcome);
			break;
		case 3:
			ImageLoader.getInstance().displayImage(
					specialEntities.get(0).getSpecial_img(), special_item_1,
					ImageLoaderUtil.getPoints());
			ImageLoader.getInstance().displayImage(
					specialEntities.get(1).getSpecial_img(), special_item_2,
					ImageLoaderUtil.getPoints());
			ImageLoader.getInstance().displayImage(
					specialEntities.get(2).getSpecial_img(), special_item_3,
					ImageLoaderUtil.getPoints());
			special_two_item_1.setImageResource(R.drawable.welcome);
			special_two_item_2.setImageResource(R.drawable.welcome);
			special_two_item_3.setImageResource(R.drawable.welcome);
			break;
		case 4:
			ImageLoader.getInstance().displayImage(
					specialEntities.get(0).getSpecial_img(), special_item_1,
					ImageLoaderUtil.getPoints());
			ImageLoader.getInstance().displayImage(
					specialEntities.get(1).getSpecial_img(), special_item_2,
					ImageLoaderUtil.getPoints());
			ImageLoader.getInstance().displayImage(
					specialEntities.get(2).getSpecial_img(), special_item_3,
					ImageLoaderUtil.getPoints());
			ImageLoader.getInstance().displayImage(
					specialEntities.get(3).getSpecial_img(),
					special_two_item_1, ImageLoaderUtil.getPoints());

			special_two_item_2.setImageResource(R.drawable.welcome);
			special_two_item_3.setImageResource(R.drawable.welcome);
			break;
		case 5:
			ImageLoader.getInstance().displayImage(
					specialEntities.get(0).getSpecial_img(), special_item_1,
					ImageLoaderUtil.getPoints());
			ImageLoader.getInstance().displayImage(
					specialEntities.get(1).getSpecial_img(), special_item_2,
					ImageLoaderUtil.getPoints());
			ImageLoader.getInstance().displayImage(
					specialEntities.get(2).getSpecial_img(), special_item_3,
					ImageLoaderUtil.getPoints());
			ImageLoader.getInstance().displayImage(
					specialEntities.get(3).getSpecial_img(),
					special_two_item_1, ImageLoaderUtil.getPoints());
			ImageLoader.getInstance().displayImage(
					specialEntities.get(4).getSpecial_img(),
					special_two_item_2, ImageLoaderUtil.getPoints());
			special_two_item_3.setImageResource(R.drawable.welcome);
			break;
		case 6:
			ImageLoader.getInstance().displayImage(
					specialEntities.get(0).getSpecial_img(), special_item_1,
					ImageLoaderUtil.getPoints());
			ImageLoader.getInstance().displayImage(
					specialEntities.get(1).getSpecial_img(), special_item_2,
					ImageLoaderUtil.getPoints());
			ImageLoader.getInstance().displayImage(
					specialEntities.get(2).getSpecial_img(), special_item_3,
					ImageLoaderUtil.getPoints());
			ImageLoader.getInstance().displayImage(
					specialEntities.get(3).getSpecial_img(),
					special_two_item_1, ImageLoaderUtil.getPoints());
			ImageLoader.getInstance().displayImage(
					specialEntities.get(4).getSpecial_img(),
					special_two_item_2, ImageLoaderUtil.getPoints());
			ImageLoader.getInstance().displayImage(
					specialEntities.get(5).getSpecial_img(),
					special_two_item_3, ImageLoaderUtil.getPoints());
			break;
		default:
			special_item_1.setImageResource(R.drawable.welcome);
			special_item_2.setImageResource(R.drawable.welcome);
			special_item_3.setImageResource(R.drawable.welcome);
			special_two_item_1.setImageResource(R.drawable.welcome);
			special_two_item_2.setImageResource(R.drawable.welcome);
			special_two_item_3.setImageResource(R.drawable.welcome);
			break;
		}
	}

	@Override
	public void onSliderClick(BaseSliderView slider) {
		// The position comes from the bundle set in setSlider, not from the slider's current page.
		int position = slider.getBundle().getInt("position");
		SliderImageEntity banner = sliderLists.get(position);
		Intent intent = new Intent();
		intent.setClass(context, WebViewActivity.class);
		// The detail page always gets the same fixed title; only the URL comes from the tapped
		// banner.
		intent.putExtra("WEB_TITLE", "详情");
		intent.putExtra("URL", banner.getBanner_url());
		startActivity(intent);
	}

	/**
	 * Handles the header data response. Success and failure both end the pull-down and pull-up
	 * states; success also parses the slider, categories and specials.
	 */
	private class PostData extends HttpResponseHandler {

		@Override
		public void onResponseSuccess(int code, BaseJsonEntity baseJson) {
			PRogDialog.ProgressDialogDismiss();
			index_list_refresh_listview.onPullDownRefreshComplete();
			index_list_refresh_listview.onPullUpRefreshComplete();
			// After the header arrives, the first page of shops is requested again through a new
			// location lookup, so a pull down asks for the location twice.
			getLocation(pageUtil.getFirstPage());
			setDataChange(baseJson.getObj());
		}

		@Override
		public void onResponseFail(Throwable reason, String e) {
			super.onResponseFail(reason, e);
			// The failure text from the handler is shown as a toast, and the current header
			// content is left unchanged.
			ToastUtils.show(context, e);
			PRogDialog.ProgressDialogDismiss();
			index_list_refresh_listview.onPullDownRefreshComplete();
			index_list_refresh_listview.onPullUpRefreshComplete();

		}

		@Override
		public void onFinish() {
			super.onFinish();
			// The dialog is dismissed here as well as in the success and failure paths.
			PRogDialog.ProgressDialogDismiss();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Index 0 of the list is the header added in initView, so shop rows start at position 1.
		// For example, tapping the first shop gives position 1 and reads shopLists.get(0). The
		// header and a row past the shops open nothing.
		if (position < 1 || position > shopLists.size()) {
			return;
		}
		Intent intentShop = new Intent(context, MerchantDetailsActivity.class);
		intentShop.putExtra("shop_id", shopLists.get(position - 1).getShop_id());
		intentShop.putExtra("shop_img", shopLists.get(position - 1)
				.getShop_img());
		intentShop.putExtra("shop_name", shopLists.get(position - 1)
				.getShop_name());
		intentShop.putExtra("shop_address", shopLists.get(position - 1)
				.getShop_address());
		intentShop
				.putExtra("amount", shopLists.get(position - 1).getAmount());
		startActivity(intentShop);

	}

	/**
	 * Handles each page of shops. Pages are appended in the order their responses arrive.
	 */
	private class PostListData extends HttpResponseHandler {

		@Override
		public void onResponseSuccess(int code, BaseJsonEntity baseJson) {

			// The update time label changes only when a page arrives, not on failure.
			setLastUpdateTime(new Date());
			index_list_refresh_listview.onPullDownRefreshComplete();
			index_list_refresh_listview.onPullUpRefreshComplete();

			List<ShopItemEntity> list = FastJsonUtils.getObjectsList(
					baseJson.getObj(), ShopItemEntity.class);
			// On page 1 the old shops are cleared before the new ones are added, so a pull down
			// replaces the list and later pages append to it.
			if (pageUtil.getCurrentPage() == 1) {
				shopLists.clear();
				shopAdapter.notifyDataSetInvalidated();
			}
			// An empty page marks the list as having no more data and does not advance pageUtil.
			// For example, if pages 1 and 2 bring 10 shops each and page 3 is empty, the list
			// shows 20 rows and stops loading more.
			if (list == null || list.size() == 0) {
				index_list_refresh_listview.setHasMoreData(false);
			} else {
				shopLists.addAll(list);
				shopAdapter.notifyDataSetChanged();
				pageUtil.skipSuccess();
			}
		}

		@Override
		public void onResponseFail(Throwable reason, String e) {
			super.onResponseFail(reason, e);
			index_list_refresh_listview.onPullDownRefreshComplete();
			index_list_refresh_listview.onPullUpRefreshComplete();
			ToastUtils.show(context, e);
		}

		@Override
		public void onResponseFinish() {
			super.onResponseFinish();
			index_list_refresh_listview.onPullDownRefreshComplete();
			index_list_refresh_listview.onPullUpRefreshComplete();
		}
	}

	/**
	 * 获取定位信息
	 * 
	 * @param page
	 */
	private void getLocation(final int page) {
		// Each call makes its own location lookup. The page number is captured in the callback, so
		// the shop request uses the page chosen when the lookup began.
		LocationUtil.getLocation(new LocationUtil.OnGetLocationLis() {
			@Override
			public void OnSuccess(double lng, double lat, String address) {
				// When the location comes back without an address, the shop list is not requested
				// and the pull ends. The next pull asks for the location again.
				if (address != null && !address.isEmpty()) {
					// Concatenation turns each double into its decimal string, for example 31.23
					// becomes "31.23", and the values are sent as latitude then longitude,
					// together with the stored city id.
					Hlng = "" + lng;
					Hlat = "" + lat;
					if (Hlat.isEmpty() && Hlng.isEmpty()) {
					} else {
						AppAction.getInstance().getIndexList(context,
								DataFormType.HTTP, page, Hlat, Hlng,
								ShopApplication.UserPF.readCity_id(),
								postListData);
					}
				} else {
					index_list_refresh_listview.onPullDownRefreshComplete();
					index_list_refresh_listview.onPullUpRefreshComplete();
				}
			}

			@Override
			public void OnFail() {
			}
		}, true);// 是否获取地址
	}
}
