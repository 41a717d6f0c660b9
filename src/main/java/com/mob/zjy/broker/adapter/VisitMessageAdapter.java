/*
 * Binds VisitMessageValue items to list_item_visit_message rows, setting visit_date and contents
 * on two cached TextViews. The list is the one passed to the constructor, held by reference, and
 * getItem returns only the position.
 */
package com.mob.zjy.broker.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mob.zjy.R;
import com.mob.zjy.model.broker.VisitMessageValue;

import java.util.List;

/**
 * Rows of a client's visits: the visit date and the notes.
 */
public class VisitMessageAdapter extends BaseAdapter {
	List<VisitMessageValue> list ;
	Context mContext ;
	public VisitMessageAdapter(Context mContext , List<VisitMessageValue> list){
		this.mContext = mContext ;
		this.list = list ;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position, not the visit; callers index list themselves.
		return position ;
	}

	@Override
	public long getItemId(int position) {
		return position ;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ListViewItem listViewItem ;
		// Rows are inflated only when there is nothing to recycle, with their views kept in a
		// ListViewItem tag. Reused rows read that tag back, so every convertView must come from
		// this method.
		if(convertView == null){
			listViewItem = new ListViewItem() ;
			convertView = LayoutInflater.from(mContext).inflate(R.layout.list_item_visit_message, null) ;
			listViewItem.visit_date = (TextView) convertView.findViewById(R.id.visit_date) ;
			listViewItem.contents = (TextView) convertView.findViewById(R.id.contents) ;
			convertView.setTag(listViewItem) ;
		}else{
			listViewItem = (ListViewItem) convertView.getTag() ;
		}

		VisitMessageValue vo = list.get(position) ;
		listViewItem.visit_date.setText(vo.visit_date) ;
		listViewItem.contents.setText(vo.contents) ;
		return convertView ;
	}

	class ListViewItem{
		TextView visit_date ;
		TextView contents ;
	}
}
