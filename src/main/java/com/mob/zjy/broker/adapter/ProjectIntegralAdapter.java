/*
 * Binds ProjectIntegralVo items to list_item_project_integral rows, setting rule_name and
 * inter_value on two cached TextViews. The list is the one passed to the constructor, held by
 * reference, and getItem returns only the position.
 */
package com.mob.zjy.broker.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mob.zjy.R;
import com.mob.zjy.model.broker.ProjectIntegralVo;

import java.util.List;

/**
 * Rows of points per rule: the rule name and the points earned by it.
 */
public class ProjectIntegralAdapter extends BaseAdapter {
	List<ProjectIntegralVo> list ;
	Context mContext ;
	public ProjectIntegralAdapter(Context mContext , List<ProjectIntegralVo> list){
		this.mContext = mContext ;
		this.list = list ;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position, not the item; callers index list themselves.
		return position ;
	}

	@Override
	public long getItemId(int position) {
		return position ;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ListViewItem listViewItem ;
		// A fresh row is inflated once and its views are stored in ListViewItem as the tag.
		// Recycled rows read the holder back, which only works if every convertView was built
		// here.
		if(convertView == null){
			listViewItem = new ListViewItem() ;
			convertView = LayoutInflater.from(mContext).inflate(R.layout.list_item_project_integral, null) ;
			listViewItem.rule_name = (TextView) convertView.findViewById(R.id.rule_name) ;
			listViewItem.inter_value = (TextView) convertView.findViewById(R.id.inter_value) ;
			convertView.setTag(listViewItem) ;
		}else{
			listViewItem = (ListViewItem) convertView.getTag() ;
		}

		ProjectIntegralVo vo = list.get(position) ;
		listViewItem.rule_name.setText(vo.rule_name) ;
		listViewItem.inter_value.setText(vo.inter_value) ;
		return convertView ;
	}

	class ListViewItem{
		TextView rule_name ;
		TextView inter_value ;
	}
}
