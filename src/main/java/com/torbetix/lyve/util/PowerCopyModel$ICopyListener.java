package com.torbetix.lyve.util;

/**
 * Called from whichever thread ran notifyListeners, while the model's monitor is held.
 */
public interface PowerCopyModel$ICopyListener {
  /**
   * stats is the model's live object; copy any field that is needed later.
   */
  void onCopyChanged(PowerCopyModel$CopyStats stats);
}
