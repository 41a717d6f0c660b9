/*
 * Shows the broker's settings screen with three actions: logging out after a confirmation dialog,
 * opening the password change screen, and a manual update check. onCreate registers the activity
 * in the application's activity list and loads the default preferences. It then calls findView,
 * which wires each clickable row and finally the action bar. The preferences must be loaded before
 * findView, because both the user id read and the logout handler use them. Logging out clears the
 * login flag, starts the login screen, stops push delivery and calls the application's
 * onTerminate.
 */
package com.mob.zjy.broker.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.mob.zjy.AppApplication;
import com.mob.zjy.R;
import com.mob.zjy.activity.BaseActivity;
import com.mob.zjy.activity.LoginActivity;
import com.mob.zjy.view.ZjyActionBar;
import com.mob.zjy.view.ZjyProgressDialog;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

public class BrokerSettingActivity extends BaseActivity {
	ZjyActionBar actionBar;
	ZjyProgressDialog progressDialog;
	SharedPreferences sp;
	Context mContext;
	/**
	 * Clickable rows from the layout; each one gets its click listener in findView.
	 */
	View user_exit, update_pass, check_update;
	AppApplication mApplication;
	TextView user_change_text;
	String user_id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_broker_setting);
		mApplication = (AppApplication) getApplication();
		mApplication.getActivitys().add(this);
		sp = PreferenceManager.getDefaultSharedPreferences(this);
		mContext = this;
		findView();
	}

	private void findView() {
		if (sp != null) {
			// Read with a null default, so user_id stays null when no id has been stored.
			user_id = sp.getString("USER_ID", null);
		}
		user_exit = findViewById(R.id.user_exit);
		user_exit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AlertDialog.Builder ab = new AlertDialog.Builder(BrokerSettingActivity.this);
				ab.setTitle("提示");
				ab.setMessage("确定退出么？");
				ab.setNegativeButton("取消", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
				ab.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Intent intent = new Intent();
						intent.setClass(getApplicationContext(), LoginActivity.class);
						// The flag is written with commit, which writes synchronously, so it is
						// saved before the login screen starts and before the application is told
						// to terminate.
						sp.edit().putBoolean("Is_login", false).commit();
						startActivity(intent);
						JPushInterface.stopPush(getApplicationContext());
						mApplication.onTerminate();
					}
				});
				ab.create().show();
			}
		});
		update_pass = findViewById(R.id.update_pass);
		update_pass.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(BrokerSettingActivity.this, UpdatePassActivity.class);
				startActivity(intent);
			}
		});

		check_update = findViewById(R.id.check_update);
		check_update.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Auto popup is turned off so that the listener below decides what to show for
				// every result, instead of the agent's own dialog.
				UmengUpdateAgent.setUpdateAutoPopup(false); // 置成手动更新
				UmengUpdateAgent.setUpdateListener(new UmengUpdateListener() { // 监听
					@Override
					public void onUpdateReturned(int updateStatus, UpdateResponse updateInfo) {
						switch (updateStatus) {
						case 0: // has update
							UmengUpdateAgent.showUpdateDialog(mContext, updateInfo);
							break;
						case 1: // has no update
							Toast.makeText(mContext, "当前已是最新版本", Toast.LENGTH_SHORT).show();
							break;
						case 2: // none wifi
							Toast.makeText(mContext, "没有wifi连接， 只在wifi下更新", Toast.LENGTH_SHORT).show();
							break;
						case 3: // time out
							Toast.makeText(mContext, "超时", Toast.LENGTH_SHORT).show();
							break;
						}
					}
				});
				// The listener is registered before this call because the result of this check is
				// delivered to it.
				UmengUpdateAgent.update(mContext);
			}
		});
		initActionBar();
	}

	private void initActionBar() {
		actionBar = (ZjyActionBar) this.findViewById(R.id.action_bar);
		actionBar.setTitleName("设置");
		// Back icon with no text; tapping it behaves like the system back key.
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
}
