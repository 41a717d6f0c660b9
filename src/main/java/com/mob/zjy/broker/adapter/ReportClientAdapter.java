/*
 * Shows client records as checkable rows or, in delete mode, as rows with a delete icon, and keeps
 * each checkbox in step with a selection list taken from Config.clientList. getView builds or
 * reuses a row through the ListViewItem holder and copies the record's is_check flag onto the
 * checkbox. The checkbox listener then adds the record to the selection list or removes it.
 * deleteOne removes a record from both lists and calls setListHeight, which re-measures every row
 * to size the ListView and swaps the content and empty views.
 */
package com.mob.zjy.broker.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.mob.zjy.Config;
import com.mob.zjy.R;
import com.mob.zjy.model.broker.ClientListVo;

import java.util.List;

public class ReportClientAdapter extends BaseAdapter{
	Context mContext;
	List<ClientListVo> list;
	boolean deleteMode;
	List<ClientListVo> selectedList;
	ListView listView;
	View contentView;
	View emptyView;
	public ReportClientAdapter(Context mContext, List<ClientListVo> list,boolean deleteMode,ListView listView, View contentView,View emptyView){
		this.mContext=mContext;
		this.list=list;
		this.deleteMode=deleteMode;
		// Holds the same list object as Config.clientList, not a copy, so adds and removes made
		// here are seen by any other code using that list.
		this.selectedList=Config.clientList;
		this.listView = listView;
		this.contentView = contentView;
		this.emptyView = emptyView;
	}
	// Sizes the list to fit all rows and switches between the content and empty views.
	public void setListHeight() {
		ViewGroup.LayoutParams params = listView.getLayoutParams();        
		if (getCount() != 0) {
			contentView.setVisibility(View.VISIBLE);
			emptyView.setVisibility(View.GONE);
			int h = 0;
			for (int i = 0; i < getCount(); i++) {
				// Each row is built with no view to reuse and measured with a zero spec, which is
				// MeasureSpec UNSPECIFIED, so it reports its natural height.
				View listItem = getView(i, null, listView);
				listItem.measure(0, 0);
				h += listItem.getMeasuredHeight();
			}
			// Adds one divider between each pair of rows: three rows of 60 px with a 2 px divider
			// give 180 + 2 × 2 = 184 px.
			params.height = h
					+ (listView.getDividerHeight() * (listView.getAdapter()
							.getCount() - 1));
		} else {
			// With no rows the list takes no height and only the empty view is shown.
			params.height=0;
			emptyView.setVisibility(View.VISIBLE);
			contentView.setVisibility(View.GONE);
		}
		listView.setLayoutParams(params);
	}
	public void deleteOne(ClientListVo vo){
		// Removing the client from the selection as well keeps a deleted client from staying
		// selected; setListHeight then sees the smaller count, so deleting the last row shows the
		// empty view.
		list.remove(vo);
		selectedList.remove(vo);
		setListHeight();
		notifyDataSetChanged();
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
		final int index=position;
		final ListViewItem listViewItem;
		if (convertView==null) {
			listViewItem=new ListViewItem();
			convertView= LayoutInflater.from(mContext).inflate(R.layout.list_item_broker_add_report_client,null);
		 
			listViewItem.is_check=(CheckBox)convertView.findViewById(R.id.is_check);
			listViewItem.customer_name=(TextView)convertView.findViewById(R.id.customer_name);
			listViewItem.mobile=(TextView)convertView.findViewById(R.id.mobile);
			listViewItem.img_delete=(ImageView)convertView.findViewById(R.id.img_delete);
			convertView.setTag(listViewItem);
			// Only a newly inflated row checks the selection list; a match by equals marks both
			// the checkbox and the record's is_check flag.
			if(selectedList!=null&&selectedList.size()!=0){
				for(int i=0;i<selectedList.size();i++){
					if(selectedList.get(i).equals(list.get(index))){
						listViewItem.is_check.setChecked(true);
						list.get(index).is_check=true;
					}
				}
			}
		}else {
			listViewItem=(ListViewItem)convertView.getTag();
		}
		listViewItem.customer_name.setText(list.get(position).customer_name);
		listViewItem.mobile.setText(list.get(position).mobile);
		if(deleteMode){
			listViewItem.is_check.setVisibility(View.GONE);
			listViewItem.img_delete.setVisibility(View.VISIBLE);
			listViewItem.img_delete.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					deleteOne(list.get(index));
				}
			});
		}else{
			final ListViewItem item=listViewItem;
			// Tapping anywhere on the row flips the checkbox, which then runs the checked-change
			// listener below.
			convertView.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(item.is_check.isChecked()){
						item.is_check.setChecked(false);
					}else{
						item.is_check.setChecked(true);
					}
				}
			});
			// The listener is replaced before the checkbox state is set below, so on a reused row
			// the setChecked call updates this row's record and selection entry rather than the
			// previous row's.
			listViewItem.is_check.setOnCheckedChangeListener(new OnCheckedChangeListener() {
				
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					if(isChecked){
						list.get(index).is_check=true;
						// Adds the record only when it is not already selected, so checking it
						// twice leaves a single entry.
						if(selectedList.indexOf(list.get(index))==-1&&!selectedList.contains(list.get(index))){
							selectedList.add(list.get(index));
						}
					}else{
						// Removes from the selection only when the record was marked checked, so
						// unchecking an unselected row leaves the list unchanged.
						if(list.get(index).is_check){
							selectedList.remove(list.get(index));
						}
						list.get(index).is_check=false;
					}
				}
			});
			if(list.get(index).is_check){
				listViewItem.is_check.setChecked(true);
			}else{
				listViewItem.is_check.setChecked(false);
			}
		}
		 
		return convertView;
	}

	 class ListViewItem {
		CheckBox is_check;
		TextView customer_name;
		TextView mobile;
		ImageView img_delete;
		}
}
