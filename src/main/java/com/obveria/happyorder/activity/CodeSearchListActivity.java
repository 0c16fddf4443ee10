/*
 * Lists search results for the code number in the intent extra "number", page by page with
 * pull-to-refresh. onCreate starts a pull-down refresh, and pull-down clears the list and requests
 * the first page through PostListData. Pull-up requests the next page through MovePostListData.
 * Both handlers append to the shared listEntities. When no rows come back, the first-page handler
 * swaps the list for the empty view, while the next-page handler stops further loading instead.
 * Tapping a row opens the item's web page.
 */
package com.obveria.happyorder.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import cn.trinea.android.common.util.ToastUtils;
import cn.zcx.android.widget.util.UtilPage;

import com.pullrefresh.ui.PullToRefreshBase;
import com.pullrefresh.ui.PullToRefreshListView;
import com.obveria.happyorder.R;
import com.obveria.happyorder.action.AppAction;
import com.obveria.happyorder.adapter.SearchListAdapter;
import com.obveria.happyorder.app.ShopApplication;
import com.obveria.happyorder.base.BaseActivity;
import com.obveria.happyorder.entity.SearchListEntity;
import com.obveria.network.action.HttpResponseHandler;
import com.obveria.network.entity.BaseJsonEntity;
import com.obveria.network.utils.FastJsonUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 扫码搜索结果页面
 * 
 */
public class CodeSearchListActivity extends BaseActivity implements
		AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener<ListView> {
	private ListView listView;
	private UtilPage pageUtil;
	private List<SearchListEntity> listEntities;
	private PostListData postListData;
	private MovePostListData movePostListData;
	private SearchListAdapter searchListAdapter;
	private PullToRefreshListView index_list_refresh_listview;
	private LinearLayout null_obj;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_code_search_list);
		initView();
		initInfo();
		initLis();
		// The first load is started through the refresh control, so onCreate makes no direct
		// request.
		index_list_refresh_listview.doPullRefreshing(true, 100);
	}

	private void initView() {
		null_obj = (LinearLayout) findViewById(R.id.null_obj);
		index_list_refresh_listview = (PullToRefreshListView) findViewById(R.id.index_list_refresh_listview);
		listView = index_list_refresh_listview.getRefreshableView();
		listView.setId(4);
	}

	private void initInfo() {
		bindExit();
		setHeadName(R.string.codesearch_title);
		pageUtil = new UtilPage();
		listEntities = new ArrayList<SearchListEntity>();
		postListData = new PostListData();
		movePostListData = new MovePostListData();
		searchListAdapter = new SearchListAdapter(this, listEntities);
		listView.setAdapter(searchListAdapter);
	}

	private void initLis() {
		index_list_refresh_listview.setOnRefreshListener(this);
		index_list_refresh_listview.setScrollLoadEnabled(true);// 设置上拉加载状态
		index_list_refresh_listview.setPullRefreshEnabled(true);
		listView.setOnItemClickListener(this);
	}
	private class MovePostListData extends HttpResponseHandler {

		@Override
		public void onResponseSuccess(int code, BaseJsonEntity baseJson) {
			setLastUpdateTime(new Date());
			List<SearchListEntity> list = FastJsonUtils.getObjectsList(
					baseJson.getObj(), SearchListEntity.class);
			// isEmpty is called on the parsed list directly, so getObjectsList must return a list
			// here, not null.
			if (!list.isEmpty()) {
				listEntities.addAll(list);
				searchListAdapter.notifyDataSetChanged();
				index_list_refresh_listview.onPullDownRefreshComplete();
				index_list_refresh_listview.onPullUpRefreshComplete();
			} else {
				index_list_refresh_listview.onPullDownRefreshComplete();
				index_list_refresh_listview.setHasMoreData(false);
			}
			// skipSuccess runs even for an empty page, after setHasMoreData(false) has already
			// stopped further pull-ups.
			pageUtil.skipSuccess();
		}

		@Override
		public void onResponseFail(Throwable reason, String e) {
			super.onResponseFail(reason, e);
			ToastUtils.show(CodeSearchListActivity.this, e);
			index_list_refresh_listview.onPullDownRefreshComplete();
			index_list_refresh_listview.onPullUpRefreshComplete();
		}

		@Override
		public void onResponseFinish() {
			super.onResponseFinish();
		}
	}
	private class PostListData extends HttpResponseHandler {
		@Override
		public void onResponseSuccess(int code, BaseJsonEntity baseJson) {
			setLastUpdateTime(new Date());
			List<SearchListEntity> list = FastJsonUtils.getObjectsList(
					baseJson.getObj(), SearchListEntity.class);
			// Rows are appended to listEntities, which onPullDownToRefresh has already cleared
			// before this first-page request.
			if (!list.isEmpty()) {
				listEntities.addAll(list);
				searchListAdapter.notifyDataSetChanged();
				index_list_refresh_listview.onPullDownRefreshComplete();
				index_list_refresh_listview.onPullUpRefreshComplete();
			} else {
				// An empty first page hides the whole refresh list and shows null_obj; this branch
				// neither completes the indicator nor advances pageUtil.
				index_list_refresh_listview.setVisibility(View.GONE);
				null_obj.setVisibility(View.VISIBLE);
			}
		}

		@Override
		public void onResponseFail(Throwable reason, String e) {
			super.onResponseFail(reason, e);
			ToastUtils.show(CodeSearchListActivity.this, e);
			index_list_refresh_listview.onPullDownRefreshComplete();
			index_list_refresh_listview.onPullUpRefreshComplete();
		}

		@Override
		public void onResponseFinish() {
			super.onResponseFinish();
		}
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Clearing before the request makes the old rows disappear at once and lets PostListData
		// simply append.
		listEntities.clear();
		searchListAdapter.notifyDataSetChanged();
		AppAction.getInstance().postSWEEP(this,
				getIntent().getStringExtra("number"), pageUtil.getFirstPage(),
				ShopApplication.UserPF.readCity_id(), postListData);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Next-page replies go to MovePostListData, which advances pageUtil after each reply,
		// empty or not.
		AppAction.getInstance().postSWEEP(this,
				getIntent().getStringExtra("number"), pageUtil.getNextPage(),
				ShopApplication.UserPF.readCity_id(), movePostListData);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Opens the item's message_url in a web page titled with the goods name.
		Intent intentDetail = new Intent(this, GoodsDetailsWebActivity.class);
		intentDetail.putExtra("title",
				listEntities.get(position).getGoods_name());
		intentDetail.putExtra("message_url",
				listEntities.get(position).getMessage_url());
		startActivity(intentDetail);
	}

	/**
	 * Shows the time of day only, as hours, minutes and seconds.
	 */
	private void setLastUpdateTime(Date data) {
		SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm:ss");
		index_list_refresh_listview.setLastUpdatedLabel(dateFormat
				.format(data));
	}

}
