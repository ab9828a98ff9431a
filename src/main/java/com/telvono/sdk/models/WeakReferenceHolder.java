/*
 * Pairs a weak reference with an attached flag, and the two are set independently. The reference's
 * get may return null once its referent is collected, whatever the flag says.
 */
package com.telvono.sdk.models;

import java.lang.ref.WeakReference;

public class WeakReferenceHolder {
	private WeakReference reference;
	private boolean attached;
	
	public WeakReference getReference() {
		return reference;
	}
	
	public void setReference(WeakReference reference) {
		this.reference = reference;
	}
	
	public void setAttached(boolean attached) {
		this.attached = attached;
	}
	
	public boolean isAttached() {
		return attached;
	}
	
}
