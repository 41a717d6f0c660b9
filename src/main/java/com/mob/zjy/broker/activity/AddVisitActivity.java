/*
 * Screen where a broker writes a follow-up note for a customer passed in the intent. Saving runs
 * from two places: the action bar save button and the save choice in the back dialog. Both
 * validate the text, build a map through saveVisit, and start an AddVisitTask. The task sends
 * broker_id and the map to the addCustomerVisit method, and reads the JSON code. On "200" it
 * returns to BrokerClientDetailsActivity; every outcome stops the progress dialog and removes the
 * task from the inherited tasks list.
 */
package com.mob.zjy.broker.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.widget.TextView;
import android.widget.Toast;

import com.mob.zjy.AppApplication;
import com.mob.zjy.R;
import com.mob.zjy.activity.BaseActivity;
import com.mob.zjy.api.KernerlApi;
import com.mob.zjy.model.value.CustomerValue;
import com.mob.zjy.view.ZjyActionBar;
import com.mob.zjy.view.ZjyProgressDialog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 新增回访
 */
public class AddVisitActivity extends BaseActivity {

	ZjyActionBar actionBar;
	TextView visit_contents;
	
	SharedPreferences sp;
	String broker_id;
	CustomerValue customer;
	
	ZjyProgressDialog progressDialog;
	
	AppApplication application;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_visit);
		application = ((AppApplication)getApplication());
		application.getActivitys().add(this);
		sp = PreferenceManager.getDefaultSharedPreferences(this);
		// The launching intent must carry extras holding a CustomerValue under CUSTOMER; saveVisit
		// reads its cust_id and success passes it back on.
		customer = (CustomerValue) getIntent().getExtras().getSerializable("CUSTOMER");
		visit_contents = (TextView) findViewById(R.id.visit_contents);
		findView();
	}

	private void findView() {
		
		
		if(sp != null) {
			// broker_id stays null when no USER_ID was stored, and is then sent as null.
			broker_id = sp.getString("USER_ID", null);
		}
		
		initActionBar();
	}

	private void initActionBar() {
		actionBar = (ZjyActionBar) findViewById(R.id.action_bar);
		actionBar.setTitleName("新增回访");
		actionBar.setRightBgResource(new ZjyActionBar.Action() {
			
			@Override
			public void performAction() {
				String content = visit_contents.getText().toString();
				// An empty note never reaches the server; the field shows an error and takes focus
				// instead.
				if(TextUtils.isEmpty(content)) {
					visit_contents.setError("回访内容不能为空");
					visit_contents.requestFocus();
				} else {
					Map<String, String> data = saveVisit();
					AddVisitTask task = new AddVisitTask();
					// The task joins the inherited tasks list before it runs, and each branch of
					// onPostExecute removes it again.
					tasks.add(task);
					task.execute(data);
				}
			}
			
			@Override
			public String getRText() {
				
				return "保存";
			}
			
			@Override
			public int getRBgimg() {
				
				return R.drawable.img_save;
			}
		});
		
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

	class AddVisitTask extends AsyncTask<Map, Void, String> {
		@Override
		protected void onPreExecute() {
			// The dialog is created once and reused, so repeated saves do not stack dialogs.
			if(progressDialog == null) {
				progressDialog = new ZjyProgressDialog(AddVisitActivity.this, "加载中...");
			}
			progressDialog.start();
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(Map... params) {
			String url = "http://data.app-host.example/general.php?r=broker";
			// broker_id, Map<String, String> data
			Object[] obj = new Object[] {broker_id, params[0]};
			return new KernerlApi().getHttpJSON(url, "addCustomerVisit", obj);
		}
		
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// isEmpty covers both null and the empty string that APPHttpClient returns after an
			// IOException.
			if(TextUtils.isEmpty(result)) {
				Toast.makeText(AddVisitActivity.this, "网络异常", Toast.LENGTH_LONG).show();
				progressDialog.stop();
				tasks.remove(this);
			} else {
				try {
					JSONObject json = new JSONObject(result);
					String code = json.getString("code");
					// getString also turns a numeric code into text, so both {"code":200} and
					// {"code":"200"} count as success.
					if("200".equals(code)) {
						Intent intent = new Intent();
						intent.putExtra("CUSTOMER", customer);
						intent.setClass(AddVisitActivity.this, BrokerClientDetailsActivity.class);
						// With CLEAR_TOP and SINGLE_TOP, an existing details screen in the back
						// stack is brought forward, and the screens above it are closed.
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
						startActivity(intent);
						finish();
					} else {
						Toast.makeText(AddVisitActivity.this, "添加失败", Toast.LENGTH_LONG).show();
					}
					if(progressDialog != null) {
						progressDialog.stop();
					}
					tasks.remove(this);
				} catch (JSONException e) {
					e.printStackTrace();
					Toast.makeText(AddVisitActivity.this, "添加失败", Toast.LENGTH_LONG).show();
					progressDialog.stop();
					tasks.remove(this);
				}
			}
		}
	}
	
	/**
	 * Builds the request payload only; nothing is stored on the device.
	 */
	public Map<String, String> saveVisit() {
		Map<String, String> data = new HashMap<String, String>();
		data.put("cust_id", customer.cust_id);
		data.put("content", visit_contents.getText().toString());
		return data;
	}
	
	/**
	 * 返回时提示是否保存回访内容
	 */
	@Override
	public void onBackPressed() {
		// Back always asks first. Cancel leaves through superBack without saving; Save runs the
		// same check and task as the action bar button.
		new AlertDialog.Builder(this)
		.setIcon(android.R.drawable.ic_dialog_info)
		.setTitle("提示")
		.setMessage("离开此页面，是否保存数据？")
		.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				superBack(); // 调用父类的返回事件
			}
		})
		.setPositiveButton("保存", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				String content = visit_contents.getText().toString();
				if(TextUtils.isEmpty(content)) {
					visit_contents.setError("回访内容不能为空");
					visit_contents.requestFocus();
				} else {
					Map<String, String> data = saveVisit();
					AddVisitTask task = new AddVisitTask();
					tasks.add(task);
					task.execute(data);
				}
			}
		}).create().show();
	}

	/**
	 * The dialog needs this path to the inherited back behaviour, since calling onBackPressed
	 * would open the dialog again.
	 */
	protected void superBack() {
		super.onBackPressed();
	}
	
}
