/*
 * Request parameters carrying a keyword; ParamListCallback returns it with the results of that
 * request.
 */
package com.telvono.sdk.models;

public class KeywordParams extends RequestParams {
	
	private String keyword;
	
	public String getKeyword() {
		return keyword;
	}
	
	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}

}
