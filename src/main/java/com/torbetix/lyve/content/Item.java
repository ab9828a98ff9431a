package com.torbetix.lyve.content;

/**
 * Generic item that represents a resource in the app,
 * such as a Mobject, an Agent or a Digest. Items have an ID
 * that identifies them.
 * 
 */
public interface Item {
    /**
     * The ID is boxed so an item without one can return null.
     */
    public abstract Long getId();
    public abstract String type();
}
