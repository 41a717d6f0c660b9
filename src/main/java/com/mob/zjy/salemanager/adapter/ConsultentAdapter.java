/*
 * Binds a list of Consultent records to list rows, filling the name, phone, state and team text of
 * each. Each row keeps a holder of its TextViews as its tag, so the view lookups run only when a
 * row is first inflated.
 */
package com.mob.zjy.salemanager.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mob.zjy.R;
import com.mob.zjy.model.Consultent;

import java.util.List;

public class ConsultentAdapter extends BaseAdapter {
	
	List<Consultent> list;
	Context mContext;
	
	public ConsultentAdapter(Context context ,List<Consultent> list){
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
		// The position doubles as the row id, so an id stays tied to a record only while the list
		// order does not change.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ListViewItem listViewItem;
		// Null means no row is free to reuse, so one is inflated and tagged with a new holder;
		// otherwise the holder is read back from the recycled row.
		if(convertView == null){
			listViewItem = new ListViewItem();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.consultent_list_item, null);
			listViewItem.consultent_name = (TextView) convertView.findViewById(R.id.consultent_name);
			listViewItem.consultent_phone = (TextView) convertView.findViewById(R.id.consultent_phone);
			listViewItem.consultent_state = (TextView) convertView.findViewById(R.id.consult_state);
			listViewItem.consultent_team = (TextView) convertView.findViewById(R.id.consult_team);
			listViewItem.consultent_operate = (TextView) convertView.findViewById(R.id.consultent_operate);
			convertView.setTag(listViewItem);
		}else{
			listViewItem = (ListViewItem) convertView.getTag();
		}
		// Every field is set on each call, because a recycled row still shows the text of the
		// record it held before.
		listViewItem.consultent_name.setText(list.get(position).name);
		listViewItem.consultent_phone.setText(list.get(position).phone);
		listViewItem.consultent_state.setText(list.get(position).state);
		listViewItem.consultent_team.setText(list.get(position).team);
		return convertView;
	}
	
	class ListViewItem{
		TextView consultent_name;
		TextView consultent_phone;
		TextView consultent_state;
		TextView consultent_team;
		TextView consultent_operate;
	}
}
