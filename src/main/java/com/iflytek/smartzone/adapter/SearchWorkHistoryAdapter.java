/*
 * Shows search history rows followed by one trailing row that uses the item_delete_history layout;
 * the last list position always gets that layout, so the list's final element stands for it. Two
 * view types let the list recycle each layout separately, and history rows cache their child views
 * in a HistoryViewHold stored as the view tag. Tapping a row's delete area removes that entry from
 * the shared list, empties the list when only one element is left, and then calls setData to
 * redraw.
 */
package com.iflytek.smartzone.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.smartzone.domain.SearchWorkHistoryBean;
import com.iflytek.smartzonebh.R;

import java.util.ArrayList;
import java.util.List;

public class SearchWorkHistoryAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;

	/**
	 * View-type ids must stay within 0 to getViewTypeCount()-1, which is why they are 0 and 1.
	 */
	private static final int DELETETYPE = 0;
	private static final int HISTORYTYPE = 1;
	List<SearchWorkHistoryBean> list = new ArrayList<SearchWorkHistoryBean>();

	public SearchWorkHistoryAdapter(Context context,
			List<SearchWorkHistoryBean> list) {
		this.context = context;
		this.list = list;
		this.inflater = LayoutInflater.from(context);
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
		// With four elements, positions 0 to 2 are history rows and position 3 is the delete row;
		// an empty list has a count of 0, so this is never asked.
		if (position == list.size() - 1) {
			return DELETETYPE;
		} else {
			return HISTORYTYPE;
		}
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		HistoryViewHold viewHold = null;
		int type = getItemViewType(position);
		if (view == null) {
			switch (type) {
			case DELETETYPE:
				view = inflater.inflate(R.layout.item_delete_history, null);// 删除
				break;
			case HISTORYTYPE: // 历史记录
				view = inflater.inflate(R.layout.item_search_listview, null);
				viewHold = new HistoryViewHold();
				viewHold.iconSearch = (ImageView) view
						.findViewById(R.id.search_icon);
				viewHold.keyword = (TextView) view
						.findViewById(R.id.search_keyword);
				viewHold.delete = (ImageView) view
						.findViewById(R.id.search_delete);
				viewHold.deleteLinearLayout = (LinearLayout) view
						.findViewById(R.id.ll_delete);
				view.setTag(viewHold);
				break;

			default:
				break;
			}
		} else {
			switch (type) {
			case DELETETYPE:
				// A recycled delete-type view is not reused; the layout is inflated again and
				// carries no holder.
				view = inflater.inflate(R.layout.item_delete_history, null);// 删除
				break;
			case HISTORYTYPE: // 历史记录
				viewHold = (HistoryViewHold) view.getTag();
				break;

			default:
				break;

			}
		}
		// This runs for the delete row too, so the trailing element must be a real list entry.
		final SearchWorkHistoryBean bean = list.get(position);
		switch (type) {
		case HISTORYTYPE: // 历史记录
			viewHold.iconSearch.setImageResource(R.drawable.icon_search_history);
			viewHold.keyword.setText(bean.getKeyword());
			viewHold.delete.setImageResource(R.drawable.icon_search_delete);
			viewHold.deleteLinearLayout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					// The position is captured when the row is bound; setData below rebinds every
					// row, so later taps use fresh positions.
					list.remove(position);
					int size = list.size();
					// One element left means only the trailing delete entry remains, so it goes
					// too. With three elements (two history, one trailing), removing one leaves
					// two; removing the next leaves one, which is cleared, giving a count of 0.
					if (size == 1) {
						list.clear();

					}
					setData(list);
				}

			});

			break;
		case DELETETYPE:

			break;
		default:
			break;

		}

		return view;
	}

	/**
	 * Stores the reference, not a copy, so removals made in onClick also change the caller's list.
	 */
	public void setData(List<SearchWorkHistoryBean> list) {
		this.list = list;
		notifyDataSetChanged();

	}

	/**
	 * Used only for history rows; delete rows never set or read a tag.
	 */
	class HistoryViewHold {
		ImageView iconSearch;
		TextView keyword;
		ImageView delete;
		LinearLayout deleteLinearLayout;
	}

}
