package com.baidu.mapapi.search.busline;

import com.baidu.mapapi.search.core.SearchResult;

/**
 * Stand-in for the Baidu Search SDK's BusLineResult: the app only declares a field of this type.
 */
public class BusLineResult extends SearchResult {
}
