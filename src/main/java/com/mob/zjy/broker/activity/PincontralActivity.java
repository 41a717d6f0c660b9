/*
 * Lets the user pick a building and unit of the house passed in the "HOUSEID" extra, then lists
 * that unit's control data. GetSpinnerDataTask loads the building list first, and setSpinnerData
 * fills the building spinner from it. Selecting a building rebuilds the unit spinner with entries
 * 1 to unit_num. Selecting a unit sends the building id and unit number to GetPinDataTask, whose
 * result setPinAdapter binds to the list view. Both tasks share one progress dialog, and each
 * removes itself from the inherited tasks collection when it finishes.
 */
package com.mob.zjy.broker.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.mob.zjy.AppApplication;
import com.mob.zjy.R;
import com.mob.zjy.activity.BaseActivity;
import com.mob.zjy.api.KernerlApi;
import com.mob.zjy.broker.adapter.ListViewAdapter;
import com.mob.zjy.model.broker.BuildingUnitValue;
import com.mob.zjy.model.broker.HousePinValue;
import com.mob.zjy.model.json.ParseModel;
import com.mob.zjy.view.ZjyActionBar;
import com.mob.zjy.view.ZjyProgressDialog;

import java.util.List;

public class PincontralActivity extends BaseActivity {
	AppApplication application;
	ZjyActionBar actionBar;
	Spinner spinner_building;
	Spinner spinner_unit;
	ListView listView;
	List<BuildingUnitValue> buList;
	List<HousePinValue> pinList;
	ArrayAdapter<String> unit_adapter;
	String house_id;
	ZjyProgressDialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pincontral);
		application = (AppApplication) getApplication();
		application.getActivitys().add(this);
		// house_id is the first argument of both requests below.
		house_id = getIntent().getStringExtra("HOUSEID");
		spinner_building = (Spinner) findViewById(R.id.building_num);
		spinner_unit = (Spinner) findViewById(R.id.unit_num);
		TextView empty = (TextView) findViewById(R.id.empty);
		listView = (ListView) findViewById(R.id.listView);
		listView.setEmptyView(empty);
		findView();
	}

	private void findView() {
		initActionBar();
		notifyAdapter();
	}

	private void notifyAdapter() {
		actionTask();
	}

	private void actionTask() {
		// buList is null until the building request succeeds, so only then are the spinners filled
		// without a new fetch.
		if (buList != null) {
			setSpinnerData();
		} else {
			GetSpinnerDataTask task = new GetSpinnerDataTask();
			tasks.add(task);
			task.execute();
		}
	}

	/**
	 * spinner装配数据
	 */
	private void setSpinnerData() {
		if (buList != null) {
			// Labels are built in buList order, so a spinner position is also the index into
			// buList used by both listeners.
			final String str_building[] = new String[buList.size()];
			for (int i = 0; i < buList.size(); i++) {
				str_building[i] = buList.get(i).building_msg;
			}
			ArrayAdapter<String> adapter_building = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, str_building);
			adapter_building.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			// 将适配器添加到下拉列表上
			spinner_building.setAdapter(adapter_building);

			// Choosing a building replaces the unit spinner's adapter, which gives it a fresh
			// selection; the unit listener then normally fires and loads the first unit of that
			// building.
			spinner_building.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
				@Override
				public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
					// For example, unit_num "3" gives the labels 1单元, 2单元 and 3单元; an unparsable
					// or negative value gives no units at all.
					int unitCount = parseUnitCount(buList.get(position).unit_num);
					final String str_unit[] = new String[unitCount];
					for (int i = 0; i < unitCount; i++) {
						str_unit[i] = (i + 1) + "单元";
					}
					unit_adapter = new ArrayAdapter<String>(PincontralActivity.this, android.R.layout.simple_spinner_item, str_unit);
					unit_adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
					// 将适配器添加到下拉列表上
					spinner_unit.setAdapter(unit_adapter);
				}
				@Override
				public void onNothingSelected(AdapterView<?> parent) {

				}
			});

			spinner_unit.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
				@Override
				public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
					int building_select = spinner_building.getSelectedItemPosition();
					// Unit numbers are one-based, so position 0 is sent as "1", matching the
					// labels built above.
					String unit = String.valueOf(position + 1);
					//查询门盘控
					actionPinTask(buList.get(building_select).building_id, unit);
				}

				@Override
				public void onNothingSelected(AdapterView<?> parent) {
				}
			});
		}
		// Reached even when buList is null, so a failed building request still closes the dialog.
		if(progressDialog != null){
			progressDialog.stop();
		}
	}

	/**
	 * Turns the server's unit count into a non-negative int: "4" gives 4, "-2" gives 0, and "abc"
	 * or null gives 0, because Integer.parseInt throws NumberFormatException for both.
	 */
	private static int parseUnitCount(String value) {
		try {
			return Math.max(0, Integer.parseInt(value));
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	private void actionPinTask(String building_id, String unit) {
		GetPinDataTask task = new GetPinDataTask();
		tasks.add(task);
		// Order matters: doInBackground reads params[0] as the building id and params[1] as the
		// unit.
		task.execute(building_id, unit);
	}

	/**
	 * 门盘控数据装配
	 */
	private void setPinAdapter() {
		ListViewAdapter listAdapter = null;
		// An empty result is treated like a failed one, leaving a null adapter so the empty view
		// shows.
		if (pinList != null && pinList.size() > 0) {
			listAdapter = new ListViewAdapter(this, pinList);
		}
		listView.setAdapter(listAdapter);
		if(progressDialog != null){
			progressDialog.stop();
		}
	}

	/**
	 * 初始化标题栏
	 */
	private void initActionBar() {
		actionBar = (ZjyActionBar) findViewById(R.id.action_bar);
		actionBar.setTitleName("楼房销控");
	}

	/**
	 * 获取门盘控数据
	 */
	class GetPinDataTask extends AsyncTask<String, Void, ParseModel> {
		@Override
		protected void onPreExecute() {
			if (progressDialog == null) {
				progressDialog = new ZjyProgressDialog(PincontralActivity.this, "玩命加载中。。。");
			}
			progressDialog.start();
			super.onPreExecute();
		}
		@Override
		protected ParseModel doInBackground(String... params) {
			// Request arguments go in the order house, building, unit.
			Object[] obj = new Object[] { house_id, params[0], params[1] };
			ParseModel res = new KernerlApi().getData("http://data.broker-service.example/house", "getHouseControl", obj);
			return res;
		}
		@Override
		protected void onPostExecute(ParseModel result) {
			super.onPostExecute(result);
			if (progressDialog != null) {
				progressDialog.stop();
			}
			// A failed request clears pinList, so the list from the previous unit does not stay on
			// screen.
			pinList = result != null ? result.getControl_list() : null;
			setPinAdapter();
			tasks.remove(this);
		}
	}

	/**
	 * 获取栋号跟单元号
	 */
	class GetSpinnerDataTask extends AsyncTask<String, Void, ParseModel> {
		@Override
		protected void onPreExecute() {
			if (progressDialog == null) {
				progressDialog = new ZjyProgressDialog(PincontralActivity.this, "玩命加载中。。。");
			}
			progressDialog.start();
			super.onPreExecute();
		}

		@Override
		protected ParseModel doInBackground(String... params) {
			KernerlApi kapi = new KernerlApi();
			Object[] obj = new Object[] { house_id };
			ParseModel res = kapi.getData("http://data.broker-service.example/house", "getHouseControlModel", obj);
			return res;
		}

		@Override
		protected void onPostExecute(ParseModel result) {
			super.onPostExecute(result);
			if (result != null) {
				// On a null result buList stays as it was; if it is still null, setSpinnerData
				// only stops the dialog.
				buList = result.getBuilding_list();
			}
			setSpinnerData();
			tasks.remove(this);
		}
	}
}
