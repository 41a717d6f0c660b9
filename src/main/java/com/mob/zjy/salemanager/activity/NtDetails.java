/*
 * Shows one notice's date, title and details, taken from the NotifictionValue passed under the
 * "nv" key.
 */
package com.mob.zjy.salemanager.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.mob.zjy.R;
import com.mob.zjy.model.value.NotifictionValue;
import com.mob.zjy.view.ZjyActionBar;

public class NtDetails extends Activity{
	
	ZjyActionBar actionBar;

	TextView nt_date;
	TextView nt_title;
	TextView nt_details;
	
	NotifictionValue nv;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_details_nt);
		
		
		// Read before findView, which fills the text views from nv; the launching intent must
		// carry this extra.
		nv=getIntent().getExtras().getParcelable("nv");
		
		nt_date=(TextView)findViewById(R.id.nt_date);
		findView();
		
		
	}
	private void findView() {
		nt_date=(TextView)findViewById(R.id.nt_date);
		nt_title=(TextView)findViewById(R.id.nt_title);
		nt_details=(TextView)findViewById(R.id.nt_details);
		
		nt_date.setText(nv.date);
		nt_title.setText(nv.title);
		nt_details.setText(nv.details);
		
		
		initActionBar();
	}
	private void initActionBar() {
		actionBar=(ZjyActionBar)findViewById(R.id.action_bar);
		 actionBar.setTitleName("通告详情");
	}
	
	
	

}
