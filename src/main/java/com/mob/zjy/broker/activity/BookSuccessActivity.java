/*
 * Confirmation screen after a customer is booked. It fills the labels from the CUSTOMER extra and
 * offers two ways on. Upload now opens UploadActivity with the Promanid id and leaves this screen
 * on the stack. Not now opens BrokerClientDetailsActivity for the same customer and finishes this
 * screen.
 */
package com.mob.zjy.broker.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.mob.zjy.AppApplication;
import com.mob.zjy.R;
import com.mob.zjy.activity.BaseActivity;
import com.mob.zjy.model.value.CustomerValue;
import com.mob.zjy.upload.UploadActivity;
import com.mob.zjy.view.ZjyActionBar;

/** 预约成功界面 */
public class BookSuccessActivity extends BaseActivity {

	ZjyActionBar actionBar;
	Button is_upload;
	TextView not_upload;

	TextView customer_name, customer_mobile, customer_house, customer_create_date;
	CustomerValue customer;
	
	String promID;
	AppApplication application;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_book_success);
		application = ((AppApplication)getApplication());
		// Adds this screen to the application-wide activity list held by AppApplication.
		application.getActivitys().add(this);
		Intent intent = this.getIntent();
		customer = (CustomerValue) intent.getSerializableExtra("CUSTOMER");
		promID = intent.getStringExtra("Promanid");

		findView();
	}

	private void findView() {
		is_upload = (Button) findViewById(R.id.is_upload);
		is_upload.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 现在上传
				Intent intent = new Intent();
				intent.putExtra("Promanid", promID);
				intent.setClass(BookSuccessActivity.this, UploadActivity.class);
				// This screen is not finished here, so returning from the upload comes back to it.
				startActivity(intent);
			}
		});
		not_upload = (TextView) findViewById(R.id.not_upload);
		// The underline is drawn through HTML so the plain text reads like a link.
		not_upload.setText(Html.fromHtml("<u>暂不上传</u>"));
		not_upload.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 暂不上传
				Intent intent = new Intent();
				intent.putExtra("CUSTOMER", customer);
				intent.setClass(BookSuccessActivity.this, BrokerClientDetailsActivity.class);
				startActivity(intent);
				// Finishing stops Back from returning to this confirmation after the details
				// screen opens.
				finish();
			}
		});
		initData();
		initActionBar();
	}

	private void initData() {
		customer_name = (TextView) findViewById(R.id.customer_name);
		customer_mobile = (TextView) findViewById(R.id.customer_mobile);
		customer_house = (TextView) findViewById(R.id.customer_house);
		customer_create_date = (TextView) findViewById(R.id.customer_create_date);
		// Without a CUSTOMER extra the labels keep their layout defaults rather than failing.
		if (customer != null) {
			customer_name.setText(customer.customer_name);
			customer_mobile.setText(customer.mobile);
			customer_house.setText(customer.house_name);
			customer_create_date.setText(customer.create_date);
		}
	}

	private void initActionBar() {
		actionBar = (ZjyActionBar) findViewById(R.id.action_bar);
		// Only a title is set, so this action bar has no back or save action.
		actionBar.setTitleName("预约成功");
	}
}
