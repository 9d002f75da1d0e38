/*
 * Fills the fragment's @ViewInject fields from getView() in onActivityCreated, before the
 * superclass callback runs.
 */
package com.iflytek.android.framework.base;

import android.app.Fragment;
import android.os.Bundle;

/**
 * Fragment 基类：视图建立后注入 @ViewInject 控件
 */
public class BaseFragment extends Fragment {

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		BaseActivity.injectViews(this, getView());
		super.onActivityCreated(savedInstanceState);
	}
}
