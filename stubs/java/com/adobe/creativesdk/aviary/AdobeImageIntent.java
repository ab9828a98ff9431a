// Stand-in for the image-editor SDK's com.adobe.creativesdk.aviary.AdobeImageIntent (not served here):
// builds the Intent that opens the editor activity beside this file.
package com.adobe.creativesdk.aviary;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import com.adobe.creativesdk.aviary.internal.headless.utils.MegaPixels;

public final class AdobeImageIntent {
    public static final String ACTION_CDS_INIT = "com.adobe.creativesdk.aviary.intent.action.CDS_INIT";
    public static final String EXTRA_CDS_EVENT = "cds-event";
    static final String EXTRA_OUTPUT_FORMAT = "output-format";
    static final String EXTRA_OUTPUT_MEGAPIXELS = "output-megapixels";
    static final String EXTRA_NO_EXIT_CONFIRMATION = "no-exit-confirmation";
    static final String EXTRA_SAVE_WITH_NO_CHANGES = "save-with-no-changes";
    static final String EXTRA_PREVIEW_SIZE = "preview-size";

    private AdobeImageIntent() {
    }

    /**
     * The event for the editor's content-delivery service, addressed to this app. No service takes it
     * here, since there is no content to deliver.
     */
    public static Intent createCdsInitIntent(Context context, String event) {
        return new Intent(ACTION_CDS_INIT).setPackage(context.getPackageName()).putExtra(EXTRA_CDS_EVENT, event);
    }

    public static class Builder {
        private final Intent mIntent;

        public Builder(Context context) {
            mIntent = new Intent(context, AdobeImageEditorActivity.class);
        }

        public Builder setData(Uri uri) {
            mIntent.setData(uri);
            return this;
        }

        public Builder withOutputFormat(Bitmap.CompressFormat format) {
            mIntent.putExtra(EXTRA_OUTPUT_FORMAT, format.name());
            return this;
        }

        public Builder withOutputSize(MegaPixels size) {
            mIntent.putExtra(EXTRA_OUTPUT_MEGAPIXELS, size.megaPixels);
            return this;
        }

        public Builder withNoExitConfirmation(boolean value) {
            mIntent.putExtra(EXTRA_NO_EXIT_CONFIRMATION, value);
            return this;
        }

        public Builder saveWithNoChanges(boolean value) {
            mIntent.putExtra(EXTRA_SAVE_WITH_NO_CHANGES, value);
            return this;
        }

        public Builder withPreviewSize(int size) {
            mIntent.putExtra(EXTRA_PREVIEW_SIZE, size);
            return this;
        }

        public Intent build() {
            if (mIntent.getData() == null) {
                throw new IllegalArgumentException("No image to edit");
            }
            return new Intent(mIntent);
        }
    }
}
