/*
 * Binds one house's progress steps to rows with date, time, status and an optional reminder. The
 * status picks the extra panel: "预约成功" shows the appointment panel (yy_view) with upload/view and
 * QR-code links, and "带看有效" can show the consultant panel (dk_view). Rows are recycled through a
 * ListItemView holder, so each branch sets or clears the visibility it depends on.
 */
package com.mob.zjy.broker.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mob.zjy.R;
import com.mob.zjy.model.broker.ByHouseProgressValue;
import com.mob.zjy.upload.UploadSuccessActivity;
import com.mob.zjy.view.PicturePopupWindow;

import java.util.List;

public class ByProgressAdapter extends BaseAdapter {

	List<ByHouseProgressValue> list;
	Context mContext;
	View change;
	public ByProgressAdapter(Context context,List<ByHouseProgressValue> list,View change){
		super();
		mContext = context;
		this.list = list;
		this.change = change;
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
		// Copied into a final local so the click listeners can read list.get(index) at click time.
		final int index = position;
		ListItemView listItemView = null;
		if(convertView==null){
			listItemView = new ListItemView();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.byprogress_list_item, null);
			listItemView.progress_date = (TextView) convertView.findViewById(R.id.progress_date);
			listItemView.progress_time = (TextView) convertView.findViewById(R.id.progress_time);
			listItemView.status = (TextView) convertView.findViewById(R.id.status);
			listItemView.yy_view = convertView.findViewById(R.id.yy_view);
			listItemView.image_load = (TextView) convertView.findViewById(R.id.image_load);
			listItemView.two_code = (TextView) convertView.findViewById(R.id.two_code);
			listItemView.dk_view = convertView.findViewById(R.id.dk_view);
			listItemView.consult_name = (TextView) convertView.findViewById(R.id.consult_name);
			listItemView.bz = (TextView) convertView.findViewById(R.id.bz);
			listItemView.remind_content = (TextView) convertView.findViewById(R.id.remind_content);
			convertView.setTag(listItemView);
		}else{
			listItemView = (ListItemView) convertView.getTag();
		}
		listItemView.progress_date.setText(list.get(position).date_day);
		listItemView.progress_time.setText(list.get(position).date_hours);
		listItemView.status.setText(list.get(position).status);
		// Hidden for both null and empty reminder text, and made visible again for recycled rows
		// that have text.
		if(list.get(position).remind_content==null||"".equals(list.get(position).remind_content)){
			listItemView.remind_content.setVisibility(View.GONE);
		}else{
			listItemView.remind_content.setVisibility(View.VISIBLE);
			listItemView.remind_content.setText(list.get(position).remind_content);
		}
		/**
		 * 对两种状态预约成功 带看有效
		 * 
		 * */
		
		if("预约成功".equals(list.get(position).status)){
			// Appointment-success branch: shows yy_view and hides dk_view.
			listItemView.yy_view.setVisibility(View.VISIBLE);
			listItemView.dk_view.setVisibility(View.GONE);
			// Without img_data the upload/view link is blanked and its listener cleared, so a
			// recycled row cannot open another entry's upload.
			if(list.get(position).img_data != null){
				// img_code "200" labels the link "查看"; any other code, including null, labels it
				// "上传". Both labels open the same UploadSuccessActivity.
				if(!"200".equals(list.get(position).img_data.img_code)){
					listItemView.image_load.setText("上传");
				} else {
					listItemView.image_load.setText("查看");
				}
				
				listItemView.image_load.setOnClickListener(new View.OnClickListener() {
				
					@Override
					public void onClick(View v) {
						Intent intent=new Intent();     
						intent.setClass(mContext, UploadSuccessActivity.class);     
						// Reads img_data again at click time through index, so it uses the list
						// contents when the link is tapped.
						intent.putExtra("Promanid", list.get(index).img_data.proman_id);     
						mContext.startActivity(intent);
					}
				});
			}else{
				listItemView.image_load.setText("");
				listItemView.image_load.setOnClickListener(null);
			}
			listItemView.two_code.setVisibility(View.VISIBLE);
			// Underlines the QR-code link on each bind of this branch.
			listItemView.two_code.getPaint().setFlags(
					Paint.UNDERLINE_TEXT_FLAG); // 下划线
			//点击查看二维码
			listItemView.two_code.setOnClickListener(new View.OnClickListener() {
			
				@Override
				public void onClick(View v) {
					// Shows the entry's qrCode in a popup anchored to change at bottom centre.
					PicturePopupWindow p = new PicturePopupWindow(mContext,list.get(index).qrCode);
					 p.showAtLocation(change, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

				}
			});
		}else if("带看有效".equals(list.get(position).status)){
			// The consultant panel appears only when service_name is non-empty. Otherwise both
			// panels are hidden.
			if(!TextUtils.isEmpty(list.get(position).service_name)){
				listItemView.dk_view.setVisibility(View.VISIBLE);
				listItemView.yy_view.setVisibility(View.GONE);
			}else{
				listItemView.dk_view.setVisibility(View.GONE);
				listItemView.yy_view.setVisibility(View.GONE);
			}
			// consult_name is set even when dk_view is hidden.
			listItemView.consult_name.setText(list.get(position).service_name);
		}else{
			// Covers every other status, including a null status, since the string comparisons are
			// written so they cannot throw on null.
			listItemView.dk_view.setVisibility(View.GONE);
			listItemView.yy_view.setVisibility(View.GONE);
			//如果本条数据不是预约成功的状态，则无查看那一栏目（GONE）。也无查看二维码的那一栏（INVISIBLE）。
			listItemView.two_code.setVisibility(View.INVISIBLE);
		}
		return convertView;
	}

	class ListItemView{
		TextView progress_date;
		TextView progress_time;
		TextView status;
		View yy_view;
		TextView image_load;
		TextView two_code;
		
		View dk_view;
		TextView consult_name;
		TextView bz;
		TextView remind_content;
	}
}
