/*
 * Builds the account list from three parallel comma-separated preference strings (USER_TYPES,
 * USER_TYPE_MSG and USER_IDS) and labels up to six buttons with each account's message. Tapping a
 * button stores that account's type and id as USER_TYPE and USER_ID, then starts MainActivity,
 * which reads those two keys. Before the launch, restartActivity calls the application's
 * onTerminate. The list index of each account matches the button number minus one, and both
 * onCreate and onClick depend on that.
 */
package com.mob.zjy.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.mob.zjy.AppApplication;
import com.mob.zjy.R;
import com.mob.zjy.model.UserVo;
import com.mob.zjy.view.ZjyProgressDialog;

import java.util.ArrayList;

/**
 * 账号类型
 */
public class LoginSecondActivity extends BaseActivity implements
		View.OnClickListener {

	SharedPreferences sp;
	String user_type, user_type_msg, user_ids;
	Button login_b1, login_b2, login_b3, login_b4, login_b5, login_b6;

	Bundle bundle;
	ZjyProgressDialog progressDialog;

	/**
	 * Accounts in stored order; entry i backs button login_b(i+1), and onClick reads it by that
	 * fixed index.
	 */
	ArrayList<UserVo> list = new ArrayList<UserVo>();
	AppApplication mApplication;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login_second);
		mApplication = (AppApplication) getApplication();
		// Registers with the application's activity list, as MainActivity does too.
		mApplication.getActivitys().add(this);
		sp = PreferenceManager.getDefaultSharedPreferences(this);
		login_b1 = (Button) findViewById(R.id.login_b1);
		login_b2 = (Button) findViewById(R.id.login_b2);
		login_b3 = (Button) findViewById(R.id.login_b3);
		login_b4 = (Button) findViewById(R.id.login_b4);
		login_b5 = (Button) findViewById(R.id.login_b5);
		login_b6 = (Button) findViewById(R.id.login_b6);

		if (sp != null) {
			user_type = sp.getString("USER_TYPES", null);
			user_type_msg = sp.getString("USER_TYPE_MSG", null);
			user_ids = sp.getString("USER_IDS", null);
		}
		// The stored values are parallel comma-separated lists, one entry per account
		if (!TextUtils.isEmpty(user_type) && !TextUtils.isEmpty(user_type_msg)
				&& !TextUtils.isEmpty(user_ids)) {
			// Entries pair up by position: USER_TYPES "5,3" with USER_IDS "11,12" gives account 0
			// = type 5, id 11 and account 1 = type 3, id 12. The loop runs over types, so ids and
			// typeMsgs need at least as many entries as types.
			String[] types = user_type.split(",");
			String[] typeMsgs = user_type_msg.split(",");
			String[] ids = user_ids.split(",");
			for (int i = 0; i < types.length; i++) {
				UserVo user = new UserVo();
				user.setUser_id(ids[i]);
				user.setUser_type(types[i]);
				user.setUser_type_msg(typeMsgs[i]);
				list.add(user);
			}
		}
		// Runs after the list is filled because the buttons take their labels from it.
		initView();
	}

	/**
	 * Needs at least two accounts in list. Each button from login_b3 on is made visible when list
	 * holds its account.
	 */
	private void initView() {

		login_b1.setText(list.get(0).user_type_msg);
		login_b2.setText(list.get(1).user_type_msg);
		if (list.size() >= 3) {
			login_b3.setVisibility(View.VISIBLE);
			login_b3.setText(list.get(2).user_type_msg);
		}
		if (list.size() >= 4) {
			login_b4.setVisibility(View.VISIBLE);
			login_b4.setText(list.get(3).user_type_msg);
		}
		if (list.size() >= 5) {
			login_b5.setVisibility(View.VISIBLE);
			login_b5.setText(list.get(4).user_type_msg);
		}
		if (list.size() >= 6) {
			login_b6.setVisibility(View.VISIBLE);
			login_b6.setText(list.get(5).user_type_msg);
		}

		// All six get the listener, but a hidden button takes no clicks, so onClick only reaches
		// indexes that initView filled.
		login_b1.setOnClickListener(this);
		login_b2.setOnClickListener(this);
		login_b3.setOnClickListener(this);
		login_b4.setOnClickListener(this);
		login_b5.setOnClickListener(this);
		login_b6.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		// One editor serves whichever case runs; its writes reach the preferences at commit.
		SharedPreferences.Editor editor = sp.edit();
		switch (v.getId()) {
		// Each case picks list index (button number minus one) and commits synchronously before
		// the launch, so MainActivity.findView reads the new USER_TYPE and USER_ID.
		case R.id.login_b1:
			intent.setClass(this, MainActivity.class);
			UserVo user1 = list.get(0);
			editor.putString("USER_TYPE", user1.user_type);
			editor.putString("USER_ID", user1.user_id);
			editor.commit();
			restartActivity(intent);
			break;
		case R.id.login_b2:
			intent.setClass(this, MainActivity.class);
			UserVo user2 = list.get(1);
			editor.putString("USER_TYPE", user2.user_type);
			editor.putString("USER_ID", user2.user_id);
			editor.commit();
			restartActivity(intent);
			break;
		case R.id.login_b3:
			intent.setClass(this, MainActivity.class);
			UserVo user3 = list.get(2);
			// Chaining commit here saves the type on its own, and the next commit adds the id, so
			// the final state matches cases 1 and 2.
			editor.putString("USER_TYPE", user3.user_type).commit();
			editor.putString("USER_ID", user3.user_id);
			editor.commit();
			restartActivity(intent);
			break;
		case R.id.login_b4:
			intent.setClass(this, MainActivity.class);
			UserVo user4 = list.get(3);
			editor.putString("USER_TYPE", user4.user_type).commit();
			editor.putString("USER_ID", user4.user_id);
			editor.commit();
			restartActivity(intent);
			break;
		case R.id.login_b5:
			intent.setClass(this, MainActivity.class);
			UserVo user5 = list.get(4);
			editor.putString("USER_TYPE", user5.user_type).commit();
			editor.putString("USER_ID", user5.user_id);
			editor.commit();
			restartActivity(intent);
			break;
		case R.id.login_b6:
			intent.setClass(this, MainActivity.class);
			UserVo user6 = list.get(5);

			editor.putString("USER_TYPE", user6.user_type).commit();
			editor.putString("USER_ID", user6.user_id);
			editor.commit();
			restartActivity(intent);
			break;

		}
	}

	/**
	 * Calls the application's onTerminate before starting the intent, so the intent is started
	 * after that call returns.
	 */
	public void restartActivity(Intent intent) {
		mApplication.onTerminate();
		startActivity(intent);
	}
}
