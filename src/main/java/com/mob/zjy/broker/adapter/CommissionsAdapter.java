/*
 * Lists a broker's customer deals with their commission and reward amounts, formatting each row by
 * a view type fixed at construction. getView parses the stored money strings into doubles and
 * works out the commission and reward still unsettled. Type 1 shows the full amounts with a
 * settled, unsettled or partial status for each. Type 2 shows the settled amounts, always marked
 * settled, and type 3 shows the unsettled remainder, marked unsettled. Any other type leaves the
 * money and status fields as inflated or as last bound.
 */
package com.mob.zjy.broker.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mob.zjy.R;
import com.mob.zjy.model.value.CustomerValue;

import java.util.List;

public class CommissionsAdapter extends BaseAdapter {
	List<CustomerValue> list ;
	Context mContext ;
	/**
	 * Display mode, 1, 2 or 3 as handled in getView; it cannot change after construction.
	 */
	int type ;
	public CommissionsAdapter(Context mContext , List<CustomerValue> list ,int type){
		this.mContext = mContext ;
		this.list = list ;
		this.type = type ;
	}
	
	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the CustomerValue at that position, so a click handler can use it directly.
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ListViewItem listViewitem ;
		if(convertView == null){
			listViewitem = new ListViewItem() ;
			convertView = LayoutInflater.from(mContext).inflate(R.layout.commissions_list_item, null) ;
			listViewitem.customer_name = (TextView) convertView.findViewById(R.id.customer_name) ;
			listViewitem.house_name = (TextView) convertView.findViewById(R.id.house_name) ;
			listViewitem.sett_money = (TextView) convertView.findViewById(R.id.sett_money) ;
			listViewitem.sett_reward_money = (TextView) convertView.findViewById(R.id.sett_reward_money) ;
			listViewitem.mobile = (TextView) convertView.findViewById(R.id.mobile) ;
			listViewitem.set_status = (TextView) convertView.findViewById(R.id.set_status) ;
			listViewitem.reward_status = (TextView) convertView.findViewById(R.id.reward_status) ;
			convertView.setTag(listViewitem) ;
		}else{
			listViewitem = (ListViewItem) convertView.getTag() ;
		}
		CustomerValue vo = list.get(position) ;
		listViewitem.customer_name.setText(vo.customer_name) ;
		listViewitem.house_name.setText(vo.house_name) ;
		listViewitem.mobile.setText(vo.mobile); //客户手机号
		//1.得到已经结算的佣金
		double sett_yongjin =Double.parseDouble(vo.sett_money) ;
		//2.计算未结算的佣金
		double no_sett_yongjin = Double.parseDouble(vo.commi_money)-sett_yongjin ;
		//3.已经结算的奖励奖金和未结算的奖励奖金
		double sett_jiangjin = Double.parseDouble(vo.sett_reward_money) ;
		// All four amount strings must parse as numbers. If sett_money, commi_money,
		// sett_reward_money or reward_money is null or non-numeric, Double.parseDouble throws and
		// the row is not rendered.
		double no_sett_jiangjin = Double.parseDouble(vo.reward_money) - sett_jiangjin ;
		
		double wjs = no_sett_yongjin+no_sett_jiangjin ;
		double dsj = Double.parseDouble(vo.commi_money)+Double.parseDouble(vo.reward_money) ;
		// Status is chosen per amount. For example, commi_money "1000" with sett_money "400"
		// leaves 600 unsettled and matches neither zero test, so the row shows partially settled.
		// sett_money "1000" leaves 0 and shows settled in grey. The unsettled-zero test runs
		// first, so an amount of 0 with nothing settled also shows as settled.
		if(type == 1){ //待结算
			listViewitem.sett_money.setText("￥"+vo.commi_money);
			listViewitem.sett_reward_money.setText("￥"+vo.reward_money) ;
			if(no_sett_yongjin==0){
				//已结算
				listViewitem.set_status.setText("已结算") ;
				listViewitem.set_status.setTextColor(mContext.getResources().getColor(R.color.zthui)) ;
			}else if(sett_yongjin==0){
				//未结算
				listViewitem.set_status.setText("未结算") ;
				listViewitem.set_status.setTextColor(mContext.getResources().getColor(R.color.yellow)) ;
			}else{
				//部分结算
				listViewitem.set_status.setText("部分结算") ;
				listViewitem.set_status.setTextColor(mContext.getResources().getColor(R.color.yellow)) ;
			}
			if(no_sett_jiangjin==0){
				//已结算
				listViewitem.reward_status.setText("已结算") ;
				listViewitem.reward_status.setTextColor(mContext.getResources().getColor(R.color.zthui)) ;
			}else if(sett_jiangjin==0){
				listViewitem.reward_status.setText("未结算") ;
				listViewitem.reward_status.setTextColor(mContext.getResources().getColor(R.color.yellow)) ;
			}else{
				listViewitem.reward_status.setText("部分结算") ;
				listViewitem.reward_status.setTextColor(mContext.getResources().getColor(R.color.yellow)) ;
			}
		}else if(type == 2){ //已结算
			listViewitem.sett_money.setText("￥"+vo.sett_money);
			listViewitem.sett_reward_money.setText("￥"+vo.sett_reward_money) ;
			
			//无论是哪一种情况，都是结算状态
			listViewitem.set_status.setText("已结算") ;
			listViewitem.set_status.setTextColor(mContext.getResources().getColor(R.color.zthui)) ;
			
			listViewitem.reward_status.setText("已结算") ;
			listViewitem.reward_status.setTextColor(mContext.getResources().getColor(R.color.zthui)) ;
		}else if(type == 3){ //未结算
			// The remainders are doubles joined into a string, so 600 is shown as "￥600.0".
			listViewitem.sett_money.setText("￥"+no_sett_yongjin);
			listViewitem.sett_reward_money.setText("￥"+no_sett_jiangjin) ;
			listViewitem.set_status.setText("未结") ;
			listViewitem.set_status.setTextColor(mContext.getResources().getColor(R.color.yellow)) ;
			
			listViewitem.reward_status.setText("未结") ;
			listViewitem.reward_status.setTextColor(mContext.getResources().getColor(R.color.yellow)) ;
		}
		return convertView ;
	}
	
	class ListViewItem{
		TextView customer_name ; //用户名
		TextView house_name ; //楼盘名
		TextView sett_money ; //结算佣金
		TextView set_status ; //结算状态
		TextView sett_reward_money ; //结算奖励金
		TextView reward_status ; //奖励状态
		TextView mobile ; //客户手机号
	
	}

}
