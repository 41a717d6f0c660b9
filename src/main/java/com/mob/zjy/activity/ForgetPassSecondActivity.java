/*
 * Second step of password recovery. It takes the phone number from the "Phone" extra and checks
 * the two new-password fields when save is pressed. It then sends the phone number and new
 * password on a background task. When the server answers code "200", it opens LoginActivity with
 * that number in the "phone" extra. The task uses one progress dialog, created lazily, and sits in
 * the inherited tasks list while it runs.
 */
package com.mob.zjy.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.mob.zjy.R;
import com.mob.zjy.api.KernerlApi;
import com.mob.zjy.view.ZjyActionBar;
import com.mob.zjy.view.ZjyProgressDialog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 找回密码修改密码的页面
 */
public class ForgetPassSecondActivity extends BaseActivity implements View.OnClickListener {
	EditText new_pass, again_pass;
	Button save;
	ZjyActionBar actionBar;
	ZjyProgressDialog progressDialog;
	String phone;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_broker_forgetpass_second);
	    // Stays null if the caller sent no "Phone" extra, and is passed to the request unchanged.
	    phone=getIntent().getStringExtra("Phone");
		
		findView();
	}

	private void findView() {

		new_pass = (EditText) findViewById(R.id.new_pass);
		again_pass = (EditText) findViewById(R.id.again_pass);
		save = (Button) findViewById(R.id.save_updatePass);
		save.setOnClickListener(this);
		initActionBar();

	}

	private void initActionBar() {
		actionBar = (ZjyActionBar) findViewById(R.id.action_bar);
		actionBar.setTitleName("找回密码");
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
	public void onClick(View v) {

		// Checks run in a fixed order and stop at the first failure, so only one field shows an
		// error at a time.
		String newPass = new_pass.getText().toString();
		String againPass = again_pass.getText().toString();
		if (TextUtils.isEmpty(newPass)) {
			new_pass.setError("新密码不能为空");
			new_pass.requestFocus();
		} else if (TextUtils.isEmpty(againPass)) {
			again_pass.setError("确认密码不能为空");
			again_pass.requestFocus();
		} else if (!againPass.equals(newPass)) {
			new_pass.setError("两次密码输入不一致");
			new_pass.setText(null);
			again_pass.setText(null);
			new_pass.requestFocus();
		} else if (newPass.length() < 6) {
			new_pass.setError("密码长度不能低于6位");
			new_pass.requestFocus();
		} else if (newPass.length() > 12) {
			new_pass.setError("密码长度不能超过12位");
			new_pass.requestFocus();

		} else {
			UpdatePassTask task = new UpdatePassTask();
			tasks.add(task);
			// doInBackground reads these by position: phone first, then the new password.
			task.execute(phone, newPass);
		}

	}

	class UpdatePassTask extends AsyncTask<String, Void, String> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			if (progressDialog == null) {
				progressDialog = new ZjyProgressDialog(ForgetPassSecondActivity.this);
			}
			progressDialog.start();
		}

		@Override
		protected String doInBackground(String... params) {

			String url = "https://api.example/general.php?r=api";
			Object[] obj = { params[0], params[1]};
			// Returns the raw response text, or null, which onPostExecute reports as a network
			// failure.
			String result = new KernerlApi().getHttpJSON(url, "updateWechatMember", obj);

			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (result == null) {
				Toast.makeText(getApplicationContext(), "请求失败，请检查网络链接是否正常", Toast.LENGTH_SHORT)
						.show();
				progressDialog.stop();
			} else {

				try {
					// A reply without "code" or "msg" throws JSONException and shows no message,
					// but the dialog is still stopped below.
					JSONObject jo = new JSONObject(result);
					String code = jo.getString("code");
					String msg = jo.getString("msg");
					if ("200".equals(code)) {
						Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
						Intent intent = new Intent();
						// LoginActivity prefills its phone field from this lowercase "phone" extra
						// ahead of the stored number.
						intent.putExtra("phone", phone);
						intent.setClass(getApplicationContext(), LoginActivity.class);
						startActivity(intent);

						finish();
					} else {
						Toast toast = Toast.makeText(getApplicationContext(), msg,
								Toast.LENGTH_SHORT);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();

					}
				} catch (JSONException e) {

					e.printStackTrace();
				}
				tasks.remove(this);
				progressDialog.stop();

			}
		}
	}

}
