package com.iflytek.cloud;

/**
 * Stand-in for the iFlytek speech SDK's (msc) SpeechError.
 */
public class SpeechError {

	private final String errorDescription;

	SpeechError(String errorDescription) {
		this.errorDescription = errorDescription;
	}

	public String getErrorDescription() {
		return errorDescription;
	}
}
