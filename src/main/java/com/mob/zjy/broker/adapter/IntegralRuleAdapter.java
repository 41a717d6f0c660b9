/*
 * Binds IntegralRuleVo items to list_item_integral_rule rows, setting rule_name and inter on two
 * cached TextViews. The list is the one passed to the constructor, held by reference, and getItem
 * returns only the position.
 */
package com.mob.zjy.broker.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mob.zjy.R;
import com.mob.zjy.model.broker.IntegralRuleVo;

import java.util.List;

/**
 * Rows of the ways to earn points: the rule name and the points it gives.
 */
public class IntegralRuleAdapter extends BaseAdapter {
	List<IntegralRuleVo> list ;
	Context mContext ;
	public IntegralRuleAdapter(Context mContext , List<IntegralRuleVo> list){
		this.mContext = mContext ;
		this.list = list ;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position, not the rule; callers index list themselves.
		return position ;
	}

	@Override
	public long getItemId(int position) {
		return position ;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ListViewItem listViewItem ;
		// A new row is inflated once and its two TextViews are cached in ListViewItem through
		// setTag. A recycled row takes the holder back from getTag, so every row view must come
		// from this method.
		if(convertView == null){
			listViewItem = new ListViewItem() ;
			convertView = LayoutInflater.from(mContext).inflate(R.layout.list_item_integral_rule, null) ;
			listViewItem.rule_name = (TextView) convertView.findViewById(R.id.rule_name) ;
			listViewItem.inter = (TextView) convertView.findViewById(R.id.inter) ;
			convertView.setTag(listViewItem) ;
		}else{
			listViewItem = (ListViewItem) convertView.getTag() ;
		}

		IntegralRuleVo vo = list.get(position) ;
		listViewItem.rule_name.setText(vo.rule_name) ;
		listViewItem.inter.setText(vo.inter) ;
		return convertView ;
	}

	class ListViewItem{
		TextView rule_name ;
		TextView inter ;
	}
}
