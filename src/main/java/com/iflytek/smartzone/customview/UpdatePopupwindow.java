/*
 * Shows a full-screen, focusable, dimmed popup describing a new app version: its size and a list
 * of changes, built from VersionVo before the content view is set. The cancel button only
 * dismisses; the confirm button runs the listener passed by the caller, and this class attaches no
 * dismiss to it.
 */
package com.iflytek.smartzone.customview;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.iflytek.smartzone.domain.VersionVo;
import com.iflytek.smartzonebh.R;

/**
 * 版本更新
 *
 */
public class UpdatePopupwindow extends PopupWindow {
    private View mMenuView;
    private TextView btn_confirm;
    private TextView btn_cancel;
    private Context context;
    private LinearLayout llContent;
    private TextView dialog_title;
    private TextView apkSize;

    public UpdatePopupwindow(final Context context, final VersionVo newVersionVo,
                             View.OnClickListener itemsOnClick

    ) {

        super(context);
        this.context = context;
        mMenuView = LayoutInflater.from(context)
                .inflate(R.layout.popupwindow_update, null);
        dialog_title = (TextView) mMenuView.findViewById(R.id.dialog_title);
        btn_confirm = (TextView) mMenuView.findViewById(R.id.dialog_btnOK);
        btn_cancel = (TextView) mMenuView.findViewById(R.id.dialog_btnCancel);
        llContent = (LinearLayout) mMenuView.findViewById(R.id.ll_update_content);
        apkSize = (TextView) mMenuView.findViewById(R.id.tv_apk_size);

        // Must run after the views above are looked up, since it fills apkSize and llContent.
        setData(newVersionVo);
        //取消按钮
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dismiss();
            }
        });
        //设置按钮监听
        btn_confirm.setOnClickListener(itemsOnClick);
        //设置弹出窗体的View
        this.setContentView(mMenuView);
        //设置弹出窗体的宽
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        //设置弹出窗体的高
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        //设置弹出窗体可获得焦点
        this.setFocusable(true);
        //实例化一个ColorDrawable颜色为半透明
        ColorDrawable dw = new ColorDrawable(0xB0000000);
        //设置弹出窗体的背景
        this.setBackgroundDrawable(dw);

    }

    private void setData(VersionVo vo) {
        apkSize.setText("版本大小:"+vo.getApkSize());
        // versionContent must be non-null or split throws; with String.split, "a;b;" gives two
        // rows and "a;;b" gives three, the middle one empty.
        String content = vo.getVersionContent();
        // 更新内容以分号分隔，每条一行
        String[] strs = content.split(";");

        for (int i = 0; i < strs.length; i++) {
            // Each piece gets its own inflated row appended in order; inflating with a null parent
            // leaves the row's layout params to be assigned by addView.
            TextView tv = (TextView) LayoutInflater.from(context).inflate(R.layout.item_update_dialog, null);
            Log.i("gjq", strs[i]);
            tv.setText(strs[i]);
            llContent.addView(tv);
        }

    }

}
