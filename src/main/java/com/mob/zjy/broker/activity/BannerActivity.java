/*
 * Shows one promotion, looked up by the id passed as Banner_id. The activity is fetched through
 * KernerlApi.getUser with getActivityInfo, and ParseDataModel.getActivityInfo gives an
 * AdvertiseVo. setAdapter then loads its image through MyImageLoader, sets its name, and renders
 * its HTML content in the WebView. banner starts null, so notifyAdapter always fetches on creation
 * and draws the page only after the task returns.
 */
package com.mob.zjy.broker.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.mob.zjy.R;
import com.mob.zjy.activity.BaseActivity;
import com.mob.zjy.api.KernerlApi;
import com.mob.zjy.model.AdvertiseVo;
import com.mob.zjy.model.json.ParseDataModel;
import com.mob.zjy.util.MyImageLoader;
import com.mob.zjy.view.ZjyActionBar;
import com.mob.zjy.view.ZjyProgressDialog;

/**
 * Banner活动界面
 * 
 */
public class BannerActivity extends BaseActivity {

	ZjyActionBar actionBar;
	WebView webView;

	String banner_id;
	ZjyProgressDialog progressDialog;
	ImageView banner_img;
	TextView banner_name;

	MyImageLoader imgLoader;

	AdvertiseVo banner;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_banner);
		banner_id = getIntent().getStringExtra("Banner_id");
		webView = (WebView) findViewById(R.id.webview);

		// The loader is taken for this screen, and onDestroy hands it onDestoryLoader.
		imgLoader = MyImageLoader.getInstance(this);
		findView();
	}

	private void findView() {
		banner_img = (ImageView) findViewById(R.id.banner_img);
		banner_name = (TextView) findViewById(R.id.banner_name);

		notifyAdapter();
		initActionBar();
	}
	private void notifyAdapter() {
		// Renders straight away once banner holds data, and fetches it otherwise.
		if(banner == null) {
			actionTask();
		} else {
			setAdapter();
		}
	}
	
	private void setAdapter() {
		banner_img.setScaleType(ImageView.ScaleType.FIT_XY);
		imgLoader.displayImage(banner.img, banner_img);
		
		banner_name.setText(banner.name);
		
		// Wraps the server HTML in a page that declares UTF-8 and caps images at 350 px wide, so
		// large pictures fit the view.
		String data = "<html><head><meta http-equiv='Content-Type' content='text/html; charset=utf-8'/><style>img{max-width:350px;}</style></head><boby>"
				+ banner.content + "</boby></html>";
		// A null base URL means relative links in the content have nothing to resolve against.
		webView.loadDataWithBaseURL(null, data, "text/html", "UTF-8", null);
		
		if(progressDialog != null) {
			progressDialog.stop();
		}
		
	}

	private void actionTask() {
		GetDataTask task = new GetDataTask();
		tasks.add(task);
		task.execute(new String[] {banner_id});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		imgLoader.onDestoryLoader();
	}

	class GetDataTask extends AsyncTask<String, Void, ParseDataModel> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			if (progressDialog == null) {
				progressDialog = new ZjyProgressDialog(BannerActivity.this);
			}
			progressDialog.start();
		}

		@Override
		protected ParseDataModel doInBackground(String... params) {
			String url = "http://data.app-host.example/general.php?r=api";
			Object[] obj = new Object[] { params[0] };
			// getUser returns null for an empty reply, so the null check below covers a failed
			// call.
			ParseDataModel result = new KernerlApi().getUser(url, "getActivityInfo", obj);
			return result;
		}

		@Override
		protected void onPostExecute(ParseDataModel result) {
			super.onPostExecute(result);
			if (result == null) {
				Toast.makeText(getApplicationContext(),
						"网络异常", Toast.LENGTH_SHORT).show();
				progressDialog.stop();
				return;
			} else {
				// Keeping the result in banner lets notifyAdapter render later without fetching
				// again.
				banner = result.getActivityInfo();
				setAdapter();
				tasks.remove(this);
			}
		}
	}

	private void initActionBar() {
		actionBar = (ZjyActionBar) findViewById(R.id.action_bar);
		actionBar.setTitleName("活动");
		actionBar.setLeftBgResource(new ZjyActionBar.LeftAction() {

			@Override
			public void performAction() {
				onBackPressed();
			}

			@Override
			public String getLText() {
				// The back action shows only its icon; the text size has no visible text to apply
				// to.
				return "";
			}

			@Override
			public int getTextSize() {
				return 18;
			}

			@Override
			public int getLBgimg() {
				return R.drawable.img_back;
			}
		});
	}
}
