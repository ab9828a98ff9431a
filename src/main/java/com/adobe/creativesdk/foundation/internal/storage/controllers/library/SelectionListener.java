package com.adobe.creativesdk.foundation.internal.storage.controllers.library;

/**
 * Declares an empty interface with no methods to implement.
 */
public interface SelectionListener {

}
