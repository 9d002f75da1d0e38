package com.baidu.mapapi.map;

/**
 * Stand-in for the Baidu Map SDK's Marker: a marker kept on the map, as its options gave it.
 */
public final class Marker extends Overlay {

	final MarkerOptions options;

	Marker(MarkerOptions options) {
		this.options = options;
	}
}
