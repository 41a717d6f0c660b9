/*
 * Shows a screen whose one tappable entry starts the activity described by the Intent that
 * BuyEvolveChart returns, and sets the action bar title after the view lookups.
 */
package com.mob.zjy.salemanager.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mob.zjy.R;
import com.mob.zjy.salemanager.chart.BuyEvolveChart;
import com.mob.zjy.view.ZjyActionBar;

public class StatisticsFragment extends Fragment {
	ZjyActionBar actionBar;
	TextView buyevolve;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View mainView = inflater.inflate(R.layout.fragment_statistics, null);
		actionBar = (ZjyActionBar) mainView.findViewById(R.id.action_bar);
		buyevolve = (TextView) mainView.findViewById(R.id.buyevolve);
		buyevolve.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// A new chart object builds the Intent on each tap, using the current activity as
				// Context, and the Intent is started as returned.
				Intent intent = new BuyEvolveChart().execute(getActivity());
				startActivity(intent);
			}
		});
		findView();
		return mainView;
	}
	
	private void findView(){
		initActionBar();
	}
	
	private void initActionBar(){
		actionBar.setTitleName("统计列表");
	}
}
