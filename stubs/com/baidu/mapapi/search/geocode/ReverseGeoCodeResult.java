package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

/**
 * Stand-in for the Baidu Search SDK's ReverseGeoCodeResult: what is at a point.
 */
public class ReverseGeoCodeResult extends SearchResult {

	private final LatLng location;
	private final String address;
	private final AddressComponent addressDetail;
	private final List<PoiInfo> poiList;

	ReverseGeoCodeResult(ERRORNO error, LatLng location, String address, AddressComponent addressDetail,
			List<PoiInfo> poiList) {
		this.error = error;
		this.location = location;
		this.address = address;
		this.addressDetail = addressDetail;
		this.poiList = poiList;
	}

	public LatLng getLocation() {
		return location;
	}

	public String getAddress() {
		return address;
	}

	public AddressComponent getAddressDetail() {
		return addressDetail;
	}

	/** 附近的地点 */
	public List<PoiInfo> getPoiList() {
		return poiList;
	}

	/** 地址分项 */
	public static class AddressComponent {

		/**
		 * Baidu's AddressComponent also carries province, city and district, which this stub
		 * leaves out.
		 */
		public String street;
		public String streetNumber;

		AddressComponent(String street, String streetNumber) {
			this.street = street;
			this.streetNumber = streetNumber;
		}
	}
}
