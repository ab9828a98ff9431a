/*
 * Opens one selected photo in the AdobeImageIntent editor. createView must run before
 * selectionChanged or act, because both use the ImageView it creates. selectionChanged shows the
 * button only while a photo item is selected. act picks a local file path for that item and starts
 * the editor for a result with request code AVIARY_EDITOR_RESULT.
 */
package com.torbetix.lyve.actions;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import com.adobe.creativesdk.aviary.AdobeImageIntent;
import com.adobe.creativesdk.aviary.internal.headless.utils.MegaPixels;
import com.torbetix.lyve.R;
import com.torbetix.lyve.content.ContentItem;
import com.torbetix.lyve.metrics.MetricsEvent;
import com.torbetix.lyve.metrics.MetricsUtil;

import java.util.HashSet;

/**
 * AviaryAction
 *
 * Launches the Aviary activity with the selected item
 */
public class AviaryAction implements ActionItem {

    /**
     * Request code passed to startActivityForResult, so the hosting Activity matches on 300 to
     * tell this editor's result apart from others.
     */
    public static final int AVIARY_EDITOR_RESULT = 300;
    private ImageView mView;

    public AviaryAction() {
    }

    public void act(Long[] ids, ContentItem item, Context context) {
        // Without a single item nothing is launched and the button is disabled; ids passed on
        // their own are never used by this action.
        if (item == null) {
            mView.setEnabled(false);
        }
        else {
            // Tries the item's own path, then the extra-large derived local copy, then the medium
            // one, treating null and empty alike; if all three are empty, act returns without
            // starting anything.
            String imagePath = item.getPath();
            if (imagePath == null || imagePath.length() == 0) {
                imagePath = item.derivedLocalUriExtraLarge;
            }
            if (imagePath == null || imagePath.length() == 0) {
                imagePath = item.derivedLocalUriMedium;
            }

            if (imagePath != null && imagePath.length() != 0) {
                // prepare source uri
                Uri mImageUri = Uri.parse("file://" + imagePath);

                MetricsUtil.getInstance().trackEvent(MetricsEvent.EditPhotoStart);

                // The editor is told to write JPEG output at Mp5 size, skip its exit confirmation,
                // and save even when no edits were made. The context must be an Activity, or the
                // cast on startActivityForResult throws ClassCastException.
                Intent editIntent = new AdobeImageIntent.Builder(context)
                        .setData(mImageUri)
                        .withOutputFormat(Bitmap.CompressFormat.JPEG)
                        .withOutputSize(MegaPixels.Mp5)
                        .withNoExitConfirmation(true)
                        .saveWithNoChanges(true)
                        .withPreviewSize(1024)
                        .build();

                ((Activity)context).startActivityForResult(editIntent, AVIARY_EDITOR_RESULT);
            }
        }
    }

    public View createView(Context context) {
        mView = new ImageView(context);
        mView.setImageResource(R.drawable.actionbar_icon_pencil);
        return mView;
    }

    public void selectionChanged(ContentItem item, boolean selected, HashSet selection) {
        // Hidden with GONE rather than disabled, so it takes no space unless the item whose
        // selection just changed is a selected photo.
        mView.setVisibility(selected && item != null && item.isPhoto() ? View.VISIBLE : View.GONE);
    }

}
