/*
 * Request parameters carrying one Module plus the inherited text.
 */
package com.telvono.sdk.models;

import com.telvono.sdk.Module;

public class ModuleParams extends RequestParams {
	private Module module;

	public Module getModule() {
		return module;
	}
}
