/*
 * Shows search suggestions from SearchWorkBean items in the same row layout as search history,
 * through AdapterUtil: each row gets the plain search icon and the bean title, and the delete area
 * is hidden. setData swaps in a new list and redraws.
 */
package com.iflytek.smartzone.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.smartzone.domain.SearchWorkBean;
import com.iflytek.smartzone.util.AdapterUtil;
import com.iflytek.smartzone.util.ViewHoldUtil;
import com.iflytek.smartzonebh.R;

import java.util.List;

public class SearchWorkSuggestAdapter extends AdapterUtil<SearchWorkBean> {



	/**
	 * Takes a raw List, so nothing here checks that its elements are SearchWorkBean.
	 */
	public SearchWorkSuggestAdapter(Context context, List list,
			int layoutId) {
		super(context, list, layoutId);
	}

	@Override
	public void convert(SearchWorkBean bean, ViewHoldUtil mHolder, int position) {

		ImageView iconSearch = mHolder.getView(R.id.search_icon);
		TextView title = mHolder.getView(R.id.search_keyword);
		// The delete area keeps its space in the row because INVISIBLE hides it without removing
		// it from layout.
		LinearLayout delete = mHolder.getView(R.id.ll_delete);
		iconSearch.setImageResource(R.drawable.icon_search);
		title.setText(bean.getTitle());
		delete.setVisibility(View.INVISIBLE);     //suggest页面智联搜索联想 不需要删除   这里设置了 后边删除监听不生效 
	}
	/**
	 * Replaces the list reference the base class reads from, then asks attached views to redraw.
	 */
	public void setData(List<SearchWorkBean> list) {
		this.list = list;
		notifyDataSetChanged();

	}
	
}
