/*
 * Binds a list of houses to rows that each hold the house name and a nested ListView of that
 * house's progress steps. Every bind builds a ByProgressAdapter for the row's steps and passes
 * along the change view its QR popups anchor to.
 */
package com.mob.zjy.broker.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.mob.zjy.R;
import com.mob.zjy.model.broker.ByHouseProgressList;
import com.mob.zjy.util.SetListViewHeight;

import java.util.List;

public class ByProgressListAdapter extends BaseAdapter {

	List<ByHouseProgressList> list;
	Context context;
	/**
	 * Not used here directly. It is handed to each nested ByProgressAdapter.
	 */
	View change;
	public ByProgressListAdapter(Context context,List<ByHouseProgressList> list,View change){
		super();
		this.change = change;
		this.context=context;
		this.list=list;
	}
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
		ListViewItem listViewItem = null;
		if(convertView==null){
			listViewItem = new ListViewItem();
			convertView = LayoutInflater.from(context).inflate(R.layout.byprogress_list_item_01, null);
			listViewItem.house_name = (TextView) convertView.findViewById(R.id.house_name);
			listViewItem.progress_list = (ListView) convertView.findViewById(R.id.progress_list);
			convertView.setTag(listViewItem);
		}else{
			listViewItem = (ListViewItem) convertView.getTag();
		}
		
		listViewItem.house_name.setText(list.get(position).house_name);
		// A new inner adapter is built on every bind, so a recycled row's inner list always shows
		// the current house's steps.
		ByProgressAdapter adapter = new ByProgressAdapter(context, list.get(position).progress_list,change);
		listViewItem.progress_list.setAdapter(adapter);
		
		// Called after the new adapter is set, with 35 as the second argument.
		SetListViewHeight.setListViewHeight(listViewItem.progress_list,35);
		
		
		return convertView;
	}
	
	class ListViewItem{
		TextView house_name;
		ListView progress_list;
	}

	
}
