/*
 * Lists customer records in a ListView, one row per CustomerValue showing name, masked mobile,
 * property name and date. getView inflates a row once and keeps its text views in a holder stored
 * in the view's tag. On every call it rebinds all four fields from the list element at that
 * position.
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

public class CjCustomerListAdapter extends BaseAdapter {
	List<CustomerValue> list ;
	Context mContext ;
	public CjCustomerListAdapter(Context mContext , List<CustomerValue> list){
		this.mContext = mContext ;
		this.list = list ;
	}
	
	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position, not the CustomerValue.
		return position ;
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
			convertView = LayoutInflater.from(mContext).inflate(R.layout.list_item_broker_cj_list, null) ;
			listViewItem.customer_name = (TextView) convertView.findViewById(R.id.customer_name) ;
			listViewItem.mobile = (TextView) convertView.findViewById(R.id.mobile) ;
			listViewItem.house_name = (TextView) convertView.findViewById(R.id.house_name) ;
			listViewItem.create_date = (TextView) convertView.findViewById(R.id.create_date) ;
			convertView.setTag(listViewItem) ;
		}else{
			listViewItem = (ListViewItem) convertView.getTag() ;
		}
		
		CustomerValue vo = list.get(position) ;
		listViewItem.customer_name.setText(vo.customer_name) ;
		// Keeps characters 0-2 and 7-10 around four asterisks, so "12345678901" becomes
		// "123****8901". The mobile must be non-null and at least 11 characters long, or substring
		// throws.
		String mobile = vo.mobile.substring(0, 3) +"****"+ vo.mobile.substring(7, 11)  ; 
		listViewItem.mobile.setText(mobile) ;
		listViewItem.house_name.setText(vo.house_name) ;
		listViewItem.create_date.setText(vo.create_date) ;
		return convertView ;
	}
	
	class ListViewItem{
		TextView customer_name ; //客户姓名
		TextView mobile ; //客户手机号
		TextView house_name ; //楼盘
		TextView create_date ; //带看时间
	}

}
