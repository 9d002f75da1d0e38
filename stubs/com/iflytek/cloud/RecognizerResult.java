package com.iflytek.cloud;

/**
 * Stand-in for the iFlytek speech SDK's (msc) RecognizerResult: a dictation result as JSON.
 */
public class RecognizerResult {

	private final String resultString;

	RecognizerResult(String resultString) {
		this.resultString = resultString;
	}

	public String getResultString() {
		return resultString;
	}
}
