/*
 * Third step of a report: submits the customers and houses picked in earlier steps, which live in
 * the static Config.clientList and Config.houseList. onResume rebuilds both adapters from those
 * shared lists each time the screen comes back. It then sizes each list to its rows and swaps
 * between the empty "add" view and the "add more" view. The confirm button turns the selections
 * into id arrays and runs SaveTask, which sends them with the broker id read from preferences. On
 * code "200" the task clears the selections and opens ReportSuccessActivity with the raw response;
 * the add views hand control back to the first or second step and close this screen.
 */
package com.mob.zjy.broker.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.mob.zjy.AppApplication;
import com.mob.zjy.Config;
import com.mob.zjy.R;
import com.mob.zjy.activity.BaseActivity;
import com.mob.zjy.api.KernerlApi;
import com.mob.zjy.broker.adapter.ReportClientAdapter;
import com.mob.zjy.broker.adapter.ReportHouseAdapter;
import com.mob.zjy.model.HouseListVo;
import com.mob.zjy.model.broker.ClientListVo;
import com.mob.zjy.view.ZjyActionBar;
import com.mob.zjy.view.ZjyProgressDialog;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
*报备第三步
*
 */
public class ReportThirdActivity extends BaseActivity implements View.OnClickListener {
	/*用户ID*/
	String user_id;
	/*偏好设置*/
	SharedPreferences sp;
	/*环境变量*/
	Context mContext;
	/*添加客户布局视图*/
	View add_client;
	/*添加楼盘布局视图*/
	View add_house;
	/*添加楼盘2布局视图*/
	View add_house_02;
	/*添加客户2布局视图*/
	View add_client_02;
	/*导航栏*/
	ZjyActionBar actionBar;
	/*已报备客户*/
	ListView clistView;
	/*已报备楼盘*/
	ListView hlistView;
	/*确认报备按钮*/
	Button confirm_button;
	/*进度对话框*/
	ZjyProgressDialog progressDialog;
	/*应用程序*/
	AppApplication application;
	/*已报备楼盘适配器*/
	ReportHouseAdapter hadapter;
	/*已报备楼盘集合*/
	List<HouseListVo> hlist;
	/*已报备客户适配器*/
	ReportClientAdapter cadapter;
	/*已报备客户信息集合*/
	List<ClientListVo> clist;

	/**
	 * 重写父类方法
	 * @param savedInstanceState
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_broker_report_third);
		/*添加活动到集合中*/
		application = (AppApplication) this.getApplication();
		application.getActivitys().add(this);

		/*初始化环境变量*/
		mContext = this;
		/*初始化偏好设置*/
		sp = PreferenceManager.getDefaultSharedPreferences(mContext);
		/*调用加载视图方法*/
		findView();
	}

	/**
	 * 重写父类方法
	 */
	@Override
	protected void onResume() {
		/*获取获取楼盘列表,该列表在选择楼盘时存入*/
		hlist = Config.houseList;
		/*获取获取客户列表,该列表在选择客户时存入*/
		clist = Config.clientList;

		/*判断客户集合是否为空,如果不为空，则将客户集合和客户列表和客户布局传入到客户适配器中,否则，将客户适配器置为空*/
		if (clist.size() != 0) {
			// A non-empty list gets an adapter that also receives the list view and both add
			// views. The empty case uses null so the height methods below show the placeholder
			// instead.
			cadapter = new ReportClientAdapter(mContext, clist, true, clistView, add_client_02, add_client);
		}
		else {
			cadapter = null;
		}
		/*判断楼盘集合是否为空,如果不为空，则将楼盘集合和楼盘列表和楼盘布局传入到楼盘适配器中,否则，将楼盘适配器置为空*/
		if (hlist.size() != 0) {
			hadapter = new ReportHouseAdapter(mContext, hlist, true, hlistView, add_house_02, add_house);
		}
		else {
			hadapter = null;
		}

		/*将各自的数据应用到各自的列表当中*/
		clistView.setAdapter(cadapter);
		// Adapters must be set before the height methods run, because those methods read them back
		// from the list views to decide what to show.
		hlistView.setAdapter(hadapter);
		/*设置客户列表的高度*/
		setListHeightClient(clistView, 0);
        /*设置楼盘列表的高度*/
		setListHeightHouse(hlistView, 0);


		super.onResume();
	}

	/**
	 * 异步系统，用于确定报备各种信息
	 */
	class SaveTask extends AsyncTask<String[], Void, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			/*判断如果等待框为空，则创建等待框，并开启*/
			if (progressDialog == null) {
				// The dialog is created once and reused for later submissions from this screen.
				progressDialog = new ZjyProgressDialog(mContext);
			}
			progressDialog.start();
		}

		@Override
		protected String doInBackground(String[]... params) {
			/*资源信息*/
			String url = "https://data.example/general.php?r=broker";
			// The argument order is broker id, customer id array, house id array. user_id is the
			// value read in findView and is null when no USER_ID is stored.
			Object[] obj = new Object[] {
					//经济人编号 客户编号集合 楼盘编号集合
					user_id, params[0], params[1]
			};
			/*获取服务器返回信息*/
			String result = new KernerlApi().getHttpJSON(url, "batchAddOperation", obj);
            /*获取结果信息*/
			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// The dialog is stopped first so it closes on every outcome, including parse failures.
			progressDialog.stop();

			/*如果结果不为空*/
			if (result != null && !"".equals(result)) {
				// A null or empty response is treated as a network failure in the else branch.
				try {
					/*创建JSON对象，并将返回后的数据存入*/
					JSONObject jObject = new JSONObject(result);
					/*获取服务器相应的代码*/
					String code = jObject.getString("code");
					/*获取服务器响应的返回信息*/
					String msg = jObject.getString("msg");
					/*判断是否通过,200表示通过*/
					if ("200".equals(code)) {
						/*清空客户集合对象和楼盘集合对象*/
						Config.clientList.clear();
						// Selections are cleared only on success; after a rejected request they
						// stay so the user can submit again.
						Config.houseList.clear();
						/*跳转到报备成功的页面，将结果数据传入*/
						Intent intent = new Intent();
						intent.setClass(mContext, ReportSuccessActivity.class);
						// The whole response string is passed on, and ReportSuccessActivity parses
						// it into its result list.
						intent.putExtra("JSON", result);
						startActivity(intent);
						// Finishing removes this step, so back from the result screen does not
						// reopen the submit form.
						finish();
					}
					else {
						// For any other code the server's msg is shown. A missing code or msg key
						// throws JSONException, and then only the stack trace is printed.
						Toast.makeText(mContext, msg, Toast.LENGTH_LONG).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			else {
				Toast.makeText(mContext, "网络异常，请检查网络连接", Toast.LENGTH_LONG).show();
			}
		}
	}

	/**
	 * 设置楼盘列表高度
	 * @param listView 列表对象
	 * @param num 高度
	 */
	public void setListHeightHouse(ListView listView, int num) {
		// num is a starting height added to the sum of the rows; onResume passes 0.
		int totalHeight = 0 + num;
		/*拿到列表适配器*/
		ListAdapter listAdapter = listView.getAdapter();
		/*通过列表对象拿到列表布局参数*/
		ViewGroup.LayoutParams params =  listView.getLayoutParams();
		/*判断楼盘适配器是否为空，不为空就将楼盘2布局视图显示，楼盘布局视图隐藏*/
		if (listAdapter != null) {
			// A non-null adapter means at least one house, since onResume only creates one for a
			// non-empty list. The "add more" view is shown and the empty placeholder is hidden.
			add_house_02.setVisibility(View.VISIBLE);
			add_house.setVisibility(View.GONE);
			/*遍历各项列表并设置对应的高度*/
			for (int i = 0; i < listAdapter.getCount(); i++) {
				View listItem = listAdapter.getView(i, null, listView);
				// measure(0,0) passes an UNSPECIFIED spec, so each row reports its natural height
				// without a parent layout pass.
				listItem.measure(0,0);
				totalHeight += listItem.getMeasuredHeight();
			}
            /*列表布局对象高度*/
			params.height = totalHeight + listView.getDividerHeight() * (listView.getAdapter().getCount() - 1);
			// The height above adds one divider per gap between rows. For example, three rows of
			// 60 px with a 2 px divider give 180 + 2 * 2 = 184.
			listView.setLayoutParams(params);
		}
		else {
			// Zero height collapses the empty list while the add placeholder takes its place.
			params.height = 0;
			listView.setLayoutParams(params);
			add_house_02.setVisibility(View.GONE);
			add_house.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 设置客户列表高度
	 * @param listView
	 * @param num
	 */
	public void setListHeightClient(ListView listView, int num) {
		// Same sizing as setListHeightHouse, applied to the client list and its pair of add views.
		int totalHeight = 0 + num;
		ListAdapter listAdapter = listView.getAdapter();
		ViewGroup.LayoutParams params =  listView.getLayoutParams();
		if (listAdapter != null) {
			add_client_02.setVisibility(View.VISIBLE);
			add_client.setVisibility(View.GONE);
			for (int i = 0; i < listAdapter.getCount(); i++) {
				View listItem = listAdapter.getView(i, null, listView);
				listItem.measure(0,0);
				totalHeight += listItem.getMeasuredHeight();
			}

			params.height = totalHeight + listView.getDividerHeight() * (listView.getAdapter().getCount() - 1);
			listView.setLayoutParams(params);
		}
		else {
			params.height = 0;
			listView.setLayoutParams(params);
			add_client_02.setVisibility(View.GONE);
			add_client.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 加载视图
	 */
	private void findView() {
		/*如果偏好设置不为空则获取用户ID*/
		if (sp != null) {
			// user_id stays null when no USER_ID is stored, and SaveTask then sends it as null.
			user_id = sp.getString("USER_ID", null);
		}
		/*客户列表视图加载*/
	    clistView = (ListView) findViewById(R.id.add_client_listView);
		/*楼盘列表视图加载*/
		hlistView = (ListView) findViewById(R.id.add_house_listView);
		/*添加客户布局视图加载,没有已添加的客户时显示*/
		add_client = findViewById(R.id.add_client);
		/*添加楼盘布局视图加载,没有已添加的楼盘时显示*/
		add_house = findViewById(R.id.add_house);
		// All four add views share onClick, which tells them apart by id.
		add_client.setOnClickListener(this);
		add_house.setOnClickListener(this);

		/*添加客户2布局视图加载,有已添加的客户时显示*/
		add_client_02 = findViewById(R.id.add_client_02);
		/*添加楼盘2布局视图加载,有已添加的楼盘时显示*/
		add_house_02 = findViewById(R.id.add_house_02);
		add_client_02.setOnClickListener(this);
		add_house_02.setOnClickListener(this);

		/*确定按钮加载视图及添加点击事件*/
		confirm_button = (Button) findViewById(R.id.confirm_button);
		confirm_button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				/*判断客户集合大否为空*/
				if (clist != null && clist.size() != 0) {
					/*判断楼盘集合是否为空*/
					if (hlist != null && hlist.size() != 0) {
						/*拿到客户编号集及楼盘编号集合*/
						String[] clients = new String[clist.size()];
						// Only ids are sent, and clients[i] and houses[i] follow the order of the
						// shared lists.
						for (int i = 0; i < clist.size(); i++) {
							clients[i] = clist.get(i).cust_id;
						}
						String[] houses = new String[hlist.size()];
						for (int i = 0; i < hlist.size(); i++) {
							houses[i] = hlist.get(i).house_id;
						}
						/*开启异步系统，将要报备的客户编号，已经报备的楼盘编号传入，进行提交，最终由服务器确定具体的信息，返回各种状态值*/
						SaveTask task = new SaveTask();
						// The task is added to the tasks collection, which is not declared in this
						// class, before it is executed.
						tasks.add(task);
						// The two arrays arrive in doInBackground as params[0] and params[1].
						task.execute(clients, houses);
					}
					else {
						// Clients are checked before houses, so when both are empty only the
						// client prompt appears.
						Toast.makeText(mContext, "请选择报备楼盘", Toast.LENGTH_LONG).show();
					}
				}
				else {
					Toast.makeText(mContext, "请选择报备客户", Toast.LENGTH_LONG).show();
				}
			}
		});

		/*初始化导航栏*/
		initActionBar();
	}
	
	/**
	 * 初始化导航栏
	 */
	private void initActionBar() {
		actionBar = (ZjyActionBar) findViewById(R.id.action_bar);
		actionBar.setTitleName("报备客户");
		// The back icon takes the same path as the back key, which clears both selections.
		actionBar.setLeftBgResource(new ZjyActionBar.LeftAction() {
			
			@Override
			public void performAction() {
				/*退出方法*/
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

	/**
	 * 点击事件
	 * @param view
	 */
	@Override
	public void onClick(View view) {
		/*创建意图，
		* 跳转到第一步*/
		Intent intent = new Intent();
		switch (view.getId()) {
		/*添加客户*/
		case R.id.add_client_02:
			intent.setClass(mContext, ReportActivity.class);
			// IS_NEXT is set to true for both client views; the house views pass no extra.
			intent.putExtra("IS_NEXT", true);
			startActivity(intent);
			// finish closes this step but keeps the Config lists, so when this step is opened
			// again its onResume shows the current selections.
			finish();
			break;
		case R.id.add_client:
			intent.setClass(mContext, ReportActivity.class);
			intent.putExtra("IS_NEXT", true);
			startActivity(intent);
			finish();
			break;
			/*添加楼盘*/
		case R.id.add_house_02:
			intent.setClass(mContext, ReportSecondActivity.class);
			startActivity(intent);
			finish();
			break;
		case R.id.add_house:
			intent.setClass(mContext, ReportSecondActivity.class);
			startActivity(intent);
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * 重写父类方法
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// These lines still run after super, because super.onBackPressed only asks the activity to
		// finish. Backing out therefore drops both selections.
		Config.clientList.clear();
		Config.houseList.clear();
	}

}
