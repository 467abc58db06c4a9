package com.mivorio.dev744008.app849774;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Gallery171996 extends MivorioActivity implements PhotoClickListener {

	/**
	 * Whether the context menu offers setting a photo as wallpaper.
	 */
	private static boolean wallpaperEnabled = !DeviceCapabilities.isWallpaperUnsupported();

	/** Whether the context menu offers sharing a photo.
	 */
	private static boolean shareEnabled = true;

	private static MivorioActivity.ThemeChecker themeHelper = new MivorioActivity.ThemeChecker();

	int permissionRequestCode;

	@Override
	protected boolean isParentReachable() {
		return themeHelper.isTheme(this, "material");
	}

	protected RecyclerView recyclerView;
	protected RecyclerView.LayoutManager layoutManager;
	PhotoAdapter photoAdapter;
	private int pendingPosition;

	int defaultCount = -1;

	@Override
	public void onPhotoClick(final int position) {
		//noinspection EmptyCatchBlock
		try {
			// The detail screen is looked up by name at run time. If that class is absent, the tap
			// does nothing.
			final Class<?> contentClass = Class.forName("com.mivorio.dev744008.app849774.Gallery171996_Content");
			final Intent contentIntent = new Intent(this, contentClass);
			contentIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			contentIntent.putExtra("index_position", position);
			Navigator.open(this, contentIntent);
		} catch (ClassNotFoundException e) {
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected boolean isDetailActivity() {
		return false;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return super.onOptionsItemSelected(item);
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		final int itemId = item.getItemId();
		// Items added by PhotoViewHolder use the adapter position as their id, so NO_POSITION (a
		// position that is no longer valid) is handed to the superclass.
		if (itemId == RecyclerView.NO_POSITION) {
			return super.onContextItemSelected(item);
		}

		switch (item.getGroupId()) {
			case 1:
				if (!wallpaperEnabled) {
					break;
				}

				// The code and position are kept in fields because the permission result, or the
				// rationale dialog, comes back later in a separate callback.
				permissionRequestCode = 2;
				pendingPosition = itemId;

				if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
					// Permission is not granted
					// Should we show an explanation?
					if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
						// Show rationale and request again after they acknowledge
						String message = getString(R.string.file_save_permission_request);
						// This handler requests the permission again only when the positive button
						// is pressed.
						RationaleDialogListener handler = new RationaleDialogListener(this);
						new android.support.v7.app.AlertDialog.Builder(this)
								.setMessage(message)
								.setPositiveButton(android.R.string.ok, handler)
								.setNegativeButton(android.R.string.cancel, handler)
								.create()
								.show();
					} else {
						// No need to show an explanation, please request the permission.
						ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionRequestCode);
					}
				} else {
					setAsWallpaper(pendingPosition);
				}
				break;

			case 2:
				break;

			case 3: {
				if (!shareEnabled) {
					break;
				}

				Intent chooserIntent = null;
				if (shareEnabled) {
					final Intent shareIntent = new Intent(Intent.ACTION_SEND);
					shareIntent.setType("image/jpeg");
					String assetFile = getAssetPath(itemId);
					// This compares references, not contents. It works because getAssetPath
					// returns the literal "" when it has no entry.
					if (assetFile != "") {
						shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.mivorio.dev744008.app849774.provider.FileAssetProvider/" + assetFile));

						chooserIntent = Intent.createChooser(shareIntent, getString(R.string.share_using));
					}
				}

				if (chooserIntent != null) {
					startActivity(chooserIntent);
				}
				break;
			}
			default:
				return super.onContextItemSelected(item);
		}

		return true;
	}

	@Override
	public void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] results) {
		switch (requestCode) {
			// The request code 2 must match permissionRequestCode set in onContextItemSelected.
			case 2: {
				// If request is cancelled, the result arrays int[] results are completely empty.
				if (results.length > 0
						&& results[0] == PackageManager.PERMISSION_GRANTED) {

					setAsWallpaper(pendingPosition);
				}
				break;
			}
			default:
				super.onRequestPermissionsResult(requestCode, permissions, results);
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	private boolean wallpaperPending = false;

	private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();

	private final class WallpaperReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(final Context context, final Intent intent) {
			// The flag filters out wallpaper changes this screen did not start, so the toast
			// appears only after a setStream call made here.
			if (wallpaperPending) {
				Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
				wallpaperPending = false;
			}
		}
	}

	static final class RationaleDialogListener implements DialogInterface.OnClickListener {
		final Gallery171996 activity;

		RationaleDialogListener(Gallery171996 gallery) {
			activity = gallery;
		}

		/**
		 * Only the positive button requests the permission again, using the code the activity stored.
		 */
		@Override
		public final void onClick(DialogInterface dialog, int which) {
			switch (which) {
				default:
					break;
				case DialogInterface.BUTTON_POSITIVE:
					ActivityCompat.requestPermissions(activity, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE}, activity.permissionRequestCode);
					return;
				case DialogInterface.BUTTON_NEGATIVE:
					break;
			}
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
		// This registration is paired with unregisterReceiver in onDestroy.
		registerReceiver(wallpaperReceiver, filter);

		if (defaultCount == -1) {
			defaultCount = AppDefaults.getDefaultCount(this);
		}
		setToolbarTitle(R.string.Gallery171996_activity_title);
		recyclerView = findViewById(R.id.recycler);

		if (recyclerView != null) {
			WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
			Display display = wm.getDefaultDisplay();
			// Example: for a 1080x1920 display, tileSize is min(360, 640) = 360 and spanCount is
			// 3. The round-up below adds a column whenever the width is not an exact multiple of
			// the tile size, and tileSize is then recomputed so the columns fill the width
			// exactly.
			tileSize = Math.min(display.getWidth() / 3, display.getHeight() / 3);
			spanCount = (display.getWidth() / tileSize);
			if (spanCount < (double)display.getWidth() / tileSize) {
				spanCount++;
			}
			tileSize = display.getWidth() / spanCount;

			recyclerView.setHasFixedSize(true);

			// layoutMode is always 1 here, so the grid branch is the one taken.
			switch (layoutMode) {
				case 0:
					layoutManager = new LinearLayoutManager(this);
					break;

				case 1:
					layoutManager = new GridLayoutManager(this, spanCount);
					break;

				default:
					layoutManager = new LinearLayoutManager(this);
			}
			recyclerView.setLayoutManager(layoutManager);

			// The adapter receives the tile size computed above, so each thumbnail is a square of
			// that many pixels.
			photoAdapter = new PhotoAdapter(this, tileSize, this);

			switch (layoutMode) {
				case 0:
					// no decoration
					break;
				case 1:
					recyclerView.addItemDecoration(new GridSpacingDecoration(this, 4.0F));
					break;
				default:
					// no decoration for non-grid layouts
			}

			recyclerView.setAdapter(photoAdapter);
		}

		LinearLayout adLayout = findViewById(R.id.contentAdLayout);
		AdLoader.loadAd(this, adLayout);
	}

	private int tileSize = 0;
	private int spanCount = 0;
	private int layoutMode = 1;

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected String getActivityTitleForAnalytics() {
		return getString(R.string.Gallery171996_activity_title);
	}

	@Override
	protected String getActivityTypeForAnalytics() {
		return "Photo Index";
	}

	@Override
	protected void setContentView() {
		setContentView(R.layout.photo_index_main);
	}

	@Override
	public void onDelayedAdLoad() {
		super.onDelayedAdLoad();

		LinearLayout adLayout = findViewById(R.id.contentAdLayout);
		AdLoader.loadAd(this, adLayout);
	}

	@Override
	protected boolean isToolbarEnabled() {
		return true;
	}

	@Override
	protected boolean getHandleCustomWindowColor() {
		return false;
	}

	@Override
	public String[] getParentClassNamesArray() {
		return getResources().getStringArray(R.array.activity_000_classes);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		unregisterReceiver(wallpaperReceiver);
	}

	public static final class PhotoAdapter extends RecyclerView.Adapter {
		int arrayResId = R.array.Gallery171996_photo_index_files;
		private int itemSize;
		Resources resources;
		String[] files;
		private ImageCache imageCache = null;
		private final LayoutInflater inflater;
		private PhotoClickListener listener;

		public PhotoAdapter(Context context, int itemSize, PhotoClickListener listener) {
			inflater = LayoutInflater.from(context);
			imageCache = ImageCache.getInstance(context);
			resources = context.getResources();
			files = resources.getStringArray(arrayResId);
			this.itemSize = itemSize;
			this.listener = listener;
		}

		@Override
		public final int getItemCount() {
			return files.length;
		}

		@Override
		public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
			PhotoViewHolder holder = (PhotoViewHolder) viewHolder;
			if (holder != null && holder.thumbnail != null) {
				// The path is set as the view's tag before loading. A recycled holder's tag then
				// names the image it is waiting for, and the tag is cleared when the cache hits at
				// once.
				final String url = "Gallery171996/gallery_849774_744008_171996/" + files[position];
				ThumbnailLoadTask task = new ThumbnailLoadTask(holder.thumbnail, url);
				holder.thumbnail.setTag(url);
				final BitmapDrawable drawable = imageCache.load(url, task);
				if (drawable != null) {
					holder.thumbnail.setImageDrawable(drawable);
					holder.thumbnail.setTag(null);
				}
			}
		}

		@Override
		public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
			View v = LayoutInflater.from(viewGroup.getContext())
					.inflate(R.layout.index_grid_entry, viewGroup, false);

			return new PhotoViewHolder(v, itemSize, listener);
		}

		public static final class PhotoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {
			ImageView thumbnail = null;
			private PhotoClickListener listener;

			public PhotoViewHolder(View v, int itemSize, PhotoClickListener listener) {
				super(v);

				this.listener = listener;
				v.setOnClickListener(this);
				// A context menu is attached only when at least one of its actions is enabled.
				if (wallpaperEnabled || shareEnabled) {
					v.setOnCreateContextMenuListener(this);
				}
				thumbnail = v.findViewById(R.id.thumbnail);

				if (thumbnail != null) {
					thumbnail.setLayoutParams(new LinearLayout.LayoutParams(itemSize, itemSize));
				}
			}

			@Override
			public final void onClick(View v) {
				if (listener != null) {
					// This may be NO_POSITION (-1) if the item is being removed. The listener is
					// called with it anyway.
					int indexPosition = getAdapterPosition();
					listener.onPhotoClick(indexPosition);
				}
			}

			@Override
			public final void onCreateContextMenu(ContextMenu contextMenu, View view, ContextMenu.ContextMenuInfo contextMenuInfo) {
				// offer the enabled wallpaper and share options for the pressed item
				int position = getAdapterPosition();
				contextMenu.setHeaderTitle(R.string.photo_context_menu_title);
				if (wallpaperEnabled) {
					// The group id picks the action in onContextItemSelected (1 wallpaper, 3
					// share), and the item id carries the position.
					contextMenu.add(1, position, 0, R.string.photo_context_menu_wallpaper);
				}
				if (shareEnabled) {
					contextMenu.add(3, position, 0, R.string.photo_context_menu_share);
				}
			}
		}
	}

	/***
	 * Copies an asset file to the specified file.
	 * @param assetFd The source asset file descriptor
	 * @param outFile The destination.
	 * @throws IOException
	 */
	private static void copyAssetToFile(AssetFileDescriptor assetFd, File outFile) throws IOException {
		InputStream inStream = null;
		OutputStream outStream = null;

		try {
			// The finally block closes both streams. Closing the output stream flushes its buffer,
			// so a failed close is also rethrown.
			inStream = new BufferedInputStream(assetFd.createInputStream());
			outStream = new BufferedOutputStream(new FileOutputStream(outFile));

			byte[] buff = new byte[8192];
			int length;
			while ((length = inStream.read(buff)) != -1) {
				outStream.write(buff, 0, length); // Write the inputFile bits
			}
		} catch (IOException e) {
			e.printStackTrace();
			throw e;
		} finally {
			try {
				if (inStream != null) {
					inStream.close();
				}
				if (outStream != null) {
					outStream.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
				throw e;
			}
		}
	}

	/**
	 * Copies an asset to the primary Pictures folder.
	 * @param position The index into the internal list of gallery items to save
	 * @return the resulting fileUrl
	 */
	private Uri copyAssetToPictures(int position, boolean isWallpaper) {
		String assetFile = getAssetPath(position);

		// Build the file url for the existing file, so we can access elements of it.
		Uri fileUri = assetFile != "" ?
				Uri.parse(assetFile) : null;

		if (fileUri != null) {
			// Work out the name and extension for the copy
			String filePath = fileUri.getLastPathSegment();
			// This assumes the file name has a dot. Without one, lastIndexOf returns -1 and
			// substring throws.
			String extension = filePath.substring(filePath.lastIndexOf("."));
			String prefix = filePath;

			if (isWallpaper) {
				// use a fixed name, but keep the asset's extension if one exists
				prefix = "wallpaper";
				if (filePath != null && !"".equals(filePath)) {
					extension = filePath.substring(filePath.lastIndexOf("."));
				} else {
					extension = ".jpg";
				}
			} else if (filePath == null || "".equals(filePath)) {
				prefix = "image";
				extension = ".jpg";
			}

			File targetDirectory;

			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
				targetDirectory = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Mobile Legends Wallpaper 2018");
			} else {
				targetDirectory = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Mobile Legends Wallpaper 2018");
			}

			// Create the target directory
			if (!targetDirectory.exists()) {
				targetDirectory.mkdirs();
			}

			// generate (unique) file name in target dir
			String targetUrl = targetDirectory.getAbsolutePath();
			if (targetUrl != null) {
				// If the target name is taken, a counter is added. For example "wallpaper.jpg"
				// becomes "wallpaper1.jpg", then "wallpaper2.jpg".
				targetUrl = uniqueFileUrl(targetUrl, prefix, extension);
			}

			// create a file to copy to
			fileUri = targetUrl != null ?
					Uri.parse(targetUrl) : null;
			File outFile = fileUri != null ?
					new File(fileUri.getPath()) : null;
			if (outFile != null) {
				// copy file - from asset to pictures folder
				try {
					AssetManager am = getResources().getAssets();
					AssetFileDescriptor afd = am.openFd(assetFile);
					copyAssetToFile(afd, outFile);
					// Scan the new file
					sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, fileUri));
				} catch (IOException e) {
					// Failed to open or copy the file - give up, and leave no partial copy
					e.printStackTrace();
					outFile.delete();
					fileUri = null;
				}
			}
		}

		// This is null when the asset path is empty or the copy failed.
		return fileUri;
	}

	/**
	 * Generate a unique file name for file writing, using the supplied name and extension as a template.
	 * The name prefix + extension is used if no such file exists; otherwise a counter is inserted
	 * before the extension and incremented until the name is unique.
	 *
	 * @param path directory to root new file
	 * @param prefix preferred filename prefix
	 * @param extension preferred filename extension
	 *
	 * @return a path to a unique file using the preferred name if possible.
	 */
	private static String uniqueFileUrl(String path, String prefix, String extension) {
		String filename = prefix + extension;
		File f = new File(path, filename);
		int i = 0;
		while (f.exists()) {
			i++;
			// The counter starts at 1 and goes before the extension. The loop only checks for
			// existence, so the name can still be taken between this check and the write.
			filename = prefix + i + extension;
			f = new File(path, filename);
		}

		return "file://" + path + File.separator + filename;
	}

	/**
	 * Retrieve asset path from index position
	 *
	 * @param index the position of the item in the list of photos
	 * @return an asset file path
	 */
	private String getAssetPath(int index) {
		String[] gallery = getResources().getStringArray(R.array.Gallery171996_photo_files);
		String asset = "";
		// This compares references. Entries from the string array are not the literal "", so in
		// practice the prefix is always added.
		if (gallery[index] != "") {
			asset = "Gallery171996/gallery_849774_744008_171996/" + gallery[index];
		}
		return asset;
	}

	/**
	 * Sets the photo at {@code index} as the devices wallpaper
	 *
	 * @param index the position of the item in the list of photos
	 */
	private void setAsWallpaper(int index) {
		if (!wallpaperEnabled) {
			return;
		}

		// The direct setStream route is used only on versions before Gingerbread and only where
		// the chooser is not preferred. All other devices go through the "set as" chooser.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperHelper.isChooserPreferred()) {
			if (wallpaperEnabled) {
				String resource = getAssetPath(index);
				if (resource != "") {
					try {
						// The flag is set before setStream so the broadcast that setStream
						// triggers already sees it. It is reset if the stream cannot be opened.
						wallpaperPending = true;
						InputStream in = getResources().getAssets().open(resource);
						try {
							WallpaperManager.getInstance(this).setStream(in);
						} finally {
							in.close();
						}
						getActivityTitleForAnalytics();
					} catch (IOException e) {
						wallpaperPending = false;
						Toast.makeText(Gallery171996.this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
					}
				}
			}
		} else {
			String resource;
			if (wallpaperEnabled) {
				resource = getAssetPath(index);

				if (resource != "") {
					// Copy the photo out of the assets and register it in the media store for the set-as chooser.
					Uri fileUri = copyAssetToPictures(index, wallpaperEnabled);
					if (fileUri == null) {
						Toast.makeText(Gallery171996.this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
						return;
					}
					File imageFile = new File(fileUri.getPath());
					String path = imageFile.getAbsolutePath();

					// search for media with the same file name
					ContentResolver resolver = getContentResolver();
					// The media store is matched on the absolute file path. An existing entry is
					// reused rather than inserted twice.
					Cursor cursor = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Images.Media._ID}, MediaStore.Images.Media.DATA + "=? ", new String[]{path}, null);

					Uri baseUri = null;
					if (cursor != null && cursor.moveToFirst()) {
						// if it already exists, use that as the basis for the setAs
						final int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
						baseUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
					} else {
						// otherwise, create it anew
						if (imageFile.exists()) {
							// add to mediastore
							ContentValues values = new ContentValues();
							values.put(MediaStore.Images.ImageColumns.DATA, path);
							baseUri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
						}
					}
					if (cursor != null) {
						cursor.close();
					}

					if (baseUri != null) {
						// Show the gallery/photos intent for photo assignment
						Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
						intent.setDataAndType(baseUri, "image/*");
						intent.putExtra("mimeType", "image/*");
						intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
						Intent chooser = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
						// NEW_TASK is added so the chooser can also be started outside the
						// activity's own task.
						chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						getActivityTitleForAnalytics();
						try {
							startActivity(chooser);
						} catch (ActivityNotFoundException e) {
							// no chooser target: use the fallback if there is one, else set the wallpaper directly
							if (WallpaperHelper.hasFallback()) {
								WallpaperHelper.showFallback(this);
							} else {
								try {
									if (resource != "") {
										try {
											wallpaperPending = true;
											InputStream in = getResources().getAssets().open(resource);
											try {
												WallpaperManager.getInstance(this).setStream(in);
											} finally {
												in.close();
											}
											getActivityTitleForAnalytics();
										} catch (IOException ea) {
											wallpaperPending = false;
											Toast.makeText(Gallery171996.this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
										}
									}
								} catch (NullPointerException ex) {
								}
							}
						}
					}
				}
			}
		}
	}
}
