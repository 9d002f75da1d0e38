/*
 * Caches the route text view of a path row so MapPathHistoryListViewAdapter can rebind recycled
 * rows.
 */
package com.iflytek.traffic.adapter;

import android.widget.TextView;

class MapPathHistoryPathViewHolder {
    TextView historyPath;
    final MapPathHistoryListViewAdapter adapter;

    MapPathHistoryPathViewHolder(MapPathHistoryListViewAdapter adapter) {

        this.adapter = adapter;
    }
}
