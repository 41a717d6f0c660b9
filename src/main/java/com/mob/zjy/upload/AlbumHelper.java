/*
 * Reads every picture row of the external MediaStore, joins each with its thumbnail path, and
 * groups the rows by bucket id into ImageBucket albums cached in bucketList. getHelper hands out
 * one shared instance; init must run before the first getImagesBucketList so the ContentResolver
 * is set, and later calls return the cached albums until a refresh is asked for.
 */
package com.mob.zjy.upload;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Reads the pictures of the device's MediaStore and groups them into albums (buckets).
 */
public class AlbumHelper {

	private static AlbumHelper instance;
	ContentResolver cr;
	// bucket id -> album, in the order the albums are met
	HashMap<String, ImageBucket> bucketList = new LinkedHashMap<String, ImageBucket>();
	boolean hasBuildImagesBucketList = false;

	private AlbumHelper() {
	}

	public static AlbumHelper getHelper() {
		if (instance == null) {
			instance = new AlbumHelper();
		}
		return instance;
	}

	public void init(Context context) {
		// Only the first context's resolver is kept; later init calls change nothing.
		if (cr == null) {
			cr = context.getContentResolver();
		}
	}

	/**
	 * image id -> thumbnail path
	 */
	private HashMap<String, String> getThumbnail() {
		HashMap<String, String> thumbnailList = new HashMap<String, String>();
		String[] projection = { MediaStore.Images.Thumbnails.IMAGE_ID,
				MediaStore.Images.Thumbnails.DATA };
		Cursor cur = cr.query(MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI,
				projection, null, null, null);
		if (cur != null) {
			while (cur.moveToNext()) {
				thumbnailList.put(cur.getString(0), cur.getString(1));
			}
			cur.close();
		}
		return thumbnailList;
	}

	private void buildImagesBucketList() {
		HashMap<String, String> thumbnailList = getThumbnail();
		// Clearing first makes a rebuild replace the albums instead of adding each picture a
		// second time.
		bucketList.clear();
		String[] columns = { MediaStore.Images.Media._ID,
				MediaStore.Images.Media.BUCKET_ID,
				MediaStore.Images.Media.DATA,
				MediaStore.Images.Media.BUCKET_DISPLAY_NAME };
		Cursor cur = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				columns, null, null, null);
		if (cur != null) {
			while (cur.moveToNext()) {
				String id = cur.getString(0);
				String bucketId = cur.getString(1);
				String path = cur.getString(2);
				String bucketName = cur.getString(3);
				ImageBucket bucket = bucketList.get(bucketId);
				// The first row of a bucket creates its album and fixes its name; later rows only
				// add pictures, so count always equals imageList.size().
				if (bucket == null) {
					bucket = new ImageBucket();
					bucketList.put(bucketId, bucket);
					bucket.imageList = new ArrayList<ImageItem>();
					bucket.bucketName = bucketName;
				}
				bucket.count++;
				ImageItem imageItem = new ImageItem();
				imageItem.imageId = id;
				imageItem.imagePath = path;
				// Null when the image has no thumbnail row; decodeThumb then falls back to the
				// full picture.
				imageItem.thumbnailPath = thumbnailList.get(id);
				bucket.imageList.add(imageItem);
			}
			cur.close();
		}
		// Set even when the query returned no cursor, so an empty result is cached too until a
		// refresh.
		hasBuildImagesBucketList = true;
	}

	/**
	 * The albums with their pictures; read again from the MediaStore on the first call or when
	 * refresh is true.
	 */
	public List<ImageBucket> getImagesBucketList(boolean refresh) {
		if (refresh || !hasBuildImagesBucketList) {
			buildImagesBucketList();
		}
		// A new list each call, so callers can reorder or drop entries without touching the cache;
		// the ImageBucket objects themselves are shared.
		return new ArrayList<ImageBucket>(bucketList.values());
	}

}
