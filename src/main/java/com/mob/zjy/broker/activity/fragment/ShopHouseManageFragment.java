/*
 * Lists the broker's projects inside SmallShopManageActivity and opens HouseDetailsActivity for a
 * tapped row. onCreateView takes that activity's preferences, then findView sets up the adapter
 * and starts GetDataTask. The task's result is kept in list, which the click handler indexes by
 * row position, and is copied into the adapter.
 */
package com.mob.zjy.broker.activity.fragment;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.mob.zjy.R;
import com.mob.zjy.activity.BaseFragment;
import com.mob.zjy.api.KernerlApi;
import com.mob.zjy.broker.activity.HouseDetailsActivity;
import com.mob.zjy.broker.activity.SmallShopManageActivity;
import com.mob.zjy.broker.adapter.HouseMessageAdapter;
import com.mob.zjy.model.broker.HouseMessageValue;
import com.mob.zjy.model.json.ParseModel;
import com.mob.zjy.util.MyImageLoader;
import com.mob.zjy.view.ZjyProgressDialog;

import java.util.List;

/**
 * The micro-shop's project page: the broker's projects (getHouseList with no search or filter),
 * a row opens the project's details.
 */
public class ShopHouseManageFragment extends BaseFragment {
	View mainView;
	ListView listView;
	SharedPreferences sp;// 经纪人id相关sp文件
	String user_id;
	MyImageLoader myImageLoader;
	HouseMessageAdapter adapter;
	List<HouseMessageValue> list;
	ZjyProgressDialog progressDialog;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mainView = inflater.inflate(R.layout.fragment_shop_manage_house, null);
		// The cast fails with a ClassCastException if the fragment is hosted by any other
		// activity.
		sp = ((SmallShopManageActivity) getActivity()).sp;
		myImageLoader = MyImageLoader.getInstance(getActivity());
		findView();
		return mainView;
	}

	private void findView() {
		if (sp != null) {
			// user_id stays null when sp is null or holds no id, and is then sent as null.
			user_id = sp.getString("USER_ID", null);
		}
		listView = (ListView) mainView.findViewById(R.id.listView);
		TextView empty = (TextView) mainView.findViewById(R.id.empty);
		adapter = new HouseMessageAdapter(getActivity(), myImageLoader);
		listView.setAdapter(adapter);
		// The empty view shows whenever the adapter has no rows, including before the first load
		// finishes and after a failed load.
		listView.setEmptyView(empty);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent();
				// Rows exist only after a successful load, which also sets list. Adapter rows and
				// list share the same order, so the position picks the matching project.
				intent.putExtra("house_id", list.get(position).id);
				intent.setClass(getActivity(), HouseDetailsActivity.class);
				startActivity(intent);
			}
		});
		GetDataTask task = new GetDataTask();
		tasks.add(task);
		task.execute(user_id);
	}

	class GetDataTask extends AsyncTask<String, Void, ParseModel> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			if (progressDialog == null) {
				progressDialog = new ZjyProgressDialog(getActivity());
			}
			progressDialog.start();
		}

		@Override
		protected ParseModel doInBackground(String... params) {
			String url = "http://data.example/general.php?r=house";
			// The user id followed by six empty values.
			Object[] obj = { params[0], "", "", "", "", "", "" };
			return new KernerlApi().getData(url, "getHouseList", obj);
		}

		@Override
		protected void onPostExecute(ParseModel result) {
			super.onPostExecute(result);
			if (result == null) {
				Toast.makeText(getActivity(), "网络异常", Toast.LENGTH_SHORT).show();
			} else {
				list = result.getHouseList();
				// Cleared before adding, so a reload replaces the rows instead of appending to
				// them.
				adapter.clearAapter();
				adapter.addItem(list);
				tasks.remove(this);
			}
			progressDialog.stop();
		}
	}
}
