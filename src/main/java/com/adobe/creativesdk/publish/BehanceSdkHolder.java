package com.adobe.creativesdk.publish;

import com.telvono.sdk.PublishOptions;

/**
 * Holds the PublishOptions instance passed in at construction. Subclasses read it through getSdk.
 */
public class BehanceSdkHolder {
	private PublishOptions sdk;
	
	public BehanceSdkHolder(PublishOptions sdk) {
		this.sdk = sdk;
	}
	
	protected PublishOptions getSdk() {
		return sdk;
	}
}
