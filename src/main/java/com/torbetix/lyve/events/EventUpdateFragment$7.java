package com.torbetix.lyve.events;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/* package */ class EventUpdateFragment$7 extends Animation {
	final EventUpdateFragment fragment;
	final View view;
	final int targetHeight;

	EventUpdateFragment$7(EventUpdateFragment fragment, View view, int targetHeight) {
		this.fragment = fragment;
		this.view = view;
		this.targetHeight = targetHeight;
	}

	/**
	 * Grows from mMapRealHeight to that plus targetHeight. For example, targetHeight 600 at time
	 * 0.5 gives base plus 300.
	 */
	protected void applyTransformation(float interpolatedTime, Transformation transformation) {
		int height = (int)((float)this.targetHeight * interpolatedTime);
		height += this.fragment.mMapRealHeight;
		this.view.getLayoutParams().height = height;
		this.view.requestLayout();
	}

	/**
	 * True because the layout height changes on every frame.
	 */
	public boolean willChangeBounds() {
		return true;
	}
}
