package com.mivorio.dev744008.app849774;

/** Told when a photo of the index is tapped. */
public interface PhotoClickListener {
	/**
	 * position is the tapped item's place in the index grid.
	 */
	void onPhotoClick(int position);
}
