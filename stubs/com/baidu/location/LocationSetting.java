package com.baidu.location;

/**
 * Part of the Baidu Location stand-in (no such class in the SDK): the position it reports, read from the
 * JVM system property baidu.location = "纬度,经度,城市" (bd09ll), e.g. "31.7473,117.2943,合肥市".
 * Unset, it is the app's own default place: 滨湖世纪社区, 包河区, 合肥 (ModifyAddressActivity).
 */
public final class LocationSetting {

	public static final String PROPERTY = "baidu.location";
	private static final String DEFAULT = "31.7473,117.2943,合肥市";

	private LocationSetting() {
	}

	/** 当前设置的位置 */
	public static BDLocation read() {
		String[] parts = System.getProperty(PROPERTY, DEFAULT).split(",", 3);
		return new BDLocation(Double.parseDouble(parts[0].trim()), Double.parseDouble(parts[1].trim()),
				parts.length > 2 ? parts[2].trim() : null);
	}
}
