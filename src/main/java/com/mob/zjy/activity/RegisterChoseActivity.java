/*
 * Lets the user pick a brokerage company within the city given by the "City_id" extra, and returns
 * the company name and id to the caller as the activity result. GetDataTask loads the companies,
 * and FindDataTask reloads them each time the search text changes. setAdapter then sorts them by
 * pinyin, inserts a single-letter header row before each group, and records in selector the row
 * where each letter starts. The right-hand letter bar is built once the first window focus
 * supplies its measured height. Touching the bar maps the touch's y position to a letter, scrolls
 * to that letter's row and briefly shows the letter in tv_show.
 */
package com.mob.zjy.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.mob.zjy.AppApplication;
import com.mob.zjy.R;
import com.mob.zjy.api.KernerlApi;
import com.mob.zjy.broker.adapter.CityListAdapter;
import com.mob.zjy.model.CityVo;
import com.mob.zjy.model.json.ParseDataModel;
import com.mob.zjy.util.StringHelper;
import com.mob.zjy.view.ZjyActionBar;
import com.mob.zjy.view.ZjyProgressDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.TreeSet;

public class RegisterChoseActivity extends BaseActivity{
	ListView listView;
	ZjyActionBar actionBar;
	CityListAdapter adapter;
	AppApplication application;
	String city_id;
	ZjyProgressDialog progressDialog;
	TextView find_text;
	List<CityVo> list;
	/**
	 * Letters in the side bar, top to bottom; the bar's height is split evenly over these 27
	 * entries, and touch positions map back to an index here.
	 */
	private String[] indexStr = { "#", "A", "B", "C", "D", "E", "F", "G", "H", "I",
		"J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V",
		"W", "X", "Y", "Z" };
	private LinearLayout layoutIndex;
	/**
	 * Maps a letter to the index of its header row in newlist; letters with no companies get no
	 * entry, so touching them does not scroll.
	 */
	private HashMap<String, Integer> selector;
	/**
	 * Distinct head letters of the current list, filled by sortIndex; it stays null until data
	 * arrives, and getIndexView checks that.
	 */
	private TreeSet<String> set;
	private int height;
	private TextView tv_show;
	/**
	 * Rows actually shown: header rows (a CityVo with only pinYinName set) interleaved with
	 * company rows in sorted order.
	 */
	private List<CityVo> newlist=new ArrayList<CityVo>();
	/**
	 * Becomes true once the letter bar exists; it gates both the rebuild after data arrives and
	 * the search.
	 */
	private boolean indexViewBuilt=false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register_chose);
		application=(AppApplication) getApplication();
		application.getActivitys().add(this);
		city_id=getIntent().getStringExtra("City_id");
		findView();
	}
	private void findView(){
		listView=(ListView) findViewById(R.id.listView);
		layoutIndex = (LinearLayout) findViewById(R.id.layout);
		tv_show=(TextView) findViewById(R.id.tv);
		tv_show.setVisibility(View.GONE);
		find_text=(TextView) findViewById(R.id.find_text);
		find_text.addTextChangedListener(new FindTextWatcher());
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent intent=new Intent();
				// position indexes newlist, so it counts the header rows as well as the companies.
				intent.putExtra("complany", newlist.get(position).company);
				intent.putExtra("complany_id", newlist.get(position).id);
				setResult(RESULT_OK, intent);
				finish();
			}
		});
		
		initActionBar();
		// list is still null here, so this starts the first download.
		notifyAdapter();
	}
	private void initActionBar() {
		actionBar = (ZjyActionBar) findViewById(R.id.action_bar);
		actionBar.setTitleName("选择经纪公司");
		actionBar.setLeftBgResource(new ZjyActionBar.LeftAction() {
			
			@Override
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
	//根据排好序的名字和字母构建带字母分组的列表
	private void sortList(String[] allNames){
		if (newlist!=null&&newlist.size()!=0) {//已经排好序的集合
			newlist.clear();
		}
		if (allNames.length==1) {
			newlist.add(list.get(0));
		}else{
			for (int i = 0; i < allNames.length; i++) {
				if (allNames[i].length()==1) {//当字符串的长度为1 的时候说明这不是名字，而是一个字母
					CityVo cv=new CityVo();
					cv.setPinYinName(allNames[i]);
					newlist.add(cv);
				}else {
					//当字符串的长度大于1时，说明这是一个名字
					for (int j=0;j<list.size();j++) {
						if (allNames[i].equals(list.get(j).pinYinName)) {
							newlist.add(list.get(j));
						}
					}
				}
			}
		}
	}
	/**
	 * Also writes each company's pinYinName as a side effect, which sortList and the selector loop
	 * depend on. For example, head letters A and B with names anju and beichen sort to A, anju, B,
	 * beichen.
	 */
	public String[] sortIndex() {
		// 对获取到的名称进行排序处理
		 
		
		set = new TreeSet<String>();// 它是一个有序的集合，可以去重，但是无法存储null值
		for (CityVo cv : list) {//将获取到的数据进行处理得到前缀字母集合
			set.add(StringHelper.getPinYinHeadChar(cv.company.substring(0,1)));
		}
		String[] namesStrs = new String[list.size() + set.size()];//定义长度为 所有名称+前缀字母
		int i = 0;
		
		for (String string : set) {//遍历添加前缀
			namesStrs[i] = string;
			i++;
		}
		String[] pinyin = new String[list.size()];
		for (int j = 0; j < list.size(); j++) {
			list.get(j).setPinYinName( StringHelper.getPingYin(list.get(j).company)); 
			pinyin[j] = StringHelper.getPingYin(list.get(j).company);
		}
		System.arraycopy(pinyin, 0, namesStrs, set.size(),
				pinyin.length);

		// Case-insensitive order puts an uppercase letter beside the lowercase names; the
		// one-character letter is a prefix of those names, so it sorts first.
		Arrays.sort(namesStrs, String.CASE_INSENSITIVE_ORDER);
		//将排好序的名字返回给setAdapter方法中使用，目的是为了通过传回的名字给名字一一匹配和名字相匹配的字母
		return namesStrs;
	}
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		/**
		 * 得到右侧字母栏的高度，设置每个字母的高度
		 * 加载对应的字母视图
		 */
		super.onWindowFocusChanged(hasFocus);
		// Focus changes repeat, so the flag limits building the bar to one time; the measured
		// height is only known after layout, which is why this is not done in onCreate. Example:
		// 540 px / 27 gives 20 px per letter.
		if(!indexViewBuilt){
			height = (layoutIndex.getMeasuredHeight()) / indexStr.length;
	        getIndexView();
	        indexViewBuilt=true;
		}
	}
	/**
	 * When set is still null, the loop stops after adding "#", so before data arrives the bar
	 * holds only that letter and has no touch listener.
	 */
	private void getIndexView() {
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, height);
        for (int i = 0; i < indexStr.length; i++) {
            final TextView tv = new TextView(this);
            tv.setLayoutParams(params);
            tv.setText(indexStr[i]);
            tv.setPadding(8, 1, 5, 0);
            tv.setTextColor(Color.parseColor("#055db4"));
            layoutIndex.addView(tv); 
            if (set==null) {
				break;
			}else {
				layoutIndex.setOnTouchListener(new View.OnTouchListener() {			

					@Override
					public boolean onTouch(View v, MotionEvent event) {
						// 当滑动右侧字母列表的时候，进行指定数据的显示
						float y = event.getY();
						// Example: y = 95 with height 20 gives index 4, which is "D".
						int index = (int) (y / height);
						if (index > -1 && index < indexStr.length) {// 防止越界
							String key = indexStr[index];
							if (selector.containsKey(key)) {

								int pos = selector.get(key);
								if (listView.getHeaderViewsCount() > 0) {// 防止ListView有标题栏，本例中没有。
									listView.setSelectionFromTop(
											pos + listView.getHeaderViewsCount(), 0);
								} else {
									listView.setSelectionFromTop(pos, 0);// pos为要定位到的第一个可见选项的索引
								}
							}
						}
						tv_show.setVisibility(View.VISIBLE);
						// Clamps to 0..26, the bounds of indexStr, so the popup still shows a
						// letter when the finger moves past either end of the bar.
						if (index>26) {
							index=26;
						}
						if (index<0) {
							index=0;
						}
						tv_show.setText(indexStr[index]);
						// Queues a hide 1.5 s after this event; later touch events show the popup
						// again.
						handler.sendEmptyMessageDelayed(1, 1500);
						return true;
					}
				});
			}
           
        }
	}
	Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			if (msg.what==1) {
				tv_show.setVisibility(View.GONE);
			}
			super.handleMessage(msg);
		};
	};
	private void notifyAdapter(){
		if (list==null) {
			actionTask();
		}else {
			setAdapter();
		}
	}
	private void setAdapter(){
		if (list!=null) {
			String[] sortedNames = sortIndex();//对集合进行排序
			sortList(sortedNames);
			selector = new HashMap<String, Integer>();//提前设置每个字母所对应的集合位置
			// Later matches overwrite earlier ones, but each letter has only one header row.
			// Example: rows [A, anju, B, beichen] give {A:0, B:2}.
			for (int j = 0; j < indexStr.length; j++) {
				for (int i = 0; i < newlist.size(); i++) {

					if (newlist.get(i).getPinYinName().equals(indexStr[j])) {
						selector.put(indexStr[j], i);//给字母设值存放的是每个前缀所对应的首次出现的位置
					}
				}
			}
			// A new adapter replaces the rows on every load; when newlist is empty, the empty view
			// is shown instead.
			adapter=new CityListAdapter(getApplicationContext(), newlist);
			listView.setAdapter(adapter);
			TextView empty = (TextView) findViewById(R.id.empty);
			listView.setEmptyView(empty);
		} 
		// The dialog is stopped even when list is null, so a load that returns no list does not
		// leave it spinning.
		if (progressDialog!=null) {
			progressDialog.stop();
		}
	}
	private void actionTask(){
		GetDataTask task=new GetDataTask();
		tasks.add(task);
		task.execute();
	}
	class GetDataTask extends AsyncTask<String, Void, ParseDataModel>{

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			if (progressDialog==null) {
				progressDialog=new ZjyProgressDialog(RegisterChoseActivity.this);
			}
			progressDialog.start();
		}
		
		@Override
		protected ParseDataModel doInBackground(String... params) {
			String url="http://data.broker-app.example/general.php?r=api";
			Object[] obj={city_id};
			// A null result from getUser is reported as a network error in onPostExecute.
			ParseDataModel result=new KernerlApi().getUser(url, "getInterAll", obj);
			return result;
		}
		
		@Override
		protected void onPostExecute(ParseDataModel result) {
			super.onPostExecute(result);
			if (result==null) {
				Toast.makeText(getApplicationContext(), "网络异常", Toast.LENGTH_SHORT).show();
				if (progressDialog!=null) {
					progressDialog.stop();
				}
				tasks.remove(this);
			}else{
				list=result.getInterList();
				setAdapter();
				tasks.remove(this);
				// Rebuilding is needed because a bar built before the data arrived has only "#"
				// and no touch handling.
				if (indexViewBuilt) {//数据到达前建的字母栏只有“#”，重建
					layoutIndex.removeAllViews();
					getIndexView();
				}
			
			}
			
		}
	}
	class FindDataTask extends AsyncTask<String, Void, ParseDataModel>{
		
		@Override
		protected ParseDataModel doInBackground(String... params) {
			String url="http://data.broker-app.example/general.php?r=api";
			// The typed text is sent as a second argument to the same call GetDataTask uses. The
			// reload rebuilds the rows and selector but not the letter bar.
			Object[] obj={city_id,params[0]};
			ParseDataModel result=new KernerlApi().getUser(url, "getInterAll", obj);
			return result;
		}
		
		@Override
		protected void onPostExecute(ParseDataModel result) {
			super.onPostExecute(result);
			if (result==null) {
				Toast.makeText(getApplicationContext(), "网络异常", Toast.LENGTH_SHORT).show();
			}else{
				list=result.getInterList();
				setAdapter();
				tasks.remove(this);
			}	
		}
	}
	class FindTextWatcher implements TextWatcher{

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			
		}

		@Override
		public void afterTextChanged(Editable s) {
			// Text changes before the letter bar exists start no search.
			if (indexViewBuilt) {
				FindDataTask task=new FindDataTask();
				tasks.add(task);
				task.execute(s.toString());
											
			}
				
		}
		
	}
}
