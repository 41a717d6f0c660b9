/*
 * Lets a broker register a client against one of the broker's buildings and submit it to the
 * server. On creation the form fields are wired up, and GetSpinnerAsync fetches the broker's
 * buildings into list, the houseIds name-to-id map and the spinner. Choosing a building sets
 * house_verification, which decides whether the appointment-time row is shown and required and
 * which server method is called. ButtonOnClick validates the inputs and starts ReportAsyncTask,
 * whose reply either opens one of two success screens and finishes, or shows the server's message.
 * Both tasks share one progress dialog and sit in the inherited tasks list while running.
 */
package com.mob.zjy.broker.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.Toast;

import com.mob.zjy.AppApplication;
import com.mob.zjy.R;
import com.mob.zjy.activity.BaseActivity;
import com.mob.zjy.api.KernerlApi;
import com.mob.zjy.model.HouseListVo;
import com.mob.zjy.model.broker.RemindValue;
import com.mob.zjy.model.json.ParseModel;
import com.mob.zjy.model.value.CustomerValue;
import com.mob.zjy.util.DateTiemDialogUtil;
import com.mob.zjy.view.ZjyActionBar;
import com.mob.zjy.view.ZjyProgressDialog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class ReportClientActivity extends BaseActivity implements View.OnClickListener,
		View.OnFocusChangeListener {
	AppApplication application;
	EditText client_name, client_phone, report_time;
	ImageView clear_name, clear_phone, clear_time;
	Button b_report;
	String broker_id;
	Spinner client_building;
	SharedPreferences sp;
	/**
	 * Buildings from the server, in spinner order shifted by one because spinner position 0 is the
	 * placeholder; null until GetSpinnerAsync finishes.
	 */
	List<HouseListVo> list;
	/**
	 * Maps building name to house_id; the submit button looks the id up by the selected spinner
	 * text, so two buildings with the same name keep only the last id put.
	 */
	Map<String, String> houseIds = new HashMap<String, String>();
	/**
	 * Shared by both async tasks: created by whichever task's onPreExecute runs first, then
	 * stopped on completion and in onStop.
	 */
	ZjyProgressDialog progressDialog;
	/**
	 * Verification flag of the last non-placeholder building selected; "2" shows and requires the
	 * appointment time and switches the submit call.
	 */
	String house_verification;
	/**
	 * Optional record passed under the "Rmind" extra; it pre-fills name and phone here and the
	 * building once the spinner is built.
	 */
	RemindValue remind;
	View reporttime_view;
	ZjyActionBar actionBar;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_reportclient);
		application = (AppApplication) getApplication();
		application.getActivitys().add(this);
		sp = PreferenceManager.getDefaultSharedPreferences(this);
		remind = (RemindValue) getIntent().getSerializableExtra("Rmind");
		client_name = (EditText) findViewById(R.id.client_name);
		client_name.addTextChangedListener(new NameTextWatcher());
		client_name.setOnFocusChangeListener(this);
		clear_name = (ImageView) findViewById(R.id.clear_name);
		clear_name.setOnClickListener(this);
		client_phone = (EditText) findViewById(R.id.client_phone);
		client_phone.addTextChangedListener(new PhoneTextWatcher());
		client_phone.setOnFocusChangeListener(this);
		clear_phone = (ImageView) findViewById(R.id.clear_phone);
		clear_phone.setOnClickListener(this);
		report_time = (EditText) findViewById(R.id.report_time);
		report_time.addTextChangedListener(new TimeTextWatcher());
		report_time.setOnFocusChangeListener(this);
		// The time field has both a focus and a click listener, so the picker opens when the field
		// gains focus and again on taps while it already has focus.
		report_time.setOnClickListener(this);
		clear_time = (ImageView) findViewById(R.id.clear_time);
		clear_time.setOnClickListener(this);
		b_report = (Button) findViewById(R.id.b_report);
		b_report.setOnClickListener(new ButtonOnClick());
		reporttime_view = findViewById(R.id.reporttime_view);
		// Runs last because the prefill and the spinner task both use the views bound above.
		findView();
	}

	private void findView() {
		if (sp != null) {
			// The task is added to tasks before execute so it is tracked while running; broker_id
			// is read here and reused by ReportAsyncTask, so a missing USER_ID leaves it null for
			// both requests.
			GetSpinnerAsync gs = new GetSpinnerAsync();
			tasks.add(gs);
			broker_id = sp.getString("USER_ID", null);
			gs.execute(broker_id);
		}
		if (remind != null) {
			client_name.setText(remind.cust_name);
			client_phone.setText(remind.mobile);
		}
		initActionBar();
	}

	/**
	 * Called from GetSpinnerAsync.onPostExecute after list is filled; entries are the placeholder
	 * followed by each house_name in list order, so spinner position p maps to list.get(p - 1).
	 */
	private void initSpinner() 
	{		
		client_building = (Spinner) findViewById(R.id.client_bulding);
		List<String> buildings = new ArrayList<String>();		
		buildings.add("-请选择楼盘-");
		for (int i = 0; i < list.size(); i++) 
		{
			buildings.add(list.get(i).house_name);
		}
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, buildings);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		client_building.setAdapter(adapter);
		client_building.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() 
		{
			public void onItemSelected(AdapterView<?> parent, 
						View view,int position, long id) 
			{
				// Selecting the placeholder leaves house_verification and the time row as they
				// were.
				if(position!=0)
				{
				 house_verification = list.get(position-1).house_verification;
				if("2".equals(house_verification))
				{					
					reporttime_view.setVisibility(View.VISIBLE);
				}
				else
				{					
					reporttime_view.setVisibility(View.GONE);
				}
				}
			}
			public void onNothingSelected(AdapterView<?> parent) 
			{				
			}
		});
		if(remind != null)
		{
			// indexOf gives -1 when the name is absent and 0 only for the placeholder text, so
			// both are skipped; e.g. with entries [placeholder, A, B] and house_name B the
			// selection becomes 2.
			int spinnerIndex = buildings.indexOf(remind.house_name);
			if(spinnerIndex >0)
			{				
				client_building.setSelection(spinnerIndex);
			}
		}
		if(progressDialog != null)
		{
			progressDialog.stop();
		}
	}

	private void initActionBar() {
		actionBar = (ZjyActionBar) findViewById(R.id.action_bar);
		actionBar.setTitleName("报备客户");
	}

	/**
	 * Handles the three clear icons and taps on the time field; the picker writes its result into
	 * report_time.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.clear_name:
			client_name.setText("");
			break;
		case R.id.clear_phone:
			client_phone.setText("");
			break;
		case R.id.report_time:
			DateTiemDialogUtil dateTimePicKDialog = new DateTiemDialogUtil(this, "");
			dateTimePicKDialog.dateTimePicKDialog(report_time);
			break;
		case R.id.clear_time:
			report_time.setText("");
			break;
		default:
			break;
		}
	}
	// true if the given time lies after now and less than 48 hours ahead
	public boolean compareTime(String time)
	{
		boolean withinTwoDays = false;
		// The pattern has to match the text the picker writes; unparsable text is caught and
		// yields false.
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		try {
			Date reportTime = format.parse(time);
			Date now = new Date();
			// Integer division truncates toward zero: a time 30 minutes ahead gives 0 and is
			// rejected, 47 h 59 min ahead gives 47 and passes, and a past time gives 0 or less.
			long hours = (reportTime.getTime() - now.getTime()) / 1000 / 60 / 60;
			if(hours<48 && hours >0)
			{
				withinTwoDays = true;
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return withinTwoDays;
	}
	@Override
	protected void onStop() {
		super.onStop();
		if (progressDialog != null) {
			progressDialog.stop();
		}
	}

	/**
	 * Submits the client; params are name, phone, house_id and appointment time in that order, as
	 * passed by ButtonOnClick.
	 */
	class ReportAsyncTask extends AsyncTask<String, Void, String> 
	{
		/**
		 * Filled in doInBackground and sent as the CUSTOMER extra on success; cust_id comes from
		 * the reply.
		 */
		CustomerValue customer;
		@Override
		protected void onPreExecute() 
		{
			if (progressDialog == null) 
			{
				progressDialog = new ZjyProgressDialog(
						ReportClientActivity.this, "加载中...");
			}
			progressDialog.start();
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... params) {
			String cust_name = params[0];//客户名称
		    String mobile =params[1];//客户电话
		    String house_id = params[2];//楼盘id
		    String requirements_date = params[3];//预约时间
		    customer = new CustomerValue();
		    customer.customer_name = params[0];
		    customer.mobile = params[1];
		    // house_name is taken from the spinner's current text, not from params.
		    customer.house_name = client_building.getSelectedItem().toString();
		    customer.create_date = params[3];
			KernerlApi kapi = new KernerlApi();
			String strjson;
			// Flag "2" calls addCustProman, which also sends the appointment date; any other value
			// calls addCustPurpose without it.
			if ("2".equals(house_verification)) 
			{
				Object[] obj = new Object[] { broker_id, cust_name, mobile, house_id, requirements_date };
				strjson = kapi.getHttpJSON("http://data.broker-api.example/broker",
						"addCustProman", obj);
			} 
			else 
			{
				Object[] obj = new Object[] { broker_id, cust_name, mobile, house_id };
				strjson = kapi.getHttpJSON("http://data.broker-api.example/broker",
						"addCustPurpose", obj);
			}
			return strjson;
		}
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			try {
				// A null or non-JSON result, or a reply without code, throws and lands in the
				// catch, which shows a network-error toast.
				JSONObject jo = new JSONObject(result);
				String code = jo.getString("code");
				String cust_id = jo.optString("cust_id");
				customer.cust_id = cust_id;
				if ("200".equals(code)) 
				{
					Intent intent = new Intent();
					if("2".equals(house_verification))
					{
						// On the appointment path a 200 reply without proman_id throws here, so
						// the catch shows the network error instead of navigating.
						String promID = jo.getString("proman_id");
						intent.putExtra("Promanid", promID);
						intent.putExtra("CUSTOMER", customer);
						intent.setClass(ReportClientActivity.this, BookSuccessActivity.class);
					}
					else
					{
						intent.putExtra("CUSTOMER", customer);
						intent.setClass(ReportClientActivity.this, ReportSuccessActivity.class);
					}
					startActivity(intent);
					// Finishing removes the form, so Back from the success screen does not return
					// to it.
					finish();
				} 
				else 
				{
					String msg = jo.getString("msg");
					Toast.makeText(ReportClientActivity.this, msg, Toast.LENGTH_LONG).show();
				}
				if (progressDialog != null)
				{
					progressDialog.stop();
				}
				tasks.remove(this);				
			} 
			catch (Exception e1) 
			{
				e1.printStackTrace();
				Toast.makeText(ReportClientActivity.this, "网络异常", Toast.LENGTH_LONG).show();
				if (progressDialog != null)
				{
					progressDialog.stop();
				}
				tasks.remove(this);
			}
		}

	}

	/**
	 * Checks name, then phone, then building, then (only for flag "2") the appointment time; the
	 * first failure sets an error or toast and stops, so one problem is reported per tap.
	 */
	class ButtonOnClick implements View.OnClickListener 
	{
		public void onClick(View v) 
		{
			ReportAsyncTask task;
			String name = client_name.getText().toString();
			String phone = client_phone.getText().toString();
			String reporttime = report_time.getText().toString();
			// Eleven digits: a 1, then 3, 5 or 8, then nine more; 13812345678 matches, while
			// 14812345678 and 1381234567 do not.
			String telRegex = "[1][358]\\d{9}";
			int index = client_building.getSelectedItemPosition();
			if (TextUtils.isEmpty(name)) 
			{
				client_name.setError("姓名不能为空");
				client_name.requestFocus();
			}
			else if (!(phone.matches(telRegex))) 
			{
				client_phone.setError("请输入正确手机号");
				client_phone.requestFocus();
			} 
			else if (index == 0) 
			{
				Toast.makeText(ReportClientActivity.this, "请选择楼盘", Toast.LENGTH_LONG).show();
				client_building.requestFocus();
			} 
			else 
			{
				// Other buildings skip the time checks, and whatever reporttime holds, even empty,
				// is still stored as create_date.
				if(house_verification.equals("2"))
				{
					if(TextUtils.isEmpty(reporttime))
					{
						report_time.setError("预约时间不能为空");
						report_time.requestFocus();
						return;
					}
					if(!compareTime(reporttime))
					{
						report_time.setError("只能预约一天内的看房");
						report_time.requestFocus();
						return;
					}
				}				
				task = new ReportAsyncTask();
				tasks.add(task);
				// The house id is looked up by spinner text, so it relies on building names being
				// unique.
				task.execute(name, phone,houseIds.get(client_building.getSelectedItem().toString()),reporttime);
			}
		}
	}

	/**
	 * Shows the clear icon only while the name has text; the phone and time watchers below do the
	 * same for their own fields.
	 */
	class NameTextWatcher implements TextWatcher 
	{
		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) 
		{
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) 
		{
		}

		@Override
		public void afterTextChanged(Editable s) 
		{
			if (TextUtils.isEmpty(s)) 
			{
				clear_name.setVisibility(View.INVISIBLE);
			} 
			else 
			{
				clear_name.setVisibility(View.VISIBLE);
			}
		}
	}

	class PhoneTextWatcher implements TextWatcher 
	{
		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count)
		{
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void afterTextChanged(Editable s) 
		{
			if (TextUtils.isEmpty(s)) 
			{
				clear_phone.setVisibility(View.INVISIBLE);
			} 
			else
			{
				clear_phone.setVisibility(View.VISIBLE);
			}
		}
	}

	class TimeTextWatcher implements TextWatcher 
	{
		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count)
		{
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) 
		{
		}

		@Override
		public void afterTextChanged(Editable s) 
		{
			if (TextUtils.isEmpty(s)) 
			{
				clear_time.setVisibility(View.INVISIBLE);
			} else 
			{
				clear_time.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Loads the broker's buildings with the broker id as the only parameter, then fills houseIds
	 * and the spinner.
	 */
	class GetSpinnerAsync extends AsyncTask<String, Void, ParseModel> 
	{

		@Override
		protected void onPreExecute() 
		{
			if (progressDialog == null)
			{
				progressDialog = new ZjyProgressDialog(ReportClientActivity.this, 
					"加载中...");
			}
			progressDialog.start();
			super.onPreExecute();
		}

		@Override
		protected ParseModel doInBackground(String... params) 
		{
			String id = params[0];
			String method = "getBrokerSearch";
			Object[] obj = new Object[] { id };
			KernerlApi api = new KernerlApi();
			ParseModel res = api.getData("http://data.broker-api.example/broker", method, obj);
			return res;
		}

		@Override
		protected void onPostExecute(ParseModel result) 
		{
			super.onPostExecute(result);
				// Without a building list the form cannot be used, so the screen closes after the
				// toast; stop is called here unchecked because onPreExecute always created the
				// dialog.
				if (result == null)
				{
					Toast.makeText(ReportClientActivity.this, "网络异常", Toast.LENGTH_LONG).show();
					progressDialog.stop();
					finish();
					return;
				}
				// An empty house list leaves only the placeholder in the spinner, so submission is
				// blocked by the building check.
				list = result.getHouse_list();
				for (int i = 0; i < list.size(); i++)
				{
					houseIds.put(list.get(i).house_name, list.get(i).house_id);
				}
				initSpinner();
				if(tasks.contains(this))
				{
					tasks.remove(this);
				}
				if (progressDialog != null) 
				{
					progressDialog.stop();
				}
		}

	}

	/**
	 * Keeps the clear icon of the focused field visible when it has text and hides it on focus
	 * loss; focusing the name field also hides the other two icons.
	 */
	@Override
	public void onFocusChange(View v, boolean hasFocus) 
	{
		switch (v.getId()) 
		{
		case R.id.client_name:		
			if(hasFocus)
			{			
				clear_phone.setVisibility(View.INVISIBLE);
				clear_time.setVisibility(View.INVISIBLE);
				if(TextUtils.isEmpty(client_name.getText()))
				{
					clear_name.setVisibility(View.INVISIBLE);
				}
				else
				{
					clear_name.setVisibility(View.VISIBLE);				
				}
			}
			else
			{
				clear_name.setVisibility(View.INVISIBLE);
			}
			break;
		case R.id.client_phone:
			if(hasFocus)
			{
				if(TextUtils.isEmpty(client_phone.getText()))
				{
					clear_phone.setVisibility(View.INVISIBLE);
				}
				else
				{
					clear_phone.setVisibility(View.VISIBLE);				
				}
			}
			else
			{
				clear_phone.setVisibility(View.INVISIBLE);
			}
			break;
		case R.id.report_time:
			if (hasFocus) 
			{
				if(TextUtils.isEmpty(report_time.getText())){
					clear_time.setVisibility(View.INVISIBLE);
				}else{
					clear_time.setVisibility(View.VISIBLE);
				}
				// A new picker is created on every focus gain, so reaching the field by focus
				// alone also prompts for a time.
				DateTiemDialogUtil dateTimePicKDialog = new DateTiemDialogUtil(
						this, "");
				dateTimePicKDialog.dateTimePicKDialog(report_time);
			}else
			{
				clear_time.setVisibility(View.INVISIBLE);
			}
			break;
		default:
			break;
		}

	}
}
