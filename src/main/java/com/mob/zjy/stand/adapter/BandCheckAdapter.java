/*
 * Shows each BandCheckVo record as a row of list_item_stand_bandcheck with its status type,
 * content and creation date. Row views are reused through a cached ListViewItem holder.
 */
package com.mob.zjy.stand.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mob.zjy.R;
import com.mob.zjy.model.stand.BandCheckVo;

import java.util.List;

/**
 * 带看审核adapter
 */
public class BandCheckAdapter extends BaseAdapter {

	Context mContext;
	List<BandCheckVo> list;
	public BandCheckAdapter(Context context, List<BandCheckVo> dataList) {
		this.mContext=context;
		this.list=dataList;
	}

	@Override
	public int getCount() {
		// The row count is the list size, so the list passed in must be non-null.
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
		
		ListViewItem listViewItem;
		// Views are looked up only when a row is first inflated. Recycled rows take the holder
		// from the tag and have all three texts reset.
		if (convertView == null) {
			listViewItem = new ListViewItem();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.list_item_stand_bandcheck, null);
			listViewItem.status_type=(TextView) convertView.findViewById(R.id.status_type);
			listViewItem.content=(TextView) convertView.findViewById(R.id.content);
			listViewItem.create_date=(TextView) convertView.findViewById(R.id.create_date);
			
			convertView.setTag(listViewItem);
		} else {
			listViewItem = (ListViewItem) convertView.getTag();
		}
		
		listViewItem.status_type.setText(list.get(position).status_type);
		listViewItem.content.setText(list.get(position).content);
		listViewItem.create_date.setText(list.get(position).create_date);
		
		return convertView;
	}
	
	class ListViewItem {
		TextView status_type;
		TextView content;
		TextView create_date;
	}

}
