/*
 * Holds one untyped value plus a set of listeners; set replaces the value and calls every listener
 * on the caller's thread, catching and printing any exception so one failing listener does not
 * stop the rest. The lock object is static, so all DataModel subclasses share one monitor, which
 * callers hold via getLock around reads and updates. Listeners live in a HashSet, so registering
 * the same one twice notifies it once.
 */
package com.torbetix.lyve.model;

import java.util.HashSet;

public class DataModel {
	public interface Listener {
		public void notifyDataChanged();
	}

	private static final Object lock = new Object();

	private final HashSet listeners = new HashSet();

	private Object data;

	// ---------------------------------------------------------------------------
	// Listeners
	// ---------------------------------------------------------------------------
	private void notifyListener(Listener listener) {
		try {
			listener.notifyDataChanged();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	private void notifyListeners() {
		for (Object object : listeners) {
			Listener listener = (Listener) object;
			notifyListener(listener);
		}
	}

	// ---------------------------------------------------------------------------
	// Data Getter/Setter
	// ---------------------------------------------------------------------------
	public Object get() {
		return data;
	}

	public Object getLock() {
		return lock;
	}

	public void registerListener(Listener listener) {
		listeners.add(listener);
	}

	public void set(Object obj) {
		data = obj;
		notifyListeners();
	}

	public void unregisterListener(Listener listener) {
		listeners.remove(listener);
	}

}
