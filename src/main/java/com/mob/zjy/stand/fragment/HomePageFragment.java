/*
 * Shows the home dashboard. On each view creation it reads the user id and type from the host's
 * preferences, fetches the user's summary with GetUserTask and writes names and counts into text
 * views through initUserData. Two tappable areas open the band-see and admit-plan screens. The
 * progress dialog is created lazily, started when a task begins and stopped on both outcomes.
 */
package com.mob.zjy.stand.fragment;

import android.annotation.SuppressLint;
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
import com.mob.zjy.model.json.ParseDataModel;
import com.mob.zjy.model.stand.StandVo;
import com.mob.zjy.stand.activity.AdmitPlanActivity;
import com.mob.zjy.stand.activity.BandSeeActivity;
import com.mob.zjy.view.ZjyActionBar;
import com.mob.zjy.view.ZjyProgressDialog;

public class HomePageFragment extends BaseFragment implements OnClickListener {
	View mainView, band_see,confirmCount_view;
	ZjyActionBar actionBar;
	SharedPreferences sp;
	StandVo stand;
	ZjyProgressDialog progressDialog;
	TextView resident_name, house_name, promanCount, confirmCount, subCount,
			unConfirmCount, notByCount,signCount;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mainView = inflater.inflate(R.layout.fragment_stand_homepage, null);
		// The host must be a MainActivity, and sp must be non-null because getUserData reads it
		// without a check.
		sp = ((MainActivity) getActivity()).sp;
		band_see = mainView.findViewById(R.id.band_see);
		confirmCount_view=mainView.findViewById(R.id.confirmCount_view);
		findView();
		return mainView;
	}

	private void findView() {
		band_see.setOnClickListener(this);
		confirmCount_view.setOnClickListener(this);
		// The fetch starts on every view creation, so each return to this screen requests the data
		// again.
		getUserData();
		initActionBar();
	}

	private void getUserData() {
		// Missing entries give null, which is passed on to the request as is.
		String usertype = sp.getString("USER_TYPE", null);
		String userid = sp.getString("USER_ID", null);
		GetUserTask task = new GetUserTask();
		tasks.add(task);
		task.execute(userid, usertype);
	}

	@SuppressLint("NewApi")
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
			// The id comes first and the type second, matching the order passed to execute.
			Object obj[] = { params[0], params[1] };
			ParseDataModel res = kapi.getUser(
					"http://data.housing-app.example/api", "getUserInfo", obj);
			return res;
		}

		@Override
		protected void onPostExecute(ParseDataModel result) {
			super.onPostExecute(result);
			// On a null result a toast is shown, the dialog stops and no field is filled in.
			if (result == null) {
				Toast.makeText(getActivity(), "网络异常", Toast.LENGTH_SHORT).show();
				progressDialog.stop();
			} else {
				// getData may return null; initUserData then fills no field but still stops the
				// dialog.
				stand = result.getData();
				initUserData();
			}

		}
	}

	/**
	 * Views are looked up on every call, and every text is taken directly from the StandVo fields.
	 */
	public void initUserData() {
		if (stand != null) {
			resident_name = (TextView) mainView.findViewById(R.id.resident_name);
			resident_name.setText(stand.resident_name);

			house_name = (TextView) mainView.findViewById(R.id.house_name);
			house_name.setText(stand.house_name);

			promanCount = (TextView) mainView.findViewById(R.id.promanCount);
			promanCount.setText(stand.promanCount);

			confirmCount = (TextView) mainView.findViewById(R.id.confirmCount);
			confirmCount.setText(stand.confirmCount);
			
			subCount = (TextView) mainView.findViewById(R.id.subCount);
			subCount.setText(stand.subCount);
			
			signCount = (TextView) mainView.findViewById(R.id.signCount);
			signCount.setText(stand.signCount);
			
			unConfirmCount = (TextView) mainView
					.findViewById(R.id.unConfirmCount);
			unConfirmCount.setText(stand.unConfirmCount);
			
			notByCount = (TextView) mainView.findViewById(R.id.notByCount);
			notByCount.setText(stand.notByCount);
		}
		// The success path stops the loading dialog here rather than in onPostExecute.
		if (progressDialog != null) {
			progressDialog.stop();
		}
	}

	private void initActionBar() {
		actionBar = (ZjyActionBar) mainView.findViewById(R.id.action_bar);
		actionBar.setTitleName("主页");
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		// Only band_see and confirmCount_view are registered with this listener, so any other id
		// does nothing.
		switch (v.getId()) {
		case R.id.band_see:
			intent.setClass(getActivity(), BandSeeActivity.class);
			startActivity(intent);
			break;
		case R.id.confirmCount_view:
			intent.setClass(getActivity(), AdmitPlanActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}
}
