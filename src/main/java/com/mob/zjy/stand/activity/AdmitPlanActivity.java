/*
 * Shows a two-tab pager for reviewing viewings, using a ClientPageAdapter built with type 2
 * (BandSeeActivity builds the same adapter with type 1). onCreate looks up the pager, then
 * findView attaches the adapter and wires the two tab labels. Tapping a label moves the pager to
 * that label's page. Each page change recolours both labels: the selected one turns white on blue
 * and the other turns black on a bordered background.
 */
package com.mob.zjy.stand.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.mob.zjy.AppApplication;
import com.mob.zjy.R;
import com.mob.zjy.activity.BaseActivity;
import com.mob.zjy.stand.adapter.ClientPageAdapter;
import com.mob.zjy.view.ZjyActionBar;

public class AdmitPlanActivity extends BaseActivity {

	AppApplication application;
	Context mContext;
	public SharedPreferences sp;

	ZjyActionBar actionBar;

	ViewPager viewPage;
	TextView mText1, mText2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_stand_admitplan);
		application = (AppApplication) getApplication();
		mContext = this;
		sp = PreferenceManager.getDefaultSharedPreferences(mContext);
		// The pager is looked up here, before findView, because findView sets its adapter and
		// listener on this field.
		viewPage = (ViewPager) findViewById(R.id.tabpager);
		findView();
	}

	private void findView() {
		// 注意，这里是选择管理员管理哪种大类型
		ClientPageAdapter adapter = new ClientPageAdapter(
				getSupportFragmentManager(), mContext, 2);

		viewPage.setAdapter(adapter);
		viewPage.setOnPageChangeListener(new MypageChangeListener());
		mText1 = (TextView) findViewById(R.id.mText1);
		mText2 = (TextView) findViewById(R.id.mText2);
		mText1.setOnClickListener(new MyOnClickListener(0));
		mText2.setOnClickListener(new MyOnClickListener(1));

		initActionBar();
	}

	private void initActionBar() {
		actionBar = (ZjyActionBar) findViewById(R.id.action_bar);
		actionBar.setTitleName("带看审核");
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
			viewPage.setCurrentItem(index);
		}

	}

}
