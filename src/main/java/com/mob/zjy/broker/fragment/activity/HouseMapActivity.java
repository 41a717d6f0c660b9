/*
 * Shows in a WebView the web page whose address comes in the launching intent's "MapUrl" extra,
 * under an action bar titled for the property address whose back button returns to the previous
 * screen.
 */
package com.mob.zjy.broker.fragment.activity;

import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.mob.zjy.R;
import com.mob.zjy.activity.BaseActivity;
import com.mob.zjy.view.ZjyActionBar;

public class HouseMapActivity extends BaseActivity{
	ZjyActionBar actionBar;
	WebView webView;
	String mapUrl;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_house_map);
		webView= (WebView) findViewById(R.id.webView);
		Intent intent=this.getIntent();
		mapUrl=intent.getStringExtra("MapUrl");
		webView.setInitialScale(100);
		WebSettings settings = webView.getSettings();
		// JavaScript and DOM storage are enabled, and the wide viewport with overview mode lets
		// the page lay out at its own width and then zoom out to fit the screen.
		settings.setJavaScriptEnabled(true);
		settings.setUseWideViewPort(true);   
		settings.setLoadWithOverviewMode(true); 
		settings.setDomStorageEnabled(true);
		webView.setWebViewClient(new WebViewClient() {  
			
			// Returning false keeps every link the page follows inside this WebView rather than
			// handing it to another app.
			@Override  
			public boolean shouldOverrideUrlLoading(WebView view, String url) {  
				  
				return false;  
			}  
		});  
		webView.loadUrl(mapUrl);
	    // findView only wires the action bar, so it can run after the load has started.
	    findView();
	    
	}
	private void findView(){
		initActionBar();
	}
	private void initActionBar(){
		actionBar=(ZjyActionBar) findViewById(R.id.action_bar);
		actionBar.setTitleName("楼盘地址");
		
		actionBar.setLeftBgResource(new ZjyActionBar.LeftAction() {
			@Override
			public void performAction() {
				onBackPressed();
			}
			
			@Override
			public int getTextSize() {
				return 0;
			}
			
			@Override
			public String getLText() {
				return null;
			}
			
			@Override
			public int getLBgimg() {
				return R.drawable.img_back;
			}
		});
	}
}
