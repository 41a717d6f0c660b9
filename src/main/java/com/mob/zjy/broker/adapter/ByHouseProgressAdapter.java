/*
 * Binds house progress entries to rows showing house name, bracketed status, date with time, and a
 * QR-code icon. Entries with a QR code get a tap target that opens PicturePopupWindow for that
 * code, anchored to the change view. Rows are recycled through a ListViewItem holder.
 */
package com.mob.zjy.broker.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mob.zjy.R;
import com.mob.zjy.model.broker.ByHouseProgressValue;
import com.mob.zjy.view.PicturePopupWindow;

import java.util.List;

public class ByHouseProgressAdapter extends BaseAdapter {

	Context mContext;
	List<ByHouseProgressValue> list;
	/**
	 * The view the QR popup is positioned against. It is passed in by the caller rather than taken
	 * from the row.
	 */
	View change;
	
	public ByHouseProgressAdapter(Context mContext,List<ByHouseProgressValue> list,View change) {
		super();
		this.mContext = mContext;
		this.list = list;
		this.change = change;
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
			convertView = LayoutInflater.from(mContext).inflate(R.layout.list_item_byhouse_progress, null);	
			listViewItem.house_name = (TextView) convertView.findViewById(R.id.house_name);
			listViewItem.status = (TextView) convertView.findViewById(R.id.status);
			listViewItem.date_day = (TextView) convertView.findViewById(R.id.date_day);
			listViewItem.qrCode = (ImageView) convertView.findViewById(R.id.qrCode);
			listViewItem.view_code = convertView.findViewById(R.id.view_code);
			convertView.setTag(listViewItem);
		}else{
			listViewItem = (ListViewItem) convertView.getTag();
		}
		// Made final so the click listener below captures this row's entry and not a later
		// binding's.
		final ByHouseProgressValue value = list.get(position);
		listViewItem.house_name.setText(value.house_name);
		listViewItem.status.setText("["+value.status+"]");
		// The day and time are joined with one space, for example "2" and "10:00" give "2 10:00".
		listViewItem.date_day.setText(value.date_day+" "+value.date_hours);
		// TextUtils.isEmpty treats both null and "" as no QR code.
		if(TextUtils.isEmpty(value.qrCode)){
			listViewItem.qrCode.setBackgroundResource(R.drawable.next_hui);
			// a recycled row must not keep another item's QR code listener
			listViewItem.view_code.setOnClickListener(null);
		}else{
			listViewItem.qrCode.setBackgroundResource(R.drawable.img_two_code_hui);
			// A new listener is set on each bind, replacing whatever the recycled row held.
			listViewItem.view_code.setOnClickListener(new View.OnClickListener() {
		
				@Override
				public void onClick(View v) {
					PicturePopupWindow p = new PicturePopupWindow(mContext,value.qrCode);
					 p.showAtLocation(change, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

				}
			});
		}
		return convertView;
	}

	class ListViewItem{
		TextView house_name;
		TextView status;
		TextView date_day;
		ImageView qrCode;
		View view_code;
	}
}
