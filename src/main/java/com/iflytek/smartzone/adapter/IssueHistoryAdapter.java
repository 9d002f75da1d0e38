/*
 * List adapter for question history whose last row is a separate delete-history row and whose
 * other rows show the question text. It reports two view types so the list recycles each kind of
 * row only with its own kind. setData swaps in a new list and refreshes the view.
 */
package com.iflytek.smartzone.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.iflytek.smartzone.domain.IssueBean;
import com.iflytek.smartzonebh.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Description : 提问首页/历史查看adapter
 */
public class IssueHistoryAdapter extends BaseAdapter {
    /**
     * View type codes; they must stay in the range 0 to getViewTypeCount minus 1.
     */
    private static final int DELETETYPE = 0;
    private static final int HISTORYTYPE = 1;
    private Context context;
    private List<IssueBean> list = new ArrayList<IssueBean>();
    private LayoutInflater inflater;

    public IssueHistoryAdapter(Context context, List<IssueBean> list) {
        this.context = context;
        this.list = list;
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
    public int getViewTypeCount() {
        return 1 + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // With 4 items, positions 0 to 2 are history rows and position 3 is the delete row; with 1
        // item the only row is the delete row.
        if (position == list.size() - 1) {
            return DELETETYPE;
        } else {
            return HISTORYTYPE;
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HistoryViewHold holder = null;
        int type = getItemViewType(position);
        // History rows cache their TextView in a holder tag; delete rows have no holder.
        if (convertView == null) {

            switch (type) {
                case HISTORYTYPE:
                    convertView = inflater.inflate(R.layout.item_issues_listview, null);
                    holder = new HistoryViewHold();
                    holder.issue_title = (TextView) convertView.findViewById(R.id.issue_title);
                    convertView.setTag(holder);
                    break;
                case DELETETYPE:
                    convertView = inflater.inflate(R.layout.item_delete_history, null);
                    break;
            }
        } else {
            switch (type) {
                case HISTORYTYPE:
                    holder = (HistoryViewHold) convertView.getTag();
                    break;
                case DELETETYPE:
                    // A recycled delete row is still replaced by a newly inflated view.
                    convertView = inflater.inflate(R.layout.item_delete_history, null);
                    break;
            }
        }
        // The last row's bean is fetched too, but only history rows use it.
        IssueBean issueBean = list.get(position);
        switch (type) {

            case HISTORYTYPE:
                holder.issue_title.setText(issueBean.getQuestionContent());
                break;
        }
        return convertView;
    }

    /**
     * Replaces the list reference rather than copying it, then tells the list to redraw.
     */
    public void setData(List<IssueBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }


    static class HistoryViewHold {
        TextView issue_title;
    }

}
