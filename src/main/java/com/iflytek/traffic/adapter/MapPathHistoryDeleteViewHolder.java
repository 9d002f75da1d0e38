/*
 * Tag object for a path-history delete row; it caches no views.
 */
package com.iflytek.traffic.adapter;

class MapPathHistoryDeleteViewHolder {
    final MapPathHistoryListViewAdapter adapter;

    MapPathHistoryDeleteViewHolder(MapPathHistoryListViewAdapter adapter) {
        this.adapter = adapter;
    }
}
