package com.adobe.creativesdk.foundation.internal.storage.controllers;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.adobe.creativesdk.foundation.assets.R;

import java.util.List;

/**
 * Panel of the apps an image can be shared with, under a header. Its height is set from the first
 * row once that is laid out: three rows plus the header.
 */
public class AdobeAssetShareOptionsFragment extends Fragment {
    View headerView;
    boolean panelHeightSet;
    SharePanelPresenter presenter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.asset_viewer_oneup_shareopts_fragment, container, false);
        this.headerView = root.findViewById(R.id.share_options_fragment);
        LinearLayout list = (LinearLayout) root.findViewById(R.id.shareList);
        PackageManager packageManager = getActivity().getPackageManager();
        List<ResolveInfo> targets = packageManager.queryIntentActivities(new Intent(Intent.ACTION_SEND).setType("image/png"), 0);
        for (ResolveInfo target : targets) {
            View row = inflater.inflate(R.layout.adobe_assetimage_list_shareviewcell, list, false);
            ShareOptionHolder holder = new ShareOptionHolder(this);
            holder.titleView = (TextView) row.findViewById(R.id.title);
            holder.iconView = (ImageView) row.findViewById(R.id.icon);
            holder.title = target.loadLabel(packageManager);
            holder.titleView.setText(holder.title);
            holder.iconView.setImageDrawable(target.loadIcon(packageManager));
            row.setTag(holder);
            row.setOnClickListener(new ShareTargetClickListener(this, target.activityInfo.packageName));
            list.addView(row);
            if (!this.panelHeightSet && this.presenter != null && list.getChildCount() == 1) {
                row.addOnLayoutChangeListener(new PanelHeightListener(this.presenter));
            }
        }
        return root;
    }

    static class ShareTargetClickListener implements View.OnClickListener {
        final AdobeAssetShareOptionsFragment fragment;
        final String packageName;

        ShareTargetClickListener(AdobeAssetShareOptionsFragment fragment, String packageName) {
            this.fragment = fragment;
            this.packageName = packageName;
        }

        @Override
        public void onClick(View view) {
            ((AdobeAssetShareBaseOneUpActivity) this.fragment.getActivity()).shareWith(this.packageName);
        }
    }
}
