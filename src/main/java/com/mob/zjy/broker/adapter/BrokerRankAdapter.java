/*
 * Adapts a list of RankVo entries to ranking rows showing broker name, sett_count and ranking,
 * with alternating row colours. Views are reused through a ListViewIten holder kept in each row's
 * tag. broker_id is stored by the constructor but not read in getView.
 */
package com.mob.zjy.broker.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mob.zjy.R;
import com.mob.zjy.model.broker.RankVo;

import java.util.List;

public class BrokerRankAdapter extends BaseAdapter {

	List<RankVo> list;
	Context mContext;
	String broker_id;
	public BrokerRankAdapter(Context mContext,List<RankVo> list,String broker_id){
		super();
		this.mContext = mContext;
		this.list = list;
		this.broker_id = broker_id;
	}
	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the RankVo, so callers of getItem receive an int.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ListViewIten listViewItem = null;
		// Inflates and caches the three TextViews only for a new row. A recycled row gets its
		// holder back from the tag.
		if(convertView==null){
			listViewItem = new ListViewIten();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.rank_list_item, null);
			listViewItem.broker_name = (TextView) convertView.findViewById(R.id.broker_name);
			listViewItem.sett_count = (TextView) convertView.findViewById(R.id.sett_count);
			listViewItem.ranking = (TextView) convertView.findViewById(R.id.ranking);
			convertView.setTag(listViewItem);
		}else{
			listViewItem = (ListViewIten) convertView.getTag();
		}
		// The colour is set on every bind because a recycled row keeps its previous background.
		// Even positions (0, 2, …) get white, odd positions get R.color.tianlan.
		if(position%2==0){
			convertView.setBackgroundColor(mContext.getResources().getColor(R.color.white));
		}else{
			convertView.setBackgroundColor(mContext.getResources().getColor(R.color.tianlan));
		}
		listViewItem.broker_name.setText(list.get(position).broker_name);
		listViewItem.sett_count.setText(list.get(position).sett_count);
		listViewItem.ranking.setText(list.get(position).ranking);
		
		return convertView;
	}

	class ListViewIten{
		TextView broker_name;
		TextView sett_count;
		TextView ranking;
	}
}
