/*
 * Dialog list adapter for choosing a zone that highlights the zone whose name equals the name
 * passed in. Each row shows the zone's getMc name and keeps its getDm code in the text view's tag
 * for click handlers. Views are recycled through a ViewHolder, which also stores each row's
 * original background and text colors so a recycled row can drop a highlight.
 */
package com.iflytek.smartzone.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.android.framework.util.StringUtils;
import com.iflytek.smartzone.domain.ZoneNameBean;
import com.iflytek.smartzonebh.R;

import java.util.List;

public class HomeFragmentChooseZoneAdapter extends BaseAdapter {

    private List<ZoneNameBean> list;
    private Context context;
    private LayoutInflater inflater;
    /**
     * Compared by name, not by code, to choose the highlighted row.
     */
    private String zoneName;

    public HomeFragmentChooseZoneAdapter(Context context, List<ZoneNameBean> list, String zoneName) {
        this.context = context;
        this.list = list;
        this.zoneName = zoneName;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Only new rows are inflated; recycled rows reuse the holder stored in their tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate( R.layout.item_dialog_choose_zone, null);
            holder.layout = (LinearLayout) convertView.findViewById(R.id.zoneNameLayout);
            holder.textView = (TextView) convertView.findViewById(R.id.zoneName);
            // Saved before any highlight is applied, so these are always the layout's original
            // look.
            holder.defaultBackground = holder.layout.getBackground();
            holder.defaultTextColors = holder.textView.getTextColors();
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.textView.setText(list.get(position).getMc());
        // The row's code is kept in the tag so a click handler can read it without the list.
        holder.textView.setTag(list.get(position).getDm());
        // If zoneName is "A" and the list holds "A" and "B", only row "A" gets the selected
        // background and the rgb(50,191,238) text color.
        if(StringUtils.isEquals(list.get(position).getMc(), zoneName)){
            holder.layout.setBackgroundResource(R.drawable.bg_item_choosezonedialog_beselected);
            holder.textView.setTextColor(Color.rgb(50,191,238));
        } else {
            // Recycled rows must be restored here, or a row that was once highlighted would keep
            // its highlight.
            holder.layout.setBackgroundDrawable(holder.defaultBackground);
            holder.textView.setTextColor(holder.defaultTextColors);
        }
        return convertView;
    }


    static class ViewHolder {
        LinearLayout layout;
        TextView textView;
        Drawable defaultBackground;
        ColorStateList defaultTextColors;
    }
}
