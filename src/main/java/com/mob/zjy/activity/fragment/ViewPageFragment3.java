/*
 * Last guide page: at view creation it reads the installed package's versionCode and turns it into
 * a string. Its button saves "Is_guide" as false and stores that version under "VersonCode", then
 * opens LoginActivity and finishes the host activity, so the guide is not shown again.
 */
package com.mob.zjy.activity.fragment;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.mob.zjy.R;
import com.mob.zjy.activity.BaseFragment;
import com.mob.zjy.activity.LoginActivity;

public class ViewPageFragment3 extends BaseFragment {
	View mainView;
	Button button;
	SharedPreferences sp;
	String versionCode;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mainView=inflater.inflate(R.layout.fragment_guide_viewpage3, null);
		sp = PreferenceManager.getDefaultSharedPreferences(getActivity());
		button=(Button) mainView.findViewById(R.id.button);
		PackageInfo info = null;
		try {
			// The version is looked up for the package named "com.mob.zjy".
			info = getActivity().getPackageManager().getPackageInfo(
					"com.mob.zjy", PackageManager.GET_CONFIGURATIONS);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		versionCode=String.valueOf(info.versionCode);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SharedPreferences.Editor editor=sp.edit();
				editor.putBoolean("Is_guide", false);
				editor.putString("VersonCode", versionCode);
				// commit saves both values together and synchronously, before the navigation
				// below.
				editor.commit();
				Intent intent=new Intent();
				intent.setClass(getActivity(), LoginActivity.class);
				startActivity(intent);
				// Finishing the host activity keeps back navigation from returning to the guide
				// pages.
				getActivity().finish();
			}
		});
		return mainView;
	}
}
