/*
 * Lists point-redeemable items in a ListView, one row per IntegralCommdityValue with its image,
 * name and points value. Rows are inflated once and reused through a holder kept in the view's
 * tag. Each getView call passes the image URL to the shared MyImageLoader, stretches the image
 * view to fill its bounds and rebinds both texts.
 */
package com.mob.zjy.broker.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mob.zjy.R;
import com.mob.zjy.model.broker.IntegralCommdityValue;
import com.mob.zjy.util.MyImageLoader;

import java.util.List;

public class CommdityAdapter extends BaseAdapter {
	Context mContext ;
	List<IntegralCommdityValue> commList ;
	MyImageLoader imageLoader ;
	
	public CommdityAdapter(Context mContext ,  List<IntegralCommdityValue> commList ,MyImageLoader imageLoader , String integral){
		this.mContext = mContext ;
		this.commList = commList ;
		this.imageLoader = imageLoader ;
	}
	@Override
	public int getCount() {
		return commList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position rather than the IntegralCommdityValue.
		return position ;
	}

	@Override
	public long getItemId(int position) {
		return position ;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ListViewItem listViewItem ;
		if(convertView == null){
			listViewItem = new ListViewItem() ;
			convertView = LayoutInflater.from(mContext).inflate(R.layout.commdity_list_item, null) ;
			listViewItem.comm_img = (ImageView) convertView.findViewById(R.id.comm_img) ;
			listViewItem.comm_name = (TextView) convertView.findViewById(R.id.comm_name) ;
			listViewItem.comm_inter = (TextView) convertView.findViewById(R.id.comm_inter) ;
			convertView.setTag(listViewItem) ;
		}else{
			listViewItem = (ListViewItem) convertView.getTag() ;
		}
		// Loading goes through the loader object the caller passed in, so whatever state that
		// loader holds is shared with every other user of the same instance.
		imageLoader.displayImage(commList.get(position).comm_img, listViewItem.comm_img) ;
		// FIT_XY stretches the picture to the view's bounds without keeping its aspect ratio.
		listViewItem.comm_img.setScaleType(ImageView.ScaleType.FIT_XY) ;
		listViewItem.comm_name.setText(commList.get(position).comm_name) ;
		listViewItem.comm_inter.setText(commList.get(position).comm_inter) ;
		return convertView ;
	}
	
	class ListViewItem{
		ImageView comm_img ;
		TextView comm_name ;
		TextView comm_inter ;
	}
}
