/*
 * Handles a tap on a grid item's rotate icon. It fades the icon in, loads the module's bitmap into
 * a duplicate view, hides the real image view and plays a rotation on the duplicate. The fields
 * are package-visible so that RotateAnimationListener can read the adapter, module, views and
 * position when the animation ends.
 */
package com.telvono.sdk.ui.adapters;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.telvono.sdk.R;
import com.telvono.sdk.project.modules.ImageModule;

class ImageRotateClickListener implements android.view.View.OnClickListener {
  final ProjectEditGridAdapter adapter;
  final ImageModule module;
  final Context context;
  final ImageView duplicateImageView;
  final ImageView imageView;
  final View rotateIcon;
  /**
   * Row index captured when the cell was bound; it is used later to fetch the module again from
   * the adapter.
   */
  final int position;

  ImageRotateClickListener(ProjectEditGridAdapter adapter, Context context, View rotateIcon, ImageView duplicateImageView, ImageModule imageModule, ImageView imageView, int position) {
    this.adapter = adapter;
    this.context = context;
    this.rotateIcon = rotateIcon;
    this.duplicateImageView = duplicateImageView;
    this.module = imageModule;
    this.imageView = imageView;
    this.position = position;
  }
  
  @Override
  public void onClick(View v) {
    Animation flipOn = AnimationUtils.loadAnimation(context, R.anim.bsdk_fade_in);
    rotateIcon.startAnimation(flipOn);

    final Animation rotation = AnimationUtils.loadAnimation(context, R.anim.bsdk_thumbail_rotate);
    // the duplicate view shows the rotation while the real image view is hidden
    duplicateImageView.setImageBitmap(module.getBitmap(context));
    duplicateImageView.setVisibility(View.VISIBLE);
    imageView.setVisibility(View.INVISIBLE);
    // A new listener is created for each tap; when the rotation ends it restores imageView and
    // clears the duplicate.
    rotation.setAnimationListener(new RotateAnimationListener(this));
    duplicateImageView.startAnimation(rotation);
  }
}
