/*
 * Lists a user's point-redemption history, one row per ConvertHistoryVo with date, content, points
 * spent, an audit status label and the item image. Rows are inflated once and reused through a
 * holder kept in the view's tag. getView puts fixed labels before the date and the points, maps
 * the status code to a label and colour, and passes the image URL to the shared loader.
 */
package com.mob.zjy.broker.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mob.zjy.R;
import com.mob.zjy.model.broker.ConvertHistoryVo;
import com.mob.zjy.util.MyImageLoader;

import java.util.List;

public class ConvertHistoryAdapter extends BaseAdapter{
	Context mContext ;
	List<ConvertHistoryVo> list ;
	MyImageLoader imgloader;
	public ConvertHistoryAdapter(Context mContext ,List<ConvertHistoryVo> list , MyImageLoader imgloader){
		this.mContext = mContext ;
		this.list = list ;
		this.imgloader = imgloader ;
	}
	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position, not the ConvertHistoryVo.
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
			convertView = LayoutInflater.from(mContext).inflate(R.layout.convert_history_list_item, null) ;
			
			listViewItem.create_date = (TextView) convertView.findViewById(R.id.create_date) ;
			listViewItem.content = (TextView) convertView.findViewById(R.id.content) ;
			listViewItem.inter_value = (TextView) convertView.findViewById(R.id.inter_value) ;
			listViewItem.audit_status = (TextView) convertView.findViewById(R.id.audit_status) ;
			listViewItem.img_view = (ImageView) convertView.findViewById(R.id.img_view) ;
			convertView.setTag(listViewItem) ;
		}else{
			listViewItem = (ListViewItem) convertView.getTag() ;
		}
		
		ConvertHistoryVo vo =list.get(position) ;
		listViewItem.create_date.setText("兑换时间："+vo.create_date) ;
		listViewItem.content.setText(vo.content) ;
		listViewItem.inter_value.setText("消耗积分："+vo.inter_value) ;
		// Status codes map as "0" under review, "1" approved, "2" issued and "9" rejected, each
		// with its own colour. Calling equals on the literal lets a null status fall through
		// without throwing. Any other code sets nothing, so a reused row keeps the label and
		// colour it last showed.
		if("0".equals(vo.status)){
			listViewItem.audit_status.setText("审核中") ;
			listViewItem.audit_status.setTextColor(Color.parseColor("#f58220")) ;
		}else if("1".equals(vo.status)){
			listViewItem.audit_status.setText("审核通过") ;
			listViewItem.audit_status.setTextColor(Color.parseColor("#24ca28")) ;
		}else if("2".equals(vo.status)){
			listViewItem.audit_status.setText("已发放") ;
			listViewItem.audit_status.setTextColor(Color.parseColor("#02a1f0")) ;
		}else if("9".equals(vo.status)){
			listViewItem.audit_status.setText("审核不通过") ;
			listViewItem.audit_status.setTextColor(Color.parseColor("#d34e4e")) ;
		}
		imgloader.displayImage(vo.comm_img, listViewItem.img_view) ;
		// FIT_XY stretches the image to the view's bounds regardless of aspect ratio.
		listViewItem.img_view.setScaleType(ImageView.ScaleType.FIT_XY) ;
		return convertView ;
	}
	
	class ListViewItem{
		TextView create_date ;//兑换日期
		TextView content ;//兑换内容
		TextView inter_value ;//兑换的积分
		TextView audit_status ; //审核状态
		ImageView img_view ;
	}

}
