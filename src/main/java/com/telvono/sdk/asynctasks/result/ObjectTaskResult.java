/*
 * Carries an untyped result with a success flag and an exception. The flag starts false and is not
 * tied to whether a result or exception is present, so it must be read separately.
 */
package com.telvono.sdk.asynctasks.result;

public class ObjectTaskResult {
    private boolean success;
    private Exception exception;
    private Object result;
    
	public void setException(Exception exception) {
		this.exception = exception;
	}
	
	public void setResult(Object result) {
		this.result = result;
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
	
	public Object getResult() {
		return result;
	}
	    
}
