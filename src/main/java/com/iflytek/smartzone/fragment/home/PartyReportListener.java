/*
 * Handles clicks in the fragment's party dialog, choosing an action from the status flag given at
 * construction. Flags "0" and "2" open the report-result screen with the community code, the flag
 * and an optional failure reason. Flag "4" opens the certification confirmation screen, flag "5"
 * opens the member report screen, and any other flag does nothing. App info and the data map are
 * written into shared fields on the fragment and its activity before launching.
 */
package com.iflytek.smartzone.fragment.home;

import android.content.Intent;
import android.view.View;

import com.iflytek.smartzone.activity.CertifyConfirmActivity;

import java.util.Hashtable;

class PartyReportListener implements android.view.View.OnClickListener {

	final MineFragment fragment;
	final String flag;
	final String reason;

	PartyReportListener(final MineFragment mineFragment, final String flag,
			final String reason) {
		this.fragment = mineFragment;
		this.flag = flag;
		this.reason = reason;
	}

	public void onClick(View v) {
		Intent intent = new Intent();
		switch (flag) {
		case "0":
		case "2":
			// A new map is built on each click, so keys from an earlier click, such as an old
			// failure reason, do not carry over.
			fragment.appDataMap = new Hashtable<String, String>();
			fragment.appDataMap.put("community_code",
					fragment.application.getString("community_code"));
			fragment.appDataMap.put("mResultRegister", flag);
			if (reason != null) {
				fragment.appDataMap.put("mFaileReason", reason);
			}
			// When app record "10003" is missing, the method returns before the dismiss at the
			// end, so the dialog stays open.
			fragment.appsInfo = fragment.appDao.getAppInfoByAppID("10003");
			if (fragment.appsInfo == null) {
				return;
			}
			fragment.appsInfo
					.setStartActivity("com.iflytek.socialdy.activity.PartyReportResultActivity_");
			fragment.activity.appsInfo = fragment.appsInfo;
			fragment.activity.appDataMap = fragment.appDataMap;
			// Install type "2" is routed through requestUtil.getAppInfo; any other type launches
			// directly with the data map.
			if ("2".equals(fragment.appsInfo.getAppInstallType())) {
				fragment.requestUtil.getAppInfo(fragment.appsInfo);
			} else {
				fragment.frameUtil.startActivityWithData(fragment.appsInfo,
						fragment.appDataMap);
			}
			break;
		case "3":
			break;
		case "4":
			intent = new Intent(fragment.activity,
					CertifyConfirmActivity.class);
			fragment.activity.startActivity(intent);
			break;
		case "5":
			// This branch does not rebuild appDataMap, so it passes whatever map the fragment
			// already holds.
			fragment.appsInfo = fragment.appDao.getAppInfoByAppID("10003");
			if (fragment.appsInfo == null) {
				return;
			}
			fragment.appsInfo
					.setStartActivity("com.iflytek.socialdy.activity.PartyMemberReportActivity_");
			fragment.activity.appsInfo = fragment.appsInfo;
			if ("2".equals(fragment.appsInfo.getAppInstallType())) {
				fragment.requestUtil.getAppInfo(fragment.appsInfo);
			} else {
				fragment.frameUtil.startActivityWithData(fragment.appsInfo,
						fragment.appDataMap);
			}
			break;
		default:
			break;
		}
		fragment.mPartyDialog.dismiss();
	}

}
