/*
 * Lists property news items in a ListView, one row per DynamicVo with title, summary, property
 * name and creation time. Rows are inflated once and reused through a holder kept in the view's
 * tag. Each getView call rebinds all four texts from the element at that position.
 */
package com.mob.zjy.broker.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mob.zjy.R;
import com.mob.zjy.model.DynamicVo;

import java.util.List;

public class HouseDynmicAdapter extends BaseAdapter {
	List<DynamicVo> list ;
	Context mContext ;
	public HouseDynmicAdapter(Context mContext , List<DynamicVo> list){
		this.mContext = mContext ;
		this.list = list ;
	}
	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the DynamicVo itself, so a click handler can read the item directly.
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position ;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ListViewItem listViewItem ;
		if(convertView == null){
			listViewItem = new ListViewItem() ;
			convertView = LayoutInflater.from(mContext).inflate(R.layout.dynamic_list_item, null) ;
			listViewItem.title = (TextView) convertView.findViewById(R.id.title) ;
			listViewItem.summary = (TextView) convertView.findViewById(R.id.summary) ;
			listViewItem.house_name = (TextView) convertView.findViewById(R.id.house_name) ;
			listViewItem.create_time = (TextView) convertView.findViewById(R.id.create_time) ;
			convertView.setTag(listViewItem) ;
		}else{
			listViewItem = (ListViewItem) convertView.getTag() ;
		}
		listViewItem.title.setText(list.get(position).title);
		listViewItem.summary.setText(list.get(position).summary);
		// The property name is wrapped in full-width brackets; a null house_name is joined in as
		// the literal text "null".
		listViewItem.house_name.setText("【"+list.get(position).house_name+"】");
		listViewItem.create_time.setText(list.get(position).create_time) ;
		return convertView ;
	}
	class ListViewItem{
		TextView title ;
		TextView summary ;
		TextView house_name ;
		TextView create_time ;
	}
}
