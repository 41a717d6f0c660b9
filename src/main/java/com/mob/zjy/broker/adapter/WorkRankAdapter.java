/*
 * Fills a ranking list with a rank, a name and a count for each WorkRankValue, reusing rows
 * through a ListViewItem holder kept in each row's tag. The isNum flag, fixed at construction,
 * picks which pair of fields supplies the name and the count.
 */
package com.mob.zjy.broker.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mob.zjy.R;
import com.mob.zjy.model.broker.WorkRankValue;

import java.util.List;

public class WorkRankAdapter extends BaseAdapter{

	Context mContext;
	List<WorkRankValue> list;
	boolean isNum=false;
	public WorkRankAdapter(Context mContext,List<WorkRankValue> list,boolean isNum){
		this.mContext=mContext;
		this.list=list;
		this.isNum=isNum;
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
			convertView= LayoutInflater.from(mContext).inflate(R.layout.list_item_broker_work_rank,null);
		 
			listViewItem.rank=(TextView)convertView.findViewById(R.id.rank);
			listViewItem.broker_name=(TextView)convertView.findViewById(R.id.broker_name);
			listViewItem.purpose_count=(TextView)convertView.findViewById(R.id.purpose_count);
			convertView.setTag(listViewItem);
		
		}else {
			listViewItem=(ListViewItem)convertView.getTag();
		}
		listViewItem.rank.setText(list.get(position).rank);
		listViewItem.broker_name.setText(list.get(position).broker_name);
		listViewItem.purpose_count.setText(list.get(position).purpose_count);
		// When isNum is set, agent_name and qianyue_count overwrite the broker_name and
		// purpose_count text set just above; the rank is the same in both modes.
		if(isNum){
			listViewItem.broker_name.setText(list.get(position).agent_name);
			listViewItem.purpose_count.setText(list.get(position).qianyue_count);
		}
		 
		return convertView;
	}

	 class ListViewItem {
		TextView rank;
		TextView broker_name;
		TextView purpose_count;
		}
}
