package com.baidu.mapapi.map;

/**
 * Stand-in for the Baidu Map SDK's Overlay: something BaiduMap keeps on the map.
 */
public abstract class Overlay {
}
