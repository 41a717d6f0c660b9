/*
 * Binds AdmitClientValue records to rows of list_item_stand_admitplan, one row per record in list
 * order. Each row view is inflated once, and its child views are cached in a ListViewItem tag for
 * reuse. A row shows the name, a masked mobile number, the time, the agent and the bracketed
 * interest. A status box appears only when the record has a status message.
 */
package com.mob.zjy.stand.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mob.zjy.R;
import com.mob.zjy.model.stand.AdmitClientValue;

import java.util.List;

public class AdmitPlanAdapter extends BaseAdapter {

	Context mContext;
	List<AdmitClientValue> list;
	
	public AdmitPlanAdapter(Context context,List<AdmitClientValue> dataList){
		this.mContext=context;
		this.list=dataList;
	}

	@Override
	public int getCount() {
		// The row count is the list size, so the list passed in must be non-null.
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
		
		ListViewItem listViewItem;
		// New rows inflate the layout and cache their views in the tag, while recycled rows reuse
		// the cached holder. For that reason every field below is set on each call, overwriting
		// the previous record's values.
		if (convertView == null) {
			listViewItem = new ListViewItem();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.list_item_stand_admitplan, null);
			listViewItem.cust_name=(TextView) convertView.findViewById(R.id.cust_name);
			listViewItem.mobile=(TextView) convertView.findViewById(R.id.mobile);
			listViewItem.operate_time=(TextView) convertView.findViewById(R.id.operate_time);
			listViewItem.agent_name=(TextView) convertView.findViewById(R.id.agent_name);
			listViewItem.inter_name=(TextView) convertView.findViewById(R.id.inter_name);
			
			listViewItem.status_msg=(TextView) convertView.findViewById(R.id.status_msg);//审核状态
			listViewItem.is_grant_msg=(TextView) convertView.findViewById(R.id.is_grant_msg);//免审状态
			listViewItem.check_view=convertView.findViewById(R.id.check_view);//审核信息框
			convertView.setTag(listViewItem);
		} else {
			listViewItem = (ListViewItem) convertView.getTag();
		}
		
		listViewItem.cust_name.setText(list.get(position).cust_name);
		String smob=list.get(position).mobile;
		// Keeps the first three characters and everything from index 7, masking indices 3 to 6:
		// "13812345678" becomes "（138****5678）". The number needs at least seven characters, or
		// substring throws.
		String setMob="（"+smob.substring(0, 3)+"****"+smob.substring(7, smob.length())+"）";//中间四位用星号代替
		listViewItem.mobile.setText(setMob);
		listViewItem.operate_time.setText(list.get(position).operate_time);
		listViewItem.agent_name.setText(list.get(position).agent_name);
		listViewItem.inter_name.setText("（"+list.get(position).inter_name+"）");
		
		// Visibility is set in both branches because a recycled row may carry the previous
		// record's state. A null or empty status_msg hides the box.
		if (TextUtils.isEmpty(list.get(position).status_msg)) {
			listViewItem.check_view.setVisibility(View.GONE);
		}else {
			listViewItem.check_view.setVisibility(View.VISIBLE);
			listViewItem.status_msg.setText(list.get(position).status_msg);
			listViewItem.is_grant_msg.setText(list.get(position).is_grant_msg);
		}
		
		return convertView;
	}

	/**
	 * Caches a row's child views so getView looks them up only once per inflated row.
	 */
	class ListViewItem {
		TextView cust_name;//客户名称
		TextView mobile;//客户手机
		TextView operate_time;//提交时间
		TextView agent_name;//推荐经济人
		TextView inter_name;//意向楼盘
		TextView status_msg;//审核状态
		TextView is_grant_msg;//免审状态
		View check_view;//审核信息框
	}

}
