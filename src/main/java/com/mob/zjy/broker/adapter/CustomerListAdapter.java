/*
 * Backs an alphabetical customer list in which one-character pinyin entries act as letter headers
 * and all other entries as customer rows. isEnabled disables header entries. getView switches
 * between the index view and the item view, masks the mobile for rows that have a pinyin name, and
 * shows the source marker only when source is "2". Row views are inflated once and reused through
 * a holder kept in the view's tag, so each branch sets every visibility it relies on.
 */
package com.mob.zjy.broker.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mob.zjy.R;
import com.mob.zjy.model.value.CustomerValue;

import java.util.List;

public class CustomerListAdapter extends BaseAdapter {
	Context mContext ;
	List<CustomerValue> list ;
	public CustomerListAdapter(Context ctx , List<CustomerValue> list){
		this.mContext = ctx ;
		this.list = list ;
	}
	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the CustomerValue at that position.
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position ;
	}
	
	@Override
	public boolean isEnabled(int position) {
		// A single-character pinyin name marks a header, and returning false stops it being
		// clicked; every other entry defers to BaseAdapter's default.
		String pinYinName = list.get(position).getPinYinName();
		boolean enabled;
		if (pinYinName != null && pinYinName.length() == 1) {
			enabled = false;
		}else {
			enabled = super.isEnabled(position);
		}
		return enabled;
	}
	
	class ListItemView{
		TextView customer_name ;
		TextView mobile ;
		TextView indexTv;
		TextView source ;
		View view_item;
		View view_index;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ListItemView listItemView ;
		String pinYinName = list.get(position).getPinYinName(); 
		if(convertView == null){
			listItemView = new ListItemView() ;
			convertView = LayoutInflater.from(mContext).inflate(R.layout.customer_list_item_broker, null) ;
			listItemView.customer_name = (TextView) convertView.findViewById(R.id.customer_name) ;
			listItemView.mobile = (TextView) convertView.findViewById(R.id.mobile) ;
			listItemView.view_index = convertView.findViewById(R.id.view_index);
			listItemView.view_item =  convertView.findViewById(R.id.view_item);
			listItemView.indexTv = (TextView) convertView.findViewById(R.id.indexTv);
			listItemView.source = (TextView) convertView.findViewById(R.id.source);
			convertView.setTag(listItemView) ;
		}else{
			listItemView = (ListItemView) convertView.getTag() ;
		}
		
		if (pinYinName !=null) {
			if (pinYinName.length()==1) {
				listItemView.view_index.setVisibility(View.VISIBLE);
				listItemView.view_item.setVisibility(View.GONE);
				listItemView.indexTv.setText(pinYinName);
			}else {
				listItemView.view_index.setVisibility(View.GONE);
				listItemView.view_item.setVisibility(View.VISIBLE);
				listItemView.customer_name.setText(list.get(position).customer_name);
				CustomerValue customer = list.get(position) ;
				// Keeps characters 0-2 and 7-10, so "12345678901" shows as "123****8901"; the
				// mobile must hold at least 11 characters or substring throws.
				String mobile = customer.mobile.substring(0, 3) +"****"+ customer.mobile.substring(7, 11)  ; 
				listItemView.mobile.setText(mobile);
			}
		}else {
			// A null pinyin name shows the item with the unmasked mobile.
			listItemView.view_index.setVisibility(View.GONE);
			listItemView.view_item.setVisibility(View.VISIBLE);
			listItemView.customer_name.setText(list.get(position).customer_name) ;
			listItemView.mobile.setText(list.get(position).mobile) ;
		}

		// Runs for header rows too. INVISIBLE rather than GONE keeps the marker's space, so the
		// row layout stays the same whether or not it shows.
		if("2".equals(list.get(position).source)){
			listItemView.source.setVisibility(View.VISIBLE) ;
		}else{
			listItemView.source.setVisibility(View.INVISIBLE) ;
		}
		
		
		
		return convertView ;
	}
	
	
}
