/*
 * Feeds a ListView with an alphabetical city list in which each CityVo becomes either a letter
 * index header or a selectable row. An entry whose pinyin name is exactly one character is a
 * header: isEnabled rejects it, and getView shows only the index view with that character. Every
 * other entry, including one with a null pinyin name, shows its company text. Row views are
 * inflated once and reused through a holder kept in the view's tag.
 */
package com.mob.zjy.broker.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mob.zjy.R;
import com.mob.zjy.model.CityVo;

import java.util.List;

public class CityListAdapter extends BaseAdapter{

	/**
	 * Kept by reference, so the caller's later changes to this list show up once the ListView
	 * re-queries the adapter.
	 */
	List<CityVo> list;
	Context mContext;

	public CityListAdapter(Context ctx ,
			List<CityVo> mlist){
		this.mContext=ctx;
		this.list=mlist;
	}
	
	@Override
	public int getCount() {
		return this.list.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself rather than the CityVo, so callers must index the list
		// themselves.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public boolean isEnabled(int position) {
		// A one-character pinyin name marks a header row, and returning false stops it being
		// clicked or highlighted; null or longer names defer to BaseAdapter's default.
		String pinYinName = list.get(position).getPinYinName();
		boolean enabled;
		if (pinYinName != null && pinYinName.length() == 1) {
			enabled = false;
		}else {
			enabled = super.isEnabled(position);
		}
		return enabled;
	}
	
	
	/**
	 * Holder stored in the row's tag so findViewById runs only when a row is first inflated, not
	 * on every rebind.
	 */
	class ListItemView{
		TextView city_name;
		
		View view_item;
		View view_index;
		TextView indexTv;
	}


	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ListItemView listItemView;
		String pinYinName = list.get(position).getPinYinName();
		if(convertView == null){
			listItemView = new ListItemView();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.list_item_register, null);
			listItemView.city_name = (TextView) convertView.findViewById(R.id.city_name);
			listItemView.view_item =  convertView.findViewById(R.id.view_item);
			listItemView.view_index = convertView.findViewById(R.id.view_index);
			listItemView.indexTv = (TextView) convertView.findViewById(R.id.indexTv);
			convertView.setTag(listItemView);
		}else{
			listItemView = (ListItemView) convertView.getTag();
		}
		// Every branch sets both visibilities because a recycled view may arrive in either header
		// or item state.
		if (pinYinName !=null) {
			if (pinYinName.length()==1) {
				listItemView.view_index.setVisibility(View.VISIBLE);
				listItemView.view_item.setVisibility(View.GONE);
				listItemView.indexTv.setText(pinYinName);
			}else {
				listItemView.view_index.setVisibility(View.GONE);
				listItemView.view_item.setVisibility(View.VISIBLE);
				listItemView.city_name.setText(list.get(position).company);
			}
		}else {
			listItemView.view_index.setVisibility(View.GONE);
			listItemView.view_item.setVisibility(View.VISIBLE);
			listItemView.city_name.setText(list.get(position).company);
		}

		return convertView;
	}

}
