/*
 * Carries a task outcome: a success flag that starts false, an optional exception and a model. The
 * exception and model stay null unless set, and all three are set independently.
 */
package com.telvono.sdk.asynctasks.result;

import com.telvono.sdk.Model;

public class ModelTaskResult {
    private boolean success;
    private Exception exception;
    private Model model;
	public Model getModel() {
		return model;
	}
	
	public void setModel(Model model) {
		this.model = model;
	}
	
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
