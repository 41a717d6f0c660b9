/*
 * Shows a user's points history as a pull-to-refresh list fetched from a remote service, with a
 * drop-down popup for filtering by rule. On create the user ID is read from default shared
 * preferences, then GetSearchTask fetches the rule list and, on success, starts GetDataTask for a
 * full load. Pulling down reloads from the start, and pulling up runs GetNextDataTask to append
 * the next 50-row page. The right action-bar button or IntegralPopupContainer toggles the popup
 * and its mask, and picking a rule stores its code in ruleStr and reloads. Each task is added to
 * the inherited tasks collection before it executes.
 */
package com.mob.zjy.broker.fragment.activity;

import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.format.DateUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.mob.zjy.Config;
import com.mob.zjy.R;
import com.mob.zjy.activity.BaseActivity;
import com.mob.zjy.api.KernerlApi;
import com.mob.zjy.broker.fragment.activity.view.IntegralPopup;
import com.mob.zjy.broker.fragment.adapter.IntegralDetailsAdapter;
import com.mob.zjy.model.broker.IntegralDetailsVo;
import com.mob.zjy.model.broker.IntegralRuleVo;
import com.mob.zjy.model.json.ParseModel;
import com.mob.zjy.view.ZjyActionBar;
import com.mob.zjy.view.ZjyProgressDialog;

import java.util.List;

public class IntegralDetailsActivity extends BaseActivity{
	PullToRefreshListView mPullRefreshListView;
	IntegralDetailsAdapter adapter;
	/**
	 * isSearch is true while the filter popup is open, and rightStr holds the matching
	 * right-button label.
	 */
	boolean isSearch=false;
	String rightStr="筛选";
	ILoadingLayout endLabels;
	SharedPreferences sp;						//读取缓存文件
	String user_id;								//用户ID
	ZjyProgressDialog progressDialog;		//进度条
	List<IntegralRuleVo> list;
	List<IntegralDetailsVo> listVo;
	/**
	 * Holds the most recent pulled-up page until setNextAdapter merges it into the list.
	 */
	List<IntegralDetailsVo> nextlistVo;
	Animation dropdown_in,dropdown_out,dropdown_mask_out;	//动画效果
	IntegralPopup drop_view;
	View mask;
	/**
	 * Counts pages appended since the last full load; GetDataTask resets it to 0.
	 */
	int pageIndex=0;
	/**
	 * Rule code sent as the fourth parameter of every history request; empty until a rule is
	 * chosen.
	 */
	String ruleStr="";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_new_integral_details);
		addActivity(this);
		
		sp = PreferenceManager.getDefaultSharedPreferences(this);
		// Created before any click can reach the mask listener or the popup, both of which call
		// back through it.
		container = new IntegralPopupContainer();
		dropdown_in = AnimationUtils.loadAnimation(this, R.anim.dropdown_in);
		dropdown_out = AnimationUtils.loadAnimation(this, R.anim.dropdown_out);
		dropdown_mask_out = AnimationUtils.loadAnimation(this,
				R.anim.dropdown_mask_out);

		mask = findViewById(R.id.mask);
		drop_view=(IntegralPopup) findViewById(R.id.drop_view);
		mask.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				container.hide();
			}
		});
		
		findView();
	}
	private void findView(){
		if(sp!=null){
			// user_id stays null when no "USER_ID" has been saved, and it is then sent as the
			// first request parameter.
			user_id=sp.getString("USER_ID", null);
		}
		// The list view must exist before any task result arrives, because setAdapter and
		// setNextAdapter use it.
		initRullList();
		notifyAdapter();
		initActionBar();
	}
	/**下拉刷新**/
	public void initRullList(){
		mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
		// BOTH enables the pull-down reload and the pull-up next page.
		mPullRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		mPullRefreshListView.getLoadingLayoutProxy(false, true);

		mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// The current date and time, abbreviated, becomes the last-updated text of the
				// pull-down header before the reload starts.
				String label = DateUtils.formatDateTime(
						getApplicationContext(),
						System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME
								| DateUtils.FORMAT_SHOW_DATE
								| DateUtils.FORMAT_ABBREV_ALL);

				// Update the LastUpdatedLabel
				refreshView.getLoadingLayoutProxy(true, false).setPullLabel("下拉刷新");
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				
				// Do work to refresh the list here.
				actionDataTask("","");
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				endLabels = refreshView.getLoadingLayoutProxy(
						false, true);
				endLabels.setPullLabel("上拉加载");
				endLabels.setRefreshingLabel("正在载入...");
				
				// The offset skips the rows already shown at 50 per page: with pageIndex 0 the
				// request starts at row 50, with pageIndex 2 at row 150, always with a limit of
				// 50.
				int startNum= pageIndex*50+50;
				actionNextDataTask(String.valueOf(startNum),"50");
				
				
			}
		});
	}
	private void notifyAdapter(){
		// The rule list is fetched once; when it is already loaded nothing is requested.
		if(list==null){
			GetSearchTask task = new GetSearchTask();
			tasks.add(task);
			task.execute(user_id);
		}
	}
	private void actionDataTask(String start,String limit){
		GetDataTask task = new GetDataTask();
		tasks.add(task);
		// Parameters go in order: user id, start offset, limit, rule code; empty start and limit
		// mean a full reload.
		task.execute(user_id,start,limit,ruleStr);
	}
	private void actionNextDataTask(String start,String limit){
		GetNextDataTask  task = new GetNextDataTask ();
		tasks.add(task);
		task.execute(user_id,start,limit,ruleStr);
	}
	
	private void initActionBar(){
		ZjyActionBar actionBar=(ZjyActionBar) findViewById(R.id.action_bar);
		actionBar.setTitleName("积分明细");
		
		actionBar.setLeftBgResource(new ZjyActionBar.LeftAction() {
			@Override
			public void performAction() {
				onBackPressed();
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
			public int getLBgimg() {
				return R.drawable.img_back;
			}
		});
		
		actionBar.setRightBgResource(new ZjyActionBar.Action() {
			
			@Override
			public void performAction() {
				// Both branches flip isSearch and rightStr, then call initActionBar again so the
				// right button is rebuilt with the new label.
				if(isSearch){
					drop_view.clearAnimation();
					mask.clearAnimation();
					// Any running animation is cancelled, the views are hidden, and then the
					// closing animations play.
					drop_view.setVisibility(View.GONE);
					mask.setVisibility(View.GONE);
					
					drop_view.startAnimation(dropdown_out);
					mask.startAnimation(dropdown_mask_out);
					isSearch=false;
					rightStr="筛选";
					initActionBar();
				}else{
			
					drop_view.clearAnimation();
					drop_view.startAnimation(dropdown_in);
					drop_view.setVisibility(View.VISIBLE);
					mask.setVisibility(View.VISIBLE);
					// The popup gets the fetched rules and the container through which it reports
					// a selection or asks to be hidden.
					drop_view.onBandList(list,container);
					isSearch=true;
					rightStr="收起";
					initActionBar();
				}
				
			}
			
			@Override
			public int getRBgimg() {
				return 0;
			}
			
			@Override
			public String getRText() {
				return rightStr;
			}
		});
	}
	public void setAdapter(){
		// Ends the pull animation whether the load came from a pull or from code.
		mPullRefreshListView.onRefreshComplete();
		// With no list the view gets no adapter, so the empty view below is shown instead.
		if(listVo==null){
			adapter=null;	
		}else{
			adapter=new IntegralDetailsAdapter(this.getApplicationContext(), listVo);
		}
		
		mPullRefreshListView.setAdapter(adapter);
		TextView empty=(TextView) findViewById(R.id.empty);
		mPullRefreshListView.setEmptyView(empty);
	}
	/**
	 * Appends through the adapter, which adds to listVo, the list it wraps; with no adapter yet the
	 * page becomes listVo. pageIndex advances only when a page actually came back.
	 */
	public void setNextAdapter(){

		mPullRefreshListView.onRefreshComplete();
		if(nextlistVo!=null){
			pageIndex++;
			if(adapter==null){
				listVo=nextlistVo;
				setAdapter();
			}else{
				adapter.addItem(nextlistVo);
			}
			
		}else{
			endLabels.setPullLabel("没有更多数据");
		}
	
		
	}
	/**
	 * Full reload: shows the progress dialog, requests getBrokerRemindHistory with four
	 * parameters, and on success replaces the whole list.
	 */
	class GetDataTask extends AsyncTask<String, Void, ParseModel> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			if(progressDialog==null){
				progressDialog=new ZjyProgressDialog(IntegralDetailsActivity.this);
			}
			progressDialog.start();
		}

		@Override
		protected ParseModel doInBackground(String... params) {
			String url = "http://data.broker-app.example/general.php?r=integral";
			KernerlApi kapi = new KernerlApi();
			Object[] obj = new Object[] {params[0],params[1],params[2],params[3]};
			ParseModel result = kapi.getData(url, "getBrokerRemindHistory", obj);
			return result;
		}

		@Override
		protected void onPostExecute(ParseModel result) {
			super.onPostExecute(result);
			if (result == null) {
				Toast.makeText(getApplicationContext(), "网络异常", Toast.LENGTH_SHORT).show();
				mPullRefreshListView.onRefreshComplete();
				progressDialog.stop();
				tasks.remove(this);
			} else {
				// A full reload restarts paging, so the next pull-up asks again from row 50.
				pageIndex=0;
				listVo = result.getHistoryALl();
				setAdapter();
				tasks.remove(this);
				if(progressDialog!=null){
					progressDialog.stop();
				}
			
			}
		}
	}
	/**
	 * Loads one more page behind the pull-up spinner, without a progress dialog.
	 */
	class GetNextDataTask extends AsyncTask<String, Void, ParseModel> {
	

		@Override
		protected ParseModel doInBackground(String... params) {
			String url = "http://data.broker-app.example/general.php?r=integral";
			KernerlApi kapi = new KernerlApi();
			Object[] obj = new Object[] {params[0],params[1],params[2],params[3]};
			ParseModel result = kapi.getData(url, "getBrokerRemindHistory", obj);
			return result;
		}

		@Override
		protected void onPostExecute(ParseModel result) {
			super.onPostExecute(result);
			if (result == null) {
				Toast.makeText(getApplicationContext(), "网络异常", Toast.LENGTH_SHORT).show();
				mPullRefreshListView.onRefreshComplete();
				progressDialog.stop();
				tasks.remove(this);
			} else {
			
				// A null list in a successful response makes setNextAdapter show the no-more-data
				// label instead of advancing the page.
				nextlistVo = result.getHistoryALl();
				setNextAdapter();
				tasks.remove(this);
			
			}
		}
	}
	
	/**
	 * Fetches the rule list with only the user id, then chains to the first history load.
	 */
	class GetSearchTask extends AsyncTask<String, Void, ParseModel> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			if(progressDialog==null){
				progressDialog=new ZjyProgressDialog(IntegralDetailsActivity.this);
			}
			progressDialog.start();
		}

		@Override
		protected ParseModel doInBackground(String... params) {
			String url = "http://data.broker-app.example/general.php?r=integral";
			KernerlApi kapi = new KernerlApi();
			Object[] obj = new Object[] {params[0]};
			ParseModel result = kapi.getData(url, "getBrokerRuleModel", obj);
			return result;
		}

		@Override
		protected void onPostExecute(ParseModel result) {
			super.onPostExecute(result);
			if (result == null) {
				Toast.makeText(getApplicationContext(), "网络异常", Toast.LENGTH_SHORT).show();
				progressDialog.stop();
			} else {
				list = result.getRule_list();
				// The first history load runs only after the rules arrive, with whatever rule code
				// is current.
				actionDataTask("","");
				tasks.remove(this);
			}
		}
	}
	
	class IntegralPopupContainer implements IntegralPopup.Container {
	@Override
	public void hide() {
			drop_view.clearAnimation();
			mask.clearAnimation();
			drop_view.setVisibility(View.GONE);
			mask.setVisibility(View.GONE);
			
			drop_view.startAnimation(dropdown_out);
			mask.startAnimation(dropdown_mask_out);
			isSearch=false;
			rightStr="筛选";
			initActionBar();
		}

		@Override
		public void onSelectionChanged(IntegralRuleVo rule) {
			// Stores the chosen rule's code and reloads from the first page; the popup is not
			// hidden here.
			ruleStr=rule.rule_code;
			actionDataTask("","");
		}
	}
	IntegralPopupContainer container;
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Resets the shared Config.IntegralSearch value to "全部" each time the screen is left by
		// back.
		Config.IntegralSearch="全部";
	}
	
	
	
}
