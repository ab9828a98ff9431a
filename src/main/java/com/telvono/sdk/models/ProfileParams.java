/*
 * Request parameters for a profile: email, first name and last name. Each is a plain settable
 * string stored as given, plus the inherited text.
 */
package com.telvono.sdk.models;

public class ProfileParams extends RequestParams {

	private String email;
	private String firstName;
	private String lastName;
	
	public String getFirstName() {
		return firstName;
	}
	
	public void setFirstName(String firstName) {
		this.firstName = firstName;
	}
	
	public String getLastName() {
		return lastName;
	}
	
	public void setLastName(String lastName) {
		this.lastName = lastName;
	}
	
	public String getEmail() {
		return email;
	}
	
	public void setEmail(String email) {
		this.email = email;
	}
}
