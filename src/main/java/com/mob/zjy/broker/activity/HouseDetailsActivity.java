/*
 * Shows one project: onCreate reads house_id from the intent, and findView wires the three tabs
 * and two buttons, then starts GetHouseTask. The task fetches getHouseDetail in the background. On
 * success it stores the result in houseMessage and calls setAdapter, which titles the action bar
 * and installs HousePageAdapter. Until then the pager has no adapter and both buttons ignore taps.
 * The task sits in tasks, so BaseActivity cancels it if the activity is destroyed first.
 */
package com.mob.zjy.broker.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.mob.zjy.R;
import com.mob.zjy.activity.BaseActivity;
import com.mob.zjy.api.KernerlApi;
import com.mob.zjy.broker.adapter.HousePageAdapter;
import com.mob.zjy.model.broker.HouseMessageValue;
import com.mob.zjy.model.json.ParseDataModel;
import com.mob.zjy.util.MyImageLoader;
import com.mob.zjy.view.ZjyActionBar;
import com.mob.zjy.view.ZjyProgressDialog;

/**
 * 楼盘详情：佣金、楼盘详情、户型效果三页（HousePageAdapter），销控与报备入口。
 * 页面在onCreateView里读取houseMessage，所以数据到了才装配页面。
 */
public class HouseDetailsActivity extends BaseActivity {

	ZjyActionBar actionBar;
	ViewPager mViewPager;
	TextView tab_comm, tab_details, tab_effect;
	TextView[] tabs;
	Button house_pincontral, house_report;
	ZjyProgressDialog progressDialog;

	String house_id;
	/* 楼盘信息，页面读取 */
	public HouseMessageValue houseMessage;
	/* 图片加载，户型效果页使用 */
	public MyImageLoader myImageLoader;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_house_details);
		addActivity(this);
		// May be null if the caller left the extra out; it is passed unchanged as the request's
		// only value.
		house_id = getIntent().getStringExtra("house_id");
		myImageLoader = MyImageLoader.getInstance(this);
		findView();
	}

	private void findView() {
		tab_comm = (TextView) findViewById(R.id.tab_comm);
		tab_details = (TextView) findViewById(R.id.tab_details);
		tab_effect = (TextView) findViewById(R.id.tab_effect);
		// Array index equals page index: tab i selects page i, and selecting page i colours tab i.
		tabs = new TextView[] { tab_comm, tab_details, tab_effect };
		for (int i = 0; i < tabs.length; i++) {
			final int index = i;
			tabs[i].setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mViewPager.setCurrentItem(index);
				}
			});
		}
		mViewPager = (ViewPager) findViewById(R.id.viewpager);
		// With three pages, a limit of two keeps both other pages alive from any page, so all
		// three fragments stay created once built.
		mViewPager.setOffscreenPageLimit(2);
		mViewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// Repaints every tab on each change: the selected one blue, the other two black.
				for (int i = 0; i < tabs.length; i++) {
					tabs[i].setTextColor(getResources().getColor(i == position ? R.color.blue : R.color.black));
				}
			}
		});

		house_pincontral = (Button) findViewById(R.id.house_pincontral);
		house_pincontral.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// houseMessage stays null until a load succeeds, so taps before that, or after a
				// failed load, do nothing.
				if (houseMessage != null) {
					Intent intent = new Intent();
					intent.putExtra("HOUSEID", houseMessage.id);
					intent.setClass(HouseDetailsActivity.this, PincontralActivity.class);
					startActivity(intent);
				}
			}
		});
		house_report = (Button) findViewById(R.id.house_report);
		house_report.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (houseMessage != null) {
					Intent intent = new Intent();
					// Unlike the sales-control button, which sends only the id, this sends the
					// whole object. That needs HouseMessageValue to be Serializable or Parcelable.
					intent.putExtra("HOUSEMESSAGE", houseMessage);
					intent.setClass(HouseDetailsActivity.this, HousePropertActivity.class);
					startActivity(intent);
				}
			}
		});
		initActionBar();
		// Started last, after actionBar and mViewPager exist, because onPostExecute uses both
		// through setAdapter.
		GetHouseTask task = new GetHouseTask();
		tasks.add(task);
		task.execute(house_id);
	}

	private void setAdapter() {
		// Reads house_name with no null check, so this must only run after houseMessage has been
		// set.
		actionBar.setTitleName(houseMessage.house_name);
		mViewPager.setAdapter(new HousePageAdapter(getSupportFragmentManager(), this));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Runs after BaseActivity has cancelled the tasks; myImageLoader is set in onCreate, so it
		// is never null here.
		myImageLoader.onDestoryLoader();
	}

	private void initActionBar() {
		actionBar = (ZjyActionBar) findViewById(R.id.action_bar);
		actionBar.setTitleName("楼盘详情");
		actionBar.setLeftBgResource(new ZjyActionBar.LeftAction() {
			@Override
			public void performAction() {
				onBackPressed();
			}

			@Override
			public String getLText() {
				return null;
			}

			@Override
			public int getLBgimg() {
				return R.drawable.img_back;
			}

			@Override
			public int getTextSize() {
				return 0;
			}
		});
	}

	/**
	 * Takes house_id as its single parameter. The parsed reply may be null, and onPostExecute
	 * treats null the same as a reply with no house detail.
	 */
	class GetHouseTask extends AsyncTask<String, Void, ParseDataModel> {

		@Override
		protected void onPreExecute() {
			// Created on the first load and reused by any later one.
			if (progressDialog == null) {
				progressDialog = new ZjyProgressDialog(HouseDetailsActivity.this, "加载中...");
			}
			progressDialog.start();
			super.onPreExecute();
		}

		@Override
		protected ParseDataModel doInBackground(String... params) {
			String url = "http://data.example/general.php?r=house";
			Object[] obj = { params[0] };
			return new KernerlApi().getUser(url, "getHouseDetail", obj);
		}

		@Override
		protected void onPostExecute(ParseDataModel result) {
			super.onPostExecute(result);
			if (progressDialog != null) {
				progressDialog.stop();
			}
			// Either failure shows the network-error toast and leaves houseMessage and the pager
			// untouched.
			if (result == null || result.getHouseDetail() == null) {
				Toast.makeText(getApplicationContext(), "网络异常", Toast.LENGTH_SHORT).show();
			} else {
				houseMessage = result.getHouseDetail();
				setAdapter();
			}
			// Removed on both paths, so tasks holds only loads that are still running.
			tasks.remove(this);
		}
	}
}
