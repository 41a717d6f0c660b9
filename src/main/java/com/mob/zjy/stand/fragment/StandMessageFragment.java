/*
 * Shows the signed-in user's profile (name, mobile, role and project) and a settings entry. On
 * view creation it reads the user id and type from the host's preferences, fetches the profile
 * with GetUserTask and fills the text views through initUserData. The settings area opens the
 * broker settings screen. The progress dialog is shared by the task's start and both of its
 * outcomes.
 */
package com.mob.zjy.stand.fragment;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.mob.zjy.R;
import com.mob.zjy.activity.BaseFragment;
import com.mob.zjy.activity.MainActivity;
import com.mob.zjy.api.KernerlApi;
import com.mob.zjy.broker.activity.BrokerSettingActivity;
import com.mob.zjy.model.json.ParseDataModel;
import com.mob.zjy.model.stand.StandVo;
import com.mob.zjy.view.ZjyActionBar;
import com.mob.zjy.view.ZjyProgressDialog;

public class StandMessageFragment extends BaseFragment {
	View mainView,stand_setting;
	ZjyActionBar actionBar;
	SharedPreferences sp;
	StandVo stand;
	ZjyProgressDialog progressDialog;
	TextView resident_name,house_name,role,resident_mobile;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mainView=inflater.inflate(R.layout.fragment_stand_standmessage, null);
		// The host must be a MainActivity, and sp must be non-null because getUserData reads it
		// unchecked.
		sp = ((MainActivity) getActivity()).sp;
		stand_setting=mainView.findViewById(R.id.stand_setting);
		findView();
		return mainView;
	}
	
	private void findView() {
		stand_setting.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(getActivity(), BrokerSettingActivity.class);
				startActivity(intent);
			}
		});
		// The profile is requested again on every view creation.
		getUserData();
		initActionBar();
	}
	private void getUserData() {
		String usertype = sp.getString("USER_TYPE", null);
		String userid = sp.getString("USER_ID", null);
		GetUserTask task = new GetUserTask();
		tasks.add(task);
		task.execute(userid, usertype);
	}
	
	class GetUserTask extends AsyncTask<String, Void, ParseDataModel> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			if (progressDialog == null) {
				progressDialog = new ZjyProgressDialog(getActivity(), "玩命加载中");
			}
			progressDialog.start();
		}

		@Override
		protected ParseDataModel doInBackground(String... params) {
			KernerlApi kapi = new KernerlApi();
			// The id comes first and the type second, matching the execute call.
			Object obj[] = { params[0], params[1] };
			ParseDataModel res = kapi.getUser(
					"http://data.housing-app.example/api", "getUserInfo", obj);
			return res;
		}

		@Override
		protected void onPostExecute(ParseDataModel result) {
			super.onPostExecute(result);
			// On a null result a toast appears, the dialog stops and the text views keep their layout
			// defaults.
			if (result == null) {
				Toast.makeText(getActivity(), "网络异常", Toast.LENGTH_SHORT).show();
				progressDialog.stop();
			} else {
				// A null StandVo leaves every text view unchanged, but initUserData still stops
				// the dialog.
				stand = result.getData();
				initUserData();
			}

		}
	}

	public void initUserData() {
		if (stand != null) {
			resident_name = (TextView) mainView.findViewById(R.id.resident_name);
			resident_name.setText(stand.resident_name);
			
			resident_mobile=(TextView) mainView.findViewById(R.id.resident_mobile);
			resident_mobile.setText(stand.resident_mobile);
			
			role = (TextView) mainView.findViewById(R.id.role);
			role.setText(stand.role);
			
			house_name=(TextView) mainView.findViewById(R.id.house_name);
			house_name.setText(stand.house_name);
		}
		// This is where the success path ends the loading dialog.
		if (progressDialog != null) {
			progressDialog.stop();
		}
	}

	private void initActionBar() {
		actionBar = (ZjyActionBar) mainView.findViewById(R.id.action_bar);
		actionBar.setTitleName("我的信息");
	}
}
