/*
 * Renders a read-only preview of project modules and reports when the rows it has bound have
 * finished loading. Each image row raises expectedCount and passes this adapter, an
 * ImageLoadingListener, to ImageModule.displayImage. Each completed, failed or cancelled load
 * calls onItemLoaded. Embed rows have no image, so they count themselves as expected and done in
 * the same step. When completedCount reaches expectedCount, the LoadCompletionListener fires and
 * both counters reset, which starts a new batch for later getView calls.
 */
package com.telvono.sdk.ui.adapters;

import android.content.Context;
import android.graphics.Bitmap;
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
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.List;

public class ProjectPreviewAdapter extends ArrayAdapter implements
    ImageLoadingListener {

  private LayoutInflater inflater;
  private LoadCompletionListener listener;

  /**
   * Load outcomes the current batch is still waiting for; both counters go back to zero when a
   * batch completes.
   */
  private int expectedCount = 0;
  private int completedCount = 0;

  public ProjectPreviewAdapter(Context context, int resource, List items) {
    super(context, resource, items);
    inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
  }

  private void onItemLoaded() {
    completedCount++;
    // Uses >= so that surplus callbacks still end the batch. With expected 2, completed 3 fires
    // and resets. With nothing else pending, an embed row fires at once.
    if (completedCount >= expectedCount) {
      if (listener != null) {
        listener.onLoadComplete();
      }
      expectedCount = 0;
      completedCount = 0;
    }
  }

  public void setListener(LoadCompletionListener listener) {
    this.listener = listener;
  }

  @Override
  public void onLoadingStarted(String imageUri, View view) {
  }

  @Override
  public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
    onItemLoaded();
  }

  /**
   * Failure and cancellation also count as done, so one bad image cannot hold back the completion
   * callback.
   */
  @Override
  public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
    onItemLoaded();
  }

  @Override
  public void onLoadingCancelled(String imageUri, View view) {
    onItemLoaded();
  }

  /*
   * (non-Javadoc)
   * @see android.widget.ArrayAdapter#getView(int, android.view.View, android.view.ViewGroup)
   */
  @Override
  public View getView(final int position, View convertView, ViewGroup parent) {
    if (convertView == null) {
      convertView = inflater.inflate(R.layout.bsdk_adapter_publish_project_preview_project_fragment_list_item, parent, false);
    }

    ProjectModule item = (ProjectModule) getItem(position);
    ImageView imageViewImage = (ImageView) convertView.findViewById(R.id.add_project_preview_project_fragment_image_view);
    // Cleared first so that a recycled row never shows the previous row's image, whether this row
    // loads a new image or is an embed.
    imageViewImage.setImageBitmap(null);
    View embedView = convertView.findViewById(R.id.add_project_preview_fragment_embed_view);

    ProjectModuleTypes type = item.getType();
    if (ProjectModuleTypes.IMAGE.equals(type)
        || ProjectModuleTypes.CREATIVECLOUD_ASSET.equals(type)) {

      embedView.setVisibility(View.GONE);
      imageViewImage.setVisibility(View.VISIBLE);

      ImageModule imageModule = (ImageModule) item;
      // Counted before displayImage, so a result reported before that call returns already has its
      // slot in expectedCount.
      expectedCount++;
      imageModule.displayImage(imageViewImage, this);

    } else if (ProjectModuleTypes.EMBED.equals(type)) {

      embedView.setVisibility(View.VISIBLE);
      imageViewImage.setVisibility(View.GONE);

      String title = (((EmbedModule) item).getDescription());
      String description = (((EmbedModule) item).getSubDescription());

      TextView tvDescription = (TextView) embedView.findViewById(R.id.bsdkPublishProjectPreviewFragmentEmbedDesc);
      TextView tvSubDesc = (TextView) embedView.findViewById(R.id.bsdkPublishProjectPreviewFragmentEmbedSubDesc);

      tvDescription.setText(title);
      tvSubDesc.setText(description);
      
      // With nothing else pending (expected 1, completed 1), the listener fires at once. With one
      // image still pending (expected 2, completed 1), it does not fire.
      expectedCount++;
      onItemLoaded();
    }
    return convertView;
  }
}
