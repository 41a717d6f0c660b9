/*
 * Shows two list views for the stored broker: project points earned and exchange history. Both
 * lists come from one "getBrokerRemind" fetch. setAdapter binds both lists and shows the sum of
 * the project points in integral_total. Tapping a project row opens IntegralPopupWindow for that
 * row's rule code, anchored at the bottom of the change view. onStart separately shows the balance
 * cached under "integral".
 */
package com.mob.zjy.broker.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.mob.zjy.AppApplication;
import com.mob.zjy.R;
import com.mob.zjy.activity.BaseActivity;
import com.mob.zjy.api.KernerlApi;
import com.mob.zjy.broker.adapter.ConvertHistoryAdapter;
import com.mob.zjy.broker.adapter.ProjectIntegralAdapter;
import com.mob.zjy.model.broker.ConvertHistoryVo;
import com.mob.zjy.model.broker.ProjectIntegralVo;
import com.mob.zjy.model.json.ParseModel;
import com.mob.zjy.util.SetListViewHeight;
import com.mob.zjy.view.IntegralPopupWindow;
import com.mob.zjy.view.ZjyProgressDialog;

import java.util.List;

/**
 * 经纪人详情积分
 * 
 * 经纪人积分界面 可查兑换历史、项目积分历史。 如果数据为空则空页面提示
 */
public class IntegralDetailsActivityOld extends BaseActivity {
	AppApplication application;
	List<ProjectIntegralVo> p_list;
	List<ConvertHistoryVo> c_list;
	ProjectIntegralAdapter p_adapter;
	ConvertHistoryAdapter c_adapter;
	ListView p_listView;
	ListView c_listView;
	SharedPreferences sp;
	/**
	 * Kept so the anonymous item listener can pass this activity to the popup.
	 */
	Context mContext;
	View back_view;
	String broker_id;
	TextView broker_integral;
	String integral;
	ZjyProgressDialog progressDialog;
	View change;
	TextView integral_total;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_integral_details);
		application = (AppApplication) getApplication();
		application.getActivitys().add(this);
		mContext = this;
		sp = PreferenceManager.getDefaultSharedPreferences(this);
		change = findViewById(R.id.change);
		broker_integral = (TextView) findViewById(R.id.broker_integral);
		findView();

	}

	private void findView() {
		if (sp != null) {
			broker_id = sp.getString("USER_ID", null);
		}
		back_view = findViewById(R.id.back_view);
		back_view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();

			}
		});
		initListView();
	}

	@Override
	protected void onStart() {
		super.onStart();
		if (sp != null) {
			// Reread on every start, so this shows the cached value rather than anything from this
			// screen's fetch.
			integral = sp.getString("integral", "");
			broker_integral.setText(integral);
		}
	}

	@SuppressWarnings("deprecation")
	private void initListView() {

		integral_total = (TextView) findViewById(R.id.integral_total);
		p_listView = (ListView) findViewById(R.id.project_integral);
		c_listView = (ListView) findViewById(R.id.convert_history);
		TextView empty = (TextView) findViewById(R.id.empty);
		// The empty TextView appears while c_listView has no adapter or no rows.
		c_listView.setEmptyView(empty);

		p_listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Rows exist only once p_list has been bound, so p_list is non-null here.
				String ruleCode = p_list.get(position).rule_code;
				IntegralPopupWindow pop = new IntegralPopupWindow(mContext, ruleCode, broker_id);
				// Anchored to the change view at bottom centre with no offset.
				pop.showAtLocation(change, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			}
		});
		notifyAdapter();
	}

	private void notifyAdapter() {
		// Both lists are null on the first call from onCreate, so the first pass always fetches.
		if (p_list == null && c_list == null) {
			actionTask();
		} else {
			setAdapter();
		}
	}

	private void actionTask() {
		GetDataTask task = new GetDataTask();
		tasks.add(task);
		task.execute();
	}

	private void setAdapter() {
		if (null != p_list) {
			p_adapter = new ProjectIntegralAdapter(this, p_list);
			// Each inter_value must be a decimal integer string; values "10", "5" and "-3" give
			// 12. An empty p_list shows 0.
			int num = 0;
			for (int i = 0; i < p_list.size(); i++) {
				num += Integer.parseInt(p_list.get(i).inter_value);
			}
			integral_total.setText(String.valueOf(num));
		}
		if (null != c_list) {
			// A null c_list leaves c_adapter null, so the empty view is shown.
			c_adapter = new ConvertHistoryAdapter(this, c_list, null);
		}
		// Either adapter may still be null here, which leaves that list empty.
		p_listView.setAdapter(p_adapter);
		c_listView.setAdapter(c_adapter);
		SetListViewHeight.setListViewHeight(p_listView, 0);
		SetListViewHeight.setListViewHeight(c_listView, 0);
		if (progressDialog != null)
			progressDialog.stop();

	}

	class GetDataTask extends AsyncTask<String, String, ParseModel> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			if (progressDialog == null) {
				progressDialog = new ZjyProgressDialog(IntegralDetailsActivityOld.this);
			}
			progressDialog.start();

		}

		@Override
		protected ParseModel doInBackground(String... params) {
			String url = "http://data.broker-app.example/general.php?r=integral";
			// The task takes no parameters and reads broker_id from the field; execute() is called
			// with none.
			Object[] obj = { broker_id };
			ParseModel res = new KernerlApi().getData(url, "getBrokerRemind", obj);
			return res;
		}

		@Override
		protected void onPostExecute(ParseModel result) {
			super.onPostExecute(result);
			if (result != null) {
				c_list = result.getCommBroker_list();
				p_list = result.getRemindBroker_list();
				setAdapter();
			} else {
				// On failure only the dialog stops; the lists stay unbound and no message is
				// shown.
				progressDialog.stop();
			}
			tasks.remove(this);
		}

	}

}
