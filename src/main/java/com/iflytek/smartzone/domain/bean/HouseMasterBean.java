/*
 * Plain holder for a household head record, with private fields behind getters and setters; unlike
 * most beans here it does not extend BaseBean, so it carries no path or result type.
 */
package com.iflytek.smartzone.domain.bean;

public class HouseMasterBean {
	
	private String id;//户主ID
	private String villageId;//所属小区ID
	private String floorNumber;//楼栋和门牌号
	private String housemasterName;//户主姓名
	private String housemasterPhone;//联系方式
	/**
	 * Accessors only read and write the fields, with no validation, trimming or null handling.
	 */
	public String getFloorNumber() {
		return floorNumber;
	}
	public String getHousemasterName() {
		return housemasterName;
	}
	public String getHousemasterPhone() {
		return housemasterPhone;
	}
	public String getId() {
		return id;
	}
	public String getVillageId() {
		return villageId;
	}
	public void setFloorNumber(String floorNumber) {
		this.floorNumber = floorNumber;
	}
	public void setHousemasterName(String housemasterName) {
		this.housemasterName = housemasterName;
	}
	public void setHousemasterPhone(String housemasterPhone) {
		this.housemasterPhone = housemasterPhone;
	}
	public void setId(String id) {
		this.id = id;
	}
	public void setVillageId(String villageId) {
		this.villageId = villageId;
	}
}
