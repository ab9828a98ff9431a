/*
 * Request parameters naming a state; ModelResultCallback returns it with the outcome of that
 * request.
 */
package com.telvono.sdk.models;

public class StateParams extends RequestParams {
	
	private String stateName;
	
	public String getStateName() {
		return stateName;
	}
	
	public void setStateName(String stateName) {
		this.stateName = stateName;
	}

}
