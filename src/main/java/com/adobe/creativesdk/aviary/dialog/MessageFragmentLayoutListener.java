/*
 * One-shot global layout listener. After a layout pass of the MessageFragment view, it reads the
 * view's size, logs it, unregisters itself and passes the width and height to onDialogLayout.
 */
package com.adobe.creativesdk.aviary.dialog;

import android.util.Log;
import android.view.ViewTreeObserver;

class MessageFragmentLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
	final MessageFragment messageFragment;

	MessageFragmentLayoutListener (MessageFragment messageFragment) {
		this.messageFragment = messageFragment;
	}

	@Override
	public void onGlobalLayout () {

		int w = messageFragment.getView().getWidth();
		int h = messageFragment.getView().getHeight();
		Log.e("MessageFragment", "dialog size: " + w + "x" + h);
		// Removing itself before the callback keeps later layout passes, including any that
		// onDialogLayout triggers, from running it again.
		messageFragment.getView().getViewTreeObserver().removeOnGlobalLayoutListener(this);
		messageFragment.onDialogLayout(w, h);
	}
}
