/*
 * Shows map-search suggestions as rows of a name and an icon, reusing row views through a holder
 * stored in each view's tag; setData swaps in a new list and refreshes the attached view.
 */
package com.iflytek.traffic.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mapapi.search.sug.SuggestionResult;
import com.iflytek.smartzonebh.R;

import java.util.ArrayList;
import java.util.List;

public class SuggestAdapter extends BaseAdapter {

    private List<SuggestionResult.SuggestionInfo> infos = new ArrayList<SuggestionResult.SuggestionInfo>();
    private Context context;

    public SuggestAdapter(Context context, List<SuggestionResult.SuggestionInfo> infos) {
        this.context = context;
        this.infos = infos;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so an adapter built or updated with null shows no rows.
        return infos == null ? 0 : infos.size();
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

        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(context, R.layout.item_suggestion, null);
            holder.textView = (TextView) convertView.findViewById(R.id.tv_suggestion_name);
            holder.iv_type = (ImageView) convertView.findViewById(R.id.iv_type);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The holder fields are reassigned on every call because a recycled view still carries the
        // text and icon of the row it last showed.
        SuggestionResult.SuggestionInfo info = infos.get(position);
        holder.textView.setText(info.key);
        // Entries without a coordinate get the search icon; entries that carry a point get the
        // location icon.
        if(info.pt == null){
            holder.iv_type.setImageResource(R.drawable.seach_icon);
        }else{
            holder.iv_type.setImageResource(R.drawable.map_location);
        }
        return convertView;
    }

    public void setData(List<SuggestionResult.SuggestionInfo> infos){
        // Stores the new list by reference and notifies the view, so getCount and getView read it
        // on the next layout.
        this.infos = infos;
        this.notifyDataSetChanged();
    }

    class ViewHolder {
        TextView textView;
        ImageView iv_type;
    }
}
