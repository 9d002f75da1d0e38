/*
 * Keeps one process-wide list of open activities with no duplicates, so exit() can finish all of
 * them; BaseActivity adds each instance in onCreate and removes it in onDestroy.
 */
package com.iflytek.android.framework.activity;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 已打开界面的栈，退出程序时逐一关闭
 */
public class ActivityTack {

	private static final ActivityTack instance = new ActivityTack();

	private final List<Activity> activityList = new ArrayList<Activity>();

	private ActivityTack() {
	}

	public static ActivityTack getInstanse() {
		return instance;
	}

	public void addActivity(Activity activity) {
		if (!activityList.contains(activity)) {
			activityList.add(activity);
		}
	}

	public void removeActivity(Activity activity) {
		activityList.remove(activity);
	}

	/**
	 * 退出程序：关闭所有界面
	 */
	public void exit() {
		// Loops over a copy so that changes to the list while activities finish cannot break the
		// iteration.
		for (Activity activity : new ArrayList<Activity>(activityList)) {
			activity.finish();
		}
		activityList.clear();
	}
}
