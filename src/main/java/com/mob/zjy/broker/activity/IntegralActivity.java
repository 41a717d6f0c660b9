/*
 * Shows the broker's points balance and a two-column grid of goods that can be redeemed; tapping a
 * good opens ConvertCommdityActivity with the good and the current balance. onCreate wires the
 * views and the stored USER_ID, then findView starts GetDataTask through notifyAdapter. The task
 * fetches the goods list, HTML content and balance with "getIntegralModel", stores them in fields,
 * and calls setAdapter. setAdapter binds the grid, sizes it to its rows, shows the text and caches
 * the balance under "integral". onResume rereads that cached balance every time the screen
 * returns.
 */
package com.mob.zjy.broker.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.mob.zjy.AppApplication;
import com.mob.zjy.R;
import com.mob.zjy.activity.BaseActivity;
import com.mob.zjy.api.KernerlApi;
import com.mob.zjy.broker.adapter.CommGridAdapter;
import com.mob.zjy.broker.adapter.CommdityAdapter;
import com.mob.zjy.broker.fragment.activity.IntegralDetailsActivity;
import com.mob.zjy.model.BrokerVo;
import com.mob.zjy.model.broker.IntegralCommdityValue;
import com.mob.zjy.model.json.ParseModel;
import com.mob.zjy.util.MyImageLoader;
import com.mob.zjy.view.ZjyActionBar;
import com.mob.zjy.view.ZjyProgressDialog;

import java.util.List;

/**
 * 商品兑换页
 *
 */
public class IntegralActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Balance as text: set from the server result, cached under "integral", and passed to the
	 * exchange screen.
	 */
	String integralNum;
	String broker_id;
	GridView gridView;
	BrokerVo broker;
	AppApplication application;
	CommdityAdapter commAdapter;
	CommGridAdapter adapter;
	/**
	 * Stays null until a fetch succeeds; notifyAdapter uses null to decide between fetching and
	 * binding.
	 */
	List<IntegralCommdityValue> commList;
	SharedPreferences sp;
	MyImageLoader imageLoader;
	ZjyProgressDialog progressDialog;
	View integral_details, howto_get;
	TextView broker_integral, text_content;
	String content, comm_msg;
	ZjyActionBar actionBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_integral);
		application = (AppApplication) getApplication();
		application.getActivitys().add(this);
		sp = PreferenceManager.getDefaultSharedPreferences(this);
		imageLoader = MyImageLoader.getInstance(this);
		integral_details = findViewById(R.id.integral_details);
		howto_get = findViewById(R.id.howto_get);
		broker = (BrokerVo) getIntent().getSerializableExtra("Broker");
		findView();
	}

	private void findView() {
		if (sp != null) {
			broker_id = sp.getString("USER_ID", null);
		}
		broker_integral = (TextView) findViewById(R.id.broker_integral);
		text_content = (TextView) findViewById(R.id.content);
		integral_details.setOnClickListener(this);
		howto_get.setOnClickListener(this);
		gridView = (GridView) findViewById(R.id.gridView);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Only positions backed by an entry in commList open the exchange screen; any
				// other cell is ignored.
				if (position < commList.size()) {
					Intent intent = new Intent();
					intent.putExtra("Integral", integralNum);
					intent.putExtra("Commdity", commList.get(position));
					intent.setClass(IntegralActivity.this, ConvertCommdityActivity.class);
					startActivity(intent);
				}
			}
		});
		initActionBar();
		notifyAdapter();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (sp != null) {
			// Defaults to "", so the balance shows blank until a value has been cached by
			// setAdapter.
			integralNum = sp.getString("integral", "");
			broker_integral.setText(integralNum);
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	private void notifyAdapter() {
		// onCreate always reaches this with commList null, so the first pass always fetches.
		if (commList == null) {
			actionTask();
		} else {
			setAdapter();
		}
	}

	private void actionTask() {
		GetDataTask task = new GetDataTask();
		// Kept in the base class's task list until onPostExecute removes it.
		tasks.add(task);
		task.execute();
	}

	private void setAdapter() {
		// If commList is null the previous adapter, or null on the first run, is bound instead.
		if (commList != null) {
			adapter = new CommGridAdapter(this, commList, imageLoader);
		}
		gridView.setAdapter(adapter);
		// Runs after setAdapter because the height is measured from the adapter's own item views.
		setListViewHeightBasedOnChildren(gridView);
		// content, integralNum and the progress dialog were all set by the task before this call,
		// so the order in onPostExecute matters.
		text_content.setText(Html.fromHtml(content));
		broker_integral.setText(integralNum);
		// commit writes synchronously, so the later onResume reads this balance.
		sp.edit().putString("integral", integralNum).commit();
		if (progressDialog != null) {
			progressDialog.stop();
		}
		super.hideView(this);
	}

	/**
	 * Gives the grid a fixed height equal to the sum of one measured item per row. For 5 items and
	 * col 2, positions 0, 2 and 4 are measured, giving 3 rows. The first item stands for its whole
	 * row, and no spacing or padding is added.
	 */
	public void setListViewHeightBasedOnChildren(GridView listView) {
		// 获取ListView对应的Adapter
		ListAdapter listAdapter = listView.getAdapter();

		if (listAdapter == null) {
			// pre-condition
			return;
		}
		// 两列，每行只测量第一项
		int col = 2;
		int totalHeight = 0;
		for (int i = 0; i < listAdapter.getCount(); i += col) {
			// listAdapter.getCount()返回数据项的数目
			View listItem = listAdapter.getView(i, null, listView);
			// measure(0, 0) passes UNSPECIFIED for both dimensions, so each item reports its
			// natural size.
			listItem.measure(0, 0); // 计算子项View的宽高
			totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
		}
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		params.height = totalHeight;
		listView.setLayoutParams(params);
	}

	private void initActionBar() {
		actionBar = (ZjyActionBar) findViewById(R.id.action_bar);
		actionBar.setTitleName("我的积分");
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

	@Override
	protected void onDestroy() {
		super.onDestroy();
		imageLoader.onDestoryLoader();
	}

	@Override
	public void onClick(View v) {
		// One Intent serves both branches; only its target class differs.
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.integral_details:
			intent.setClass(this, IntegralDetailsActivity.class);
			startActivity(intent);
			break;
		case R.id.howto_get:
			intent.setClass(getApplicationContext(), HowToGetIntegralActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	class GetDataTask extends AsyncTask<String, Void, ParseModel> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The dialog is created once and reused by later runs of the task.
			if (progressDialog == null) {
				progressDialog = new ZjyProgressDialog(IntegralActivity.this);
			}
			progressDialog.start();

		}

		@Override
		protected ParseModel doInBackground(String... params) {
			String url = "http://data.broker-app.example/general.php?r=integral";
			// broker_id may be null if no USER_ID was stored; it is passed on as is.
			Object[] obj = { broker_id };
			ParseModel res = new KernerlApi().getData(url, "getIntegralModel", obj);
			return res;
		}

		@Override
		protected void onPostExecute(ParseModel result) {
			super.onPostExecute(result);
			if (result != null) {
				commList = result.getComm_list();
				content = result.getContent();
				comm_msg = result.getComm_msg();
				// All fields are filled before setAdapter, which reads every one of them.
				integralNum = result.broker_inter;
				setAdapter();
			} else {
				// setAdapter is skipped on failure, so the dialog must be stopped here.
				progressDialog.stop();
				Toast.makeText(IntegralActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
			}
			// Runs on both success and failure, so the task never stays in the list.
			tasks.remove(this);
		}

	}

}
