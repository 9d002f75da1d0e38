package com.baidu.mapapi.search.core;

/**
 * Stand-in for the Baidu Search SDK's SearchResult: every search answer carries its error state.
 */
public class SearchResult {

	public ERRORNO error;

	/** 检索结果状态 (the names the app reads; AMBIGUOUS_ROURE_ADDR spelled as the app spells it) */
	public enum ERRORNO {
		NO_ERROR, RESULT_NOT_FOUND, AMBIGUOUS_KEYWORD, AMBIGUOUS_ROURE_ADDR, ST_EN_TOO_NEAR
	}
}
