/*
 * Shows the logged-in broker's customers in a pull-to-refresh list, sorted by pinyin with letter
 * header rows, and an A–Z side strip for jumping to a letter. onCreate binds views and calls
 * findView, which sets up the search box and the list and then calls notifyAdapter. notifyAdapter
 * starts GetCustomerTask and, while no filter lists are loaded, GetSpinnerTask. The customer
 * result lands in list, and setAdapter rebuilds newlist and the selector map from it. The side
 * strip is built on first window focus, once layoutIndex has been measured; later data loads
 * rebuild it so the letter colours follow the customers present.
 */
package com.mob.zjy.broker.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.mob.zjy.AppApplication;
import com.mob.zjy.R;
import com.mob.zjy.activity.BaseActivity;
import com.mob.zjy.api.KernerlApi;
import com.mob.zjy.broker.adapter.CustomerListAdapter;
import com.mob.zjy.dropview.DropdownButton;
import com.mob.zjy.model.GradeVo;
import com.mob.zjy.model.HouseListVo;
import com.mob.zjy.model.StatusVo;
import com.mob.zjy.model.json.ParseModel;
import com.mob.zjy.model.value.CustomerValue;
import com.mob.zjy.util.StringHelper;
import com.mob.zjy.view.ZjyActionBar;
import com.mob.zjy.view.ZjyProgressDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.TreeSet;

public class ClientListActivity extends BaseActivity {
	AppApplication application;
	ZjyActionBar actionBar;
	Spinner spinner_building;
	DropdownButton spinner_grade; // 意向程度
	DropdownButton spinner_state; // 订单状态
	DropdownButton spinner_source; // 客户来源
	/**
	 * Raw customers from the server. It stays null until the first fetch succeeds, and
	 * notifyAdapter uses that null to decide whether to fetch.
	 */
	List<CustomerValue> list;
	List<HouseListVo> house_list;
	List<StatusVo> status_list;
	List<GradeVo> extent_list;
	CustomerListAdapter mAdapter;
	TextView client_number;
	PullToRefreshListView mPullRefreshListView;
	int clientCount = 0;
	TextView find_Client;
	ImageView clear;
	View find_view, back_view,empty;
	String broker_id;
	int index;
	public SharedPreferences sp;
	ZjyProgressDialog progressDialog,progressDialog2;
	private LinearLayout layoutIndex;
	private TextView tv_show;
	/**
	 * Maps an index letter to the position of its header row in newlist. setAdapter fills it and
	 * the strip's touch listener reads it.
	 */
	private HashMap<String, Integer> selector;
	/**
	 * Labels of the side strip in display order. The touch listener turns y / height into an index
	 * here, so the order must match the TextViews that getIndexView adds.
	 */
	private String[] indexStr = { "#", "A", "B", "C", "D", "E", "F", "G", "H",
			"I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U",
			"V", "W", "X", "Y", "Z" };
	/**
	 * The rows the adapter shows and that item clicks read: header entries (only pinYinName set)
	 * mixed with real customers.
	 */
	private List<CustomerValue> newlist = new ArrayList<CustomerValue>();
	/**
	 * Pixel height of one strip label: the measured strip height divided by the 27 labels.
	 */
	private int height;
	private boolean indexBuilt = false;
	/**
	 * Distinct name heads in sorted order, replaced on each sortIndex call. It is null before the
	 * first load.
	 */
	private TreeSet<String> set;
	/**
	 * Message 1 hides the letter overlay. The strip posts it 1.5 s after each touch.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch(msg.what){
			case 1:
				tv_show.setVisibility(View.GONE);
				break;
			}
			super.handleMessage(msg);
		}

	};


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_client_broker);
		application = (AppApplication) getApplication();
		application.getActivitys().add(this);
		sp = PreferenceManager.getDefaultSharedPreferences(this);
		spinner_state = (DropdownButton) findViewById(R.id.spinner_state);
		spinner_grade = (DropdownButton) findViewById(R.id.spinner_grade);
		spinner_source = (DropdownButton) findViewById(R.id.spinner_source);
		client_number = (TextView) findViewById(R.id.client_number);
		layoutIndex = (LinearLayout) findViewById(R.id.layout);
		tv_show = (TextView) findViewById(R.id.tv);
		tv_show.setVisibility(View.GONE);
		findView();
	}


	/**
	 * Walks the merged array from sortIndex in order. One-character strings become header entries,
	 * and longer strings pull in every customer whose stored pinyin equals them; the contains
	 * check stops the same customer being added twice when two customers share a pinyin. For
	 * example, ["L", "lisi", "W", "wangwu"] gives header L, lisi, header W, wangwu. An empty list
	 * gives an empty array and leaves newlist empty.
	 */
	private void sortList(String[] allNames) {
		if (newlist != null && newlist.size() != 0) {
			newlist.clear();
		}
		if (allNames.length == 1) {
			newlist.add(list.get(0));
		} else {
			for (int i = 0; i < allNames.length; i++) {
				if (allNames[i].length() == 1) {
					CustomerValue cv = new CustomerValue();
					cv.setPinYinName(allNames[i]);
					newlist.add(cv);
				} else {
					for (int j = 0; j < list.size(); j++) {
						if (allNames[i].equals(list.get(j).pinYinName)
								&& !newlist.contains(list.get(j))) {
							newlist.add(list.get(j));

						}
					}

				}
			}
		}

	}

	/**
	 * Builds the array sortList consumes: the head of each name's first character, then every
	 * customer's full pinyin, all sorted together. As side effects it stores each customer's
	 * pinyin through setPinYinName, which sortList matches on, and replaces set, which
	 * getIndexView uses to darken letters that have customers.
	 */
	public String[] sortIndex() {
		set = new TreeSet<String>();
		for (CustomerValue cv : list) {
			set.add(StringHelper.getPinYinHeadChar(cv.getCustomer_name()
					.substring(0, 1)));
		}

		// Holds every head plus one pinyin per customer; 3 customers with 2 distinct heads give 5
		// slots. The heads fill the front, and arraycopy puts the pinyin names after them from
		// offset set.size().
		String[] names = new String[list.size() + set.size()];
		int i = 0;
		for (String string : set) {
			names[i] = string;
			i++;
		}
		String[] pinYinNames = new String[list.size()];
		for (int j = 0; j < list.size(); j++) {
			list.get(j).setPinYinName(
					StringHelper.getPingYin(list.get(j).getCustomer_name()
							.toString()));
			pinYinNames[j] = StringHelper.getPingYin(list.get(j)
					.getCustomer_name().toString());
		}

		System.arraycopy(pinYinNames, 0, names, set.size(), pinYinNames.length);
		// A case-insensitive sort puts a one-letter head before longer names that start with the
		// same letter, which is what makes it act as a header.
		Arrays.sort(names, String.CASE_INSENSITIVE_ORDER);

		return names;
	}

	private void findView() {
		if (sp != null) {
			// broker_id has to be read before initPullRefreshListView starts the tasks, because
			// both tasks send it.
			broker_id = sp.getString("USER_ID", null);
		}
		find_Client = (TextView) findViewById(R.id.find_Client);
		find_Client.addTextChangedListener(new FindTextWatcherListener());
		clear = (ImageView) findViewById(R.id.clear_find);
		clear.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				find_Client.setText(null);

			}
		});
		back_view = findViewById(R.id.back_view);
		back_view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		find_view = findViewById(R.id.find_view);
		// The search box is 5/7 of the screen width; the division comes first, so a width of 1080
		// gives 154 * 5 = 770.
		int width = getWindowManager().getDefaultDisplay().getWidth();
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				width / 7 * 5, RelativeLayout.LayoutParams.WRAP_CONTENT);
		lp.addRule(RelativeLayout.CENTER_IN_PARENT);
		find_view.setLayoutParams(lp);
		initPullRefreshListView();
	}

	private void initPullRefreshListView() {
		mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
		empty = findViewById(android.R.id.empty);
		mPullRefreshListView.setEmptyView(empty);
		mPullRefreshListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
					@Override
					public void onRefresh(
							PullToRefreshBase<ListView> refreshView) {

					}
				});
		mPullRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// The wrapped ListView counts a header row ahead of newlist's items, hence the
				// minus one.
				CustomerValue cv = newlist.get(position - 1);

				Intent intent = new Intent();
				intent.putExtra("CUSTOMER", cv);
				intent.setClass(ClientListActivity.this,
						BrokerClientDetailsActivity.class);
				startActivity(intent);
			}
		});

		notifyAdapter();
	}

	/**
	 * The first call fetches customers with empty filters; later calls redisplay the cached list.
	 * Filter options are fetched only while all three filter lists are still null.
	 */
	public void notifyAdapter() {
		if (list == null) {
			actionCustomerTask("", "", "", "");
		} else {
			setAdapter();
		}
		if (status_list == null && house_list == null && extent_list == null) {
			actionSpinnerTask();
		}
	}

	public void actionSpinnerTask() {

		GetSpinnerTask task = new GetSpinnerTask();
		tasks.add(task);
		task.execute(broker_id);
	}

	/**
	 * 获取客户列表
	 */
	private void actionCustomerTask(String cust_mobile, String status,
			String house_id, String extent) {
		// Each task is registered in tasks before it runs, and its onPostExecute removes it after
		// a successful result.
		GetCustomerTask task = new GetCustomerTask();
		tasks.add(task);
		// doInBackground reads the arguments by position, so this order (mobile, status, house_id,
		// extent) must be kept.
		task.execute(cust_mobile, status, house_id, extent);
	}

	private void setAdapter() {

		if (list != null) {
			String[] allNames = sortIndex();
			sortList(allNames);
			selector =new HashMap<String,Integer>();
			// For each letter, records the position of the newlist entry whose pinyin equals it.
			// Letters with no customers get no key, so touching them does not scroll.
			for(int j=0;j<indexStr.length;j++){
				for(int i =0;i<newlist.size();i++){
					if(newlist.get(i).getPinYinName().equals(indexStr[j])){
						selector.put(indexStr[j],i);
					}
				}
			}
			
			mAdapter = new CustomerListAdapter(this, newlist);
			// The count uses list rather than newlist, because newlist also holds the header rows.
			clientCount = list.size();
			client_number.setText(String.valueOf(clientCount));
			// Before the first focus the strip is unmeasured and height is unknown, so
			// onWindowFocusChanged builds it. After that, each load rebuilds it so the black and
			// grey letters match the new data.
			if (indexBuilt) {
				layoutIndex.removeAllViews();
				getIndexView();
			}
		} else {
			mAdapter = null;
			client_number.setText("0");
		}
		// A null adapter leaves no rows, so the empty view set on the list is shown.
		mPullRefreshListView.setAdapter(mAdapter);
		if(progressDialog!=null)
		progressDialog.stop();
		super.hideView(this);
	}
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if(!indexBuilt){
			// The measured height only exists after layout, which is why this waits for focus; for
			// example, 540 px / 27 gives 20 px per label.
			height = layoutIndex.getMeasuredHeight() /indexStr.length;
			getIndexView();
			indexBuilt = true;
		}
	}

	/**
	 * Adds one label per letter, grey by default and black when set holds that letter.
	 */
	public void getIndexView(){
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,height);
		for(int i=0;i<indexStr.length;i++){
			final TextView tv = new TextView(this);
			tv.setLayoutParams(params);
			tv.setText(indexStr[i]);
			tv.setPadding(8, 1, 5, 0);
			tv.setTextColor(Color.parseColor("#DDDDDD"));
			layoutIndex.addView(tv);
			if(set==null){
				break;
			}
			for(String str:set){
				if(str.equals(indexStr[i])){
					tv.setTextColor(Color.parseColor("#000000"));
				}
				
			}
			
			layoutIndex.setOnTouchListener(new View.OnTouchListener(){

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					ListView listv = mPullRefreshListView.getRefreshableView();
					float y = event.getY(); 
					// Truncation maps the touch to a label; with height 20, y = 95 gives 4, which
					// is "D". A y just above the strip, such as -5, truncates to 0.
					int index = (int) (y/height);
					if(index>-1&&index<indexStr.length){
						String key = indexStr[index];
						if(selector.containsKey(key)){
							int pos = selector.get(key);
							if(listv.getHeaderViewsCount()>0){
								// Offsets by the header count so the position lands on the newlist
								// entry, matching the minus one in the item click.
								listv.setSelectionFromTop(listv.getHeaderViewsCount()+pos, 0);
							}else{
								listv.setSelectionFromTop(pos, 0);
							}
						}
	
					}
					tv_show.setVisibility(View.VISIBLE);
					// Clamps the overlay index to 0..26 so a finger dragged past the strip still
					// shows the first or last letter.
					if(index>26){
						index = 26;
					}
					if(index<0){
						index = 0;
					}
					tv_show.setText(indexStr[index]);
					handler.sendEmptyMessageDelayed(1,1500);
					// Returning true consumes the touch, so move events keep arriving while the
					// finger slides.
					return true;
				}
				
			});
		}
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
			// The watcher only switches the clear button; typing does not filter the list.
			if (TextUtils.isEmpty(s)) {
				clear.setVisibility(View.INVISIBLE);
			} else {
				clear.setVisibility(View.VISIBLE);
			}

		}

	}

	/**
	 * 异步任务GetCustomerTask: 获取客户列表
	 */
	class GetCustomerTask extends
			AsyncTask<String, Void, /* 不显示进度 */ParseModel> {

		@Override
		protected ParseModel doInBackground(String... params) {
			String url = "https://data.broker-api.example/general.php?r=broker";
			String cust_mobile = params[0];
			String status = params[1];
			String house_id = params[2];
			String extent = params[3];
			// 请求接口
			KernerlApi kapi = new KernerlApi();
			// broker_id goes first, followed by the four filters, as the array sent with the
			// getBrokerCustList call.
			Object[] obj = new Object[] { broker_id, cust_mobile, status,
					house_id, extent };
			ParseModel res = kapi.getData(url, "getBrokerCustList", obj);
			return res;
		}

		@Override
		protected void onPostExecute(ParseModel result) {
			super.onPostExecute(result);
			// A null result counts as a network failure: only a toast is shown and list keeps its
			// previous value.
			if (result == null) {
				Toast.makeText(ClientListActivity.this, "网络异常",
						Toast.LENGTH_SHORT).show();
			} else {

				mPullRefreshListView.onRefreshComplete();
				// Replaces list, and setAdapter re-sorts it and rebuilds the rows and the side
				// strip.
				list = result.getBroker_custList();
				setAdapter();
				if (tasks.contains(this)) {
					tasks.remove(this);
				}
			}
		}
	}

	class GetSpinnerTask extends AsyncTask<String, Void, ParseModel> {
		@Override
		protected void onPreExecute() {
			// The dialog is created once and reused by later runs.
			if (progressDialog2 == null) {
				progressDialog2 = new ZjyProgressDialog(
						ClientListActivity.this, "加载中...");
			}
			progressDialog2.start();
			super.onPreExecute();
		}

		@Override
		protected ParseModel doInBackground(String... params) {// 获取筛选条件

			String url = "http://data.broker-api.example/general.php?r=broker";// 接口链接
			// 请求接口

			KernerlApi kapi = new KernerlApi();// 创建一个接口对象
			Object[] obj = new Object[] { broker_id };
			ParseModel res = kapi.getData(url, "getBrokerSearch", obj);// 获取这个接口的返回集合
			return res;
		}

		@Override
		protected void onPostExecute(ParseModel result) {
			super.onPostExecute(result);
			// The dialog is stopped before the result is checked, so it also closes on failure.
			progressDialog2.stop();
			if (result == null) {
				Toast.makeText(getApplicationContext(), "网络异常",
						Toast.LENGTH_SHORT).show();// 请求失败，获取到空值
			} else {
				// 返回数据
				status_list = result.getStatus_list();// 订单状态
				house_list = result.getHouse_list();// 订单所属楼盘
				extent_list = result.getExtent_list();// 订单意向程度

				tasks.remove(this);
			}

		}
	}

}
