/*
 * Callback fired when a selection grid's selection changes.
 */
package com.torbetix.lyve.events;

public interface ISelectionGridListener {

	public void onSelectedChange();
}
