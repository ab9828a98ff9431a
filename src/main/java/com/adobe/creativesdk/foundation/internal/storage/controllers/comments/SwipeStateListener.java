/*
 * Callback a row registers to be told its swipe state was reset.
 */
package com.adobe.creativesdk.foundation.internal.storage.controllers.comments;

public interface SwipeStateListener {

    public void onReset();

}
