/*
 * Opens the volunteer letter screen from app record "10001", going through requestUtil when the
 * install type is "2" and through frameUtil otherwise, then closes the fragment's dialog.
 */
package com.iflytek.smartzone.fragment.home;

import android.view.View;

class VolunteerApplyListener implements android.view.View.OnClickListener {
	
	final MineFragment fragment;

	VolunteerApplyListener(final MineFragment mineFragment) {
		this.fragment = mineFragment;
    }

    public void onClick(View v) {
    	fragment.appsInfo = fragment.appDao.getAppInfoByAppID("10001");
    	// This is assigned before the null check, so the activity gets null when the lookup fails,
    	// and the dialog stays open.
    	fragment.activity.appsInfo = fragment.appsInfo;
    	if (fragment.appsInfo == null) {
			return;
		}
    	fragment.appsInfo
				.setStartActivity("com.iflytek.publicservice.activity.volunteer.VolunteerLetterActivity_");
    	if ("2".equals(fragment.appsInfo.getAppInstallType())) {
			fragment.requestUtil.getAppInfo(fragment.appsInfo);
		} else {
			fragment.frameUtil.startActivity(fragment.appsInfo);
		}
    	fragment.mDialog.dismiss();
    }

}
