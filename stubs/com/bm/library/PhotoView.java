package com.bm.library;

import android.content.Context;
import android.widget.ImageView;

/**
 * Stand-in for bm-x PhotoView (com.bm.library.PhotoView): a plain ImageView.
 * Zoom and drag gestures are not rebuilt.
 */
public class PhotoView extends ImageView {

	public PhotoView(Context context) {
		super(context);
	}

	/** 打开缩放与拖动（手势不在此重建） */
	public void enable() {
	}
}
