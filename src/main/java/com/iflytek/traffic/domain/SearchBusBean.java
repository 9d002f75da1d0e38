/*
 * One searched bus line name stored as a row of TRAFFIC_SEARCH_BUS. SearchBusHistoryDao creates
 * this table, lists it in id order and clears it.
 */
package com.iflytek.traffic.domain;

import com.iflytek.android.framework.db.Column;
import com.iflytek.android.framework.db.Entity;

/**
 * 公交线路搜索记录
 */
@Entity(table = "TRAFFIC_SEARCH_BUS")
public class SearchBusBean {
	// 记录的顺序，0 为最近一次
	@Column(pk = true)
	private Long id;

	// 搜索的线路名称
	@Column
	private String busName;

	public void setId(Long id) {
		this.id = id;
	}

	public String getBusName() {
		return busName;
	}

	public void setBusName(String busName) {
		this.busName = busName;
	}
}
