/*
 * Tracks the objects currently requesting a lockout and the listeners that want to hear about it.
 * The lockout holds while at least one requester is in the set. Each request or release notifies
 * every listener of the current state, even when that state did not change. Because requesters are
 * kept in a set, a repeated request by the same object counts once, and a single release clears
 * it.
 */
package com.torbetix.lyve.copystatus;

import android.util.Log;

import com.torbetix.lyve.util.LyveLog;

import java.util.HashSet;
import java.util.Iterator;

public class StickyProgressLockout {
	public interface ILockoutListeners {
		public void onLockoutChanged(boolean locked);
	}

	private static StickyProgressLockout mInstance;
	private static final String TAG = LyveLog.makeTag(StickyProgressLockout.class);
	private HashSet mLockoutRequesters = new HashSet();
	private HashSet mLockoutListeners = new HashSet();

	/**
	 * Lazily creates the one shared instance on the first call.
	 */
	public static StickyProgressLockout getInstance() {
		if (mInstance == null) {
			mInstance = new StickyProgressLockout();
		}
		return mInstance;
	}

	private void notifyListeners() {
		Iterator iterator;
		Log.d(TAG, "notify: locked = " + isLockedOut());
		iterator = mLockoutListeners.iterator();
		while (iterator.hasNext()) {
			ILockoutListeners l = (ILockoutListeners)iterator.next();
			l.onLockoutChanged(isLockedOut());
		}

		return;
	}

	public boolean isLockedOut() {
		boolean flag = false;
		if (mLockoutRequesters.size() > 0) {
			flag = true;
		}

		return flag;
	}

	public void registerListener(ILockoutListeners listener) {
		mLockoutListeners.add(listener);
	}

	/**
	 * Releasing an object that never requested a lockout leaves the set as it was, but listeners
	 * are still notified.
	 */
	public void releaseLockout(Object obj) {
		mLockoutRequesters.remove(obj);
		Log.d(TAG, "lockout released: locked = " + isLockedOut());
		notifyListeners();
	}

	public void requestLockout(Object obj) {
		mLockoutRequesters.add(obj);
		Log.d(TAG, "lockout requested: locked = " + isLockedOut());
		notifyListeners();
	}

	public void unregisterListener(ILockoutListeners listener) {
		mLockoutListeners.remove(listener);
	}
}
