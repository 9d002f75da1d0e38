/*
 * Caches a location-history row's address text and icons so MapLocationHistoryListViewAdapter can
 * rebind a recycled row without looking them up again.
 */
package com.iflytek.traffic.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class MapLocationHistoryLocationViewHolder {
    TextView historyLocationAddress;
    ImageView preIv;
    ImageView preIvSearch;
    ImageView nextIv;
    final MapLocationHistoryListViewAdapter adapter;

    MapLocationHistoryLocationViewHolder(MapLocationHistoryListViewAdapter adapter) {

        this.adapter = adapter;
    }
}
