/*
 * Shows redeemable point items in a two-column grid and pads an odd-length list with one blank
 * cell so the last row is full. The constructor reads the screen width once, and getView uses it
 * to give each cell's image a fixed height of about eleven sixteenths of half the screen. Each
 * call either loads the item's image through the shared MyImageLoader or, for an item without an
 * image, clears the image and hides the points label.
 */
package com.mob.zjy.broker.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mob.zjy.R;
import com.mob.zjy.model.broker.IntegralCommdityValue;
import com.mob.zjy.util.MyImageLoader;

import java.util.List;

public class CommGridAdapter extends BaseAdapter {
	Context mContext ;
	List<IntegralCommdityValue> commList ;
	MyImageLoader imageLoader ;
	/**
	 * Screen width in pixels, read once at construction and not updated afterwards.
	 */
	int width ;
	public CommGridAdapter(Context context , List<IntegralCommdityValue> commList , MyImageLoader imageLoader){
		this.mContext = context ;
		this.commList = commList ;
		this.imageLoader = imageLoader ;
		WindowManager wm = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
		width = wm.getDefaultDisplay().getWidth();
	}
	@Override
	public int getCount() {
		// pad to an even count so the two-column grid ends with a full row
		int length = 0  ;
		if(commList.size()%2==0){
			length = commList.size() ;
		}else{
			// For example, 5 items return 6, which makes position 5 the filler cell.
			length = commList.size()+1 ;
		}
		return length ;
	}

	@Override
	public Object getItem(int position) {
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
			convertView = LayoutInflater.from(mContext).inflate(R.layout.list_item_comm_grid, null) ;
			listViewItem.comm_img = (ImageView) convertView.findViewById(R.id.comm_img) ;
			listViewItem.comm_name = (TextView) convertView.findViewById(R.id.comm_name) ;
			listViewItem.comm_inter = (TextView) convertView.findViewById(R.id.comm_inter) ;
			listViewItem.text_integral = (TextView) convertView.findViewById(R.id.text_integral) ;
			convertView.setTag(listViewItem) ;
			
		}else{
			listViewItem = (ListViewItem) convertView.getTag() ;
		}
		IntegralCommdityValue commdity ;
		if(position < commList.size()){
			commdity = commList.get(position) ;
		}else{
			// The filler position past the end of the list gets a new IntegralCommdityValue
			// instead of list data, so no out-of-range index is read.
			commdity = new IntegralCommdityValue();
		}
		
		if(commdity.comm_img!=null){
			listViewItem.text_integral.setVisibility(View.VISIBLE) ;
			imageLoader.displayImage(commdity.comm_img, listViewItem.comm_img) ;
		}else{
			listViewItem.text_integral.setVisibility(View.GONE) ;
			imageLoader.displayImage(null, listViewItem.comm_img) ;
			// Clearing the drawable after the null load keeps a recycled cell from showing a
			// previous item's picture.
			listViewItem.comm_img.setImageDrawable(null) ;
		}
		
		// Uses integer arithmetic: a 1080-pixel width gives (540 - 1) / 16 = 33, then 33 * 11 =
		// 363 pixels.
		int imgheight = (width/2-1)/16*11 ;
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, imgheight) ;
		listViewItem.comm_img.setLayoutParams(params);
		
		listViewItem.comm_name.setText(commdity.comm_name) ;
		listViewItem.comm_inter.setText(commdity.comm_inter) ;
		
		return convertView ;
	}
	
	class ListViewItem{
		ImageView comm_img ;
		TextView comm_name ;
		TextView comm_inter ;
		TextView text_integral ;
	}

}
