package com.torbetix.lyve.actions;

/**
 * ActionFactory
 *
 * Manufactures a complete set of ActionItems based on the display/requirements of the control
 *
 */
public class ActionFactory {

    /**
     * Return an array of ActionItems based on the display type and event id
     *
     * Switch on the display type to determine which items should be returned.
     * For display type 11 only add the Aviary action if the eventId is 0,
     * otherwise it gets the same actions as the event displays.
     *
     * @param displayId Which display the control will be showing
     * @param eventId The event id the control is displaying items within
     * @return A new array of initialized ActionItems, or null for unknown displays
     */
    public static ActionItem[] getFlavouredActions(int displayId, long eventId) {
        // Stays null for any displayId not listed below, so callers must handle a null result.
        ActionItem[] actions = null;

        switch (displayId)
        {
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
                actions = new ActionItem[] {
                        new ShareAction(),
                        new DeleteAction(),
                        new DateAction(),
                        new TagAction(),
                        new FavoriteAction()
                };
                break;
            // With eventId 0 this display gets the general item actions plus AviaryAction. Any
            // other eventId falls through to case 8 and gets the event actions built with that id.
            case 11:
                if (eventId == 0) {
                    actions = new ActionItem[]{
                            new ShareAction(),
                            new DeleteAction(),
                            new DateAction(),
                            new TagAction(),
                            new FavoriteAction(),
                            new AviaryAction()
                    };
                    break;
                }
                // falls through to the event actions when an event id is given
            case 8:
                // These actions take eventId, so they act within that event. DeleteFromEventAction
                // removes items from the event rather than from the catalog.
                actions = new ActionItem[]{
                        new ShareAction(eventId),
                        new DownloadAction(eventId),
                        new DeleteFromEventAction(eventId)
                };
                break;
            case 12:
                actions = new ActionItem[]{
                        new ShareAction(eventId),
                        new DownloadAction(eventId),
                        new DeleteFromEventAction(eventId)
                };
                break;
        }

        return actions;
    }

}
