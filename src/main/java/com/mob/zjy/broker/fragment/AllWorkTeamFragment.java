/*
 * Shows two ranking lists for a broker: an overall ranking and a signing ranking. Both come from
 * one "actionBrokerReportGroupData" request made every time the view is created. The user id is
 * read from the hosting AllWorkActivity's shared preferences. On success, setAdapter gives each
 * list a WorkRankAdapter, with a boolean telling the two apart. It then resizes both lists,
 * scrolls to the top and calls hideView.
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
import android.widget.TextView;
import android.widget.Toast;

import com.mob.zjy.R;
import com.mob.zjy.activity.BaseFragment;
import com.mob.zjy.api.KernerlApi;
import com.mob.zjy.broker.activity.AllWorkActivity;
import com.mob.zjy.broker.adapter.WorkRankAdapter;
import com.mob.zjy.model.broker.WorkRankValue;
import com.mob.zjy.model.json.ParseDataModel;
import com.mob.zjy.util.SetListViewHeight;
import com.mob.zjy.view.ZjyProgressDialog;

import java.util.List;

public class AllWorkTeamFragment extends BaseFragment {

	View mainView;
	SharedPreferences sp;
	ListView listAll;
	ListView listQy;
	WorkRankAdapter adapterAll;
	WorkRankAdapter adapterQy;
	String broker_id;
	List<WorkRankValue> valueAll;
	List<WorkRankValue> valueQy;
	ZjyProgressDialog progressDialog;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mainView = inflater.inflate(R.layout.fragment_broker_allwork_team, null);
		// Needs an AllWorkActivity host; otherwise the cast throws ClassCastException.
		sp = ((AllWorkActivity) getActivity()).sp;
		findView();
		return mainView;
	}

	private void findView() {
		if (sp != null) {
			broker_id = sp.getString("USER_ID", null);
		}
		listAll = (ListView) mainView.findViewById(R.id.data_all);
		listQy = (ListView) mainView.findViewById(R.id.data_qy);

		notifyAdapter();
	}

	private void notifyAdapter() {
		// Unlike a check on held data, this always starts a new request, so every recreated view
		// reloads both rankings.
		actionTask();
	}

	private void actionTask() {
		GetDataTask gDataTask = new GetDataTask();
		tasks.add(gDataTask);
		gDataTask.execute("");
	}

	public void setAdapter() {

		if (valueAll == null) {
			adapterAll = null;
		} else {
			// The third argument is false for the overall list and true for the signing list.
			adapterAll = new WorkRankAdapter(getActivity(), valueAll, false);
		}
		if (valueQy == null) {
			adapterQy = null;
		} else {
			adapterQy = new WorkRankAdapter(getActivity(), valueQy, true);
		}
		TextView empty = (TextView) mainView.findViewById(R.id.empty);
		// The empty view is shown while listQy's adapter is null or has no rows; listAll has no
		// empty view.
		listQy.setEmptyView(empty);
		listAll.setAdapter(adapterAll);
		listQy.setAdapter(adapterQy);

		// Both heights are recomputed after their adapters are set, and the scroll view is reset
		// only after both.
		SetListViewHeight.setListViewHeight(listAll, 0);
		SetListViewHeight.setListViewHeight(listQy, 0);
		ScrollView scrollview = (ScrollView) mainView.findViewById(R.id.scro_view);
		scrollview.scrollTo(0, 0);
		super.hideView(mainView);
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
			Object[] obj = { broker_id };
			ParseDataModel dataModel = new KernerlApi().getUser(url,
					"actionBrokerReportGroupData", obj);
			return dataModel;
		}

		@Override
		protected void onPostExecute(ParseDataModel result) {
			super.onPostExecute(result);
			if (result == null) {
				Toast.makeText(getActivity(),
						"\u7f51\u7edc\u5f02\u5e38\uff0c\u8bf7\u68c0\u6d4b\u7f51\u7edc\u662f\u5426\u6b63\u5e38\u94fe\u63a5",
						Toast.LENGTH_SHORT).show();
				progressDialog.stop();
			} else {
				// Both rankings come from the same response, so they are always replaced together.
				valueAll = result.getDataBrokerAll();
				valueQy = result.getDataQianyueAll();
				setAdapter();
				tasks.remove(this);
				progressDialog.stop();
			}
		}
	}

}
