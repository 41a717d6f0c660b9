/*
 * Home screen for a broker account, built as four tabs over a pager. onCreate reads USER_ID and
 * USER_TYPE from default preferences; for type "5" it takes the broker menu from the application
 * settings to set the tab icons and labels and the page class names, and any other type clears
 * preferences and returns to LoginActivity. A background task then fetches the broker with the
 * JPush registration id, saves a few broker fields to preferences, and either builds the pager or,
 * when the broker's status isn't "1", goes back to login. Tab taps select pages, page changes swap
 * the highlight using currIndex, and back needs two presses within 1.5 seconds through mHandler.
 */
package com.mob.zjy.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.mob.zjy.AppApplication;
import com.mob.zjy.R;
import com.mob.zjy.activity.adapter.MyPageAdapter;
import com.mob.zjy.api.KernerlApi;
import com.mob.zjy.model.BrokerVo;
import com.mob.zjy.model.json.ParseDataModel;
import com.mob.zjy.model.value.MenuValue;
import com.mob.zjy.view.NoScrollViewPager;
import com.mob.zjy.view.ZjyProgressDialog;

import java.util.List;

/**
 * 首页
 * 
 */
public class MainActivity extends BaseActivity {

	/**
	 * One page class name per menu entry, handed to MyPageAdapter in menu order.
	 */
	String[] className;
	ImageView mImage1, mImage2, mImage3, mImage4;
	TextView mText1, mText2, mText3, mText4;
	View view1, view2, view3, view4;
	/**
	 * Tab last selected; starts at 0 to match findView highlighting the first tab.
	 */
	int currIndex = 0;
	int viewpageIndex;
	NoScrollViewPager mViewpager;
	public BrokerVo broker;
	public SharedPreferences sp;
	String reg_id, user_id, user_type;
	ZjyProgressDialog progressDialog;
	/**
	 * Set true by the first back press and reset to false by message 1 after 1.5 seconds.
	 */
	boolean isExit;

	List<MenuValue> listMenu;

	AppApplication mApplication;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		mApplication = (AppApplication) getApplication();
		mApplication.getActivitys().add(this);
		sp = PreferenceManager.getDefaultSharedPreferences(this);
		mViewpager = (NoScrollViewPager) findViewById(R.id.tabpager);

		// Sent as the third argument of getUserInfo.
		reg_id = JPushInterface.getRegistrationID(this);
		findView();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		// Replaces the stored intent so that later getIntent calls return the latest one when this
		// activity is reused.
		setIntent(intent);
		super.onNewIntent(intent);
	};

	private void findView() {
		if (sp != null) {
			user_id = sp.getString("USER_ID", null);
			user_type = sp.getString("USER_TYPE", null);
		}

		// listMenu is assigned only for user type "5"; any other account is sent back to the login,
		// which admits brokers only. The code below needs it to hold at least four entries, one per tab.
		if ("5".equals(user_type)) {
			listMenu = mApplication.getSettingConfig().getBrokerMenu();
		} else {
			Toast.makeText(getApplicationContext(), "没有经纪人角色", Toast.LENGTH_SHORT).show();
			Intent intent = new Intent();
			intent.setClass(getApplicationContext(), LoginActivity.class);
			startActivity(intent);
			// Clears every key, including the account lists LoginSecondActivity reads, before this
			// screen finishes.
			sp.edit().clear().commit();
			finish();
			return;
		}

		mViewpager.setOnPageChangeListener(new myOnPageChangeListener());

		mImage1 = (ImageView) findViewById(R.id.main_image1);
		mImage2 = (ImageView) findViewById(R.id.main_image2);
		mImage3 = (ImageView) findViewById(R.id.main_image3);
		mImage4 = (ImageView) findViewById(R.id.main_image4);
		view1 = findViewById(R.id.view1);
		view2 = findViewById(R.id.view2);
		view3 = findViewById(R.id.view3);
		view4 = findViewById(R.id.view4);
		view1.setOnClickListener(new MyOnclickListener(0));
		view2.setOnClickListener(new MyOnclickListener(1));
		view3.setOnClickListener(new MyOnclickListener(2));
		view4.setOnClickListener(new MyOnclickListener(3));

		// imageResource2 is the highlighted icon and imageResource1 the plain one, as
		// onPageSelected also uses them, so only tab 0 starts highlighted.
		mImage1.setImageResource(listMenu.get(0).imageResource2);
		mImage2.setImageResource(listMenu.get(1).imageResource1);
		mImage3.setImageResource(listMenu.get(2).imageResource1);
		mImage4.setImageResource(listMenu.get(3).imageResource1);

		mText1 = (TextView) findViewById(R.id.main_text1);
		mText2 = (TextView) findViewById(R.id.main_text2);
		mText3 = (TextView) findViewById(R.id.main_text3);
		mText4 = (TextView) findViewById(R.id.main_text4);

		mText1.setText(listMenu.get(0).buttonName);
		mText2.setText(listMenu.get(1).buttonName);
		mText3.setText(listMenu.get(2).buttonName);
		mText4.setText(listMenu.get(3).buttonName);

		// The menu may hold more than four entries; className takes all of them, while only the
		// first four get tab buttons.
		int size = listMenu.size();
		className = new String[size];
		for (int i = 0; i < size; i++)
			className[i] = listMenu.get(i).pageResource;

		// The pages are set up once the broker's data is loaded (GetUserData ends in initPager).
		getUserData();
	}

	private void getUserData() {
		// Kept in tasks until onPostExecute removes it.
		GetUserData task = new GetUserData();
		tasks.add(task);
		task.execute(user_id, user_type, reg_id);
	}

	/**
	 * 异步获取我的信息
	 * 
	 */
	class GetUserData extends AsyncTask<String, Void, ParseDataModel> {
		@Override
		protected void onPreExecute() {
			// Created once and reused when findView runs again, for example through message 200.
			if (progressDialog == null) {
				progressDialog = new ZjyProgressDialog(MainActivity.this,
						"加载中...");
			}
			progressDialog.start();
			super.onPreExecute();
		}

		@Override
		protected ParseDataModel doInBackground(String... params) {
			String url = "http://data.app.example/general.php?r=api";
			KernerlApi kapi = new KernerlApi();
			// Order is user_id, user_type, reg_id, as getUserData passes them.
			Object[] obj = { params[0], params[1], params[2] };
			ParseDataModel res = kapi.getUser(url, "getUserInfo", obj);
			return res;
		}

		@Override
		protected void onPostExecute(ParseDataModel result) {
			if (progressDialog != null)
				progressDialog.stop();
			if (result != null) {
				broker = result.getBroker_data();
				// The home and 我 tabs reuse this broker, so what they stored from it is stored here: the phone rule
				// for reporting and the name the prize form reads.
				sp.edit().putString("Valida_mobile", broker.valida_mobile)
						.putString("MobileHideVal", broker.mobileHideVal)
						.putString("USER_NAME", broker.realname).commit();
				String status = broker.status;
				// Any status but "1" clears preferences, calls the application's onTerminate and
				// returns before initPager, so no pages are built.
				if (!"1".equals(status)) {
					Intent intent = new Intent();
					intent.setClass(getApplicationContext(), LoginActivity.class);
					startActivity(intent);
					sp.edit().clear().commit();
					mApplication.onTerminate();
					return;
				}
			} else {
				// On a failed load the pager is still built below, and broker keeps its earlier
				// value.
				Toast.makeText(getApplicationContext(), "加载失败",
						Toast.LENGTH_SHORT).show();
			}
			initPager();
			tasks.remove(this);
		}
	}

	@Override
	public void onBackPressed() {
		// Drops any pending reset so the 1.5-second window counts from this press. Example: press
		// at 0 s shows the toast and sets isExit; press at 1 s finishes; with no second press,
		// message 1 at 1.5 s clears isExit.
		mHandler.removeMessages(1);
		if (isExit == false) {
			Toast.makeText(getApplicationContext(), "再按一次退出",
					Toast.LENGTH_SHORT).show();
			mHandler.sendEmptyMessageDelayed(1, 1500);
		} else {
			finish();
			mApplication.onTerminate();
			super.onBackPressed();
		}
		// Set after either branch, so the next press within the window exits.
		isExit = true;
	}

	class MyOnclickListener implements View.OnClickListener {
		/**
		 * Page index 0 to 3 that a tap selects.
		 */
		int index = 0;

		public MyOnclickListener(int position) {
			this.index = position;
		}

		@Override
		public void onClick(View v) {
			mViewpager.setCurrentItem(index);
		}
	}

	class myOnPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int state) {

		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

		}

		@Override
		public void onPageSelected(int position) {
			// The new tab gets imageResource2 and blue_light, and the tab at currIndex goes back
			// to imageResource1 and hui_9. Example: moving from 0 to 2 highlights image3, resets
			// image1, and currIndex becomes 2.
			switch (position) {
			case 0:
				mImage1.setImageResource(listMenu.get(0).imageResource2);
				mText1.setTextColor(getResources().getColor(R.color.blue_light));
				if (currIndex == 1) {
					mImage2.setImageResource(listMenu.get(1).imageResource1);
					mText2.setTextColor(getResources().getColor(R.color.hui_9));
				} else if (currIndex == 2) {
					mImage3.setImageResource(listMenu.get(2).imageResource1);
					mText3.setTextColor(getResources().getColor(R.color.hui_9));
				} else if (currIndex == 3) {
					mImage4.setImageResource(listMenu.get(3).imageResource1);
					mText4.setTextColor(getResources().getColor(R.color.hui_9));
				}
				break;
			case 1:
				mImage2.setImageResource(listMenu.get(1).imageResource2);
				mText2.setTextColor(getResources().getColor(R.color.blue_light));
				if (currIndex == 0) {
					mImage1.setImageResource(listMenu.get(0).imageResource1);
					mText1.setTextColor(getResources().getColor(R.color.hui_9));
				} else if (currIndex == 2) {
					mImage3.setImageResource(listMenu.get(2).imageResource1);
					mText3.setTextColor(getResources().getColor(R.color.hui_9));
				} else if (currIndex == 3) {
					mImage4.setImageResource(listMenu.get(3).imageResource1);
					mText4.setTextColor(getResources().getColor(R.color.hui_9));
				}
				break;
			case 2:
				mImage3.setImageResource(listMenu.get(2).imageResource2);
				mText3.setTextColor(getResources().getColor(R.color.blue_light));
				if (currIndex == 0) {
					mImage1.setImageResource(listMenu.get(0).imageResource1);
					mText1.setTextColor(getResources().getColor(R.color.hui_9));
				} else if (currIndex == 1) {
					mImage2.setImageResource(listMenu.get(1).imageResource1);
					mText2.setTextColor(getResources().getColor(R.color.hui_9));
				} else if (currIndex == 3) {
					mImage4.setImageResource(listMenu.get(3).imageResource1);
					mText4.setTextColor(getResources().getColor(R.color.hui_9));
				}
				break;
			case 3:
				mImage4.setImageResource(listMenu.get(3).imageResource2);
				mText4.setTextColor(getResources().getColor(R.color.blue_light));
				if (currIndex == 0) {
					mImage1.setImageResource(listMenu.get(0).imageResource1);
					mText1.setTextColor(getResources().getColor(R.color.hui_9));
				} else if (currIndex == 1) {
					mImage2.setImageResource(listMenu.get(1).imageResource1);
					mText2.setTextColor(getResources().getColor(R.color.hui_9));
				} else if (currIndex == 2) {
					mImage3.setImageResource(listMenu.get(2).imageResource1);
					mText3.setTextColor(getResources().getColor(R.color.hui_9));
				}
				break;
			}
			// Updated only after the switch, because each branch reads the previous tab from it.
			currIndex = position;
		}

	}

	private void initPager() {
		// A limit of 3 keeps all four pages in memory, since any page is at most three away from
		// the current one.
		mViewpager.setOffscreenPageLimit(3);
		MyPageAdapter adapter = new MyPageAdapter(getSupportFragmentManager(),
				this, className);
		mViewpager.setAdapter(adapter);
	}

	/**
	 * Message 1 ends the double-back window; message 200 reruns findView, which reloads the
	 * preferences, the menu and the broker data.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				isExit = false;
			} else if (msg.what == 200) {
				findView();
			}
			super.handleMessage(msg);
		};
	};

}
