/*
 * Displays one day's work report for the broker stored as "USER_ID": a horizontal bar chart of six
 * counts and a list of per-house rows. The day is tracked in two ways, as a display date in
 * nowDate and as pageNow, the number of days back from today that is sent with the request. The
 * arrow buttons step the date and the offset together and start GetDataTask. Its result feeds
 * setData for the chart and initReportDatas for the list.
 */
package com.mob.zjy.broker.activity;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.github.mikephil.charting.charts.HorizontalBarChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.utils.ValueFormatter;
import com.mob.zjy.R;
import com.mob.zjy.activity.BaseActivity;
import com.mob.zjy.api.KernerlApi;
import com.mob.zjy.broker.adapter.WorkStatementAdapter;
import com.mob.zjy.model.broker.ReportDataValue;
import com.mob.zjy.model.json.ParseDataModel;
import com.mob.zjy.util.MyValueFormatter;
import com.mob.zjy.util.SetListViewHeight;
import com.mob.zjy.view.ZjyActionBar;
import com.mob.zjy.view.ZjyProgressDialog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class DayWorkActivity extends BaseActivity implements View.OnClickListener{

	HorizontalBarChart mChart;
	ImageView time_back,time_next;
	ListView listView;
	ZjyProgressDialog progressDialog;
	ZjyActionBar actionBar;
	TextView text_time;
	SharedPreferences sp;
	String broker_id;
	SimpleDateFormat sf;
	Calendar ca;
	WorkStatementAdapter adapter;
	List<ReportDataValue> list;
	List<ReportDataValue> reportData;
	/**
	 * Zero means today; the value grows by one per step back, and the next button refuses to move
	 * past zero.
	 */
	int pageNow = 0;
	String nowDate = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_broker_daywork);
		sp=PreferenceManager.getDefaultSharedPreferences(this);
		findView();
	}

	private void findView() {
		if(sp!=null){
		broker_id=sp.getString("USER_ID", null);
		}
		listView=(ListView) findViewById(R.id.listView);
		text_time=(TextView) findViewById(R.id.text_time);
		time_back=(ImageView) findViewById(R.id.time_back);
		time_next=(ImageView) findViewById(R.id.time_next);
		time_back.setOnClickListener(this);
		time_next.setOnClickListener(this);
		initDate();
		initActionBar();
		// The fetch starts before initBarChart, but onPostExecute runs on the main thread only
		// after this method returns, so mChart is always assigned by the time setData uses it.
		notifyAdapter();
		initBarChart();
	}

	private void initBarChart() {
		mChart= (HorizontalBarChart) findViewById(R.id.chart1);
		mChart.setTouchEnabled(false);
		mChart.setDragEnabled(false);
		mChart.setScaleEnabled(true);
		mChart.setDescription("");
		mChart.setDrawGridBackground(false);
		mChart.getLegend().setEnabled(false); // Hide the legend (false:隐藏)
		
		XAxis xl = mChart.getXAxis();
		xl.setPosition(XAxis.XAxisPosition.BOTTOM);
		xl.setDrawAxisLine(false);
		xl.setDrawGridLines(false);
				
		YAxis yl = mChart.getAxisLeft();
		yl.setEnabled(false);
		YAxis yr = mChart.getAxisRight();
		yr.setEnabled(false);
		
	}


	private void setData() {
		ArrayList<String> xVals = new ArrayList<String>();
		xVals.add("退筹");
		xVals.add("签约");
		xVals.add("认购");
		xVals.add("认筹");
		xVals.add("带看");
		xVals.add("报备");
		// Only the first report element is used, so reportData must be non-empty and each count
		// string must parse as a float; otherwise setData throws.
		String[] counts = new String[6];
		// Counts are stored in reverse so that index i matches xVals index i: index 5 pairs the 报备
		// label with purpose_count, and index 0 pairs 退筹 with unconfirm_count.
		counts[5] =reportData.get(0).purpose_count;
		counts[4] = reportData.get(0).proman_count;
		counts[3] = reportData.get(0).confirm_count;
		counts[2] = reportData.get(0).sub_count;
		counts[1] = reportData.get(0).qianyue_count;
		counts[0]= reportData.get(0).unconfirm_count;
		ValueFormatter custom = new MyValueFormatter();

		 
		ArrayList<BarEntry> yVals1 = new ArrayList<BarEntry>();
		 
		// Each count becomes a bar whose x index is its array position, so the color array below
		// applies report_1 to index 0 through report_6 to index 5.
		for (int i = 0; i <6; i++) {
			float count = Float.parseFloat(counts[i]);
			yVals1.add(new BarEntry(count, i));
		}
		 
		BarDataSet set1 = new BarDataSet(yVals1, "DataSet");
		 
		int[] VORDIPLOM_COLORS =new int[]{getResources().getColor(R.color.report_1),getResources().getColor(R.color.report_2),getResources().getColor(R.color.report_3),getResources().getColor(R.color.report_4),getResources().getColor(R.color.report_5),getResources().getColor(R.color.report_6)};
		set1.setColors(VORDIPLOM_COLORS);
		set1.setValueFormatter(custom);
		 
		ArrayList<BarDataSet> dataSets = new ArrayList<BarDataSet>();
		dataSets.add(set1);
		 
		BarData data = new BarData(xVals,dataSets);
		data.setValueTextSize(10f);
		 
		mChart.setData(data);
		mChart.animateX(1000);
		super.hideView(this);
	}

	
	private void notifyAdapter() {
		// list is still null on the first call from findView, so the initial fetch always runs;
		// later loads go through actionTask directly.
		if (list == null) {
		actionTask();
		}
		
	}
	
	private void actionTask() {
		GetDataTask task=new GetDataTask();
		tasks.add(task);
		task.execute("");
	}
	
	@SuppressLint("SimpleDateFormat")
	private void initDate() {
		Date date = new Date();
		// Today is formatted and then parsed back, so ca holds today at midnight; both arrow
		// handlers rebuild it from nowDate the same way.
		sf = new SimpleDateFormat("yyyy/MM/dd");
		nowDate = sf.format(date);
		text_time.setText(nowDate);
		try {
			ca = Calendar.getInstance();
			ca.setTime(sf.parse(nowDate));
		} catch (ParseException e) {
			e.printStackTrace();
		}
	}

	private void backDate() {
		try {
			ca.setTime(sf.parse(nowDate));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		// Subtracting one hour from midnight lands at 23:00 on the previous day, which the
		// day-only format prints as that previous date; for example, day D at 00:00 becomes day
		// D-1.
		ca.add(Calendar.HOUR_OF_DAY, -1);
		String back_str = sf.format(ca.getTime());
		nowDate = back_str;
		text_time.setText(back_str);
		// pageNow changes together with nowDate, so the request offset always matches the
		// displayed date.
		pageNow++;
		actionTask();

	}

	private void nextDate() {
		try {
			ca.setTime(sf.parse(nowDate));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		ca.add(Calendar.DAY_OF_YEAR, +1);
		String next_str = sf.format(ca.getTime());
		nowDate = next_str;
		text_time.setText(next_str);
		pageNow--;
		actionTask();
	}
	private void initActionBar() {
		 actionBar = (ZjyActionBar) findViewById(R.id.action_bar);
		 actionBar.setTitleName("日报表");
	}
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.time_back:
			backDate();
			break;
		case R.id.time_next:
			// At offset zero the screen already shows today, so nothing is fetched and a toast
			// explains why.
			if(pageNow==0){
				Toast.makeText(getApplicationContext(), "没有下一天数据", Toast.LENGTH_SHORT).show();
				break;
			}else{
				nextDate();
				break;
			}
		}
	}
	
	class GetDataTask extends AsyncTask<String,Void,ParseDataModel>{

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			 if (progressDialog == null) {
				 progressDialog = new ZjyProgressDialog(DayWorkActivity.this);
			 }
				progressDialog.start();
		}
		
		@Override
		protected ParseDataModel doInBackground(String... params) {

			String url ="http://data.housing-platform.example/general.php?r=brokerReport";
			// The server receives the broker id and the day offset, not the formatted date.
			Object[] obj={broker_id,pageNow};
			ParseDataModel result = new KernerlApi().getUser(url, "actionBrokerDayData", obj);
			return result;
		}
		
		@Override
		protected void onPostExecute(ParseDataModel result) {
			super.onPostExecute(result);
			// A null result only shows a network toast and stops the dialog; the chart and list
			// are left as they were.
			if (result == null) {
				Toast.makeText(getApplicationContext(),"网络异常，请检查网络是否正常连接",Toast.LENGTH_SHORT).show();
				progressDialog.stop();
			} else {
				
				list = result.getDataHouseAll();
				reportData=result.getDataAll();
				setData();
				initReportDatas();
				// The task removes itself from tasks only after a successful load.
				tasks.remove(this);
				progressDialog.stop();
			}
		}
	}
	
	private void initReportDatas() {
		// A null house list empties the ListView by setting a null adapter.
		if(list == null){
			adapter=null;
		}else{
		adapter = new WorkStatementAdapter(list, this);
		}
		listView.setAdapter(adapter);
		SetListViewHeight.setListViewHeight(listView, 0);
		// After the list height is recalculated, the enclosing ScrollView is reset to the top so
		// each loaded day is shown from its start.
		ScrollView scrollView=(ScrollView) findViewById(R.id.scro_view);
		scrollView.scrollTo(0, 0);
	}

}
