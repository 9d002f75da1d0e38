package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

/**
 * Stand-in for the Baidu Map SDK's MapStatusUpdate: a change of centre and, if given, of zoom
 * (a level, or a step in or out).
 */
public final class MapStatusUpdate {

	private final LatLng target;
	/** NaN: 缩放级别按 zoomBy 变化 */
	private final float zoom;
	private final float zoomBy;

	MapStatusUpdate(LatLng target, float zoom) {
		this(target, zoom, 0f);
	}

	MapStatusUpdate(LatLng target, float zoom, float zoomBy) {
		this.target = target;
		this.zoom = zoom;
		this.zoomBy = zoomBy;
	}

	MapStatus applyTo(MapStatus status) {
		return new MapStatus(target != null ? target : status.target, Float.isNaN(zoom) ? status.zoom + zoomBy : zoom);
	}
}
