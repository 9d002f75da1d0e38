/*
 * Full-screen popup with copy and delete entries that report to an OnOperationListener. Each entry
 * calls its callback and then dismisses. Lifting a finger on the rest of the layout dismisses
 * without a callback.
 */
package com.iflytek.smartzone.customview;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.iflytek.smartzonebh.R;

public class MsgDetailPopupWindow extends PopupWindow {
	private Context context;
	private View mView;;
	private TextView mTvCopy;
	private TextView mTvDelete;
	@SuppressWarnings("deprecation")
	public MsgDetailPopupWindow(Context context) {
		super(context);
		this.context = context;
		mView = LayoutInflater.from(context).inflate(R.layout.pop_msg_detail_operation, null);
		mTvCopy=(TextView) mView.findViewById(R.id.tv_copy);
		mTvCopy.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// With no listener set, the tap does nothing and the popup stays open. The
				// listener field is read at tap time, so it may be set after construction.
				if(listener!=null){
					listener.onCopy();
					dismiss();
				}
			}
		});
		mTvDelete=(TextView) mView.findViewById(R.id.tv_delete);
		mTvDelete.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(listener!=null){
					listener.onDelete();
					dismiss();
				}
			}
		});
		setContentView(mView);
		
		//设置弹出窗体的宽
		this.setWidth(LayoutParams.MATCH_PARENT);
		//设置弹出窗体的高
		this.setHeight(LayoutParams.MATCH_PARENT);
		//设置弹出窗体可获取焦点
		this.setFocusable(true);
		//设置弹出窗体的背景
		this.setBackgroundDrawable(new ColorDrawable(0xb0000000));
		mView.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction()==MotionEvent.ACTION_UP){
					dismiss();
				}
				// Returning true makes the layout take the whole gesture so it can see ACTION_UP.
				// Taps on the two entries go to their click listeners instead.
				return true;
			}
		});
	}
	
	OnOperationListener listener;
	public void setOnOperationListener(OnOperationListener listener){
		this.listener=listener;
	}

	public interface OnOperationListener {
		public void onCopy();
		public void onDelete();
	}
}
