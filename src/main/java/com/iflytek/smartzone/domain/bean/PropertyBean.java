/*
 * Property management record for a residential community, holding id, community name and address,
 * property name, phone and company, and householder count, all as Strings behind plain getters and
 * setters.
 */
package com.iflytek.smartzone.domain.bean;

public class PropertyBean {
    private String id;//物业ID
    private String villageName;//小区名称
    private String villageAddress;//小区地址
    private String propertyName;//物业
    private String propertyPhone;//物业电话
    private String propertyCompany;//物业公司
    /**
     * The count is a String, so any numeric use must parse it first, and parsing fails on empty,
     * null or non-digit values.
     */
    private String housemasterCount;//户主人数

    /**
     * Accessors neither validate nor copy; like HouseMasterBean, this class does not extend
     * BaseBean, so it has no path or result type.
     */
    public String getHousemasterCount() {
        return housemasterCount;
    }

    public String getId() {
        return id;
    }

    public String getPropertyCompany() {
        return propertyCompany;
    }

    public String getPropertyName() {
        return propertyName;
    }

    public String getPropertyPhone() {
        return propertyPhone;
    }

    public String getVillageAddress() {
        return villageAddress;
    }

    public String getVillageName() {
        return villageName;
    }

    public void setHousemasterCount(String housemasterCount) {
        this.housemasterCount = housemasterCount;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setPropertyCompany(String propertyCompany) {
        this.propertyCompany = propertyCompany;
    }

    public void setPropertyName(String propertyName) {
        this.propertyName = propertyName;
    }

    public void setPropertyPhone(String propertyPhone) {
        this.propertyPhone = propertyPhone;
    }

    public void setVillageAddress(String villageAddress) {
        this.villageAddress = villageAddress;
    }

    public void setVillageName(String villageName) {
        this.villageName = villageName;
    }
}
