package com.mivorio.dev744008.app849774;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.LruCache;

/** The app's one cache of decoded photos, keyed by asset path, using an eighth of the app's memory. */
public final class ImageCache {

	private static ImageCache instance;

	private final LruCache<String, BitmapDrawable> cache;

	private ImageCache(Context context) {
		int memoryClass = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryClass();
		// The limit is in bytes: a memory class of 64 gives 64 * 1024 * 1024 / 8 = 8388608 bytes.
		cache = new LruCache<String, BitmapDrawable>(memoryClass * 1024 * 1024 / 8) {
			@Override
			protected int sizeOf(String path, BitmapDrawable drawable) {
				// Counts bitmap bytes to match the byte limit above; counting entries would ignore
				// photo size.
				return drawable.getBitmap().getByteCount();
			}
		};
	}

	public static synchronized ImageCache getInstance(Context context) {
		if (instance == null) {
			// Built from the application context, so the lasting instance holds no activity.
			instance = new ImageCache(context.getApplicationContext());
		}
		return instance;
	}

	/**
	 * @return the cached photo at path; or null, when the task is started to decode it, cache it and
	 * show it
	 */
	public BitmapDrawable load(String path, ThumbnailLoadTask task) {
		BitmapDrawable drawable = cache.get(path);
		if (drawable == null) {
			// An AsyncTask runs only once, so callers pass a fresh task each time; it is started
			// only on a miss.
			task.execute(this);
		}
		return drawable;
	}

	void put(String path, BitmapDrawable drawable) {
		cache.put(path, drawable);
	}
}
