/*
 * Lists reminder entries for clients, showing name, status, bracketed phone number, house and
 * protection date. Tapping a row's report view adds that client to the shared static
 * Config.clientList, at most once as judged by ClientListVo.equals, and then opens
 * ReportSecondActivity. Views are recycled through a ListViewItem holder kept in each view's tag.
 */
package com.mob.zjy.broker.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mob.zjy.Config;
import com.mob.zjy.R;
import com.mob.zjy.broker.activity.ReportSecondActivity;
import com.mob.zjy.model.broker.ClientListVo;
import com.mob.zjy.model.broker.RemindValue;

import java.util.List;

public class RemindAdapter extends BaseAdapter{
	Context mContext;
	List<RemindValue> list;

	public RemindAdapter(Context mContext, List<RemindValue> list) {
		super();
		this.mContext = mContext;
		this.list = list;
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
	public View getView(int pos, View convertView, ViewGroup parent) {
		// A final copy of the position for the click listener, which reads the list at that
		// position only when clicked.
		final int position= pos;
		ListViewItem listViewItem;
		if (convertView==null){
			listViewItem = new ListViewItem();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.remind_list_item, null);
			listViewItem.cust_name = (TextView) convertView.findViewById(R.id.cust_name);
			listViewItem.status = (TextView) convertView.findViewById(R.id.status);
			listViewItem.mobile = (TextView) convertView.findViewById(R.id.mobile);
			listViewItem.house_name = (TextView) convertView.findViewById(R.id.house_name);
			listViewItem.proman_date = (TextView) convertView.findViewById(R.id.proman_date);
			listViewItem.report_client = (TextView) convertView.findViewById(R.id.report_client);
			convertView.setTag(listViewItem);
		}else{
			listViewItem = (ListViewItem) convertView.getTag();
		}
		listViewItem.cust_name.setText(list.get(position).cust_name);
		listViewItem.status.setText(list.get(position).status);
		// The phone number is wrapped in full-width brackets; the proman_date view is filled from
		// the entry's protected_date.
		listViewItem.mobile.setText("【" + list.get(position).mobile + "】");
		listViewItem.house_name.setText(list.get(position).house_name);
		listViewItem.proman_date.setText(list.get(position).protected_date);
		listViewItem.report_client.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				List<ClientListVo> selectedClients = Config.clientList;
				Intent intent = new Intent();
				// Only the id and name are copied from the reminder entry into the new
				// ClientListVo.
				ClientListVo vo = new ClientListVo() ;
				vo.cust_id = list.get(position).cust_id;
				vo.customer_name = list.get(position).cust_name;
				
				// The empty-list branch gives the same result the scan would; the scan stops at
				// the first equal entry, so a client already selected is not appended again.
				if(selectedClients.size() == 0){
					selectedClients.add(vo);
				} else{
					// add the client only once, if it is not selected yet
					boolean found = false;
					for(int i=0;i< selectedClients.size();i++){
						if(selectedClients.get(i).equals(vo)){
							found = true;
							break;
						}
					}
					if(!found){
						selectedClients.add(vo);
					}
				} 
				// The shared list is updated before the activity starts, and the intent itself
				// carries no data.
				intent.setClass(mContext, ReportSecondActivity.class);
				mContext.startActivity(intent);
			}
		});
		return convertView;
	}
	
	class ListViewItem {
		TextView cust_name;
		TextView status;
		TextView mobile;
		TextView house_name;
		TextView proman_date;
		TextView report_client;
	}
}
