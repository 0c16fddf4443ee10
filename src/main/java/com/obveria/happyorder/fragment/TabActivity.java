/*
 * Hosts five tab screens in a deprecated TabHost, each backed by an activity intent, and chooses
 * which one shows from a row of five radio buttons. A check on any button calls switchState.
 * switchState records the index in mState, rechecks only the matching button and selects the
 * TabHost tab by its tag, so the button ids, the indices 0 to 4 and the tags first to five must
 * stay in step. A tab_index extra on a new intent selects tabs 0 to 2 from outside. At start it
 * asks the server for the latest version code, and if that is higher than the installed one it
 * shows a blocking update dialog.
 */
package com.obveria.happyorder.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.TabHost;
import android.widget.TextView;

import com.indicator.view.indicator.IndicatorViewPager;
import com.readystatesoftware.viewbadger.BadgeView;
import com.obveria.happyorder.R;
import com.obveria.happyorder.action.AppAction;
import com.obveria.happyorder.entity.VersionEntity;
import com.obveria.network.action.HttpResponseHandler;
import com.obveria.network.entity.BaseJsonEntity;
import com.obveria.network.utils.FastJsonUtils;
import com.obveria.network.utils.SystemUtil;

@SuppressWarnings("deprecation")
public class TabActivity extends android.app.TabActivity implements CompoundButton.OnCheckedChangeListener {
	private IndicatorViewPager indicatorViewPager;
	public Intent indexFragment;
	private Intent classifyFragment;
	private Intent sendFragment;
	private Intent cartFragment;
	private Intent meFragment;

	private RadioButton firstBt;
	private RadioButton secondBt;
	private RadioButton thirdBt;
	private RadioButton fourthBt;
	private RadioButton fifthBt;
	private TextView text;
	private TabHost tabHost;
	private Context context = TabActivity.this;
	/**
	 * Cleared by either dialog button, and read only when a version response arrives, so no dialog
	 * is raised once the user has answered.
	 */
	private Boolean update = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_tab);
		firstBt = (RadioButton) findViewById(R.id.main_tab_first);
		secondBt = (RadioButton) findViewById(R.id.main_tab_second);
		thirdBt = (RadioButton) findViewById(R.id.main_tab_three);
		fourthBt = (RadioButton) findViewById(R.id.main_tab_four);
		fifthBt = (RadioButton) findViewById(R.id.main_tab_five);

		tabHost = getTabHost();
		indexFragment = new Intent(TabActivity.this, IndexFragment.class);
		classifyFragment = new Intent(TabActivity.this, ClassifyFragment.class);
		cartFragment = new Intent(TabActivity.this, CartFragment.class);
		sendFragment = new Intent(TabActivity.this, SendFragment.class);
		meFragment = new Intent(TabActivity.this, MeFragment.class);

		// These tags are the ones switchState selects by; the TabHost shows the first added tab
		// until told otherwise.
		tabHost.addTab(tabHost.newTabSpec("first").setIndicator("first").setContent(indexFragment));
		tabHost.addTab(tabHost.newTabSpec("second").setIndicator("second").setContent(classifyFragment));
		tabHost.addTab(tabHost.newTabSpec("third").setIndicator("third").setContent(sendFragment));
		tabHost.addTab(tabHost.newTabSpec("fourth").setIndicator("fourth").setContent(cartFragment));
		tabHost.addTab(tabHost.newTabSpec("five").setIndicator("five").setContent(meFragment));

		// All five buttons share this activity as listener, so onCheckedChanged tells them apart
		// by view id.
		firstBt.setOnCheckedChangeListener(this);
		secondBt.setOnCheckedChangeListener(this);
		thirdBt.setOnCheckedChangeListener(this);
		fourthBt.setOnCheckedChangeListener(this);
		fifthBt.setOnCheckedChangeListener(this);

		initUpdate();
		
		// The badge anchor starts hidden with text 1; onNewIntent attaches a dot badge to it when
		// tab 2 is requested.
		text=(TextView) findViewById(R.id.main_tab_three_new_tv);
		text.setText("1");
		text.setVisibility(View.GONE);
	}

	@Override
	protected void onNewIntent(Intent intent)
	{
		super.onNewIntent(intent);
		// The tab_index extra must be present, since equals is called on it directly; values other
		// than 0, 1 and 2 leave the current tab as it is.
		if (intent.getStringExtra("tab_index").equals("2"))
		{
			setCurrentTab(2);
			BadgeView bv=new BadgeView(this, text);
			bv.setText(".");
			bv.show();
		}
		else if (intent.getStringExtra("tab_index").equals("0"))
		{
			setCurrentTab(0);
		}else if (intent.getStringExtra("tab_index").equals("1"))
		{
			setCurrentTab(1);
		}
	}

	public void onIndicatorPageChange(int preItem, int currentItem) {

	}

	private void initUpdate() {
		AppAction.getInstance().getVersion(context, new HttpResponseHandler() {

			@Override
			public void onResponseSuccess(int code, BaseJsonEntity baseJson) {
				VersionEntity entity = FastJsonUtils.parseObject(baseJson.getObj(), VersionEntity.class);
				int version = entity.getVersion();
				int thisversion = SystemUtil.getVersionCode(context);
				// Example: server version 12 against installed 11 shows the dialog; 11 against 11,
				// or any response after update was cleared, shows nothing.
				if (version > thisversion && update) {
					Dialog dlg = new Dialog(context);
					dlg.requestWindowFeature(Window.FEATURE_NO_TITLE);
					dlg.show();
					Window window = dlg.getWindow();
					window.setContentView(R.layout.activity_update_dialog);
					// The dialog cannot be cancelled, and the confirm handler does not dismiss it,
					// so it stays up until cancel is pressed.
					dlg.setCancelable(false);
					Button determine = (Button) window.findViewById(R.id.update_dialog_confirm);
					Button cancel = (Button) window.findViewById(R.id.update_dialog_cancel);
					determine.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							update = false;
							Uri uri = Uri.parse("http://app-download.example/latest");
							Intent it = new Intent(Intent.ACTION_VIEW, uri);
							startActivity(it);
						}
					});
					cancel.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							update = false;
							dlg.dismiss();
							// Declining the update also finishes this activity.
							finish();
						}
					});
				}
			}
		});
	}

	public void setCurrentTab(int index) {
		switchState(index);
	}
	
	/**
	 * Starts at 0 to match the first tab, which is shown by default, so a switchState(0) before
	 * any other switch does nothing.
	 */
	private int mState = 0;

	private void switchState(int state) {
		// mState is set before the buttons are rechecked because setChecked(true) fires
		// onCheckedChanged. That calls back into switchState with the same index and stops here
		// instead of looping. The setChecked(false) calls reach the listener with isChecked false
		// and are ignored.
		if (mState != state) {
			mState = state;
			firstBt.setChecked(false);
			secondBt.setChecked(false);
			thirdBt.setChecked(false);
			fourthBt.setChecked(false);
			fifthBt.setChecked(false);
			switch (mState) {
			case 0:
				firstBt.setChecked(true);
				tabHost.setCurrentTabByTag("first");
				break;
			case 1:
				secondBt.setChecked(true);
				tabHost.setCurrentTabByTag("second");
				break;
			case 2:
				thirdBt.setChecked(true);
				tabHost.setCurrentTabByTag("third");
				break;
			case 3:
				fourthBt.setChecked(true);
				tabHost.setCurrentTabByTag("fourth");
				break;
			case 4:
				fifthBt.setChecked(true);
				tabHost.setCurrentTabByTag("five");
				break;
			}
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Unchecks are skipped, so only the newly checked button moves the tab.
		if (isChecked) {
			switch (buttonView.getId()) {
			case R.id.main_tab_first:
				switchState(0);
				break;
			case R.id.main_tab_second:
				switchState(1);
				break;
			case R.id.main_tab_three:
				switchState(2);
				break;
			case R.id.main_tab_four:
				switchState(3);
				break;
			case R.id.main_tab_five:
				switchState(4);
				break;
			}
		}
	}
}
