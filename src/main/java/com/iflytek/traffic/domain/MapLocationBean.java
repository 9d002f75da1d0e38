/*
 * Maps one place history record onto the TRAFFIC_MAP_LOCATION table through the framework's
 * @Entity and @Column annotations, with id as the primary key. preImageId tells a record with a
 * position (0) from a bare keyword search (1). Check it before treating the latitude and longitude
 * as a real place.
 */
package com.iflytek.traffic.domain;

import com.iflytek.android.framework.db.Column;
import com.iflytek.android.framework.db.Entity;

/**
 * 地点历史记录
 */
@Entity(table = "TRAFFIC_MAP_LOCATION")
public class MapLocationBean {
	// 记录的顺序，0 为最近一次
	@Column(pk = true)
	private Long id;

	@Column
	private String locationName;

	@Column
	private String locationAddress;

	// 0 带经纬度的地点，1 只有关键字的搜索
	@Column
	private int preImageId;

	@Column
	private double locationLatitude;

	@Column
	private double locationLongitude;

	/**
	 * id is the primary key column; it can be set here but has no getter.
	 */
	public void setId(Long id) {
		this.id = id;
	}

	public String getLocationName() {
		return locationName;
	}

	public void setLocationName(String locationName) {
		this.locationName = locationName;
	}

	public String getLocationAddress() {
		return locationAddress;
	}

	public void setLocationAddress(String locationAddress) {
		this.locationAddress = locationAddress;
	}

	public int getPreImageId() {
		return preImageId;
	}

	public void setPreImageId(int preImageId) {
		this.preImageId = preImageId;
	}

	public double getLocationLatitude() {
		return locationLatitude;
	}

	public void setLocationLatitude(double locationLatitude) {
		this.locationLatitude = locationLatitude;
	}

	public double getLocationLongitude() {
		return locationLongitude;
	}

	public void setLocationLongitude(double locationLongitude) {
		this.locationLongitude = locationLongitude;
	}
}
