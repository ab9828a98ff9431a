package com.telvono.sdk.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telvono.sdk.R;
import com.telvono.sdk.enums.BehanceSDKCopyrightOption;
import com.telvono.sdk.google.listview.SectionalListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Copyright options grouped under their headers. Header rows hold the header text and cannot be
 * clicked; every other row holds a BehanceSDKCopyrightOption, and the selected one is marked.
 */
public class CopyrightAdapter extends BaseAdapter implements SectionalListView.PinnedHeaderAdapter {

  private static final int TYPE_HEADER = 0;
  private static final int TYPE_OPTION = 1;

  private final Context context;
  private final LayoutInflater inflater;
  /**
   * Holds Strings for header rows and BehanceSDKCopyrightOption objects for option rows. Every
   * group adds its key first, so a non-empty list always starts with a header.
   */
  private final List<Object> rows = new ArrayList<>();
  private BehanceSDKCopyrightOption selectedCopyright;

  public CopyrightAdapter(Context context, BehanceSDKCopyrightOption selectedCopyright) {
    this.context = context;
    this.selectedCopyright = selectedCopyright;
    inflater = LayoutInflater.from(context);
    for (Map.Entry<String, List<BehanceSDKCopyrightOption>> group : BehanceSDKCopyrightOption.groupByHeader(context).entrySet()) {
      rows.add(group.getKey());
      rows.addAll(group.getValue());
    }
  }

  /**
   * The mark moves on the next redraw, after notifyDataSetChanged.
   */
  public void setSelectedCopyright(BehanceSDKCopyrightOption selectedCopyright) {
    this.selectedCopyright = selectedCopyright;
  }

  @Override
  public int getCount() {
    return rows.size();
  }

  @Override
  public Object getItem(int position) {
    return rows.get(position);
  }

  @Override
  public long getItemId(int position) {
    // Ids are positions, so they stay stable only while the rows do not change, which they never
    // do after construction.
    return position;
  }

  @Override
  public int getViewTypeCount() {
    // Two view types let the list hand back a recycled view of the same kind, so a header layout
    // is never rebound as an option row.
    return 2;
  }

  @Override
  public int getItemViewType(int position) {
    return rows.get(position) instanceof String ? TYPE_HEADER : TYPE_OPTION;
  }

  @Override
  public boolean areAllItemsEnabled() {
    return false;
  }

  @Override
  public boolean isEnabled(int position) {
    return getItemViewType(position) == TYPE_OPTION;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    Object row = rows.get(position);
    if (row instanceof String) {
      if (convertView == null) {
        convertView = inflater.inflate(R.layout.bsdk_adapter_publish_project_copyright_settings_item_header, parent, false);
      }
      ((TextView) convertView.findViewById(R.id.bsdkCopyrightSettingsGroupHeader)).setText((String) row);
    } else {
      if (convertView == null) {
        convertView = inflater.inflate(R.layout.bsdk_adapter_publish_project_copyright_settings_item, parent, false);
      }
      BehanceSDKCopyrightOption option = (BehanceSDKCopyrightOption) row;
      ((TextView) convertView.findViewById(R.id.bsdkCopyrightSettingsDialogItemTxtView)).setText(option.getLabel(context));
      // Every option row re-evaluates its mark on each bind, which is how setSelectedCopyright
      // takes effect after notifyDataSetChanged.
      convertView.findViewById(R.id.bsdkCopyrightSettingsDialogItemSelectedIdicatorImageView)
          .setVisibility(option == selectedCopyright ? View.VISIBLE : View.INVISIBLE);
    }
    return convertView;
  }

  /**
   * Shows the header of the last header row at or above the position.
   */
  @Override
  public void configurePinnedHeader(View header, int position) {
    // For rows [H1, a, b, H2, c], position 2 walks back to H1, while positions 3 and 4 find H2.
    // When no header is found, the header view keeps its old text.
    for (int i = position; i >= 0; i--) {
      if (rows.get(i) instanceof String) {
        ((TextView) header.findViewById(R.id.bsdkCopyrightSettingsGroupHeader)).setText((String) rows.get(i));
        return;
      }
    }
  }
}
