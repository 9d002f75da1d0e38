/*
 * Shows the share-channel grid as a full-screen dialog, using a SharePopupWindow for both the
 * channel list and the sharing itself. The constructor creates that popup only as a helper.
 * onCreate inflates the same layout and fills the grid from the popup's list. A tapped cell is
 * passed to the popup's share method before the dialog closes.
 */
package com.iflytek.smartzone.customview;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.iflytek.smartzone.adapter.ShareGvAdapter;
import com.iflytek.smartzone.domain.ShareContent;
import com.iflytek.smartzone.domain.ShareItem;
import com.iflytek.smartzonebh.R;

import java.util.List;

/**
 * 分享对话框：SharePopupWindow 的对话框形式，分享渠道相同，分享由 SharePopupWindow 完成
 */
public class ShareDialog extends Dialog {
    private final SharePopupWindow sharePopupWindow;
    private final List<ShareItem> lsShare;

    public ShareDialog(Context context, ShareContent shareContent) {
        super(context);
        // The popup is not shown here; it is kept so its channel list and share logic can be
        // reused.
        this.sharePopupWindow = new SharePopupWindow(context, shareContent);
        // Grid positions index straight into this list, so it must stay the same list the adapter
        // is built from.
        this.lsShare = sharePopupWindow.lsShare;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before setContentView, or the platform throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.popupwindow_share);
        getWindow().setBackgroundDrawable(new ColorDrawable(0xB0000000));
        // The layout is set after the content view so the dimmed background fills the whole screen
        // instead of wrapping the grid.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        GridView gv = (GridView) findViewById(R.id.popup_share_gv);
        gv.setAdapter(new ShareGvAdapter(getContext(), lsShare));
        gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                sharePopupWindow.share(lsShare.get(position));
                dismiss();
            }
        });
        TextView cancel = (TextView) findViewById(R.id.popup_share_cancle);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
