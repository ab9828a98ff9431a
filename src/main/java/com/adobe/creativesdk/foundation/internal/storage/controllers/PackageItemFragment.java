/*
 * Inflates the page layout and looks up the page by its stored index in the shared PackageState.
 * It then asks that page for a PNG rendition the size of the display, with ImageLoadCallback as
 * the receiver. When the state is missing or the index is out of range, the placeholder is shown
 * at once. The package-level helpers change the image, progress bar and placeholder, and
 * ImageLoadCallback is given this fragment.
 */
package com.adobe.creativesdk.foundation.internal.storage.controllers;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.adobe.creativesdk.foundation.assets.R;
import com.adobe.creativesdk.foundation.storage.AdobeAssetFileRenditionType;
import com.adobe.creativesdk.foundation.storage.AdobeMultiPageAsset;
import com.adobe.creativesdk.foundation.storage.AdobeRenditionSize;

/**
 * One page of the package viewer: the page's rendition at screen size, with a progress bar until
 * it arrives and a placeholder if it does not.
 */
public class PackageItemFragment extends Fragment {
    private static final String ARG_INDEX = "index";
    /**
     * Size of the image shown, null while none is.
     */
    ImageSize imageSize;
    private ImageView imageView;
    private View progressView;
    private View placeholderView;

    /**
     * The index is kept in the arguments rather than a field, so it survives the fragment being
     * recreated.
     */
    static PackageItemFragment newInstance(int index) {
        PackageItemFragment fragment = new PackageItemFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_INDEX, index);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.mobilepackage_item_fragment, container, false);
        this.imageView = (ImageView) root.findViewById(R.id.mobilecreation_item_mainImage);
        this.progressView = root.findViewById(R.id.mobilepackage_item_progressbar_new);
        this.placeholderView = root.findViewById(R.id.mobilepackage_item_no_preview);
        // The placeholder starts hidden, while the progress bar's starting visibility comes from
        // the layout.
        this.placeholderView.setVisibility(View.GONE);
        PackageState state = PackageState.getInstance();
        // getItem returns null for an index outside the pages, for example index 3 of three pages,
        // and that leads to the placeholder.
        AdobeMultiPageAsset page = state != null ? state.getItem(getArguments().getInt(ARG_INDEX)) : null;
        if (page != null) {
            DisplayMetrics metrics = getResources().getDisplayMetrics();
            // The size asked for is the display's width and height in pixels, for example 1080 by
            // 1920.
            page.getRendition(AdobeAssetFileRenditionType.ADOBE_ASSET_FILE_RENDITION_TYPE_PNG,
                    new AdobeRenditionSize(metrics.widthPixels, metrics.heightPixels), new ImageLoadCallback(this, this.imageView));
        } else {
            showPlaceholder();
        }
        return root;
    }

    void clearImage() {
        this.imageView.setImageDrawable(null);
        this.imageSize = null;
    }

    void showPlaceholder() {
        // Progress is hidden first, so the placeholder does not appear under a running progress
        // bar.
        setProgressVisible(false);
        this.placeholderView.setVisibility(View.VISIBLE);
    }

    void setProgressVisible(boolean visible) {
        this.progressView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
