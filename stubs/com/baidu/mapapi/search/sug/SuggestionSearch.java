package com.baidu.mapapi.search.sug;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.baidu.mapapi.search.core.SearchResult.ERRORNO;
import com.baidu.mapapi.search.core.StandInCity;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Baidu Search SDK's SuggestionSearch: suggests the typed words themselves as a place of the
 * city (StandInCity); no words, no suggestions. The answer comes later on the main thread; none after destroy().
 */
public class SuggestionSearch {

	private final Handler handler = new Handler(Looper.getMainLooper());
	private OnGetSuggestionResultListener listener;

	public static SuggestionSearch newInstance() {
		return new SuggestionSearch();
	}

	public void setOnGetSuggestionResultListener(OnGetSuggestionResultListener listener) {
		this.listener = listener;
	}

	public boolean requestSuggestion(SuggestionSearchOption option) {
		final SuggestionResult result;
		if (TextUtils.isEmpty(option.keyword)) {
			result = new SuggestionResult(ERRORNO.RESULT_NOT_FOUND, null);
		} else {
			List<SuggestionResult.SuggestionInfo> suggestions = new ArrayList<SuggestionResult.SuggestionInfo>();
			suggestions.add(new SuggestionResult.SuggestionInfo(option.keyword,
					StandInCity.place(option.city, option.keyword)));
			result = new SuggestionResult(ERRORNO.NO_ERROR, suggestions);
		}
		handler.post(new Runnable() {

			@Override
			public void run() {
				if (listener != null) {
					listener.onGetSuggestionResult(result);
				}
			}
		});
		return true;
	}

	public void destroy() {
		handler.removeCallbacksAndMessages(null);
		listener = null;
	}
}
