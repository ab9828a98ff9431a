package com.adobe.creativesdk.foundation.internal.storage.controllers.comments;

import android.support.v4.widget.SwipeRefreshLayout;

class SwipeRefreshListener implements SwipeRefreshLayout.OnRefreshListener
{
	final CommentsController controller;

	SwipeRefreshListener(CommentsController controller1) {
		controller = controller1;
	}

    @Override
    public void onRefresh()
    {
        // Does nothing when callbackRef yields null; otherwise the refresh indicator is shown and
        // hidden around one synchronous reload (dismiss) call.
        if(controller.callbackRef.get() != null)
        {
            controller.showRefreshing();
            ((CommentsScreen)controller.callbackRef.get()).dismiss();
            controller.hideRefreshing();
        }
    }
}
