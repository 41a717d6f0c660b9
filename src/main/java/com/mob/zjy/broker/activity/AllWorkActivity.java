/*
 * Broker summary screen with two swipeable pages, one for personal work and one for team work.
 * Each page has a tab label above it. An indicator half the screen wide slides under the selected
 * label. Tapping a label calls setCurrentItem, which fires the same onPageSelected path as a
 * swipe. That handler recolours the labels, animates the indicator between x positions zero and
 * one, and records currIndex.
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
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mob.zjy.R;
import com.mob.zjy.activity.BaseActivity;
import com.mob.zjy.view.ZjyActionBar;

/**
 * 经纪人工作的总表
 */
public class AllWorkActivity extends BaseActivity {

	ZjyActionBar actionBar;
	ViewPager mViewPager;
	
	TextView mText1, mText2;

	Context mContext;
	
	/**
	 * zero is the indicator's left x position, and one, set in findView, is its right position.
	 */
	private int zero = 0;// 动画图片偏移量
	private int currIndex = 0;// 当前页卡编号
	private int one;// 单个水平动画位移

	TextView img_tab_now;

	public SharedPreferences sp;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_broker_allwork);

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

		// 计算出每块位移量
		@SuppressWarnings("deprecation")
		Display display = getWindowManager().getDefaultDisplay();
		img_tab_now = (TextView) findViewById(R.id.img_tab_now);
		int width = display.getWidth(); // 获取屏幕分辨率宽度
		// For example, a 1080-pixel-wide screen gives one = 540, so the indicator is 540 wide and
		// slides between x = 0 and x = 540.
		one = width / 2;// 设置水平动画平移大小
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(one,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		img_tab_now.setLayoutParams(lp);
		initPageview();
		
		initActionBar();
	}

	private void initActionBar() {
		actionBar = (ZjyActionBar) findViewById(R.id.action_bar);
		actionBar.setTitleName("总表");
	}

	private void initPageview() {
		// There are only two pages, so a limit of 2 keeps both fragments alive while swiping.
		mViewPager.setOffscreenPageLimit(2);
		WorkPageAdapter adapter = new WorkPageAdapter(
				getSupportFragmentManager());
		mViewPager.setAdapter(adapter);
	}

	class WorkPageAdapter extends FragmentPagerAdapter {

		/**
		 * Positions match the labels: index 0 belongs to mText1 and index 1 to mText2. Fragments
		 * are built from these class names by reflection, so a renamed class must be changed here
		 * too.
		 */
		String[] className = new String[] {
				"com.mob.zjy.broker.fragment.AllWorkPersonFragment",
				"com.mob.zjy.broker.fragment.AllWorkTeamFragment" };

		public WorkPageAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			// FragmentPagerAdapter calls this only when the manager does not already hold the
			// fragment for this position.
			return Fragment.instantiate(mContext, className[position]);
		}

		@Override
		public int getCount() {
			return className.length;
		}

	}

	class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageScrollStateChanged(int state) {
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		@SuppressWarnings("deprecation")
		@Override
		public void onPageSelected(int position) {
			Animation anim = null;
			switch (position) {
			case 0:
				mText1.setTextColor(Color.WHITE);
				mText2.setTextColor(getResources().getColor(R.color.blue));

				// The animation is built only when moving from the other tab; going from 1 to 0
				// slides the indicator from one back to 0.
				if (currIndex == 1) {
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
			// currIndex must be updated here, because the next selection reads it to choose the
			// animation direction.
			currIndex = position;
			// The view's layout never moves, so fillAfter is what keeps the indicator under the
			// selected tab after the 150 ms slide.
			anim.setFillAfter(true);// True:图片停在动画结束位置
			anim.setDuration(150);
			img_tab_now.startAnimation(anim);
		}
	}

	class MyOnclickListener implements View.OnClickListener {
		int index = 0;

		public MyOnclickListener(int i) {
			index = i;
		}

		@Override
		public void onClick(View v) {
			// A change of page then fires onPageSelected, so taps and swipes share one code path.
			mViewPager.setCurrentItem(index);
		}
	}

}
