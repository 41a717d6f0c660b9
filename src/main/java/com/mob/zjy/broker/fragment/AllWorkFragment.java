/*
 * Shows one broker's work report: six counters and a list of report rows, loaded over the network
 * for the stored user id. onCreateView inflates the layout, reads USER_ID from the default shared
 * preferences and binds the views. notifyAdapter then either starts GetDataTask or redraws from a
 * result fetched earlier. The task posts broker_id and pageNow through KernerlApi, keeps both
 * lists from the response and hands off to setAdapter. setAdapter fills the counters and the list
 * from those fields.
 */
package com.mob.zjy.broker.fragment;

import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.mob.zjy.R;
import com.mob.zjy.activity.BaseFragment;
import com.mob.zjy.api.KernerlApi;
import com.mob.zjy.broker.adapter.WorkStatementAdapter;
import com.mob.zjy.model.broker.ReportDataValue;
import com.mob.zjy.model.json.ParseDataModel;
import com.mob.zjy.util.SetListViewHeight;
import com.mob.zjy.view.ZjyProgressDialog;

import java.util.List;

public class AllWorkFragment extends BaseFragment {

	View mainView;
	SharedPreferences sp;
	ListView listView;
	WorkStatementAdapter adapter;
	TextView purpose_count, proman_count, confirm_count, sub_count,
			qianyue_count, unconfirm_count;
	/**
	 * Sent as the second request argument, after broker_id.
	 */
	int pageNow = 0;
	/**
	 * Stays null when sp is null or has no USER_ID entry, and is then sent as null.
	 */
	String broker_id;
	List<ReportDataValue> list;
	List<ReportDataValue> reportData;
	ZjyProgressDialog progressDialog;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mainView = inflater.inflate(R.layout.fragment_broker_allwork_person,
				null);
		sp = PreferenceManager.getDefaultSharedPreferences(getActivity());
		findView();
		return mainView;
	}

	private void findView() {
		if (sp != null) {
			// Read before notifyAdapter, because the task started there reads broker_id on its
			// background thread.
			broker_id = sp.getString("USER_ID", null);
		}
		listView = (ListView) mainView.findViewById(R.id.listView);
		purpose_count = (TextView) mainView.findViewById(R.id.purpose_count);
		proman_count = (TextView) mainView.findViewById(R.id.proman_count);
		confirm_count = (TextView) mainView.findViewById(R.id.confirm_count);
		sub_count = (TextView) mainView.findViewById(R.id.sub_count);
		qianyue_count = (TextView) mainView.findViewById(R.id.qianyue_count);
		unconfirm_count = (TextView) mainView.findViewById(R.id.unconfirm_count);

		notifyAdapter();
	}

	private void notifyAdapter() {
		// list stays null until a successful response, so a recreated view loads again only when
		// no earlier result is held, and is filled from the held result otherwise.
		if (list == null) {
			actionTask();
		} else {
			setAdapter();
		}
	}

	public void setAdapter() {
		// Only the first entry fills the counters; without one they keep what they show.
		ReportDataValue rValue = reportData == null || reportData.isEmpty() ? null : reportData.get(0);
		if (rValue != null) {
			purpose_count.setText(rValue.purpose_count);
			proman_count.setText(rValue.proman_count);
			confirm_count.setText(rValue.confirm_count);
			sub_count.setText(rValue.sub_count);
			qianyue_count.setText(rValue.qianyue_count);
			unconfirm_count.setText(rValue.unconfirm_count);
		}
		
		if (list == null) {
			adapter = null;
		} else {
			adapter = new WorkStatementAdapter(list, getActivity());
		}
		// A null adapter leaves the list with no rows.
		listView.setAdapter(adapter);
		SetListViewHeight.setListViewHeight(listView, 0);
		super.hideView(mainView);

	}

	private void actionTask() {
		GetDataTask gDataTask = new GetDataTask();
		// Registered in the inherited tasks collection; onPostExecute removes it only on the
		// success path.
		tasks.add(gDataTask);
		gDataTask.execute("");
	}

	class GetDataTask extends AsyncTask<String, Void, ParseDataModel> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Created on the first run and reused by later tasks of this fragment.
			if (progressDialog == null) {
				progressDialog = new ZjyProgressDialog(getActivity());
			}
			progressDialog.start();
		}

		@Override
		protected ParseDataModel doInBackground(String... params) {
			String url = "https://data.housing-app.example/general.php?r=brokerReport";
			// Argument order matters to the remote call: broker_id first, then the page number.
			Object[] obj = { broker_id, pageNow };
			ParseDataModel dataModel = new KernerlApi().getUser(url,
					"actionBrokerReportData", obj);
			return dataModel;
		}

		@Override
		protected void onPostExecute(ParseDataModel result) {
			super.onPostExecute(result);
			// A null model means no usable response, so list stays null and the next view creation
			// tries the request again.
			if (result == null) {
				Toast.makeText(getActivity(),
						"\u7f51\u7edc\u5f02\u5e38\uff0c\u8bf7\u68c0\u67e5\u7f51\u7edc\u662f\u5426\u6b63\u5e38\u8fde\u63a5",
						Toast.LENGTH_SHORT).show();
				progressDialog.stop();
			} else {
				// Both fields are set before setAdapter, which reads them; this ordering is also
				// why the fragment can redraw from them later.
				list = result.getDataHouseAll();
				reportData = result.getDataAll();
				setAdapter();
				tasks.remove(this);
				progressDialog.stop();
			}
		}

	}

}
