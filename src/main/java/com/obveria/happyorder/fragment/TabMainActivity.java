/*
 * Main screen: a five-page pager with a tab indicator, whose fragments the inner adapter creates
 * on demand and stores in fields so the activity's other methods can reach them. New intents
 * carrying tab_index switch pages or refresh the home list, and every activity result is passed to
 * the home fragment. Back presses are consumed and close the screen only when pressed twice within
 * two seconds. On creation it starts two requests, one for the download address and one for the
 * latest version code. A newer version shows an update dialog whose confirm button opens that
 * address in a viewer.
 */
package com.obveria.happyorder.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import cn.zcx.android.widget.util.ToastUtil;

import com.indicator.view.indicator.Indicator;
import com.indicator.view.indicator.IndicatorViewPager;
import com.obveria.happyorder.R;
import com.obveria.happyorder.action.AppAction;
import com.obveria.happyorder.entity.VersionEntity;
import com.obveria.network.action.BaseAction;
import com.obveria.network.action.HttpResponseHandler;
import com.obveria.network.action.OnGetRequestUrl;
import com.obveria.network.entity.BaseJsonEntity;
import com.obveria.network.utils.FastJsonUtils;
import com.obveria.network.utils.SystemUtil;

public class TabMainActivity extends FragmentActivity implements IndicatorViewPager.OnIndicatorPageChangeListener {
	private IndicatorViewPager indicatorViewPager;
	/**
	 * Set by the adapter when page 0 is created; onNewIntent and onActivityResult call into it, so
	 * they need that page to exist.
	 */
	public IndexFragment indexFragment;
	private ClassifyFragment	classifyFragment;
	private SendFragment		sendFragment;
	private CartFragment		cartFragment;
	private MeFragment			meFragment;
	/**
	 * Stays null until the request in getDownloadUrl succeeds; the confirm button checks it and
	 * fetches again while it is still null.
	 */
	private String android_download;
	private Boolean update = true;
	private Context context = TabMainActivity.this;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tabmain);

		ViewPager viewPager = (ViewPager) findViewById(R.id.tabmain_viewPager);
		Indicator indicator = (Indicator) findViewById(R.id.tabmain_indicator);
		indicatorViewPager = new IndicatorViewPager(indicator, viewPager);
		indicatorViewPager.setAdapter(new MyAdapter(getSupportFragmentManager()));
		viewPager.setCanScroll(false);
		// A limit of 4 with five pages keeps every created page alive, so the fragment fields keep
		// pointing at live pages.
		viewPager.setOffscreenPageLimit(4);
		viewPager.setPrepareNumber(0);
		indicatorViewPager.setCurrentItem(0, false);
		indicatorViewPager.setOnIndicatorPageChangeListener(this);
		getDownloadUrl();
		initUpdate();
		
		
	}
	
	private void getDownloadUrl(){
		BaseAction.getInstance().getRequestUrl(context, "android_download", new OnGetRequestUrl() {
			
			@Override
			public void onSuccess(String url) {
				android_download = url;
			}
			public void onFail(Throwable reason, String e) {
				super.onFail(reason, e);
				//获取URL失败  权当网络出现故障, 点更新时再取
			}
		});
	}

	private long mExitTime;

	private void doubleExit() {
		// mExitTime starts at 0, so the first press always shows the toast. Example: a press at t
		// followed by one at t+1500 ms finishes; a second press at t+2500 ms shows the toast again
		// and restarts the two-second window.
		if ((System.currentTimeMillis() - mExitTime) > 2000) {
			ToastUtil.Show(this, "再按一次,退出程序");
			mExitTime = System.currentTimeMillis();
		} else {
			finish();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Key repeats and presses made while the back stack has entries skip the exit logic;
			// flag is true for every back press either way.
			if (event.getRepeatCount() == 0&&getSupportFragmentManager().getBackStackEntryCount()==0) {
				doubleExit();
			}
			flag = true;
		} else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}

	@Override
	protected void onNewIntent(Intent intent)
	{
		super.onNewIntent(intent);
		// tab_index must be present; 0, 1 and 2 select pages without animation.
		if (intent.getStringExtra("tab_index").equals("2"))
		{
			indicatorViewPager.setCurrentItem(2, false);
		}
		else if (intent.getStringExtra("tab_index").equals("0"))
		{
			indicatorViewPager.setCurrentItem(0, false);
		}else if (intent.getStringExtra("tab_index").equals("1"))
		{
			indicatorViewPager.setCurrentItem(1, false);
		}
		// Checked apart from the chain above: 3 refreshes the home list but does not switch page.
		if(intent.getStringExtra("tab_index").equals("3")){
			indexFragment.refreshList();
		}
	}

	
	/** Results of requests that the home tab starts through this activity, such as the city pick (201). */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		indexFragment.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onIndicatorPageChange(int preItem, int currentItem) {
		// The cart and classify pages rerun their onResume each time they are selected, not only
		// when the activity resumes.
		if (currentItem==3) {
			cartFragment.onResume();
		}else if(currentItem==1){
			classifyFragment.onResume();
		}
	}

	private class MyAdapter extends IndicatorViewPager.IndicatorFragmentPagerAdapter {

		/**
		 * Names and icons are matched by index, and getCount uses the name array, so both arrays
		 * must keep the same length and order.
		 */
		private String[]		tabNames	= { "首页", "分类", "发现", "购物车", "我的" };
		private int[]			tabIcons	= { R.drawable.maintab_1_selector, R.drawable.maintab_2_selector, R.drawable.maintab_5_selector, R.drawable.maintab_3_selector, R.drawable.maintab_4_selector };
		private LayoutInflater	inflater;

		public MyAdapter(FragmentManager fragmentManager) {
			super(fragmentManager);
			inflater = LayoutInflater.from(getApplicationContext());
		}

		@Override
		public int getCount() {
			return tabNames.length;
		}

		@Override
		public View getViewForTab(int position, View convertView, ViewGroup container) {
			// convertView is reused when given; the icon is set as the top compound drawable, so
			// it sits above the label.
			TextView textView = (TextView) convertView;
			if (textView == null) {
				textView = (TextView) inflater.inflate(R.layout.tab_main, container, false);
			}
			textView.setText(tabNames[position]);
			textView.setCompoundDrawablesWithIntrinsicBounds(0, tabIcons[position], 0, 0);
			return textView;
		}

		@Override
		public Fragment getFragmentForPage(int position) {
			// Each call gets the fragment through getInstance and keeps it in the field the
			// activity uses; a position outside 0 to 4 returns null.
			Fragment fragment = null;
			switch (position) {
			case 0:
				indexFragment = IndexFragment.getInstance();
				fragment = indexFragment;
				break;
			case 1:
				classifyFragment = ClassifyFragment.getInstance();
				fragment = classifyFragment;
				break;
			case 2:
				sendFragment = SendFragment.getInstance();
				fragment = sendFragment;
				break;
			case 3:
				cartFragment = CartFragment.getInstance();
				fragment = cartFragment;
				break;
			case 4:
				meFragment = MeFragment.getInstance();
				fragment = meFragment;
				break;
			}
			return fragment;
		}
	}

	private void initUpdate() {
		AppAction.getInstance().getVersion(context, new HttpResponseHandler() {

			@Override
			public void onResponseSuccess(int code, BaseJsonEntity baseJson) {
				VersionEntity entity = FastJsonUtils.parseObject(baseJson.getObj(), VersionEntity.class);
				int version = entity.getVersion();
				int thisversion = SystemUtil.getVersionCode(context);
				// Example: server version 12 against installed 11 raises the dialog. It cannot be
				// cancelled by back or an outside touch, and it stays up after confirm opens the
				// address.
				if (version > thisversion && update) {
					Dialog dlg = new Dialog(context);
					dlg.requestWindowFeature(Window.FEATURE_NO_TITLE);
					dlg.show();
					Window window = dlg.getWindow();
					window.setContentView(R.layout.activity_update_dialog);
					dlg.setCancelable(false);
					Button determine = (Button) window.findViewById(R.id.update_dialog_confirm);
					Button cancel = (Button) window.findViewById(R.id.update_dialog_cancel);
					determine.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							// When the address fetch has not yet succeeded, it is requested again
							// and update stays true, so the user can press confirm again once the
							// address arrives.
							if (android_download == null) {
								getDownloadUrl();
								ToastUtil.Show(context, "下载地址获取失败,请稍后再试");
								return;
							}
							update = false;
							Uri uri = Uri.parse(android_download);
							Intent it = new Intent(Intent.ACTION_VIEW, uri);
							startActivity(it);
						}
					});
					cancel.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							// Declining the update dismisses the dialog and closes the main
							// screen.
							update = false;
							dlg.dismiss();
							finish();
						}
					});
				}
			}
		});
	}
}
