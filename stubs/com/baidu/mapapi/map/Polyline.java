package com.baidu.mapapi.map;

/**
 * Stand-in for the Baidu Map SDK's Polyline: a line kept on the map, as its options gave it.
 */
public final class Polyline extends Overlay {

	final PolylineOptions options;

	Polyline(PolylineOptions options) {
		this.options = options;
	}
}
