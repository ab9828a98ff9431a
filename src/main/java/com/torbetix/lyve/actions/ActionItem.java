package com.torbetix.lyve.actions;

import android.content.Context;
import android.view.View;

import com.torbetix.lyve.content.ContentItem;

import java.util.HashSet;

/*
* ActionItems are the buttons that appear at the bottom of the screen when the edit
* mode is on. They are the options that appear while items are selected.
* Each button type is responsible for its own functionality.
* They act on onClick() (or likewise) and use the info from the arguments to determine the
* correct behavior.
*/
public interface ActionItem {

    /**
     * Creates the ActionItem's view for display within the control
     *
     * @param context Android context the action will use to construct the view
     * @return The root view of the action
     */
    public View createView(Context context);

    /**
     *  Called to perform the action on all selected items
     *
     * This method is called any time the user touches the ActionItem's view.
     *
     * @param items  Array of content item ids to perform the action on.
     * @param item   The one item to perform the action on, if there's only one.
     * @param context The containing context to utilize for dialogs and events
     */
    public void act(Long[] items, ContentItem item, Context context);

    /**
     * Called when a users selects or unselects an item in the flavored control
     *
     * ActionItem should use this to adjust it's behavior before .act() is called.
     *
     * @param item The current item the selection changed on
     * @param selected Flag indicating if the item was just selected or unselected
     * @param selection A complete HashSet of the new selection
     */
    public void selectionChanged(ContentItem item, boolean selected, HashSet selection);
}
