package com.iflytek.cloud;

import android.content.Context;

/**
 * Stand-in for the iFlytek speech SDK's (msc) SpeechUtility: the recogniser stand-in needs no engine or app id.
 */
public class SpeechUtility {

	private static final SpeechUtility UTILITY = new SpeechUtility();

	public static SpeechUtility createUtility(Context context, String params) {
		return UTILITY;
	}
}
