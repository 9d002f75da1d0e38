/*
 * Adapter that shows each question's content in the issue_title text. setData replaces the list
 * held by the base AdapterUtil and refreshes the view.
 */
package com.iflytek.smartzone.adapter;

import android.content.Context;
import android.widget.TextView;

import com.iflytek.smartzone.domain.IssueBean;
import com.iflytek.smartzone.util.AdapterUtil;
import com.iflytek.smartzone.util.ViewHoldUtil;
import com.iflytek.smartzonebh.R;

import java.util.List;

public class IssueItemAdapter extends AdapterUtil<IssueBean> {

    public IssueItemAdapter(Context context, List<IssueBean> list, int layoutRes) {
        super(context, list, layoutRes);
    }

    @Override
    public void convert(IssueBean bean, ViewHoldUtil viewHold, int position) {
        //赋值
        TextView issue_title = viewHold.getView(R.id.issue_title);
        issue_title.setText(bean.getQuestionContent());
    }

    /**
     * Assigns the inherited list field directly, so later changes to the passed list show after
     * the next refresh.
     */
    public void setData(List<IssueBean> data) {
        this.list = data;
        notifyDataSetChanged();
    }
}
