/*
 * Completes the rotate tap started by ImageRotateClickListener. When the rotation ends, it reports
 * the row's module to the grid adapter's ModuleRemovalListener, if one is set. It then puts the
 * module's bitmap back into the real image view and hides and clears the duplicate.
 */
package com.telvono.sdk.ui.adapters;

import android.view.View;
import android.view.animation.Animation;

import com.telvono.sdk.project.modules.ImageModule;

class RotateAnimationListener implements Animation.AnimationListener {
  final ImageRotateClickListener clickHandler;
  
  RotateAnimationListener(ImageRotateClickListener clickHandler) {
    this.clickHandler = clickHandler;
  }
  
  @Override
  public void onAnimationStart(Animation animation) {}

  @Override
  public void onAnimationRepeat(Animation animation) {}

  @Override
  public void onAnimationEnd(Animation animation) {
    if(clickHandler.adapter.listener != null) {
      // Fetches the module again by the stored position instead of using clickHandler.module; the
      // cast requires that row to still be an ImageModule.
      ImageModule module = (ImageModule) clickHandler.adapter.getItem(clickHandler.position);
      clickHandler.adapter.listener.onModuleRemoved(module);
    }

    clickHandler.imageView.setImageBitmap(clickHandler.module.getBitmap(clickHandler.context));
    clickHandler.imageView.setVisibility(View.VISIBLE);
    clickHandler.duplicateImageView.setVisibility(View.INVISIBLE);
    clickHandler.duplicateImageView.setImageBitmap(null);          
  }
}
