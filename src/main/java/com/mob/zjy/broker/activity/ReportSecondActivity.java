/*
 * Shows the broker's buildings as a searchable list, the step before ReportThirdActivity.
 * GetHouseTask fetches the list on the first onResume and it is cached in list, so later resumes
 * only rebuild the adapter. Selections are read from the shared Config.houseList: the next button
 * proceeds only when it is non-empty, and Back clears both Config.clientList and Config.houseList.
 * Typing in the search box swaps in an adapter over findList, the buildings whose name contains
 * the text.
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
import com.mob.zjy.broker.adapter.ReportHouseAdapter;
import com.mob.zjy.model.HouseListVo;
import com.mob.zjy.model.json.ParseModel;
import com.mob.zjy.view.ZjyActionBar;
import com.mob.zjy.view.ZjyProgressDialog;

import java.util.ArrayList;
import java.util.List;

public class ReportSecondActivity extends BaseActivity {
	AppApplication application;
	ListView listView;
	SharedPreferences sp;
	String broker_id;
	ZjyProgressDialog progressDialog;
	List<HouseListVo> list;
	List<HouseListVo> hlist;
	Button next_button;
	ReportHouseAdapter adapter;
	Context mContext;
	EditText find_house;
	ImageView clear_find;
	List<HouseListVo> findList;
	ZjyActionBar actionBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		application = (AppApplication) getApplication();
		application.getActivitys().add(this);
		setContentView(R.layout.activity_broker_report_second);
		mContext = this;
		// hlist holds the same list object as Config.houseList, so the next button sees entries
		// added to it while this screen is open.
		hlist = Config.houseList;
		sp = PreferenceManager.getDefaultSharedPreferences(mContext);
		findList = new ArrayList<HouseListVo>();
		findView();
	}

	private void findView() {
		if (sp != null) 
		{
			// Stays null if USER_ID is absent, and is then sent as null in the request.
			broker_id = sp.getString("USER_ID", null);
		}
		listView = (ListView) findViewById(R.id.add_house_listView);
		next_button = (Button) findViewById(R.id.next_button);
		next_button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (hlist == null || hlist.size() == 0) {
					Toast.makeText(mContext, "请选择报备楼盘", Toast.LENGTH_LONG).show();
				} else {

					Intent intent = new Intent();
					intent.setClass(mContext, ReportThirdActivity.class);
					startActivity(intent);
					// Finishing means Back from the third step skips this screen.
					finish();
				}
			}
		});
		find_house = (EditText) findViewById(R.id.find_house);
		clear_find = (ImageView) findViewById(R.id.clear_find);
		find_house.addTextChangedListener(new FindTextWatcher());
		clear_find.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				find_house.setText(null);
				
			}
		});
		initActionBar();
	}

	/**
	 * Runs on every resume: it fetches while list is still null, otherwise it reinstalls the
	 * full-list adapter, which replaces any search results being shown.
	 */
	private void notifyAdapter() {
		if (list == null) {
			actionTask();
		} else {
			setAdapter();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		notifyAdapter();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Clears the shared selections so a later report flow starts from empty lists.
		Config.clientList.clear();
		Config.houseList.clear();
	}

	/**
	 * Builds a new adapter over the full list each time and stops the dialog, because this is also
	 * the completion step of GetHouseTask.
	 */
	private void setAdapter() {
		if (list == null) {
			adapter = null;
		} else {
			adapter = new ReportHouseAdapter(mContext, list, false, null, null,
					null);
		}
		listView.setAdapter(adapter);
		if (progressDialog != null) {
			progressDialog.stop();
		}
	}

	/**
	 * Same as setAdapter but over findList and without the dialog; findList is created in onCreate
	 * and never set to null here.
	 */
	public void setFindAdapter() {

		if (findList == null) {
			adapter = null;
		} else {
			adapter = new ReportHouseAdapter(mContext, findList, false, null, null,
					null);
		}
		listView.setAdapter(adapter);
	}

	private void actionTask() {
		GetHouseTask task = new GetHouseTask();
		tasks.add(task);
		task.execute(broker_id);
	}

	@SuppressLint("NewApi")
	class GetHouseTask extends AsyncTask<String, Void, ParseModel> {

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

			String url = "http://data.broker-api.example/general.php?r=broker";
			String method = "getBrokerSearch";
			Object[] obj = new Object[] { params[0] };
			KernerlApi api = new KernerlApi();
			ParseModel res = api.getData(url, method, obj);
			return res;
		}

		@Override
		protected void onPostExecute(ParseModel result) {
			super.onPostExecute(result);
			// A null result leaves list null, so the next onResume retries the fetch.
			if (result == null) {
				Toast.makeText(mContext, "网络异常", Toast.LENGTH_SHORT).show();
				progressDialog.stop();
				return;
			}
			list = result.getHouse_list();
			setAdapter();
			tasks.remove(this);
		}
	}

	private void initActionBar() {
		actionBar = (ZjyActionBar) findViewById(R.id.action_bar);

		actionBar.setTitleName("选择楼盘");
		actionBar.setLeftBgResource(new ZjyActionBar.LeftAction() {
			@Override
			public int getLBgimg() {
				return R.drawable.img_back;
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
			public void performAction() {
				onBackPressed();
			}
		});
	}
	
	class FindTextWatcher implements TextWatcher 
	{
		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count)
		{
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) 
		{
		}

		@Override
		public void afterTextChanged(Editable s) 
		{
			// findList is rebuilt on each edit with a case-sensitive substring test; typing "Park"
			// keeps "North Park" but not "north park".
			findList.clear();
			if (!TextUtils.isEmpty(s)) 
			{
				clear_find.setVisibility(View.VISIBLE);
				// Before the fetch completes list is null, so any search shows an empty list.
				if (list != null) {
					for (HouseListVo vo : list) {
						if (vo.house_name.contains(s.toString())) {
							findList.add(vo);
						}
					}
				}
				setFindAdapter();
			} 
			else
			{
				clear_find.setVisibility(View.INVISIBLE);
				// Clearing the text restores the full list.
				setAdapter();
			}
		}
	}
}
