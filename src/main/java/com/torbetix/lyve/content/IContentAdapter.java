package com.torbetix.lyve.content;

import android.database.Cursor;

import com.torbetix.agentlib.Mobject.DigestFields;
import com.torbetix.agentlib.Mobject.FieldFlags;
import com.torbetix.lyve.db.Query;
import com.torbetix.lyve.ui.LayoutType;
import com.torbetix.lyve.util.ScrollPositions.ScrollPosition;
import com.torbetix.lyve.util.ScrollPositions.ViewType;

/**
 * 
 * Common interface for the content adapters, giving access to the adapter's cursor,
 * query, view type, layout and selection mode without knowing the adapter's type.
 * 
 */
public interface IContentAdapter {

    // Return a lock to synchronize on the adapter's cursor
    public abstract Object getCursorLock();

    // Return a reference to the adapter's cursor
    public abstract Cursor getCursor();

    // Set the adapter's cursor
    public abstract void setCursor(Cursor cursor);
    
    // Through this method the location of a specific item in the cursor can be found, assuming another reference to the
    // item based on the given field and respective key value is known.
    public abstract int findCursorPosition(ScrollPosition scrollPosition, FieldFlags refField, int itemPosition);
    /**
     * Same lookup as above, for digest cursors where the reference field is a digest field.
     */
    public abstract int findCursorPosition(ScrollPosition scrollPosition, DigestFields refField, int itemPosition);
    
    // Return the query that the current cursor is based on
    public abstract Query getQuery();
    
    // Return the view type that the adapter is being used for
    public abstract ViewType getViewType();
    
    // Return the type of layout that the adapter is currently displaying the content in
    public abstract LayoutType getLayoutType();
    
    // Set the type of layout to be displayed
    public abstract void setLayoutType(LayoutType layoutType);

	
	/**
	 * Switches the adapter between normal display and selecting items.
	 */
	public abstract void setSelectionMode(boolean selectionMode);
    
	/**
	 * Reports whether selection mode is currently on.
	 */
	public abstract boolean inSelectionMode();
   
    
    
    
}
