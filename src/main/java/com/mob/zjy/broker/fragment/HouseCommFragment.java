/*
 * Shows the commission and reward details of one property. At view creation it takes houseMessage
 * from the host HouseDetailsActivity and copies its text fields into the views of the inflated
 * layout. A null houseMessage leaves every view as the layout defines it. The label of the
 * protection period is chosen from the property's house_type code.
 */
package com.mob.zjy.broker.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mob.zjy.R;
import com.mob.zjy.activity.BaseFragment;
import com.mob.zjy.broker.activity.HouseDetailsActivity;
import com.mob.zjy.model.broker.HouseMessageValue;

/**
 * 佣金详情
 */
public class HouseCommFragment extends BaseFragment{
	View mainView;
	TextView house_name;
	TextView house_type;// 房屋类型        
	TextView house_prote;// 开盘保护期       
	TextView  proman_reward;//楼盘奖励
	TextView  confirm_reward;//确认奖励
	TextView  deal_reward;//成交奖励 
	TextView commiType;
	TextView house_comm;//佣金提成
	TextView  commission_contents;
	TextView   sales_way;//专项销售方式    
	TextView  sub_reward;// 认购奖               
	View  call_phone;
	HouseMessageValue houseMessage;
	TextView text_house_prote;//报备保护/开盘保护/带看保护
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mainView = inflater.inflate(R.layout.activity_house_propert, null);
		
		// The cast requires the host to be HouseDetailsActivity; the message is read once, when
		// the view is created.
		houseMessage = ((HouseDetailsActivity) getActivity()).houseMessage;
		findView();
		return mainView;
	}
 
	
	private void findView() {
		house_name = (TextView) mainView.findViewById(R.id.house_name);
		house_type = (TextView) mainView.findViewById(R.id.house_type);
		house_prote = (TextView) mainView.findViewById(R.id.house_prote);
		proman_reward = (TextView) mainView.findViewById(R.id.proman_reward);
		confirm_reward = (TextView) mainView.findViewById(R.id.confirm_reward);
		deal_reward = (TextView) mainView.findViewById(R.id.deal_reward);
		commiType = (TextView) mainView.findViewById(R.id.commiType);
		house_comm = (TextView) mainView.findViewById(R.id.house_comm);
		commission_contents = (TextView) mainView.findViewById(R.id.commission_contents);
		sales_way = (TextView) mainView.findViewById(R.id.sales_way);
		sub_reward = (TextView) mainView.findViewById(R.id.sub_reward);
		text_house_prote = (TextView) mainView.findViewById(R.id.text_house_prote);
		if (houseMessage != null) {
			// The type shown is house_type_msg, while the label choice below uses the separate
			// code house_type.
			house_type.setText(houseMessage.house_type_msg);// 房屋类型        
			house_prote.setText(houseMessage.house_prote);// 开盘保护期      
			proman_reward.setText(houseMessage.proman_reward);//楼盘奖励
			confirm_reward.setText(houseMessage.confirm_reward);//确认奖励
			deal_reward.setText(houseMessage.deal_reward);//成交奖励 
			commiType.setText(houseMessage.commiType);
			house_comm.setText(houseMessage.house_comm);//佣金提成
			commission_contents.setText(houseMessage.commission_contents);
			sales_way.setText(houseMessage.sales_way);//专项销售方式    
			sub_reward.setText(houseMessage.sub_reward);// 认购奖  
			
			// "1" selects the report protection label and "2" the viewing protection label; any
			// other value, or null, keeps the label from the layout.
			if ("1".equals(houseMessage.house_type)) {
				text_house_prote.setText("报备保护期：");
			} else if ("2".equals(houseMessage.house_type)) {
				text_house_prote.setText("带看保护期：");
			}
		}
	}
}
