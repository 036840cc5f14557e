package com.example.dudao.imagecache;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Downloads a picture off the main thread and hands it (or null when it could not be had) to a
 * callback on the main thread; keeps it in memory and, when asked, in a file under the cache folder.
 */
public class AsyncImageLoader {

	public interface ImageCallback {
		void onImageLoaded(Bitmap bitmap, String imageUrl);
	}

	private static final Map<String, Bitmap> memory = new HashMap<String, Bitmap>();
	private static final ExecutorService pool = Executors.newFixedThreadPool(2);
	private final Handler handler = new Handler(Looper.getMainLooper());
	private boolean cache2File;
	private String cachedDir;

	public AsyncImageLoader(Context context) {
		cachedDir = context.getCacheDir().getAbsolutePath();
	}

	public void setCache2File(boolean cache2File) {
		this.cache2File = cache2File;
	}

	public void setCachedDir(String cachedDir) {
		this.cachedDir = cachedDir;
	}

	/** useMemory: take and keep the picture in the memory cache. */
	public void downloadImage(final String url, final boolean useMemory, final ImageCallback callback) {
		synchronized (memory) {
			if (useMemory && memory.containsKey(url)) {
				callback.onImageLoaded(memory.get(url), url);
				return;
			}
		}
		pool.execute(new Runnable() {
			public void run() {
				final Bitmap bitmap = load(url);
				if (useMemory && bitmap != null) {
					synchronized (memory) {
						memory.put(url, bitmap);
					}
				}
				handler.post(new Runnable() {
					public void run() {
						callback.onImageLoaded(bitmap, url);
					}
				});
			}
		});
	}

	private Bitmap load(String url) {
		File file = new File(cachedDir, Integer.toHexString(url.hashCode()));
		try {
			if (cache2File && file.exists()) {
				return BitmapFactory.decodeFile(file.getPath());
			}
			InputStream in = new URL(url).openStream();
			Bitmap bitmap = BitmapFactory.decodeStream(in);
			in.close();
			if (cache2File && bitmap != null) {
				FileOutputStream out = new FileOutputStream(file);
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
				out.close();
			}
			return bitmap;
		} catch (Exception e) {
			return null;
		}
	}
}
