/*
 * Supplies list rows from a list of ClientData. Each row inflates the toreceive_list_item layout
 * only when no recycled view is offered, and caches its text views in a holder stored as the
 * view's tag, so scrolling reuses them without new lookups. The list passed to the constructor is
 * held by reference, so getCount and getView always read its current contents.
 */
package com.mob.zjy.consultent.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mob.zjy.R;
import com.mob.zjy.model.ClientData;

import java.util.List;

public class ToreceiveAdapter extends BaseAdapter{
	List<ClientData> list;
	Context mContext;
	
	public ToreceiveAdapter(Context context,List<ClientData> list){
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
		// The position doubles as the id, so ids follow row order and shift when items are
		// inserted or removed.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ListViewItem item;
		// Inflate and look up children only on first use; recycled views already carry their
		// holder in the tag.
		if (convertView == null) {
			item = new ListViewItem();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.toreceive_list_item, null);
			item.client_name = (TextView)convertView.findViewById(R.id.client_name);
			item.client_phone = (TextView)convertView.findViewById(R.id.client_phone);
			item.order_time = (TextView)convertView.findViewById(R.id.order_time);
			item.client_broker = (TextView)convertView.findViewById(R.id.c_broker);
			convertView.setTag(item);
		}else{
			item = (ListViewItem) convertView.getTag();
		}
		// Name, phone and broker come from the item at this position and overwrite whatever a
		// recycled row last showed.
		item.client_name.setText(list.get(position).clientNmae);
		item.client_phone.setText(list.get(position).clientPhone);
		item.client_broker.setText(list.get(position).clientBroker);
		return convertView;
	}
	
	/**
	 * Holder for one row's text views, kept as the row view's tag.
	 */
	class ListViewItem{
		TextView client_name;
		TextView client_phone;
		TextView order_time;
		TextView client_broker;
	}
}
