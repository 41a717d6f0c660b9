/*
 * Shows a pull-to-refresh list of client records fetched from a server, filtered by three spinners
 * for time range, validity and reward status. A pull, or a spinner change, turns the current
 * spinner positions into three flag strings and passes them with the stored user id to actionTask,
 * which starts a DataTask. Its result replaces list and rebuilds the adapter through setAdapter,
 * which also stops the loading dialog. Tapping a row opens a details screen for that record. list,
 * progressDialog and index are shared by the listeners and the task callbacks.
 */
package com.mob.zjy.stand.fragment;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.mob.zjy.R;
import com.mob.zjy.activity.BaseFragment;
import com.mob.zjy.api.KernerlApi;
import com.mob.zjy.model.stand.BandCleintValue;
import com.mob.zjy.model.stand.StandParseMode;
import com.mob.zjy.stand.activity.BandClientDetailsActivity;
import com.mob.zjy.stand.activity.BandSeeActivity;
import com.mob.zjy.stand.adapter.PromanCheckAdapter;
import com.mob.zjy.view.ZjyProgressDialog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BandSeeYesPassFragment extends BaseFragment {
	View mainView;
	PromanCheckAdapter adapter;
	List<BandCleintValue> list;
	PullToRefreshListView mPullRefreshListView;
	ZjyProgressDialog progressDialog;
	SharedPreferences sp;
	TextView client_num;
	Spinner spinner_time, spinner_valide, spinner_award;
	String[] str_award;
	Map<String, String> spinner_map;
	/**
	 * Counts onItemSelected calls across all three spinners together. A selection of position 0
	 * fetches only when index is above 3, so the calls made while the spinners first lay out at
	 * position 0 (index 0, 1, 2) start no fetch, and neither does a fourth such call.
	 */
	int index=0;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mainView = inflater
				.inflate(R.layout.fragment_stand_bandsee_nopass, null);
		// The host must be a BandSeeActivity or this cast throws; sp may still be null, which
		// actionTask tolerates.
		sp = ((BandSeeActivity) getActivity()).sp;
		findView();
		return mainView;
	}

	private void findView() {
		client_num = (TextView) mainView.findViewById(R.id.client_num);
		// initSpinner also fills spinner_map, which the refresh listener reads, and it must run
		// before notifyAdapter starts the first fetch.
		initSpinner();
		initPullToRefresh();
	}

	private void initPullToRefresh() {
		mPullRefreshListView = (PullToRefreshListView) mainView
				.findViewById(R.id.pull_refresh_list);
		// The empty view appears while the adapter is null or has no rows.
		View empty = mainView.findViewById(android.R.id.empty);
		mPullRefreshListView.setEmptyView(empty);
		mPullRefreshListView
				.setOnRefreshListener(new OnRefreshListener<ListView>() {
					@Override
					public void onRefresh(PullToRefreshBase<ListView> refreshView) {
						String date_flag = "", valide_flag = "", award_flag = "";
						String label = DateUtils.formatDateTime(
								getActivity(), System.currentTimeMillis(),
								DateUtils.FORMAT_SHOW_TIME
										| DateUtils.FORMAT_SHOW_DATE
										| DateUtils.FORMAT_ABBREV_ALL);
						refreshView.getLoadingLayoutProxy()
								.setLastUpdatedLabel(label);
						// Validity position 0 means no filter and sends ""; other positions send
						// position + 1, so "有效" (1) sends "2" and "无效" (2) sends "3".
						int valide_p = spinner_valide
								.getSelectedItemPosition();
						if(valide_p==0){
							valide_flag="";
						}
						else {
							valide_flag = String.valueOf(valide_p + 1);
						}
						// Time positions are sent unchanged: "今日" sends "1", "本周" "2", "本月" "3".
						int date_p = spinner_time
								.getSelectedItemPosition();
						if(date_p==0){
							date_flag="";
						}
						else {
							date_flag = String.valueOf(date_p);
						}
						int award_p = spinner_award
								.getSelectedItemPosition();
						// The award code is looked up by label because the spinner order differs
						// from the code table: position 1 "未判断" gives "4", position 2 "不发放" gives
						// "1", and position 0 gives "5" rather than "".
						award_flag=spinner_map.get(str_award[award_p]);
						actionTask(date_flag, valide_flag, award_flag);
						// Only the fetch is started at this point, so the pull indicator closes
						// before the data arrives; the progress dialog covers the wait.
						mPullRefreshListView.onRefreshComplete();
					}
				});
		mPullRefreshListView
				.setOnItemClickListener(new OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						Intent intent = new Intent();
						intent.setClass(getActivity(),
								BandClientDetailsActivity.class);
						// The pull-to-refresh header takes list position 0, so row N of list is at
						// position N + 1.
						intent.putExtra("standClient",
								list.get(position - 1));
						startActivity(intent);
					}
				});
		notifyAdapter();
	}

	/**
	 * On the first view creation list is null and an unfiltered fetch starts; if the view is
	 * rebuilt while this instance keeps its list, that list is shown again without a request.
	 */
	private void notifyAdapter() {
		if (list != null) {
			setAdapter();
		} else {
			actionTask("","","");
		}
	}

	/**
	 * A null list shows a count of 0 and clears the adapter; otherwise a new adapter is built
	 * around the list each time.
	 */
	private void setAdapter() {
		if (list == null) {
			client_num.setText("0");
			adapter = null;

		} else {
			adapter = new PromanCheckAdapter(getActivity(), list);
			client_num.setText(String.valueOf(list.size()));
		}

		mPullRefreshListView.setAdapter(adapter);
		if (progressDialog != null) {
			progressDialog.stop();
		}
	}

	/**
	 * The user id is null when there are no preferences or no "USER_ID" entry. The argument order
	 * (user, time, validity, award) is the order doInBackground forwards to the server.
	 */
	private void actionTask(String date_flag, String valide_flag,String award_flag) {
		String user_id = null;
		if (sp != null) {
			user_id = sp.getString("USER_ID", null);
		}
		DataTask task = new DataTask();
		tasks.add(task);
		task.execute(user_id, date_flag, valide_flag,award_flag);
	}

	/**
	 * Each completion overwrites list, so the last task to finish decides what is shown. The task
	 * is removed from tasks on both outcomes.
	 */
	class DataTask extends AsyncTask<String, Void, StandParseMode> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The dialog is created once and reused by every later task.
			if (progressDialog == null) {
				progressDialog = new ZjyProgressDialog(getActivity(), "玩命在加载中");
			}
			progressDialog.start();
		}

		@Override
		protected StandParseMode doInBackground(String... params) {
			KernerlApi kapi = new KernerlApi();
			Object obj[] = { params[0], params[1], params[2] ,params[3]};
			StandParseMode res = kapi.standData(
					"http://data.housing-app.example/resident", "promanChecked", obj);
			return res;
		}

		@Override
		protected void onPostExecute(StandParseMode result) {
			super.onPostExecute(result);
			// On a null result the toast shows and the dialog stops; the current list stays on screen.
			if (result == null) {
				Toast.makeText(getActivity(), "网络异常", Toast.LENGTH_SHORT).show();
				progressDialog.stop();
				tasks.remove(this);
			} else {
				// A null list from the result is handled by setAdapter, which shows 0.
				list = result.getPromanCheckedList();
				setAdapter();
				tasks.remove(this);
			}

		}
	}

	private void initSpinner() {
		initSpinnerList();
		spinner_time = (Spinner) mainView.findViewById(R.id.spinner_time);
		String[] str_time = { "全部", "今日", "本周", "本月" };
		ArrayAdapter<String> adapter_time = new ArrayAdapter<String>(
				getActivity(), android.R.layout.simple_spinner_item, str_time);
		adapter_time
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner_time.setAdapter(adapter_time);

		spinner_valide = (Spinner) mainView.findViewById(R.id.spinner_valide);
		String[] str_valide = { "带看有效性", "有效", "无效" };
		ArrayAdapter<String> adapter_valide = new ArrayAdapter<String>(
				getActivity(), android.R.layout.simple_spinner_item, str_valide);
		adapter_valide
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner_valide.setAdapter(adapter_valide);

		spinner_award = (Spinner) mainView.findViewById(R.id.spinner_award);
		str_award=new String[] { "带看奖励", "未判断", "不发放","已发放","暂不发放"};
		ArrayAdapter<String> adapter_award = new ArrayAdapter<String>(
				getActivity(), android.R.layout.simple_spinner_item, str_award);
		adapter_award
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner_award.setAdapter(adapter_award);
		
    	spinner_time.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// Same validity mapping as the refresh handler: position + 1, with 1 (no filter)
				// sending "".
				int valide_p=spinner_valide
						.getSelectedItemPosition();
				valide_p=valide_p+1;
				String valide_flag=valide_p==1 ? "" : String.valueOf(valide_p);
				int award_p=spinner_award
						.getSelectedItemPosition();
			    String award_flag=spinner_map.get(str_award[award_p]);
				// Any time range other than "全部" fetches at once with its position as the flag.
				if(position!=0){
					actionTask(String.valueOf(position), valide_flag,award_flag);
				}
				else {
					if(index>3){
						actionTask("", valide_flag,award_flag);
					}	
				}
				index++;
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
    	});
    	
    	spinner_valide.setOnItemSelectedListener(new OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				String date_flag="";
				int date_p=spinner_time
						.getSelectedItemPosition();
				if(date_p!=0){
					date_flag=String.valueOf(date_p);
				}
				int award_p=spinner_award
						.getSelectedItemPosition();
			    String award_flag=spinner_map.get(str_award[award_p]);
			    // Validity positions 1 and 2 send "2" and "3"; position 0 fetches with "" only
			    // once index is above 3.
			    if(position!=0){
			    	actionTask(date_flag,String.valueOf(position+1),award_flag);
			    }
			    else {
			    	if(index>3){
			    		actionTask(date_flag,"" ,award_flag);
			    	}
				}
			    index++;
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				
			}
    	});
    	
    	spinner_award.setOnItemSelectedListener(new OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				String date_flag = "";
				// Here the validity value is already position + 1, so validity position 1 sends "2"; position 0 (all)
				// sends "", as in the refresh handler.
				int valide_p = spinner_valide.getSelectedItemPosition() + 1;
				String valide_flag = valide_p == 1 ? "" : String.valueOf(valide_p);
				int date_p = spinner_time.getSelectedItemPosition();
				if (date_p != 0) {
					date_flag = String.valueOf(date_p);
				}
				// Unlike the other two spinners, this one's own position 0 still yields a code
				// ("5"), not "".
				String award_flag=spinner_map.get(str_award[position]);
				if(position!=0){
					actionTask(date_flag,valide_flag ,award_flag);
				}
				else {
					if(index>3){
						actionTask(date_flag,valide_flag ,award_flag);
					}
				}
				index++;
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
    	});

	}
    
	/**
	 * Builds the label-to-code table used by every award lookup. The local str_award shadows the
	 * field and pairs labels with str_num by index, e.g. "未判断" with "4". A label missing here
	 * would make get return null, which would be sent as the flag.
	 */
	public void initSpinnerList(){
		spinner_map=new HashMap<String, String>();
		String[] str_num={"5","1","2","3","4"};
		String[] str_award={ "带看奖励", "不发放","已发放","暂不发放","未判断"};
		for(int i=0;i<str_num.length;i++){
			spinner_map.put(str_award[i], str_num[i]);
		}
	}

}
