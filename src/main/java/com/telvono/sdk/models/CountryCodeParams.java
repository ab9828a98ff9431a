/*
 * Request parameters naming a country by code; LocationManager2 sends one, with the locale as its
 * text, to fetch that country's states.
 */
package com.telvono.sdk.models;

public class CountryCodeParams extends RequestParams {
	
	private String countryCode;
	
	public String getCountryCode() {
		return countryCode;
	}
	
	public void setCountryCode(String countryCode) {
		this.countryCode = countryCode;
	}

}
