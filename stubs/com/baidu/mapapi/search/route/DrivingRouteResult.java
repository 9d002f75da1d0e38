package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

/**
 * Stand-in for the Baidu Search SDK's DrivingRouteResult: the app plans no drives, so none is ever sent.
 */
public class DrivingRouteResult extends SearchResult {
}
