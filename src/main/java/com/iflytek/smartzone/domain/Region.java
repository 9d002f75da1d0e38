/*
 * Holds one region record as strings: an id, cxfl, dm with sjdm, five numbered codes dm1 to dm5
 * with dmmc1 to dmmc5, plus mc and jb. It is Serializable with the serial warning suppressed, so
 * the runtime derives the serialVersionUID. All fields start null and the accessors only get and
 * set them. Nothing links a numbered code to its name or checks the numbered levels.
 */
package com.iflytek.smartzone.domain;

import java.io.Serializable;

/*
 * 行政区划
 */
@SuppressWarnings("serial")
public class Region implements Serializable{
	
	private String id;
	private String cxfl;//存在分类，0：行政区划，1.自定义社区
	private String dm;
	private String sjdm;
	/**
	 * The numbered fields dm1 to dm5 pair by suffix with dmmc1 to dmmc5. Each setter writes only
	 * one field, so keep a pair consistent by setting both.
	 */
	private String dm1;
	private String dm2;
	private String dm3;
	private String dm4;
	private String dm5;
	private String dmmc1;
	private String dmmc2;
	private String dmmc3;
	private String dmmc4;
	private String dmmc5;
	private String mc;
	private String jb;
	
	
	public String getCxfl() {
		return cxfl;
	}
	public String getDm() {
		return dm;
	}
	public String getDm1() {
		return dm1;
	}
	public String getDm2() {
		return dm2;
	}
	public String getDm3() {
		return dm3;
	}
	public String getDm4() {
		return dm4;
	}
	public String getDm5() {
		return dm5;
	}
	public String getDmmc1() {
		return dmmc1;
	}
	public String getDmmc2() {
		return dmmc2;
	}
	public String getDmmc3() {
		return dmmc3;
	}
	public String getDmmc4() {
		return dmmc4;
	}
	public String getDmmc5() {
		return dmmc5;
	}
	public String getId() {
		return id;
	}
	public String getJb() {
		return jb;
	}
	public String getMc() {
		return mc;
	}
	public String getSjdm() {
		return sjdm;
	}
	public void setCxfl(String cxfl) {
		this.cxfl = cxfl;
	}
	public void setDm(String dm) {
		this.dm = dm;
	}
	public void setDm1(String dm1) {
		this.dm1 = dm1;
	}
	public void setDm2(String dm2) {
		this.dm2 = dm2;
	}
	public void setDm3(String dm3) {
		this.dm3 = dm3;
	}
	public void setDm4(String dm4) {
		this.dm4 = dm4;
	}
	public void setDm5(String dm5) {
		this.dm5 = dm5;
	}
	public void setDmmc1(String dmmc1) {
		this.dmmc1 = dmmc1;
	}
	public void setDmmc2(String dmmc2) {
		this.dmmc2 = dmmc2;
	}
	public void setDmmc3(String dmmc3) {
		this.dmmc3 = dmmc3;
	}
	public void setDmmc4(String dmmc4) {
		this.dmmc4 = dmmc4;
	}
	public void setDmmc5(String dmmc5) {
		this.dmmc5 = dmmc5;
	}
	public void setId(String id) {
		this.id = id;
	}
	public void setJb(String jb) {
		this.jb = jb;
	}
	public void setMc(String mc) {
		this.mc = mc;
	}
	public void setSjdm(String sjdm) {
		this.sjdm = sjdm;
	}
	
}
