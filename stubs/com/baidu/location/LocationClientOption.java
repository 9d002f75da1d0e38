package com.baidu.location;

/**
 * Stand-in for the Baidu Location SDK's LocationClientOption. Only whether an address is wanted changes the
 * stand-in's answer; GPS, coordinate type (the setting is bd09ll), product name and scan span do not.
 */
public class LocationClientOption {

	boolean needAddress;

	public void setOpenGps(boolean openGps) {
	}

	public void setCoorType(String coorType) {
	}

	/** "all": 返回地址 */
	public void setAddrType(String addrType) {
		needAddress = "all".equals(addrType);
	}

	public void setProdName(String prodName) {
	}

	/**
	 * Ignored here. Baidu repeats fixes every scanSpan ms from 1000 up.
	 */
	public void setScanSpan(int scanSpan) {
	}

	public void setIsNeedAddress(boolean isNeedAddress) {
		needAddress = isNeedAddress;
	}
}
