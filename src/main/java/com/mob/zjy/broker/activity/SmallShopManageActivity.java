/*
 * Shows a two-page manager whose pages are fragments created from class names, with two text tabs
 * above them and a sliding indicator bar under the tabs. onCreate reads the preferences and the
 * "Shop_introduce" extra, then findView wires the tabs, the pager and its adapter, the action bar
 * and the indicator's size. Tapping a tab selects its page. Selecting a page recolors both tabs
 * and slides the indicator across half the screen width. currIndex remembers the last page, so the
 * slide only plays when the page actually changes.
 */
package com.mob.zjy.broker.activity;

import android.content.SharedPreferences;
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
import com.mob.zjy.view.NoScrollViewPager;
import com.mob.zjy.view.ZjyActionBar;

public class SmallShopManageActivity extends BaseActivity {
	
	/**
	 * Filled from the "Shop_introduce" intent extra in onCreate; null when the extra is absent.
	 */
	public String shop_introduce;

	public SharedPreferences sp;

	TextView mText1;
	TextView mText2;

	NoScrollViewPager mViewPager;
	
	/** 顶部指示器的ImageView **/
	View img_tab_now;
	ZjyActionBar actionBar;
	/** 当前页卡编号 **/
	private int currIndex = 0;
	/** 动画图片偏移量 **/
	private int one;
	/** 指示器初始偏移量 **/
	private int zero = 0;
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_small_shop_manage);
		addActivity(this);
		sp = PreferenceManager.getDefaultSharedPreferences(this);
		shop_introduce = getIntent().getStringExtra("Shop_introduce");
		findView();
	}

	private void findView() {
		mText1 = (TextView) findViewById(R.id.mText1);
		mText2 = (TextView) findViewById(R.id.mText2);
		mText1.setOnClickListener(new MyOnClickListener(0));
		mText2.setOnClickListener(new MyOnClickListener(1));
		mViewPager = (NoScrollViewPager) findViewById(R.id.viewpager);
		mViewPager.setOnPageChangeListener(new MyOnPageChangeListener());

		// With only two pages, a limit of 2 keeps both fragments alive while switching between
		// them.
		mViewPager.setOffscreenPageLimit(2);
		HousePageAdapter adapter = new HousePageAdapter(
				getSupportFragmentManager());
		mViewPager.setAdapter(adapter);
		initActionBar();
		initView();
	}
	
	/**
	 * 顶部指示器
	 */
	private void initView() {
		Display currentDisplay = getWindowManager().getDefaultDisplay();
		img_tab_now = findViewById(R.id.img_tab_now);
		int dWidth = currentDisplay.getWidth();
		// Integer division: a 1081-pixel-wide display gives 540, and the indicator is 540 wide.
		one = (dWidth / 2);
		// LayoutParams sizes are in pixels, so the bar is 3 pixels tall on every density.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				one, 3);
		params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		img_tab_now.setLayoutParams(params);
	}

	private void initActionBar() {
		actionBar = (ZjyActionBar) findViewById(R.id.action_bar);
		actionBar.setTitleName("微店管理");
		
		// The left button shows the back drawable and delegates to onBackPressed.
		actionBar.setLeftBgResource(new ZjyActionBar.LeftAction() {
			public void performAction() {
				onBackPressed();
			}

			@Override
			public int getTextSize() {
				return 0;
			}

			@Override
			public String getLText() {
				return null;
			}

			@Override
			public int getLBgimg() {
				return R.drawable.img_back;
			}
		});
	}
	
	class HousePageAdapter extends FragmentPagerAdapter {

		/**
		 * The array order fixes the page index: 0 is the house fragment, 1 is the person fragment.
		 * The names are resolved by reflection, so a renamed class fails only at runtime.
		 */
		String[] strs = new String[] {
				"com.mob.zjy.broker.activity.fragment.ShopHouseManageFragment",
				"com.mob.zjy.broker.activity.fragment.ShopPersonManageFragment",
				};

		public HousePageAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			// FragmentPagerAdapter calls this only when no fragment for the position is already
			// attached, so each page is normally instantiated once.
			return Fragment.instantiate(getApplicationContext(), strs[position]);
		}

		@Override
		public int getCount() {
			return strs.length;
		}
	}

	/**
	 * 头标点击监听<br>
	 */
	class MyOnClickListener implements View.OnClickListener {
		/**
		 * Page index this tab selects, 0 for mText1 and 1 for mText2.
		 */
		int index = 0;

		public MyOnClickListener(int i) {
			index = i;
		}

		public void onClick(View v) {
			mViewPager.setCurrentItem(index);
		}
	}

	/**
	 * 页卡切换监听<br>
	 */
	class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
		public void onPageScrollStateChanged(int state) {
		}

		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		public void onPageSelected(int position) {
			Animation animation = null;
			switch (position) {
			case 0:
				mText1.setTextColor(getResources().getColor(R.color.blue));
				mText2.setTextColor(getResources().getColor(R.color.black));
				// Slide back from x=one to 0 only when coming from page 1; reselecting the same
				// page gives no animation.
				if (currIndex == 1) {
					animation = new TranslateAnimation(one, 0, 0, 0);
				}
				break;
			case 1:
				mText2.setTextColor(getResources().getColor(R.color.blue));
				mText1.setTextColor(getResources().getColor(R.color.black));
				if (currIndex == 0) {
					animation = new TranslateAnimation(zero, one, 0, 0);
				}
				break;
			default:
				break;
			}
			// Updated before the animation starts, so the next selection compares against this
			// page.
			currIndex = position;
			if (animation != null) {
				// A TranslateAnimation does not move the view's layout, so without fill-after the
				// bar would snap back to the left after 150 ms.
				animation.setFillAfter(true);
				animation.setDuration(150);
				img_tab_now.startAnimation(animation);
			}
		}
	}

	

}
