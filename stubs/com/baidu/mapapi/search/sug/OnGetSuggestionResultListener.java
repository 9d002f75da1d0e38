package com.baidu.mapapi.search.sug;

/**
 * Stand-in for the Baidu Search SDK's OnGetSuggestionResultListener.
 */
public interface OnGetSuggestionResultListener {

	void onGetSuggestionResult(SuggestionResult result);
}
