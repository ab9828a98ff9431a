/*
 * Task outcome with an untyped value, a success flag that starts false and an exception. The value
 * and exception are null by default, and getValue must be cast to be used as a specific type.
 */
package com.telvono.sdk.asynctasks.result;

public class ValueTaskResult {
    private boolean success;
    private Exception exception;
    private Object value;
	public void setException(Exception exception) {
		this.exception = exception;
	}
	
	public void setValue(Object value) {
		this.value = value;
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
	
	public Object getValue() {
		return value;
	}
	    
}
