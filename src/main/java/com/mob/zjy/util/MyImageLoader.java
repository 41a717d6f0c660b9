/*
 * Fetches images over HTTP and shows them in ImageViews through one lazily created shared
 * instance. displayImage records which URL each view last asked for and answers from an LRU memory
 * cache when it can; otherwise it downloads on a three-thread pool. The decoded result is posted
 * back to the main looper, cached there, and set only if the view still wants that URL, so a view
 * reused for another URL does not get the older picture.
 */
package com.mob.zjy.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.util.LruCache;
import android.widget.ImageView;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Loads pictures from http(s) URLs into ImageViews: downloads run on background threads, the
 * picture is set on the main thread if the ImageView still wants that URL, and decoded pictures
 * are kept in a small memory cache. One shared instance.
 */
public class MyImageLoader {
	private static final String TAG = "MyImageLoader";
	/**
	 * Longest side, in pixels, that download lets a decoded picture keep before halving it again.
	 */
	private static final int MAX_SIDE = 1024;
	private static MyImageLoader instance;

	private LruCache<String, Bitmap> cache;
	private ExecutorService executor;
	private Handler handler = new Handler(Looper.getMainLooper());
	/** The URL each ImageView is waiting for (main thread only). */
	private Map<ImageView, String> targets = new WeakHashMap<ImageView, String>();

	private MyImageLoader() {
		// Cache capacity in kilobytes, one eighth of the heap limit; sizeOf reports entries in the
		// same unit.
		int cacheKb = (int) (Runtime.getRuntime().maxMemory() / 1024 / 8);
		cache = new LruCache<String, Bitmap>(cacheKb) {
			@Override
			protected int sizeOf(String key, Bitmap value) {
				// At least 1, so even a tiny bitmap counts against the capacity.
				return Math.max(1, value.getByteCount() / 1024);
			}
		};
		// Daemon threads do not keep the JVM alive; at most three downloads run at once and the
		// rest wait in the queue.
		executor = Executors.newFixedThreadPool(3, new ThreadFactory() {
			@Override
			public Thread newThread(Runnable r) {
				Thread t = new Thread(r, "MyImageLoader");
				t.setDaemon(true);
				return t;
			}
		});
	}

	public static synchronized MyImageLoader getInstance(Context context) {
		if (instance == null) {
			instance = new MyImageLoader();
		}
		return instance;
	}

	public void displayImage(final String url, final ImageView imageView) {
		if (imageView == null) {
			return;
		}
		// Recorded before the early returns, so even an empty URL replaces an older claim, and a
		// pending download for the old URL will not be shown in this view.
		targets.put(imageView, url);
		if (url == null || url.length() == 0) {
			return;
		}
		Bitmap cached = cache.get(url);
		if (cached != null) {
			imageView.setImageBitmap(cached);
			return;
		}
		executor.execute(new Runnable() {
			@Override
			public void run() {
				final Bitmap bitmap = download(url);
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (bitmap == null) {
							return;
						}
						// Runs on the main thread, the only place targets is touched; the picture
						// is cached even when the view has since moved on to another URL.
						cache.put(url, bitmap);
						if (url.equals(targets.get(imageView))) {
							imageView.setImageBitmap(bitmap);
						}
					}
				});
			}
		});
	}

	/** Frees the cached pictures; the loader stays usable. */
	public void onDestoryLoader() {
		cache.evictAll();
	}

	private Bitmap download(String url) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(15000);
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				Log.w(TAG, url + ": HTTP " + conn.getResponseCode());
				return null;
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[8192];
			int n;
			while ((n = in.read(buf)) > 0) {
				out.write(buf, 0, n);
			}
			in.close();
			byte[] data = out.toByteArray();
			BitmapFactory.Options opts = new BitmapFactory.Options();
			opts.inJustDecodeBounds = true;
			BitmapFactory.decodeByteArray(data, 0, data.length, opts);
			int sample = 1;
			// Halves until both sides fit: a 3000 x 2000 picture tries 1 and 2, stops at 4, and
			// decodes to about 750 x 500.
			while (opts.outWidth / sample > MAX_SIDE || opts.outHeight / sample > MAX_SIDE) {
				sample *= 2;
			}
			opts = new BitmapFactory.Options();
			opts.inSampleSize = sample;
			// Data that is not an image decodes to null, which the caller treats like a failed
			// download.
			return BitmapFactory.decodeByteArray(data, 0, data.length, opts);
		} catch (Exception e) {
			Log.w(TAG, url + ": " + e);
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
