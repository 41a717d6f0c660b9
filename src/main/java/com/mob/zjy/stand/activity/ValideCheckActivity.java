/*
 * Records a validity verdict for one viewing record passed in the standClient extra. The screen
 * shows the record's customer name, viewing time and agent. The spinner choice and the content
 * text go to a SaveTask, which posts them with the record's proman_id and the stored USER_ID to
 * the remote promanHandle call. On a response code of "200" it opens the next screen, chosen by
 * the record's proman_type. Any other code shows the server's msg.
 */
package com.mob.zjy.stand.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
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

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 有效性审核
 */
public class ValideCheckActivity extends BaseActivity {
	
	Context mContext;
	AppApplication application;
	SharedPreferences sp;
	ZjyProgressDialog progressDialog;
	ZjyActionBar actionBar;
	
	BandCleintValue stand;
	
	Spinner spinner_valide;//有效性
	
	TextView cust_name;//客户姓名
	TextView requirements_date;//带看时间
	TextView agent_name;//带看经纪人
	TextView content;//审核内容
	
	Button button_confirm;//完成审核按钮
	
	String user_id;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_stand_validecheck);
		application=(AppApplication) getApplication();
		application.getActivitys().add(this);
		mContext=this;
		sp= PreferenceManager.getDefaultSharedPreferences(this);
		if (sp!=null) {
			// Falls back to an empty id when USER_ID is missing.
			user_id=sp.getString("USER_ID", "");
		}
		stand=(BandCleintValue) getIntent().getSerializableExtra("standClient");
		findView();
	}
	private void findView() {
		spinner_valide=(Spinner) findViewById(R.id.spinner_valide);
		// Index 0 is a prompt, not a verdict. The click handler refuses to save while it is
		// selected.
		String[] str_valide={"-判断有效性-","有效","无效"};
		ArrayAdapter<String> adapter=new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, str_valide);  
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);  
        spinner_valide.setAdapter(adapter);
		content=(TextView) findViewById(R.id.content);
		button_confirm=(Button) findViewById(R.id.button_confirm);
		button_confirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int position = spinner_valide.getSelectedItemPosition();
				if (position==0) {
					Toast.makeText(mContext, "请判断带看有效性", Toast.LENGTH_SHORT).show();
				}else {
					// The status sent is the spinner index plus one: 有效 at index 1 sends "2", and
					// 无效 at index 2 sends "3".
					String valide=String.valueOf(position+1);
					String str_content=content.getText().toString();
					// Each accepted click starts a new task, tracked in the base activity's tasks
					// list until its response is parsed.
					SaveTask task=new SaveTask();
					tasks.add(task);
					task.execute(user_id,valide,str_content);
				}
			}
		});
		initData();
		initActionBar();
	}
	private void initData() {
		cust_name=(TextView) findViewById(R.id.cust_name);
		requirements_date=(TextView) findViewById(R.id.requirements_date);
		agent_name=(TextView) findViewById(R.id.agent_name);
		// The text fields keep their layout defaults when no record was passed.
		if (stand!=null) {
			cust_name.setText(stand.cust_name);
			requirements_date.setText(stand.requirements_date);
			agent_name.setText(stand.agent_name);
		}
	}

	/**
	 * 保存有效性审核
	 *
	 */
	class SaveTask extends AsyncTask<String, Void, String>{
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			if (progressDialog==null) {
				progressDialog=new ZjyProgressDialog(mContext, "玩命加载中。。。");
			}
			progressDialog.start();
		}
		@Override
		protected String doInBackground(String... params) {
			String url = "http://data.estate-api.example/resident";
			String funcName = "promanHandle";
			// The server receives a single map argument: check_status is the spinner-derived code
			// and content is the free text, which may be empty.
			Map<String, String> map=new HashMap<String, String>();
			map.put("proman_id", stand.proman_id);
			map.put("resident_id", params[0]);
			map.put("check_status", params[1]);
			map.put("content", params[2]);
			Object[] args = {map};
			
			KernerlApi kernerl = new KernerlApi();
			String ajson = kernerl.standJSon(url, funcName, args);
			return ajson;
		}
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// A null reply means the request produced no response body. Only the dialog is closed
			// and the user can tap again.
			if (result==null) {
				Toast.makeText(mContext, "网络异常", Toast.LENGTH_SHORT).show();
				if (progressDialog!=null) {
					progressDialog.stop();
				}
			}else {
				try {
					JSONObject json=new JSONObject(result);
					// Both code and msg must be present. A response lacking either throws
					// JSONException and lands in the catch below, which shows the network-error
					// toast.
					String code=json.getString("code");
					String msg=json.getString("msg");
					if ("200".equals(code)) {
						Toast.makeText(mContext, "审核成功", Toast.LENGTH_SHORT).show();
						progressDialog.stop();
						Intent intent=new Intent();
						// Type "3" goes to BandSeeActivity without the record; every other type
						// goes to AwardCheckActivity carrying the record as standClient.
						if ("3".equals(stand.proman_type)) {
							//免审的跳到带看审核
							intent.setClass(mContext, BandSeeActivity.class);
						}else {
							intent.setClass(mContext, AwardCheckActivity.class);
							intent.putExtra("standClient", stand);
						}
						startActivity(intent);
					}else {
						progressDialog.stop();
						Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
					}
					// The task leaves the tasks list once a code has been read, whether or not it
					// was 200.
					tasks.remove(this);
				} catch (JSONException e) {
					e.printStackTrace();
					progressDialog.stop();
					Toast.makeText(mContext, "网络异常", Toast.LENGTH_SHORT).show();
				}
			}
		}
	}
	private void initActionBar() {
		actionBar=(ZjyActionBar) this.findViewById(R.id.action_bar);
		actionBar.setTitleName("带看审核");
	}
}
