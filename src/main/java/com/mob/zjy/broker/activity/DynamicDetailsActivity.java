/*
 * Shows a property news item in one of two ways. It either uses a complete DynamicVo passed as the
 * "DYNAMIC" extra or, when only "Dynamic_id" is given, fills an empty DynamicVo from a
 * getHouseNewsDetail request in DataTask. initData renders the title, house name and HTML content
 * into the views. The report button adds the item's house to the shared Config.houseList when it
 * is not already there, then opens ReportActivity.
 */
package com.mob.zjy.broker.activity;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.mob.zjy.AppApplication;
import com.mob.zjy.Config;
import com.mob.zjy.R;
import com.mob.zjy.activity.BaseActivity;
import com.mob.zjy.api.KernerlApi;
import com.mob.zjy.model.DynamicVo;
import com.mob.zjy.model.HouseListVo;
import com.mob.zjy.view.ZjyActionBar;
import com.mob.zjy.view.ZjyProgressDialog;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/** 
*描述：经纪人端楼盘动态详情
 */

public class DynamicDetailsActivity extends BaseActivity{

	ZjyActionBar actionBar;
	String markWord;
	TextView title,house_name;
	WebView webview;
	Context mContext;
	ZjyProgressDialog progressDialog;
	DynamicVo dyn;
	AppApplication application;
	Button report_button;
	int width;
	String dynamic_id;
	TextView author;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dynamic_details);
		application = (AppApplication) getApplication();
		application.getActivitys().add(this);
		mContext=this;
		width = this.getWindowManager().getDefaultDisplay().getWidth();
		findView();
	}

	private void findView() {
		title=(TextView) findViewById(R.id.title);
		house_name=(TextView) findViewById(R.id.house_name);
		house_name.getPaint().setFilterBitmap(true);
		
		webview=(WebView) findViewById(R.id.webview);
		Intent intent=getIntent();
		dyn=(DynamicVo) intent.getSerializableExtra("DYNAMIC");
		dynamic_id=intent.getStringExtra("Dynamic_id");
		// The fetch path runs only when no object was passed but an id was; otherwise the passed
		// object is shown at once.
		if(dyn==null&&dynamic_id!=null){
			// The empty placeholder gives DataTask an object to write fields into; until the task
			// finishes, the report button reads its unset house fields.
			dyn=new DynamicVo();
			DataTask task =new DataTask();
			tasks.add(task);
			task.execute();
		}else{
			initData();
		}
		report_button=(Button) findViewById(R.id.report_button);
		report_button.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Config.houseList is a static list, so houses added here outlive this screen.
				List<HouseListVo> lv=Config.houseList;
				HouseListVo vo=new HouseListVo();
				vo.house_id = dyn.house_id;
				vo.house_name = dyn.house_name;
				if(lv.size()==0){
					lv.add(vo);
				}else{
					// add the house only once, if it is not listed yet
					boolean found = false;
					for (int j = 0; j < lv.size(); j++) {
						// Duplicates are judged by HouseListVo.equals, so a fresh vo with the same
						// id and name counts as present only if that method compares those fields.
						if (lv.get(j).equals(vo)) {
							found = true;
							break;
						}
					}
					if (!found) {
						lv.add(vo);
					}
				}
				Intent intent = new Intent();
				intent.setClass(mContext, ReportActivity.class);
				mContext.startActivity(intent);
			}
		});
		initActionBar();
	}

	private void initData() {
		
		title.setText(dyn.title);
		house_name.setText(dyn.house_name);
		// The content is wrapped in a minimal HTML page that declares UTF-8 and has a style
		// limiting images to 350 pixels wide.
		String data = "<html><head><meta http-equiv='Content-Type' content='text/html; charset=utf-8'/><style>img{max-width:"+350+"px;}</style></head><boby>"+dyn.content+"</boby></html>";
		
		webview.loadData(data, "text/html; charset=UTF-8", null);
		// The dialog exists only when DataTask started it, so the direct path from findView skips
		// this step.
		if(progressDialog!=null)
			progressDialog.stop();
	}

	private void initActionBar() {
		 actionBar = (ZjyActionBar) findViewById(R.id.action_bar);
		 actionBar.setTitleName("楼盘动态");
		 markWord=getIntent().getStringExtra("markWord");
		 actionBar.setLeftBgResource(new ZjyActionBar.LeftAction() {
				public void performAction() {
					onBackPressed();
				}

				public String getLText() {
					return null;
				}

				public int getLBgimg() {
					return  R.drawable.img_back;
				}

				public int getTextSize() {
					return 0;
				}
			});
	}
	
	
	class DataTask extends AsyncTask<String, Void, String> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			 if (progressDialog == null) {
				 progressDialog = new ZjyProgressDialog(DynamicDetailsActivity.this);
			 }
				progressDialog.start();
		}
		@Override
		protected String doInBackground(String... params) {

			String url ="http://data.housing-platform.example/general.php?r=broker";
			// Only the news id is sent; the response must contain a newsDetail object with title,
			// house_name, house_id and content.
			Object[] obj={dynamic_id};
			KernerlApi api = new KernerlApi();
			String result = api.getHttpJSON(url, "getHouseNewsDetail", obj);
			return result;

		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			JSONObject newsDetail;
			try {
				newsDetail = new JSONObject(result).getJSONObject("newsDetail");
				dyn.title=newsDetail.getString("title");
				dyn.house_name=newsDetail.getString("house_name");
				dyn.house_id=newsDetail.getString("house_id");
				dyn.content=newsDetail.getString("content");
			// Rendering waits until all four fields are copied, and a JSONException skips both
			// rendering and removal from tasks.
			initData();
			tasks.remove(this);
			} catch (JSONException e) {
				e.printStackTrace();
		
				}
		}
	}
	
	
}
