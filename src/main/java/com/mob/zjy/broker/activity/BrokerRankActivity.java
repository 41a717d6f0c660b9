/*
 * Shows a ranking list of brokers for the signed-in broker, whose id comes from the default
 * preferences. It registers itself in the application's activity list on creation. On a fresh
 * instance the list is null, so GetDataTask fetches the ranking in the background while a progress
 * dialog runs. When data arrives, setAdapter binds it through BrokerRankAdapter and closes the
 * dialog.
 */
package com.mob.zjy.broker.activity;

import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.widget.ListView;

import com.mob.zjy.AppApplication;
import com.mob.zjy.R;
import com.mob.zjy.activity.BaseActivity;
import com.mob.zjy.api.KernerlApi;
import com.mob.zjy.broker.adapter.BrokerRankAdapter;
import com.mob.zjy.model.broker.RankVo;
import com.mob.zjy.model.json.ParseModel;
import com.mob.zjy.view.ZjyActionBar;
import com.mob.zjy.view.ZjyProgressDialog;

import java.util.List;

/**
 * 经纪人排名
 *
 */
public class BrokerRankActivity extends BaseActivity {
	
	AppApplication application;
	ZjyActionBar actionBar;
	//排名数据
	List<RankVo> list;
	ListView rankListView;
	BrokerRankAdapter adapter;
	//经济人ID
	String broker_id;
	SharedPreferences sp;
	ZjyProgressDialog dialog;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_broker_rank);
		application = (AppApplication) getApplication();
		application.getActivitys().add(this);
		sp = PreferenceManager.getDefaultSharedPreferences(this);
		findView();
	}
	
	private void findView() {
		if(sp !=null){
			broker_id = sp.getString("USER_ID", null);
		}
		initListView();
		initActionBar();
	}
	
	private void initListView() {
		rankListView = (ListView) findViewById(R.id.rank_listview);
		notifyAdapter();
	}

	private void notifyAdapter() {
		// Already loaded data is bound directly; otherwise a fetch is started, and setAdapter runs
		// when it finishes.
		if(list != null){
			setAdapter();
		}else{
			actionTask();
		}
	}
	
	private void actionTask() {
		GetDataTask task = new GetDataTask();
		tasks.add(task);
		task.execute();
	}
	
	private void setAdapter (){
		if(list !=null){
			// The broker id is passed to the adapter along with the list.
			adapter = new BrokerRankAdapter(this, list, broker_id);
		}
		rankListView.setAdapter(adapter);
		// This closes the dialog started by GetDataTask.onPreExecute.
		if(dialog != null) dialog.stop();
	}

	/**
	 * 初始化ActionBar
	 */
	private void initActionBar() {
		actionBar = (ZjyActionBar) findViewById(R.id.action_bar);
		actionBar.setTitleName("经纪人排名");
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
	 * 获取排名数据
	 */

	class GetDataTask extends AsyncTask<String, Void, ParseModel> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			if (dialog == null){
				dialog = new ZjyProgressDialog(BrokerRankActivity.this);
			}
			dialog.start();
		}
		@Override
		protected ParseModel doInBackground(String... params) {
			/**
			 * 从网络上获取新的数据
			 */
			// 服务器地址
			String url = "http://data.houseapp.example/general.php?r=broker";
			// 调动接口
			Object[] obj = { broker_id };
			KernerlApi kApi = new KernerlApi();
			ParseModel res = kApi.getData(url, "getBrokerRank", obj);
			return res;
		}
		@Override
		protected void onPostExecute(ParseModel result) {
			super.onPostExecute(result);
			// On a failed fetch only the dialog is closed; no adapter is set, so the list stays
			// empty.
			if (result == null) {
				dialog.stop();
				tasks.remove(this);
				return;
			}
			list = result.getRankList();
			tasks.remove(this);
			setAdapter();
		}
	}
	
}
