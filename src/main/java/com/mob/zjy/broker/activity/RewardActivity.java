/*
 * Shows a broker's settled and unsettled earnings as a two-slice pie chart with totals. onCreate
 * reads the broker id from preferences, and finView wires the two detail entries, starts
 * GetBaseDataTask, sets up the action bar and then the chart. The task fetches commission and
 * reward amounts and combines them into settled, unsettled and overall totals, which setData
 * draws. Both entry views open RewardDetailsActivity, and the settled one also sets isTrue.
 */
package com.mob.zjy.broker.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.utils.PercentFormatter;
import com.mob.zjy.AppApplication;
import com.mob.zjy.R;
import com.mob.zjy.activity.BaseActivity;
import com.mob.zjy.api.KernerlApi;
import com.mob.zjy.view.ZjyActionBar;
import com.mob.zjy.view.ZjyProgressDialog;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 经纪人 佣金
 * 
 */
public class RewardActivity extends BaseActivity implements View.OnClickListener {

	/*进度框*/
	ZjyProgressDialog progressDialog;
	/*应用程序对象*/
	AppApplication application;
	/*导航栏布局*/
	ZjyActionBar actionBar;
	/*偏好设置*/
	SharedPreferences sp;
	/*经纪人编号*/
	String broker_id;

	/**
	 * These views show the settled and unsettled totals with a ￥ prefix and are filled in setData.
	 */
	TextView all_y_comm, all_n_comm;//总的已结算佣金、未结算的佣金

    View reward_yes;

    View reward_all;
	private PieChart mChart;
	/*总额*/
	String allMoney;
	/*已经结算*/
	float all_yes_comm;
	/*未结算*/
	float all_no_comm;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_reward);
		application = (AppApplication) this.getApplication();
		application.getActivitys().add(this);
		sp = PreferenceManager.getDefaultSharedPreferences(this);
		finView();
	}

	/**
	 * 初始化视图
	 */
	private void finView(){
		if (sp != null) {
			broker_id = sp.getString("USER_ID", null);
		}
		all_y_comm = (TextView) this.findViewById(R.id.all_yes_comm);
		all_n_comm = (TextView) this.findViewById(R.id.all_no_comm);

		reward_all = this.findViewById(R.id.reward_all);
		reward_all.setOnClickListener(this);
		reward_yes = this.findViewById(R.id.reward_yes);
		reward_yes.setOnClickListener(this);

		// The request starts before the chart exists. Its result arrives through onPostExecute on
		// the main thread, which cannot run until onCreate has returned and initPieChart has set
		// mChart.
		notifyAdapter();
		intiActionBar();
		initPieChart();

	}

	/**
	 * 初始化饼状图
	 */
	private void initPieChart() {
		mChart = (PieChart) findViewById(R.id.chart1);
		mChart.getLegend().setEnabled(false);
		mChart.setRotationEnabled(true);
		// Together with PercentFormatter in setData, slice labels show each amount's share of the
		// whole rather than the raw amount.
		mChart.setUsePercentValues(true);
	}

	/**
	 * 设置饼状图数据
	 */
	private void setData(){
		mChart.setCenterText("总额："+allMoney);
		mChart.setCenterTextColor(getResources().getColor(R.color.blue));
		ArrayList<Entry> yVals1 = new ArrayList<>();
		// Entry indexes 0 and 1 pair each value with the labels in xVals and with the colours
		// below, settled first and unsettled second.
		yVals1.add(new Entry(all_yes_comm,0));
		yVals1.add(new Entry(all_no_comm,1));

		ArrayList<String> xVals = new ArrayList<>();
		xVals.add("已结算");
		xVals.add("未结算");

		PieDataSet dataSet = new PieDataSet(yVals1, "");

		int[] colors = {getResources().getColor(R.color.yellow), getResources().getColor(R.color.blue), };
		dataSet.setColors(colors);

		PieData data = new PieData(xVals, dataSet);
		data.setValueFormatter(new PercentFormatter());
		data.setValueTextSize(11f);
		data.setValueTextColor(Color.WHITE);
		mChart.setData(data);
		mChart.setDescription(null);
		mChart.animateXY(1200,1200);
		// Amounts use float's default string form, so 1200.5 displays as ￥1200.5.
		all_y_comm.setText("￥"+all_yes_comm);
		all_n_comm.setText("￥"+all_no_comm);
		// setData runs only on success, so the dialog is closed here for that path. The failure
		// paths close it in onPostExecute.
		if(progressDialog!=null){
			progressDialog.stop();
		}

	}

	/**
	 * 加载数据
	 */
	private void notifyAdapter() {
		/*调用数据初始化方法*/
		actionBaseData();
	}

	/**
	 * 线程异步加载数据，获取经济人对应的数据
	 */
	private void actionBaseData() {
		/*异步系统*/
		GetBaseDataTask task = new GetBaseDataTask();
		// The task is added to the tasks collection, which is not declared in this class, before
		// it starts.
		tasks.add(task);
		task.execute();
	}

	/**
	 * 初始化导航栏
	 */
	private void intiActionBar() {
		actionBar = (ZjyActionBar) findViewById(R.id.action_bar);
		actionBar.setTitleName("我的佣金");
		actionBar.setLeftBgResource(new ZjyActionBar.LeftAction() {
			
			@Override
			public void performAction() {
				/*回退，退出当前活动*/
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
	public void onClick(View v) {
		/*点击事件的类型判断，然后跳转到对应的佣金详情页面*/
		Intent intent = new Intent();
		switch (v.getId()){
			case R.id.reward_all:
				intent.setClass(getApplicationContext(),RewardDetailsActivity.class);
				startActivity(intent);
				break;
			case R.id.reward_yes:
				intent.setClass(getApplicationContext(),RewardDetailsActivity.class);
				// isTrue is set only for the settled entry; reward_all sends no extra.
				intent.putExtra("isTrue",true);
				startActivity(intent);
				break;
			default:
				break;
		}
	}

	/**
	 * 异步系统，获取对应的基础信息
	 */
	class GetBaseDataTask extends AsyncTask<String, Void, String>{

		@Override
		protected void onPreExecute() {

			/*进度对话框*/
			if(progressDialog == null){
				// The dialog is created once with a loading label and reused for later loads.
				progressDialog = new ZjyProgressDialog(RewardActivity.this, "加载中...");
			}
			progressDialog.start();
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... params) {
			String url = "https://data.example/general.php?r=broker";
			/*经纪人*/
			Object[] obj = new Object[] {broker_id};
			String res = new KernerlApi().getHttpJSON(url, "getBrokerSettAll", obj);
			return res;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			/*如果结果为空，提示网络异常*/
			if (result == null) {
				// Only a null response is caught here. An empty string goes on to JSONObject,
				// fails there, and is handled by the catch below.
				Toast.makeText(getApplicationContext(), "网路异常", Toast.LENGTH_SHORT).show();
				progressDialog.stop();
			}
			/*结果不为空，将返回的结果转成json串，*/
			else {
				try {
					JSONObject jo = new JSONObject(result);
					/*获取结果代码*/
					String code = jo.getString("code");
					/*判断代码是否返回的通过,110表示通过*/
					if ("110".equals(code)) {
						/*总佣金*/
						String allCommiStr = "";
						/*已经结算的*/
						String setStr = "";
						/*总奖励*/
						String rewardStr = "";
						/*已结算奖励*/
						String setRewardStr = "";
						/*获取服务返回来的数据的键，转成float类型的*/
						allCommiStr = jo.getString("commi_money") == "null" ? "0.00" : jo.getString("commi_money");
						setStr = jo.getString("sett_money") == "null" ? "0.00" : jo.getString("sett_money");
						rewardStr = jo.getString("reward_money") == "null" ? "0.00" : jo.getString("reward_money");
						setRewardStr = jo.getString("sett_reward_money") == "null" ? "0.00" : jo.getString("sett_reward_money");
						// A value that is not numeric throws here, and the catch below reports it.
						float all_comm = Float.parseFloat(allCommiStr);
						float set_comm = Float.parseFloat(setStr);
						float all_reward = Float.parseFloat(rewardStr);
						float set_reward = Float.parseFloat(setRewardStr);
						/*设置详细属性值*/
						allMoney = String.valueOf(all_comm + all_reward);
                        // Settled is settled commission plus settled reward, and unsettled is what
                        // remains of each. For example, commission 1000, settled 600, reward 200
                        // and settled reward 50 give all_yes_comm 650, all_no_comm 400 + 150 =
                        // 550, and allMoney "1200.0" from the line above.
                        all_yes_comm = set_comm+set_reward;
                        all_no_comm = all_comm-set_comm+(all_reward-set_reward);
					    // setData draws the chart, fills both totals and closes the dialog.
					    setData();
					} else {
						// Any code other than "110" shows the server's msg.
						Toast.makeText(getApplicationContext(), jo.getString("msg"), Toast.LENGTH_SHORT).show();
						progressDialog.stop();
					}
				} catch (Exception e) {
					// JSON errors and number-format errors both end here and are shown as a
					// network error.
					e.printStackTrace();
					Toast.makeText(getApplicationContext(), "网路异常", Toast.LENGTH_SHORT).show();
					progressDialog.stop();
				}
			}
		}
	}
}
