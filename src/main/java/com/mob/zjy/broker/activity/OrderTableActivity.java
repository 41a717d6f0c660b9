/*
 * Loads the signed-in broker's viewing-appointment records and shows them in a pull-to-refresh
 * list. Tapping a row opens that row's customer in BrokerClientDetailsActivity. The broker id is
 * read from default shared preferences, and every fetch, whether first or pulled, goes through
 * actionTask into a GetDataTask. The task's onPostExecute stores the result in list and rebuilds
 * the adapter through setAdapter. One progress dialog is shared by all fetches: onPreExecute
 * starts it and setAdapter stops it.
 */
package com.mob.zjy.broker.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.mob.zjy.AppApplication;
import com.mob.zjy.R;
import com.mob.zjy.activity.BaseActivity;
import com.mob.zjy.api.KernerlApi;
import com.mob.zjy.broker.adapter.OrderTableAdapter;
import com.mob.zjy.model.broker.OrderTableValue;
import com.mob.zjy.model.json.ParseModel;
import com.mob.zjy.model.value.CustomerValue;
import com.mob.zjy.view.ZjyActionBar;
import com.mob.zjy.view.ZjyProgressDialog;

import java.util.List;

/**
 * 预约看房表
 */
public class OrderTableActivity extends BaseActivity {

	AppApplication application;
	ZjyActionBar actionBar;
	ZjyProgressDialog progressDialog;
	PullToRefreshListView mPullRefreshListView;
	OrderTableAdapter adapter;
	SharedPreferences sp;
	/**
	 * Stays null until the first successful response, and notifyAdapter uses that null to decide
	 * whether a fetch is needed.
	 */
	List<OrderTableValue> list;
	String broker_id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_table);
		application = (AppApplication) getApplication();
		application.getActivitys().add(this);
		sp = PreferenceManager.getDefaultSharedPreferences(this);
		findView();
	}

	private void findView() {
		if (sp != null) {
			// When no USER_ID is stored, the default "0" is kept and still sent as the broker id
			// in the request.
			broker_id = sp.getString("USER_ID", "0");
		}
		initActionBar();
		initPullRefreshListView();
	}

	private void initPullRefreshListView() {
		mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
		TextView empty = (TextView) findViewById(R.id.empty);
		// The empty view appears whenever the adapter is null or has no rows, which covers both
		// "no appointments" and a failed first load.
		mPullRefreshListView.setEmptyView(empty);

		mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// Stamps the refresh header with the current date and time before starting the
				// reload, so the label shows when the last pull began.
				String label = DateUtils.formatDateTime(getApplicationContext(), System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				actionTask();
			}
		});

		mPullRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
				CustomerValue customer = new CustomerValue();
				// Subtracting one maps the clicked position onto list, so position 1 reads element
				// 0; this relies on one row sitting above the data rows.
				customer.setCust_id(list.get(position - 1).customer_id);
				Intent intent = new Intent();
				intent.putExtra("CUSTOMER", customer);
				intent.setClass(OrderTableActivity.this, BrokerClientDetailsActivity.class);
				OrderTableActivity.this.startActivity(intent);
			}

		});
		// On a fresh activity list is still null, so this always starts the first network fetch.
		notifyAdapter();
	}

	private void notifyAdapter() {
		if (list == null) {
			actionTask();
		} else {
			setAdapter();
		}
	}

	private void actionTask() {
		GetDataTask task = new GetDataTask();
		// The task goes into the inherited tasks collection and removes itself at the end of
		// onPostExecute.
		tasks.add(task);
		task.execute();
	}

	/**
	 * 设置数据
	 */
	private void setAdapter() {
		if (list != null) {
			View change = findViewById(R.id.change);
			adapter = new OrderTableAdapter(this, list,change);
		} else {
			// A null adapter empties the list view so the empty view shows.
			adapter = null;
		}
		mPullRefreshListView.setAdapter(adapter);
		// Closes the dialog that GetDataTask.onPreExecute opened.
		if (progressDialog != null) {
			progressDialog.stop();
		}
	}

	/**
	 * 初始化标题栏
	 */
	private void initActionBar() {
		actionBar = (ZjyActionBar) findViewById(R.id.action_bar);
		actionBar.setTitleName("看房预约");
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

	class GetDataTask extends AsyncTask<String, Void, ParseModel> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The dialog is created once and reused for later pulls.
			if (progressDialog == null) {
				progressDialog = new ZjyProgressDialog(OrderTableActivity.this);
			}
			progressDialog.start();
		}

		@Override
		protected ParseModel doInBackground(String... params) {
			String url = "http://data.broker-service.example/general.php?r=broker";
			Object[] obj = new Object[] { broker_id };
			ParseModel res = new KernerlApi().getData(url, "getCustomerQrCode", obj);
			return res;
		}

		@Override
		protected void onPostExecute(ParseModel result) {
			super.onPostExecute(result);
			// On a null result list keeps its previous value, so setAdapter redraws the old rows
			// (or none) after the toast.
			if (result != null) {
				list = result.getQicode_list();
			} else {
				Toast.makeText(OrderTableActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
			}
			setAdapter();
			// Ends the pull animation whether or not the request succeeded.
			mPullRefreshListView.onRefreshComplete();
			tasks.remove(this);
		}

	}
}
