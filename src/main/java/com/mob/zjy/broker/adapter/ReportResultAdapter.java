/*
 * Fills a list of report results, one row per ReportResultVo, showing the name, mobile and house
 * name and marking each row as success or failure. getView inflates a row once and caches its
 * views in a ListViewItem holder kept in the row's tag. On every call it rebinds the texts and all
 * status parts, so a reused row carries nothing from its previous record.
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
import com.mob.zjy.model.broker.ReportResultVo;

import java.util.List;

public class ReportResultAdapter extends BaseAdapter{
	Context mContext;
	List<ReportResultVo> list;
	public ReportResultAdapter(Context mContext, List<ReportResultVo> list){
		this.mContext=mContext;
		this.list=list;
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
			convertView= LayoutInflater.from(mContext).inflate(R.layout.list_item_broker_report_success,null);
		 
			listViewItem.status=(TextView)convertView.findViewById(R.id.status);
			listViewItem.name=(TextView)convertView.findViewById(R.id.name);
			listViewItem.mobile=(TextView)convertView.findViewById(R.id.mobile);
			listViewItem.house_name=(TextView)convertView.findViewById(R.id.house_name);
			listViewItem.msg=(TextView)convertView.findViewById(R.id.msg);
			listViewItem.image_status=(ImageView)convertView.findViewById(R.id.image_status);
			listViewItem.text_msg=(TextView)convertView.findViewById(R.id.text_msg);
			convertView.setTag(listViewItem);
		
		}else {
			listViewItem=(ListViewItem)convertView.getTag();
		}
	 
		ReportResultVo vo=list.get(position);
		listViewItem.name.setText(vo.name);
		listViewItem.mobile.setText(vo.mobile);
		listViewItem.house_name.setText(vo.house_name);
		// Status "2" selects the failure look: the failure image, a red 失败 label, and the message
		// with its caption shown. Any other value, including null because equals is called on the
		// literal, gives the green 成功 label and hides both message views.
		if("2".equals(vo.status)){
			listViewItem.image_status.setImageDrawable(mContext.getResources().getDrawable(R.drawable.img_report_defaut));
			listViewItem.status.setText("失败");
			listViewItem.status.setTextColor(mContext.getResources().getColor(R.color.red));
			listViewItem.text_msg.setVisibility(View.VISIBLE);
			listViewItem.msg.setVisibility(View.VISIBLE);
			listViewItem.msg.setText(vo.msg);
			
		}else {
			listViewItem.image_status.setImageDrawable(mContext.getResources().getDrawable(R.drawable.img_report_sucess));
			listViewItem.status.setText("成功");
			listViewItem.status.setTextColor(mContext.getResources().getColor(R.color.green));
			// The message views have to be hidden here because a recycled row may come from a
			// failure row that showed them.
			listViewItem.text_msg.setVisibility(View.GONE);
			listViewItem.msg.setVisibility(View.GONE);
		}
		
		
		return convertView;
	}

	 class ListViewItem {
		TextView status;
		TextView name;
		TextView mobile;
		TextView house_name;
		TextView msg;
		TextView text_msg;
		ImageView image_status;
		}
}
