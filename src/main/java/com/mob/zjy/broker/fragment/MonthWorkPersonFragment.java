/*
 * Shows the same monthly broker statistics as a horizontal bar chart of six counters plus a list
 * of report rows, paged by pageNow. The preferences come from the host MonthWorkActivity, and
 * findView configures the chart once before starting the first GetDataTask. Back and next arrows
 * change pageNow and refetch, with next refused at 0. Each response sets the month label, rebuilds
 * the chart data in setData, rebuilds the list in initReportDatas and scrolls back to the top.
 */
package com.mob.zjy.broker.fragment;

import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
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
import com.mob.zjy.broker.activity.MonthWorkActivity;
import com.mob.zjy.broker.adapter.WorkStatementAdapter;
import com.mob.zjy.model.broker.ReportDataValue;
import com.mob.zjy.model.json.ParseDataModel;
import com.mob.zjy.util.MyValueFormatter;
import com.mob.zjy.util.SetListViewHeight;
import com.mob.zjy.view.ZjyProgressDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 月度比拼统计
 */
public class MonthWorkPersonFragment extends BaseFragment implements View.OnClickListener {
    View mainView;
    SharedPreferences sp;
    ImageView time_back;
    ImageView time_next;
    TextView text_time;


    ListView listView;
    WorkStatementAdapter adapter;
    List<ReportDataValue> list;
    List<ReportDataValue> reportData;
    String broker_id;

    int pageNow = 0;

    //表
    HorizontalBarChart mChart;
    ZjyProgressDialog progressDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mainView = inflater.inflate(R.layout.fragment_broker_monthwork_person, null);
        // The cast means this fragment can only be hosted by MonthWorkActivity, whose preferences
        // supply the broker id.
        sp = ((MonthWorkActivity) getActivity()).sp;
        findView();
        return mainView;
    }

    /**
     * 获取对象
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
        // Chart styling is applied once here, so setData only has to supply new data for each
        // month.
        initBarChart();
        notifyAdapter();
    }

    private void initBarChart() {
        mChart = (HorizontalBarChart) mainView.findViewById(R.id.chart1);
        mChart.setTouchEnabled(false);// 设置是否可以触摸
        mChart.setDragEnabled(false);// 是否可以拖拽
        mChart.setScaleEnabled(true);// 是否可以缩放
        mChart.setDescription("");// 数据描述
        mChart.setDrawGridBackground(false); //是否显示表格颜色
        mChart.getLegend().setEnabled(false);// 不显示图例
        XAxis xl = mChart.getXAxis();
        xl.setPosition(XAxis.XAxisPosition.BOTTOM);//设置X轴数据在底部显示
        xl.setDrawAxisLine(false);// 是否绘制轴线
        xl.setDrawGridLines(false);// 设置x轴上每个点对应的线
        //左侧
        YAxis yl = mChart.getAxisLeft();// 获取左边的轴线
        // Both value axes are hidden, so only the category labels and the value labels on the bars
        // are drawn.
        yl.setEnabled(false);
        // 右侧
        YAxis yr = mChart.getAxisRight();// 获取右边的轴线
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
        // Counters are stored in reverse field order so that index i matches label i in xVals;
        // unconfirm_count goes to index 0 and purpose_count to index 5.
        String[] values = new String[6];
        values[5] = reportData.get(0).purpose_count;
        values[4] = reportData.get(0).proman_count;
        values[3] = reportData.get(0).confirm_count;
        values[2] = reportData.get(0).sub_count;
        values[1] = reportData.get(0).qianyue_count;
        values[0] = reportData.get(0).unconfirm_count;
        //value格式化
        ValueFormatter custom = new MyValueFormatter();
        ArrayList<BarEntry> yVals1 = new ArrayList<BarEntry>();
        for (int i = 0; i < 6; i++) {
            // Counts arrive as strings and each becomes the bar value at x index i; for example
            // "12" at i 1 gives a bar of 12 under the second label. A value that is not a number
            // throws NumberFormatException.
            float f = Float.parseFloat(values[i]);
            yVals1.add(new BarEntry(f, i));
        }
        BarDataSet set1 = new BarDataSet(yVals1, "DataSet");
        // One colour per bar, applied in the same order as the entries.
        int[] VORDIPLOM_COLORS = {getResources().getColor(R.color.report_1), getResources().getColor(R.color.report_2),
                getResources().getColor(R.color.report_3), getResources().getColor(R.color.report_4),
                getResources().getColor(R.color.report_5), getResources().getColor(R.color.report_6)};
        set1.setColors(VORDIPLOM_COLORS);
        // MyValueFormatter decides how the number drawn on each bar is shown.
        set1.setValueFormatter(custom);//格式化

        ArrayList<BarDataSet> dataSets = new ArrayList<BarDataSet>();
        dataSets.add(set1);
        BarData data = new BarData(xVals, dataSets);
        data.setValueTextSize(10f);//文字大小

        mChart.setData(data);
        // The bars animate in over 1000 ms each time a month loads.
        mChart.animateX(1000);

        super.hideView(mainView);
    }

    /**
     * set adapter
     */
    private void notifyAdapter() {
        // Only the first load goes through this check; the arrows call actionTask directly.
        if (list == null) {
            actionTask();
        }
    }

    /**
     * action data task
     */
    private void actionTask() {
        GetDataTask task = new GetDataTask();
        tasks.add(task);
        task.execute("");
    }

    /**
     * back date
     */
    private void backDate() {
        pageNow = pageNow + 1;
        actionTask();
    }

    /**
     * next date
     */
    private void nextDate() {
        pageNow = pageNow - 1;
        actionTask();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.time_back:
                backDate();
                break;
            case R.id.time_next:
                // At page 0 a toast replaces the request, so pageNow never goes negative.
                if (pageNow == 0) {
                    Toast.makeText(getActivity(), "没有下一月数据", Toast.LENGTH_SHORT).show();
                } else {
                    nextDate();
                }
                break;
            default:
                break;
        }
    }

    /**
     * 初始化视图参数
     */
    private void initReportDatas() {
        if (list == null) {
            adapter = null;
        } else {
            adapter = new WorkStatementAdapter(list, getActivity());
        }
        listView.setAdapter(adapter);
        // After the list is sized to its content, the enclosing ScrollView is reset to the top so
        // each newly loaded month is shown from the start.
        SetListViewHeight.setListViewHeight(listView, 0);
        ((ScrollView) mainView.findViewById(R.id.scro_view)).scrollTo(0, 0);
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
            // Same request as the other monthly fragment: broker id and page offset, with pageNow
            // read when the background work runs.
            Object[] obj = {broker_id, pageNow};
            ParseDataModel result = new KernerlApi().getUser(url, "actionBrokerMonthData", obj);
            return result;
        }

        @Override
        protected void onPostExecute(ParseDataModel result) {
            super.onPostExecute(result);
            // On a null result the previous chart, list and label are left as they were and only
            // the dialog is stopped.
            if (result == null) {
                Toast.makeText(getActivity(), "网络异常，请检查网络是否正常连接", Toast.LENGTH_SHORT).show();
                progressDialog.stop();
            } else {
                list = result.getDataHouseAll();
                reportData = result.getDataAll();
                text_time.setText(result.getDate_time());
                // The chart is built before the list, and setData needs reportData to hold at
                // least one row.
                setData();
                initReportDatas();

                tasks.remove(GetDataTask.this);
                progressDialog.stop();
            }
        }
    }
}
