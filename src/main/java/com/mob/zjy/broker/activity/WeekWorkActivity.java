/*
 * Hosts a two-page ViewPager under two tab labels and a sliding indicator half the screen wide.
 * Tapping a label moves the pager to its page, and each page change, from a tap or a swipe,
 * recolours the labels and slides the indicator. currIndex remembers the page being left, so the
 * slide starts from the right side. The pages are fragments that WorkPageAdapter creates from
 * class names.
 */
package com.mob.zjy.broker.activity;

import android.content.Context;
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
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mob.zjy.R;
import com.mob.zjy.activity.BaseActivity;
import com.mob.zjy.view.ZjyActionBar;

public class WeekWorkActivity extends BaseActivity {
	TextView mText1, mText2,img_tab_now;
	Context mContext;
	ViewPager mViewPager;
	ZjyActionBar actionBar;
	public SharedPreferences sp;
	private int zero = 0;// 动画图片偏移量
	private int currIndex = 0;// 当前页卡编号
	private int one;// 单个水平动画位移

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_broker_week_work);
		mContext = this;
		sp = PreferenceManager.getDefaultSharedPreferences(mContext);
		findView();
	}

	private void findView() {
		mViewPager = (ViewPager) findViewById(R.id.tabpager);
		mViewPager.setOnPageChangeListener(new MyOnPageChangeListener());

		mText1 = (TextView) findViewById(R.id.mText1);
		mText2 = (TextView) findViewById(R.id.mText2);
		img_tab_now = (TextView) findViewById(R.id.img_tab_now);

		mText1.setOnClickListener(new MyOnclickListener(0));
		mText2.setOnClickListener(new MyOnclickListener(1));

		// 获取分辨率宽度
		Display display = getWindowManager().getDefaultDisplay();
		img_tab_now = (TextView) findViewById(R.id.img_tab_now);
		int width = display.getWidth();
		// Each tab takes half the display width; on a 1080-pixel screen one is 540, so the
		// indicator is 540 wide and its slide covers 540 pixels.
		one = width / 2;
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(one, RelativeLayout.LayoutParams.MATCH_PARENT);
		img_tab_now.setLayoutParams(lp);
		initPageview();
		initActionBar();
	}

	// 初始化pageview
	private void initPageview() {
		// With only two pages, a limit of 2 keeps both fragments alive while either one is shown.
		mViewPager.setOffscreenPageLimit(2);
		WorkPageAdapter adapter = new WorkPageAdapter(
				this.getSupportFragmentManager());
		mViewPager.setAdapter(adapter);
	}

	private void initActionBar() {
		actionBar = (ZjyActionBar) findViewById(R.id.action_bar);
		actionBar.setTitleName("周报表");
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
			Animation anim = null;
			switch (position) {
			case 0:
				mText1.setTextColor(Color.WHITE);
				mText2.setTextColor(getResources().getColor(R.color.blue));
				if (currIndex == 1) {
					// Slides from x = one back to x = 0, for example from 540 to 0, undoing the
					// move made for page 1.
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
			// currIndex must be updated here so the next selection's check sees the page being
			// left.
			currIndex = position;
			// setFillAfter keeps the indicator at the animation's end offset; without it the view
			// would jump back to its laid-out position at x = 0 after the 150 ms run.
			anim.setFillAfter(true);
			anim.setDuration(150);
			img_tab_now.startAnimation(anim);
		}
	}

	class MyOnclickListener implements View.OnClickListener {
		int index = 0;

		public MyOnclickListener(int index) {
			this.index = index;
		}

		@Override
		public void onClick(View v) {
			// setCurrentItem fires onPageSelected when the page actually changes, so taps and
			// swipes share the same indicator logic.
			mViewPager.setCurrentItem(index);
		}
	}

	/**
	 * pageview的adapter
	 */
	class WorkPageAdapter extends FragmentPagerAdapter {
		String[] className = { "com.mob.zjy.broker.fragment.WeekWorkPersonFragment",
				"com.mob.zjy.broker.fragment.WeekWorkTeamFragment" };

		public WorkPageAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			// Fragment.instantiate creates the fragment by reflection from its class name, so each
			// name must resolve to a Fragment subclass with a public no-argument constructor;
			// position 0 pairs with mText1 and position 1 with mText2.
			return Fragment.instantiate(mContext, className[position]);
		}

		@Override
		public int getCount() {
			return className.length;

		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			return super.instantiateItem(container, position);

		}
	}
}
