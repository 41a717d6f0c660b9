/*
 * Dialog-sized screen for changing one consultant's state and team. It sizes its window to part of
 * the screen, fills two spinners from fixed state and team lists, and preselects the values
 * received from the list screen. Confirm sends the chosen strings and the unchanged row index back
 * by starting ConsultentManageActivity; cancel just closes the screen.
 */
package com.mob.zjy.salemanager.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import com.mob.zjy.R;
import com.mob.zjy.activity.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class ConsultentSettingActivity extends BaseActivity{
	Button setting_confirm;
	Button setting_cancel;
	
	Spinner spinner_state;
	Spinner spinner_team;
	TextView consultent_name;
	TextView name;
	Bundle bundel;
	String[] states={"启用","不启用"};
	List<String> statesList=new ArrayList<String>();
	String state;
	/**
	 * Spinner positions, found by looking up the received strings in the lists; they stay 0 when
	 * the extra is missing.
	 */
	int teamIndex;
	int index;
	int stateIndex;
	String team;
	
	String[] teams={"皇家乐队","皇族","WE","OMG"};
	List<String> teamsList=new ArrayList<String>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dialog_consultent);
		spinner_state=(Spinner)findViewById(R.id.spinner_state);
		spinner_team=(Spinner)findViewById(R.id.spinner_team);
		consultent_name=(TextView)findViewById(R.id.consultent_name);
		
		
		WindowManager windowManager = getWindowManager();
		Display display = windowManager.getDefaultDisplay(); // 获取屏幕宽、高用
		WindowManager.LayoutParams params = getWindow().getAttributes(); // 获取对话框当前的参数值
		// The cast truncates: on a screen 1920 pixels tall the height becomes 940, and on one 1080
		// pixels wide the width becomes 864.
		params.height = (int) (display.getHeight() * 0.49); // 高度设置为屏幕的0.49
		params.width = (int) (display.getWidth() * 0.8); // 宽度设置为屏幕的0.8
		getWindow().setAttributes(params);
		
		
		
		setting_confirm=(Button) findViewById(R.id.setting_confirm);
		setting_confirm.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				state=spinner_state.getSelectedItem().toString();
				team=spinner_team.getSelectedItem().toString();
				
				Intent intent=new Intent();
				Bundle bundle=new Bundle();
				bundle.putString("state", state);
				bundle.putString("team", team);
				// The index is returned unchanged so the list screen updates the row that was
				// tapped.
				bundle.putInt("index", index);
				intent.putExtras(bundle);
				intent.setClass(ConsultentSettingActivity.this, ConsultentManageActivity.class);
				startActivity(intent);
			}
		});
		
		setting_cancel=(Button) findViewById(R.id.setting_canael);
		setting_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		findView();
		
	}
	
	
	
	private void findView() {
		
		// Must come before the indexOf lookups; with empty lists indexOf would return -1 for every
		// value.
		initList();
		bundel=getIntent().getExtras();
		if (bundel!=null) {
			//接受之前列表传过来的参数
			index=bundel.getInt("index");
					if (bundel.getString("state")!=null) {
						// A state string that is not in the list yields -1 here.
						stateIndex=statesList.indexOf(bundel.getString("state"));
					}
					statesList.indexOf("启用");
					
					
					if (bundel.getString("team")!=null) {
						teamIndex=teamsList.indexOf(bundel.getString("team"));
					}
				}
		//显示参数
		consultent_name.setText(bundel.getString("name"));
		
		
		ArrayAdapter<String> stateAdapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, statesList);
		stateAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		spinner_state.setAdapter(stateAdapter);
		// The selection is set after the adapter, so the position refers to loaded items.
		spinner_state.setSelection(stateIndex);
		
		ArrayAdapter<String> teamAdapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, teamsList);
		teamAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner_team.setAdapter(teamAdapter);
		spinner_team.setSelection(teamIndex);
		
		
	}
	
	
	/**
	 * Appends every entry on each call, so it runs once per creation to avoid duplicate choices.
	 */
	private void initList() {
		
		for(String s:states){
			statesList.add(s);
		}
		for(String s:teams){
			teamsList.add(s);
		}
	}



}
