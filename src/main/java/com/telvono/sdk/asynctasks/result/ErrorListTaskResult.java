/*
 * Collects the errors from a task alongside paused, running and finished flags. The flags start
 * false and are each set on their own, so any combination can be stored.
 */
package com.telvono.sdk.asynctasks.result;

import java.util.ArrayList;
import java.util.List;

public class ErrorListTaskResult {

    private boolean paused;
	private boolean running;
	private boolean finished;
	private List errors = new ArrayList();
    
	public void addError(Exception error) {
    	errors.add(error);
    }
    
    public void setFinished(boolean finished) {
		this.finished = finished;
	}
    
    public boolean isFinished() {
		return finished;
	}
    
    public void setRunning(boolean running) {
		this.running = running;
	}
    
    public boolean isRunning() {
		return running;
	}
    
    /**
     * Returns the live list, so a caller sees later addError calls and can change the list itself.
     */
    public List getErrors() {
		return errors;
	}
    
    public void setPaused(boolean paused) {
		this.paused = paused;
	}
    
    public boolean isPaused() {
		return paused;
	}
    
    
}
