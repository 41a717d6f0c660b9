/*
 * Shows the device's image albums in a grid and opens the chosen album's images in
 * ImageGridActivity. onCreate adds the activity to the application's list, initialises an
 * AlbumHelper with the application context, then builds the data, the grid and the action bar in
 * that order.
 */
package com.mob.zjy.upload;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.mob.zjy.AppApplication;
import com.mob.zjy.R;
import com.mob.zjy.activity.BaseActivity;
import com.mob.zjy.view.ZjyActionBar;

import java.io.Serializable;
import java.util.List;

/**
 * 调用到相册选取照片
 */
public class PictureActivity extends BaseActivity {
	// UI组件
	GridView gridView;
	ImageBucketAdapter adapter;
	// 相册数据
	List<ImageBucket> dataList;
	AlbumHelper helper;
	/**
	 * Decoded from icon_addpic_unfocused in initData. It is static and public, so it outlives this
	 * instance and other classes can read it.
	 */
	public static Bitmap bimap;
	//自定义actionbar
	ZjyActionBar actionBar;
	//公共数据
	AppApplication application;

	// Intent传递图片列表的键
	public static final String EXTRA_IMAGE_LIST = "imagelist";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_image_bucket);
		//获取公共数据
		application = (AppApplication)getApplication();
		//将当前Activity添加进集合
		application.getActivitys().add(this);
		// 初始化
		helper = AlbumHelper.getHelper();
		// This must run before findView, because initData reads the album list from the helper.
		helper.init(getApplicationContext());
		findView();
	}


	private void findView() {
		// initData runs first because initView passes dataList to the adapter.
		initData();
		initView();
		initActionBar();
	}

	private void initView() {
		gridView = (GridView) findViewById(R.id.gridview);
		adapter = new ImageBucketAdapter(PictureActivity.this, dataList);
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(PictureActivity.this,
						ImageGridActivity.class);
				// The clicked album's image list goes out as a Serializable extra. The cast only
				// succeeds if the list object itself is serializable, and ImageItem implements
				// Serializable for its elements.
				intent.putExtra(EXTRA_IMAGE_LIST,
						(Serializable) dataList.get(position).imageList);
				startActivity(intent);
			}
		});

	}

	// 本地图片从AlbumHelper中取出
	private void initData() {
		dataList = helper.getImagesBucketList(false);
		bimap = BitmapFactory.decodeResource(getResources(),
				R.drawable.icon_addpic_unfocused);
	}
	
	private void initActionBar(){
		actionBar = (ZjyActionBar) findViewById(R.id.action_bar);
		actionBar.setTitleName("相册");
		// The left button goes back and supplies only an image, with text size 0 and no text.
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

}
