/*
 * First step of creating a report: the broker picks clients from a searchable list, or adds a new
 * one. The same "batchAddSelCustomer" call serves both the full list (empty name) and typed
 * searches; each response replaces list and rebuilds the adapter through setAdapter. Chosen
 * clients are kept in the shared Config.clientList, and clist is the same object. The next button
 * goes to ReportSecondActivity, or skips to ReportThirdActivity when Config.houseList already
 * holds houses. Pressing back clears both shared lists.
 */
package com.mob.zjy.broker.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.mob.zjy.AppApplication;
import com.mob.zjy.Config;
import com.mob.zjy.R;
import com.mob.zjy.activity.BaseActivity;
import com.mob.zjy.api.KernerlApi;
import com.mob.zjy.broker.adapter.ReportClientAdapter;
import com.mob.zjy.model.broker.ClientListVo;
import com.mob.zjy.model.json.ParseModel;
import com.mob.zjy.view.ZjyActionBar;
import com.mob.zjy.view.ZjyProgressDialog;

import java.util.List;

/***********
 * 新增报备
 */
public class ReportActivity extends BaseActivity {
	ZjyActionBar actionBar;
	ZjyProgressDialog progressDialog;
	Context mContext;
	EditText find_Client;
	ListView listView;
	SharedPreferences sp;
	//add_report_client,添加客户
	View add_report_client;
	/**
	 * Same object as Config.clientList, so its size here reflects whatever has been added to that
	 * shared list, and clearing one clears the other.
	 */
	List<ClientListVo> clist;
	/**
	 * Latest query result; null until the first response arrives, which is what notifyAdapter
	 * checks.
	 */
	List<ClientListVo> list;
	String broker_id;
	ImageView clear_find;
	//下一步按钮
	Button next_button;
	AppApplication application;
	ReportClientAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		application = (AppApplication) getApplication();
		application.getActivitys().add(this);
		setContentView(R.layout.activity_broker_report);
		mContext = this;
		clist = Config.clientList;
		sp = PreferenceManager.getDefaultSharedPreferences(mContext);
		findView();
	}

	private void findView() {
		if (sp != null) {
			// No default id here, so a missing USER_ID is sent as null.
			broker_id = sp.getString("USER_ID", null);
		}
		View empty = findViewById(R.id.empty);
		listView = (ListView) findViewById(R.id.add_client_listView);
		listView.setEmptyView(empty);

		next_button = (Button) findViewById(R.id.next_button);
		next_button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// At least one client must be selected before moving on.
				if (clist == null || clist.size() == 0) {
					Toast.makeText(mContext, "请选择报备客户", Toast.LENGTH_LONG).show();
				} else {
					Intent intent = new Intent();
					//判断选择报备房源集合是否为空
					if(Config.houseList == null || Config.houseList.size() == 0){
						intent.setClass(mContext, ReportSecondActivity.class);
					}else{
						//报备房源不为空
						intent.setClass(mContext, ReportThirdActivity.class);
					}
					startActivity(intent);
					// Finishing here means back from the next screen does not return to this list.
					finish();
				}
			}
		});

		find_Client = (EditText) findViewById(R.id.find_Client);
		find_Client.setOnFocusChangeListener(new MyOnFocusChangeListener());
		find_Client.addTextChangedListener(new FindTextWatcher());

		clear_find = (ImageView) findViewById(R.id.clear_find);
		clear_find.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clearing the text also fires afterTextChanged, which runs a search with an empty
				// name and so reloads the full list.
				find_Client.setText(null);
			}
		});

		add_report_client = findViewById(R.id.add_report_client);
		add_report_client.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(ReportActivity.this, ReportAddClientActivity.class);
				// Request code 2 is not checked on return; any result triggers a reload.
				startActivityForResult(intent, 2);
			}
		});
		initActionBar();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Reloads the full list after any return, including a cancelled add, so a newly added
		// client appears.
		actionTask("");
	}

	@Override
	protected void onResume() {
		super.onResume();
		// onResume follows onCreate, so the first load starts here; later resumes just rebind the
		// list already held.
		notifyAdapter();
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Clears the shared selections after the activity is finished, so the next report starts
		// with no clients or houses.
		Config.clientList.clear();
		Config.houseList.clear();
	}

	private void notifyAdapter() {
		if (list == null) {
			actionTask("");
		} else {
			setAdapter();
		}
	}

	private void actionTask(String name) {
		GetClientTask task = new GetClientTask();
		tasks.add(task);
		task.execute(broker_id, name);
	}

	/**
	 * 设置数据
	 */
	private void setAdapter() {
		if (list == null) {
			adapter = null;
		} else {
			// The adapter gets the shared client list only indirectly; the three trailing nulls
			// and false are passed as they stand.
			adapter = new ReportClientAdapter(mContext, list, false, null, null, null);
		}
		listView.setAdapter(adapter);
		super.hideView(this);
		if(progressDialog != null){
			progressDialog.stop();
		}
	}

	private void initActionBar() {
		actionBar = (ZjyActionBar) findViewById(R.id.action_bar);
		actionBar.setTitleName("选择客户");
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

	class MyOnFocusChangeListener implements View.OnFocusChangeListener {
		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			// Only gaining focus updates the clear icon; losing focus leaves it as it was.
			if (hasFocus) {
				// 得到焦点
				if (TextUtils.isEmpty(find_Client.getText().toString())) {
					clear_find.setVisibility(View.INVISIBLE);
				} else {
					clear_find.setVisibility(View.VISIBLE);
				}
			}
		}
	}

	class FindTextWatcher implements TextWatcher {
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {

		}
		@Override
		public void afterTextChanged(Editable s) {
			if (TextUtils.isEmpty(s)) {
				clear_find.setVisibility(View.INVISIBLE);
			} else {
				clear_find.setVisibility(View.VISIBLE);
			}
			// Every edit starts a new search with the broker id and the current text. Responses
			// are applied in the order they arrive, so whichever finishes last sets list.
			FindClientTask task = new FindClientTask();
			tasks.add(task);
			task.execute(broker_id, s.toString());
		}
	}

	// 查找客户
	@SuppressLint("NewApi")
	class FindClientTask extends AsyncTask<String, Void, ParseModel> {
		@Override
		protected ParseModel doInBackground(String... params) {
			String url = "http://data.broker-service.example/general.php?r=broker";
			Object[] obj = new Object[] { params[0], params[1] };
			ParseModel result = new KernerlApi().getData(url, "batchAddSelCustomer", obj);
			return result;
		}
		@Override
		protected void onPostExecute(ParseModel result) {
			super.onPostExecute(result);
			// On failure the toast shows and list keeps its last contents.
			if (result == null) {
				Toast.makeText(mContext, "网络异常", Toast.LENGTH_SHORT).show();
			} else {
				list = result.getModelAll();
				setAdapter();
				tasks.remove(this);
			}
		}
	}

	// 获取客户列表
	@SuppressLint("NewApi")
	class GetClientTask extends AsyncTask<String, Void, ParseModel> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			if (progressDialog == null) {
				progressDialog = new ZjyProgressDialog(mContext);
			}
			progressDialog.start();
		}
		@Override
		protected ParseModel doInBackground(String... params) {
			String url = "http://data.broker-service.example/general.php?r=broker";
			Object[] obj = new Object[] { params[0], params[1] };
			ParseModel result = new KernerlApi().getData(url, "batchAddSelCustomer", obj);
			return result;
		}
		@Override
		protected void onPostExecute(ParseModel result) {
			super.onPostExecute(result);
			if (result == null) {
				Toast.makeText(mContext, "网络异常", Toast.LENGTH_SHORT).show();
				// setAdapter is skipped on failure, so the dialog has to be stopped here.
				progressDialog.stop();
			} else {
				list = result.getModelAll();
				setAdapter();
				tasks.remove(this);
			}
		}
	}
}
