/*
 * Feeds a ListView from a list of PerGValue, one row per entry, each row filling group_name and
 * group_number from the entry at that position. Rows are recycled. A freshly inflated row stores
 * its two TextViews in a ListViewItem holder, set as the view's tag. A reused row reads that
 * holder back, so findViewById runs once per inflated row rather than on every scroll.
 */
package com.mob.zjy.consultent.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mob.zjy.R;
import com.mob.zjy.model.value.PerGValue;

import java.util.List;

/**
 * One row per group: group name and performance number.
 */
public class GroupPerAdapter extends BaseAdapter{
	/**
	 * Kept by reference, so the count and row contents follow whatever this list holds when the
	 * ListView asks.
	 */
	List<PerGValue> list;
	Context mContext;
	
	public GroupPerAdapter(Context context,List<PerGValue> list){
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
		// The id is the position itself, so it changes if entries move in the list.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ListViewItem item;
		// A null convertView means no row is available for reuse; any non-null one was built here
		// earlier and carries a ListViewItem tag.
		if (convertView == null) {
			item = new ListViewItem();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.group_per_list_item, null);
			item.group_name = (TextView)convertView.findViewById(R.id.group_name);
			item.group_number = (TextView)convertView.findViewById(R.id.group_number);
			convertView.setTag(item);
		}else{
			item = (ListViewItem) convertView.getTag();
		}
		item.group_name.setText(list.get(position).group_name);
		item.group_number.setText(list.get(position).group_number);
		return convertView;
	}
	
	class ListViewItem{
		TextView group_name;
		TextView group_number;
	}
}
