/*
 * Displays the attributes and broker rewards of one property and offers a shortcut to report a
 * client for it. The property arrives as a serialized HouseMessageValue under the "HOUSEMESSAGE"
 * extra. onCreate registers the activity in the application's activity list and reads the extra.
 * findView binds each TextView and copies the matching string field into it when the extra is
 * present. initActionBar then titles the bar with the property name and adds a right-hand action
 * that opens ReportClientActivity with a RemindValue carrying that name.
 */
package com.mob.zjy.broker.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import com.mob.zjy.AppApplication;
import com.mob.zjy.R;
import com.mob.zjy.activity.BaseActivity;
import com.mob.zjy.model.broker.HouseMessageValue;
import com.mob.zjy.model.broker.RemindValue;
import com.mob.zjy.view.ZjyActionBar;

public class HousePropertActivity extends BaseActivity{

	TextView house_name;
	
	/*房源属性*/
	TextView house_type;
	TextView house_prote;
	TextView proman_reward;
	TextView confirm_reward;
	TextView deal_reward;
	TextView commiType;
	TextView house_comm;
	TextView commission_contents;
	Button   house_continue;
	
	/*接收*/
	HouseMessageValue houseMessage;
	/**
	 * Application object whose activity list this screen joins in onCreate, in place of the
	 * addActivity call used by other screens.
	 */
	AppApplication application;
	
	ZjyActionBar actionBar;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_house_propert);
		application=(AppApplication)getApplication();
		application.getActivitys().add(this);
		// Null when the caller put no extra under this key; findView checks for that before
		// filling the fields.
		houseMessage=(HouseMessageValue)getIntent().getSerializableExtra("HOUSEMESSAGE");
		findView();
	}
	
	/**
	 * @功能  初始化控件
	 */
	private void findView(){
		house_name=(TextView)findViewById(R.id.house_name);
		house_type=(TextView)findViewById(R.id.house_type);          /*物业住宅类型*/
		house_prote=(TextView)findViewById(R.id.house_prote);        /*物业产权类型*/
		proman_reward=(TextView)findViewById(R.id.proman_reward);    /*看房奖励*/
		confirm_reward=(TextView)findViewById(R.id.confirm_reward); /*确客奖励*/
		deal_reward=(TextView)findViewById(R.id.deal_reward);       /*成交奖励*/
		commiType=(TextView)findViewById(R.id.commiType);           /*佣金类型*/
		house_comm=(TextView)findViewById(R.id.house_comm);         /*佣金*/
		commission_contents=(TextView)findViewById(R.id.commission_contents); /*佣金说明*/
		// The fields are filled only when the extra arrived; otherwise every view keeps its layout
		// text.
		if(houseMessage != null){
			house_type.setText(houseMessage.house_type);
			house_prote.setText(houseMessage.house_prote);
			proman_reward.setText(houseMessage.proman_reward);
			confirm_reward.setText(houseMessage.confirm_reward);
			deal_reward.setText(houseMessage.deal_reward);
			commiType.setText(houseMessage.commiType);
			house_comm.setText(houseMessage.house_comm);
			commission_contents.setText(houseMessage.commission_contents);
		}
		// Runs after the fields are filled and takes its title from the same houseMessage.
		initActionBar();
	}
	
	/**
	 * @功能  初始化标题栏
	 */
	private void initActionBar(){
		actionBar=(ZjyActionBar)findViewById(R.id.action_bar);
		actionBar.setTitleName(houseMessage.house_name);
		actionBar.setRightBgResource(new ZjyActionBar.Action(){
			
			@Override
			public void performAction() {
				Intent it=new Intent();
				// Only the property name is set on the RemindValue, and it travels under the key
				// "Rmind" spelled exactly that way.
				RemindValue remind=new RemindValue();
				remind.setHouse_name(houseMessage.house_name);
				it.putExtra("Rmind", remind);
				// Starts the report screen through an explicit class from the application context.
				it.setClass(getApplicationContext(), ReportClientActivity.class);
				startActivity(it);
			}
			
			@Override
			public String getRText() {
				// Label for the right-hand button, shown with the report_client image.
				return "报备";
			}
			
			@Override
			public int getRBgimg() {
				return R.drawable.report_client;
			}
			
		});
		
	}
}
