/*
 * Stores a question's id and text as a row of SMART_ZONE_ISSUE.
 */
package com.iflytek.smartzone.domain;

import com.iflytek.android.framework.db.Column;
import com.iflytek.android.framework.db.Entity;

/**
 * 我的提问Bean 
 */
@Entity(table = "SMART_ZONE_ISSUE")
public class IssueBean {
	
	/**
	 * id is a plain Column here. Its annotation sets no pk flag, unlike the other entity classes
	 * in this package.
	 */
	@Column
	private String id;
	@Column
	private String questionContent;
	public String getId() {
		return id;
	}
	public String getQuestionContent() {
		return questionContent;
	}
	public void setId(String id) {
		this.id = id;
	}
	public void setQuestionContent(String questionContent) {
		this.questionContent = questionContent;
	}
}
