/*
 * Shows one broker's weekly work figures for a chosen week as a six-bar horizontal chart plus a
 * list. onCreateView reads the broker id from the default shared preferences, wires the two week
 * buttons, sets up the chart and starts the first GetDataTask. Each task sends the broker id and
 * pageNow to the server. On a non-null result it stores the two lists, sets the week label, then
 * fills the chart (setData) and the list (initReportDatas). pageNow is shared between the click
 * handlers and the background task, which reads it when it runs.
 */
package com.mob.zjy.broker.fragment;

import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.mob.zjy.activity.BaseFragment;
import com.mob.zjy.api.KernerlApi;
import com.mob.zjy.broker.adapter.WorkStatementAdapter;
import com.mob.zjy.model.broker.ReportDataValue;
import com.mob.zjy.model.json.ParseDataModel;
import com.mob.zjy.util.MyValueFormatter;
import com.mob.zjy.util.SetListViewHeight;
import com.mob.zjy.view.ZjyProgressDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 经济人工作报表->周工作个人
 */
public class WeekWorkPersonFragment extends BaseFragment implements
		View.OnClickListener {

	/**
	 * Root inflated view; every lookup in findView, initBarChart, setData and initReportDatas goes
	 * through it, so it must be set before findView runs.
	 */
	View mainView;

	/**
	 * Weeks back from the latest one, which is 0: time_back adds one, and time_next subtracts one
	 * but is refused at 0, so the value never goes below 0. Example: back, back, next leaves 1.
	 */
	int pageNow = 0;// 现在的页面
	/**
	 * Null when no USER_ID is stored; it is sent to the server as it is either way.
	 */
	String broker_id;// 经纪人id
	SharedPreferences sp;
	ZjyProgressDialog progressDialog;
	/**
	 * Rows for the list adapter; null until the first successful response, which is what
	 * notifyAdapter checks.
	 */
	List<ReportDataValue> list;
	/**
	 * Only its first element is read, to build the chart.
	 */
	List<ReportDataValue> reportData;
	ListView listView;
	HorizontalBarChart mChart;
	TextView text_time;
	ImageView time_back;
	ImageView time_next;
	WorkStatementAdapter adapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mainView = inflater
				.inflate(R.layout.fragment_broker_weekwork_person, null);
		sp = PreferenceManager.getDefaultSharedPreferences(getActivity());
		findView();
		return mainView;
	}

	/**
	 * 找到组件
	 */
	private void findView() {
		if (sp != null) {
			broker_id = sp.getString("USER_ID", null);
		}
		listView = (ListView) mainView.findViewById(R.id.listView);
		text_time = (TextView) mainView.findViewById(R.id.text_time);
		time_back = (ImageView) mainView.findViewById(R.id.time_back);
		time_next = (ImageView) mainView.findViewById(R.id.time_next);
		time_back.setOnClickListener(this);
		time_next.setOnClickListener(this);
		// The chart is configured before the first request starts, so setData only has to supply
		// data and animate.
		initBarChart();
		notifyAdapter();
	}

	/**
	 * Makes the chart display-only: touch is off, the legend and both value axes are hidden, and
	 * the x axis keeps only its category labels, with no axis line or grid lines.
	 */
	private void initBarChart() {
		mChart = (HorizontalBarChart) mainView.findViewById(R.id.chart1);
		mChart.setTouchEnabled(false);
		mChart.setDragEnabled(false);
		mChart.setScaleEnabled(true);
		mChart.setDescription("");
		mChart.setDrawGridBackground(false);

		mChart.getLegend().setEnabled(false);

		XAxis xl = mChart.getXAxis();
		xl.setPosition(XAxis.XAxisPosition.BOTTOM);
		xl.setDrawAxisLine(false);
		xl.setDrawGridLines(false);

		YAxis yl = mChart.getAxisLeft();
		yl.setEnabled(false);

		YAxis yr = mChart.getAxisRight();
		yr.setEnabled(false);

	}

	/**
	 * Builds six bars from reportData's first element: bar i gets the parsed count for label
	 * xVals[i] and colour report_(i+1). For example, values[0], the unconfirm_count, sits at index
	 * 0 beside the first label. A null or non-numeric count makes Float.parseFloat throw.
	 */
	private void setData() {

		ArrayList<String> xVals = new ArrayList<String>();
		xVals.add("退筹");
		xVals.add("签约");
		xVals.add("认购");
		xVals.add("认筹");
		xVals.add("带看");
		xVals.add("报备");

		// Slot i must hold the count for label xVals[i]. The counts are filled in reverse field
		// order so each one lines up with its label. Only the first element of reportData is read,
		// so it must not be empty.
		String[] values = new String[6];
		values[5] = reportData.get(0).purpose_count;
		values[4] = reportData.get(0).proman_count;
		values[3] = reportData.get(0).confirm_count;
		values[2] = reportData.get(0).sub_count;
		values[1] = reportData.get(0).qianyue_count;
		values[0] = reportData.get(0).unconfirm_count;

		ValueFormatter custom = new MyValueFormatter();

		ArrayList<BarEntry> yVals1 = new ArrayList<BarEntry>();

		for (int i = 0; i < 6; i++) {
			float f = Float.parseFloat(values[i]);
			yVals1.add(new BarEntry(f, i));
		}

		BarDataSet set1 = new BarDataSet(yVals1, "DataSet");
		int[] VORDIPLOM_COLORS = {
				getResources().getColor(R.color.report_1),
				getResources().getColor(R.color.report_2),
				getResources().getColor(R.color.report_3),
				getResources().getColor(R.color.report_4),
				getResources().getColor(R.color.report_5),
				getResources().getColor(R.color.report_6), };
		set1.setColors(VORDIPLOM_COLORS);
		set1.setValueFormatter(custom);
		ArrayList<BarDataSet> dataSets = new ArrayList<BarDataSet>();
		dataSets.add(set1);

		BarData data = new BarData(xVals, dataSets);
		data.setValueTextSize(10f);

		mChart.setData(data);

		// Replays a 1000 ms animation each time a new week's data is drawn.
		mChart.animateX(1000);
		super.hideView(mainView);
	}

	/**
	 * 获取数据
	 */
	private void notifyAdapter() {
		// Runs only while list is null; once a response has been stored, later calls start no
		// request.
		if (list == null) {
			actionTask();
		}
	}

	/**
	 * 异步任务
	 */
	private void actionTask() {
		GetDataTask task = new GetDataTask();
		// Kept in the base class's tasks collection; onPostExecute removes it only on the success
		// path.
		tasks.add(task);
		task.execute("");
	}

	/**
	 * 后退
	 */
	private void backDate() {
		pageNow++;
		actionTask();
	}

	/**
	 * 前进
	 */
	private void nextDate() {
		pageNow--;
		actionTask();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.time_back:
			backDate();
			break;
		case R.id.time_next:
			if (pageNow == 0) {
				Toast.makeText(getActivity(), "没有下一周数据", Toast.LENGTH_SHORT)
						.show();
			} else {
				nextDate();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 设置数据
	 */
	private void initReportDatas() {
		// A null list sets a null adapter, so the ListView shows no rows instead of the previous
		// week's.
		if (list == null) {
			adapter = null;
		} else {
			adapter = new WorkStatementAdapter(list, getActivity());
		}
		listView.setAdapter(adapter);

		// Runs after the adapter swap so SetListViewHeight works on the new rows; the ScrollView
		// is then put back at the top for the newly loaded week.
		SetListViewHeight.setListViewHeight(listView, 0);
		((ScrollView) mainView.findViewById(R.id.scro_view)).scrollTo(0, 0);
	}

	class GetDataTask extends AsyncTask<String, Void, ParseDataModel> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Created once and reused by every later task.
			if (progressDialog == null) {
				progressDialog = new ZjyProgressDialog(getActivity());
			}
			progressDialog.start();
		}

		@Override
		protected ParseDataModel doInBackground(String... params) {
			String url = "http://data.broker-report.example/general.php?r=brokerReport";
			// pageNow is read here on the worker thread, so the request uses its value when the
			// task runs, not when the button was pressed.
			Object[] args = { broker_id, pageNow };
			ParseDataModel result = new KernerlApi().getUser(url,
					"actionBrokerWeekData", args);
			return result;
		}

		@Override
		protected void onPostExecute(ParseDataModel result) {
			super.onPostExecute(result);
			// A null result means the request failed; the toast asks the user to check the
			// network, and the chart, list and label keep what they already show.
			if (result == null) {
				Toast.makeText(getActivity(), "网络异常，请检查网络是否正常连接",
						Toast.LENGTH_SHORT).show();
				progressDialog.stop();
			} else {
				list = result.getDataHouseAll();
				reportData = result.getDataAll();
				text_time.setText(result.getDate_time());

				// setData needs reportData and initReportDatas needs list, so both fields are
				// assigned before either is called.
				setData();
				initReportDatas();

				tasks.remove(this);
				progressDialog.stop();
			}

		}

	}

}
