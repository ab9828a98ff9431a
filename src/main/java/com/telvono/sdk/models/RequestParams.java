/*
 * Base request parameters with one text field, which LocationManager2 sets to the configured
 * locale.
 */
package com.telvono.sdk.models;

public class RequestParams {
	private String text;

	public String getText() {
		return text;
	}
	
	public void setText(String text) {
		this.text = text;
	}
	
	
}
