/*
 * Shows one broker's report as a horizontal bar chart of six counts above a list of report rows.
 * The shared preferences come from the hosting AllWorkActivity rather than the defaults.
 * onCreateView binds the views, sets up the chart and, while no result is held, starts
 * GetDataTask. On success the task stores both lists, builds the chart from the first report entry
 * with setData, then fills and resizes the list and scrolls back to the top with initReportDatas.
 */
package com.mob.zjy.broker.fragment;

import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ScrollView;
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
import com.mob.zjy.broker.activity.AllWorkActivity;
import com.mob.zjy.broker.adapter.WorkStatementAdapter;
import com.mob.zjy.model.broker.ReportDataValue;
import com.mob.zjy.model.json.ParseDataModel;
import com.mob.zjy.util.MyValueFormatter;
import com.mob.zjy.util.SetListViewHeight;
import com.mob.zjy.view.ZjyProgressDialog;

import java.util.ArrayList;
import java.util.List;

public class AllWorkPersonFragment extends BaseFragment {

	View mainView;
	SharedPreferences sp;
	ListView listView;
	WorkStatementAdapter adapter;
	HorizontalBarChart mChart;
	String broker_id;
	List<ReportDataValue> list;
	List<ReportDataValue> reportData;
	ZjyProgressDialog progressDialog;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mainView = inflater.inflate(R.layout.fragment_broker_allwork_person,
				null);
		// The cast requires the fragment to be attached to an AllWorkActivity; any other host
		// throws ClassCastException here.
		sp = ((AllWorkActivity) getActivity()).sp;
		findView();
		return mainView;
	}

	private void findView() {
		if (sp != null) {
			broker_id = sp.getString("USER_ID", null);
		}
		listView = (ListView) mainView.findViewById(R.id.listView);
		initBarChart();
		notifyAdapter();
	}

	private void initBarChart() {
		mChart = (HorizontalBarChart) mainView.findViewById(R.id.chart1);
		// Touch is off, so the drag and scale settings below have no effect through gestures.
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
        // Both value axes are hidden, so only the category labels and the bar value texts are
        // drawn.
        yl.setEnabled(false);

        YAxis yr = mChart.getAxisRight();
       yr.setEnabled(false);
        
          
	}
	
	private void setData(){
		ArrayList<String> xVals = new ArrayList<String>();
		// Index i here is the x index of bar i, so this order and the order of counts must stay in
		// step.
		String[] labels = {"退筹","签约","认购", "认筹","带看", "报备"};
		for (String label : labels) {
			xVals.add(label);
		}

		// counts in the same order as the labels above
		String counts[] = {reportData.get(0).unconfirm_count,
				reportData.get(0).qianyue_count, 
				reportData.get(0).sub_count, 
				reportData.get(0).confirm_count, 
				reportData.get(0).proman_count, 
				reportData.get(0).purpose_count };
		
		ValueFormatter custom = new MyValueFormatter();
		ArrayList<BarEntry> yVals1 = new ArrayList<BarEntry>();
		// Each count string must parse as a number: a null value throws NullPointerException and
		// text such as "" throws NumberFormatException. For example, counts[1] = "12" gives
		// BarEntry(12f, 1), the bar labelled 签约.
		for (int i = 0; i < xVals.size(); i++) {
			float count = Float.parseFloat(counts[i]);
            yVals1.add(new BarEntry(count, i));
        }
		BarDataSet set1 = new BarDataSet(yVals1, "DataSet");
		
		//设置颜色
		
        int[] VORDIPLOM_COLORS = {
        getResources().getColor(R.color.report_1),
        getResources().getColor(R.color.report_2),
        getResources().getColor(R.color.report_3),
        getResources().getColor(R.color.report_4),
        getResources().getColor(R.color.report_5),
        getResources().getColor(R.color.report_6) };
        set1.setColors(VORDIPLOM_COLORS);
        set1.setValueFormatter(custom); 
        ArrayList<BarDataSet> dataSets = new ArrayList<BarDataSet>();
        dataSets.add(set1);
        // Pairs the six x labels with the single data set, matched by entry index.
        BarData data = new BarData(xVals, dataSets);
        data.setValueTextSize(10f);
	   
        mChart.setData(data);
        // Animates the bars over 1000 milliseconds.
        mChart.animateX(1000);
        super.hideView(mainView);
	}

	private void notifyAdapter() {
		// Fetches only while no result is held.
		if (list == null) {
			actionTask();
		}
	}

	private void actionTask() {
		GetDataTask gDataTask = new GetDataTask();
		tasks.add(gDataTask);
		gDataTask.execute("");
	}

	private void initReportDatas(){
		if (list == null) {
			adapter = null;
		} else {
			adapter = new WorkStatementAdapter(list, getActivity());
		}
		listView.setAdapter(adapter);
		SetListViewHeight.setListViewHeight(listView, 0);
		ScrollView scrollView = (ScrollView) mainView.findViewById(R.id.scro_view);
		// Setting the list height changes the content size, so the scroll view is put back to the
		// top afterwards.
		scrollView.scrollTo(0, 0);
	}
	
	class GetDataTask extends AsyncTask<String, Void, ParseDataModel> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			if (progressDialog == null) {
				progressDialog = new ZjyProgressDialog(getActivity());
			}
			progressDialog.start();
		}

		@Override
		protected ParseDataModel doInBackground(String... params) {

			String url = "http://data.housing-app.example/general.php?r=brokerReport";
			// Only broker_id is sent; this request has no page argument.
			Object[] obj = { broker_id };
			ParseDataModel dataModel = new KernerlApi().getUser(url,
					"actionBrokerReportData", obj);
			return dataModel;
		}

		@Override
		protected void onPostExecute(ParseDataModel result) {
			super.onPostExecute(result);
			if (result == null) {
				Toast.makeText(getActivity(),
						"\u7f51\u7edc\u5f02\u5e38\uff0c\u8bf7\u68c0\u67e5\u7f51\u7edc\u662f\u5426\u6b63\u5e38\u8fde\u63a5",
						Toast.LENGTH_SHORT).show();
				progressDialog.stop();
			} else {
				list = result.getDataHouseAll();
				reportData = result.getDataAll();
				
				// setData runs first and reads reportData.get(0), so reportData must be non-empty
				// here.
				setData();
				initReportDatas();
				tasks.remove(this);
				progressDialog.stop();
			}
		}

	}

}
