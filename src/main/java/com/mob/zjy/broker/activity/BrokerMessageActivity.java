/*
 * Shows the signed-in broker's profile, lets the user change name, mobile number, store or head
 * picture, and reloads the data after a change. The starting BrokerVo comes from the launching
 * Intent and fills the views. Edit screens that return RESULT_OK trigger GetUserData, which
 * refreshes the views and the saved preferences. A new head picture goes camera or gallery, then
 * crop, then UploadTask, which posts the image. SaveUserHead then passes the returned address to
 * the profile API, and a success reloads the profile again, so the tasks chain through the shared
 * bm field and progressDialog.
 */
package com.mob.zjy.broker.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;
import android.widget.Toast;

import com.mob.zjy.R;
import com.mob.zjy.activity.BaseActivity;
import com.mob.zjy.api.KernerlApi;
import com.mob.zjy.broker.fragment.activity.UserHeadActivity;
import com.mob.zjy.model.BrokerVo;
import com.mob.zjy.model.json.ParseDataModel;
import com.mob.zjy.util.MyImageLoader;
import com.mob.zjy.view.CircleImageView;
import com.mob.zjy.view.MyPupWindow;
import com.mob.zjy.view.ZjyActionBar;
import com.mob.zjy.view.ZjyActionBar.LeftAction;
import com.mob.zjy.view.ZjyProgressDialog;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个人信息
 * 
 */
public class BrokerMessageActivity extends BaseActivity implements OnClickListener{

	TextView realname, mobile, inter_name, stores_name, grade_name;
	ZjyActionBar actionBar;
	CircleImageView user_head;
	// 用户数据
	BrokerVo broker;
	Context mContext;
	SharedPreferences sp;

	MyImageLoader imageLoader;
	// 用户ID
	String user_id;
	// 用户类型
	String usertype;
	// 修改姓名
	View update_name;
	// 修改手机号
	View update_mobile;
	// 门店名称
	View update_stores;
	// 修改头像
	View user_view;
	// 修改用户相片
	private static int REQUEST_CODE_CAMERA = 7;
	/**
	 * Request codes that onActivityResult uses to tell the camera, gallery and crop results apart.
	 */
	private static int REQUEST_CODE_GALLERY = 8;
	private static int REQUEST_CODE_CROP = 9;

	MyPupWindow myPop;
	ZjyProgressDialog progressDialog;
	// 图片的 bitmap
	Bitmap bm;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_brokermessage);
		actionBar = (ZjyActionBar) findViewById(R.id.action_bar);
		mContext = this;
		sp = PreferenceManager.getDefaultSharedPreferences(this);
		// Must be supplied by the caller, because findView ends in initUserData, which reads its
		// fields at once.
		broker = (BrokerVo) this.getIntent().getSerializableExtra("Broker");
		// 获取图片加载类
		imageLoader = MyImageLoader.getInstance(this);
		findView();
	}

	private void findView() {
		if (sp != null) {
			// The id and type are read once here and reused by every later GetUserData and
			// SaveUserHead call.
			user_id = sp.getString("USER_ID", null);
			usertype = sp.getString("USER_TYPE", null);
		}
		realname = (TextView) findViewById(R.id.realname);
		mobile = (TextView) findViewById(R.id.mobile);
		inter_name = (TextView) findViewById(R.id.inter_name);
		stores_name = (TextView) findViewById(R.id.stores_name);
		grade_name = (TextView) findViewById(R.id.grade_name);
		user_head = (CircleImageView) findViewById(R.id.user_head);
		update_name = findViewById(R.id.update_name);
		update_mobile= findViewById(R.id.update_mobile);
		update_stores = findViewById(R.id.update_stores);
		user_view= findViewById(R.id.user_view);
		user_head.setOnClickListener(this);
		update_name.setOnClickListener(this);
		update_mobile.setOnClickListener(this);
		update_stores.setOnClickListener(this);
		user_view.setOnClickListener(this);
		initActionBar();
		initUserData();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the image loader obtained in onCreate.
		imageLoader.onDestoryLoader();
	}

	public void initUserData() {
		realname.setText(broker.realname);
		mobile.setText(broker.mobile);
		inter_name.setText(broker.inter_name);
		stores_name.setText(broker.stores_name);
		// The grade line is the grade name followed by total/needed points, e.g. grade_name "A",
		// total_inter 120 and grade_inter 200 show "A120/200".
		grade_name.setText(broker.grade_name+broker.total_inter+"/"+broker.grade_inter);
		// Without a stored head image URL the default head background is shown instead of loading
		// one.
		if (broker.app_headimgurl == null) {
			user_head.setBackgroundResource(R.drawable.bg_img_head);
		} else {
			imageLoader.displayImage(broker.app_headimgurl, user_head);
		}
	}

	/**
	 * 初始化ActionBar
	 */
	private void initActionBar() {
		actionBar = (ZjyActionBar) findViewById(R.id.action_bar);
		actionBar.setTitleName("个人信息");
		actionBar.setLeftBgResource(new LeftAction() {
			@Override
			public void performAction() {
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

	@Override
	public void onClick(View v) {
		// One Intent is built per click and only filled and started by the branches that open
		// another screen.
		Intent intent = new Intent();
		switch (v.getId()) {
		// 点击用户头像 选择头像  拍照 或者  从相册选择
		case R.id.user_view:
			View change = findViewById(R.id.change);
			// The popup's buttons are handled by itemsOnClick, which starts the camera or gallery
			// flow.
			myPop = new MyPupWindow(getApplicationContext(), itemsOnClick);
			myPop.showAtLocation(change, Gravity.CENTER, 0, 0);
			break;
			// 点击进入查看大头像
		case R.id.user_head:
			intent.putExtra("Img_head", broker.app_headimgurl);
			intent.setClass(getApplicationContext(), UserHeadActivity.class);
			startActivity(intent);
			break;
			// 修改姓名
		case R.id.update_name:
			// Every edit screen is started with request code 3; UpdateType 1, 2 or 3 marks name,
			// mobile or store, and Updatedata carries the value now shown.
			intent.putExtra("UpdateType", 1);
			intent.putExtra("Updatedata", realname.getText().toString());
			intent.setClass(this, UpdateBrokerActivity.class);
			startActivityForResult(intent, 3);
			break;
		case R.id.update_mobile:
			intent.putExtra("UpdateType", 2);
			intent.putExtra("Updatedata", mobile.getText().toString());
			// Mobile changes use their own screen, while name and store share
			// UpdateBrokerActivity.
			intent.setClass(this, UpdateBrokerPhoneActivity.class);
			startActivityForResult(intent, 3);
			break;
		case R.id.update_stores:
			intent.putExtra("UpdateType", 3);
			intent.putExtra("Updatedata", stores_name.getText().toString());
			intent.setClass(this, UpdateBrokerActivity.class);
			startActivityForResult(intent, 3);
			break;
		}

	}

	/**
	 * 为弹出窗口实现监听类
	 */
	OnClickListener itemsOnClick = new OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_take_photo:
				myPop.dismiss();
				// The camera is started without an output file, so it returns only the small
				// bitmap in the result's "data" extra that onActivityResult reads.
				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				startActivityForResult(intent, REQUEST_CODE_CAMERA);
				break;
			case R.id.btn_pick_photo:
				myPop.dismiss();
				Intent pickIntent = new Intent(Intent.ACTION_GET_CONTENT);
				pickIntent.setType("image/*");
				startActivityForResult(pickIntent, REQUEST_CODE_GALLERY);
				break;
			default:
				break;
			}

		}

	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		//如果修改成功之后，就从新请求数据
		if(resultCode == RESULT_OK){
			// This runs for any request that returns RESULT_OK, so it reloads the profile before
			// the request-specific branches below run.
			getUserData();
		}
		
		if (requestCode == REQUEST_CODE_CAMERA) { //using camera

			if (data == null) {
				return;
			}
			Bundle extras = data.getExtras();

			if (extras != null) {
				// The camera thumbnail is written to a file first, because the crop screen takes a
				// Uri, not a bitmap.
				Bitmap bm = extras.getParcelable("data");
				Uri uri = saveBitmap(bm);
				startImageZoom(uri);
			}
		}
		if (requestCode == REQUEST_CODE_GALLERY) {// using gallery
			if (data == null) {
				return;
			}
			Uri uri = data.getData();
			// Gallery picks already have a Uri, so they go straight to the same 1:1, 150x150 crop
			// that startImageZoom builds.
			Intent intent = new Intent("com.android.camera.action.CROP");
			intent.setDataAndType(uri, "image/*");
			intent.putExtra("crop", "true");
			intent.putExtra("aspectX", 1);
			intent.putExtra("aspectY", 1);
			intent.putExtra("outputX", 150);
			intent.putExtra("outputY", 150);
			intent.putExtra("return-data", true);
			startActivityForResult(intent, REQUEST_CODE_CROP);
		}
		if (requestCode == REQUEST_CODE_CROP) {// cropped image
			if (data == null) {
				return;
			}
			Bundle extras = data.getExtras();
			// With return-data set, the crop screen returns the cropped bitmap in extras; it is
			// kept in the field bm because UploadTask reads it from there.
			bm = extras.getParcelable("data");
			UploadTask upload = new UploadTask();
			tasks.add(upload);
			upload.execute();
		}
	}

	/**
	 * 保存图片到sdcard
	 * 
	 * @param bm
	 * @return
	 */
	private Uri saveBitmap(Bitmap bm) {
		// Stays null if writing fails, and the null is then passed on to startImageZoom.
		Uri uri = null;
		File tmdir = new File(Environment.getExternalStorageDirectory()
				+ "/com.test");
		if (!tmdir.exists()) {
			tmdir.mkdir();
		}
		// The same file name is reused each time, so every capture overwrites the previous one.
		File img = new File(tmdir.getAbsolutePath() + "/ac.png");
		try {
			FileOutputStream fos = new FileOutputStream(img);
			bm.compress(Bitmap.CompressFormat.PNG, 85, fos);
			fos.flush();
			fos.close();
			uri = Uri.fromFile(img);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return uri;
	}

	/**
	 * 截取图片
	 * 
	 * @param uri
	 */
	private void startImageZoom(Uri uri) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 150);
		intent.putExtra("outputY", 150);
		// return-data asks the crop screen to put the result bitmap in the reply's extras rather
		// than in a file.
		intent.putExtra("return-data", true);
		startActivityForResult(intent, REQUEST_CODE_CROP);
	}
	/**
	 * 从新加载经纪人数据
	 */
	private void getUserData() {
		GetUserData task = new GetUserData();
		tasks.add(task);
		task.execute(user_id, usertype);
	}
	/**
	 * 获取用户信息
	 */
	class GetUserData extends AsyncTask<String, Void, ParseDataModel> {

		@Override
		protected void onPreExecute() {
			// The dialog is created once and shared with UploadTask and SaveUserHead, so each task
			// restarts or stops the same instance.
			if (progressDialog == null) {
				progressDialog = new ZjyProgressDialog(mContext, "加载中...");
			}
			progressDialog.start();
			super.onPreExecute();
		}

		@Override
		protected ParseDataModel doInBackground(String... params) {
			// 服务器地址
			String url = "http://data.houseapp.example/general.php?r=api";
			KernerlApi kapi = new KernerlApi();
			// Arguments are passed in order: user id, then user type.
			Object obj[] = { params[0], params[1] };
			// 返回用户的信息
			ParseDataModel res = kapi.getUser(url, "getUserInfo", obj);
			return res;
		}

		@Override
		protected void onPostExecute(ParseDataModel result) {
			super.onPostExecute(result);
			// A null model is treated as a network failure; the shown data stays as it was.
			if (result == null) {
				Toast.makeText(mContext, "网络异常，请检查网络是否连接",
						Toast.LENGTH_SHORT).show();
				if (progressDialog !=null) progressDialog.stop();
				tasks.remove(this);
			} else {
				// The reloaded broker replaces the one from the Intent, so later clicks, such as
				// opening the large head image, use the fresh values.
				broker = result.getBroker_data();
				if (progressDialog !=null) progressDialog.stop();
				// 将手机号码、姓名、积分保存到本地
				
				Editor edit = sp.edit();
				edit.putString("USER_PHONE", broker.mobile);
				edit.putString("USER_NAME", broker.realname);
				// The preference key "integral" is filled from broker_inter, not from total_inter,
				// which is shown in the grade line.
				edit.putString("integral", broker.broker_inter);
				edit.commit();
				initUserData();
				tasks.remove(this);
			}
		}
	}

	
	/**
	 * 保存用户头像
	 * 0 用户ID
	 * 4 头像地址
	 */
	class SaveUserHead extends AsyncTask<String, Void, String> {
		@Override
		protected String doInBackground(String... params) {
			// 服务器地址
			String url = "http://data.houseapp.example/general.php?r=broker";
			// 调动接口
			Object[] obj = { params[0], params[1], params[2], params[3], params[4], };
			KernerlApi kApi = new KernerlApi();
			String result = kApi.getHttpJSON(url, "updateBroker", obj);
			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			try {
				JSONObject jo = new JSONObject(result);
				String code = jo.getString("code");
				String msg = jo.getString("msg");
				// Only code "200" counts as success; it reloads the profile and sets Is_update in
				// the preferences, and any other code shows the server's msg.
				if ("200".equals(code)) {
					getUserData();
					sp.edit().putBoolean("Is_update", true).commit();
				} else {
					Toast.makeText(getApplicationContext(), msg,
							Toast.LENGTH_SHORT).show();
				}
				// This stops the dialog that UploadTask started, which stays visible through the
				// whole upload-and-save chain.
				if (progressDialog != null) {
					progressDialog.stop();
				}
				tasks.remove(this);
			} catch (JSONException e) {
				e.printStackTrace();
				Toast.makeText(getApplicationContext(), "网络异常,请重新上传", Toast.LENGTH_SHORT).show();
				if (progressDialog != null) {
					progressDialog.stop();
				}
				tasks.remove(this);
			}
		}
	}
	/**
	 * 上传图片
	 */
	class UploadTask extends AsyncTask<String, Void, String> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			if (progressDialog == null) {
				progressDialog = new ZjyProgressDialog(BrokerMessageActivity.this);
			}
			progressDialog.start();

		}

		@Override
		protected String doInBackground(String... path) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			// The cropped bitmap from the crop result is encoded to bytes on the background thread
			// before the connection opens.
			bm.compress(Bitmap.CompressFormat.PNG, 60, out);
			byte[] byteArray = out.toByteArray();
			String newName = "jpg";
			String end = "\r\n";
			String twoHyphens = "--";
			String boundary = "******";
			String res = "";
			try {
				URL url = new URL("http://data.houseapp.example/upload.php");
				HttpURLConnection httpURLConnection = (HttpURLConnection) url
						.openConnection();
				// Chunked streaming sends the body in 50 KB chunks without needing its total
				// length first.
				httpURLConnection.setChunkedStreamingMode(50 * 1024);// 50K

				// 设置传入参数
				httpURLConnection.setDoInput(true);
				// 设置输出数据
				httpURLConnection.setDoOutput(true);
				httpURLConnection.setUseCaches(false);
				// 设置请求方法
				httpURLConnection.setRequestMethod("POST");
				// 设置连接属性
				httpURLConnection.setRequestProperty("Connection", "Keep-Alive");
				// 设置字符集
				httpURLConnection.setRequestProperty("Charset", "UTF-8");
				// 设置请求类型
				httpURLConnection.setRequestProperty("Content-Type",
						"multipart/form-data;boundary=" + boundary);
				DataOutputStream dos = new DataOutputStream(
						httpURLConnection.getOutputStream());
				// The body is a single multipart part: the boundary line, a part header for field
				// uploadedfile, a blank line, then the image bytes. After the bytes come a CRLF
				// and the closing boundary with a trailing "--".
				String param = twoHyphens + boundary
						+ end
						+ "Content-Disposition: form-data; name=\"uploadedfile\"; filename=\""
								+ newName + "\"" + end + end;
				byte[] paramBytes = param.getBytes();
				dos.write(paramBytes);
				dos.write(byteArray);
				dos.writeBytes(end);
				dos.writeBytes(twoHyphens + boundary + twoHyphens + end);
				dos.flush();
				dos.close();

				InputStream is = httpURLConnection.getInputStream();
				InputStreamReader isr = new InputStreamReader(is, "utf-8");
				BufferedReader br = new BufferedReader(isr);
				// Only the first line of the reply is kept; it is either a failure code or the
				// stored image address handed to SaveUserHead.
				res = br.readLine();
				is.close();
			} catch (Exception e) {
				e.printStackTrace();
				res = null;
				// Errors happen off the UI thread, so the dialog and toast are sent to the UI
				// thread and the task returns null.
				runOnUiThread(new Runnable() {
					public void run() {
						progressDialog.stop();
						Toast.makeText(getApplicationContext(), "网络异常,请重新上传", Toast.LENGTH_SHORT).show();
					}
				});
			}
			return res;
		}
		@Override
		protected void onPostExecute(String result) {

			super.onPostExecute(result);
			// A reply of "110" is shown as an image-too-large failure; any other non-null reply is
			// treated as the address to save.
			if ("110".equals(result)) {
				Toast.makeText(getApplicationContext(), "上传失败，图片过大",
						Toast.LENGTH_SHORT).show();
				progressDialog.stop();
			} else {
				if (result != null) {
					SaveUserHead task = new SaveUserHead();
					// SaveUserHead gets the user id, three empty fields and the address in the
					// fifth slot.
					task.execute(user_id, "", "", "", result);
					tasks.add(task);
				}
				tasks.remove(this);
			}
		}
	}
	
}
