/*
 * Each page of this FragmentStatePagerAdapter is an ItemFragment that carries only its position.
 * When its view is created, the page looks up its item in the CollectionState singleton and shows
 * either a PNG rendition loaded asynchronously, a color fill, or the no-preview placeholder. The
 * page count and the items both come from CollectionState, so without it there are no pages.
 */
package com.adobe.creativesdk.foundation.internal.storage.controllers;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.adobe.creativesdk.foundation.BitmapCallback;
import com.adobe.creativesdk.foundation.assets.R;
import com.adobe.creativesdk.foundation.internal.storage.controllers.library.CollectionState;
import com.adobe.creativesdk.foundation.internal.storage.controllers.utils.RenditionLoader;
import com.adobe.creativesdk.foundation.internal.storage.model.util.RenditionSizes;
import com.adobe.creativesdk.foundation.storage.AdobeAsset;
import com.adobe.creativesdk.foundation.storage.AdobeAssetFile;
import com.adobe.creativesdk.foundation.storage.AdobeAssetFileRenditionType;
import com.adobe.creativesdk.foundation.storage.AdobeMultiPageAsset;
import com.adobe.creativesdk.foundation.storage.ColorAsset;

/**
 * One page per item of the library held in CollectionState.
 */
class CollectionFragmentAdapter extends FragmentStatePagerAdapter {

    CollectionFragmentAdapter(FragmentManager fragmentManager) {
        super(fragmentManager);
    }

    @Override
    public Fragment getItem(int position) {
        ItemFragment fragment = new ItemFragment();
        Bundle args = new Bundle();
        // The key "index" is read back in onCreateView, so both places must use the same string.
        args.putInt("index", position);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getCount() {
        // No CollectionState instance means zero pages.
        return CollectionState.getInstance() != null ? CollectionState.getInstance().getItemCount() : 0;
    }

    /**
     * A library item at full size: a file's rendition, a color as a filled page, or a placeholder.
     */
    public static class ItemFragment extends Fragment {
        ImageView imageView;
        View progressView;
        View placeholderView;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View root = inflater.inflate(R.layout.library_item_fragment, container, false);
            this.imageView = (ImageView) root.findViewById(R.id.image);
            this.progressView = root.findViewById(R.id.library_item_progressbar_new);
            this.placeholderView = root.findViewById(R.id.library_item_no_preview);
            // The placeholder starts hidden and is shown only by showImage with a null bitmap.
            this.placeholderView.setVisibility(View.GONE);
            CollectionState state = CollectionState.getInstance();
            AdobeAsset item = state != null ? state.getItem(getArguments().getInt("index")) : null;
            // Only a file with a rendition source gets a load. A file without one falls through
            // the color check to the placeholder, as does a null item when no CollectionState
            // exists.
            AdobeMultiPageAsset source = item instanceof AdobeAssetFile ? ((AdobeAssetFile) item).getRenditionSource() : null;
            if (source != null) {
                RenditionLoader.loadRendition(source, AdobeAssetFileRenditionType.ADOBE_ASSET_FILE_RENDITION_TYPE_PNG,
                        RenditionSizes.DEFAULT_SIZE, new ImageShown(this));
            } else if (item instanceof ColorAsset) {
                // A color has nothing to load, so the progress view is hidden here and the page is
                // filled with the color.
                this.progressView.setVisibility(View.GONE);
                this.imageView.setBackgroundColor(((ColorAsset) item).getColor());
            } else {
                showImage(null);
            }
            return root;
        }

        /**
         * Ends the loading state either way: a bitmap goes into the image view, and null shows the
         * placeholder instead.
         */
        void showImage(Bitmap bitmap) {
            this.progressView.setVisibility(View.GONE);
            if (bitmap != null) {
                this.imageView.setImageBitmap(bitmap);
            } else {
                this.placeholderView.setVisibility(View.VISIBLE);
            }
        }
    }

    static class ImageShown implements BitmapCallback {
        final ItemFragment fragment;

        ImageShown(ItemFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onCompletion(Object data) {
            // The view is null if the page was destroyed before the load completed, and the result
            // is then dropped.
            if (this.fragment.getView() != null) {
                this.fragment.showImage((Bitmap) data);
            }
        }
    }
}
