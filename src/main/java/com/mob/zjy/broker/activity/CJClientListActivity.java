/*
 * Lists the deal customers of the logged-in broker and opens a customer's detail screen when a row
 * is tapped. onCreate loads the preferences and the count label, then findView reads the broker id
 * and sets up the action bar and the list. notifyAdapter either starts GetCustomerTask or binds
 * the list it already has. The task fetches the list in the background with the broker id and
 * stores it in list; setAdapter then builds the adapter, shows the count and stops the progress
 * dialog. The task is added to the inherited tasks collection when started and removed when it
 * finishes.
 */
package com.mob.zjy.broker.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.mob.zjy.AppApplication;
import com.mob.zjy.R;
import com.mob.zjy.activity.BaseActivity;
import com.mob.zjy.api.KernerlApi;
import com.mob.zjy.broker.adapter.CjCustomerListAdapter;
import com.mob.zjy.model.json.ParseModel;
import com.mob.zjy.model.value.CustomerValue;
import com.mob.zjy.view.ZjyActionBar;
import com.mob.zjy.view.ZjyProgressDialog;

import java.util.List;

public class CJClientListActivity extends BaseActivity {
	ZjyActionBar actionBar;
	TextView client_number;
	AppApplication application;
	ListView listView;
	String broker_id;
	ZjyProgressDialog progressDialog;
	List<CustomerValue> list;
	CjCustomerListAdapter adapter;
	SharedPreferences sp;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cjclient);
		application = (AppApplication) getApplication();
		application.getActivitys().add(this);
		sp = PreferenceManager.getDefaultSharedPreferences(this);
		client_number = (TextView) findViewById(R.id.client_number);
		findView();
	}

	private void initPullRefreshListView() {
		listView = (ListView) findViewById(R.id.pull_refresh_list);
		TextView empty = (TextView) findViewById(R.id.empty);
		listView.setEmptyView(empty);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// list is the same list the adapter was built from, so the tapped position maps to
				// the matching customer; the whole CustomerValue is passed on as the CUSTOMER
				// extra.
				CustomerValue cv = list.get(position);
				Intent intent = new Intent();
				intent.putExtra("CUSTOMER", cv);
				intent.setClass(CJClientListActivity.this, BrokerClientDetailsActivity.class);
				startActivity(intent);
			}
		});
		notifyAdapter();

	}

	private void findView() {
		if (sp != null) {
			broker_id = sp.getString("USER_ID", null);
		}
		initActionBar();
		initPullRefreshListView();
	}

	private void notifyAdapter() {
		// On a freshly created activity list is always null, so the first call always loads from
		// the server.
		if (list == null) {
			actionCustomerTask();
		} else {
			setAdapter();
		}
	}

	private void actionCustomerTask() {
		GetCustomerTask task = new GetCustomerTask();
		tasks.add(task);
		task.execute();
	}

	private void setAdapter() {
		if (list != null) {
			adapter = new CjCustomerListAdapter(this, list);
			listView.setAdapter(adapter);
			// Example: three customers set the label to "3", while a null list sets it to "0".
			String count = String.valueOf(list.size());
			client_number.setText(count);
		} else {
			adapter = null;
			client_number.setText("0");
		}
		// The dialog only exists once a task has started, hence the null check.
		if (progressDialog != null) {
			progressDialog.stop();
		}
	}

	private void initActionBar() {
		actionBar = (ZjyActionBar) this.findViewById(R.id.action_bar);
		actionBar.setTitleName("成交列表");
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

	class GetCustomerTask extends AsyncTask<String, Void, ParseModel> {

		@Override
		protected void onPreExecute() {
			if (progressDialog == null) {
				progressDialog = new ZjyProgressDialog(CJClientListActivity.this, "加载中...");
			}
			progressDialog.start();
			super.onPreExecute();
		}

		@Override
		protected ParseModel doInBackground(String... params) {
			String url = "http://api.example/general.php?r=broker";
			KernerlApi kapi = new KernerlApi();
			// The broker id is the only argument of the getBrokerDealCustList call, and it is null
			// if no user id was stored.
			Object[] obj = { broker_id };
			ParseModel res = kapi.getData(url, "getBrokerDealCustList", obj);
			return res;
		}

		@Override
		protected void onPostExecute(ParseModel result) {
			super.onPostExecute(result);
			// A null result is kept as a null list, so setAdapter shows a zero count.
			list = result == null ? null : result.getBroker_custList();
			setAdapter();
			tasks.remove(this);
		}

	}
}
