/*
 * Lets a reviewer record the reward outcome for one viewing client and send it to the backend. The
 * client passed in the "standClient" extra fills the read-only fields. The form collects a reward
 * code, a note, a backfill date from a date picker and a status from a spinner. The confirm button
 * packs these, together with the user id from default preferences, into SaveTask, which posts them
 * as a "promanHandle" call. A reply code of "200" opens BandSeeActivity; any other code shows the
 * reply's message.
 */
package com.mob.zjy.stand.activity;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.mob.zjy.AppApplication;
import com.mob.zjy.R;
import com.mob.zjy.activity.BaseActivity;
import com.mob.zjy.api.KernerlApi;
import com.mob.zjy.model.stand.BandCleintValue;
import com.mob.zjy.view.ZjyActionBar;
import com.mob.zjy.view.ZjyProgressDialog;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 奖励界面
 * 
 */
public class AwardCheckActivity extends BaseActivity {
	AppApplication application;
	BandCleintValue stand;
	Context mContext;

	SharedPreferences sp;
	String user_id;

	ZjyProgressDialog progressDialog;
	ZjyActionBar actionBar;

	TextView cust_name, requirements_date, agent_name;
	EditText reward_code, content, backfill_date;

	Button button_confirm;
	Spinner spinner_valide;
	int mYear, mMonth, mDay;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_stand_awardcheck);
		application = (AppApplication) getApplication();
		mContext = this;
		sp = PreferenceManager.getDefaultSharedPreferences(mContext);

		if (sp != null) {
			// Falls back to an empty string when no id has been saved, and that value is sent as
			// resident_id unchanged.
			user_id = sp.getString("USER_ID", "");
		}

		// May be null; initStandData checks for null before filling the header fields.
		stand = (BandCleintValue) getIntent().getSerializableExtra("standClient");
		initStandData();

		findView();
	}

	private void initStandData() {
		cust_name = (TextView) findViewById(R.id.cust_name);
		requirements_date = (TextView) findViewById(R.id.requirements_date);
		agent_name = (TextView) findViewById(R.id.agent_name);
		if (stand != null) {
			cust_name.setText(stand.cust_name);
			requirements_date.setText(stand.requirements_date);
			agent_name.setText(stand.agent_name);
		}
	}

	private void findView() {
		reward_code = (EditText) findViewById(R.id.reward_code);
		content = (EditText) findViewById(R.id.content);
		backfill_date = (EditText) findViewById(R.id.backfill_date);
		// The picker opens whenever the field gains focus. It starts at mYear/mMonth/mDay, which
		// setDateTime fills with today and ondate replaces after each pick.
		backfill_date.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					new DatePickerDialog(mContext, ondate, mYear, mMonth, mDay).show();
				}
			}
		});

		button_confirm = (Button) findViewById(R.id.button_confirm);

		button_confirm.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				String strReward_code = reward_code.getText().toString();
				String strBackfill_date = backfill_date.getText().toString();
				String strContent = content.getText().toString();
				// The spinner position becomes is_settle. Position 0 is the "-判断-" placeholder and
				// is sent as "4". Positions 1 to 3 are sent as their own number, so choosing "已发放"
				// at position 2 sends "2".
				int index = spinner_valide.getSelectedItemPosition();
				String is_settle = null;
				if (index == 0) {
					is_settle = "4";
				} else {
					is_settle = String.valueOf(index);
				}

				SaveTask task = new SaveTask();
				tasks.add(task);
				// The argument order must match the indexes read in SaveTask.doInBackground: user
				// id, proman id, status, reward code, date, note.
				task.execute(user_id, stand.proman_id, is_settle, strReward_code, strBackfill_date, strContent);
			}
		});

		setDateTime();
		initSpinnerData();
		initActionBar();
	}

	// 日期选择监听
	public DatePickerDialog.OnDateSetListener ondate = new DatePickerDialog.OnDateSetListener() {
		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			mYear = year;
			mMonth = monthOfYear;
			mDay = dayOfMonth;
			updateDate();
		}
	};

	private void setDateTime() {
		final Calendar c = Calendar.getInstance();
		mYear = c.get(Calendar.YEAR);
		mMonth = c.get(Calendar.MONTH);
		mDay = c.get(Calendar.DAY_OF_MONTH);
		updateDate();
	}

	private void updateDate() {

		// Calendar months start at 0, hence the +1. A month or day below 10 gets a leading zero,
		// so month index 8 and day 7 produce "-09-07".
		backfill_date.setText(
				new StringBuilder()
				.append(mYear)
				.append("-")
				.append((mMonth + 1) < 10 ? "0" + (mMonth + 1) : (mMonth + 1))
				.append("-")
				.append((mDay < 10) ? "0" + mDay : mDay));
	}

	private void initSpinnerData() {
		spinner_valide = (Spinner) findViewById(R.id.spinner_valide);
		// Position order matters, because the confirm handler turns positions into is_settle
		// codes.
		String[] str_spinner = { "-判断-", "不发放", "已发放", "暂不发放" };
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(mContext,
				android.R.layout.simple_spinner_item, str_spinner);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner_valide.setAdapter(adapter);
	}

	private void initActionBar() {

		actionBar = (ZjyActionBar) findViewById(R.id.action_bar);

		actionBar.setTitleName("带看奖励");
	}

	class SaveTask extends AsyncTask<String, Void, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// One dialog is created lazily and reused for every save from this screen.
			if (progressDialog == null) {
				progressDialog = new ZjyProgressDialog(mContext);
			}
			progressDialog.start();
		}

		@Override
		protected String doInBackground(String... params) {
			Map<String, String> map = new HashMap<String, String>();

			map.put("resident_id", params[0]);
			map.put("proman_id", params[1]);
			map.put("is_settle", params[2]);
			map.put("reward_code", params[3]);
			map.put("backfill_date", params[4]);
			map.put("note_content", params[5]);

			Object[] obj = { map };
			// Returns the raw reply text; onPostExecute treats null as a network failure.
			String result = new KernerlApi().standJSon(
					"http://data.backend.example/resident", "promanHandle", obj);

			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);

			if (progressDialog != null) {
				progressDialog.stop();
			}
			if (result == null) {
				Toast.makeText(mContext, "网络异常", Toast.LENGTH_SHORT).show();
			} else {
				try {
					// The reply must be JSON containing both "code" and "msg". If the text does
					// not parse or either key is missing, a JSONException is thrown and only
					// printed, so no message is shown.
					JSONObject jo = new JSONObject(result);
					String code = jo.getString("code");
					String msg = jo.getString("msg");

					if ("200".equals(code)) {
						Toast.makeText(mContext, "审核成功", Toast.LENGTH_SHORT).show();
						progressDialog.stop();
						Intent intent = new Intent();
						intent.setClass(mContext, BandSeeActivity.class);
						startActivity(intent);
					} else {
						Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
		}
	}
}
