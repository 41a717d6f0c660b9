/*
 * Shows house records as checkable rows or, in delete mode, as rows with a delete icon, with the
 * checked houses held in the list taken from Config.houseList. getView reuses rows through a
 * ListViewItem holder stored in the row's tag and copies each record's is_check flag onto the
 * checkbox. The checkbox listener adds the record to the selection list or removes it. deleteOne
 * drops a house from both lists, then setListHeight re-measures all rows to size the ListView and
 * chooses between the content and empty views.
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
import com.mob.zjy.model.HouseListVo;

import java.util.List;

public class ReportHouseAdapter extends BaseAdapter{
	Context mContext;
	List<HouseListVo> list;
	boolean deleteMode;
	List<HouseListVo> selectedList;
	ListView listView;
	View contentView;
	View emptyView;
	public ReportHouseAdapter(Context mContext, List<HouseListVo> list,boolean deleteMode,ListView listView, View contentView,View emptyView){
		this.mContext=mContext;
		this.list=list;
		this.deleteMode=deleteMode;
		// The same list object as Config.houseList is kept, so selection changes made here are
		// seen wherever that list is used.
		this.selectedList=Config.houseList;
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
				View listItem = getView(i, null, listView);
				listItem.measure(0, 0);
				// Rows are built without a reused view and measured with an UNSPECIFIED zero spec,
				// so each row gives its natural height.
				h += listItem.getMeasuredHeight();
			}
			// One divider is counted between each pair of rows: two rows of 50 px with a 1 px
			// divider give 100 + 1 = 101 px.
			params.height = h
					+ (listView.getDividerHeight() * (listView.getAdapter()
							.getCount() - 1));
		} else {
			params.height=0;
			emptyView.setVisibility(View.VISIBLE);
			contentView.setVisibility(View.GONE);
		}
		listView.setLayoutParams(params);
	}
	public void deleteOne(HouseListVo vo){
		// After both removals, setListHeight works from the reduced count, so removing the last
		// house hides the content view.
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
			convertView= LayoutInflater.from(mContext).inflate(R.layout.list_item_broker_add_report_house,null);
		 
			listViewItem.is_check=(CheckBox)convertView.findViewById(R.id.is_check);
			listViewItem.house_name=(TextView)convertView.findViewById(R.id.house_name);
			listViewItem.img_delete=(ImageView)convertView.findViewById(R.id.img_delete);
			convertView.setTag(listViewItem);

			// A freshly inflated row is marked checked when a house equal to its record is already
			// selected.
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
		listViewItem.house_name.setText(list.get(position).house_name);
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
			// A tap on the row toggles the checkbox, which passes the change to the listener
			// below.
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
			// Setting the listener before the setChecked call below means a recycled checkbox
			// updates the record at this position, not the one it showed before.
			listViewItem.is_check.setOnCheckedChangeListener(new OnCheckedChangeListener() {
				
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					HouseListVo vo=list.get(index);
					if(isChecked){
						vo.is_check=true;
						// The record is added only if absent, so repeated checks do not duplicate
						// it.
						if(selectedList.indexOf(vo)==-1){
							selectedList.add(vo);
						}
					}else{
						// The house is removed only if it was flagged checked, so unchecking an
						// unselected row changes nothing.
						if(vo.is_check){
							selectedList.remove(vo);
						}
						vo.is_check=false;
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
		TextView house_name;
		ImageView img_delete;
		}
}
