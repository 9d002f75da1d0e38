/*
 * Shows bus line suggestions as a list of names, one row per BusLineSuggestion, reusing row views
 * through BusSuggestViewHolder. setData swaps in a new list and asks the list view to redraw.
 */
package com.iflytek.traffic.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.smartzonebh.R;
import com.iflytek.traffic.domain.BusLineSuggestion;

import java.util.ArrayList;
import java.util.List;

public class BusSuggestAdapter extends BaseAdapter {
    /**
     * The constructor overwrites this empty-list initializer, so the field becomes null if a
     * caller passes null.
     */
    private List<BusLineSuggestion> infos = new ArrayList<BusLineSuggestion>();
    private Context context;

    public BusSuggestAdapter(Context context, List<BusLineSuggestion> infos) {
        this.context = context;
        this.infos = infos;
    }

    @Override
    public int getCount() {
        // A null list reports zero rows, so the list view does not call getView or getItem;
        // getItem itself has no such guard.
        return infos == null ? 0 :infos.size();
    }

    @Override
    public Object getItem(int position) {
        return infos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BusSuggestViewHolder holder;
        // Child views are looked up only on first inflation; a recycled row reuses the holder
        // stored in its tag.
        if(convertView == null){
            holder = new BusSuggestViewHolder(this);
            convertView = View.inflate(context, R.layout.item_busline_suggestion, null);
            holder.textView = (TextView) convertView.findViewById(R.id.busline_suggestion_name);
            holder.iv_type = (ImageView) convertView.findViewById(R.id.busline_type);
            convertView.setTag(holder);
        }else{
            holder = (BusSuggestViewHolder)convertView.getTag();
        }

        BusLineSuggestion busLineSuggestion = infos.get(position);

        holder.textView.setText(busLineSuggestion.getXLMC());
        return convertView;
    }

    /**
     * Replaces the list reference rather than merging into it. notifyDataSetChanged then makes the
     * list view call getCount and getView again with the new data.
     */
    public void setData(List<BusLineSuggestion> infos) {
        this.infos = infos;
        notifyDataSetChanged();
    }
}
