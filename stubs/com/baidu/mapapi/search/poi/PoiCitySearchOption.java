package com.baidu.mapapi.search.poi;

/**
 * Stand-in for the Baidu Search SDK's PoiCitySearchOption.
 */
public class PoiCitySearchOption {

	String city;
	String keyword;
	int pageNum;

	public PoiCitySearchOption city(String city) {
		this.city = city;
		return this;
	}

	public PoiCitySearchOption keyword(String keyword) {
		this.keyword = keyword;
		return this;
	}

	/** 每页条数：找到的地点只有一个，一页就够 */
	public PoiCitySearchOption pageCapacity(int pageCapacity) {
		// The capacity is dropped here, while Baidu's SDK uses it as the number of results per
		// page.
		return this;
	}

	/** 页码，从 0 起 */
	public PoiCitySearchOption pageNum(int pageNum) {
		this.pageNum = pageNum;
		return this;
	}
}
