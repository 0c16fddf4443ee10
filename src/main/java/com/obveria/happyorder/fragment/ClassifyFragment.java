/*
 * Shows the shop categories in a plain list. The view is built in the three base steps, with the
 * adapter wrapping the cates list. Each onResume requests shop_cate and replaces that list's
 * contents. A tap sends the category's id and name, plus special_id "0", to ClassShopListActivity.
 * getInstance keeps a single fragment in a static field, so cates outlives rebuilds of the view.
 */
package com.obveria.happyorder.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import cn.trinea.android.common.util.ToastUtils;

import com.obveria.happyorder.R;
import com.obveria.happyorder.action.AppAction;
import com.obveria.happyorder.activity.ClassShopListActivity;
import com.obveria.happyorder.base.BaseFragment;
import com.obveria.happyorder.entity.NewShopCateListEntity;
import com.obveria.network.action.HttpResponseHandler;
import com.obveria.network.entity.BaseJsonEntity;
import com.obveria.network.utils.FastJsonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 分类: the shop categories, loaded whenever the tab resumes; a tap opens their shop list.
 */
public class ClassifyFragment extends BaseFragment implements AdapterView.OnItemClickListener {
	private static ClassifyFragment classifyFragment = null;
	/**
	 * The adapter wraps this same list, so it is cleared and refilled in place. A new list object
	 * would leave the adapter showing the old one.
	 */
	private final List<NewShopCateListEntity> cates = new ArrayList<NewShopCateListEntity>();
	private ArrayAdapter<NewShopCateListEntity> adapter;
	private ListView classify_list;

	public static ClassifyFragment getInstance() {
		if (classifyFragment == null) {
			classifyFragment = new ClassifyFragment();
		}
		return classifyFragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated with a null parent, so the root's XML layout params are not applied.
		View view = inflater.inflate(R.layout.fragment_classify, null);
		// The order matters: initInfo and initLis use classify_list, which initView looks up.
		initView(view);
		initInfo(view);
		initLis(view);
		return view;
	}

	@Override
	protected void initView(View view) {
		classify_list = (ListView) view.findViewById(R.id.classify_list);
	}

	@Override
	protected void initInfo(View view) {
		setHeadName(view, getString(R.string.classify_title));
		adapter = new ArrayAdapter<NewShopCateListEntity>(getActivity(), android.R.layout.simple_list_item_1, cates);
		classify_list.setAdapter(adapter);
	}

	@Override
	protected void initLis(View view) {
		classify_list.setOnItemClickListener(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		// This runs on every resume, so coming back to the tab reloads the list. The answer
		// arrives on the main thread, which lets the callback change the adapter.
		AppAction.getInstance().getShopCatelist(getActivity(), new HttpResponseHandler() {
			@Override
			public void onResponseSuccess(int code, BaseJsonEntity baseJson) {
				// Clearing before adding keeps rows from piling up across resumes. obj is text
				// that getObjectsList turns into category objects.
				cates.clear();
				cates.addAll(FastJsonUtils.getObjectsList(baseJson.getObj(), NewShopCateListEntity.class));
				adapter.notifyDataSetChanged();
			}

			@Override
			public void onResponseFail(Throwable reason, String e) {
				// e is the text to show: the server's own message when its code isn't SUCCESS, or
				// the fixed network text when the request threw.
				ToastUtils.show(classify_list.getContext(), e);
			}
		});
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(getActivity(), ClassShopListActivity.class);
		// position indexes cates directly because the list adds no header rows.
		intent.putExtra("cate_id", cates.get(position).getShop_cate_id());
		intent.putExtra("cate_title", cates.get(position).getShop_cate_name());
		intent.putExtra("special_id", "0");
		startActivity(intent);
	}
}
