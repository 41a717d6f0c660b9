/*
 * Builds a client list screen with two filter spinners, a pull-to-refresh list, a count label and
 * an action bar title. onCreateView looks up every view first and then calls findView, which fills
 * the spinners and calls the list and title setup; those helpers use the looked-up fields, so the
 * lookups must come first. The list holds three generated sample ClientData rows shown through
 * ClientListAdapter. Pulling to refresh only stamps the current date and time as the last-updated
 * label and ends the refresh at once, leaving the rows unchanged.
 */
package com.mob.zjy.consultent.fragment;

import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.mob.zjy.R;
import com.mob.zjy.activity.BaseFragment;
import com.mob.zjy.model.ClientData;
import com.mob.zjy.salemanager.adapter.ClientListAdapter;
import com.mob.zjy.view.ZjyActionBar;

import java.util.ArrayList;
import java.util.List;

public class ClientFragment extends BaseFragment {
	ZjyActionBar actionBar;
	Spinner spinnerState;
	Spinner spinnerGrade;
	PullToRefreshListView mPullRefreshListView;
	ClientListAdapter mAdapter;
	TextView client_number;
	TextView find_client;
	
	/**
	 * Shared with mAdapter, which receives this same list instance.
	 */
	List<ClientData> list;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View mainView = inflater.inflate(R.layout.fragment_consultent_client, null);
		actionBar = (ZjyActionBar) mainView.findViewById(R.id.action_bar);
		spinnerState = (Spinner) mainView.findViewById(R.id.spinner_state);
		spinnerGrade = (Spinner) mainView.findViewById(R.id.spinner_grade);
		mPullRefreshListView = (PullToRefreshListView) mainView.findViewById(R.id.pull_refresh_list);
		client_number = (TextView) mainView.findViewById(R.id.client_number);
		findView();
		return mainView;
	}
	
	private void findView(){
		// Five fixed labels for the status filter. The grade spinner below also gets five. The
		// spinners hold labels only and carry no selection listener here.
		String[] stateArray = new String[] {"全部","带看","认筹","认购","签约"};
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, stateArray);
		spinnerState.setAdapter(adapter);
		
		String[] gradeArray = new String[] {"全部","A级","B级","C级","D级"};
		// The local adapter variable is reused; spinnerState keeps its own adapter, which was
		// already set.
		adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, gradeArray);
		spinnerGrade.setAdapter(adapter);
		
		initPullRefreshListView();
		initActionBar();
	}
	
	private void initPullRefreshListView() {
		// Set a listener to be invoked when the list should be refreshed.
		mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// Builds an abbreviated date-and-time label for the current moment. getActivity()
				// returns null once the fragment is detached, so a refresh arriving then would
				// throw here.
				String label = DateUtils.formatDateTime(getActivity().getApplicationContext(), System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);

				// Update the LastUpdatedLabel
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);

				// Called in the same callback, so the refresh header closes right away with no
				// data reload in between.
				mPullRefreshListView.onRefreshComplete();
			}
		});

		// A fresh list of three rows whose names and brokers carry suffixes 0, 1 and 2; phone,
		// state and grade are the same in every row.
		list = new ArrayList<ClientData>();
		for (int i = 0; i < 3; i++) {
			ClientData data = new ClientData();
			data.clientNmae = "张三"+i;
			data.clientPhone = "13000000000";
			data.clientBroker = "百晓生"+i;
			data.clientState = "带看";
			data.clientgrade = "B级客户";
			list.add(data);
		}

		// Shows the row count once, here 3; later changes to list do not update this label.
		client_number.setText(String.valueOf(list.size()));
		mAdapter = new ClientListAdapter(getActivity(), list);
		// The pull-to-refresh widget wraps a ListView, and the adapter must be set on that inner
		// view.
		ListView actualListView = mPullRefreshListView.getRefreshableView();
		actualListView.setAdapter(mAdapter);
	}
	
	private void initActionBar(){
		actionBar.setTitleName("客户列表");
	}
}
