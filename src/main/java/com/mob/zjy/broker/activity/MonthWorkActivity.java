/*
 * Monthly report screen with two tabs, backed by a ViewPager that holds a personal fragment and a
 * team fragment. Tapping either header text jumps to its page. An indicator view half the screen
 * wide slides under the selected header. findView wires the listeners and sizes the indicator,
 * then sets up the pager adapter and the title. onPageSelected recolours the headers and animates
 * the indicator between offsets zero and one, using currIndex as the page it is leaving.
 */
package com.mob.zjy.broker.activity;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Display;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mob.zjy.R;
import com.mob.zjy.activity.BaseActivity;
import com.mob.zjy.view.ZjyActionBar;

/**
 * 月报表
 * 
 * 
 */
public class MonthWorkActivity extends BaseActivity {
	ZjyActionBar actionBar;
	// 切换选中的按钮
	TextView img_tab_now;
	ViewPager mViewPager;
	TextView mText1, mText2;
	// 页卡的偏移量
	private int zero = 0, one;
	/**
	 * Page the indicator currently sits under; it starts at 0 to match the pager's initial page.
	 */
	private int currIndex = 0;
	public SharedPreferences sp;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_broker_month_work);
		sp = PreferenceManager.getDefaultSharedPreferences(this);
		findView();
	}

	/**
	 * 查找控件
	 */
	private void findView() {
		// 页卡
		mViewPager = (ViewPager) findViewById(R.id.tabpager);
		// 设置监听
		mViewPager.setOnPageChangeListener(new MyOnPageChangeListener());
		// 点击按钮
		mText1 = (TextView) findViewById(R.id.mText1);
		mText2 = (TextView) findViewById(R.id.mText2);
		img_tab_now = (TextView) findViewById(R.id.img_tab_now);
		mText1.setOnClickListener(new MyOnclickListener(0));
		mText2.setOnClickListener(new MyOnclickListener(1));
		// 选中的按钮
		Display display = this.getWindowManager().getDefaultDisplay();
		img_tab_now = (TextView) findViewById(R.id.img_tab_now);
		int width = display.getWidth();
		// For a 1080-pixel-wide display, one is 540, which is both the indicator width and the
		// distance it slides to reach tab two.
		one = width / 2; // 页卡1 -> 页卡2 偏移量

		// RelativeLayout params are used, so the indicator's parent must be a RelativeLayout.
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(one, RelativeLayout.LayoutParams.MATCH_PARENT);
		img_tab_now.setLayoutParams(lp);
		initPageview();
		initActionBar();
	}

	/**
	 * 初始化页卡内容区
	 */
	private void initPageview() {
		// With two pages, a limit of 2 keeps both fragments alive while switching.
		mViewPager.setOffscreenPageLimit(2);
		WorkPageAdapter adapter = new WorkPageAdapter(getSupportFragmentManager());
		mViewPager.setAdapter(adapter);
	}

	/**
	 * 初始化ZjyActionBar
	 */
	private void initActionBar() {
		actionBar = (ZjyActionBar) findViewById(R.id.action_bar);
		actionBar.setTitleName("月报表");
	}

	/**
	 * ViewPager适配器
	 */
	class WorkPageAdapter extends FragmentPagerAdapter {
		/**
		 * Array order sets page order: index 0 is the personal fragment and index 1 the team
		 * fragment; getCount follows the array length.
		 */
		String className[] = { "com.mob.zjy.broker.fragment.MonthWorkPersonFragment", "com.mob.zjy.broker.fragment.MonthWorkTeamFragment" };

		public WorkPageAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			// FragmentPagerAdapter only calls this when the fragment for that position is not
			// already held by the fragment manager.
			return Fragment.instantiate(MonthWorkActivity.this, className[position]);
		}

		@Override
		public int getCount() {
			return className.length;
		}
	}

	/**
	 * 头标点击监听
	 */
	class MyOnclickListener implements View.OnClickListener {
		int index = 0;

		public MyOnclickListener(int i) {
			index = i;
		}

		@Override
		public void onClick(View v) {
			mViewPager.setCurrentItem(index);
		}
	};

	/**
	 * 页卡切换监听
	 */
	class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageScrollStateChanged(int state) {
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

		}

		@Override
		public void onPageSelected(int position) {
			Animation anim = null;
			switch (position) {
			case 0:
				mText1.setTextColor(Color.WHITE);
				mText2.setTextColor(getResources().getColor(R.color.blue));
				if (currIndex == 1) {
					// Slides the indicator from x = one back to 0 when returning from tab two.
					anim = new TranslateAnimation(one, 0, 0, 0);
				}
				break;
			case 1:
				mText2.setTextColor(Color.WHITE);
				mText1.setTextColor(getResources().getColor(R.color.blue));
				if (currIndex == 0) {
					anim = new TranslateAnimation(zero, one, 0, 0);
				}
				break;

			}
			// Updated after the comparisons above, so they see the page being left.
			currIndex = position;
			// Fill-after keeps the indicator at the animation's end point, because only its
			// drawing moves while its layout position stays at 0.
			anim.setFillAfter(true);
			anim.setDuration(150);
			img_tab_now.startAnimation(anim);

		}
	}
}
