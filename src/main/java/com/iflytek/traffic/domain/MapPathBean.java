/*
 * Stores one route as its start and end place names with their coordinates. The @Entity and
 * @Column annotations map it to the TRAFFIC_MAP_PATH table, so the same object serves as a route
 * history row. It is Serializable, so a whole route can be passed wherever Java serialization is
 * used.
 */
package com.iflytek.traffic.domain;

import com.iflytek.android.framework.db.Column;
import com.iflytek.android.framework.db.Entity;

import java.io.Serializable;

/**
 * 路线：起点和终点，也是路线历史记录
 */
@Entity(table = "TRAFFIC_MAP_PATH")
public class MapPathBean implements Serializable {
	/**
	 * Fixed at 1 so that routes serialized earlier stay readable after compatible field changes.
	 */
	private static final long serialVersionUID = 1L;

	// 记录的顺序，0 为最近一次
	@Column(pk = true)
	private Long id;

	@Column
	private String startLocation;

	@Column
	private double startLatitude;

	@Column
	private double startLongitude;

	@Column
	private String endLocation;

	@Column
	private double endLatitude;

	@Column
	private double endLongitude;

	/**
	 * id is the primary key column; it can be set but has no getter here.
	 */
	public void setId(Long id) {
		this.id = id;
	}

	public String getStartLocation() {
		return startLocation;
	}

	public void setStartLocation(String startLocation) {
		this.startLocation = startLocation;
	}

	public double getStartLatitude() {
		return startLatitude;
	}

	public void setStartLatitude(double startLatitude) {
		this.startLatitude = startLatitude;
	}

	public double getStartLongitude() {
		return startLongitude;
	}

	public void setStartLongitude(double startLongitude) {
		this.startLongitude = startLongitude;
	}

	public String getEndLocation() {
		return endLocation;
	}

	public void setEndLocation(String endLocation) {
		this.endLocation = endLocation;
	}

	public double getEndLatitude() {
		return endLatitude;
	}

	public void setEndLatitude(double endLatitude) {
		this.endLatitude = endLatitude;
	}

	public double getEndLongitude() {
		return endLongitude;
	}

	public void setEndLongitude(double endLongitude) {
		this.endLongitude = endLongitude;
	}
}
