/*
 * Mutable holder for the outcome of a project publish: a status, the resulting project, a message,
 * the error and the module involved. Each is set on its own, so nothing forces the status and the
 * error to agree.
 */
package com.telvono.sdk.asynctasks.result;

import com.telvono.sdk.dto.Project;
import com.telvono.sdk.project.modules.ProjectModule;

public class BehanceSDKPublishProjectTaskResult {

    private Throwable error;
    private Project project;
    private String message;
    private PublishStatus status;
    private ProjectModule module;
    
    public PublishStatus getStatus() {
		return status;
	}
    
    public void setModule(ProjectModule module) {
		this.module = module;
	}
    
    public void setStatus(PublishStatus status) {
		this.status = status;
	}
    
    public void setProject(Project project) {
		this.project = project;
	}
    
    public void setMessage(String message) {
		this.message = message;
	}
    
    public void setError(Throwable error) {
		this.error = error;
	}
    
    public String getMessage() {
		return message;
	}
    
    public Project getProject() {
		return project;
	}

    /**
     * Outcome categories for a publish. The status is null until setStatus is called, so readers
     * must handle null as well as these six values.
     */
    public enum PublishStatus {
    	SUCCESS,
    	PUBLISH_FAILED,
    	CREATION_FAILED, 
    	MODULE_ADD_FAILED, 
    	EXCEPTION, 
    	CANCELLED
    }

}
