/*
 * Bare task outcome with no payload: a success flag that starts false and an exception that stays
 * null unless set.
 */
package com.telvono.sdk.asynctasks.result;

public class SimpleTaskResult {
    private boolean success;
    private Exception exception;
	public void setException(Exception exception) {
		this.exception = exception;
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
	    
}
