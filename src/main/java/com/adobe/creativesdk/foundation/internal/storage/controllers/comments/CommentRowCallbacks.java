/*
 * Hooks a comment row uses to reach its list: swipe-listener registration, the selected id and
 * position the row sets during swipes, and text updates.
 */
package com.adobe.creativesdk.foundation.internal.storage.controllers.comments;

import android.content.Context;

public interface CommentRowCallbacks {

    public void addSwipeListener(SwipeStateListener listener);

    public void removeSwipeListener(SwipeStateListener listener);

    public void setSelectedId(long id);

    public long getSelectedId();

    public void updateText(String commentId, int position);

    public Context getContext();

    public void setSelectedPosition(int position);

    int getPosition();

}
