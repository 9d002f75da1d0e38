package com.baidu.mapapi.search.poi;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult.ERRORNO;
import com.baidu.mapapi.search.core.StandInCity;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Baidu Search SDK's PoiSearch: a search in a city finds the place of its words there
 * (StandInCity), one place on page 0; no words or a later page is RESULT_NOT_FOUND.
 * Answers come later on the main thread; none after destroy().
 */
public class PoiSearch {

	private final Handler handler = new Handler(Looper.getMainLooper());
	private OnGetPoiSearchResultListener listener;

	public static PoiSearch newInstance() {
		return new PoiSearch();
	}

	public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
		this.listener = listener;
	}

	public boolean searchInCity(PoiCitySearchOption option) {
		final PoiResult result;
		if (TextUtils.isEmpty(option.keyword) || option.pageNum > 0) {
			result = new PoiResult(ERRORNO.RESULT_NOT_FOUND, null);
		} else {
			List<PoiInfo> allPoi = new ArrayList<PoiInfo>();
			allPoi.add(new PoiInfo(option.keyword, StandInCity.place(option.city, option.keyword)));
			result = new PoiResult(ERRORNO.NO_ERROR, allPoi);
		}
		handler.post(new Runnable() {

			@Override
			public void run() {
				if (listener != null) {
					listener.onGetPoiResult(result);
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
