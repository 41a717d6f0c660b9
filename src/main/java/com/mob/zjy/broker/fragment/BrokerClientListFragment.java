/*
 * Shows a broker's customers as a list grouped under letter headers, with a search box, four
 * filter dropdowns and an alphabet side bar. The first time the fragment becomes visible,
 * notifyAdapter starts GetCustomerTask for the customers and GetSpinnerTask for the filter
 * options. Each task is added to tasks, and its onPostExecute fills list or the option lists on
 * the UI thread. setAdapter then rebuilds the list rows and sets isfrist, so later visibility
 * changes do not reload. Typing, pull-to-refresh and dropdown choices all rerun GetCustomerTask
 * with the current search text and the shared fields status, house_id, extent and source.
 */
package com.mob.zjy.broker.fragment;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.mob.zjy.AppApplication;
import com.mob.zjy.R;
import com.mob.zjy.activity.BaseFragment;
import com.mob.zjy.api.KernerlApi;
import com.mob.zjy.broker.activity.BrokerClientDetailsActivity;
import com.mob.zjy.broker.adapter.CustomerListAdapter;
import com.mob.zjy.dropview.DropdownButton;
import com.mob.zjy.dropview.DropdownItemObject;
import com.mob.zjy.dropview.DropdownListView;
import com.mob.zjy.model.GradeVo;
import com.mob.zjy.model.HouseListVo;
import com.mob.zjy.model.StatusVo;
import com.mob.zjy.model.json.ParseModel;
import com.mob.zjy.model.value.CustomerValue;
import com.mob.zjy.util.StringHelper;
import com.mob.zjy.view.SlideBar;
import com.mob.zjy.view.ZjyActionBar;
import com.mob.zjy.view.ZjyProgressDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.TreeSet;

public class BrokerClientListFragment extends BaseFragment implements
		SlideBar.OnTouchLetterChangeListenner {

	ZjyActionBar actionBar;
	AppApplication application;
	TextView find_Client;
	PullToRefreshListView mPullRefreshListView;
	CustomerListAdapter mAdapter;
	public SharedPreferences sp;
	TextView client_number;
	/**
	 * Customers exactly as the server returned them. The displayed rows live in newlist, which is
	 * rebuilt from this list.
	 */
	List<CustomerValue> list;
	/**
	 * Filter options from GetSpinnerTask. While any of the three is null, notifyAdapter requests
	 * them again instead of binding the dropdowns.
	 */
	List<HouseListVo> house_list;
	List<GradeVo> extent_list;
	List<StatusVo> status_list;

	ZjyProgressDialog progressDialog;
	/**
	 * Read from the "USER_ID" preference in findView, so it stays null if that key was never
	 * stored. It is sent as the first argument of every request.
	 */
	String broker_id;

	DropdownButton spinner_state;
	DropdownButton spinner_house;
	DropdownButton spinner_grade;
	DropdownButton spinner_source;

	DropdownListView list_state;
	DropdownListView list_grade;
	DropdownListView list_house;
	DropdownListView list_source;

	Animation dropdown_in;
	Animation dropdown_out;
	Animation dropdown_mask_out;
	DropdownButtonsController dropdownButtonsController;

	SlideBar slideBar;
	ImageView clear;
	View empty;
	View mask;
	View mainView;
	/**
	 * Maps an index letter to the position of its header row in newlist. Only strings that appear
	 * in indexStr get an entry.
	 */
	private HashMap<String, Integer> selector; // 存放含有索引字母的位置
	private String[] indexStr = { "#", "A", "B", "C", "D", "E", "F", "G", "H",
			"I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U",
			"V", "W", "X", "Y", "Z" };
	private TextView tv_show;
	private TreeSet<String> set;

	/**
	 * Rows shown by the adapter: a one-letter header CustomerValue followed by the customers whose
	 * pinyin name sorts under it.
	 */
	private List<CustomerValue> newlist = new ArrayList<CustomerValue>();
	/**
	 * Filter ids as strings, sent with each customer request. They start empty and become the id
	 * of the chosen dropdown item, which is "0" for the leading placeholder item.
	 */
	String status = "";
	String house_id = "";
	String extent = "";
	String source = "";

	/**
	 * Counts only real customers from list, never the header rows that newlist adds.
	 */
	int clientCount = 0;
	int index = 0;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mainView = inflater.inflate(R.layout.activity_client_broker, null);

		sp = PreferenceManager.getDefaultSharedPreferences(getActivity());
		client_number = (TextView) mainView.findViewById(R.id.client_number);

		tv_show = (TextView) mainView.findViewById(R.id.tv);
		tv_show.setVisibility(View.GONE);

		findView();

		return mainView;
	}

	@Override
	public void onTouchLetterChange(boolean isTouched, String letter) {
		// 该字母首次出现的位置
		ListView listv = mPullRefreshListView.getRefreshableView();
		if (selector != null && selector.containsKey(letter)) {
			int pos = selector.get(letter);
			// ListView positions count header views too, so the offset into newlist is shifted
			// past them. With one header, letter B at newlist index 4 selects list position 5.
			if (listv.getHeaderViewsCount() > 0) {
				listv.setSelectionFromTop(listv.getHeaderViewsCount() + pos, 0);
			} else {
				listv.setSelectionFromTop(pos, 0);
			}
		}
		tv_show.setVisibility(View.VISIBLE);
		tv_show.setText(letter);
		// Message 1 is the only one handler acts on. It hides tv_show after 1.5 seconds.
		handler.sendEmptyMessageDelayed(1, 1500);

	}

	// Hides the letter overlay shortly after the slide bar was touched
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				tv_show.setVisibility(View.GONE);
			}
			super.handleMessage(msg);
		}
	};

	// 返回索引数组
	public String[] sortIndex() {

		// Collects the distinct head letters in sorted order. A TreeSet drops duplicates, so two
		// names starting with the same sound add one letter.
		set = new TreeSet<String>();
		for (CustomerValue cv : list) {
			set.add(StringHelper.getPinYinHeadChar(cv.getCustomer_name()
					.substring(0, 1)));
		}

		// Sized to hold one entry per distinct letter plus one pinyin name per customer. The
		// letters fill the front, and the names are copied in after them.
		String[] names = new String[list.size() + set.size()];
		int i = 0;
		for (String string : set) {
			names[i] = string;
			i++;
		}

		String[] pinYinNames = new String[list.size()];

		for (int j = 0; j < list.size(); j++) {
			// The pinyin name is stored on each customer so sortList can match the sorted strings
			// back to customers by equality.
			list.get(j).setPinYinName(
					StringHelper.getPingYin(list.get(j).getCustomer_name()
							.toString()));
			pinYinNames[j] = StringHelper.getPingYin(list.get(j)
					.getCustomer_name().toString());
		}
		System.arraycopy(pinYinNames, 0, names, set.size(), pinYinNames.length);

		// A case-insensitive sort places each letter directly before the names it starts. With
		// letters L and W and names li, lu and wang, the array [L, W, li, lu, wang] sorts to [L,
		// li, lu, W, wang].
		Arrays.sort(names, String.CASE_INSENSITIVE_ORDER);
		return names;
	}

	// 重新建立list
	private void sortList(String[] allNames) {
		if (newlist != null && newlist.size() != 0) {
			newlist.clear();
		}

		if (allNames.length == 1) {
			newlist.add(list.get(0));
		} else {
			for (int i = 0; i < allNames.length; i++) {
				// One-character entries are treated as letters and become header rows. A
				// CustomerValue carrying only the pinyin name stands in for the section title.
				if (allNames[i].length() == 1) {
					CustomerValue cv = new CustomerValue();
					cv.setPinYinName(allNames[i]);

					newlist.add(cv);
				} else {
					for (int j = 0; j < list.size(); j++) {
						// The contains check stops a customer from being added twice when several
						// customers share one pinyin name. Each equal string then adds the next
						// unused match.
						if (allNames[i].equals(list.get(j).pinYinName)
								&& !newlist.contains(list.get(j))) {

							newlist.add(list.get(j));
						}
					}
				}
			}
		}
	}

	class GetCustomerTask extends AsyncTask<String, Void, ParseModel> {
		@Override
		protected ParseModel doInBackground(String... params) {
			String url = "https://data.broker-api.example/general.php?r=broker";

			String cust_mobile = params[0];
			String status = params[1];
			String house_id = params[2];
			String extent = params[3];
			String source = params[4];

			KernerlApi kapi = new KernerlApi();
			Object[] obj = { broker_id, cust_mobile, status, house_id, extent,
					source };
			ParseModel res = kapi.getData(url,
					"getBrokerCustList", obj);
			return res;
		}

		@Override
		protected void onPostExecute(ParseModel result) {
			super.onPostExecute(result);
			// On failure the old list and adapter are kept. The refresh spinner is stopped so the
			// pull gesture can be repeated.
			if (result == null) {
				Toast.makeText(getActivity(), "网络异常", Toast.LENGTH_SHORT).show();
				mPullRefreshListView.onRefreshComplete();
				tasks.remove(this);
			} else {
				mPullRefreshListView.onRefreshComplete();
				// The list may come back null, and setAdapter then shows an empty list with a
				// count of "0".
				list = result.getBroker_custList();
				setAdapter();
				if (tasks.contains(this)) {
					tasks.remove(this);
				}
			}
		}

	}

	private void setAdapter() {
		if (list != null) {
			String[] allNames = sortIndex();
			sortList(allNames);

			selector = new HashMap<String, Integer>();
			// The inner loop keeps overwriting the entry, so if a letter string appears more than
			// once in newlist, the last position wins.
			for (int j = 0; j < indexStr.length; j++) {
				for (int i = 0; i < newlist.size(); i++) {
					if (newlist.get(i).getPinYinName().equals(indexStr[j])) {
						selector.put(indexStr[j], i);
					}
				}
			}

			// A new adapter is built on every load, not notified in place, so scroll position is
			// not carried over.
			mAdapter = new CustomerListAdapter(getActivity(), newlist);

			clientCount = list.size();
			client_number.setText(String.valueOf(clientCount));
		} else {
			mAdapter = null;
			client_number.setText("0");

		}

		mPullRefreshListView.setAdapter(mAdapter);

		if (progressDialog != null) {
			progressDialog.stop();
		}
		hideView(mainView);
		// Marks the first load as done, so onVisible no longer calls notifyAdapter.
		isfrist = true;
	}

	class FindTextWatcherListener implements TextWatcher {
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
			// The clear icon is visible only while there is text to clear.
			if (TextUtils.isEmpty(s)) {
				clear.setVisibility(View.INVISIBLE);
			} else {
				clear.setVisibility(View.VISIBLE);
			}

			// Every edit starts a new request with the current text and filters. Tasks are not
			// cancelled, so responses can arrive in any order.
			actionCustomerTask(find_Client.getText().toString(),
					status, house_id, extent, source);
		}

	};

	private void findView() {
		if (sp != null) {
			broker_id = sp.getString("USER_ID", null);

		}
		find_Client = (TextView) mainView.findViewById(R.id.find_Client);
		find_Client.addTextChangedListener(new FindTextWatcherListener());
		clear = (ImageView) mainView.findViewById(R.id.clear_find);
		clear.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Setting null text triggers afterTextChanged, which hides the clear icon and
				// reloads with an empty search.
				find_Client.setText(null);
			}
		});

		spinner_state = (DropdownButton) mainView
				.findViewById(R.id.spinner_state);
		spinner_house = (DropdownButton) mainView
				.findViewById(R.id.spinner_house);
		spinner_grade = (DropdownButton) mainView
				.findViewById(R.id.spinner_grade);
		spinner_source = (DropdownButton) mainView
				.findViewById(R.id.spinner_source);

		list_state = (DropdownListView) mainView
				.findViewById(R.id.list_state);
		list_grade = (DropdownListView) mainView
				.findViewById(R.id.list_grade);
		list_house = (DropdownListView) mainView
				.findViewById(R.id.list_house);
		list_source = (DropdownListView) mainView
				.findViewById(R.id.list_source);

		
		mask = mainView.findViewById(R.id.mask);

		dropdown_in = AnimationUtils.loadAnimation(getActivity(),R.anim.dropdown_in);
														 
		dropdown_out = AnimationUtils.loadAnimation(getActivity(),R.anim.dropdown_out);
		dropdown_mask_out = AnimationUtils.loadAnimation(getActivity(),R.anim.dropdown_mask_out);
		// Must exist before setSpinner runs init and before the mask click handler can call hide.
		dropdownButtonsController = new DropdownButtonsController();
		
		mask.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						dropdownButtonsController.hide();
					}
				});

		slideBar = (SlideBar) mainView.findViewById(R.id.slideBar);
		slideBar.setOnTouchLetterChangeListenner(this);
		initPullRefreshListView();
	}

	private void initPullRefreshListView() {

		mPullRefreshListView = (PullToRefreshListView) mainView
				.findViewById(R.id.pull_refresh_list);
		empty = mainView.findViewById(R.id.empty);
		// The empty view is shown whenever the adapter has no rows, including the null adapter set
		// when list is null.
		mPullRefreshListView.setEmptyView(empty);
		mPullRefreshListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
					@Override
					public void onRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// Stamps the pull header with the current date and time before reloading
						// with the current search and filters.
						String label = DateUtils
								.formatDateTime(getActivity(), System
										.currentTimeMillis(),
										DateUtils.FORMAT_SHOW_TIME
												| DateUtils.FORMAT_SHOW_DATE
												| DateUtils.FORMAT_ABBREV_ALL);
						refreshView.getLoadingLayoutProxy()
								.setLastUpdatedLabel(label);
						// Do work to refresh the list here.
						actionCustomerTask(find_Client.getText()
								.toString(), status, house_id,
								extent, source);

					}
				});

		mPullRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Subtracts one to map the clicked list position onto newlist. A header row passes
				// its placeholder CustomerValue as well.
				CustomerValue cv = newlist.get(position - 1);
				Intent intent = new Intent();
				intent.putExtra("CUSTOMER", cv);
				intent.setClass(getActivity(),
						BrokerClientDetailsActivity.class);
				startActivity(intent);
			}
		});
	}

	private void notifyAdapter() {
		if (list == null) {
			// Nothing has loaded yet, so the first request sends empty search text and no filters.
			actionCustomerTask("", "", "", "", "");
		} else {
			setAdapter();
		}
		// Filter options are fetched once. Later calls only rebind the dropdowns from the stored
		// lists.
		if (status_list == null || house_list == null || extent_list == null)
			actionSpinnerTask();
		else
			setSpinner();
	}

	boolean isfrist = false;

	public void actionSpinnerTask() {
		GetSpinnerTask task = new GetSpinnerTask();
		tasks.add(task);
		task.execute(broker_id);
	}

	class GetSpinnerTask extends AsyncTask<String, Void, ParseModel> {
		@Override
		protected void onPreExecute() {
			// The dialog is created lazily and reused. setAdapter and setSpinner both stop it,
			// whichever finishes first.
			if (progressDialog == null) {
				progressDialog = new ZjyProgressDialog(getActivity(), "加载中...");
			}
			progressDialog.start();
			super.onPreExecute();
		}

		@Override
		protected ParseModel doInBackground(String... params) {

			String url = "http://data.broker-api.example/general.php?r=broker";

			KernerlApi kapi = new KernerlApi();
			Object[] obj = { broker_id };
			ParseModel res = kapi.getData(url, "getBrokerSearch",
					obj);
			return res;
		}

		@Override
		protected void onPostExecute(ParseModel result) {
			super.onPostExecute(result);
			// On failure the lists stay null, so the next notifyAdapter call asks for them again.
			if (result == null) {
				Toast.makeText(getActivity(), "网络异常", Toast.LENGTH_SHORT).show();
				progressDialog.stop();
			} else {

				status_list = result.getStatus_list();
				house_list = result.getHouse_list();
				extent_list = result.getExtent_list();
				setSpinner();
				tasks.remove(this);
			}
		}

	}

	private void actionCustomerTask(String cust_mobile, String status,
			String house_id, String extent, String source) {
		GetCustomerTask task = new GetCustomerTask();
		tasks.add(task);
		task.execute(cust_mobile, status, house_id, extent, source);
	}

	private void setSpinner() {
		// init reads status_list, house_list and extent_list, so it must only run after all three
		// are set.
		dropdownButtonsController.init();
		if (progressDialog != null) {
			progressDialog.stop();
		}

	}

	boolean isVisible = false;

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// When the hint turns true, the first load starts; later visits skip it because of
		// isfrist.
		if (getUserVisibleHint()) {
			isVisible = true;
			onVisible();
		} else {
			isVisible = false;
		}
	}

	private void onVisible() {
		if (isfrist == false) {
			notifyAdapter();
		}
	}

	/**
	 * Keeps at most one dropdown open at a time. Each selection is written back into the
	 * fragment's filter fields.
	 */
	private class DropdownButtonsController implements DropdownListView.Container {

		private DropdownListView currentDropdownList;

		private List<DropdownItemObject> statusItems = new ArrayList<DropdownItemObject>();
		private List<DropdownItemObject> houseItems = new ArrayList<DropdownItemObject>();
		private List<DropdownItemObject> gradeItems = new ArrayList<DropdownItemObject>();
		private List<DropdownItemObject> sourceItems = new ArrayList<DropdownItemObject>();

		@Override
		public void show(DropdownListView listView) {
			// Opening a second dropdown closes the previous one and unchecks its button before the
			// new one animates in.
			if (currentDropdownList != null) {
				currentDropdownList.clearAnimation();
				currentDropdownList
						.startAnimation(dropdown_out);
				currentDropdownList
						.setVisibility(View.GONE);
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
			// The list's visibility is not set to GONE here. The mask-out animation listener in
			// init calls reset once it ends and no new list was opened meanwhile.
			if (currentDropdownList != null) {
				currentDropdownList.clearAnimation();
				currentDropdownList
						.startAnimation(dropdown_out);

				currentDropdownList.button.setChecked(false);

				mask.clearAnimation();
				mask.startAnimation(dropdown_mask_out);
				
				mask.setVisibility(View.GONE);
			}
			currentDropdownList = null;
		}

		@Override
		public void onSelectionChanged(DropdownListView view) {

			if (view == list_state) {

				// view.current is the chosen item, and its id becomes the filter value. Choosing
				// the leading placeholder sends "0".
				status = String.valueOf(view.current.id);
			} else if (view == list_house) {

				house_id = String.valueOf(view.current.id);
			} else if (view == list_grade) {
				extent = String.valueOf(view.current.id);
			} else if (view == list_source) {

				source = String.valueOf(view.current.id);
			}

			actionCustomerTask(find_Client.getText()
					.toString(), status, house_id, extent, source);

		}

		void reset() {
			// Unchecks every button and hides every list and the mask, without animation. It also
			// clears any running animation.
			spinner_state.setChecked(false);
			spinner_house.setChecked(false);
			spinner_grade.setChecked(false);
			spinner_source.setChecked(false);

			list_state.setVisibility(View.GONE);
			list_house.setVisibility(View.GONE);
			list_grade.setVisibility(View.GONE);
			list_source.setVisibility(View.GONE);
			mask.setVisibility(View.GONE);

			list_state
					.clearAnimation();
			list_house
					.clearAnimation();
			list_grade
					.clearAnimation();
			list_source.clearAnimation();
		}

		void init() {
			reset();
			statusItems.clear();
			houseItems.clear();
			gradeItems.clear();
			sourceItems.clear();

			// Each dropdown starts with a placeholder item with id 0, which bind selects by
			// default.
			statusItems.add(new DropdownItemObject("状态", 0, null));
			for (StatusVo s : status_list) {

				statusItems
						.add(new DropdownItemObject(s.status_msg, s.status, null));
			}
			houseItems.add(new DropdownItemObject("楼盘", 0, null));
			for (HouseListVo h : house_list) {
				// Throws NumberFormatException if a house_id is not numeric, because
				// DropdownItemObject takes an int id.
				int houseId=Integer.parseInt(h.house_id);
				houseItems.add(new DropdownItemObject(h.house_name, houseId,
						null));
			}
			gradeItems.add(new DropdownItemObject("等级", 0, null));
			for (GradeVo g : extent_list) {
				gradeItems.add(new DropdownItemObject(g.extent_msg,
						g.extent, null));
			}
			sourceItems.add(new DropdownItemObject("来源", 0, null));
			// Source has fixed options only: the placeholder 0 and 2.
			sourceItems.add(new DropdownItemObject("分享客户", 2, null));

			list_state.bind(statusItems,
					spinner_state, this, 0);
			list_house.bind(houseItems,
					spinner_house, this, 0);
			list_grade.bind(gradeItems,
					spinner_grade, this, 0);
			list_source.bind(sourceItems,
					spinner_source, this, 0);

			// Replaced on every init. reset runs only when the mask finishes fading out with no
			// dropdown open, so a dropdown opened during the fade stays visible.
			dropdown_mask_out.setAnimationListener(new Animation.AnimationListener() {

				@Override
				public void onAnimationStart(Animation animation) {
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}

				@Override
				public void onAnimationEnd(Animation animation) {
					if (currentDropdownList == null) {
						reset();
					}
				}
			});
		}
	}

}
