/*
 * Shows the broker's shop introduction and opens shop management. The user id and type are read
 * once from default preferences. They are sent through GetUserData every time the activity starts;
 * a success stores broker and shows its shop_introduce. The manage button passes the most recently
 * loaded introduction to SmallShopManageActivity.
 */
package com.mob.zjy.broker.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.mob.zjy.R;
import com.mob.zjy.activity.BaseActivity;
import com.mob.zjy.api.KernerlApi;
import com.mob.zjy.model.BrokerVo;
import com.mob.zjy.model.json.ParseDataModel;
import com.mob.zjy.view.ZjyActionBar;
import com.mob.zjy.view.ZjyProgressDialog;

/**
 * 经纪人微店：显示微店介绍，进入微店管理
 */
public class SmallShopActivity extends BaseActivity {

	ZjyActionBar actionBar;
	TextView shop_introduce;
	Button shop_manage;
	SharedPreferences sp;
	String user_id, usertype;
	BrokerVo broker;
	ZjyProgressDialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_small_shop);
		addActivity(this);
		sp = PreferenceManager.getDefaultSharedPreferences(this);
		if (sp != null) {
			// If these keys were never stored, both values stay null and are sent to the request
			// as null.
			user_id = sp.getString("USER_ID", null);
			usertype = sp.getString("USER_TYPE", null);
		}
		findView();
	}

	private void findView() {
		shop_introduce = (TextView) findViewById(R.id.shop_introduce);
		shop_manage = (Button) findViewById(R.id.shop_manage);
		shop_manage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				// broker is null until the first load succeeds, so the manage screen may receive a
				// null introduction.
				intent.putExtra("Shop_introduce", broker == null ? null : broker.shop_introduce);
				intent.setClass(SmallShopActivity.this, SmallShopManageActivity.class);
				startActivity(intent);
			}
		});
		initActionBar();
	}

	/**
	 * 每次回到本页都重新读取，微店管理里保存的介绍随即显示
	 */
	@Override
	protected void onStart() {
		super.onStart();
		// An AsyncTask can execute only once, so every start creates a new task and registers it
		// in tasks.
		GetUserData task = new GetUserData();
		tasks.add(task);
		task.execute(user_id, usertype);
	}

	private void initActionBar() {
		actionBar = (ZjyActionBar) findViewById(R.id.action_bar);
		actionBar.setTitleName("我的微店");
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
	 * Parameters are user_id and usertype, in that order.
	 */
	class GetUserData extends AsyncTask<String, Void, ParseDataModel> {

		@Override
		protected void onPreExecute() {
			if (progressDialog == null) {
				progressDialog = new ZjyProgressDialog(SmallShopActivity.this, "加载中...");
			}
			progressDialog.start();
			super.onPreExecute();
		}

		@Override
		protected ParseDataModel doInBackground(String... params) {
			String url = "http://data.broker-app.example/general.php?r=api";
			KernerlApi kapi = new KernerlApi();
			// Request values in order: id, type, then an empty third value.
			Object[] obj = { params[0], params[1], "" };
			return kapi.getUser(url, "getUserInfo", obj);
		}

		@Override
		protected void onPostExecute(ParseDataModel result) {
			super.onPostExecute(result);
			if (progressDialog != null) {
				progressDialog.stop();
			}
			// On failure, broker and the shown text keep their previous values, so a failed reload
			// leaves the last introduction on screen.
			if (result == null || result.getBroker_data() == null) {
				Toast.makeText(getApplicationContext(), "网络异常", Toast.LENGTH_SHORT).show();
			} else {
				broker = result.getBroker_data();
				shop_introduce.setText(broker.shop_introduce);
			}
			// Removed on both paths, so only unfinished loads remain for BaseActivity to cancel.
			tasks.remove(this);
		}
	}
}
