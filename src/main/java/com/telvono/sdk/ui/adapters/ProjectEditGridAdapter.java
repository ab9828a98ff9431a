/*
 * Binds project modules to grid cells for editing. Image and cloud-asset modules show their bitmap
 * with a rotate icon. Embed modules show a description. Any other type hides all three views.
 * Tapping the rotate icon starts an ImageRotateClickListener, whose RotateAnimationListener
 * reports the module through the ModuleRemovalListener held here. Cells are recycled through
 * convertView, so every branch sets the visibility of imageView, embedView and rotateIcon.
 */
package com.telvono.sdk.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.telvono.sdk.R;
import com.telvono.sdk.project.modules.EmbedModule;
import com.telvono.sdk.project.modules.ImageModule;
import com.telvono.sdk.project.modules.ProjectModule;
import com.telvono.sdk.project.modules.ProjectModuleTypes;

import java.util.List;

public class ProjectEditGridAdapter extends ArrayAdapter {

  private LayoutInflater inflater;
  /**
   * Package-visible so that RotateAnimationListener can read it. It stays null until setListener
   * is called, and in that case the end of a rotation reports nothing.
   */
  ModuleRemovalListener listener;
  
  public ProjectEditGridAdapter(Context context, int resource, List modules) {
    super(context, resource, modules);
    inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
  }

  public void setListener(ModuleRemovalListener listener) {
    this.listener = listener;
  }
  
  /*
   * (non-Javadoc)
   * @see android.widget.ArrayAdapter#getView(int, android.view.View, android.view.ViewGroup)
   */
  @Override
  public View getView(final int position, View convertView, ViewGroup parent) {
    // Every item in the list must be a ProjectModule, or this cast throws.
    ProjectModule module = (ProjectModule) getItem(position);
    if (convertView == null) {
      // The layout is inflated only when no recycled cell is supplied; the view lookups below run
      // on every call.
      convertView = inflater.inflate(R.layout.bsdk_adapter_publish_project_edit_fragment_grid_item, parent, false);
    }
    
    final ImageView imageView = (ImageView) convertView.findViewById(R.id.add_project_edit_fragment_image_view);
    final ImageView duplicateImageView =  (ImageView) convertView.findViewById(R.id.add_project_edit_fragment_image_view_duplicate);
    View embedView = convertView.findViewById(R.id.add_project_edit_fragment_embed_view);
    final View rotateIcon = convertView.findViewById(R.id.add_project_edit_fragment_rotate_icon);
    
    ProjectModuleTypes type = module.getType();
    // CREATIVECLOUD_ASSET takes the image path, so those modules must also be ImageModule
    // instances for the cast below.
    if (ProjectModuleTypes.IMAGE.equals(type)
        || ProjectModuleTypes.CREATIVECLOUD_ASSET.equals(type)) {
      
      final ImageModule imageModule = (ImageModule) module;
      final Context context = getContext();
      embedView.setVisibility(View.GONE);
      imageView.setVisibility(View.VISIBLE);
      rotateIcon.setVisibility(View.VISIBLE);

      imageView.setImageBitmap(imageModule.getBitmap(context));
      // A fresh listener on each bind captures this row's views, module and position, and replaces
      // whatever listener a recycled cell still carried.
      rotateIcon.setOnClickListener(new ImageRotateClickListener(this, context, rotateIcon, duplicateImageView, imageModule, imageView, position));
      
    } else if (ProjectModuleTypes.EMBED.equals(type)) {
      
      imageView.setVisibility(View.GONE);
      embedView.setVisibility(View.VISIBLE);
      rotateIcon.setVisibility(View.GONE);
      
      String title = (((EmbedModule) module).getDescription());
      TextView tvDescription = (TextView) embedView.findViewById(R.id.bsdkPublishProjectEditFragmentEmbedDesc);
      tvDescription.setText(title);
    } else {
      imageView.setVisibility(View.GONE);
      embedView.setVisibility(View.GONE);
      rotateIcon.setVisibility(View.GONE);
      // Removes the handler so that a recycled cell that last showed an image does not keep a
      // rotate action on a hidden icon.
      rotateIcon.setOnClickListener(null);
    }
    
    return convertView;
  } 

 
}
