/*
 * Feeds a ListView from a list of PerPValue, one row per entry, filling raking, name and number
 * from the entry at that position. Rows are recycled through a ListViewItem holder kept in the
 * row's tag. A new row inflates person_per_list_item and looks up its three TextViews once. A
 * reused row takes them from the tag.
 */
package com.mob.zjy.consultent.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mob.zjy.R;
import com.mob.zjy.model.value.PerPValue;

import java.util.List;

/**
 * One row per person: rank, name and performance number.
 */
public class PersonPerAdapter extends BaseAdapter{
	/**
	 * Kept by reference, so the count and rows reflect the list's contents at the time of each
	 * call.
	 */
	List<PerPValue> list;
	Context mContext;
	
	public PersonPerAdapter(Context context,List<PerPValue> list){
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
		// The id is the position, not anything taken from the entry.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ListViewItem item;
		// Null only when there is no row to recycle; a recycled row always holds the ListViewItem
		// set below.
		if (convertView == null) {
			item = new ListViewItem();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.person_per_list_item, null);
			item.raking = (TextView)convertView.findViewById(R.id.raking);
			item.name = (TextView)convertView.findViewById(R.id.name);
			item.number = (TextView)convertView.findViewById(R.id.number);
			convertView.setTag(item);
		}else{
			item = (ListViewItem) convertView.getTag();
		}
		item.raking.setText(list.get(position).raking);
		item.name.setText(list.get(position).name);
		item.number.setText(list.get(position).number);
		return convertView;
	}
	
	class ListViewItem{
		TextView raking;
		TextView name;
		TextView number;
	}
}
