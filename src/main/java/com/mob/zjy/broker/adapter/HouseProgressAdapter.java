/*
 * Displays progress entries, each row showing a day, a time, a status and a reminder text from a
 * ByHouseProgressValue. The adapter keeps the caller's list by reference, so after changing it the
 * caller must call notifyDataSetChanged. Row views are recycled through a ListViewItem holder
 * stored in each view's tag.
 */
package com.mob.zjy.broker.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mob.zjy.R;
import com.mob.zjy.model.broker.ByHouseProgressValue;

import java.util.List;

public class HouseProgressAdapter extends BaseAdapter{
	Context mContext;
	List<ByHouseProgressValue> list;
	
	
	

	public HouseProgressAdapter(Context mContext,
			List<ByHouseProgressValue> list) {
		super();
		this.mContext = mContext;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position rather than the entry; code that wants the entry has to index the
		// list itself.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ListViewItem listViewItem;
		// Child views are inflated and looked up only for a new row; a recycled row reuses the
		// holder from its tag.
		if (convertView==null){
			listViewItem =  new ListViewItem();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.list_item_house_progress_details, null);
			listViewItem.date_day = (TextView) convertView.findViewById(R.id.date_day);
			listViewItem.date_hours = (TextView) convertView.findViewById(R.id.date_hours);
			listViewItem.status = (TextView) convertView.findViewById(R.id.status);
			listViewItem.remind_content = (TextView) convertView.findViewById(R.id.remind_content);
			listViewItem.img_view = (ImageView) convertView.findViewById(R.id.img_view);
			convertView.setTag(listViewItem);
		} else{
			listViewItem = (ListViewItem) convertView.getTag();
		}
		// Every text field is set on each bind, so no recycled row keeps the previous entry's
		// values.
		ByHouseProgressValue value = list.get(position);
		listViewItem.date_day.setText(value.date_day);
		listViewItem.date_hours.setText(value.date_hours);
		listViewItem.status.setText(value.status);
		listViewItem.remind_content.setText(value.remind_content);
		// Only the first row gets the yellow status text and the alternate marker background. Other
		// rows get the layout's colours back, since a recycled view may have been the first row.
		if(position == 0){
			listViewItem.status.setTextColor(mContext.getResources().getColor(R.color.yellow));
			listViewItem.img_view.setBackgroundResource(R.drawable.bg_house_pogress_02);
		}else{
			listViewItem.status.setTextColor(mContext.getResources().getColor(R.color.black));
			listViewItem.img_view.setBackgroundResource(R.color.zthui);
		}
		return convertView;
	}
	
	class ListViewItem {
		TextView date_day;
		TextView date_hours;
		TextView status;
		TextView remind_content;
		ImageView img_view;
	}
}
