/*
 * Lets a broker enter a new client's name, sex and mobile number and send it to the server. The
 * mobile field takes one of two forms, picked by the stored "Valida_mobile" preference: a full
 * 11-digit number, or a first-three-digits box plus a last-digits box around a fixed run of stars.
 * Either form can be filled from a contact chosen in the phone book. On save, the input is checked
 * and a SaveTask posts it in the background. On a "200" reply, the client is added to
 * Config.clientList and the activity finishes with result code 3.
 */
package com.mob.zjy.broker.activity;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.mob.zjy.AppApplication;
import com.mob.zjy.Config;
import com.mob.zjy.R;
import com.mob.zjy.activity.BaseActivity;
import com.mob.zjy.api.KernerlApi;
import com.mob.zjy.model.broker.ClientListVo;
import com.mob.zjy.view.ZjyActionBar;
import com.mob.zjy.view.ZjyProgressDialog;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * All fields are set in findView, so they are ready before any click or contact result arrives.
 */
public class ReportAddClientActivity extends BaseActivity implements View.OnClickListener {

	Button save_button;
	ZjyActionBar actionBar;
	EditText cut_name;
	EditText cut_phone;
	EditText cut_phone_01;
	EditText cut_phone_02;
	RadioButton sex_boy;
	RadioButton sex_girl;
	ImageView phone_book;
	/**
	 * Request code for the contact picker; onActivityResult acts only on this code.
	 */
	final int PICK_CONTACT = 5;
	View all_phone;
	View part_phone;
	Context mContext;
	AppApplication application;
	TextView hidePhone;
	SharedPreferences sp;
	String user_id;
	ZjyProgressDialog progressDialog;
	String mobileHideVal;
	String valida_mobile;
	/**
	 * Digits the user must type after the stars; set once in findView and used for the input
	 * length limit, the save regex and the contact substring.
	 */
	int lastDigitCount = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		application = (AppApplication) getApplication();
		// Adds this activity to the application-wide activity list.
		application.getActivitys().add(this);
		setContentView(R.layout.activity_broker_report_add_client);

		mContext = this;

		sp = PreferenceManager.getDefaultSharedPreferences(mContext);

		findView();
	}

	private void findView() {
		all_phone = findViewById(R.id.all_phone);
		part_phone = findViewById(R.id.part_phone);
		hidePhone = (TextView) findViewById(R.id.hidePhone);
		cut_phone_01 = (EditText) findViewById(R.id.cut_phone_01);
		cut_phone_02 = (EditText) findViewById(R.id.cut_phone_02);

		// When valida_mobile is not "1", the split-number layout is built from mobileHideVal, so
		// that preference is expected to be present.
		if (sp != null) {
			user_id = sp.getString("USER_ID", "");

			valida_mobile = sp.getString("Valida_mobile", null);
			mobileHideVal = sp.getString("MobileHideVal", null);
		}

		if(!"1".equals(valida_mobile)){
			String[] digitFlags = mobileHideVal.split(",");
			String stars= "";
			// The first three flags are skipped because the first three digits always come from
			// cut_phone_01. Each later flag "b" adds a star and any other flag adds one typed
			// digit. For example, flags from index 3 on of b,b,b,b,x,x,x,x give "****" and
			// lastDigitCount 4.
			for(int i=3; i<digitFlags.length; i++){
				if("b".equals(digitFlags[i])){
					stars+="*";
				}else{
					lastDigitCount++;
				}
			}
			hidePhone.setText(stars);
			cut_phone_02.setHint("后"+lastDigitCount+"位");
			// Caps cut_phone_02 at exactly the number of digits that go after the stars.
			cut_phone_02.setFilters(new InputFilter[]{new InputFilter.LengthFilter(lastDigitCount)});
			part_phone.setVisibility(View.VISIBLE);
			all_phone.setVisibility(View.GONE);
		}else{
			all_phone.setVisibility(View.VISIBLE);
			part_phone.setVisibility(View.GONE);
		}

		cut_name = (EditText) findViewById(R.id.cut_name);
		cut_phone = (EditText) findViewById(R.id.cut_phone);
		cut_phone.addTextChangedListener(new PhoneTextWatcher());
		sex_boy = (RadioButton) findViewById(R.id.sex_boy);
		sex_girl = (RadioButton) findViewById(R.id.sex_girl);
		save_button = (Button) findViewById(R.id.save_button);
		save_button.setOnClickListener(this);
		phone_book = (ImageView) findViewById(R.id.phone_book);

		phone_book.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent contactIntent = new Intent(Intent.ACTION_PICK,
						ContactsContract.Contacts.CONTENT_URI);

				startActivityForResult(contactIntent, PICK_CONTACT);
			}
		});
		
		cut_phone_01.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// Moves the cursor to the second box once the three leading digits are in.
				if(s.length()==3){
					cut_phone_02.requestFocus();
				}
			}
		});

		initActionBar();
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		switch (requestCode) {
		case PICK_CONTACT:
			if (resultCode == RESULT_OK) {
				ContentResolver contentResolver = getContentResolver();
				Uri contactData = data.getData();
				@SuppressWarnings("deprecation")
				Cursor cursor = managedQuery(contactData, null, null, null, null);
				// Only the first row is read; the picked contact URI points at one contact.
				cursor.moveToFirst();

				// 获得联系人的名字
				 username = cursor.getString(cursor
						.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
				// 条件为联系人ID
				String contactId = cursor.getString(cursor
						.getColumnIndex(ContactsContract.Contacts._ID));

				// 获得DATA表中的电话号码，条件为联系人ID,因为手机号码可能会有多个
				Cursor phone = contentResolver.query(
						ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
						null,
						ContactsContract.CommonDataKinds.Phone.CONTACT_ID
								+ " = " + contactId, null, null);
				// Each number overwrites the fields, so the contact's last number is the one left
				// shown.
				while (phone.moveToNext()) {
				 usernumber = phone
							.getString(
									phone.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
				
					cut_name.setText(username);
					if("1".equals(valida_mobile)){
						cut_phone.setText(usernumber);
					}else{
						// Keeps digits only and takes the last 11, which drops a country prefix.
						// For example, "+86 138-1234-5678" becomes "13812345678", giving "138"
						// and, with lastDigitCount 4, "5678". Numbers shorter than 11 digits leave
						// the boxes unchanged.
						String number = usernumber.replaceAll("\\D", "");
						if(number.length() >= 11){
							number = number.substring(number.length() - 11);
							cut_phone_01.setText(number.substring(0, 3));
							cut_phone_02.setText(number.substring(11 - lastDigitCount));
						}
					}
					
				}
			}
			break;

		default:
			break;
		}
	}
	
	private String username;
	private String usernumber;

	private void initActionBar() {
		actionBar = (ZjyActionBar) findViewById(R.id.action_bar);
		actionBar.setTitleName("新增客户");
		actionBar.setLeftBgResource(new ZjyActionBar.LeftAction() {

			@Override
			public void performAction() {
				onBackPressed();
			}

			@Override
			public int getTextSize() {
				return 0;
			}

			@Override
			public String getLText() {
				return null;
			}

			@Override
			public int getLBgimg() {
				return R.drawable.img_back;
			}
		});
	}

	@Override
	public void onClick(View v) {
		// Spaces that PhoneTextWatcher inserts are removed here, so the full number is checked as
		// plain digits.
		String name = cut_name.getText().toString().replace(" ", "");
		String phone = cut_phone.getText().toString().replace(" ", "");
		String phone1 = cut_phone_01.getText().toString()
				+ cut_phone_02.getText().toString();
		// Matches the typed digits only: three leading digits plus lastDigitCount more, which
		// equals 2 + (lastDigitCount + 1). With lastDigitCount 4, "1385678" passes.
		String telRegex1 = "[1][358]\\d{"+(lastDigitCount+1)+"}";
		// Full mode needs 11 digits starting with 1 and then 3, 5 or 8.
		String telRegex = "[1][358]\\d{9}";
		String sex = null;

		if (TextUtils.isEmpty(name)) {
			cut_name.setError("姓名不能为空");
			cut_name.requestFocus();
		} else {
			String reportPhone = null;
			if("1".equals(valida_mobile)){
				if (TextUtils.isEmpty(phone)) {
					cut_phone.setError("手机号不能为空");
					cut_phone.requestFocus();
					return;
				} else if (!phone.matches(telRegex)) {
					cut_phone.setError("请输入正确的手机号");
					cut_phone.requestFocus();
					return;
				}else{
					reportPhone = phone;
				}
			}else{
				if(!phone1.matches(telRegex1)){
					cut_phone_02.setError("请输入正确的手机号");
					cut_phone_02.requestFocus();
					return;
				}else{
					// The reported number joins the typed digits around the star string, for
					// example "138****5678".
					reportPhone = cut_phone_01.getText().toString()+hidePhone.getText().toString()+cut_phone_02.getText().toString();
				}
			}
				
			// If neither radio button is checked, sex stays null and is sent as null.
			if (sex_boy.isChecked()) {
				sex = "1";
			} else if (sex_girl.isChecked()) {
				sex = "2";
			}

			SaveTask task = new SaveTask();
			// The task is also tracked in the inherited tasks collection.
			tasks.add(task);
			task.execute(name, reportPhone, sex);

		}

	}

	/**
	 * Takes name, phone and sex as params[0..2]. It keeps phone and sex in fields, because
	 * onPostExecute needs them to build the local list entry.
	 */
	class SaveTask extends AsyncTask<String, Void, String> {
		String sex;
		String phone;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// One dialog is created lazily and reused by later saves.
			if (progressDialog == null) {
				progressDialog = new ZjyProgressDialog(mContext);
			}
			progressDialog.start();
		}

		@Override
		protected String doInBackground(String... params) {

			sex = params[2];
			phone = params[1];

			String url = "http://data.service.example/general.php?r=broker";
			// The user id from preferences is sent ahead of the three inputs.
			Object[] obj = { user_id, params[0], params[1], params[2] };
			KernerlApi api = new KernerlApi();
			String result = api.getHttpJSON(url, "batchAddCustomerOperation",
					obj);

			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			progressDialog.stop();

			// A null or empty reply is treated as a network failure. Any other reply must be JSON
			// with code and msg.
			if (result != null && !"".equals(result)) {

				try {
					JSONObject json = new JSONObject(result);
					String code = json.getString("code");
					String msg = json.getString("msg");
					if ("200".equals(code)) {
						String cust_id = json.getString("cust_id");
						String cust_name = json.getString("cust_name");

						List<ClientListVo> lv = Config.clientList;
						ClientListVo vo = new ClientListVo();
						vo.cust_id = cust_id;
						vo.customer_name = cust_name;
						vo.mobile = phone;
						// Any sex value other than "1", including null, is shown as 女士.
						if ("1".equals(sex)) {
							vo.sex = "先生";
						} else {
							vo.sex = "女士";
						}
						if (lv.size() == 0) {
							lv.add(vo);
						} else if (!lv.contains(vo)) {
							lv.add(vo);
						}

						// Result code 3 tells the calling screen that a client was added.
						setResult(3);
						ReportAddClientActivity.this.finish();

					} else {
						// On a non-200 code, the server's message is shown and the screen stays
						// open.
						Toast.makeText(mContext, msg, Toast.LENGTH_LONG).show();
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}

				tasks.remove(this);

			} else {
				Toast.makeText(mContext, "网络异常", Toast.LENGTH_LONG).show();
			}
		}

	}

	/**
	 * Formats cut_phone as "138 1234 5678" while the user types.
	 */
	class PhoneTextWatcher implements TextWatcher{

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			
			String contents = s.toString();
			int length = contents.length();
			// At length 4, a trailing space means the user deleted back to it, so the space is
			// removed. Otherwise a space is put before the fourth character. Calling setText fires
			// this watcher again with length 3 or 5, which matches neither branch, so it does not
			// loop.
			if(length == 4){
				if(contents.substring(3).equals(" ")){
					contents = contents.substring(0, 3);
					cut_phone.setText(contents);
					cut_phone.setSelection(contents.length());
				}else{
					contents = contents.substring(0, 3) + " " + contents.substring(3);
					cut_phone.setText(contents);
					cut_phone.setSelection(contents.length());
				}
				
			}else if(length == 9){
				if(contents.substring(8).equals(" ")){
					contents = contents.substring(0, 8);
					cut_phone.setText(contents);
					cut_phone.setSelection(contents.length());
				}else{
					contents = contents.substring(0, 8) + " " + contents.substring(8);
					cut_phone.setText(contents);
					cut_phone.setSelection(contents.length());
				}
				
			}
		}

		@Override
		public void afterTextChanged(Editable s) {
			
		}
		
	}
}
