/*
 * Shows route history as "start - end" rows with a delete-history row at the bottom.
 * getItemViewType makes the last position the delete row and every other position a path row.
 * getView inflates the matching layout and, for path rows, colours the start name gray and the end
 * name black. The last list element is drawn as the delete row, so its start and end are never
 * shown.
 */
package com.iflytek.traffic.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.iflytek.smartzonebh.R;
import com.iflytek.traffic.domain.MapPathBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 路线历史记录适配器
 */
public class MapPathHistoryListViewAdapter extends BaseAdapter {
    private Context context;
    /**
     * The constructor argument replaces this initializer and must not be null, since getCount
     * reads its size.
     */
    private List<MapPathBean> list = new ArrayList<MapPathBean>();
    private LayoutInflater inflater;

    public MapPathHistoryListViewAdapter(Context context, List<MapPathBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public int getItemViewType(int position) {
        int type;
        // A one-element list shows only the delete row; an empty list has no rows.
        if (position == list.size() - 1) {
            type = DELETETYPE;
        } else {
            type = PATHTYPE;
        }
        return type;
    }

    /**
     * Type values 0 and 1 must stay below getViewTypeCount(), which returns 2.
     */
    private static final int PATHTYPE = 1;//路线记录类型
    private static final int DELETETYPE = 0;//删除记录类型

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        MapPathHistoryPathViewHolder pathViewHolder = null;
        MapPathHistoryDeleteViewHolder deleteViewHolder;
        int type = getItemViewType(i);
        if (view == null) {
            inflater = LayoutInflater.from(context);
            switch (type) {
                case DELETETYPE:
                    view = inflater.inflate(R.layout.map_delete_history_item, null);
                    deleteViewHolder = new MapPathHistoryDeleteViewHolder(this);

                    view.setTag(deleteViewHolder);
                    break;
                case PATHTYPE:
                    view = inflater.inflate(R.layout.map_path_history_item, null);
                    pathViewHolder = new MapPathHistoryPathViewHolder(this);
                    pathViewHolder.historyPath = (TextView) view.findViewById(R.id.tv_history_path);
                    view.setTag(pathViewHolder);
                    break;
            }
        } else {
            // Delete rows carry nothing to rebind, so only path rows fetch their holder.
            switch (type) {
                case PATHTYPE:
                    pathViewHolder = (MapPathHistoryPathViewHolder) view.getTag();

                    break;
                case DELETETYPE:

                    break;
            }
        }

        switch (type) {
            case PATHTYPE:
                MapPathBean bean = list.get(i);
                String sLocation = bean.getStartLocation();
                String eLocation = bean.getEndLocation();
                SpannableStringBuilder builder = new SpannableStringBuilder();
                builder.append(sLocation).append(" - ").append(eLocation);
                ForegroundColorSpan lineGraySpan = new ForegroundColorSpan(Color.GRAY);
                ForegroundColorSpan lineBlackSpan = new ForegroundColorSpan(Color.BLACK);
                // For start "AB" and end "CD" the text is "AB - CD". Gray covers indexes 0 to 2
                // ("AB ") and black covers 4 to 6 (" CD"). The dash at index 3 falls in neither
                // span and keeps the view's default colour.
                builder.setSpan(lineGraySpan, 0, sLocation.length() + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                builder.setSpan(lineBlackSpan, sLocation.length() + 2, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                pathViewHolder.historyPath.setText(builder);
                break;
        }
        return view;
    }
}
