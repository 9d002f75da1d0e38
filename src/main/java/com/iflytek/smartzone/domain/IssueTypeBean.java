/*
 * Pairs a question type's id with its qstType value, both strings.
 */
package com.iflytek.smartzone.domain;

/*
 *提问类型Bean 
 */
public class IssueTypeBean {
	private String id;
	private String qstType;
	public String getId() {
		return id;
	}
	public String getQstType() {
		return qstType;
	}
	public void setId(String id) {
		this.id = id;
	}
	public void setQstType(String qstType) {
		this.qstType = qstType;
	}
}
