package com.adobe.creativesdk.publish;

import com.telvono.sdk.PublishWIPOptions;

import java.io.File;

public class BehanceFileHolder extends BehanceSdkHolder {
	private PublishWIPOptions behanceFile;
	
	public BehanceFileHolder(File sourceFile) {
		super(new PublishWIPOptions(sourceFile));
		// This cast holds because the constructor passed a PublishWIPOptions to super.
		this.behanceFile = (PublishWIPOptions) getSdk();
	}
	
	protected PublishWIPOptions getBehanceFile() {
		return this.behanceFile;
	}
}
