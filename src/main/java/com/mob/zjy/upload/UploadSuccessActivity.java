/*
 * Loads and shows the pictures already registered for one appointment. findView sets the empty
 * view and action bar and then starts GetImageTask, which asks getPromanImg for promID and on
 * return installs a new ImageAdapter over img_list. onNewIntent repeats the load for the
 * appointment in the new intent, and the right action opens UploadActivity for the same
 * appointment.
 */
package com.mob.zjy.upload;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.mob.zjy.R;
import com.mob.zjy.activity.BaseActivity;
import com.mob.zjy.api.KernerlApi;
import com.mob.zjy.model.broker.UploadImgVo;
import com.mob.zjy.model.json.ParseModel;
import com.mob.zjy.util.MyImageLoader;
import com.mob.zjy.view.ZjyActionBar;
import com.mob.zjy.view.ZjyProgressDialog;

import java.util.List;

/**
 * 一次预约（Promanid）已上传的到访图片；右上角可继续上传
 */
public class UploadSuccessActivity extends BaseActivity {

	ZjyActionBar actionBar;
	GridView gridView;
	ZjyProgressDialog progressDialog;
	MyImageLoader imageLoader;
	String promID;
	List<UploadImgVo> img_list;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_upload_success);
		addActivity(this);
		imageLoader = MyImageLoader.getInstance(this);
		promID = getIntent().getStringExtra("Promanid");
		findView();
	}

	/**
	 * UploadActivity上传成功后回到这里，重新读取
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent makes a later getIntent return this intent rather than the one the activity
		// was created with.
		setIntent(intent);
		promID = intent.getStringExtra("Promanid");
		actionTask();
	}

	private void findView() {
		gridView = (GridView) findViewById(R.id.gridview);
		TextView empty = (TextView) findViewById(R.id.empty);
		// AdapterView shows this text while the adapter is null or empty, so it covers both an
		// empty reply and a null img_list.
		gridView.setEmptyView(empty);
		initActionBar();
		actionTask();
	}

	private void actionTask() {
		GetImageTask task = new GetImageTask();
		tasks.add(task);
		task.execute(promID);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		imageLoader.onDestoryLoader();
	}

	private void initActionBar() {
		actionBar = (ZjyActionBar) findViewById(R.id.action_bar);
		actionBar.setTitleName("到访图片");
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
		actionBar.setRightBgResource(new ZjyActionBar.Action() {
			@Override
			public void performAction() {
				Intent intent = new Intent();
				intent.putExtra("Promanid", promID);
				intent.setClass(UploadSuccessActivity.this, UploadActivity.class);
				// No flags are set, so a fresh UploadActivity starts above this one, and since
				// this intent carries no image item its selection starts empty.
				startActivity(intent);
			}

			@Override
			public String getRText() {
				return "上传";
			}

			@Override
			public int getRBgimg() {
				return 0;
			}
		});
	}

	class ImageAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// img_list is non-null whenever this adapter is installed, because onPostExecute
			// creates it only for a non-null list.
			return img_list.size();
		}

		@Override
		public Object getItem(int position) {
			return img_list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Recycled cells are reused as they are; a new one is 100dp tall, fills its column and
			// crops the picture to fit.
			ImageView image = (ImageView) convertView;
			if (image == null) {
				image = new ImageView(UploadSuccessActivity.this);
				int size = (int) (100 * getResources().getDisplayMetrics().density);
				image.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, size));
				image.setScaleType(ImageView.ScaleType.CENTER_CROP);
			}
			imageLoader.displayImage(img_list.get(position).img_url, image);
			return image;
		}
	}

	class GetImageTask extends AsyncTask<String, Void, ParseModel> {

		@Override
		protected void onPreExecute() {
			// The dialog is created once and reused by every later load.
			if (progressDialog == null) {
				progressDialog = new ZjyProgressDialog(UploadSuccessActivity.this, "加载中...");
			}
			progressDialog.start();
			super.onPreExecute();
		}

		@Override
		protected ParseModel doInBackground(String... params) {
			String url = "http://data.houseapp.example/general.php?r=broker";
			Object[] obj = { params[0] };
			return new KernerlApi().getData(url, "getPromanImg", obj);
		}

		@Override
		protected void onPostExecute(ParseModel result) {
			super.onPostExecute(result);
			if (progressDialog != null) {
				progressDialog.stop();
			}
			tasks.remove(this);
			// On a null result the toast shows and the grid keeps whatever it showed before.
			if (result == null) {
				Toast.makeText(getApplicationContext(), "网络异常", Toast.LENGTH_SHORT).show();
				return;
			}
			img_list = result.getImg_list();
			// A new adapter on each load replaces the old one; a null list sets no adapter, so the
			// empty view shows.
			gridView.setAdapter(img_list == null ? null : new ImageAdapter());
		}
	}
}
