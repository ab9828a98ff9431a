package com.torbetix.lyve.util;

/**
 * Called on a background recount thread with the number of offline agents that still hold
 * unreplicated items.
 */
public interface PowerCopyModel$IUnfinishedCountListener {
  void onUnfinishedCountChanged(int unfinishedUploadCount);
}
