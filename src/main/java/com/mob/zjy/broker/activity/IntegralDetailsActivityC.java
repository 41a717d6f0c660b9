/*
 * Points-detail screen with two tabs and a sliding underline. GetDataTask fetches exchange history
 * and project points with "getBrokerRemind" for the stored user id and keeps them in the public
 * fields c_list and p_list. setAdapter then shows GetIntegralFragment. A tab click swaps
 * GetIntegralFragment or GetPrizeFragment into view_fragment and slides the underline. initView
 * must run before any click because it computes the half-width used by the animations.
 */
package com.mob.zjy.broker.activity;

import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Display;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mob.zjy.R;
import com.mob.zjy.activity.BaseActivity;
import com.mob.zjy.api.KernerlApi;
import com.mob.zjy.broker.activity.fragment.GetIntegralFragment;
import com.mob.zjy.broker.activity.fragment.GetPrizeFragment;
import com.mob.zjy.model.broker.ConvertHistoryVo;
import com.mob.zjy.model.broker.ProjectIntegralVo;
import com.mob.zjy.model.json.ParseModel;
import com.mob.zjy.util.MyImageLoader;
import com.mob.zjy.view.ZjyActionBar;
import com.mob.zjy.view.ZjyProgressDialog;

import java.util.List;

/**
 * 经纪人详情积分
 * 经纪人积分界面 可查兑换历史、项目积分历史。
 */
public class IntegralDetailsActivityC extends BaseActivity {
	/**
	 * Filled only by a successful fetch and left null otherwise.
	 */
	public List<ProjectIntegralVo> p_list;
	public List<ConvertHistoryVo> c_list;
	public MyImageLoader imgloader;
	SharedPreferences sp;

	String user_id;
	ZjyProgressDialog progressDialog;
	TextView img_tab_now;

	TextView mText1;
	TextView mText2;
	/**
	 * 0 is the first tab and 1 the second; clicking the tab already selected does nothing.
	 */
	private int currIndex = 0;// 当前指针位置
	private int zero = 0;
	/**
	 * Half the screen width, set in initView. It is both the underline's width and the distance
	 * the underline slides.
	 */
	private int one;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_integral_details_c);
		addActivity(this);
		sp = PreferenceManager.getDefaultSharedPreferences(this);
		imgloader = MyImageLoader.getInstance(this);
		findView();

	}

	private void findView() {
		if (sp != null) {
			user_id = sp.getString("USER_ID", null);
		}

		mText1 = (TextView) findViewById(R.id.mText1);
		mText2 = (TextView) findViewById(R.id.mText2);

		mText1.setOnClickListener(new MyonclickListener());
		mText2.setOnClickListener(new MyonclickListener());

		initView();
		initActionBar();
		notifyAdapter();

	}

	private void notifyAdapter() {
		// Both lists are null only before the first successful fetch, which is always the case
		// when called from onCreate.
		if (p_list == null && c_list == null) {
			actionTask();
		} else {
			setAdapter();
		}
	}

	private void setAdapter() {
		if (progressDialog != null)
			progressDialog.stop();
		// Always opens on the first tab, which matches currIndex's starting value of 0.
		getSupportFragmentManager().beginTransaction().replace(R.id.view_fragment, new GetIntegralFragment()).commit();
	}

	private void actionTask() {
		GetDataTask task = new GetDataTask();
		tasks.add(task);
		// user_id travels as the task parameter and is read back as params[0].
		task.execute(user_id);
	}

	private void initView() {
		Display display = this.getWindowManager().getDefaultDisplay();
		img_tab_now = (TextView) findViewById(R.id.img_tab_now);
		// On a 1080-pixel-wide display, one is 540, so the underline is 540 by 3 pixels.
		int width = display.getWidth();

		one = width / 2;

		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(one, 3);
		// With no horizontal rule, the underline sits at the left edge, and both animations
		// translate relative to that spot.
		lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		img_tab_now.setLayoutParams(lp);

	}

	class MyonclickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.mText1:

				if (currIndex != 0) {
					mText1.setTextColor(getResources().getColor(R.color.blue));
					mText2.setTextColor(getResources().getColor(R.color.black));

					// Slides from x=one back to 0, for example from 540 to 0. fillAfter keeps the
					// underline where the animation ends.
					Animation animation = new TranslateAnimation(one, 0, 0, 0);
					animation.setFillAfter(true);// True:图片停在动画结束位置
					animation.setDuration(150);
					img_tab_now.startAnimation(animation);
					currIndex = 0;
					getSupportFragmentManager().beginTransaction().replace(R.id.view_fragment, new GetIntegralFragment())
							.commit();

				}

				break;
			case R.id.mText2:
				if (currIndex != 1) {
					mText2.setTextColor(getResources().getColor(R.color.blue));
					mText1.setTextColor(getResources().getColor(R.color.black));

					// Slides from 0 to one, under the second tab; the view's layout never moves,
					// only its drawn position.
					Animation animation = new TranslateAnimation(zero, one, 0, 0);
					animation.setFillAfter(true);
					animation.setDuration(150);
					img_tab_now.startAnimation(animation);
					currIndex = 1;
					// Each switch creates a fresh fragment instance with no back stack entry.
					getSupportFragmentManager().beginTransaction().replace(R.id.view_fragment, new GetPrizeFragment())
							.commit();

				}
				break;
			default:
				break;
			}
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		imgloader.onDestoryLoader();
	}

	private void initActionBar() {
		ZjyActionBar actionBar = (ZjyActionBar) findViewById(R.id.action_bar);
		actionBar.setTitleName("积分明细");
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

	class GetDataTask extends AsyncTask<String, String, ParseModel> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			if (progressDialog == null) {
				progressDialog = new ZjyProgressDialog(IntegralDetailsActivityC.this);
			}
			progressDialog.start();

		}

		@Override
		protected ParseModel doInBackground(String... params) {
			String url = "http://data.broker-app.example/general.php?r=integral";
			Object[] obj = { params[0] };
			ParseModel res = new KernerlApi().getData(url, "getBrokerRemind", obj);
			return res;
		}

		@Override
		protected void onPostExecute(ParseModel result) {
			super.onPostExecute(result);
			if (result != null) {
				c_list = result.getCommBroker_list();
				p_list = result.getRemindBroker_list();
				setAdapter();
			} else {
				// On failure the dialog stops, no fragment is shown and no message appears.
				progressDialog.stop();
			}
			tasks.remove(this);
		}

	}

}
