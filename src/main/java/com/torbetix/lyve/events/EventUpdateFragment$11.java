package com.torbetix.lyve.events;

class EventUpdateFragment$11 implements Runnable {
	final EventUpdateFragment fragment;
	final boolean show;

	EventUpdateFragment$11(EventUpdateFragment fragment, boolean show) {
		this.fragment = fragment;
		this.show = show;
	}

	/**
	 * Does nothing once the fragment is detached and getActivity returns null.
	 */
	public void run() {
		EventHelperActivity activity = (EventHelperActivity)this.fragment.getActivity();
		if(activity != null) {
			activity.showWaitProgress(this.show);
		}
	}
}
