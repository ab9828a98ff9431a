package com.adobe.creativesdk.publish;

import com.telvono.sdk.b_2;

/**
 * Holds the b_2 instance passed in at construction. Subclasses read it through getSdk.
 */
public class BehanceSdkHolder {
	private b_2 sdk;
	
	public BehanceSdkHolder(b_2 sdk) {
		this.sdk = sdk;
	}
	
	protected b_2 getSdk() {
		return sdk;
	}
}
