package com.iflytek.smartzone.domain;

/**
 * 分页参数，以 pageJson 发给服务端
 */
public class Page {
	private int currentPageNo;//当前页，从 1 开始
	private int pageSize;//每页条数

	/**
	 * Unset fields stay 0, so set both values before sending. Page numbers count from 1.
	 */
	public void setCurrentPageNo(int currentPageNo) {
		this.currentPageNo = currentPageNo;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}
}
