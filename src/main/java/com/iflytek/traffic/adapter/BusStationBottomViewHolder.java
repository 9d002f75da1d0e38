/*
 * Caches the line, dot and name views of the last station row so BusStationAdapter can rebind a
 * recycled row without looking them up again.
 */
package com.iflytek.traffic.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * 描述：公交站点底部view
 */
class BusStationBottomViewHolder {
    ImageView busLineDown;//底部线
    ImageView busLineUp;//头部线
    ImageView busPoint;//站点
    TextView stationName;//站点名字
    final BusStationAdapter adapter;

    BusStationBottomViewHolder(BusStationAdapter adapter) {
        this.adapter = adapter;
    }
}
