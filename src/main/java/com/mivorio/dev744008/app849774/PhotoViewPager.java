package com.mivorio.dev744008.app849774;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/** The detail screen's pager of photos. */
public class PhotoViewPager extends ViewPager {

	/** The page item last noted as active; the screen clears it when another page is selected. */
	public Object activeItem;

	public PhotoViewPager(Context context) {
		super(context);
	}

	/**
	 * Layout inflation calls this constructor; the first serves code that builds the pager
	 * directly.
	 */
	public PhotoViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
