/*
 * Fills a list with one row per ReportDataValue, showing a house name and six count fields.
 * getView inflates the row layout only when no view is given to reuse. It keeps the row's seven
 * TextViews in a ListViewItem holder stored as the row's tag, and sets every text on each call
 * from the record at that position.
 */
package com.mob.zjy.broker.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mob.zjy.R;
import com.mob.zjy.model.broker.ReportDataValue;

import java.util.List;

public class WorkStatementAdapter extends BaseAdapter{
	List<ReportDataValue> list;
	Context mContext;
	public WorkStatementAdapter(List<ReportDataValue> list,Context mContext){
		this.list=list;
		this.mContext=mContext;
		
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ListViewItem listViewItem;
		if (convertView==null) {
			listViewItem=new ListViewItem();
			convertView= LayoutInflater.from(mContext).inflate(R.layout.list_item_broker_work_statement,null);
		 
			listViewItem.purpose_count=(TextView)convertView.findViewById(R.id.purpose_count);
			listViewItem.proman_count=(TextView)convertView.findViewById(R.id.proman_count);
			listViewItem.confirm_count=(TextView)convertView.findViewById(R.id.confirm_count);
			listViewItem.sub_count=(TextView)convertView.findViewById(R.id.sub_count);
			listViewItem.qianyue_count=(TextView)convertView.findViewById(R.id.qianyue_count);
			listViewItem.unconfirm_count=(TextView)convertView.findViewById(R.id.unconfirm_count);
			listViewItem.house_name=(TextView)convertView.findViewById(R.id.house_name);
			convertView.setTag(listViewItem);
		
		}else {
			// A recycled row returns its holder from the tag, so the layout is not searched again.
			listViewItem=(ListViewItem)convertView.getTag();
		}
	 
		// All seven texts are set on every call, so a reused row shows nothing left over from the
		// record it last held.
		listViewItem.purpose_count.setText(list.get(position).purpose_count);
		listViewItem.proman_count.setText(list.get(position).proman_count);
		listViewItem.confirm_count.setText(list.get(position).confirm_count);
		listViewItem.sub_count.setText(list.get(position).sub_count);
		listViewItem.qianyue_count.setText(list.get(position).qianyue_count);
		listViewItem.unconfirm_count.setText(list.get(position).unconfirm_count);
		listViewItem.house_name.setText(list.get(position).house_name);
		 
		return convertView;
	}

	 /**
	  * Holds the row's views so that binding needs no findViewById lookups after the first
	  * inflate.
	  */
	 class ListViewItem {
		TextView purpose_count;
		TextView proman_count;
		TextView confirm_count;
		TextView sub_count;
		TextView qianyue_count;
		TextView unconfirm_count;
		TextView house_name;
		}
 
	 
	 
}
