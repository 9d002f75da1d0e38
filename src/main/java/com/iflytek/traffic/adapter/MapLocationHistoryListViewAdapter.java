/*
 * Shows location history rows in a list view, with an optional my-location row on top and a
 * delete-history row at the bottom. getItemViewType maps each position to one of three kinds, and
 * getView inflates a separate layout for each kind. Only ordinary location rows are bound to data.
 * Every row, including the top and bottom ones, corresponds to one element of the list, because
 * getCount returns the list size. The caller's list must therefore hold entries for those rows as
 * well.
 */
package com.iflytek.traffic.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.smartzonebh.R;
import com.iflytek.traffic.domain.MapLocationBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 地点历史记录适配器
 */
public class MapLocationHistoryListViewAdapter extends BaseAdapter {
    private Context context;
    private List<MapLocationBean> list = new ArrayList<MapLocationBean>();
    private LayoutInflater inflater;
    /**
     * When true, position 0 is drawn as the fixed my-location row instead of as a location.
     */
    private boolean isShowMyLocation = true;

    public MapLocationHistoryListViewAdapter(Context context, List<MapLocationBean> list, boolean isShowMyLocation) {
        this.context = context;
        this.list = list;
        this.isShowMyLocation = isShowMyLocation;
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
    public int getItemViewType(int position) {
        int type;
        // Position 0 is tested first, so a one-element list shows only the top row and no delete
        // row. With two or more elements, the last one becomes the delete row. Example: three
        // elements with isShowMyLocation true give types 1, 2 and 0.
        if (position == 0) {
            if (isShowMyLocation) {
                type = MYLOCATIONTYPE;
            } else {
                type = LOCATIONTYPE;
            }
        } else if (position == list.size() - 1) {
            type = DELETETYPE;
        } else {
            type = LOCATIONTYPE;
        }
        return type;
    }

    /**
     * Values 0 to 2 match getViewTypeCount(); the list view uses them to keep recycled rows of
     * each kind apart.
     */
    private static final int LOCATIONTYPE = 2;//地点类型
    private static final int MYLOCATIONTYPE = 1;//我的位置类型
    private static final int DELETETYPE = 0;//删除记录类型

    @Override
    public int getViewTypeCount() {
        return 3;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        MapLocationHistoryLocationViewHolder historyLocationViewHolder = null;
        MapLocationHistoryDeleteViewHolder historyDeleteViewHolder;
        int type = getItemViewType(position);
        if (view == null) {
            inflater = LayoutInflater.from(context);
            switch (type) {
                case DELETETYPE:
                    // The delete row gets a holder with no views, so its layout is shown as
                    // inflated.
                    view = inflater.inflate(R.layout.map_delete_history_item, null);
                    historyDeleteViewHolder = new MapLocationHistoryDeleteViewHolder(this);

                    view.setTag(historyDeleteViewHolder);
                    break;

                case MYLOCATIONTYPE:
                    // The my-location row gets no tag and no binding; its layout is shown as
                    // inflated.
                    view = inflater.inflate(R.layout.map_location_mylocation_item, null);
                    break;
                case LOCATIONTYPE:
                    view = inflater.inflate(R.layout.map_location_history_item, null);
                    historyLocationViewHolder = new MapLocationHistoryLocationViewHolder(this);
                    historyLocationViewHolder.preIv = (ImageView) view.findViewById(R.id.iv_history_location_pre);
                    historyLocationViewHolder.preIvSearch = (ImageView) view.findViewById(R.id.iv_history_location_search_pre);
                    historyLocationViewHolder.nextIv = (ImageView) view.findViewById(R.id.iv_history_location_next);
                    historyLocationViewHolder.historyLocationAddress = (TextView) view.findViewById(R.id.tv_history_location_name);
                    view.setTag(historyLocationViewHolder);
                    break;
            }
        } else {
            // Only location rows need their holder back; recycled delete and my-location rows are
            // returned unchanged.
            switch (type) {
                case LOCATIONTYPE:
                    historyLocationViewHolder = (MapLocationHistoryLocationViewHolder) view.getTag();

                    break;
                case DELETETYPE:

                    break;
            }
        }

        // The address is read for every row, so list.get(position) must succeed even for the top
        // and delete rows, though only location rows display it.
        String address = list.get(position).getLocationAddress();//地址
        switch (type) {
            case LOCATIONTYPE:
                historyLocationViewHolder.historyLocationAddress.setText(address);
                int isCollect = list.get(position).getPreImageId();
                // A value of 1 shows preIvSearch and hides preIv; any other value does the
                // opposite. Both are set on every bind because a recycled row may carry the other
                // state.
                if (isCollect == 1) {
                    historyLocationViewHolder.preIv.setVisibility(View.GONE);
                    historyLocationViewHolder.preIvSearch.setVisibility(View.VISIBLE);
                } else {
                    historyLocationViewHolder.preIv.setVisibility(View.VISIBLE);
                    historyLocationViewHolder.preIvSearch.setVisibility(View.GONE);
                }

                break;
        }
        return view;
    }
}
