/*
 * Shows one reward item passed in through the Intent, the broker's points, and a redeem button
 * styled by the item's status code. onCreate reads the "Integral" and "Commdity" extras before
 * findView, which styles the button and fills the item views; onResume then sets the points text.
 * A click forwards the same item to ConvertSecondActivity.
 */
package com.mob.zjy.broker.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.mob.zjy.AppApplication;
import com.mob.zjy.R;
import com.mob.zjy.activity.BaseActivity;
import com.mob.zjy.model.broker.IntegralCommdityValue;
import com.mob.zjy.util.MyImageLoader;
import com.mob.zjy.view.ZjyActionBar;

public class ConvertCommdityActivity extends BaseActivity implements  View.OnClickListener{


	AppApplication application;
	ZjyActionBar actionBar;
	SharedPreferences sp;
	String integral;
	IntegralCommdityValue commdity;
	ImageView comm_img;
	TextView comm_name, comm_inter, content, valid_date, broker_integral;
	Button convert;
	MyImageLoader myImageLoader;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_convert_commdity);
		application = (AppApplication) getApplication();
		application.getActivitys().add(this);
		myImageLoader = MyImageLoader.getInstance(this);
		// The extras are read before findView because findView dereferences commdity.status
		// straight away.
		Intent intent = getIntent();
		integral = intent.getStringExtra("Integral");
		commdity = (IntegralCommdityValue) intent.getSerializableExtra("Commdity");
		sp = PreferenceManager.getDefaultSharedPreferences(this);
		findView();
	}

	private void findView(){
		broker_integral = (TextView) findViewById(R.id.broker_integral);
		convert = (Button) findViewById(R.id.convert);
		convert.setOnClickListener(this);
		// Code "1" leaves the button enabled with the green style. Codes "2", "3" and "4" disable
		// it with the grey style and different text, and any other code keeps the layout's default
		// look.
		if("1".equals(commdity.status)){
			convert.setText("立即兑换");
			convert.setTextColor(getResources().getColor(R.color.white));
			convert.setBackgroundResource(R.drawable.button_shape_green);
		}else if("2".equals(commdity.status)){
			convert.setEnabled(false);
			convert.setText("积分不足");
			convert.setTextColor(getResources().getColor(R.color.white));
			convert.setBackgroundResource(R.drawable.button_shape_gray);
		}else if("3".equals(commdity.status)){
			convert.setEnabled(false);
			convert.setText("未达到积分要求");
			convert.setTextColor(getResources().getColor(R.color.white));
			convert.setBackgroundResource(R.drawable.button_shape_gray);
		}else if("4".equals(commdity.status)){
			convert.setEnabled(false);
			convert.setText("您已兑换");
			convert.setTextColor(getResources().getColor(R.color.white));
			convert.setBackgroundResource(R.drawable.button_shape_gray);
		}
		
		initCommdityData();
		initActionBar();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		if (sp != null) {
			// When the extra is non-null, every resume replaces it with the stored "integral"
			// preference. That gives null if the key is absent; a null extra is shown as it is.
			if (integral != null||"".equals(integral)) {
				integral = sp.getString("integral", null);
			}
		}
		broker_integral.setText(integral);
		
	}
	private void initCommdityData(){
		comm_img = (ImageView) findViewById(R.id.comm_img);
		comm_name = (TextView) findViewById(R.id.comm_name);
		comm_inter = (TextView) findViewById(R.id.comm_inter);
		content = (TextView) findViewById(R.id.content);
		valid_date = (TextView) findViewById(R.id.valid_date);
		if(commdity!=null){
			myImageLoader.displayImage(commdity.comm_img,comm_img);
			comm_img.setScaleType(ImageView.ScaleType.FIT_XY);
			comm_name.setText(commdity.comm_name);
			comm_inter.setText(commdity.comm_inter);
			// The content field holds HTML, so it is rendered through Html.fromHtml instead of
			// being shown as raw text.
			content.setText(Html.fromHtml(commdity.content));
			valid_date.setText(commdity.valid_date);
		}
	}
	private void initActionBar() {
		actionBar = (ZjyActionBar) findViewById(R.id.action_bar);
		actionBar.setTitleName("奖品兑换");
		actionBar.setLeftBgResource(new ZjyActionBar.LeftAction() {

			@Override
			public void performAction() {
				onBackPressed();
			}

			@Override
			public String getLText() {
				return null;
			}

			@Override
			public int getLBgimg() {
				return R.drawable.img_back;
			}

			@Override
			public int getTextSize() {
				return 0;
			}
		});
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the loader obtained in onCreate once the screen is gone.
		myImageLoader.onDestoryLoader();
	}


	@Override
	public void onClick(View v) {
		// convert is the only view registered with this listener. Because a disabled button gets
		// no clicks, only status "1" reaches here, and it passes the whole item under "CommID".
		Intent intent = new Intent();
		intent.setClass(this, ConvertSecondActivity.class);
		intent.putExtra("CommID", commdity);
		startActivity(intent);
	}
}
