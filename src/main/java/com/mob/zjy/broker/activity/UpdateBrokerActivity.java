/*
 * Edits a single broker profile field and saves it to a remote API. The "UpdateType" extra chooses
 * which field and the action-bar title (1 and 3 have titles), and "Updatedata" prefills the edit
 * box. Save starts an UpdateTask, as does the confirmation dialog shown when leaving with changed
 * text. The task sends the user id and the values to the "updateBroker" call off the main thread.
 * On code "200" it sets the Is_update preference, returns RESULT_OK and finishes; otherwise it
 * toasts the server's msg. Each task is added to the inherited tasks list before it runs and
 * removed once its result is handled.
 */
package com.mob.zjy.broker.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.mob.zjy.AppApplication;
import com.mob.zjy.R;
import com.mob.zjy.activity.BaseActivity;
import com.mob.zjy.api.KernerlApi;
import com.mob.zjy.view.ZjyActionBar;
import com.mob.zjy.view.ZjyProgressDialog;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateBrokerActivity extends BaseActivity {
	ZjyActionBar actionBar;
	/**
	 * The original value; onBackPressed compares the edited text against it to decide whether to
	 * ask about saving.
	 */
	String update_data;
	/**
	 * getIntExtra defaults to 0 when the extra is missing, which matches no case, so no title is
	 * set and save sends nothing.
	 */
	int update_type;
	EditText update_edit;
	ImageView clear_text;
	ZjyProgressDialog progressDialog;
	AppApplication application;
	SharedPreferences sp;
	/**
	 * Read from the "USER_ID" preference (null if never stored) and always sent as the first
	 * request argument.
	 */
	String user_id;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		application = (AppApplication) getApplication();
		application.getActivitys().add(this);
		setContentView(R.layout.activity_update_broker);
		update_type = getIntent().getIntExtra("UpdateType", 0);
		update_data = getIntent().getStringExtra("Updatedata");
		update_edit = (EditText) findViewById(R.id.update_edit);
		update_edit.setText(update_data);
		clear_text = (ImageView) findViewById(R.id.clear_text);
		sp = PreferenceManager.getDefaultSharedPreferences(this);
		findView();

	}

	private void findView() {
		if (sp != null) {
			user_id = sp.getString("USER_ID", null);
		}
		clear_text.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// Setting null text leaves the field empty.
				update_edit.setText(null);
			}
		});
		initActionBar();
	}

	private void initActionBar() {
		actionBar = (ZjyActionBar) findViewById(R.id.action_bar);
		switch (update_type) {
		case 1:
			actionBar.setTitleName("姓名");
			break;
		case 2:
			break;
		case 3:
			actionBar.setTitleName("门店");
			break;
		}
		actionBar.setRightBgResource(new ZjyActionBar.Action() {

			public String getRText() {
				return "保存";
			}

			public int getRBgimg() {
				return 0;
			}

			public void performAction() {
				String update = update_edit.getText().toString();
				// Only a truly empty field is rejected; whitespace-only text passes and is sent.
				if (TextUtils.isEmpty(update)) {
					update_edit.setError("请输入修改内容");
					update_edit.requestFocus();
				} else {
					UpdateTask task = new UpdateTask();
					tasks.add(task);
					// The type decides the argument slot: type 1 sends (value, ""), type 3 sends
					// ("", value).
					switch (update_type) {
					case 1:
						task.execute(update, "");
						break;
					case 2:
						break;
					case 3:
						task.execute("", update);
						break;
					}
				}
			}
		});
		actionBar.setLeftBgResource(new ZjyActionBar.LeftAction() {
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

	class UpdateTask extends AsyncTask<String, Void, String> {

		@Override
		protected void onPreExecute() {
			// Created lazily once and reused by later tasks on this screen.
			if (progressDialog == null) {
				progressDialog = new ZjyProgressDialog(
						UpdateBrokerActivity.this, "加载中...");
			}
			progressDialog.start();
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... params) {
			String url = "http://data.broker-api.example/general.php?r=broker";
			// Only params[0] and params[1] are read, so every caller must pass at least two
			// values; a third is ignored.
			Object[] obj = { user_id, params[0], params[1] };
			// Runs on a background thread; the raw response string is parsed later in
			// onPostExecute on the main thread.
			String res = new KernerlApi().getHttpJSON(url, "updateBroker", obj);
			return res;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			try {
				JSONObject jo = new JSONObject(result);
				String code = jo.getString("code");
				String msg = jo.getString("msg");
				// getString from org.json turns a numeric 200 into "200" too, so either form of
				// the code matches.
				if ("200".equals(code)) {
					// commit writes synchronously, so the flag is stored before the caller
					// receives RESULT_OK.
					sp.edit().putBoolean("Is_update", true).commit();
					setResult(RESULT_OK);
					finish();
				} else {
					Toast.makeText(UpdateBrokerActivity.this, msg,
							Toast.LENGTH_LONG).show();
				}

				// The dialog is stopped and the task removed on both success and server error, and
				// again in the JSON error branch.
				if (progressDialog != null) {
					progressDialog.stop();
				}
				tasks.remove(this);
			} catch (JSONException e) {
				e.printStackTrace();
				if (progressDialog != null) {
					progressDialog.stop();
				}
				tasks.remove(this);
			}
		}

	}

	@Override
	public void onBackPressed() {

		// Unchanged text skips the dialog and leaves directly.
		if (!update_data.equals(update_edit.getText().toString())) {
			AlertDialog dialog = new AlertDialog.Builder(this)
					.setIcon(android.R.drawable.ic_dialog_info).setTitle("提示")
					.setMessage("离开此页面，是否保存数据？")
					.setNegativeButton("取消", new DialogInterface.OnClickListener() {

						public void onClick(DialogInterface dialog, int which) {
							superBack();
						}
					}).setPositiveButton("保存", new DialogInterface.OnClickListener() {

						public void onClick(DialogInterface dialog, int which) {
							UpdateTask task = new UpdateTask();
							tasks.add(task);
							switch (update_type) {
							case 1:
								// Types 1 and 2 pass three values, and the third is dropped; here
								// type 2 sends the text in the second slot.
								task.execute(update_edit.getText().toString(), "", "");
								break;
							case 2:
								task.execute("", update_edit.getText().toString(), "");
								break;
							case 3:
								task.execute("", update_edit.getText().toString());
								break;
							}
						}
					}).create();
			dialog.show();
		} else {
			super.onBackPressed();
		}
	}
	
	/**
	 * Lets the dialog's listener reach the default back handling without re-entering this class's
	 * onBackPressed, which would show the dialog again.
	 */
	private void superBack() {
		super.onBackPressed();
	}
}
