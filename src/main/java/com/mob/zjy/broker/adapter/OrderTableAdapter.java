/*
 * Lists reported customers with their name, report time, phone and house. Each row's QR code view
 * opens a PicturePopupWindow anchored to the change view passed in at construction. Rows are
 * recycled through a ListViewItem holder kept in each view's tag.
 */
package com.mob.zjy.broker.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mob.zjy.R;
import com.mob.zjy.model.broker.OrderTableValue;
import com.mob.zjy.view.PicturePopupWindow;

import java.util.List;

public class OrderTableAdapter extends BaseAdapter{
	Context mContext;
	List<OrderTableValue> list;
	/**
	 * Used only as the anchor for showAtLocation, so it must be attached to a window when a QR
	 * code is tapped.
	 */
	View change;
	
	
	public OrderTableAdapter(Context mContext, List<OrderTableValue> list,View change) {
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
	public View getView(int pos, View convertView, ViewGroup parent) {
		final int position = pos;
		ListViewItem listViewItem;
		if (convertView==null){
			listViewItem =new ListViewItem();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.list_item_ordertable, null);
			listViewItem.customer_name = (TextView) convertView.findViewById(R.id.customer_name);
			listViewItem.requirements_date = (TextView) convertView.findViewById(R.id.requirements_date);
			listViewItem.mobile = (TextView) convertView.findViewById(R.id.mobile);
			listViewItem.house_name = (TextView) convertView.findViewById(R.id.house_name);
			listViewItem.qrCode =  convertView.findViewById(R.id.qrCode);
			convertView.setTag(listViewItem);
		} else {
			listViewItem= (ListViewItem) convertView.getTag();
		}
		OrderTableValue vo = list.get(position);
		listViewItem.customer_name.setText(vo.customer_name);
		listViewItem.requirements_date.setText("报备时间：" + vo.requirements_date);
		listViewItem.mobile.setText(vo.mobile);
		listViewItem.house_name.setText("报备楼盘：" + vo.house_name);
		// The listener is reset on every bind; it reads list.get(position).qrCode at click time,
		// so it follows the current list contents at that position.
		listViewItem.qrCode.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				PicturePopupWindow p = new PicturePopupWindow(mContext, list.get(position).qrCode);
				// Places the popup at the bottom of the anchor's window, centred horizontally,
				// with no offset.
				p.showAtLocation(change, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			}
		});
		return convertView;
	}
	
	class ListViewItem {
		TextView customer_name;
		TextView requirements_date;
		TextView mobile;
		TextView house_name;
		View qrCode;
	}
}
