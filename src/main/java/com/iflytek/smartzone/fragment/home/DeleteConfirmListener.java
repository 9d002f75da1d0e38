/*
 * Handles the OK button of the home page's delete dialog. Type "1" sends a topic delete and any
 * other type an activity delete, each with the stored id and page callback. The fragment's current
 * deleteDialog is then dismissed.
 */
package com.iflytek.smartzone.fragment.home;

import android.view.View;

import com.iflytek.android.framework.util.StringUtils;

class DeleteConfirmListener implements View.OnClickListener {

	final BHHomeFragment.BHHomeComponents components;
	final String type;
	final String id;
	final String callBackMethod;

	DeleteConfirmListener(BHHomeFragment.BHHomeComponents components, String type, String id, String callBackMethod) {
		this.components = components;
		this.type =type;
		this.id =id;
		this.callBackMethod =callBackMethod;
	}

	@Override
	public void onClick(View v) {
		if (StringUtils.isEquals("1",type)) {
			components.getFragment().deleteTopicFromWeb(id , callBackMethod);
		}
		else {
			components.getFragment().deleteActiveFromWeb(id, callBackMethod);
		}
		components.getFragment().deleteDialog.dismiss();
	}
}
