package com.torbetix.lyve.ui;

public interface SelectionHolder {
	public static enum Selection {
		None, //selections not allowed. will never draw selections
		Unselected, //selections are allowed but item not currently selected
		Selected, //selections are allowed and the item is currently selected
	}
	
	/**
	 * Lets item views ask how to draw selection for their position and id.
	 */
	public Selection getItemSelection(int positionInAdapter, long id);
}
