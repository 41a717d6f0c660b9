/*
 * Sends the broker's feedback text. onCreate reads the broker id from default preferences. The
 * submit button refuses blank text, otherwise it starts FeedBackTask with the id and the text. The
 * task posts addFeedBack and returns the raw reply. onPostExecute shows the reply's msg and closes
 * the screen only when code is "200".
 */
package com.mob.zjy.broker.fragment.activity;

import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.mob.zjy.R;
import com.mob.zjy.activity.BaseActivity;
import com.mob.zjy.api.KernerlApi;
import com.mob.zjy.view.ZjyActionBar;
import com.mob.zjy.view.ZjyProgressDialog;

import org.json.JSONObject;

/**
 * 意见反馈：经纪人填写的内容发送到后台
 */
public class FeedBackActivity extends BaseActivity {

	ZjyActionBar actionBar;
	EditText feedback_content;
	Button feedback_submit;
	SharedPreferences sp;
	String broker_id;
	ZjyProgressDialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feed_back);
		addActivity(this);
		sp = PreferenceManager.getDefaultSharedPreferences(this);
		if (sp != null) {
			broker_id = sp.getString("USER_ID", null);
		}
		findView();
	}

	private void findView() {
		feedback_content = (EditText) findViewById(R.id.feedback_content);
		feedback_submit = (Button) findViewById(R.id.feedback_submit);
		feedback_submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String content = feedback_content.getText().toString();
				// Trimmed only for this check: text of only spaces is refused, but accepted text
				// is sent untrimmed.
				if (TextUtils.isEmpty(content.trim())) {
					feedback_content.setError("反馈内容不能为空");
					feedback_content.requestFocus();
				} else {
					FeedBackTask task = new FeedBackTask();
					tasks.add(task);
					// Each accepted tap starts its own task with the text as it is at that moment.
					task.execute(broker_id, content);
				}
			}
		});
		initActionBar();
	}

	private void initActionBar() {
		actionBar = (ZjyActionBar) findViewById(R.id.action_bar);
		actionBar.setTitleName("意见反馈");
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

	class FeedBackTask extends AsyncTask<String, Void, String> {

		@Override
		protected void onPreExecute() {
			if (progressDialog == null) {
				progressDialog = new ZjyProgressDialog(FeedBackActivity.this, "提交中...");
			}
			progressDialog.start();
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... params) {
			String url = "http://data.broker-app.example/general.php?r=broker";
			// Sent as broker id then content; broker_id is null when no id is stored.
			Object[] obj = { params[0], params[1] };
			return new KernerlApi().getHttpJSON(url, "addFeedBack", obj);
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (progressDialog != null) {
				progressDialog.stop();
			}
			// Removed before parsing, so the task leaves tasks even when the reply is not JSON.
			tasks.remove(this);
			try {
				JSONObject jo = new JSONObject(result);
				// msg is shown whatever the code. For example, code "200" shows msg and closes the
				// screen, while any other code shows msg and keeps the text for another try.
				Toast.makeText(getApplicationContext(), jo.getString("msg"), Toast.LENGTH_SHORT).show();
				// getString throws when a key is missing, so a reply without msg or code also ends
				// in the catch below.
				if ("200".equals(jo.getString("code"))) {
					finish();
				}
			} catch (Exception e) {
				// null or "" (no answer) is not JSON
				Toast.makeText(getApplicationContext(), "网络异常", Toast.LENGTH_SHORT).show();
			}
		}
	}
}
