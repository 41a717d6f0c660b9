/*
 * Keeps the pictures chosen for one appointment in selected and shows them in a grid whose last
 * cell opens the album picker. Pictures chosen there arrive through onNewIntent, and addPicture
 * skips paths already chosen. The upload button starts an UploadTask over a snapshot of the paths;
 * success replaces this screen with UploadSuccessActivity, failure keeps the selection and shows a
 * toast.
 */
package com.mob.zjy.upload;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Toast;

import com.mob.zjy.R;
import com.mob.zjy.activity.BaseActivity;
import com.mob.zjy.api.KernerlApi;
import com.mob.zjy.view.ZjyActionBar;
import com.mob.zjy.view.ZjyProgressDialog;

import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * 为预约（Promanid）上传到访图片：从相册（PictureActivity、ImageGridActivity）选图，
 * 逐张上传到upload.php，再把得到的图片地址登记到这次预约，成功后打开UploadSuccessActivity。
 */
public class UploadActivity extends BaseActivity {

	/* ImageGridActivity选中的图片（ImageItem）的键 */
	public static final String EXTRA_IMAGE_ITEM = "imageitem";

	ZjyActionBar actionBar;
	GridView gridView;
	Button upload_button;
	PictureAdapter adapter;
	ZjyProgressDialog progressDialog;
	SharedPreferences sp;
	String broker_id;
	String promID;
	/* 已选图片 */
	List<ImageItem> selected = new ArrayList<ImageItem>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_upload);
		addActivity(this);
		sp = PreferenceManager.getDefaultSharedPreferences(this);
		if (sp != null) {
			// Without a stored USER_ID the broker id stays null and is still sent when the
			// pictures are registered.
			broker_id = sp.getString("USER_ID", null);
		}
		promID = getIntent().getStringExtra("Promanid");
		// Called before findView, so a picture passed in the starting intent is already in
		// selected when the adapter first counts.
		addPicture(getIntent());
		findView();
	}

	/**
	 * ImageGridActivity选中一张图后回到这里（CLEAR_TOP|SINGLE_TOP）
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		addPicture(intent);
		adapter.notifyDataSetChanged();
	}

	private void addPicture(Intent intent) {
		ImageItem item = (ImageItem) intent.getSerializableExtra(EXTRA_IMAGE_ITEM);
		// An intent without an item, or with an item whose path is null, adds nothing.
		if (item != null && item.imagePath != null) {
			for (ImageItem chosen : selected) {
				// Duplicates are judged by path only; picking the same picture again leaves the
				// list unchanged.
				if (item.imagePath.equals(chosen.imagePath)) {
					return;
				}
			}
			selected.add(item);
		}
	}

	private void findView() {
		gridView = (GridView) findViewById(R.id.gridview);
		adapter = new PictureAdapter();
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The add cell is always at index selected.size(): with two pictures chosen, cells
				// 0 and 1 remove their picture and cell 2 opens PictureActivity.
				if (position == selected.size()) {
					// 最后一格：到相册选图
					Intent intent = new Intent();
					intent.setClass(UploadActivity.this, PictureActivity.class);
					startActivity(intent);
				} else {
					// 点已选的图：移除
					selected.remove(position);
					adapter.notifyDataSetChanged();
				}
			}
		});
		upload_button = (Button) findViewById(R.id.upload_button);
		upload_button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (selected.size() == 0) {
					Toast.makeText(getApplicationContext(), "请选择图片", Toast.LENGTH_SHORT).show();
				} else {
					List<String> paths = new ArrayList<String>();
					for (ImageItem item : selected) {
						paths.add(item.imagePath);
					}
					UploadTask task = new UploadTask();
					tasks.add(task);
					task.execute(paths.toArray(new String[paths.size()]));
				}
			}
		});
		initActionBar();
	}

	private void initActionBar() {
		actionBar = (ZjyActionBar) findViewById(R.id.action_bar);
		actionBar.setTitleName("上传图片");
		actionBar.setLeftBgResource(new ZjyActionBar.LeftAction() {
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

	/**
	 * 已选图片加最后一格“添加”
	 */
	class PictureAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return selected.size() + 1;
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new ImageView each time, 100dp tall and filling its column; convertView is never
			// reused, so every refresh decodes all previews again.
			ImageView image = new ImageView(UploadActivity.this);
			int size = (int) (100 * getResources().getDisplayMetrics().density);
			image.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, size));
			image.setScaleType(ImageView.ScaleType.CENTER_CROP);
			if (position == selected.size()) {
				image.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
				image.setImageResource(R.drawable.icon_addpic_unfocused);
			} else {
				image.setImageBitmap(ImageBucketAdapter.decodeThumb(selected.get(position)));
			}
			return image;
		}
	}

	/**
	 * 图片缩到长边不超过1280后以JPEG上传
	 */
	static byte[] readPicture(String path) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int sample = 1;
		// Doubles sample until both sides fit: for 4000x3000, 2000x1500 is still too wide and
		// 1000x750 fits, so sample is 4. A file whose size can't be read leaves sample at 1.
		while (options.outWidth / sample > 1280 || options.outHeight / sample > 1280) {
			sample *= 2;
		}
		options = new BitmapFactory.Options();
		options.inSampleSize = sample;
		Bitmap bm = BitmapFactory.decodeFile(path, options);
		if (bm == null) {
			return null;
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bm.compress(Bitmap.CompressFormat.JPEG, 80, out);
		return out.toByteArray();
	}

	/**
	 * 上传一张图片，返回服务器回应的第一行（图片地址，"110"表示图片过大），失败返回null
	 */
	static String uploadPicture(byte[] byteArray) {
		String end = "\r\n";
		String twoHyphens = "--";
		String boundary = "******";
		try {
			URL url = new URL("http://data.houseapp.example/upload.php");
			HttpURLConnection httpURLConnection = (HttpURLConnection) url.openConnection();
			// Chunked streaming sends the body as it is written, so its length need not be known
			// before the picture bytes go out.
			httpURLConnection.setChunkedStreamingMode(50 * 1024);
			httpURLConnection.setDoInput(true);
			httpURLConnection.setDoOutput(true);
			httpURLConnection.setUseCaches(false);
			httpURLConnection.setRequestMethod("POST");
			httpURLConnection.setRequestProperty("Connection", "Keep-Alive");
			httpURLConnection.setRequestProperty("Charset", "UTF-8");
			httpURLConnection.setRequestProperty("Content-Type", "multipart/form-data;boundary=" + boundary);
			DataOutputStream dos = new DataOutputStream(httpURLConnection.getOutputStream());
			// The part header names the form field uploadedfile and ends with a blank line; the
			// raw JPEG bytes follow, then CRLF and the closing boundary with two trailing hyphens.
			String param = twoHyphens + boundary + end
					+ "Content-Disposition: form-data; name=\"uploadedfile\"; filename=\"jpg\"" + end + end;
			dos.write(param.getBytes());
			dos.write(byteArray);
			dos.writeBytes(end);
			dos.writeBytes(twoHyphens + boundary + twoHyphens + end);
			dos.flush();
			dos.close();
			// The status code is not read directly; getInputStream throws on an HTTP error status,
			// which the catch turns into null.
			InputStream is = httpURLConnection.getInputStream();
			BufferedReader br = new BufferedReader(new InputStreamReader(is, "utf-8"));
			String res = br.readLine();
			is.close();
			return res;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * 逐张上传，再登记到预约；返回要提示的文字，成功返回null
	 */
	class UploadTask extends AsyncTask<String, Void, String> {

		@Override
		protected void onPreExecute() {
			if (progressDialog == null) {
				progressDialog = new ZjyProgressDialog(UploadActivity.this, "上传中...");
			}
			progressDialog.start();
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... paths) {
			String[] urls = new String[paths.length];
			// The loop stops at the first failure, so pictures already uploaded in this run are
			// not registered; urls keeps the order of selected.
			for (int i = 0; i < paths.length; i++) {
				byte[] picture = readPicture(paths[i]);
				if (picture == null) {
					return "图片读取失败";
				}
				String res = uploadPicture(picture);
				if (res == null || "".equals(res)) {
					return "网络异常,请重新上传";
				}
				if ("110".equals(res)) {
					return "上传失败，图片过大";
				}
				urls[i] = res;
			}
			String url = "http://data.houseapp.example/general.php?r=broker";
			// The broker id, appointment id and all picture addresses go in one addPromanImg call.
			Object[] obj = { broker_id, promID, urls };
			String result = new KernerlApi().getHttpJSON(url, "addPromanImg", obj);
			try {
				JSONObject jo = new JSONObject(result);
				// Only a code of 200 counts as success; any other code hands the server's msg to
				// the toast. A null or non-JSON reply throws and becomes the network message.
				if ("200".equals(jo.getString("code"))) {
					return null;
				}
				return jo.getString("msg");
			} catch (Exception e) {
				return "网络异常,请重新上传";
			}
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (progressDialog != null) {
				progressDialog.stop();
			}
			tasks.remove(this);
			// On failure selected is left as it was, so the same pictures can be sent again.
			if (result != null) {
				Toast.makeText(getApplicationContext(), result, Toast.LENGTH_SHORT).show();
			} else {
				Intent intent = new Intent();
				intent.putExtra("Promanid", promID);
				intent.setClass(UploadActivity.this, UploadSuccessActivity.class);
				// These flags bring back an UploadSuccessActivity already in the task and close
				// the screens above it; finish ends this screen when it was started without one
				// below.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
				startActivity(intent);
				finish();
			}
		}
	}
}
