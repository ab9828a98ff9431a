package com.torbetix.agentlib;

/**
  * This class provides a generic interface for Entity Cursor wrapper classes.
  */
public interface EntityCursor {

    /**
     * Closes the Cursor, releasing all of its resources.  This method
     * <b>must</b> be called otherwise resources will leak.
     */
    public void close();

    /**
     * Gets the total number of items that this cursor returns.
     * @return The number of items or NO_COUNT if unknown.
     */
    public int getCount();

    /**
     * Gets the entity at the specified position.
     * @param position The index of the item.
     * @return The entity.
     */
    public Entity getEntity(int position);


    /**
     * Gets the number of entity IDs that may be cached at a time.
     * @return The number of entity IDs.
     */
    public int getWindowSize();

    /**
     * Reset the state of the query that this cursor is performing.
     * @return If successful or an error was encountered.
     */
    public boolean reset();

    /**
     * Sets the number of entity IDs that may be cached at a time.
     * @param windowSize The number of entity IDs.
     */
    public void setWindowSize(int windowSize);
}
