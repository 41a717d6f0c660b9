/*
 * Shows one album's pictures in a grid and sends the tapped one to UploadActivity. The album
 * arrives as a serialized List<ImageItem> under PictureActivity.EXTRA_IMAGE_LIST; each cell
 * decodes its preview with ImageBucketAdapter.decodeThumb, and a tap puts that ImageItem under
 * UploadActivity.EXTRA_IMAGE_ITEM.
 */
package com.mob.zjy.upload;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.mob.zjy.R;
import com.mob.zjy.activity.BaseActivity;
import com.mob.zjy.view.ZjyActionBar;

import java.util.List;

/**
 * Pictures of one album, passed by PictureActivity in the "imagelist" extra.
 */
public class ImageGridActivity extends BaseActivity {

	GridView gridView;
	List<ImageItem> dataList;
	ZjyActionBar actionBar;

	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_image_grid);
		addActivity(this);
		// A missing extra leaves dataList null, which the adapter treats as an empty grid.
		dataList = (List<ImageItem>) getIntent().getSerializableExtra(
				PictureActivity.EXTRA_IMAGE_LIST);
		gridView = (GridView) findViewById(R.id.gridview);
		gridView.setAdapter(new ImageGridAdapter());
		// A tapped picture goes back to the upload screen below PictureActivity and this one.
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(ImageGridActivity.this, UploadActivity.class);
				intent.putExtra(UploadActivity.EXTRA_IMAGE_ITEM, dataList.get(position));
				// With these flags an UploadActivity already in the task is reused and gets the
				// item through onNewIntent, so the pictures chosen before are kept.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
				startActivity(intent);
			}
		});
		initActionBar();
	}

	private void initActionBar(){
		actionBar = (ZjyActionBar) findViewById(R.id.action_bar);
		actionBar.setTitleName("相册");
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

	class ImageGridAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return dataList == null ? 0 : dataList.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position rather than the ImageItem; the click listener reads dataList
			// directly.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(ImageGridActivity.this).inflate(
						R.layout.item_image_grid, null);
			}
			// Each call looks up the ImageView and decodes the preview afresh; nothing is cached
			// between calls.
			ImageView image = (ImageView) convertView.findViewById(R.id.image);
			image.setImageBitmap(ImageBucketAdapter.decodeThumb(dataList.get(position)));
			return convertView;
		}
	}

}
