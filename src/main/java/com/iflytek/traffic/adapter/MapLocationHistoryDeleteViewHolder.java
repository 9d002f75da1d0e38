/*
 * Tag object set on a location-history delete row; it holds only its adapter and caches no child
 * views.
 */
package com.iflytek.traffic.adapter;

class MapLocationHistoryDeleteViewHolder {
    final MapLocationHistoryListViewAdapter adapter;

    MapLocationHistoryDeleteViewHolder(MapLocationHistoryListViewAdapter adapter) {
        this.adapter = adapter;
    }
}
