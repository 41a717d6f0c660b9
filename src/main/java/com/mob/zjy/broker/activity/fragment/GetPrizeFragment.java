/*
 * Shows the prize-conversion history held by the hosting IntegralDetailsActivityC in a ListView.
 * It borrows the host's c_list and shared image loader, so it must be attached to that activity
 * type.
 */
package com.mob.zjy.broker.activity.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.mob.zjy.R;
import com.mob.zjy.activity.BaseFragment;
import com.mob.zjy.broker.activity.IntegralDetailsActivityC;
import com.mob.zjy.broker.adapter.ConvertHistoryAdapter;
import com.mob.zjy.model.broker.ConvertHistoryVo;
import com.mob.zjy.util.MyImageLoader;

import java.util.List;

public class GetPrizeFragment extends BaseFragment {

	public List<ConvertHistoryVo> c_list;
	ConvertHistoryAdapter c_adapter;
	ListView listView;
	MyImageLoader imgloader;
	View mainView;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mainView = inflater.inflate(R.layout.fragment_get_prize, null);
		// Reuses the host's image loader instead of creating one, and hands it to the adapter for
		// row images.
		imgloader = ((IntegralDetailsActivityC)getActivity()).imgloader;
		c_list = ((IntegralDetailsActivityC)getActivity()).c_list;
		initView();
		return mainView;
	}

	private void initView() {
		listView = (ListView)mainView.findViewById(R.id.listView);
		// When the host has no list, no adapter is built and setAdapter receives null, which
		// leaves the ListView empty.
		if(c_list != null){
			
			c_adapter = new ConvertHistoryAdapter(getActivity(),c_list,imgloader);
		}
		listView.setAdapter(c_adapter);
	}

	
}
