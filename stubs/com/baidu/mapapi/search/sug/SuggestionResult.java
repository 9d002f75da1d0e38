package com.baidu.mapapi.search.sug;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

/**
 * Stand-in for the Baidu Search SDK's SuggestionResult.
 */
public class SuggestionResult extends SearchResult {

	private final List<SuggestionInfo> suggestions;

	SuggestionResult(ERRORNO error, List<SuggestionInfo> suggestions) {
		this.error = error;
		this.suggestions = suggestions;
	}

	/** 建议列表，没有结果时为 null */
	public List<SuggestionInfo> getAllSuggestions() {
		return suggestions;
	}

	public static class SuggestionInfo {

		public String key;
		public LatLng pt;

		SuggestionInfo(String key, LatLng pt) {
			this.key = key;
			this.pt = pt;
		}
	}
}
