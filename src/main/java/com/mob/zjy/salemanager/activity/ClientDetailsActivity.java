/*
 * Shows a client's details as three swipeable pages with a row of three text tabs above them.
 * Tapping a tab moves the ViewPager to that page. Every page change, by tap or by swipe, goes
 * through the page listener, which colours the new tab blue with white text and resets the
 * previous tab to white with black text. currIndex is the shared state that records which tab to
 * reset. The pager must be found before findView runs, because initPager sets its adapter.
 */
package com.mob.zjy.salemanager.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.mob.zjy.R;
import com.mob.zjy.model.ClientData;
import com.mob.zjy.salemanager.adapter.ClientPageAdapter;
import com.mob.zjy.view.ZjyActionBar;

public class ClientDetailsActivity extends FragmentActivity{
	ViewPager mViewPager;
	TextView mText1;
	TextView mText2;
	TextView mText3;
	
	ZjyActionBar actionBar;
	TextView client_name;
	TextView client_grade;
	/**
	 * Index of the highlighted tab; it starts at 0 because the ViewPager shows page 0 first.
	 */
	int currIndex = 0;
	Bundle mBundle;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_clientdetails);
		mViewPager = (ViewPager) findViewById(R.id.tabpager);
	    mViewPager.setOnPageChangeListener(new MyOnPageChangeListener());
	   
	    
	    client_name=(TextView)findViewById(R.id.client_name);
	    // Expects the launching intent to carry extras with a "client" entry.
	    mBundle=getIntent().getExtras();
	    
	    ClientData clientdata=(ClientData) mBundle.get("client");
	    findView();

		
		
	}
	private void findView() {
		
		mText1 = (TextView) findViewById(R.id.mText1);
	    mText2 = (TextView) findViewById(R.id.mText2);
	    mText3 = (TextView) findViewById(R.id.mText3);
	    
	    
		mText1.setOnClickListener(new MyOnClickListener(0));
		mText2.setOnClickListener(new MyOnClickListener(1));
		mText3.setOnClickListener(new MyOnClickListener(2));
		
		initPager();
		initActionBar();
	}
	private void initActionBar() {
		actionBar=(ZjyActionBar) findViewById(R.id.action_bar);
    	actionBar.setTitleName("客户详细信息");
		
	}
	private void initPager() {
	
		// Keeps up to two pages on each side of the current one alive, so switching between tabs
		// up to two apart does not rebuild their fragments.
		mViewPager.setOffscreenPageLimit(2);
		ClientPageAdapter adapter = new ClientPageAdapter(getSupportFragmentManager(),ClientDetailsActivity.this);
		mViewPager.setAdapter(adapter);
	}
	
	
	
	
	
	
	
	
	
	
	class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int state) {
			
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			
		}

		@Override
		public void onPageSelected(int position) {
			switch (position) {
			case 0:
				mText1.setTextColor(Color.WHITE);
				mText1.setBackgroundResource(R.color.blue);
				// Only the tab recorded in currIndex is reset. For example, going from page 2 to
				// page 0 turns mText1 blue and mText3 back to white, and leaves mText2 untouched.
				if (currIndex == 1) {
					mText2.setBackgroundResource(R.color.white);
					mText2.setTextColor(Color.BLACK);
				} else if (currIndex == 2) {
					mText3.setBackgroundResource(R.color.white);
					mText3.setTextColor(Color.BLACK);
				}
				break;
			case 1:
				mText2.setTextColor(Color.WHITE);
				mText2.setBackgroundResource(R.color.blue);
				if (currIndex == 0) {
					mText1.setBackgroundResource(R.color.white);
					mText1.setTextColor(Color.BLACK);
				} else if (currIndex == 2) {
					mText3.setBackgroundResource(R.color.white);
					mText3.setTextColor(Color.BLACK);
				}
				break;
			case 2:
				mText3.setBackgroundResource(R.color.blue);
				mText3.setTextColor(Color.WHITE);
				if (currIndex == 0) {
					mText1.setBackgroundResource(R.color.white);
					mText1.setTextColor(Color.BLACK);
				} else if (currIndex == 1) {
					mText2.setBackgroundResource(R.color.white);
					mText2.setTextColor(Color.BLACK);
				}
				break;
			}
			// Recorded last so the next selection knows which tab to reset.
			currIndex = position;
		}
	}
	
	class MyOnClickListener implements View.OnClickListener {
		int index = 0;

		public MyOnClickListener(int i) {
			index = i;
		}

		@Override
		public void onClick(View v) {
			// Changing the item triggers onPageSelected, which does the recolouring.
			mViewPager.setCurrentItem(index);
		}
	};

}
