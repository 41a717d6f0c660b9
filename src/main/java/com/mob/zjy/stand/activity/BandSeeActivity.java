/*
 * Review screen with a search box and a two-tab pager of viewing clients, using a
 * ClientPageAdapter built with type 1. Tapping a tab label moves the pager, and each page change
 * recolours both labels. Typing in the search box opens FindBandSeeActivity with the typed text.
 * The clear icon empties the box, which in turn hides the icon.
 */
package com.mob.zjy.stand.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.mob.zjy.AppApplication;
import com.mob.zjy.R;
import com.mob.zjy.activity.BaseActivity;
import com.mob.zjy.stand.adapter.ClientPageAdapter;
import com.mob.zjy.view.ZjyActionBar;

/**
 * 带看审核
 * 
 */
public class BandSeeActivity extends BaseActivity {

	AppApplication application;
	Context mContext;
	ZjyActionBar actionBar;

	EditText find_client;
	public SharedPreferences sp;

	ViewPager tabpager;
	TextView mText1, mText2;
	ImageView clear_find;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_stand_bandsee);
		
		
		application = (AppApplication) getApplication();
		// Registers this activity in the application's activity list.
		application.getActivitys().add(this);
		sp = PreferenceManager.getDefaultSharedPreferences(this);
		mContext = this;

		findView();

	}

	private void findView() {

		mText1 = (TextView) findViewById(R.id.mText1);
		mText2 = (TextView) findViewById(R.id.mText2);

		mText1.setOnClickListener(new MyOnClickListener(0));
		mText2.setOnClickListener(new MyOnClickListener(1));
		
		find_client = (EditText) findViewById(R.id.find_client);
		find_client.addTextChangedListener(new FindTextWarcher());
		
		clear_find = (ImageView) findViewById(R.id.clear_find);
		clear_find.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Setting null empties the box and triggers afterTextChanged with empty text,
				// which hides this icon without starting a search.
				find_client.setText(null);
			}
		});
		
		
		initPageVie();
		initActionBar();
	}

	private void initPageVie() {
		tabpager = (ViewPager) findViewById(R.id.tabpager);
		// The listener is attached before the adapter, so it is in place for every page selection
		// after setup.
		tabpager.setOnPageChangeListener(new MypageChangeListener());

		// 注意，这里是选择管理员管理哪种大类型
		ClientPageAdapter adapter = new ClientPageAdapter(
				getSupportFragmentManager(), this, 1);

		tabpager.setAdapter(adapter);

	}

	private void initActionBar() {

		actionBar = (ZjyActionBar) findViewById(R.id.action_bar);

		actionBar.setTitleName("带看审核");
	}

	class FindTextWarcher implements TextWatcher {

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			
		}

		@Override
		public void afterTextChanged(Editable s) {
			// Every change that leaves text in the box starts FindBandSeeActivity with the full
			// current text; single top hands later text to the one already on top instead of
			// stacking another.
			if (TextUtils.isEmpty(s)) {
				// INVISIBLE keeps the icon's space in the layout, so the search box does not shift
				// when the icon appears or disappears.
				clear_find.setVisibility(View.INVISIBLE);
			}else {
				clear_find.setVisibility(View.VISIBLE);
				Intent intent = new Intent();
				intent.setClass(mContext, FindBandSeeActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				intent.putExtra("Find", find_client.getText().toString());
				startActivity(intent);
			}
		}
	}
	
	class MypageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int state) {

		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

		}

		@Override
		public void onPageSelected(int position) {
			// Position 0 highlights mText1 and position 1 highlights mText2, matching the indexes
			// passed to MyOnClickListener; any other position changes nothing.
			switch (position) {
			case 0:
				mText1.setTextColor(Color.WHITE);
				mText1.setBackgroundResource(R.color.blue);
				mText2.setBackgroundResource(R.drawable.button_border_blue);
				mText2.setTextColor(Color.BLACK);
				break;

			case 1:
				mText2.setTextColor(Color.WHITE);
				mText2.setBackgroundResource(R.color.blue);
				mText1.setBackgroundResource(R.drawable.button_border_blue);
				mText1.setTextColor(Color.BLACK);
				break;
			default:
				break;
			}
		}

	}

	class MyOnClickListener implements View.OnClickListener {
		/**
		 * Page index this label selects: 0 for mText1 and 1 for mText2.
		 */
		int index = 0;

		public MyOnClickListener(int i) {
			index = i;
		}

		@Override
		public void onClick(View v) {
			tabpager.setCurrentItem(index);
		}

	}
}
