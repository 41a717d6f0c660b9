/*
 * Binds a list of CityVo to rows of list_item_choose_city, each showing one city_name. The list is
 * stored by reference, not copied, so getCount and getView always read the caller's current list.
 */
package com.mob.zjy.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mob.zjy.R;
import com.mob.zjy.model.CityVo;

import java.util.List;

/**
 * One row per city, showing its name.
 */
public class ChooseCityAdapter extends BaseAdapter{

	List<CityVo> list;
	Context mContext;

	public ChooseCityAdapter(Context ctx, List<CityVo> mlist){
		this.mContext=ctx;
		this.list=mlist;
	}

	@Override
	public int getCount() {
		return this.list.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position, not the CityVo, so callers must index list themselves to get the
		// city.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	class ListItemView{
		TextView city_name;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ListItemView listItemView;
		// A new row is inflated once and its TextView is cached in a ListItemView tag. A recycled
		// row takes the holder back from getTag, so every row view must come from this method.
		if(convertView == null){
			listItemView = new ListItemView();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.list_item_choose_city, null);
			listItemView.city_name = (TextView) convertView.findViewById(R.id.city_name);
			convertView.setTag(listItemView);
		}else{
			listItemView = (ListItemView) convertView.getTag();
		}
		listItemView.city_name.setText(list.get(position).city_name);
		return convertView;
	}

}
