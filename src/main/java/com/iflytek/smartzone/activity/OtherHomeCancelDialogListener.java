/*
 * Back-press callback for a LoadingDialog that holds an OtherHomeActivity; its onClickBack has an
 * empty body, so it does nothing.
 */
package com.iflytek.smartzone.activity;

import com.iflytek.smartzone.customview.LoadingDialog;

/**
 * @ClassName: OtherHomeCancelDialogListener
 * @Description: 取消动画Listener
 */
class OtherHomeCancelDialogListener implements LoadingDialog.cancelDialogByBack {
    final OtherHomeActivity activity;

    OtherHomeCancelDialogListener(OtherHomeActivity other) {
        activity = other;
    }

    @Override
    public void onClickBack() {
    }

}
