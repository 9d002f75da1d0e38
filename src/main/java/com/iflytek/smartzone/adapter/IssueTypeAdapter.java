/*
 * Grid adapter for question types that sets each cell's type text and picks which divider image is
 * visible. The row length of four is built into the position check, so it must match the grid's
 * column count. The last item always hides the default divider.
 */
package com.iflytek.smartzone.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.smartzone.domain.IssueTypeBean;
import com.iflytek.smartzone.util.AdapterUtil;
import com.iflytek.smartzone.util.ViewHoldUtil;
import com.iflytek.smartzonebh.R;

import java.util.List;

public class IssueTypeAdapter extends AdapterUtil<IssueTypeBean> {

    public IssueTypeAdapter(Context context, List<IssueTypeBean> list, int layoutRes) {
        super(context, list, layoutRes);
    }

    @Override
    public void convert(IssueTypeBean bean, ViewHoldUtil viewHold, int position) {

        TextView text = viewHold.getView(R.id.issue_type_text);
        text.setText(bean.getQstType());

        // Positions 3, 7, 11 and so on, the fourth cell of each row of four, show the alternate
        // divider instead of the default one.
        if ((position % 4) == 3) {
            ImageView divider = viewHold.getView(R.id.iv_issue_type_divider);
            ImageView defaultDivider = viewHold.getView(R.id.default_divider);
            defaultDivider.setVisibility(View.GONE);
            divider.setVisibility(View.VISIBLE);
        }

        // The final item hides the default divider whatever its column.
        if(position == list.size()-1){
            ImageView defaultDivider = viewHold.getView(R.id.default_divider);
            defaultDivider.setVisibility(View.GONE);
        }

    }

}
