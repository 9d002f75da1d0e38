/*
 * Records that one information item has been read by storing its id as a row in SMART_ZONE_INFO,
 * keyed by an auto-increment Long.
 */
package com.iflytek.smartzone.domain;

import com.iflytek.android.framework.db.Column;
import com.iflytek.android.framework.db.Entity;

@Entity(table = "SMART_ZONE_INFO")
public class InfoIsReadedBean {
    // 标识（自增）数据库id
    @Column(pk = true, auto = true)
	private Long id;
    
    //信息id
    @Column
    private String infoId;

	/**
	 * Returns a primitive long, so the Long field is unboxed and a null id throws
	 * NullPointerException.
	 */
	public long getId() {
		return id;
	}

	public String getInfoId() {
		return infoId;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public void setInfoId(String infoId) {
		this.infoId = infoId;
	}

}
