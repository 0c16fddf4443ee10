/*
 * Lists nearby shops in a pull-to-refresh list, with a banner slider above it and three dropdown
 * tabs for sort, category and area. Loading begins when the location helper reports a position:
 * that callback requests the first shop page, the categories, the districts and the banners, and
 * each inner handler refills its own backing list and pushes it to its view. Tab selections only
 * change the query fields, and the tab's finish callback sends the shop-list request again. Paging
 * state in pageUtil is shared by the refresh callbacks and NetworkHandler, which clears the list
 * on page 1 and advances the page only after a non-empty result.
 */
package com.obveria.happyorder.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import cn.trinea.android.common.util.ScreenUtils;
import cn.zcx.android.widget.util.ToastUtil;
import cn.zcx.android.widget.util.UtilPage;

import com.android.widget.menu.ExpandTabView;
import com.android.widget.menu.ExpandView;
import com.baidu.location.BDLocation;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.SliderTypes.DefaultSliderView;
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
import com.obveria.happyorder.entity.NearbyBannerEntity;
import com.obveria.happyorder.entity.NewClassListEntity;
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
 * 附近列表
 *
 */
public class NearbyListActivity extends BaseActivity implements AdapterView.OnItemClickListener,
        PullToRefreshBase.OnRefreshListener<ListView>, BaiduLocationUtil.OnGetBaiDuPosition, View.OnClickListener,
        BaseSliderView.OnSliderClickListener {

    /**
     * Used as the context for the adapter, the sliders, the toasts and every intent this screen
     * starts.
     */
    private Context context = this;

    private PullToRefreshListView refresh_listview;
    /**
     * Backing list of the adapter, changed in place by NetworkHandler; onItemClick reads it by the
     * clicked position.
     */
    private ArrayList<ShopItemEntity> list = new ArrayList<ShopItemEntity>();
    private IndexShopAdapter adapter;
    private SliderLayout mSliderLayout;// 滑动布局
    private List<NearbyBannerEntity> sliderLists = new ArrayList<NearbyBannerEntity>();
    /**
     * The query fields all start at "0"; initInfo then replaces shopid and special_id with the
     * launching intent's extras.
     */
    private String area = "0";
    private String order = "0";
    private String shopid = "0";
    private String special_id = "0";

    // 商圈
    private ExpandView<AreaListEntity> typeArea;
    /**
     * Two-level list whose entries hold children from getSon(); the area tab's father and son
     * positions index into it.
     */
    private List<AreaListEntity> areas = new ArrayList<AreaListEntity>();

    // 排序
    private ExpandView<ShopSortEntity> typeSort;
    /**
     * Fixed sort options whose ids (0, 1, 2) are what order and reorder send to the shop-list
     * request.
     */
    private List<ShopSortEntity> sorts = new ArrayList<ShopSortEntity>();

    // 分页
    private UtilPage pageUtil = new UtilPage();

    private ListView listview;

    /**
     * One handler serves first-page, next-page and filter requests alike, so each response is read
     * against pageUtil's current page.
     */
    private NetworkHandler hand = new NetworkHandler();// 店铺列表
    private TabAreaHandler areaHand = new TabAreaHandler();// 地区数据

    /**
     * Kept as strings and set only by onGetPositionSuccess; the list requests and the map screen
     * reuse them.
     */
    private String lng;
    private String lat;
    private ImageView map;
    /**
     * Category entries filled by ShopCateData; the category tab's father position indexes into
     * this list.
     */
    private List<NewClassListEntity> shops = new ArrayList<NewClassListEntity>();
    private ExpandView<NewClassListEntity> typeShop;
    private ShopCateData shopCateData = new ShopCateData();
    /**
     * Set by a father selection on the sort tab, while a son selection sets order; both are sent
     * with every shop-list request.
     */
    private String reorder = "0";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_list);

        // Every data request starts in onGetPositionSuccess, so the shop list, banner, categories
        // and areas load only after a position arrives; onGetPositionFail does nothing.
        BaiduLocationUtil.getLocation(this);
        // initView must run first, because initInfo and initLis use the views it looks up, such as
        // listview, map and group_head_tab.
        initView();
        initInfo();
        initLis();
    }
    public ExpandTabView group_head_tab;
    private void initView() {
        group_head_tab = (ExpandTabView) findViewById(R.id.group_head_tab);
        refresh_listview = (PullToRefreshListView) findViewById(R.id.group_list_refresh_listview);
        listview = refresh_listview.getRefreshableView();
        map = (ImageView) findViewById(R.id.window_head_right_image_one);
        mSliderLayout = (SliderLayout) findViewById(R.id.index_slider_img);
        // The slider height is set to half the screen width, giving a 2:1 banner; a
        // 1080-pixel-wide screen gives 540 pixels.
        int width = ScreenUtils.getScreenWidth(this);
        LinearLayout.LayoutParams LinearParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        LinearParams.height = width / 2;
        mSliderLayout.setLayoutParams(LinearParams);
    }

    private void initInfo() {
        // The category id from the intent becomes the shop filter, the banner category and the
        // preselected category for TabMenuUtil.getTwoShopList.
        shopid = getIntent().getStringExtra("cate_id");
        special_id = getIntent().getStringExtra("special_id");
        bindExit();
        // The header shows this loading text until the first successful shop response replaces it
        // with the intent's cate_title.
        setHeadName("加载中...");
        // 适配内容
        adapter = new IndexShopAdapter(context, list, 0);
        listview.setAdapter(adapter);
        // 排序
        typeSort = new ExpandView<ShopSortEntity>(context, "排序", R.drawable.tab_cate_img);
        // These ids are the values sent as order or reorder when the matching entry is picked.
        sorts.add(new ShopSortEntity("0", "默认排序"));
        sorts.add(new ShopSortEntity("1", "距离"));
        sorts.add(new ShopSortEntity("2", "浏览量"));
        typeSort.setData(sorts);
        // 地区
        typeArea = new ExpandView<AreaListEntity>(context, "地区", R.drawable.tab_cate_img);
        typeShop = new ExpandView<NewClassListEntity>(context, "分类", R.drawable.tab_cate_img);
        // The order given here sets the tab indices that initLis switches on: sort is 0, category
        // is 1, area is 2.
        group_head_tab.setData(typeSort, typeShop, typeArea);
        map.setImageResource(R.drawable.nrarby_map_btn);
        map.setVisibility(View.VISIBLE);


    }

    private void setSlider() {
        // Removing the old slides first keeps a repeated Banner response from stacking duplicates;
        // with an empty list the slider stays empty and no indicator is set.
        mSliderLayout.removeAllSliders();
        if (null != sliderLists && sliderLists.size() > 0) {
            for (int i = 0; i < sliderLists.size(); i++) {
                NearbyBannerEntity entity = sliderLists.get(i);
                DefaultSliderView defaultSliderView = new DefaultSliderView(context);
                defaultSliderView.image(entity.getCate_img()).setOnSliderClickListener(this);
                // The slide's index is kept in its bundle so onSliderClick can find the matching
                // entry in sliderLists; Banner rebuilds the sliders right after refilling that
                // list, which keeps indices aligned.
                defaultSliderView.getBundle().putInt("position", i);
                mSliderLayout.addSlider(defaultSliderView);
            }
            mSliderLayout.setPresetIndicator(SliderLayout.PresetIndicators.Center_Bottom);
        }
    }
   

    /**
     * 初始化控件事件
     */
    private void initLis() {
        map.setOnClickListener(this);
        // With scroll loading on, reaching the end of the list triggers onPullUpToRefresh, which
        // asks for the next page.
        refresh_listview.setScrollLoadEnabled(true);
        refresh_listview.setOnRefreshListener(this);
        listview.setOnItemClickListener(this);
        // 点击
        group_head_tab.setOnSelectLis(new ExpandTabView.OnSelectListener() {

            @Override
            public void onSonSelect(int view, int fatherPos, int sonPos) {
                // view is the tab index; the category tab (1) has no son case here, so picking a
                // child category changes nothing.
                switch (view) {
                    case 0:// 排序
                        order = sorts.get(fatherPos).getId();
                        break;
                    case 2:// 地区
                        // The district comes from the chosen child: fatherPos 2 with sonPos 0
                        // takes the first child of the third area entry.
                        area = areas.get(fatherPos).getSon().get(sonPos).getDistrict_id();
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onFatherSelect(int view, int fatherPos) {
                switch (view) {
                    case 0:// 排序
                        reorder = sorts.get(fatherPos).getId();
                        break;
                    case 2:// 地区
                        area = areas.get(fatherPos).getDistrict_id();
                        break;
                    case 1:// 分类
                        // The chosen category id replaces shopid, so later banner and category
                        // requests also use it.
                        shopid = shops.get(fatherPos).getShop_cate_id(); // 获取店铺分类id
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onFinish() {
                // 刷新列表 page,lat, lng, area, order, shop_cate_id, city_id, special_id,
                AppAction.getInstance().getShopList(context, pageUtil.getFirstPage(), lat, lng, area, order, shopid,
                        ShopApplication.UserPF.readCity_id(), special_id, reorder, hand);
            }
        });
    }

    /**
     * 去店铺详情
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intentShop = new Intent(context, MerchantDetailsActivity.class);
        // The clicked position is used directly as the index into list to read the shop's fields
        // for the detail screen.
        intentShop.putExtra("shop_id", list.get(position).getShop_id());
        intentShop.putExtra("shop_img", list.get(position).getShop_img());
        intentShop.putExtra("shop_name", list.get(position).getShop_name());
        intentShop.putExtra("shop_address", list.get(position).getShop_address());
        intentShop.putExtra("long_me", list.get(position).getLong_me());
        intentShop.putExtra("amount", list.get(position).getAmount());

        startActivity(intentShop);
    }

    /**
     * 刷新列表
     */
    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // A pull-down reloads the category tab as well as the first shop page.
        AppAction.getInstance().postNewCityWideCollect(context, shopid, shopCateData);
        AppAction.getInstance().getShopList(context, pageUtil.getFirstPage(), lat, lng, area, order, shopid, ShopApplication.UserPF.readCity_id(), special_id, reorder, hand);
    }

    /**
     * 加载更多
     */
    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Uses the same handler as the first-page request; pageUtil only moves forward in
        // NetworkHandler after a non-empty page.
        AppAction.getInstance().getShopList(context, pageUtil.getNextPage(), lat, lng, area, order,
                shopid, ShopApplication.UserPF.readCity_id(), special_id, reorder, hand);
    }

    /**
     * 滑动布局点击事件
     */
    @Override
    public void onSliderClick(BaseSliderView slider) {
        // Reads the index that setSlider stored in the slide's bundle.
        int position = slider.getBundle().getInt("position");
        NearbyBannerEntity banner = sliderLists.get(position);
        // Only banners whose shop_info has a non-empty address open the detail screen; taps on
        // other banners do nothing.
        if (!banner.getShop_info().getShop_address().isEmpty()) {
            Intent intentShop = new Intent(context, MerchantDetailsActivity.class);
            intentShop.putExtra("shop_id", banner.getShop_id());
            intentShop.putExtra("shop_img", banner.getShop_info().getShop_img());
            intentShop.putExtra("shop_name", banner.getShop_info().getShop_name());
            intentShop.putExtra("shop_address", banner.getShop_info().getShop_address());
            intentShop.putExtra("long_me", banner.getShop_info().getLong_me());
            intentShop.putExtra("amount", banner.getShop_info().getAmount());
            startActivity(intentShop);
        }
    }

    /**
     * 设置刷新时间
     *
     * @param data
     */
    private void setLastUpdateTime(Date data) {
        // Only the time of day is shown, for example 14:05:09.
        SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm:ss");
        refresh_listview.setLastUpdatedLabel(dateFormat.format(data));
    }

    @Override
    public void onGetPositionSuccess(double longitude, double latitude) {
        // Coordinates are stored as decimal strings, so 116.4 becomes "116.4".
        lng = longitude + "";
        lat = latitude + "";
        // Latitude goes before longitude here, the same lat, lng argument order as the other
        // getShopList calls.
        AppAction.getInstance().getShopList(context, pageUtil.getFirstPage(), "" + latitude, "" + longitude, area, order,
                shopid, ShopApplication.UserPF.readCity_id(),special_id, reorder, hand);
        AppAction.getInstance().postNewCityWideCollect(context, shopid, shopCateData);
        AppAction.getInstance().getdistrictCatelist(context, ShopApplication.UserPF.readCity_id(), areaHand);
        // Banners are requested with the current category and the new coordinates, and a fresh
        // Banner handler is made for each request.
        AppAction.getInstance().getBanner(context, shopid,shopid, "" +latitude, "" +longitude, new Banner());
    }

    @Override
    public void onGetPositionFail(BDLocation location) {

    }

    @Override
    public void onClick(View v) {
        // Only the map icon registers this listener, so it is the only case handled.
        switch (v.getId()) {
            case R.id.window_head_right_image_one:// 跳转地图
                Intent intent = new Intent();
                intent.setClass(context, NearbyMapActivity.class);
                // Passes the last coordinates stored by onGetPositionSuccess.
                intent.putExtra("lng", lng);
                intent.putExtra("lat", lat);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    /**
     * Replaces sliderLists completely with the response, then rebuilds the slides so their stored
     * indices match the list.
     */
    private class Banner extends HttpResponseHandler {
        @Override
        public void onResponseSuccess(int code, BaseJsonEntity baseJson) {
            List<NearbyBannerEntity> s = FastJsonUtils.getObjectsList(baseJson.getObj(), NearbyBannerEntity.class);
            sliderLists.clear();
            sliderLists.addAll(s);
            setSlider();
        }

        @Override
        public void onResponseFail(Throwable reason, String e) {
            super.onResponseFail(reason, e);
            ToastUtil.Show(context, e);
        }
    }

    /**
     * Fills the area tab from either the cache or the network, and both paths shape the data the
     * same way.
     */
    private class TabAreaHandler extends HttpResponseHandler implements OnGetCacheLis {
        @Override
        public void onGetCacheSuccess(long updateTime, BaseJsonEntity baseJson) {
            List<AreaListEntity> s = FastJsonUtils.getObjectsList(baseJson.getObj(), AreaListEntity.class);
            areas.clear();
            // TabMenuUtil.getAreaList reshapes the raw districts; the tab positions later index
            // into this reshaped list, not into the raw response.
            areas.addAll(TabMenuUtil.getAreaList(s));
            typeArea.setData(areas);
        }

        @Override
        public void onGetCacheFail(boolean hasCache) {
            // On a cache miss, a network request is made with this same handler, so its result
            // arrives through onResponseSuccess.
            AppAction.getInstance().getdistrictCatelist(context, ShopApplication.UserPF.readCity_id(), areaHand);
        }

        @Override
        public void onResponseSuccess(int code, BaseJsonEntity baseJson) {
            List<AreaListEntity> s = FastJsonUtils.getObjectsList(baseJson.getObj(), AreaListEntity.class);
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
     * Feeds the shop list from the page cache or from network responses, and keeps pageUtil and
     * the refresh indicators in step.
     */
    private class NetworkHandler extends HttpResponseHandler implements OnGetPageCacheLis {
        @Override
        public void onGetCacheSuccess(long updateTime, BaseJsonEntity baseJson) {
            // On a cache hit, the label shows the time the cache was written instead of the
            // current time.
            setLastUpdateTime(new Date(updateTime));
            List<ShopItemEntity> l = FastJsonUtils.getObjectsList(baseJson.getObj(), ShopItemEntity.class);
            // A cache hit replaces the whole list whatever the current page is.
            list.clear();
            list.addAll(l);
            adapter.notifyDataSetInvalidated();
            adapter.notifyDataSetChanged();
        }

        @Override
        public void onGetCacheFail(boolean hasCache) {
            // On a cache miss, the list view is asked to start its own pull-down refresh instead
            // of this handler sending a request.
            refresh_listview.doPullRefreshing(true, 100);
        }

        @Override
        public long getCacheValidTimeLong() {
            return 1;
        }

        @Override
        public int getPage() {
            // Tells the cache layer which page this handler is serving, taken from pageUtil.
            return pageUtil.getCurrentPage();
        }

        @Override
        public void onResponseSuccess(int code, BaseJsonEntity baseJson) {
            setLastUpdateTime(new Date());
            List<ShopItemEntity> l = FastJsonUtils.getObjectsList(baseJson.getObj(), ShopItemEntity.class);
            // Both indicators are ended because this one handler answers pull-down and pull-up
            // requests.
            refresh_listview.onPullDownRefreshComplete();
            refresh_listview.onPullUpRefreshComplete();
            setHeadName(getIntent().getStringExtra("cate_title"));
            // 根据请求的页码
            if (pageUtil.getCurrentPage() == 1) {
                list.clear();
                adapter.notifyDataSetInvalidated();
            }

            // 请求不到内容了
            if (null == l || l.size() == 0) {
                refresh_listview.setHasMoreData(false);
            } else {
                list.addAll(l);
                adapter.notifyDataSetChanged(); // 刷新内容
                pageUtil.skipSuccess();
            }
        }

        @Override
        public void onResponseFail(Throwable reason, String e) {
            super.onResponseFail(reason, e);
            ToastUtil.Show(context, e);
            // The indicators are ended on failure too, otherwise the refresh spinner would stay
            // visible.
            refresh_listview.onPullDownRefreshComplete();
            refresh_listview.onPullUpRefreshComplete();
        }

    }

    /**
     * Loads the category tab; TabMenuUtil.getTwoShopList shapes the response using the current
     * shopid.
     */
    private class ShopCateData extends HttpResponseHandler {
        @Override
        public void onResponseSuccess(int code, BaseJsonEntity baseJson) {
            List<NewClassListEntity> s = FastJsonUtils.getObjectsList(baseJson.getObj(), NewClassListEntity.class);
            shops.clear();
            // The list is rebuilt from the response each time, so repeated pull-downs do not add
            // duplicate categories.
            shops.addAll(TabMenuUtil.getTwoShopList(s, shopid));
            typeShop.setData(shops);
        }

        @Override
        public void onResponseFail(Throwable reason, String e) {
            super.onResponseFail(reason, e);
            ToastUtil.Show(context, e);
        }
    }
}
