/*
 * Request parameters for an upload: a file and a name, both readable here, plus the inherited
 * text.
 */
package com.telvono.sdk.models;

import java.io.File;

public class UploadParams extends RequestParams {
	private File file;
	private String name;

	public File getFile() {
		return file;
	}
	
	
	public String getName() {
		return name;
	}

}
