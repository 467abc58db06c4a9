package com.mivorio.dev744008.app849774;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

/**
 * Decodes a photo asset off the main thread, scaled down to about the size of its view, and puts
 * it in the cache. The view shows it only if its tag still names the photo's path, so a view that
 * was handed to another photo meanwhile shows no wrong one.
 */
public class ThumbnailLoadTask extends AsyncTask<ImageCache, Void, BitmapDrawable> {

	private final ImageView imageView;
	private final String path;
	private final Resources resources;
	private final int targetSize;

	public ThumbnailLoadTask(ImageView imageView, String path) {
		this.imageView = imageView;
		this.path = path;
		resources = imageView.getResources();
		ViewGroup.LayoutParams params = imageView.getLayoutParams();
		// A fixed width is used as given; match_parent and wrap_content are negative, and a
		// missing one is null, so the screen width is used instead.
		targetSize = params != null && params.width > 0 ? params.width : resources.getDisplayMetrics().widthPixels;
	}

	@Override
	protected BitmapDrawable doInBackground(ImageCache... caches) {
		try {
			BitmapFactory.Options options = new BitmapFactory.Options();
			// The first pass reads only the size; no pixels are allocated.
			options.inJustDecodeBounds = true;
			decode(options);
			options.inSampleSize = 1;
			// halve while the short side stays at least the target size
			while (Math.min(options.outWidth, options.outHeight) / (options.inSampleSize * 2) >= targetSize) {
				options.inSampleSize *= 2;
			}
			options.inJustDecodeBounds = false;
			Bitmap bitmap = decode(options);
			// Null when the asset is not a decodable image; nothing is cached then.
			if (bitmap == null) {
				return null;
			}
			BitmapDrawable drawable = new BitmapDrawable(resources, bitmap);
			// Stored from the background thread; LruCache synchronizes its own access.
			caches[0].put(path, drawable);
			return drawable;
		} catch (IOException e) {
			return null;
		}
	}

	private Bitmap decode(BitmapFactory.Options options) throws IOException {
		// Each pass opens the asset again, because the bounds pass has already consumed its
		// stream.
		try (InputStream in = resources.getAssets().open(path)) {
			return BitmapFactory.decodeStream(in, null, options);
		}
	}

	@Override
	protected void onPostExecute(BitmapDrawable drawable) {
		// A view handed to another path keeps that photo; clearing the tag marks this load as
		// done.
		if (drawable != null && path.equals(imageView.getTag())) {
			imageView.setImageDrawable(drawable);
			imageView.setTag(null);
		}
	}
}
