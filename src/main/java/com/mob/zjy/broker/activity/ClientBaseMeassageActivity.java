/*
 * Shows one customer's stored details to a broker and lets the broker dial the customer or edit
 * the record. The CustomerValue arrives as the CUSTOMER extra, and initData copies its fields into
 * the text views. findView must bind every view before it calls initData, because initData writes
 * to those views. Editing starts UpdateClientActivity for a result. When that activity reports
 * result code 2, GetDataTask fetches the customer again using the user id and customer id,
 * replaces customer and reruns initData. isCanUseSim allows dialing only when the SIM is ready.
 */
package com.mob.zjy.broker.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.mob.zjy.AppApplication;
import com.mob.zjy.R;
import com.mob.zjy.activity.BaseActivity;
import com.mob.zjy.api.KernerlApi;
import com.mob.zjy.model.json.ParseModel;
import com.mob.zjy.model.value.CustomerValue;
import com.mob.zjy.view.ZjyActionBar;
import com.mob.zjy.view.ZjyProgressDialog;

public class ClientBaseMeassageActivity extends BaseActivity {
	ZjyActionBar actionBar;
	AppApplication application;
	View call_phone;
	ZjyProgressDialog progressDialog;
	SharedPreferences sp;
	String user_id;
	CustomerValue customer;
	TextView intention_area_msg, spouse_area_msg, content;
	TextView customer_sex, customer_mobile, customer_card, customer_purpose_extent, customer_source, customer_married,
			customer_professional, customer_children, customer_like_area, customer_price, customer_residen_area,
			customer_work_area, customer_downRmb, create_date, customer_if_first;
	TextView customer_roomtype_id, customer_method_payment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_client_basemessage_broker);
		application = (AppApplication) getApplication();
		application.getActivitys().add(this);
		// Every later step dereferences customer, so the caller must pass this extra.
		customer = (CustomerValue) getIntent().getSerializableExtra("CUSTOMER");
		sp = PreferenceManager.getDefaultSharedPreferences(this);
		findView();
	}

	private void findView() {
		if (sp != null) {
			user_id = sp.getString("USER_ID", null);
		}
		actionBar = (ZjyActionBar) this.findViewById(R.id.action_bar);
		customer_mobile = (TextView) findViewById(R.id.customer_mobile);
		customer_purpose_extent = (TextView) findViewById(R.id.customer_purpose_extent);
		customer_source = (TextView) findViewById(R.id.customer_source);
		customer_sex = (TextView) findViewById(R.id.customer_sex);
		customer_card = (TextView) findViewById(R.id.customer_card);
		customer_married = (TextView) findViewById(R.id.customer_married);
		customer_professional = (TextView) findViewById(R.id.customer_professional);
		customer_children = (TextView) findViewById(R.id.customer_children);
		customer_if_first = (TextView) findViewById(R.id.customer_if_first);
		customer_method_payment = (TextView) findViewById(R.id.customer_method_payment);
		customer_roomtype_id = (TextView) findViewById(R.id.customer_roomtype_id);
		customer_like_area = (TextView) findViewById(R.id.customer_like_area);
		customer_price = (TextView) findViewById(R.id.customer_price);
		customer_residen_area = (TextView) findViewById(R.id.customer_residen_area);
		customer_work_area = (TextView) findViewById(R.id.customer_work_area);
		customer_downRmb = (TextView) findViewById(R.id.customer_downRmb);
		call_phone = findViewById(R.id.call_phone);
		call_phone.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (isCanUseSim()) {
					// ACTION_DIAL only opens the dialer with the number filled in; the user still
					// places the call.
					startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel://" + customer.mobile)));
				} else {
					Toast.makeText(getApplicationContext(), "没有SIM卡", Toast.LENGTH_SHORT).show();
				}
			}
		});
		create_date = (TextView) findViewById(R.id.create_date);
		intention_area_msg = (TextView) findViewById(R.id.intention_area_msg);
		spouse_area_msg = (TextView) findViewById(R.id.spouse_area_msg);
		content = (TextView) findViewById(R.id.content);
		// initData sets the action bar title to the customer's name, so the action bar must
		// already be bound here; initActionBar only adds the buttons.
		initData();
		initActionBar();
	}

	private void initData() {
		actionBar.setTitleName(customer.customer_name);
		customer_mobile.setText(customer.mobile);
		customer_purpose_extent.setText(customer.purpose_extent_msg);
		customer_source.setText(customer.source_msg);
		if (customer.sex != null) {
			if (!TextUtils.isEmpty(customer.sex) || !"1".equals(customer.sex.trim())) {
				customer_sex.setText(customer.sex_msg);
			}
		}
		customer_card.setText(customer.card);
		customer_married.setText(customer.married_msg);
		customer_professional.setText(customer.professional);
		customer_children.setText(customer.children_msg);
		customer_if_first.setText(customer.if_first_msg);
		customer_method_payment.setText(customer.method_payment_msg);
		customer_roomtype_id.setText(customer.roomtype_id_msg);
		customer_like_area.setText(customer.like_area_msg);
		customer_price.setText(customer.price_msg);
		customer_residen_area.setText(customer.residen_area_msg);
		customer_work_area.setText(customer.work_area_msg);
		// The trimmed value is used only for the comparison, while the untrimmed text is shown.
		// Example: "0" is shown as is, while "30" is shown as "30万".
		if ("0".equals(customer.downRmb.trim())) {
			customer_downRmb.setText(customer.downRmb);
		} else {
			customer_downRmb.setText(customer.downRmb + "万");
		}
		create_date.setText(customer.create_date);
		intention_area_msg.setText(customer.intention_area_msg);
		spouse_area_msg.setText(customer.spouse_area_msg);
		content.setText(customer.contents);
	}

	/**
	 * Returns true only when the SIM state is READY. An absent, locked or unknown SIM, or any
	 * exception from the telephony service, gives false.
	 */
	public boolean isCanUseSim() {
		boolean flag = false;
		try {
			TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
			if (TelephonyManager.SIM_STATE_READY == telephonyManager.getSimState()) {
				flag = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return flag;
	}

	private void initActionBar() {
		// The right button opens the edit screen with request code 1 and the current customer; its
		// outcome comes back through onActivityResult.
		actionBar.setRightBgResource(new ZjyActionBar.Action() {

			@Override
			public int getRBgimg() {

				return 0;
			}

			@Override
			public String getRText() {

				return "编辑";
			}

			@Override
			public void performAction() {
				Intent intent = new Intent();
				intent.putExtra("CUSTOMER", customer);
				intent.setClass(ClientBaseMeassageActivity.this, UpdateClientActivity.class);
				startActivityForResult(intent, 1);
			}
		});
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
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// result code 2: the customer was edited, reload it
		if (resultCode == 2) {
			GetDataTask task = new GetDataTask();
			tasks.add(task);
			// The two strings become params[0] and params[1] of doInBackground, in this order:
			// user id first, then customer id.
			task.execute(user_id, customer.cust_id);
		}

	}

	class GetDataTask extends AsyncTask<String, Void, ParseModel> {

		@Override
		protected void onPreExecute() {
			if (progressDialog == null) {
				progressDialog = new ZjyProgressDialog(ClientBaseMeassageActivity.this, "请稍候，数据加载中...");
			}
			progressDialog.start();
			super.onPreExecute();
		}

		@Override
		protected ParseModel doInBackground(String... params) {
			String url = "http://api.example/general.php?r=broker";
			// The getCustomerInfoTo call receives the user id first and the customer id second,
			// matching the order used in onActivityResult.
			Object[] obj = { params[0], params[1] };
			ParseModel res = null;
			KernerlApi kapi = new KernerlApi();
			res = kapi.getData(url, "getCustomerInfoTo", obj);
			return res;

		}

		@Override
		protected void onPostExecute(ParseModel result) {
			super.onPostExecute(result);
			// On failure only a toast is shown, and the customer and the displayed data stay as
			// they were. The dialog can be stopped directly here because onPreExecute always
			// created it.
			if (result == null) {
				Toast.makeText(getApplicationContext(), "网络异常", Toast.LENGTH_SHORT).show();
				progressDialog.stop();
			} else {
				// The reloaded record replaces the one from the intent, so a later edit starts
				// from the refreshed data.
				customer = result.getCust_data();
				initData();
				if (tasks.contains(this)) {
					tasks.remove(this);
				}
				if (progressDialog != null) {
					progressDialog.stop();
				}
			}
		}

	}
}
