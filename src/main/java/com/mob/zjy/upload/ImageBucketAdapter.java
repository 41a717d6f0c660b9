/*
 * Shows the albums from AlbumHelper in a grid, one item_image_bucket cell per ImageBucket, with a
 * Holder caching each cell's views. The cover comes from decodeThumb on the album's first picture,
 * which ImageGridActivity and UploadActivity also call for their small previews.
 */
package com.mob.zjy.upload;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import com.mob.zjy.R;

/**
 * Grid of albums: the first picture of each album, its name and its picture count.
 */
public class ImageBucketAdapter extends BaseAdapter {

	Activity act;
	List<ImageBucket> dataList;

	public ImageBucketAdapter(Activity act, List<ImageBucket> list) {
		this.act = act;
		dataList = list;
	}

	@Override
	public int getCount() {
		return dataList == null ? 0 : dataList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position, not the ImageBucket; callers must index dataList themselves.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	class Holder {
		ImageView image;
		TextView name;
		TextView count;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		if (convertView == null) {
			holder = new Holder();
			convertView = LayoutInflater.from(act).inflate(R.layout.item_image_bucket, null);
			holder.image = (ImageView) convertView.findViewById(R.id.image);
			holder.name = (TextView) convertView.findViewById(R.id.name);
			holder.count = (TextView) convertView.findViewById(R.id.count);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		ImageBucket item = dataList.get(position);
		holder.name.setText(item.bucketName);
		// The count is made a String first, because setText with an int would look it up as a
		// string resource id.
		holder.count.setText("" + item.count);
		Bitmap bitmap = null;
		if (item.imageList != null && item.imageList.size() > 0) {
			bitmap = decodeThumb(item.imageList.get(0));
		}
		// An album with no pictures, or whose cover can't be decoded, shows PictureActivity.bimap.
		holder.image.setImageBitmap(bitmap != null ? bitmap : PictureActivity.bimap);
		return convertView;
	}

	/**
	 * The thumbnail of a picture, or the picture itself scaled down when it has none.
	 */
	static Bitmap decodeThumb(ImageItem item) {
		if (item.thumbnailPath != null) {
			Bitmap bitmap = BitmapFactory.decodeFile(item.thumbnailPath);
			if (bitmap != null) {
				return bitmap;
			}
		}
		if (item.imagePath == null) {
			return null;
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(item.imagePath, options);
		int sample = 1;
		// The first pass read only the size. Halving goes on while both halved sides stay at least
		// 200: for 1000x800, 500x400 passes, 250x200 passes, 125x100 fails, so sample is 4 and the
		// picture decodes near 250x200.
		while (options.outWidth / (sample * 2) >= 200 && options.outHeight / (sample * 2) >= 200) {
			sample *= 2;
		}
		options = new BitmapFactory.Options();
		options.inSampleSize = sample;
		return BitmapFactory.decodeFile(item.imagePath, options);
	}

}
