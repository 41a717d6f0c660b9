/*
 * Lets the user pick a city and returns it to the caller through setResult, with "city" and
 * "city_id" extras. onCreate requests AMap location updates and starts GetData to load the city
 * list. Tapping a list row returns that row. When a location arrives, its city name is matched
 * against the loaded list to fill my_adress and city_id, and tapping my_adress returns that match.
 * Location updates are torn down in onPause.
 */
package com.mob.zjy.activity;

import android.content.Intent;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.mob.zjy.R;
import com.mob.zjy.activity.adapter.ChooseCityAdapter;
import com.mob.zjy.api.KernerlApi;
import com.mob.zjy.model.CityVo;
import com.mob.zjy.model.json.ParseDataModel;
import com.mob.zjy.view.ZjyActionBar;
import com.mob.zjy.view.ZjyProgressDialog;

import java.util.List;

public class RegisterChooseCity extends BaseActivity implements AMapLocationListener{
	
	View view_adress;
	ListView list_city;
	TextView my_adress;
	ZjyProgressDialog progressDialog;
	/**
	 * Stays null until GetData succeeds; notifyAdapter uses the null to decide whether to fetch.
	 */
	List<CityVo> list;
	/**
	 * Set only when the located city name equals a loaded entry; until then taps on my_adress do
	 * nothing.
	 */
	String  city_id;
	/**
	 * Set to null by stopLocation so that teardown happens at most once.
	 */
	private   LocationManagerProxy aMapLocManager = null;
	ZjyActionBar actionBar;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register_choose_city);
		addActivity(this);
		aMapLocManager = LocationManagerProxy.getInstance(this);
		// Updates are requested only here, so once onPause stops them they do not resume while
		// this instance lives.
		aMapLocManager.requestLocationData("lbs", 2000, 10, this); 
		findView();
	}
	
	private void findView(){
		view_adress  =findViewById(R.id.view_adress);
		list_city = (ListView) findViewById(R.id.list_city);
		my_adress = (TextView) findViewById(R.id.my_adress);
		my_adress.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (city_id!=null) {
					Intent intent = new Intent();
					intent.putExtra("city",my_adress.getText().toString());
					intent.putExtra("city_id",city_id);
					setResult(RESULT_OK,intent);
					finish();
				}
			}
		});
		list_city.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					Intent intent = new Intent();
					// The position indexes list directly, which is the same list given to the
					// adapter.
					intent.putExtra("city",list.get(position).city_name);
					intent.putExtra("city_id",list.get(position).id);
					setResult(RESULT_OK,intent);
					finish();
			}
		});
		notifyAdapter();
		initActionBar();
	}

	/**
	 * On first creation list is always null, so a fetch always starts.
	 */
	private void notifyAdapter(){
		if(list == null){
			actionTask();
		}else{
			setAdapter();
		}
	}
	
	/**
	 * Stops the progress dialog only if one was ever created.
	 */
	private void setAdapter(){
		ChooseCityAdapter adapter = new ChooseCityAdapter(getApplicationContext(), list);
		list_city.setAdapter(adapter);
		if(progressDialog != null){
			progressDialog.stop();
		}
		hideView(this);
	}
	
	private void actionTask(){
		GetData task = new GetData();
		tasks.add(task);
		task.execute();
	}
	
	private void initActionBar(){
		actionBar = (ZjyActionBar) findViewById(R.id.action_bar);
		actionBar.setTitleName("选择城市");
		actionBar.setLeftBgResource(new ZjyActionBar.LeftAction() {
			public int getLBgimg() {
				return R.drawable.img_back;
			}
			public String getLText() {
				return null;
			}
			@Override
			public void performAction() {
				onBackPressed();
			}
			public int getTextSize() {
				return 0;
			}
		});
	}
	/**
	 * 获取城市列表数据
	 */
	class GetData extends AsyncTask<String, Void, ParseDataModel>{
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			if(progressDialog == null){
				progressDialog = new ZjyProgressDialog(RegisterChooseCity.this);
				}
			progressDialog.start();
		}
		@Override
		protected ParseDataModel doInBackground(String... params) {
			String url ="http://data.example/general.php?r=api";
			KernerlApi api = new KernerlApi();
			// getCityAll is called with no arguments, so null is passed for them.
			ParseDataModel result = api.getUser(url,"getCityAll",null);
			return result;
		}
		@Override
		protected void onPostExecute(ParseDataModel result) {
			super.onPostExecute(result);
			// On failure list stays null, so later location callbacks can never match a city.
			if(result == null){
				Toast.makeText(getApplicationContext(), "网络异常", Toast.LENGTH_SHORT).show();
				progressDialog.stop();
			}else{
				list =result.getCityList();
				setAdapter();
			}
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Stops location updates on every pause, even when the activity is only briefly hidden.
		stopLocation();
		JPushInterface.onPause(this);
	}
	
	/**
	 * 销毁位置监听
	 */
	private void stopLocation(){
		if (aMapLocManager != null) {
			aMapLocManager.removeUpdates(this);
			aMapLocManager.destroy();
		}
		aMapLocManager = null;
	}
	/**
	 * Plain Android location callbacks are left empty; only the AMapLocation overload does work.
	 */
	@Override
	public void onLocationChanged(Location location) {
		
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
		
	}

	@Override
	public void onProviderEnabled(String provider) {
		
	}

	@Override
	public void onProviderDisabled(String provider) {
		
	}

	@Override
	public void onLocationChanged(AMapLocation location) {
		// The loop does not break, so with duplicate names the last match sets city_id. If a
		// location arrives before the list has loaded, nothing matches and nothing retries after
		// loading.
		String city =location.getCity();
		if (list != null) {
			for (CityVo cityVo:list) {
				if (cityVo.city_name.equals(city)) {
					my_adress.setText(city);
					city_id=cityVo.id;
				} 
			}
		}
		// With no match the current-location row is hidden, and nothing here shows it again.
		if (city_id==null) {
			view_adress.setVisibility(View.GONE);
		}
	}
}
