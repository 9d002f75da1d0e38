package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult.ERRORNO;
import com.baidu.mapapi.search.core.StandInCity;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Baidu Search SDK's GeoCoder: an address is the place of its words in the city, a point is
 * named by its coordinates in the located city (StandInCity); empty input is RESULT_NOT_FOUND.
 * Answers come later on the main thread; none after destroy().
 */
public class GeoCoder {

	private final Handler handler = new Handler(Looper.getMainLooper());
	private OnGetGeoCoderResultListener listener;

	public static GeoCoder newInstance() {
		return new GeoCoder();
	}

	public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
		this.listener = listener;
	}

	/** 地理编码：地址 → 坐标 */
	public boolean geocode(GeoCodeOption option) {
		// Any non-empty address succeeds here, where the real service answers RESULT_NOT_FOUND for
		// addresses it cannot find.
		final GeoCodeResult result = TextUtils.isEmpty(option.address)
				? new GeoCodeResult(ERRORNO.RESULT_NOT_FOUND, null)
				: new GeoCodeResult(ERRORNO.NO_ERROR, StandInCity.place(option.city, option.address));
		handler.post(new Runnable() {

			@Override
			public void run() {
				if (listener != null) {
					listener.onGetGeoCodeResult(result);
				}
			}
		});
		return true;
	}

	/** 逆地理编码：坐标 → 地址 */
	public boolean reverseGeoCode(ReverseGeoCodeOption option) {
		LatLng point = option.location;
		final ReverseGeoCodeResult result;
		if (point == null) {
			result = new ReverseGeoCodeResult(ERRORNO.RESULT_NOT_FOUND, null, null, null, null);
		} else {
			String city = StandInCity.city();
			List<PoiInfo> poiList = new ArrayList<PoiInfo>();
			poiList.add(new PoiInfo(StandInCity.name(point), point));
			result = new ReverseGeoCodeResult(ERRORNO.NO_ERROR, point,
					(city != null ? city : "") + StandInCity.name(point),
					new ReverseGeoCodeResult.AddressComponent(StandInCity.latitudeName(point),
							StandInCity.longitudeName(point)), poiList);
		}
		handler.post(new Runnable() {

			@Override
			public void run() {
				if (listener != null) {
					listener.onGetReverseGeoCodeResult(result);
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
