/*
 * Shows a redemption result screen with the commodity points and broker points strings taken from
 * the "Comm_inter" and "Broker_inter" extras. The screen can only be left through its button,
 * which reports result code 5 to the caller before finishing.
 */
package com.mob.zjy.broker.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.mob.zjy.R;
import com.mob.zjy.activity.BaseActivity;

@SuppressLint("NewApi")
public class ConvertSuccessActivity extends BaseActivity {

	TextView comm_inter;
	TextView broker_inter;
	TextView button;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cunvert_success);
		addActivity(this);
		// Touches outside a dialog-styled window do not close it, so together with the blocked
		// back key the button stays the only exit.
		setFinishOnTouchOutside(false);
		findView();
	}

	private void findView() {
		comm_inter=(TextView) findViewById(R.id.comm_inter);
		broker_inter=(TextView) findViewById(R.id.broker_inter);
		button=(TextView) findViewById(R.id.button);
		button.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				setResult(5);
				finish();
			}
		});
		Intent intent =getIntent();
		String commInter=intent.getStringExtra("Comm_inter");
		String brokerInter=intent.getStringExtra("Broker_inter");
		comm_inter.setText(commInter);
		broker_inter.setText(brokerInter);
	}
	
	// Back is blocked; the screen can only be left through the button.
	@Override
	public void onBackPressed() {
		
	}

}
