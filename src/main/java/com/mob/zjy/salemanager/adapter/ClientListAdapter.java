/*
 * Backs a client list with a List<ClientData> kept by reference, so callers change that list and
 * then call notifyDataSetChanged. getView inflates client_list_item only when no recycled row is
 * offered, caches its five TextViews in a ListViewItem tag, and then fills them from the
 * ClientData at that position.
 */
package com.mob.zjy.salemanager.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mob.zjy.R;
import com.mob.zjy.model.ClientData;

import java.util.List;

/**
 * One row per client: name, phone, broker, state and grade.
 */
public class ClientListAdapter extends BaseAdapter {
	
	List<ClientData> list;
	Context mContext;
	
	public ClientListAdapter(Context context ,List<ClientData> list){
		mContext = context;
		this.list = list;
	}
	
	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Positions double as ids, so an id names a row only until the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ListViewItem listViewItem;
		// A recycled row already carries the ListViewItem tag set in this branch, so findViewById
		// runs once per inflated row rather than on every scroll.
		if(convertView == null){
			listViewItem = new ListViewItem();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.client_list_item, null);
			listViewItem.client_name = (TextView) convertView.findViewById(R.id.client_name);
			listViewItem.client_phone = (TextView) convertView.findViewById(R.id.client_phone);
			listViewItem.client_broker = (TextView) convertView.findViewById(R.id.c_broker);
			listViewItem.client_state = (TextView) convertView.findViewById(R.id.client_state);
			listViewItem.client_grade = (TextView) convertView.findViewById(R.id.client_grade);
			convertView.setTag(listViewItem);
		}else{
			listViewItem = (ListViewItem) convertView.getTag();
		}
		listViewItem.client_name.setText(list.get(position).clientNmae);
		listViewItem.client_phone.setText(list.get(position).clientPhone);
		listViewItem.client_broker.setText(list.get(position).clientBroker);
		listViewItem.client_state.setText(list.get(position).clientState);
		listViewItem.client_grade.setText(list.get(position).clientgrade);
		return convertView;
	}
	
	class ListViewItem{
		TextView client_name;
		TextView client_phone;
		TextView client_broker;
		TextView client_state;
		TextView client_grade;
	}
}
