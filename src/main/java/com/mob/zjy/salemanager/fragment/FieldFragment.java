/*
 * Shows a menu of four tappable entries, each opening its own activity. onCreateView looks up the
 * action bar and the four entry views, then findView attaches a listener to each and sets the
 * title; the lookups must come first since findView uses those fields. One listener class picks
 * the target by the clicked view's id.
 */
package com.mob.zjy.salemanager.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mob.zjy.R;
import com.mob.zjy.salemanager.activity.ConsultentManageActivity;
import com.mob.zjy.salemanager.activity.FieldSetting;
import com.mob.zjy.salemanager.activity.NotificationManageActivity;
import com.mob.zjy.salemanager.activity.PincontralActivity;
import com.mob.zjy.view.ZjyActionBar;

public class FieldFragment extends Fragment {
	ZjyActionBar actionBar;
	View consultant_manage;
	View notification_manage;
	View field_setting;
	View pin_contral;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View mainView = inflater.inflate(R.layout.fragment_field, null);
		actionBar = (ZjyActionBar) mainView.findViewById(R.id.action_bar);
		consultant_manage = mainView.findViewById(R.id.consultant_manage);
		notification_manage = mainView.findViewById(R.id.notification_manage);
		field_setting = mainView.findViewById(R.id.field_setting);
		pin_contral = mainView.findViewById(R.id.pin_contral);
		findView();
		return mainView;
	}
	
	private void findView(){
		// Each entry gets its own listener instance; all share the same id-based dispatch, so one
		// shared instance would behave the same.
		consultant_manage.setOnClickListener(new MyonClickListener());
		notification_manage.setOnClickListener(new MyonClickListener());
		field_setting.setOnClickListener(new MyonClickListener());
		pin_contral.setOnClickListener(new MyonClickListener());
		initActionBar();
	}
	
	private void initActionBar(){
		actionBar.setTitleName("案场管理");
	}
	
	class MyonClickListener implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			Intent intent = new Intent();
			// The view id picks the target activity; a view with any other id falls to default and
			// nothing starts, though the empty intent is still created.
			switch (v.getId()) {
			case R.id.consultant_manage:
				intent.setClass(getActivity(), ConsultentManageActivity.class);
				startActivity(intent);
				break;
			case R.id.notification_manage:
				intent.setClass(getActivity(), NotificationManageActivity.class);
				startActivity(intent);
				break;
			case R.id.field_setting:
				intent.setClass(getActivity(), FieldSetting.class);
				startActivity(intent);
				break;
			case R.id.pin_contral:
				intent.setClass(getActivity(), PincontralActivity.class);
				startActivity(intent);
				break;
			default:
				break;
			}
		}
	}
}
