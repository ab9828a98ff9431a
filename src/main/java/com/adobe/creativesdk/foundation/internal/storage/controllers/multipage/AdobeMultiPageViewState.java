package com.adobe.creativesdk.foundation.internal.storage.controllers.multipage;

/**
 * Which of its three views the multi-page viewer shows.
 */
public enum AdobeMultiPageViewState {
    AdobeMultiPageGridView,
    AdobeMultiPageListView,
    AdobeMultiPageViewPager
}
