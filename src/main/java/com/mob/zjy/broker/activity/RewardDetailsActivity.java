/*
 * Hosts the three commission pages in a ViewPager, with tab i and page i linked in both
 * directions. Pages are built by class name in RewardPageAdapter. The isTrue extra picks the
 * opening page, which is also the page that fetches. It hands the lists back through setListView,
 * and the other pages read the public fields. The adapter delays marking a page primary until that
 * page is attached.
 */
package com.mob.zjy.broker.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mob.zjy.R;
import com.mob.zjy.activity.BaseActivity;
import com.mob.zjy.model.value.CustomerValue;
import com.mob.zjy.view.ZjyActionBar;

import java.util.ArrayList;
import java.util.List;

/**
 * 佣金明细：全部、已结算、未结算三页。
 * RewardActivity的"已结算"入口带isTrue=true，此时打开已结算页，由RewardSetFragment请求数据；
 * 否则打开全部页，由RewardAllFragment请求数据。请求到的数据经setListView存在这里，供另外两页读取。
 */
public class RewardDetailsActivity extends BaseActivity {

	ZjyActionBar actionBar;
	ViewPager mViewPager;
	TextView tab_all, tab_set, tab_noset;
	TextView[] tabs;

	/* 全部 */
	public List<CustomerValue> list;
	/* 已结算 */
	public List<CustomerValue> yList = new ArrayList<CustomerValue>();
	/* 未结算 */
	public List<CustomerValue> nList = new ArrayList<CustomerValue>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_reward_details);
		addActivity(this);
		findView();
	}

	private void findView() {
		tab_all = (TextView) findViewById(R.id.tab_all);
		tab_set = (TextView) findViewById(R.id.tab_set);
		tab_noset = (TextView) findViewById(R.id.tab_noset);
		tabs = new TextView[] { tab_all, tab_set, tab_noset };
		for (int i = 0; i < tabs.length; i++) {
			final int index = i;
			tabs[i].setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mViewPager.setCurrentItem(index);
				}
			});
		}
		mViewPager = (ViewPager) findViewById(R.id.viewpager);
		// Three pages with a limit of two means no page is destroyed once created, so the stored
		// lists outlive page switches.
		mViewPager.setOffscreenPageLimit(2);
		mViewPager.setAdapter(new RewardPageAdapter(getSupportFragmentManager()));
		mViewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				setTabColor(position);
			}
		});
		// Example: isTrue=true gives 1, the settled page; a missing or false extra gives 0, the
		// all page. setTabColor is called directly, so the opening tab is highlighted whatever the
		// listener does on this first selection.
		int first = getIntent().getBooleanExtra("isTrue", false) ? 1 : 0;
		mViewPager.setCurrentItem(first);
		setTabColor(first);
		initActionBar();
	}

	private void setTabColor(int position) {
		for (int i = 0; i < tabs.length; i++) {
			tabs[i].setTextColor(getResources().getColor(i == position ? R.color.blue : R.color.black));
		}
	}

	/**
	 * 保存已结算、未结算（及全部）数据，供其他页读取
	 */
	public void setListView(List<CustomerValue> yList, List<CustomerValue> nList, List<CustomerValue> list) {
		// yList and nList are replaced even when null, so a later null overwrites the empty lists
		// set at construction.
		this.yList = yList;
		this.nList = nList;
		// A null list keeps the earlier value, so calls that carry only the split lists do not
		// clear the all-list.
		if (list != null) {
			this.list = list;
		}
		// 数据到达时正在显示的页（请求数据的那页除外）重新读取：早于数据打开的页否则一直为空
		int shown = mViewPager.getCurrentItem();
		// The requesting page is found with the same isTrue mapping as findView and skipped,
		// because it already has its data.
		if (shown != (getIntent().getBooleanExtra("isTrue", false) ? 1 : 0)) {
			// FragmentPagerAdapter tags the pages it adds with the pager id and the position. For
			// example, the unsettled page is found under the tag ending in ":2".
			Fragment page = getSupportFragmentManager().findFragmentByTag(
					"android:switcher:" + R.id.viewpager + ":" + shown);
			if (page != null) {
				// Repeating the visible hint makes that page load again, now from the stored
				// lists.
				page.setUserVisibleHint(true);
			}
		}
	}

	private void initActionBar() {
		actionBar = (ZjyActionBar) findViewById(R.id.action_bar);
		actionBar.setTitleName("佣金明细");
		actionBar.setLeftBgResource(new ZjyActionBar.LeftAction() {
			@Override
			public void performAction() {
				onBackPressed();
			}

			@Override
			public String getLText() {
				return null;
			}

			@Override
			public int getLBgimg() {
				return R.drawable.img_back;
			}

			@Override
			public int getTextSize() {
				return 0;
			}
		});
	}

	class RewardPageAdapter extends FragmentPagerAdapter {

		/**
		 * Order sets the page index: 0 all, 1 settled, 2 unsettled. This must match the tab order
		 * and the isTrue mapping.
		 */
		String[] className = new String[] {
				"com.mob.zjy.broker.fragment.RewardAllFragment",
				"com.mob.zjy.broker.fragment.RewardSetFragment",
				"com.mob.zjy.broker.fragment.RewardNoSetFragment" };

		/**
		 * Holds at most one deferred page, and a newer deferral replaces it, so only the latest
		 * primary page is delivered.
		 */
		Object pending;
		int pendingPosition;

		public RewardPageAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			// Fragment.instantiate creates each page by name with no arguments, so each class
			// needs a public no-argument constructor.
			return Fragment.instantiate(RewardDetailsActivity.this, className[position]);
		}

		@Override
		public int getCount() {
			return className.length;
		}

		/**
		 * The pages load their data when they are told they are visible, and they need their
		 * activity for that. ViewPager names the current page before finishUpdate has attached a
		 * new page, so a page not attached yet is told once finishUpdate is done.
		 */
		@Override
		public void setPrimaryItem(ViewGroup container, int position, Object object) {
			// getActivity() returns null while the fragment is not attached yet.
			if (((Fragment) object).getActivity() == null) {
				pending = object;
				pendingPosition = position;
				return;
			}
			super.setPrimaryItem(container, position, object);
		}

		@Override
		public void finishUpdate(ViewGroup container) {
			super.finishUpdate(container);
			if (pending != null) {
				Object object = pending;
				// Cleared before delivery, so each deferred page is delivered only once.
				pending = null;
				super.setPrimaryItem(container, pendingPosition, object);
			}
		}
	}
}
