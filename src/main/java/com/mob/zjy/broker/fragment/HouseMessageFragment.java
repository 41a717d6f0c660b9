/*
 * Shows a searchable, filterable list of houses fetched from a remote "getHouseList" call in a
 * pull-to-refresh list. Three AsyncTask subclasses send the same request, the broker id followed
 * by name, price, area, trait, start and limit. GetDataTask handles the first load and dropdown
 * selections behind a progress dialog, GetFindDataTask reloads on typing or pull-down, and
 * GetNextDataTask appends a page on pull-up. Results go into list, nextlist and the three filter
 * lists, and setAdapter or setNextAdapter copies them into the adapter. Loading starts when the
 * fragment becomes visible, and the task callbacks use views that onCreateView sets up.
 */
package com.mob.zjy.broker.fragment;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.mob.zjy.R;
import com.mob.zjy.activity.BaseFragment;
import com.mob.zjy.api.KernerlApi;
import com.mob.zjy.broker.activity.HouseDetailsActivity;
import com.mob.zjy.broker.adapter.HouseMessageAdapter;
import com.mob.zjy.dropview.DropdownButton;
import com.mob.zjy.dropview.DropdownItemObject;
import com.mob.zjy.dropview.DropdownListView;
import com.mob.zjy.model.broker.AreaPriceVo;
import com.mob.zjy.model.broker.HouseAreaVo;
import com.mob.zjy.model.broker.HouseMessageValue;
import com.mob.zjy.model.broker.HouseTraitVo;
import com.mob.zjy.model.json.ParseModel;
import com.mob.zjy.util.MyImageLoader;
import com.mob.zjy.view.ZjyActionBar;
import com.mob.zjy.view.ZjyProgressDialog;

import java.util.ArrayList;
import java.util.List;

public class HouseMessageFragment extends BaseFragment {

	View mainView;
	ZjyActionBar actionBar;
	PullToRefreshListView mPullRefreshListView;
	/**
	 * Holds the items currently shown, kept in step with the adapter so that a clicked row can be
	 * mapped back to its house id.
	 */
	List<HouseMessageValue> list;
	/**
	 * The last page returned by a pull-up request, or null when that request failed.
	 */
	List<HouseMessageValue> nextlist;
	MyImageLoader myImageLoader;
	HouseMessageAdapter adapter;
	int index = 0;
	SharedPreferences sp;
	String broker_id;
	View empty;
	View search_view;
	// top_bar
	ImageView clear;
	TextView find_house;
	// spinner
	DropdownButton spinner_trait;
	List<HouseTraitVo> house_trait;
	DropdownListView list_trait;
	/**
	 * The trait, area and price filters start empty and take the id of the chosen dropdown item as
	 * a string; every request sends their current values.
	 */
	String trait = "";
	DropdownButton spinner_area;
	List<HouseAreaVo> house_area;
	DropdownListView list_area;
	String area = "";
	DropdownButton spinner_price;
	List<AreaPriceVo> area_price;
	DropdownListView list_price;
	String price = "";
	View mask;
	// dropdown_animation
	Animation dropdown_out; // 得到dropdown_out动画
	Animation dropdown_in; // 得到dropdown_in动画
	Animation dropdown_mask_out;// 全屏中间的mask
	DropdownButtonsController dropdownButtonsController;
	ZjyProgressDialog progressDialog;
	ILoadingLayout endLabels;
	/**
	 * Number of pages appended since the last full reload. It sets the offset for the next pull-up
	 * and is reset to 0 whenever the list is replaced.
	 */
	int pageIndex = 0;
	/**
	 * Becomes true after the first successful GetDataTask. While it is false, setAdapter rebuilds
	 * the dropdowns and onVisible still triggers the initial load.
	 */
	boolean isfirst = false;
	boolean isVisible = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mainView = inflater.inflate(R.layout.fragment_housemessage, null);
		mPullRefreshListView = (PullToRefreshListView) mainView
				.findViewById(R.id.pull_refresh_list);
		sp = PreferenceManager.getDefaultSharedPreferences(getActivity());
		myImageLoader = MyImageLoader.getInstance(getActivity());
		// findView reads broker_id and builds the dropdown controller and the list, so it has to
		// run before any task can deliver results.
		findView();
		return mainView;
	}

	private void findView() {
		if (sp != null) {
			// With no stored "USER_ID" the id stays null, and that null is still sent as the first
			// request argument.
			broker_id = sp.getString("USER_ID", null);
		}
		// 获取搜索框 清空
		find_house = (TextView) mainView.findViewById(R.id.find_house);
		// Every edit to the search box starts a new request straight away; there is no delay
		// between keystrokes.
		find_house.addTextChangedListener(new FindTextChangeListener());
		clear = (ImageView) mainView.findViewById(R.id.clear_find);
		clear.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				find_house.setText(null);
			}
		});

		// 下拉控件 点击时触发该view 缩放到相应位置
		search_view = mainView.findViewById(R.id.search_view);
		mask = mainView.findViewById(R.id.mask);
		spinner_trait = (DropdownButton) mainView
				.findViewById(R.id.spinner_trait);
		spinner_area = (DropdownButton) mainView.findViewById(R.id.spinner_area);
		spinner_price = (DropdownButton) mainView
				.findViewById(R.id.spinner_price);
		list_trait = (DropdownListView) mainView.findViewById(R.id.list_trait);
		list_area = (DropdownListView) mainView.findViewById(R.id.list_area);
		list_price = (DropdownListView) mainView.findViewById(R.id.list_price);
		dropdown_in = AnimationUtils.loadAnimation(getActivity(),
				R.anim.dropdown_in); // 得到dropdown_in动画
		dropdown_out = AnimationUtils.loadAnimation(getActivity(),
				R.anim.dropdown_out); // 得到dropdown_out动画
		dropdown_mask_out = AnimationUtils.loadAnimation(getActivity(),
				R.anim.dropdown_mask_out); // 得到dropdown_mask_out动画
		dropdownButtonsController = new DropdownButtonsController();
		mask.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Tapping the dim mask closes whichever dropdown is open.
				dropdownButtonsController.hide();
			}
		});

		initPullRefreshListView();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		myImageLoader.onDestoryLoader();
	}

	// 筛选楼盘事件
	class FindTextChangeListener implements TextWatcher {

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
			// The clear button shows only while there is text. Clearing the text with it fires
			// afterTextChanged again, which reloads the unfiltered-by-name list.
			if (TextUtils.isEmpty(s)) {
				clear.setVisibility(View.INVISIBLE);
			} else {
				clear.setVisibility(View.VISIBLE);
			}
			// Uses the current dropdown filters with empty start and limit, so the request asks
			// from the beginning instead of for a page.
			GetFindDataTask task = new GetFindDataTask();
			tasks.add(task);
			task.execute(find_house.getText().toString(), price, area, trait,
					"", "");

		}
	}

	private void initPullRefreshListView() {
		empty = mainView.findViewById(R.id.empty);
		// The empty view appears in place of the list whenever the adapter has no items.
		mPullRefreshListView.setEmptyView(empty);
		// 设置支持上拉和下拉刷新
		mPullRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		// 个性化下拉更新和上拉加载
		mPullRefreshListView.getLoadingLayoutProxy(false, true);
		// 设置状态监听器
		mPullRefreshListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// Builds the "last updated" label from the current time, showing both date
						// and time with abbreviated names.
						String label = DateUtils.formatDateTime(
								getActivity().getApplicationContext(),
								System.currentTimeMillis(),
								DateUtils.FORMAT_SHOW_TIME
										| DateUtils.FORMAT_SHOW_DATE
										| DateUtils.FORMAT_ABBREV_ALL);

						refreshView.getLoadingLayoutProxy(true, false)
								.setPullLabel("下拉刷新");
						refreshView.getLoadingLayoutProxy()
								.setLastUpdatedLabel(label);

						// A pull-down reloads from the start through GetFindDataTask, so no
						// progress dialog is shown and the filter lists are replaced as well.
						GetFindDataTask task = new GetFindDataTask();
						tasks.add(task);
						task.execute(find_house.getText().toString(), price,
								area, trait, "", "");
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						endLabels = refreshView.getLoadingLayoutProxy(false,
								true);
						endLabels.setPullLabel("上拉加载");
						endLabels.setRefreshingLabel("正在载入...");

						// The offset starts at 20 and grows by 10 for each page appended. For
						// example, the first pull-up asks for 10 items from 20; after it succeeds
						// pageIndex is 1, so the next asks from 30.
						int startNum = pageIndex * 10 + 20;
						actionNextHouseTask(find_house.getText().toString(),
								price, area, trait, String.valueOf(startNum),
								String.valueOf(10));
					}
				});
		mPullRefreshListView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						Intent intent = new Intent();
						// Subtracts one because the position counts the header row that the
						// pull-to-refresh list places above the items.
						intent.putExtra("house_id",
								list.get(position - 1).id);
						intent.setClass(getActivity(),
								HouseDetailsActivity.class);
						startActivity(intent);

					}
				});
		adapter = new HouseMessageAdapter(getActivity(), myImageLoader);
		mPullRefreshListView.setAdapter(adapter);
	}

	private void notifyAdapter() {
		// Requests data only when nothing has been loaded yet, that is, when the house list and
		// all three filter lists are still null.
		if (list == null && house_trait == null && house_area == null
				&& area_price == null) {
			actionHouseTask("", "", "", "", "", "");
		}

	}

	private void actionHouseTask(String house_name, String price, String area,
			String trait, String start, String limit) {

		// Each task is added to tasks before it runs and takes itself out when it finishes
		// successfully.
		GetDataTask task = new GetDataTask();
		tasks.add(task);
		task.execute(house_name, price, area, trait, start, limit);
	}

	private void actionNextHouseTask(String house_name, String price,
			String area, String trait, String start, String limit) {
		GetNextDataTask task = new GetNextDataTask();
		tasks.add(task);
		task.execute(house_name, price, area, trait, start, limit);
	}

	class GetDataTask extends AsyncTask<String, Void, ParseModel> {
		@Override
		protected void onPreExecute() {
			// The dialog is created once and reused by later GetDataTask runs.
			if (progressDialog == null) {
				progressDialog = new ZjyProgressDialog(getActivity(), "加载中...");
			}
			progressDialog.start();
			super.onPreExecute();
		}

		@Override
		protected ParseModel doInBackground(String... params) {
			String url = "http://data.example/general.php?r=house";
			KernerlApi kapi = new KernerlApi();
			// The order of this array must match the execute arguments: broker id, then name,
			// price, area, trait, start and limit.
			Object[] obj = { broker_id, params[0], params[1], params[2],
					params[3], params[4], params[5] };
			ParseModel res = kapi.getData(url, "getHouseList", obj);
			return res;
		}

		@Override
		protected void onPostExecute(ParseModel result) {
			super.onPostExecute(result);

			// When the result is null, only a toast and a dialog stop happen. The list, the
			// filters and the tasks entry stay as they were, and the refresh indicator is not
			// completed.
			if (result == null) {
				Toast.makeText(getActivity(), "网络异常", Toast.LENGTH_SHORT).show();
				progressDialog.stop();
			} else {

				mPullRefreshListView.onRefreshComplete();
				list = result.getHouseList();
				// The filter lists are taken only from the first successful load, so later filter
				// selections do not change the dropdown options.
				if (!isfirst) {
					house_area = result.getHouseArea_List();
					house_trait = result.getHouseTrait_list();
					area_price = result.getAreaPrice_list();
				}

				pageIndex = 0;
				setAdapter();
				// Set after setAdapter so that the dropdowns are built during this first
				// successful call.
				isfirst = true;
				if (tasks.contains(this)) {
					tasks.remove(this);
				}
			}

		}
	}

	class GetFindDataTask extends AsyncTask<String, Void, ParseModel> {

		@Override
		protected ParseModel doInBackground(String... params) {
			String url = "http://data.example/general.php?r=house";
			KernerlApi kapi = new KernerlApi();
			Object[] obj = { broker_id, params[0], params[1], params[2],
					params[3], params[4], params[5] };
			ParseModel res = kapi.getData(url, "getHouseList", obj);
			return res;
		}

		@Override
		protected void onPostExecute(ParseModel result) {
			super.onPostExecute(result);
			// Completes the refresh indicator whether or not the request succeeded, so a failed
			// pull-down does not stay spinning.
			mPullRefreshListView.onRefreshComplete();
			if (result != null) {
				// Replaces the house list and all three filter lists. The dropdowns only pick up
				// the new filter lists if isfirst is still false.
				list = result.getHouseList();
				house_area = result.getHouseArea_List();
				house_trait = result.getHouseTrait_list();
				area_price = result.getAreaPrice_list();

			} else {
				Toast.makeText(getActivity(), "加载失败", Toast.LENGTH_SHORT).show();
			}
			// Runs even when the result is null. In that case the adapter keeps or clears its
			// items depending on whether list was left from an earlier load.
			setAdapter();
			if (tasks.contains(this)) {
				tasks.remove(this);
			}
		}

	}

	class GetNextDataTask extends AsyncTask<String, Void, ParseModel> {
		@Override
		protected ParseModel doInBackground(String... params) {
			String url = "http://data.example/general.php?r=house";
			KernerlApi kapi = new KernerlApi();
			Object[] obj = { broker_id, params[0], params[1], params[2],
					params[3], params[4], params[5] };
			ParseModel res = kapi.getData(url, "getHouseList", obj);
			return res;
		}

		@Override
		protected void onPostExecute(ParseModel result) {
			super.onPostExecute(result);

			mPullRefreshListView.onRefreshComplete();

			if (result != null) {
				nextlist = result.getHouseList();

			} else {
				// A null nextlist tells setNextAdapter to show the no-more-data label.
				nextlist = null;
			}
			setNextAdapter();
			if (tasks.contains(this)) {
				tasks.remove(this);
			}

		}

	}

	private void setNextAdapter() {
		if (nextlist != null) {
			// pageIndex goes up only when a page actually arrives, so a failed pull-up repeats the
			// same offset next time.
			pageIndex++;
			adapter.addItem(nextlist);
			// The new page is added to both the adapter and list, so click positions still match
			// after an append.
			if (list == null) {
				list = new ArrayList<HouseMessageValue>();
			}
			for (int i = 0; i < nextlist.size(); i++) {

				list.add(nextlist.get(i));
			}
		} else {
			// endLabels is set in onPullUpToRefresh, which always runs before a GetNextDataTask is
			// started.
			endLabels.setPullLabel("没有更多数据");
		}

	}

	private void setAdapter() {
		if (list != null) {
			// A full reload empties the adapter before adding items, so results never pile up
			// across reloads; a null list leaves the adapter empty.
			adapter.clearAapter();
			adapter.addItem(list);
			pageIndex = 0;
		} else {
			adapter.clearAapter();
		}
		// The dropdowns are built only until the first load has set isfirst. Each init rebuilds
		// the datasets from the current filter lists.
		if (!isfirst) {
			dropdownButtonsController.init();
		}

		// hideView comes from BaseFragment and is given the root view after each full reload.
		hideView(mainView);

		// Only GetDataTask creates the dialog, but any reload can stop it here once it exists.
		if (progressDialog != null) {
			progressDialog.stop();
		}

	}

	/**
	 * Handles the three dropdown lists so that at most one is open at a time, and passes
	 * selections back to the fragment as filter values.
	 */
	private class DropdownButtonsController implements DropdownListView.Container {
		/**
		 * The open list, or null when none is open. The mask's close animation checks it to decide
		 * whether to reset.
		 */
		private DropdownListView currentDropdownList;
		private List<DropdownItemObject> traitItems = new ArrayList<DropdownItemObject>();
		private List<DropdownItemObject> areaItems = new ArrayList<DropdownItemObject>();
		private List<DropdownItemObject> priceItems = new ArrayList<DropdownItemObject>();

		@Override
		public void show(DropdownListView listView) {
			// Closes the list that was open before showing the new one, so the buttons' checked
			// states match the visible list.
			if (currentDropdownList != null) {
				currentDropdownList.clearAnimation();
				currentDropdownList.startAnimation(dropdown_out);
				currentDropdownList.setVisibility(View.GONE);
				currentDropdownList.button.setChecked(false);
			}

			currentDropdownList = listView;
			mask.clearAnimation();
			mask.setVisibility(View.VISIBLE);
			currentDropdownList.clearAnimation();
			currentDropdownList.startAnimation(dropdown_in);
			currentDropdownList.setVisibility(View.VISIBLE);
			currentDropdownList.button.setChecked(true);

		}

		@Override
		public void hide() {
			// Only starts the close animations here. The lists and mask are set to GONE by reset
			// when dropdown_mask_out ends, provided no list was opened in the meantime.
			if (currentDropdownList != null) {
				currentDropdownList.clearAnimation();
				currentDropdownList.startAnimation(dropdown_out);
				currentDropdownList.button.setChecked(false);
				mask.clearAnimation();
				mask.startAnimation(dropdown_mask_out);
				mask.setVisibility(View.GONE);
			}

			currentDropdownList = null;
		}

		@Override
		public void onSelectionChanged(DropdownListView view) {

			if (view == list_trait) {
				// The header items use id 0, so choosing one sends "0" for that filter.
				trait = String.valueOf(view.current.id);
			} else if (view == list_area) {
				area = String.valueOf(view.current.id);
			} else if (view == list_price) {
				price = String.valueOf(view.current.id);

			}

			// Any selection reloads from the start with the current search text and all three
			// filters, through GetDataTask with its progress dialog.
			actionHouseTask(find_house.getText().toString(), price, area, trait,
					"", "");

		}

		/**
		 * Closes everything at once without animation: unchecks all buttons, hides the lists and
		 * mask, and cancels running animations.
		 */
		void reset() {
			spinner_trait.setChecked(false);
			spinner_area.setChecked(false);
			spinner_price.setChecked(false);


			list_trait.setVisibility(View.GONE);
			list_area.setVisibility(View.GONE);
			list_price.setVisibility(View.GONE);


			mask.setVisibility(View.GONE);

			list_trait.clearAnimation();
			list_area.clearAnimation();
			list_price.clearAnimation();
			mask.clearAnimation();

		}

		void init() {
			reset();
			traitItems.clear();
			areaItems.clear();
			priceItems.clear();
			// The trait list always starts with its header entry. The area and price lists get a
			// header only when the server sent options for them, and are otherwise left empty.
			traitItems.add(new DropdownItemObject("特性", 0, null));

			if (house_trait != null && house_trait.size() > 0) {
				for (HouseTraitVo h : house_trait) {
					traitItems.add(new DropdownItemObject(h.houseTrait_msg,
							h.houseTrait, null));
				}
			}
			if (house_area != null && house_area.size() > 0) {
				areaItems.add(new DropdownItemObject("区域", 0, null));
				for (HouseAreaVo h : house_area) {
					areaItems.add(new DropdownItemObject(h.areaName,
							h.areaId, null));
				}
			}
			if (area_price != null && area_price.size() > 0) {
				priceItems.add(new DropdownItemObject("价格", 0, null));
				for (AreaPriceVo a : area_price) {

					priceItems.add(new DropdownItemObject(a.areaPrice_msg,
							a.areaPrice, null));
				}
			}
			// Each list is bound with this controller as its container and with index 0 selected,
			// which is the header entry when one was added.
			list_trait.bind(traitItems, spinner_trait, this, 0);
			list_area.bind(areaItems, spinner_area, this, 0);
			list_price.bind(priceItems, spinner_price, this, 0);
			// Setting the listener again on a later init replaces the earlier one, since an
			// Animation keeps only one listener.
			dropdown_mask_out.setAnimationListener(new Animation.AnimationListener() {

				@Override
				public void onAnimationStart(Animation animation) {

				}

				@Override
				public void onAnimationRepeat(Animation animation) {

				}

				@Override
				public void onAnimationEnd(Animation animation) {
					// Resets only when no list was opened while the mask was fading out; otherwise
					// the newly shown list stays visible.
					if (currentDropdownList == null) {
						reset();
					}
				}
			});
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		myImageLoader.onDestoryLoader();
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// Each time the fragment becomes visible to the user, the initial load is attempted if
		// none has completed yet.
		if (getUserVisibleHint()) {
			isVisible = true;
			onVisible();
		} else {
			isVisible = false;
		}
	}

	private void onVisible() {

		// After the first successful GetDataTask this does nothing. Before that, notifyAdapter
		// still skips the request if any of the four lists is already set.
		if (!isfirst) {

			notifyAdapter();
		}

	}

}
