package com.adobe.creativesdk.publish;

import com.telvono.sdk.f_2;

import java.io.File;

public class BehanceFileHolder extends BehanceSdkHolder {
	private f_2 behanceFile;
	
	public BehanceFileHolder(File sourceFile) {
		super(new f_2(sourceFile));
		// This cast holds because the constructor passed an f_2 to super.
		this.behanceFile = (f_2) getSdk();
	}
	
	protected f_2 getBehanceFile() {
		return this.behanceFile;
	}
}
