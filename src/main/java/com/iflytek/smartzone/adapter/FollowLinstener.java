/*
 * Handles taps inside the follow popup by calling back into the adapter that owns it.
 */
package com.iflytek.smartzone.adapter;

import android.view.View;

import com.iflytek.smartzonebh.R;

/**
 * popupwindow 点击事件
 *
 */
class FollowLinstener implements View.OnClickListener {
    final MyFollowAdapter adapter;

    FollowLinstener(MyFollowAdapter followAdapter) {
        this.adapter = followAdapter;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_unfollow:
                adapter.unfollow();
                adapter.followPopupWindow.dismiss();
                break;
            case R.id.tv_send_msg:
                // The popup closes before sendMsg starts the chat screen. For unfollow, the
                // request is sent first and the popup closes afterwards.
                adapter.followPopupWindow.dismiss();
                adapter.sendMsg();
                break;
        }
    }
}
