/*
 * Runs when the logout dialog's confirm button is clicked. It unbinds push, blanks every saved
 * account, volunteer, position, invite and auto-login value in the application store, and shows a
 * toast. It then closes the dialog and leaves the screen through the activity's back handling.
 */
package com.iflytek.smartzone.activity;

import android.view.View;

import com.iflytek.android.framework.toast.BaseToast;

class LogoutConfirmListener implements View.OnClickListener {
    final MyInfoActivity activity;

    LogoutConfirmListener(MyInfoActivity activity){
        this.activity = activity;
    }
    @Override
    public void onClick(View v) {
        activity.unbundPush();
        activity.application.setString("userPhone", "");
        activity.application.setString("user_certify", "");
        activity.application.setString("loginName", "");
        activity.application.setString("userId", "");
        activity.application.setString("is_volunteer", "");
        activity.application.setString("volunteer_id", "");

        activity.application.setString("positionX", "");
        activity.application.setString("positionY", "");

        activity.application.setString("invite_code", "");
        activity.application.setString("auto_login", "");
        BaseToast.showToastNotRepeat(activity.getApplicationContext(), "退出成功", 2000);
        // The dialog is dismissed before onBackPressed so it is not left showing on an activity
        // that may be finishing.
        activity.exitLoginDialog.dismiss();
        activity.onBackPressed();
    }
}
