/*
 * Shows the user's push messages with an icon per type, and opens a matching detail screen when
 * one is tapped. onCreate registers the activity with the application and reads "USER_ID".
 * findView sets the click handler, calls notifyAdapter (which starts GetDataTask while list is
 * null) and sets the title. The task calls getUser with "getPushInfo" and the user id. On success
 * it stores the push list, binds a ListAdapter, deregisters itself and stops the dialog. The click
 * handler and ListAdapter both read the shared list field. Type "1" opens house progress details
 * and type "9" opens house details; other types do nothing on tap.
 */
package com.mob.zjy.broker.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.mob.zjy.AppApplication;
import com.mob.zjy.R;
import com.mob.zjy.activity.BaseActivity;
import com.mob.zjy.api.KernerlApi;
import com.mob.zjy.model.broker.NotiVo;
import com.mob.zjy.model.json.ParseDataModel;
import com.mob.zjy.view.ZjyActionBar;
import com.mob.zjy.view.ZjyProgressDialog;

import java.util.List;

public class NotiViewActivity extends BaseActivity {
	AppApplication application;
	Context mContext;
	SharedPreferences sp;
	String user_id;

	ListView listView;
	List<NotiVo> list;

	ZjyActionBar actionBar;
	ZjyProgressDialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_broker_notiview);
		// The application context is cast to AppApplication, so the manifest must declare that
		// class as the application.
		application = (AppApplication) getApplicationContext();
		application.getActivitys().add(this);
		sp = PreferenceManager.getDefaultSharedPreferences(this);
		// mContext is this activity, which the adapter uses to inflate rows with the activity's
		// theme.
		mContext = this;
		findView();
	}

	/**
	 * 查找控件
	 */
	private void findView() {
		if (sp != null)
			user_id = sp.getString("USER_ID", null);
		listView = (ListView) findViewById(R.id.listView);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// A plain ListView has no header row, so the position indexes list directly.
				NotiVo vo = list.get(position);
				Intent intent = new Intent();
				if ("1".equals(vo.push_type)) {
					// Type "1" requires a non-empty cust_id; house_id is forwarded even if it is
					// null or empty.
					if (!"".equals(vo.cust_id) && vo.cust_id != null) {
						intent.setClass(getApplicationContext(), HouseProgressDetailsActivity.class);
						intent.putExtra("Cust_id", vo.cust_id);
						intent.putExtra("House_id", vo.house_id);
						startActivity(intent);
					}
				} else if ("9".equals(vo.push_type)) {
					// Type "9" requires a non-empty house_id, which is passed under the lowercase
					// key "house_id".
					if (vo.house_id != null && !"".equals(vo.house_id)) {
						intent.setClass(getApplicationContext(), HouseDetailsActivity.class);
						intent.putExtra("house_id", vo.house_id);
						startActivity(intent);
					}
				}
			}
		});
		// The fetch runs asynchronously, so the title below is set before any results arrive.
		notifyAdapter();
		// 初始化标题
		initActionBar();
	}

	/**
	 * 刷新
	 */
	private void notifyAdapter() {
		if (list == null)
			actionTask();
		else
			setAdapter();
	}

	/**
	 * 加载列表
	 */
	private void setAdapter() {
		// A null list gives a null adapter, so the empty view set below is shown.
		ListAdapter adapter = null;
		if (list != null)
			adapter = new ListAdapter();
		TextView empty = (TextView) findViewById(R.id.empty);
		listView.setEmptyView(empty);
		listView.setAdapter(adapter);
	}

	private void actionTask() {
		GetDataTask task = new GetDataTask();
		tasks.add(task);
		// user_id may be null when nothing is stored, and it is sent unchanged.
		task.execute(user_id);
	}

	private void initActionBar() {
		actionBar = (ZjyActionBar) findViewById(R.id.action_bar);
		actionBar.setTitleName("消息列表");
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
	 * 获取消息列表
	 * 
	 */
	class GetDataTask extends AsyncTask<String, Void, ParseDataModel> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			if (progressDialog == null)
				progressDialog = new ZjyProgressDialog(NotiViewActivity.this);
			progressDialog.start();
		}

		@Override
		protected ParseDataModel doInBackground(String... params) {
			String url = "http://data.broker-service.example/general.php?r=broker";
			Object obj[] = { params[0] };
			ParseDataModel result = new KernerlApi().getUser(url, "getPushInfo", obj);
			return result;
		}

		@Override
		protected void onPostExecute(ParseDataModel result) {
			super.onPostExecute(result);
			// On failure list stays null and only the dialog is stopped; the task stays registered
			// in tasks.
			if (result == null)
				progressDialog.stop();
			else {
				// If getPushList returns null, setAdapter binds a null adapter and the empty view
				// appears.
				list = result.getPushList();
				setAdapter();
				tasks.remove(this);
				progressDialog.stop();
			}
		}
	}

	/**
	 * 消息列表
	 * 
	 */
	class ListAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ListViewItem listViewItem;
			if (convertView == null) {
				listViewItem = new ListViewItem();
				convertView = LayoutInflater.from(mContext).inflate(R.layout.list_item_broker_notiview, null);
				listViewItem.push_type = (ImageView) convertView.findViewById(R.id.push_type);
				listViewItem.title = (TextView) convertView.findViewById(R.id.title);
				listViewItem.content = (TextView) convertView.findViewById(R.id.content);
				listViewItem.create_time = (TextView) convertView.findViewById(R.id.create_time);
				convertView.setTag(listViewItem);
			} else {
				listViewItem = (ListViewItem) convertView.getTag();
			}
			// Rows are recycled, so every branch below sets the icon, including resource 0 to
			// clear an icon left by a previous row.
			NotiVo vo = list.get(position);
			// Icon by type: "1" and "9" match the tap targets, "8" only gets an icon. Other types
			// get none.
			if ("1".equals(vo.push_type))
				listViewItem.push_type.setBackgroundResource(R.drawable.img_noti_02);
			else if ("9".equals(vo.push_type))
				listViewItem.push_type.setBackgroundResource(R.drawable.img_noti_01);
			else if ("8".equals(vo.push_type))
				listViewItem.push_type.setBackgroundResource(R.drawable.img_noti_03);
			else
				listViewItem.push_type.setBackgroundResource(0);
			listViewItem.title.setText(vo.title);
			listViewItem.content.setText(vo.content);
			listViewItem.create_time.setText(vo.create_time);
			return convertView;
		}
	}

	/**
	 * Holder cached in each row's tag so getView avoids repeated findViewById calls.
	 */
	class ListViewItem {
		ImageView push_type;
		TextView title, content, create_time;
	}

}
