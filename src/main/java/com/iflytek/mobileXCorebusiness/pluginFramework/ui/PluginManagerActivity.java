/*
 * Shows a fragment that was handed in through a static setter, inside a full-screen container
 * built in code. Call attachFragment before the activity is created. onCreate builds a
 * LinearLayout that wraps a FrameLayout with a fixed id, sets it as the content view, and then has
 * initView add the stored fragment to that frame. Errors during the fragment transaction are
 * logged, not thrown.
 */
package com.iflytek.mobileXCorebusiness.pluginFramework.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.iflytek.mobileXCorebusiness.base.log.DebugLog;

public class PluginManagerActivity extends FragmentActivity {
	private final static String TAG = "PluginManagerActivity";
	private Context mContext;
	/**
	 * Static, so one value is shared by every instance. It stays set after an activity finishes,
	 * until attachFragment replaces it.
	 */
	private static Fragment mFragment;
	private FrameLayout frameLayout;
	/**
	 * Set as the frame's id in onCreate. initView uses it both as the container to add to and as
	 * the key to look up an existing fragment.
	 */
	private final int LAYOUT_ID = 0x7F000001;

	public PluginManagerActivity() {
	}

	public static void attachFragment(Fragment fragment) {
		mFragment = fragment;
	}

	private void initView() {
		try {
			FragmentTransaction fragmentTransaction = getSupportFragmentManager()
					.beginTransaction();
			// When the activity is recreated, the fragment manager may already have restored a
			// fragment into this frame, and skipping the add keeps a second copy off the screen.
			// If no fragment was attached, the frame stays empty.
			if (mFragment != null
					&& getSupportFragmentManager().findFragmentById(LAYOUT_ID) == null) {
				fragmentTransaction.add(LAYOUT_ID, mFragment);
				fragmentTransaction.commit();
			}
		} catch (Exception e) {
			DebugLog.e(TAG, "initView() add plugin manager fragment failed", e);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		LinearLayout layout = new LinearLayout(mContext);
		layout.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT));

		frameLayout = new FrameLayout(mContext);
		// The id must be set before initView runs, or the transaction cannot find its container.
		frameLayout.setId(LAYOUT_ID);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT);
		layout.addView(frameLayout, params);
		setContentView(layout);
		// Runs after setContentView so the frame with LAYOUT_ID is already in the view hierarchy.
		initView();
	}
}
