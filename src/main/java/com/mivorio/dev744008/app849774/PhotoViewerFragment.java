/*
 * One page of the detail screen's photo pager. newInstance puts the photo's asset path, title,
 * caption and caption flag into the arguments bundle, and onCreateView reads them back to build
 * the page. The cache is only a plain field, so it is lost when the fragment is recreated, and
 * onCreateView then falls back to the shared ImageCache. The photo comes from the cache at once,
 * or later from a ThumbnailLoadTask that the view's tag guards. The caption flag is written back
 * into the arguments, so the latest choice outlives recreation.
 */
package com.mivorio.dev744008.app849774;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

/** A page of the detail screen: one photo, with a caption panel of its title and caption. */
public class PhotoViewerFragment extends Fragment {

	/**
	 * Argument keys. The bundle outlives recreation, so these values stay readable in onCreateView
	 * afterwards.
	 */
	private static final String ASSET_PATH = "assetPath";
	private static final String TITLE = "title";
	private static final String CAPTION = "caption";
	private static final String CAPTIONS_VISIBLE = "captionsVisible";

	private ImageCache imageCache;
	private View captionPanel;

	public static PhotoViewerFragment newInstance(String assetPath, String title, String caption, boolean captionsVisible, ImageCache imageCache) {
		Bundle args = new Bundle();
		args.putString(ASSET_PATH, assetPath);
		args.putString(TITLE, title);
		args.putString(CAPTION, caption);
		args.putBoolean(CAPTIONS_VISIBLE, captionsVisible);

		PhotoViewerFragment fragment = new PhotoViewerFragment();
		fragment.setArguments(args);
		// The cache goes in a field, not the bundle. A fragment rebuilt by the system gets no
		// value here.
		fragment.imageCache = imageCache;
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Bundle args = getArguments();
		if (imageCache == null) {
			// recreated from saved state
			imageCache = ImageCache.getInstance(getActivity());
		}
		View view = inflater.inflate(R.layout.photo_viewer_page, container, false);

		ImageView photo = view.findViewById(R.id.photo);
		String path = args.getString(ASSET_PATH);
		ThumbnailLoadTask task = new ThumbnailLoadTask(photo, path);
		// The tag must name the path before load, which may start the task. Its onPostExecute only
		// draws while the tag still equals this path.
		photo.setTag(path);
		BitmapDrawable drawable = imageCache.load(path, task);
		if (drawable != null) {
			photo.setImageDrawable(drawable);
			// On a cache hit the tag is cleared, so no task still running for this view can match
			// it and replace the photo.
			photo.setTag(null);
		}
		// The long press on the photo opens the activity's context menu. Share and wallpaper are
		// picked from it.
		getActivity().registerForContextMenu(photo);

		((TextView) view.findViewById(R.id.title)).setText(args.getString(TITLE));
		((TextView) view.findViewById(R.id.caption)).setText(args.getString(CAPTION));
		captionPanel = view.findViewById(R.id.caption_panel);
		// There is no fade on creation, so a page rebuilt with captions hidden appears hidden at
		// once.
		setCaptionVisibility(args.getBoolean(CAPTIONS_VISIBLE), false);
		return view;
	}

	/** Shows or hides the caption panel, fading it when animate is true; kept for a view made later. */
	public void setCaptionVisibility(boolean visible, boolean animate) {
		// Storing the choice in the arguments lets a page whose view is rebuilt, or a fragment
		// recreated, start in the same state.
		getArguments().putBoolean(CAPTIONS_VISIBLE, visible);
		// captionPanel is null until onCreateView has run, so only the stored flag changes then.
		if (captionPanel != null) {
			captionPanel.setVisibility(visible ? View.VISIBLE : View.GONE);
			if (animate) {
				captionPanel.startAnimation(AnimationUtils.loadAnimation(captionPanel.getContext(),
						visible ? android.R.anim.fade_in : android.R.anim.fade_out));
			}
		}
	}
}
