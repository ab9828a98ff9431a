/*
 * Lists the user's clouds by name for picking one, with a mark shown only on the row equal to the
 * current cloud.
 */
package com.telvono.sdk.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.adobe.creativesdk.foundation.adobeinternal.cloud.AdobeCloud;
import com.telvono.sdk.R;

import java.util.ArrayList;

/**
 * Lists the user's clouds by name and marks the current one.
 */
public class CloudSelectionAdapter extends ArrayAdapter<AdobeCloud> {

  private final LayoutInflater inflater;
  private final AdobeCloud currentCloud;

  public CloudSelectionAdapter(Context context, ArrayList<AdobeCloud> clouds, AdobeCloud currentCloud) {
    super(context, R.layout.bsdk_adapter_adobe_cloud_selection_list_item, clouds);
    // If currentCloud is null, no row is marked, because equals(null) is false.
    this.currentCloud = currentCloud;
    inflater = LayoutInflater.from(context);
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    if (convertView == null) {
      convertView = inflater.inflate(R.layout.bsdk_adapter_adobe_cloud_selection_list_item, parent, false);
    }
    AdobeCloud cloud = getItem(position);
    ((TextView) convertView.findViewById(R.id.bsdkCloudSelectionItemAdapterCloudNameTextView)).setText(cloud.getName());
    // Each row is recycled, so the mark is set on every bind. INVISIBLE keeps the row's width the
    // same whether or not it is marked.
    convertView.findViewById(R.id.bsdkCloudSelectionItemAdapterSelectedIndicator)
        .setVisibility(cloud.equals(currentCloud) ? View.VISIBLE : View.INVISIBLE);
    return convertView;
  }
}
