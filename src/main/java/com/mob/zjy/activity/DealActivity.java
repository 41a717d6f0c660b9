/*
 * Shows a fixed remote HTML page in a WebView under the app's action bar, whose back-arrow button
 * triggers normal back navigation.
 */
package com.mob.zjy.activity;

import android.os.Bundle;
import android.webkit.WebView;

import com.mob.zjy.R;
import com.mob.zjy.view.ZjyActionBar;

public class DealActivity extends BaseActivity {
	
	ZjyActionBar actionBar;
	WebView webview;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_deal);
		findView();
	}
	
	private void findView() {
		webview = (WebView) findViewById(R.id.webview);
		// The page starts loading before the action bar is set up, with only the default WebView
		// settings.
		webview.loadUrl("http://data.estate-portal.example/general_deal.html");
		initActionBar();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}
	
	private void initActionBar() {
		actionBar = (ZjyActionBar) findViewById(R.id.action_bar);
		// The left slot shows only the back-arrow image with an empty label, and tapping it
		// behaves like the hardware back key.
		actionBar.setLeftBgResource(new ZjyActionBar.LeftAction() {
			@Override
			public void performAction() {
				DealActivity.this.onBackPressed();
			}
				
			@Override
			public int getTextSize() {
				return 18;
			}
				
			@Override
			public String getLText() {
				return "";
			}
				
			@Override
			public int getLBgimg() {
				return R.drawable.img_back;
			}
		});
	}
	
}
