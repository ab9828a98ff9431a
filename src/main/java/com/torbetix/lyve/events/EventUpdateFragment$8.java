package com.torbetix.lyve.events;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

class EventUpdateFragment$8 extends Animation {
	final EventUpdateFragment fragment;
	final View view;
	final int deltaHeight;

	EventUpdateFragment$8(EventUpdateFragment fragment, View view, int deltaHeight) {
		this.fragment = fragment;
		this.view = view;
		this.deltaHeight = deltaHeight;
	}

	/**
	 * Shrinks back to mMapRealHeight. For example, deltaHeight 600 at time 0.25 gives base plus
	 * 450, and at 1.0 just the base.
	 */
	protected void applyTransformation(float interpolatedTime, Transformation transformation) {
		double remaining = 1.0 - interpolatedTime;
		double extra = (double)this.deltaHeight * remaining;
		int height = (int)extra;
		height += this.fragment.mMapRealHeight;
		this.view.getLayoutParams().height = height;
		this.view.requestLayout();
	}

	public boolean willChangeBounds() {
		return true;
	}
}
