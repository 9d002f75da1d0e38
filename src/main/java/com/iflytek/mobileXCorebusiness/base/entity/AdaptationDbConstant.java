/*
 * Defines shared string constants, three adaptation names and six column names (id, modelInfo,
 * cpuInfo, simInfo, call, mms), so every user refers to one spelling.
 */
package com.iflytek.mobileXCorebusiness.base.entity;

public class AdaptationDbConstant {
	
	public static final String PERMISSION = "permission_adaptation";
	public static final String MMS_AND_CALL ="mms_call_adaptation";
	public static final String GRAY_CONTROL ="gray_control_adaptation";
	public static final String COLUMN_ID="id";
	public static final String COLUMN_MODELINFO="modelInfo"; 
	public static final String COLUMN_CPUINFO="cpuInfo"; 
	public static final String COLUMN_SIMINFO="simInfo";
	public static final String COLUMN_CALL="call";
	public static final String COLUMN_MMS="mms";
}
