/*
 * Shows a client list: two spinners with fixed choices, a pull-to-refresh list filled with ten
 * generated ClientData records, and a count of them. onCreateView looks up all views before
 * findView runs, since findView and its helpers read those fields. Pulling to refresh only stamps
 * the current time as the last-updated label; the records stay the same. Tapping a row sends its
 * record as a Parcelable to ClientDetailsActivity.
 */
package com.mob.zjy.salemanager.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.mob.zjy.R;
import com.mob.zjy.model.ClientData;
import com.mob.zjy.salemanager.activity.ClientDetailsActivity;
import com.mob.zjy.salemanager.adapter.ClientListAdapter;
import com.mob.zjy.view.ZjyActionBar;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("NewApi")
public class ClentFragment extends Fragment {
	PullToRefreshListView mPullRefreshListView;
	ClientListAdapter mAdapter;
	Spinner spinnerState;
	Spinner spinnerGrade;
	ZjyActionBar actionBar;
	TextView client_number;
	TextView find_client;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View mainView = inflater.inflate(R.layout.fragment_sale_client,null);
		actionBar = (ZjyActionBar) mainView.findViewById(R.id.action_bar);
		spinnerState = (Spinner) mainView.findViewById(R.id.spinner_state);
		spinnerGrade = (Spinner) mainView.findViewById(R.id.spinner_grade);
		mPullRefreshListView = (PullToRefreshListView) mainView.findViewById(R.id.pull_refresh_list);
		client_number = (TextView) mainView.findViewById(R.id.client_number);
		find_client = (TextView) mainView.findViewById(R.id.find_Client);
		findView();
		return mainView;
	}
	
	private void findView(){
		ArrayAdapter<String> stateAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item,
				new String[]{"全部","带看","认筹","认购","签约"});
		spinnerState.setAdapter(stateAdapter);
		
		ArrayAdapter<String> gradeAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item,
				new String[]{"全部","A级","B级","C级","D级"});
		spinnerGrade.setAdapter(gradeAdapter);
		
		
		initPullRefreshListView();
		initActionBar();
	}
	
	private void initPullRefreshListView(){
		mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
  				// The date, time and abbreviated names of the current moment become the label
  				// under the pull header.
  				String label = DateUtils.formatDateTime(getActivity().getApplicationContext(),
						System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME
						| DateUtils.FORMAT_SHOW_DATE
						| DateUtils.FORMAT_ABBREV_ALL);
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				// Ends the refresh so the indicator hides; without it the list stays in its
				// refreshing state.
				mPullRefreshListView.onRefreshComplete();
			}
		});
		
		// Declared final so the click listener can read it; the adapter shows this same list.
		final List<ClientData> list = new ArrayList<ClientData>();
		for(int i = 0 ; i < 10 ; i ++){
			ClientData data = new ClientData();
			// Name and broker get the loop index 0 through 9 appended so rows differ; the other
			// fields match across all records.
			data.clientNmae = "何时亮" + i;
			data.clientPhone = "13000000000";
			data.clientBroker = "百晓生" + i;
			data.clientState = "带看";
			data.clientgrade = "B级客户";
			list.add(data);
		}
		// Shows 10, the size of the generated list.
		client_number.setText(String.valueOf(list.size()));
		mAdapter = new ClientListAdapter(getActivity(), list);
		// The adapter and tap listener go on the inner ListView that getRefreshableView returns.
		ListView listView = mPullRefreshListView.getRefreshableView();
		listView.setAdapter(mAdapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Row positions here run one ahead of the record list, so tapping the first record
				// gives position 1 and reads list.get(0).
				Intent intent = new Intent();
				Bundle mBundle = new Bundle();
				// ClientDetailsActivity reads it under the key "client".
				mBundle.putParcelable("client", list.get(position-1));
				intent.putExtras(mBundle);
				intent.setClass(getActivity(), ClientDetailsActivity.class);
				startActivity(intent);
			}
		});
	}
	
	private void initActionBar(){
		actionBar.setTitleName("客户列表");
	}
	
}
