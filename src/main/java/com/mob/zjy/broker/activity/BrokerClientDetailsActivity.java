/*
 * Shows one broker customer's details: contact fields, house progress entries and visit records,
 * with actions to dial the customer, open their base information, add a visit and report them.
 * onCreate takes the customer from the launching intent and stores its cust_id in default
 * SharedPreferences. It then starts GetDataTask, which reads that id back and fetches the data in
 * the background. onPostExecute fills cust_data, progressAll and visite_list, and setAdapter binds
 * them to the views. onNewIntent repeats the fetch with GetREDataTask, which shows no progress
 * dialog.
 */
package com.mob.zjy.broker.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.mob.zjy.Config;
import com.mob.zjy.R;
import com.mob.zjy.activity.BaseActivity;
import com.mob.zjy.api.KernerlApi;
import com.mob.zjy.broker.adapter.ByHouseProgressAdapter;
import com.mob.zjy.broker.adapter.VisitMessageAdapter;
import com.mob.zjy.model.broker.ByHouseProgressValue;
import com.mob.zjy.model.broker.ClientListVo;
import com.mob.zjy.model.broker.VisitMessageValue;
import com.mob.zjy.model.json.ParseModel;
import com.mob.zjy.model.value.CustomerValue;
import com.mob.zjy.util.SetListViewHeight;
import com.mob.zjy.view.HeightListView;
import com.mob.zjy.view.ZjyActionBar;
import com.mob.zjy.view.ZjyProgressDialog;

import java.util.List;

public class BrokerClientDetailsActivity extends BaseActivity implements
		View.OnClickListener {
	/**
	 * Customer passed in the launching intent; only its cust_id is used, by saving it to
	 * preferences before the first fetch.
	 */
	CustomerValue customer;
	View call_phone, add_visit, client_details;
	/**
	 * Customer record from the latest server response; it is null until a load task finishes, and
	 * every click handler and setAdapter read from it.
	 */
	CustomerValue cust_data;
	ZjyActionBar actionBar;
	VisitMessageAdapter visitAdapter;
	ByHouseProgressAdapter byHouseAdapter;
	View report_client;
	List<ByHouseProgressValue> progressAll;
	ZjyProgressDialog progressDialog;
	ListView report_list;
	HeightListView visite_listView;
	public List<VisitMessageValue> visite_list;
	TextView mobile, purpose_extent, customer_source;
	// 获取客户ID必备参数
	SharedPreferences sp;
	/**
	 * Set by actionGetDataTask from preferences and passed to HouseProgressDetailsActivity on item
	 * clicks.
	 */
	String user_id;
	ScrollView scroll_view;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_broker_clientdetails);
		this.addActivity(this);
		sp = PreferenceManager.getDefaultSharedPreferences(this);

		Intent intent = getIntent();
		customer = (CustomerValue) intent
				.getSerializableExtra("CUSTOMER");

		findView();

	}

	// 判断用户有没有SIM卡
	public boolean isCanUseSim() {
		// Any exception from the telephony service is swallowed, so the method reports false
		// rather than failing.
		try {
			TelephonyManager mgr = (TelephonyManager) this
					.getSystemService(TELEPHONY_SERVICE);
			return TelephonyManager.SIM_STATE_READY == mgr.getSimState();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	private void findView() {
		scroll_view = (ScrollView) findViewById(R.id.scroll_view);
		call_phone = findViewById(R.id.call_phone);
		add_visit = findViewById(R.id.add_visit);
		client_details = findViewById(R.id.client_details);

		call_phone.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if (isCanUseSim()) {

					// Reads cust_data, so dialing uses the number from the server response, not
					// the intent's customer.
					String uri = "tel://" + cust_data.mobile;

					Intent it = new Intent(Intent.ACTION_DIAL,
							Uri.parse(uri));

					startActivity(it);
				} else {
					Toast.makeText(getApplicationContext(), "没有SIM卡",
							Toast.LENGTH_SHORT).show();
				}
			}
		});
		client_details.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i = new Intent();
				i.putExtra("CUSTOMER", cust_data);
				i.setClass(BrokerClientDetailsActivity.this,
						ClientBaseMeassageActivity.class);
				startActivity(i);
			}
		});
		add_visit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i = new Intent();
				i.putExtra("CUSTOMER", cust_data);
				i.setClass(BrokerClientDetailsActivity.this,
						AddVisitActivity.class);
				startActivity(i);
			}
		});

		mobile = (TextView) findViewById(R.id.mobile);
		report_client = findViewById(R.id.report_client);
		report_client.setOnClickListener(this);
		purpose_extent = (TextView) findViewById(R.id.purpose_extent);
		customer_source = (TextView) findViewById(R.id.customer_source);
		initPullRefreshListView();
		initActionBar();
		// Runs last because setAdapter, reached after the fetch, uses the list views and action
		// bar set up above.
		notifyAdapter();
	}

	private void initPullRefreshListView() {
		report_list = (ListView) findViewById(R.id.report_list);
		//客戶合同的點擊事件
		report_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent intent = new Intent();
				intent.setClass(getApplicationContext(),
						HouseProgressDetailsActivity.class);
				intent.putExtra("User_id", user_id);
				intent.putExtra("Cust_id", cust_data.cust_id);
				// The clicked position indexes progressAll directly, since the adapter was built
				// from that same list.
				intent.putExtra("House_id", progressAll.get(position).house_id);
				startActivity(intent);
			}
		});

		visite_listView = (HeightListView) findViewById(R.id.visite_list);
	}

	private void notifyAdapter() {

		actionGetDataTask();

	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Reuses the customer id already saved in preferences; the new intent's extras are not
		// read here.
		actionGetReDataTask();
	}

	private void setAdapter() {
		// An adapter is rebuilt only when the list came back non-null; otherwise the earlier
		// adapter, or null on the first load, is set again.
		if (progressAll != null) {
			View change = findViewById(R.id.change);
			byHouseAdapter = new ByHouseProgressAdapter(this, progressAll,
					change);
		}
		report_list.setAdapter(byHouseAdapter);
		SetListViewHeight.setListViewHeight(report_list, 0);

		if (visite_list != null) {
			visitAdapter = new VisitMessageAdapter(this, visite_list);
		}
		visite_listView.setAdapter(visitAdapter);

		TextView visite_empty = (TextView) findViewById(R.id.visite_empty);

		visite_listView.setEmptyView(visite_empty);
		SetListViewHeight.setListViewHeight(visite_listView, 30);
		actionBar.setTitleName(cust_data.customer_name);

		mobile.setText(cust_data.mobile);
		purpose_extent.setText(cust_data.purpose_extent_msg);
		customer_source.setText(cust_data.source_msg);
		// Scrolls back to the top after the list heights change, so the page starts at the
		// customer header.
		scroll_view.smoothScrollTo(0, 0);
		hideView(this);

	}

	// 开启异步任务

	private void actionGetDataTask() {
		// Saves the customer id before the task starts because doInBackground reads it back from
		// preferences; commit writes synchronously, so the value is in place when the background
		// thread runs.
		if (sp != null) {
			user_id = sp.getString("USER_ID", null);
			if (customer != null) {
				sp.edit().putString("Customer_id", customer.cust_id)
						.commit();
			}

		}
		GetDataTask gdt = new GetDataTask();
		tasks.add(gdt);
		// The user id is the first request parameter; it may be null if no USER_ID has been
		// stored.
		gdt.execute(user_id);
	}

	// 開啟異步任務
	private void actionGetReDataTask() {
		// This local shadows the user_id field, so a refresh leaves the field's value from the
		// first load unchanged.
		String user_id = "";
		if (sp != null) {
			user_id = sp.getString("USER_ID", null);
		}

		GetREDataTask regdt = new GetREDataTask();
		tasks.add(regdt);
		regdt.execute(user_id);
	}

	private void initActionBar() {
		actionBar = (ZjyActionBar) findViewById(R.id.action_bar);
		actionBar
				.setLeftBgResource(new ZjyActionBar.LeftAction() {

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

	class GetDataTask extends AsyncTask<String, Void, ParseModel> {

		@Override
		protected void onPreExecute() {
			// The dialog is created once and reused across loads.
			if (progressDialog == null) {
				progressDialog = new ZjyProgressDialog(
						BrokerClientDetailsActivity.this, "请稍候，数据加载中...");
			}
			progressDialog.start();
			super.onPreExecute();
		}

		@Override
		protected ParseModel doInBackground(String... params) {

			String cust_id = sp.getString("Customer_id", null);
			String url = "http://data.broker.example/general.php?r=broker";
			// The server call takes its arguments by position: user id first, customer id second.
			Object[] obj = new Object[] { params[0], cust_id };
			ParseModel pm = new KernerlApi().getData(url,
					"getCustomerInfoTo", obj);
			return pm;
		}

		@Override
		protected void onPostExecute(ParseModel result) {
			super.onPostExecute(result);
			// On failure the dialog is stopped and the task stays in tasks; on success it is
			// removed.
			if (result == null) {
				Toast.makeText(getApplicationContext(), "网络异常",
						Toast.LENGTH_SHORT).show();
				progressDialog.stop();
			} else {
				// All three fields are replaced together before setAdapter so the views show one
				// consistent response.
				BrokerClientDetailsActivity.this.cust_data = result
						.getCust_data();
				BrokerClientDetailsActivity.this.progressAll = result
						.getProgressAll();
				BrokerClientDetailsActivity.this.visite_list = result
						.getVisite_list();
				setAdapter();
				tasks.remove(this);
				if (progressDialog != null) {
					progressDialog.stop();
				}
			}
		}
	}

	/**
	 * Same request and result handling as GetDataTask, but with no onPreExecute, so refreshes run
	 * without showing the loading dialog.
	 */
	class GetREDataTask extends AsyncTask<String, Void, ParseModel> {

		@Override
		protected ParseModel doInBackground(String... params) {

			String cust_id = sp.getString("Customer_id", null);
			String url = "http://data.broker.example/general.php?r=broker";
			Object[] obj = new Object[] { params[0], cust_id };
			ParseModel pm = new KernerlApi().getData(url,
					"getCustomerInfoTo", obj);

			return pm;
		}

		@Override
		protected void onPostExecute(ParseModel result) {
			super.onPostExecute(result);
			if (result == null) {
				// Stops the dialog created by an earlier GetDataTask run, since this task never
				// creates one.
				progressDialog.stop();
				Toast.makeText(BrokerClientDetailsActivity.this, "网络异常",
						Toast.LENGTH_SHORT).show();

			} else {

				BrokerClientDetailsActivity.this.cust_data = result
						.getCust_data();
				BrokerClientDetailsActivity.this.progressAll = result
						.getProgressAll();
				BrokerClientDetailsActivity.this.visite_list = result
						.getVisite_list();
				setAdapter();
				tasks.remove(this);
				if (progressDialog != null) {
					progressDialog.stop();
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();

		switch (v.getId()) {
		case R.id.report_client:
			// 添加第一次第二次报备客户
			List<ClientListVo> lv = Config.clientList;
			ClientListVo vo = new ClientListVo();
			vo.cust_id = cust_data.cust_id;
			vo.customer_name = cust_data.customer_name;
			vo.mobile = cust_data.mobile;
			// Both branches add the entry; the contains check, which depends on ClientListVo's
			// equals, is meant to avoid reporting the same customer twice.
			if (lv.size() == 0) {
				lv.add(vo);
			} else if (!lv.contains(vo)) {
				lv.add(vo);
			}

			intent.setClass(this.getApplicationContext(),
					ReportSecondActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}

	}

}
