/*
 * Callback through which an observer receives the changed object itself after one of its fields is
 * updated.
 */
package com.torbetix.lyve.model;

public interface DataChangedListener {
	void onDataChanged(Object data);
}
