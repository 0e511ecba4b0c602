/*
 * Stand-in for org.kymjs.kjframe.KJBitmap (KJFrameForAndroid), written for this project; not the
 * library's code. Only the members the app calls: display(ImageView, url[, BitmapCallBack]).
 * The image is fetched with URLConnection on a worker thread, decoded with BitmapFactory, kept in a
 * small memory cache and set on the view on the main thread. Callback order on the main thread:
 * onPreLoad, then onSuccess(bitmap) if the image arrived, then onFinish. A null or empty url loads
 * nothing and clears the view's picture.
 * When a view is given a new url before the old one arrives, the old result is dropped.
 */
package org.kymjs.kjframe;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.kymjs.kjframe.bitmap.BitmapCallBack;
import org.kymjs.kjframe.utils.StringUtils;

public class KJBitmap {

	private static final ExecutorService LOADER = Executors.newFixedThreadPool(3);
	/**
	 * This stub keeps images only in memory; the library also caches them on disk.
	 */
	private static final LruCache<String, Bitmap> CACHE = new LruCache<String, Bitmap>(
			(int) Math.min(Runtime.getRuntime().maxMemory() / 8, 16 * 1024 * 1024)) {
		@Override
		protected int sizeOf(String key, Bitmap value) {
			return value.getByteCount();
		}
	};
	/** The last url asked for each view, so a recycled list row keeps only its newest image. */
	private static final Map<ImageView, String> WANTED = new WeakHashMap<ImageView, String>();

	public void display(ImageView imageView, String imageUrl) {
		display(imageView, imageUrl, null);
	}

	public void display(final ImageView imageView, final String imageUrl, final BitmapCallBack callBack) {
		if (StringUtils.isEmpty(imageUrl)) {
			WANTED.remove(imageView);
			imageView.setImageDrawable(null);
			return;
		}
		WANTED.put(imageView, imageUrl);
		if (callBack != null) {
			callBack.onPreLoad();
		}
		Bitmap cached = CACHE.get(imageUrl);
		if (cached != null) {
			deliver(imageView, imageUrl, cached, callBack);
			return;
		}
		LOADER.execute(new Runnable() {
			@Override
			public void run() {
				Bitmap bitmap = null;
				try {
					URLConnection conn = new URL(imageUrl).openConnection();
					conn.setConnectTimeout(10000);
					conn.setReadTimeout(20000);
					InputStream in = conn.getInputStream();
					try {
						bitmap = BitmapFactory.decodeStream(in);
					} finally {
						in.close();
					}
				} catch (Exception e) {
					// not loaded: the view keeps its placeholder
				}
				// A failed load is swallowed here and only onFinish follows, where the library
				// reports it through onFailure.
				if (bitmap != null) {
					CACHE.put(imageUrl, bitmap);
				}
				final Bitmap result = bitmap;
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					@Override
					public void run() {
						deliver(imageView, imageUrl, result, callBack);
					}
				});
			}
		});
	}

	/** bitmap is null when the image could not be loaded. */
	private static void deliver(ImageView imageView, String imageUrl, Bitmap bitmap, BitmapCallBack callBack) {
		if (!imageUrl.equals(WANTED.get(imageView))) {
			return; // the view has since been given another url
		}
		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
		}
		if (callBack != null) {
			if (bitmap != null) {
				callBack.onSuccess(bitmap);
			}
			callBack.onFinish();
		}
	}
}
