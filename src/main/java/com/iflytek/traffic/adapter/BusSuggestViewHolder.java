/*
 * Caches a suggestion row's name text view and type image so BusSuggestAdapter can rebind a
 * recycled row without findViewById.
 */
package com.iflytek.traffic.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class BusSuggestViewHolder {
    TextView textView;
    ImageView iv_type;
    final BusSuggestAdapter adapter;

    BusSuggestViewHolder(BusSuggestAdapter adapter) {
        this.adapter = adapter;
    }
}
