/*
 * Builds the broker home screen: on view creation it takes the shared preferences and any cached
 * broker record from the hosting MainActivity, wires the click handlers, and either renders that
 * record at once or fetches it first. Rendering goes through setAdapter, which sends the user to
 * registration or login, or fills in the totals, the banner and a seven-point line chart drawn by
 * the inner MyView. Both async tasks write the shared broker field and call setAdapter in
 * onPostExecute. initLintChart nulls broker after drawing, so each later render depends on a task
 * setting it again. Pull-to-refresh follows the same path but shows no progress dialog.
 */
package com.mob.zjy.broker.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.LineChart;
import com.mob.zjy.AppApplication;
import com.mob.zjy.R;
import com.mob.zjy.activity.BaseFragment;
import com.mob.zjy.activity.LoginActivity;
import com.mob.zjy.activity.MainActivity;
import com.mob.zjy.activity.RegisterSecondActivity;
import com.mob.zjy.api.KernerlApi;
import com.mob.zjy.broker.activity.CJClientListActivity;
import com.mob.zjy.broker.activity.IntegralActivity;
import com.mob.zjy.broker.activity.NotiViewActivity;
import com.mob.zjy.broker.activity.OrderTableActivity;
import com.mob.zjy.broker.activity.ReportActivity;
import com.mob.zjy.broker.activity.RewardActivity;
import com.mob.zjy.broker.activity.SmallShopActivity;
import com.mob.zjy.broker.activity.WorksStatementActivity;
import com.mob.zjy.broker.adapter.AdvertiseAdapter;
import com.mob.zjy.model.BrokerVo;
import com.mob.zjy.model.json.ParseDataModel;
import com.mob.zjy.util.MyImageLoader;
import com.mob.zjy.view.ZjyProgressDialog;
import com.mob.zjy.view.bannerview.CircleFlowIndicator;
import com.mob.zjy.view.bannerview.ViewFlow;
import com.mob.zjy.view.myRefreshView.NLPullRefreshView;

import java.util.Calendar;

/**
 * 首页
 * 
 */
public class HomePageFragment extends BaseFragment implements View.OnClickListener {
	View mainView;
	View cj_client_list;// 成交客户
	View reward;// 奖励
	View report_view;// 报表
	View work_statement;// 作品报表
	View my_inter;// 我的积分
	View small_shop;// 小店
	View order_table;// 订单列表
	BrokerVo broker;
	View framelayout;// 轮询图片
	TextView cust_count;
	MyImageLoader imageLoader;
	ScrollView scroll;
	LinearLayout linChartview;// 周折线图
	ZjyProgressDialog progressDialog;
	int width;
	int height;
	SharedPreferences sp;
	String usertype;
	String userid;
	private ViewFlow mViewFlow;
	private CircleFlowIndicator mFlowIndicator;
	public BarChart mChart;
	public LineChart mChart2;
	TextView subcription_count;// 累计认购套数
	TextView subcription_money;// 累计跑货金额
	TextView text_time;// 时间
	ImageView noti_view;// 通知公共View

	AppApplication mApplication;

	NLPullRefreshView refresh_root;// 下拉模板
	/**
	 * Seven chart values, filled from broker_purpose in reverse order by initLintChart; entries
	 * past the length of that array keep their earlier values, which are zero at first.
	 */
	int[] datas = new int[7];

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		mainView = inflater
				.inflate(R.layout.fragment_homepage_broker, null);
		// Both casts require the host to be MainActivity. sp and broker are read from it each time
		// the view is created.
		sp = ((MainActivity) getActivity()).sp;
		broker = ((MainActivity) getActivity()).broker;
		mApplication=(AppApplication) getActivity().getApplication();
		cj_client_list = mainView.findViewById(R.id.cj_client_list);
		reward = mainView.findViewById(R.id.reward);
		report_view = mainView.findViewById(R.id.report_view);
		work_statement = mainView.findViewById(R.id.work_statement);
		small_shop = mainView.findViewById(R.id.small_shop);
		text_time = (TextView) mainView.findViewById(R.id.text_time);
		order_table = mainView.findViewById(R.id.order_table);
		my_inter = mainView.findViewById(R.id.my_inter);
		subcription_count = (TextView) mainView
				.findViewById(R.id.subcription_count);
		subcription_money = (TextView) mainView
				.findViewById(R.id.subcription_money);
		noti_view = (ImageView) mainView.findViewById(R.id.noti_view);
		imageLoader = MyImageLoader.getInstance(getActivity());
		findView();
		return mainView;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		imageLoader.onDestoryLoader();
	}

	private void findView() {
		// With no preferences, userid and usertype stay null and are sent to the tasks as they
		// are.
		if (sp != null) {
			usertype = sp.getString("USER_TYPE", null);
			userid = sp.getString("USER_ID", null);
		}
		framelayout = mainView.findViewById(R.id.framelayout);
		cj_client_list.setOnClickListener(this);
		reward.setOnClickListener(this);
		report_view.setOnClickListener(this);
		work_statement.setOnClickListener(this);
		noti_view.setOnClickListener(this);
		small_shop.setOnClickListener(this);
		order_table.setOnClickListener(this);
		my_inter.setOnClickListener(this);

		scroll = (ScrollView) mainView.findViewById(R.id.scroll);
		mViewFlow = (ViewFlow) mainView.findViewById(R.id.viewflow);
		mViewFlow.setViewGroup(scroll);// 在MainActivity+ScrollView的时候必须声明此句，否则图片不滚动
		mFlowIndicator = (CircleFlowIndicator) mainView
				.findViewById(R.id.viewflowindic);

		linChartview = (LinearLayout) mainView.findViewById(R.id.line_chart);
		refresh_root = (NLPullRefreshView) mainView
				.findViewById(R.id.refresh_root);
		// Each pull starts a GetUserDataRes and records it in the inherited tasks list, the same
		// way the other task starts are recorded.
		refresh_root.setRefreshListener(new NLPullRefreshView.RefreshListener() {
			@Override
			public void onRefresh(NLPullRefreshView refreshView) {
				GetUserDataRes task = new GetUserDataRes();
				tasks.add(task);
				task.execute(userid, usertype);
			}
		});
		notifyAdapter();
	}

	/**
	 * adapter调用
	 */
	private void notifyAdapter() {
		// A null broker means the host had no record, so it is fetched with the progress dialog;
		// otherwise it is rendered straight away.
		if (broker == null) {
			getUserData();
		} else {
			setAdapter();
		}
	}

	/**
	 * 设置数据
	 */
	private void setAdapter() {
		// Three outcomes: an empty or null inter_name opens RegisterSecondActivity; status "1"
		// renders the data and stops the dialog; any other status opens LoginActivity, clears all
		// preferences and calls onTerminate on the application object.
		if (!(broker.inter_name == null || "".equals(broker.inter_name))) {
			if ("1".equals(broker.status)) {
				initUserData();
				if (progressDialog != null)
					progressDialog.stop();
			} else {
				Intent intent = new Intent();
				intent.setClass(getActivity(), LoginActivity.class);
				startActivity(intent);
				sp.edit().clear().commit();
				mApplication.onTerminate();
			}
		} else {
			Intent intent = new Intent();
			intent.setClass(getActivity(), RegisterSecondActivity.class);
			startActivity(intent);
		}
	}

	/**
	 * 初始折线图
	 * 
	 */
	public void initLintChart() {
		
		 Calendar cal = Calendar.getInstance();
	        String weekStr="";
	        // Calendar counts Sunday as 1, so 1 maps to "天" and 2 to 7 map to "一" through "六"; a
	        // Wednesday gives 4 and "三".
	        int dayOfWeek=cal.get(Calendar.DAY_OF_WEEK);
	        
	        switch (dayOfWeek)
	        {
	        case 1:weekStr="天";break;
	        case 2:weekStr="一";break;
	        case 3:weekStr="二";break;
	        case 4:weekStr="三";break;
	        case 5:weekStr="四";break;
	        case 6:weekStr="五";break;
	        case 7:weekStr="六";break;
	      
	        }
	        // MONTH is zero-based, hence the +1: January, stored as 0, is shown as 1.
	        String dateText=(cal.get(Calendar.YEAR))+"."+(cal.get(Calendar.MONTH)+1)+"."
	           +(cal.get(Calendar.DAY_OF_MONTH))+" 星期"+weekStr;

		text_time.setText(dateText);
		String[] purposes = broker.broker_purpose;
		// Copies in reverse: purposes {"5","3","0"} gives datas[0]=0, datas[1]=3, datas[2]=5. A
		// non-numeric entry makes parseInt throw NumberFormatException.
		int j = purposes.length - 1;
		for (int i = 0; i < purposes.length; i++) {
			datas[i] = Integer.parseInt(purposes[j]);
			j--;
		}
		Display display = getActivity().getWindowManager().getDefaultDisplay();
		width = display.getWidth();
		// Chart height in pixels is chosen by display width: 1080 gives 240, 720 gives 190, 480
		// gives 110. MyView reads both width and height, so they must be set before it is built.
		if (width > 1000) {
			height = 240;
		} else if (width > 700) {
			height = 190;
		} else {
			height = 110;
		}
		// Clearing first means a refresh replaces the old chart instead of adding a second one
		// below it.
		linChartview.removeAllViews();
		linChartview.addView(new MyView(getActivity()));
		// Clearing the field here is why the chart must be the last step of initUserData.
		broker=null;
		// Ends the pull gesture on refresh_root when this render came from a refresh.
		refresh_root.finishRefresh();
	}

	/**
	 * 获取用户数据
	 */
	private void getUserData() {
		// The push registration ID is sent as the third getUserInfo parameter; the refresh task
		// sends an empty string there instead.
		String reg_id = JPushInterface.getRegistrationID(getActivity());// 极光推送
		GetUserData task = new GetUserData();
		tasks.add(task);
		task.execute(userid, usertype, reg_id);
	}

	private void getUserDataRes() {
		GetUserDataRes task = new GetUserDataRes();
		tasks.add(task);
		task.execute(userid, usertype);
	}

	/**
	 * 用户数据的初始化
	 */
	private void initUserData() {
		// A null broker_inter counts as "0". The parsed value is saved back to preferences as
		// "integral", so "120" is stored as "120", while a non-numeric value throws before
		// anything is saved.
		String interText = broker.broker_inter == null ? "0" : broker.broker_inter;
		int broker_inter = Integer.parseInt(interText);
		subcription_count.setText(broker.subcription_count);
		subcription_money.setText("￥" + broker.subcription_money);

		// Any value other than "0", including null, shows the toast.
		if (!"0".equals(broker.login_inter)) {
			Toast toast = Toast.makeText(getActivity(), "今日登录成功，获得"
					+ broker.login_inter + "个积分！",Toast.LENGTH_LONG);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
		}
		sp.edit().putString("integral", String.valueOf(broker_inter)).commit();
		// 轮询图片的判断
		if (broker.activity_list == null) {
			// A null activity list hides the whole banner frame; a non-null list, even an empty
			// one, goes to initBanner.
			framelayout.setVisibility(View.GONE);
		} else {
			initBanner();
		}
		// Drawn last because initLintChart sets broker to null.
		initLintChart();
	}

	/**
	 * 获取用户数据（带加载框）
	 */
	class GetUserData extends AsyncTask<String, Void, ParseDataModel> {
		/**
		 * The dialog is created once and reused. It is stopped in setAdapter on the status "1"
		 * path, or below when the result is null.
		 */
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			if (progressDialog == null)
				progressDialog = new ZjyProgressDialog(getActivity());
			progressDialog.start();
		}

		@Override
		protected ParseDataModel doInBackground(String... params) {
			ParseDataModel res = null;
			// Both tasks post to this endpoint with method "getUserInfo" and the parameters
			// userid, usertype and registration ID, in that order.
			String url = "http://api.broker.example/general.php?r=api";
			KernerlApi kapi = new KernerlApi();
			Object[] obj = { params[0], params[1], params[2] };
			res = kapi.getUser(url, "getUserInfo", obj);
			return res;
		}

		@Override
		protected void onPostExecute(ParseDataModel result) {
			super.onPostExecute(result);
			// A null result means the request gave no data: the user sees a network error toast
			// and the dialog is stopped.
			if (result == null) {
				Toast.makeText(getActivity(), "网络异常", Toast.LENGTH_SHORT)
						.show();
				progressDialog.stop();
			} else {
				// The mobile fields are saved to preferences before setAdapter, which may clear
				// all preferences on the login path.
				broker = result.getBroker_data();
				SharedPreferences.Editor editor = sp.edit();
				editor.putString("Valida_mobile", broker.valida_mobile);
				editor.putString("MobileHideVal", broker.mobileHideVal);
				editor.commit();
				setAdapter();
				tasks.remove(this);
			}
		}
	}

	/**
	 * Same request as GetUserData, taking only userid and usertype.
	 */
	class GetUserDataRes extends AsyncTask<String, Void, ParseDataModel> {
		@Override
		protected ParseDataModel doInBackground(String... params) {
			ParseDataModel res = null;
			String url = "http://api.broker.example/general.php?r=api";
			KernerlApi kapi = new KernerlApi();
			// A pull refresh sends an empty registration id and shows no progress dialog. A null
			// result only ends the pull.
			Object[] obj = { params[0], params[1], "" };
			res = kapi.getUser(url, "getUserInfo", obj);
			return res;
		}

		@Override
		protected void onPostExecute(ParseDataModel result) {
			super.onPostExecute(result);
			// On success it takes the same path as GetUserData; the pull is ended later in
			// initLintChart, which runs only when inter_name is set and status is "1".
			if (result != null) {
				broker = result.getBroker_data();
				SharedPreferences.Editor editor = sp.edit();
				editor.putString("Valida_mobile", broker.valida_mobile);
				editor.putString("MobileHideVal", broker.mobileHideVal);
				editor.commit();
				setAdapter();
				tasks.remove(this);
			} else {
				Toast.makeText(getActivity(), "网络异常", Toast.LENGTH_SHORT)
						.show();
				refresh_root.finishRefresh();
			}
		}
	}

	@Override
	public void onClick(View v) {
		// Each case opens one screen; only the points entry adds an extra, the current broker
		// field under "Broker".
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.cj_client_list://成交客户
			intent.setClass(getActivity(), CJClientListActivity.class);
			startActivity(intent);
			break;

		case R.id.reward://奖励
			intent.setClass(getActivity(), RewardActivity.class);
			startActivity(intent);
			break;
		case R.id.report_view://报表
			intent.setClass(getActivity(), ReportActivity.class);
			startActivity(intent);
			break;
		case R.id.work_statement://作品报表
			intent.setClass(getActivity(), WorksStatementActivity.class);
			startActivity(intent);
			break;
		case R.id.small_shop://小店
			intent.setClass(getActivity(), SmallShopActivity.class);
			startActivity(intent);
			break;
		case R.id.order_table://订单报表
			intent.setClass(getActivity(), OrderTableActivity.class);
			startActivity(intent);
			break;
		case R.id.my_inter://个人积分
			intent.setClass(getActivity(), IntegralActivity.class);
			intent.putExtra("Broker", broker);
			startActivity(intent);
			break;
		case R.id.noti_view://信箱
			intent.setClass(getActivity(), NotiViewActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	/**
	 * Reads datas, width and height from the fragment, so it must be constructed after
	 * initLintChart sets them.
	 */
	public class MyView extends View {
		Paint paint;// 实例化画笔
		int aveHeight;// 每份的高度，根据单位来定
		int aveWidth;// 每份的宽度，根据需求来定
		int startWidth = 30;// 起始横坐标
		/**
		 * 如果在一个View的子类声明自己的属性，那么必须重写一个构造方法就是view默认的两个参数的那个
		 * 第一个参数为类，第二个为attrs属性，将构造的属性传给父类
		 * 
		 * @param context
		 * @param attrs
		 */
		public MyView(Context context, AttributeSet attrs) {
			super(context, attrs);
			initView();
		}

		public MyView(Context context) {
			super(context);
			initView();
		}

		private void initView() {
			paint = new Paint();
			paint.setColor(Color.WHITE);
			paint.setStrokeJoin(Paint.Join.ROUND); // set the join to round you
													// want
			paint.setStrokeCap(Paint.Cap.ROUND); // set the paint cap to round

			// The shared width field is reduced by the left margin: 1080 becomes 1020 with
			// startWidth 60, and aveWidth is (1020-60)/6 = 160; 720 becomes 690 with startWidth
			// 30, and aveWidth is 105.
			if (width > 1000) {
				paint.setStrokeWidth(6f);// 设置空心边框
				startWidth = 60;
				width = width - startWidth;
			} else {
				paint.setStrokeWidth(4f);// 设置空心边框
				startWidth = 30;
				width = width - startWidth;
			}

			paint.setAntiAlias(true);// 去除锯齿

			aveWidth = (width - 60) / 6;// 设置间隔宽度碎数据的个数来定

			int max = datas[0];// 计算数组中的最大值，这个值关系到表格的高度最终的像素
			int i;
			for (i = 1; i < datas.length; i++) {
				if (datas[i] > max) {
					max = datas[i];
				}
			}
			// A max of 0 is raised to 1 so the division below cannot divide by zero. With height
			// 240 and max 23, aveHeight is 230/23 = 10 pixels per unit.
			if (max == 0)
				max = 1;
			this.aveHeight = (height - 10) / max;
		}

		@Override
		protected void onDraw(Canvas canvas) {
			super.onDraw(canvas);

			int preX = startWidth;
			// The y value is inverted so larger values sit higher: with height 240 and aveHeight
			// 10, a value of 23 gives y 30, and 0 gives y 260.
			int preY = (height - datas[0] * aveHeight) + 20;
			TextPaint tp = new TextPaint(Paint.ANTI_ALIAS_FLAG);
			tp.setTypeface(Typeface.DEFAULT_BOLD);
			tp.setColor(Color.WHITE);
			tp.setAlpha(100);
			int width_paint;
			if (width > 1000) {
				width_paint = 12;
				tp.setTextSize(25);
			} else {
				width_paint = 8;
				tp.setTextSize(20);
			}
			// Each pass draws the segment from point i to point i+1, plus the circle and label of
			// point i. The last point is drawn after the loop, as a larger white ring with a blue
			// centre. Point i sits at x = startWidth + aveWidth*i.
			for (int i = 0; i < datas.length - 1; i++) {
				paint.setColor(Color.WHITE);
				paint.setAlpha(100);
				int newX = startWidth + aveWidth * (i + 1);
				int newY = (height - datas[i + 1] * aveHeight) + 20;

				canvas.drawLine(preX, preY, newX, newY, paint);
				paint.setAlpha(180);
				canvas.drawCircle(preX, preY, width_paint, paint);// 画小圆
				canvas.drawText(String.valueOf(datas[i]), preX - 5, preY - 15,
						tp);// 显示中间的数字

				preX = newX;
				preY = newY;
			}
			paint.setColor(Color.WHITE);
			paint.setAlpha(180);
			if (width > 1000) {
				canvas.drawCircle(preX, preY, 20, paint);// 画小圆形
			} else {
				canvas.drawCircle(preX, preY, 16, paint);// 画小圆形
			}

			paint.setColor(Color.BLUE);
			paint.setAlpha(150);
			if (width > 1000) {
				canvas.drawCircle(preX, preY, 12, paint);// 画小圆形
			} else {
				canvas.drawCircle(preX, preY, 8, paint);// 画小圆形
			}
			// The last label is shifted 25 pixels left, more than the others, so it sits over the
			// larger end marker.
			canvas.drawText(String.valueOf(datas[datas.length - 1]), preX - 25,
					preY - 10, tp);// 显示中间的数字

		}
	}

	/**
	 * 广告轮询图
	 */
	private void initBanner() {
		// number is the real image count; the adapter is set to loop without end.
		int number = broker.activity_list.size();

		AdvertiseAdapter adapter = new AdvertiseAdapter(getActivity(),
				broker.activity_list, imageLoader).setInfiniteLoop(true);
		mViewFlow.setAdapter(adapter);
		mViewFlow.setmSideBuffer(number); // 实际图片张数
		mViewFlow.setFlowIndicator(mFlowIndicator);
		// Only two or more images start auto-play every 4500 ms from position number*1000, a
		// multiple of the count (3 images give 3000). With fewer images the flow is disabled and
		// not scrollable.
		if (number >= 2) {// 线程启动
			mViewFlow.setTimeSpan(4500);
			mViewFlow.setSelection(number * 1000); // 设置初始位置
			mViewFlow.startAutoFlowTimer(); // 启动自动播放
		} else {
			mViewFlow.setEnabled(false);
			mViewFlow.setScrollContainer(false);
		}
	}
}
