/*
 * Backs a list of previously searched bus stops. Every entry except the last is drawn as a
 * stop-name row, and the last position is drawn as a separate delete-all-history row whose bean is
 * not displayed. The two kinds of row use different layouts, so the view type decides which layout
 * is inflated and whether a holder is attached for reuse.
 */
package com.iflytek.traffic.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.iflytek.smartzonebh.R;
import com.iflytek.traffic.domain.SearchBusBean;

import java.util.ArrayList;
import java.util.List;

/**
 * SearchBusHistoryListAdapter,历史查询站点列表
 */
public class SearchBusHistoryListAdapter extends BaseAdapter {
    private LayoutInflater inflater;

    private Context context;

    /**
     * Replaced by the caller's list in the constructor, so the adapter reads that same list
     * object; its last element stands for the delete row.
     */
    private List<SearchBusBean> list = new ArrayList<SearchBusBean>();

    /**
     * 删除所有历史记录输出的type
     */
    private static final int DELETETYPE = 0;
    /**
     * 历史站点信息输出的type
     */
    private static final int SEARCHBUSTYPE = 1;

    public SearchBusHistoryListAdapter(Context context, List<SearchBusBean> list) {
        this.context = context;
        this.list = list;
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
        // Only the final position maps to the delete row. For example, with four entries positions
        // 0 to 2 show stop names and 3 shows delete; with a single entry, that one row is the
        // delete row.
        return position == list.size() - 1 ? DELETETYPE : SEARCHBUSTYPE;
    }

    @Override
    public int getViewTypeCount() {
        // Must match the two type constants so that recycled views are only handed back for rows
        // of the same type.
        return 2;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);

        SearchBusViewHolder holder = null;


        if (convertView == null) {
            inflater = LayoutInflater.from(context);

            switch (type) {
                case DELETETYPE:
                    convertView = inflater.inflate(R.layout.map_delete_history_item, null);
                    break;
                case SEARCHBUSTYPE:
                    convertView = inflater.inflate(R.layout.map_searchbus_history_item, null);
                    holder = new SearchBusViewHolder();
                    holder.textView = (TextView) convertView.findViewById(R.id.tv_history_searchbusname);
                    convertView.setTag(holder);
                    break;
            }

        } else {
            switch (type) {
                case DELETETYPE:
                    // A recycled delete view is not reused; a fresh one is inflated each time,
                    // using the inflater assigned when an earlier row was first created.
                    convertView = inflater.inflate(R.layout.map_delete_history_item, null);
                    break;
                case SEARCHBUSTYPE:
                    holder = (SearchBusViewHolder) convertView.getTag();
                    break;
            }
        }

        SearchBusBean searchBusBean = list.get(position);

        switch (type) {
            case DELETETYPE:
                // The delete layout shows no per-row data, so its bean is ignored and no holder
                // exists for it.
                break;
            case SEARCHBUSTYPE:
                holder.textView.setText(searchBusBean.getBusName());
                break;
        }
        return convertView;
    }

    class SearchBusViewHolder {
        TextView textView;
    }
}
