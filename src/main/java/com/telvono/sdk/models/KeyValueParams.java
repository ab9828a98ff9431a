/*
 * Request parameters with one key string and one value string, each set on its own, plus the
 * inherited text.
 */
package com.telvono.sdk.models;

public class KeyValueParams extends RequestParams {

	private String value;
	private String key;
	
	public String getKey() {
		return key;
	}
	
	public void setKey(String key) {
		this.key = key;
	}
	
	public String getValue() {
		return value;
	}
	
	public void setValue(String value) {
		this.value = value;
	}
}
