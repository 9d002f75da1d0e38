/*
 * Binds feedback entries to list rows, showing each entry's creation time and question text and
 * toggling a reply marker from its reply status.
 */
package com.iflytek.smartzone.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.iflytek.android.framework.util.StringUtils;
import com.iflytek.smartzone.domain.MyFeedbackBean;
import com.iflytek.smartzone.util.AdapterUtil;
import com.iflytek.smartzone.util.ViewHoldUtil;
import com.iflytek.smartzonebh.R;

import java.util.List;

/**
 * 我的反馈listview的adapter
 */
public class MyFeedbackListViewAdapter extends AdapterUtil<MyFeedbackBean> {

	public MyFeedbackListViewAdapter(Context context, List<MyFeedbackBean> list, int layoutId) {
		super(context, list, layoutId);
	}

	@Override
	public void convert(MyFeedbackBean data, ViewHoldUtil VH, int position) {
		TextView my_feedback_time = (TextView)VH.getView(R.id.my_feedback_time);
		TextView feecback_question_content = (TextView)VH.getView(R.id.feecback_question_content);
		TextView reply = (TextView)VH.getView(R.id.reply);
		my_feedback_time.setText(data.getCreateTime());
		feecback_question_content.setText(data.getQuestionContent());
		// Only the status "1" shows the marker; INVISIBLE rather than GONE keeps its space, so
		// rows are laid out the same whether or not a reply exists.
		if(StringUtils.isEquals("1",data.getReplyStatus())){
		//1,有回复
			reply.setVisibility(View.VISIBLE);
		}else{
			reply.setVisibility(View.INVISIBLE);
		}
	}

}
