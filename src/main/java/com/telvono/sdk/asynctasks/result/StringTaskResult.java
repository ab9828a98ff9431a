/*
 * Task outcome carrying a text message, a success flag and an exception. All three are set
 * separately, so a message can be present whatever the flag says.
 */
package com.telvono.sdk.asynctasks.result;

public class StringTaskResult {
    private boolean success;
    private Exception exception;
    private String message;
	public void setException(Exception exception) {
		this.exception = exception;
	}
	
	public void setMessage(String message) {
		this.message = message;
	}
	
	public void setSuccess(boolean success) {
		this.success = success;
	}
	
	public boolean isSuccess() {
		return success;
	}
	
	public Exception getException() {
		return exception;
	}
	
	public String getMessage() {
		return message;
	}
	    
}
