/*
 * Shows the point records for one rule as a two-column list of date and value. The user id comes
 * from default shared preferences, and the rule name and id come from the launching intent.
 * onCreate calls findView, which calls notifyAdapter. Because list starts null, that first call
 * always starts GetDataTask. When the task succeeds it stores the history list and calls
 * setAdapter, which builds a PopAdapter and stops the progress dialog. PopAdapter reads the
 * activity's list field directly, so it is only created once that field is non-null.
 */
package com.mob.zjy.broker.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.mob.zjy.R;
import com.mob.zjy.activity.BaseActivity;
import com.mob.zjy.api.KernerlApi;
import com.mob.zjy.model.broker.ProjectDetailsVo;
import com.mob.zjy.model.json.ParseModel;
import com.mob.zjy.view.ZjyActionBar;
import com.mob.zjy.view.ZjyProgressDialog;

import java.util.List;

/**
 * 积分规则
 * 
 */
public class IntegralRuleActivity extends BaseActivity {
	ListView listView;
	SharedPreferences sp;
	String user_id;
	String rule_name;// 规则
	String rule_id;
	List<ProjectDetailsVo> list;
	PopAdapter adapter;
	ZjyProgressDialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_integral_rule);
		addActivity(this);
		sp = PreferenceManager.getDefaultSharedPreferences(this);
		Intent intent = getIntent();
		// Either extra is null if the caller omits it; rule_name becomes the action bar title, and
		// rule_id is sent to the server.
		rule_name = intent.getStringExtra("Rule_name");
		rule_id = intent.getStringExtra("Rule_id");
		findView();
	}

	private void findView() {
		// With no stored "USER_ID", user_id stays null and is still passed to the task.
		if (sp != null)
			user_id = sp.getString("USER_ID", null);
		listView = (ListView) findViewById(R.id.listView);
		TextView empty = (TextView) findViewById(R.id.empty);
		// The empty view shows while the adapter is null or has zero rows, including during the
		// first load.
		listView.setEmptyView(empty);
		initActionBar();
		notifyAdapter();
	}

	/**
	 * 加载数据
	 */
	private void notifyAdapter() {
		if (list == null)
			actionTask();
		else
			setAdapter();
	}

	private void actionTask() {
		GetDataTask task = new GetDataTask();
		// The task is registered in the inherited tasks collection; this class never removes it.
		tasks.add(task);
		task.execute(user_id, rule_id);
	}

	public void setAdapter() {
		// A null list gives a null adapter, which leaves the empty view visible rather than
		// building an adapter that would fail on list.size().
		if (list == null)
			adapter = null;
		else
			adapter = new PopAdapter();
		listView.setAdapter(adapter);
		if (progressDialog != null)
			progressDialog.stop();
	}

	private void initActionBar() {
		ZjyActionBar actionBar = (ZjyActionBar) findViewById(R.id.action_bar);
		actionBar.setTitleName(rule_name);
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
	}

	/**
	 * 获取数据
	 */
	class GetDataTask extends AsyncTask<String, Void, ParseModel> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The dialog is created once and reused across runs, so onPostExecute can stop it
			// without a null check.
			if (progressDialog == null)
				progressDialog = new ZjyProgressDialog(IntegralRuleActivity.this);
			progressDialog.start();
		}

		@Override
		protected ParseModel doInBackground(String... params) {
			String url = "http://data.broker-service.example/general.php?r=integral";
			// Argument order matches execute(user_id, rule_id), which is params[0] then params[1].
			Object obj[] = {params[0],params[1]};
			ParseModel res = new KernerlApi().getData(url, "getHistoryByCode", obj);
			return res;
		}

		@Override
		protected void onPostExecute(ParseModel result) {
			super.onPostExecute(result);
			// On a null result the list stays as it was, so nothing is rebound; the dialog is only
			// stopped here because setAdapter is not reached.
			if (result == null) {
				Toast.makeText(getApplicationContext(), "网络异常", Toast.LENGTH_SHORT).show();
				progressDialog.stop();
			} else {
				list = result.getHistory_list();
				setAdapter();
				
			}
		}
	}

	class PopAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			// getItem returns the position, not the record; rows read list.get(position) instead.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ListViewItem listViewItem;
			// Standard holder pattern: a row is inflated once, its TextViews are cached in the
			// tag, and recycled rows reuse them.
			if (convertView == null) {
				listViewItem = new ListViewItem();
				convertView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.list_item_projectd, null);
				listViewItem.text1 = (TextView) convertView.findViewById(R.id.text1);
				listViewItem.text2 = (TextView) convertView.findViewById(R.id.text2);
				convertView.setTag(listViewItem);
			} else
				listViewItem = (ListViewItem) convertView.getTag();
			// text1 shows the record's create_date and text2 its inter_value.
			listViewItem.text1.setText(list.get(position).create_date);
			listViewItem.text2.setText(list.get(position).inter_value);
			return convertView;
		}

		class ListViewItem {
			TextView text1,text2;
		}
	}
}
