package com.baidu.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Stand-in for the Baidu Map SDK's MapView: a plain view (no tiles, no zoom buttons) holding its BaiduMap;
 * the map's info window is its only child.
 */
public class MapView extends FrameLayout {

	private final BaiduMap map = new BaiduMap(this);
	private View infoWindowView;

	public MapView(Context context) {
		super(context);
	}

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public BaiduMap getMap() {
		return map;
	}

	/** 没有缩放按钮可显示 */
	public void showZoomControls(boolean show) {
	}

	public void onResume() {
	}

	public void onPause() {
	}

	public void onDestroy() {
		map.destroy();
		removeAllViews();
		infoWindowView = null;
	}

	void showInfoWindow(View view) {
		if (infoWindowView != null) {
			removeView(infoWindowView);
		}
		infoWindowView = view;
		// The view is not moved to its map point; position and yOffset stay unread.
		addView(view);
	}
}
