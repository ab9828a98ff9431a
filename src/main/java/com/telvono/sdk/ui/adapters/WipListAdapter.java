/*
 * Lists WIP entries with a name and a small thumbnail, and marks the entry whose id matches
 * selectedId. getCount and getWipAt treat a null list as empty. Thumbnails load through the
 * ImageLoader singleton with memory caching only. A recycled row has its old thumbnail cleared
 * before the new load starts.
 */
package com.telvono.sdk.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.telvono.sdk.R;
import com.telvono.sdk.dto.BehanceSDKWIPDTO;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class WipListAdapter extends BaseAdapter {

  private LayoutInflater inflater;

  /**
   * Id of the entry to mark. Only positive ids can match, so zero or a negative value marks no
   * row.
   */
  private int selectedId;

  private List wipList;
  
  private ImageLoader imageLoader;
  private DisplayImageOptions displayOptions;

  public WipListAdapter(Context context, List wipList, int selectedId) {
    this.wipList = wipList;
    setSelectedId(selectedId);
    inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    
    // Caches in memory but not on disk. resetViewBeforeLoading is off, so getView clears reused
    // thumbnails itself. Failed loads show the platform error icon.
    displayOptions = new DisplayImageOptions.Builder().cacheInMemory(true).resetViewBeforeLoading(false).cacheOnDisk(false).showImageOnFail(android.R.drawable.stat_notify_error).build();
    imageLoader = ImageLoader.getInstance();
     
  }

  public int getSelectedId() {
    return selectedId;
  }

  public BehanceSDKWIPDTO getWipAt(int position) {
    if (wipList != null) {
      // A position outside the list throws IndexOutOfBoundsException; null is returned only when
      // the list itself is null.
      return (BehanceSDKWIPDTO) wipList.get(position);
    }
    return null;
  }

  public void setSelectedId(int selectedId) {
    this.selectedId = selectedId;
  }

  @Override
  public int getCount() {
    return wipList != null ? wipList.size() : 0;
  }

  @Override
  public Object getItem(int position) {
    return getWipAt(position);
  }

  @Override
  public long getItemId(int position) {
    // The position doubles as the row id.
    return position;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    boolean reuse = false;
    if (convertView == null) {
      convertView = inflater.inflate(R.layout.bsdk_adapter_wip_list_view_item, parent, false);
    } else {
      // Flags a recycled row so that its previous thumbnail is cleared below.
      reuse = true;
    }
    final BehanceSDKWIPDTO wipDTO = getWipAt(position);

    if (wipDTO != null) {
      TextView wipNameTextView = (TextView) convertView.findViewById(R.id.bsdkWIPItemAdapterWIPNameTextView);
      ImageView wipThumbnailImageView = (ImageView) convertView.findViewById(R.id.bsdkWIPItemAdapterWIPThumbnailImageView);
      View selectedIndicator = convertView.findViewById(R.id.bsdkWIPItemAdapterWIPSelectedIndicator); 
      if (reuse) {
        wipThumbnailImageView.setImageDrawable(null);
      }
      wipNameTextView.setText(wipDTO.getName());
      String imageUrl = wipDTO.getImageUrl(BehanceSDKWIPDTO.WIPRevisionImageType.THUMBNAIL_SM);
      // A missing or empty URL skips the load; on a reused row the image was already cleared, so
      // the thumbnail stays blank.
      if (imageUrl != null && imageUrl.length() > 0) {
        imageLoader.displayImage(imageUrl, wipThumbnailImageView, displayOptions);
      }
      // The id > 0 guard stops an entry with id 0 from matching a selectedId of 0.
      if (wipDTO.getId() > 0 && wipDTO.getId() == getSelectedId()) {
        selectedIndicator.setVisibility(View.VISIBLE);        
      } else {
        selectedIndicator.setVisibility(View.INVISIBLE);        
      }
    }

    return convertView;
  }

}
