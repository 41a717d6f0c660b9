/*
 * Feeds NotifictionValue notices to a list view, one notifiction_list_item row each, with the
 * row's date, title and state views found once and kept in a ListViewItem tag for reuse when the
 * row is recycled.
 */
package com.mob.zjy.salemanager.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mob.zjy.R;
import com.mob.zjy.model.value.NotifictionValue;

import java.util.List;

/**
 * One row per notice: date, title and state. The list is kept by reference, so removals show
 * after notifyDataSetChanged.
 */
public class NotifictionAdapter extends BaseAdapter {
	
	List<NotifictionValue> list;
	Context mContext;
	
	public NotifictionAdapter(Context context ,List<NotifictionValue> list){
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
		// The position is returned as the id, so ids do not stay with a notice once earlier ones
		// are removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ListViewItem listViewItem;
		// Only a fresh row is inflated and tagged; a recycled row reuses its tagged holder, and
		// both paths then overwrite all three texts so no stale notice shows.
		if(convertView == null){
			listViewItem = new ListViewItem();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.notifiction_list_item, null);
			listViewItem.nt_date = (TextView) convertView.findViewById(R.id.nt_date);
			listViewItem.nt_title = (TextView) convertView.findViewById(R.id.nt_title);
			listViewItem.nt_state = (TextView) convertView.findViewById(R.id.nt_state);
			convertView.setTag(listViewItem);
		}else{
			listViewItem = (ListViewItem) convertView.getTag();
		}
		listViewItem.nt_date.setText(list.get(position).date);
		listViewItem.nt_title.setText(list.get(position).title);
		listViewItem.nt_state.setText(list.get(position).state);
		return convertView;
	}
	
	class ListViewItem{
		TextView nt_date;
		TextView nt_title;
		TextView nt_state;
	}
}
