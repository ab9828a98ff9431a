package com.telvono.sdk.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.telvono.sdk.R;
import com.telvono.sdk.project.modules.ImageModule;

import java.util.ArrayList;
import java.util.List;

/**
 * Publish-flow screen for choosing the project cover: a strip of the project's images, and the
 * chosen one shown large. The action button stays disabled until a chosen image has loaded.
 */
public class BehanceSDKPublishProjectCoverFragment extends TitleBarFragment {

    /**
     * Where cropping of the cover stands.
     */
    enum CropMode {
        INPROGRESS
    }

    ImageView coverImageView;
    View progressView;
    View placeholderView;
    View imageContainer;
    ViewGroup gridView;
    // Index of the marked tile in the strip; -1 while none is.
    int selectedPosition = -1;
    Object selectedItem;
    CropMode cropMode;

    private List<ImageModule> modules = new ArrayList<>();

    /**
     * The project's images, offered as covers in this order.
     */
    public void setModules(List<ImageModule> modules) {
        this.modules = modules;
    }

    /**
     * The module of the chosen tile, once its image is loaded and cropping can start; else null.
     */
    public ImageModule getModuleToCrop() {
        return cropMode == CropMode.INPROGRESS && actionButton.isEnabled() ? modules.get(selectedPosition) : null;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.bsdk_dialog_fragment_publish_project_select_cover;
    }

    @Override
    protected int getTitleResId() {
        return R.string.bsdk_add_content_project_cover_selection_title;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        coverImageView = (ImageView) view.findViewById(R.id.add_project_cover_selection_fragment_cover_image);
        progressView = view.findViewById(R.id.bsdkPublishProjectCoverPrgressBar);
        placeholderView = view.findViewById(R.id.bsdkPublishProjectCoverPlaceholder);
        imageContainer = view.findViewById(R.id.add_project_cover_selection_fragment_cover_image_layout);
        gridView = (ViewGroup) view.findViewById(R.id.add_project_cover_selection_fragment_selected_images);
        disableActionButton();

        // Each tile's id is its position, which CoverItemClickListener reads back.
        for (int i = 0; i < modules.size(); i++) {
            View tile = inflater.inflate(R.layout.bsdk_adapter_publish_project_cover_image_filmstrip_list_item, gridView, false);
            tile.setId(i);
            ((ImageView) tile.findViewById(R.id.bsdkPublishProjectCoverImageFilmStripImage)).setImageBitmap(modules.get(i).getBitmap(getActivity()));
            tile.setOnClickListener(new CoverItemClickListener(this));
            gridView.addView(tile);
        }
        return view;
    }

    void onCoverItemSelected(int position) {
        modules.get(position).displayImage(coverImageView, new CoverImageLoadListener(this));
    }

    void clearItemSelection(View tile) {
        tile.findViewById(R.id.bsdkPublishProjectCoverImageFilmStripImageSelector).setVisibility(View.INVISIBLE);
    }

    void markItemSelected(View tile) {
        tile.findViewById(R.id.bsdkPublishProjectCoverImageFilmStripImageSelector).setVisibility(View.VISIBLE);
    }
}
