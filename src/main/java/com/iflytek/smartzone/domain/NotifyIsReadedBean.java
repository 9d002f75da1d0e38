/*
 * Records that one notification has been read by storing its id as a row in SMART_ZONE_NOTIFY,
 * keyed by an auto-increment Long.
 */
package com.iflytek.smartzone.domain;

import com.iflytek.android.framework.db.Column;
import com.iflytek.android.framework.db.Entity;

@Entity(table = "SMART_ZONE_NOTIFY")
public class NotifyIsReadedBean {
    // 标识（自增）数据库id
    @Column(pk = true, auto = true)
	private Long id;
    
    //通知id
    @Column
    private String notifyId;

	/**
	 * Unboxes the Long key into a long, so it throws NullPointerException while id is still null.
	 */
	public long getId() {
		return id;
	}

	public String getNotifyId() {
		return notifyId;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public void setNotifyId(String notifyId) {
		this.notifyId = notifyId;
	}
    
}
