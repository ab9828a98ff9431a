/*
 * Callback that ProjectPreviewAdapter fires once every row it counted has reported a load outcome.
 */
package com.telvono.sdk.ui.adapters;

public interface LoadCompletionListener {

  void onLoadComplete();

}
