package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.List;

/**
 * Stand-in for the Baidu Map SDK's PolylineOptions.
 */
public final class PolylineOptions extends OverlayOptions {

	List<LatLng> points;
	int width;
	int color;

	/**
	 * Baidu's SDK rejects a null list or one with fewer than two points; this stub stores whatever
	 * it is given.
	 */
	public PolylineOptions points(List<LatLng> points) {
		this.points = points;
		return this;
	}

	public PolylineOptions width(int width) {
		this.width = width;
		return this;
	}

	public PolylineOptions color(int color) {
		this.color = color;
		return this;
	}

	@Override
	Overlay newOverlay() {
		return new Polyline(this);
	}
}
