/*
 * Lists BandCleintValue viewing records as rows of list_item_stand_promancheck. Each row shows the
 * customer name, a masked mobile number, submission time, viewing time, agent and bracketed
 * interest. A review box with validity, settlement flag and broker settlement result appears only
 * when check_status is non-null. Within that box the two fee and settlement views are hidden for
 * proman_type "3". Row views are cached in a ListViewItem tag, and every field is rewritten on
 * reuse.
 */
package com.mob.zjy.stand.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mob.zjy.R;
import com.mob.zjy.model.stand.BandCleintValue;

import java.util.List;

/**
 * 带看审核
 */
public class PromanCheckAdapter extends BaseAdapter{

	Context mContext;
	List<BandCleintValue> list;
	
	public PromanCheckAdapter(Context context,List<BandCleintValue> dataList){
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
		// Child views are found once, when the row is inflated, and stored in the tag. Recycled
		// rows read them back from there.
		if (convertView == null) {
			listViewItem = new ListViewItem();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.list_item_stand_promancheck, null);
			listViewItem.check_view=convertView.findViewById(R.id.check_view);
			listViewItem.cust_name=(TextView) convertView.findViewById(R.id.cust_name);
			listViewItem.mobile=(TextView) convertView.findViewById(R.id.mobile);
			listViewItem.operat_time=(TextView) convertView.findViewById(R.id.operat_time);
			listViewItem.requirements_date=(TextView) convertView.findViewById(R.id.requirements_date);
			listViewItem.agent_name=(TextView) convertView.findViewById(R.id.agent_name);
			listViewItem.inter_name=(TextView) convertView.findViewById(R.id.inter_name);
			
			listViewItem.check_status=(TextView) convertView.findViewById(R.id.check_status);
			listViewItem.is_settle=(TextView) convertView.findViewById(R.id.is_settle);
			listViewItem.broker_sett_status=(TextView) convertView.findViewById(R.id.broker_sett_status);
			listViewItem.view1=convertView.findViewById(R.id.view1);
			listViewItem.view2=convertView.findViewById(R.id.view2);
			convertView.setTag(listViewItem);
		} else {
			listViewItem = (ListViewItem) convertView.getTag();
		}
		
		listViewItem.cust_name.setText(list.get(position).cust_name);
		String smob=list.get(position).mobile;
		// Masks indices 3 to 6: "13812345678" becomes "（138****5678）". The number needs at least
		// seven characters, or substring throws.
		String setMob="（"+smob.substring(0, 3)+"****"+smob.substring(7, smob.length())+"）";//中间四位用星号代替
		listViewItem.mobile.setText(setMob);
		listViewItem.operat_time.setText(list.get(position).operat_time);
		listViewItem.requirements_date.setText(list.get(position).requirements_date);
		listViewItem.agent_name.setText(list.get(position).agent_name);
		listViewItem.inter_name.setText("（"+list.get(position).inter_name+"）");
		
		// Only null hides the box. An empty check_status still shows it, unlike the isEmpty test
		// in AdmitPlanAdapter.
		if (null!=list.get(position).check_status) {
			listViewItem.check_view.setVisibility(View.VISIBLE);
			listViewItem.check_status.setText(list.get(position).check_status);
			listViewItem.is_settle.setText(list.get(position).is_settle);
			listViewItem.broker_sett_status.setText(list.get(position).broker_sett_status);
			
			// For proman_type "3", view1 and view2 are hidden here; any other type shows them again
			// on a recycled row.
			if ("3".equals(list.get(position).proman_type)) {
				//免审的是不显示看房费和结算
				listViewItem.view1.setVisibility(View.GONE);
				listViewItem.view2.setVisibility(View.GONE);
			}else {
				listViewItem.view1.setVisibility(View.VISIBLE);
				listViewItem.view2.setVisibility(View.VISIBLE);
			}
		}else {
			// Rows without a status hide the whole review box, overriding a visible box left over
			// from a recycled row.
			listViewItem.check_view.setVisibility(View.GONE);
		}
		
		
		return convertView;
	}

	class ListViewItem {
		TextView cust_name;//客户名称
		TextView mobile;//客户手机
		TextView operat_time;//提交时间
		TextView requirements_date;//带看时间
		TextView agent_name;//推荐经济人
		TextView inter_name;//意向楼盘
		
		View check_view;//带看审核框
		TextView check_status;//带看有效性
		TextView is_settle;//计算结算看房费
		TextView broker_sett_status;//经济人结算结果
		
		/**
		 * Hidden together for proman_type "3" and shown together for any other type whenever the
		 * review box is shown.
		 */
		View view1,view2;//免审不显示看房费和结算  隐藏的
	}
	
}
