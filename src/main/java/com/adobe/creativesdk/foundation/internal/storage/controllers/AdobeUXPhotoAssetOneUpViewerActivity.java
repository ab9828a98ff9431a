package com.adobe.creativesdk.foundation.internal.storage.controllers;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import com.adobe.creativesdk.foundation.BitmapCallback;
import com.adobe.creativesdk.foundation.assets.R;
import com.adobe.creativesdk.foundation.internal.storage.controllers.utils.RenditionLoader;
import com.adobe.creativesdk.foundation.storage.AdobePhotoAsset;
import com.adobe.creativesdk.foundation.storage.AdobePhotoAssetRendition;

import java.util.ArrayList;

/**
 * One-up viewer of a photo prepared by PhotoAssetOpener, shown in its largest rendition. "Open"
 * returns the photo as the browser's result.
 */
public class AdobeUXPhotoAssetOneUpViewerActivity extends AppCompatActivity {
    private AdobePhotoAsset photo;
    ImageView imageView;
    View progressView;
    View placeholderView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.photo = PhotoAssetOpener.getAsset();
        if (this.photo == null) {
            finish();
            return;
        }
        setContentView(R.layout.fragment_photo_image);
        setSupportActionBar((Toolbar) findViewById(R.id.adobe_actionbar_toolbar));
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(this.photo.getName());
        }
        this.imageView = (ImageView) findViewById(R.id.photo_image_view);
        this.progressView = findViewById(R.id.photo_image_progressbar_new);
        this.placeholderView = findViewById(R.id.photo_viewer_no_preview);
        this.placeholderView.setVisibility(View.GONE);
        AdobePhotoAssetRendition rendition = largestRendition(this.photo);
        if (rendition != null) {
            this.photo.downloadRendition(rendition, RenditionLoader.decoding(new BitmapCallback() {
                @Override
                public void onCompletion(Object bitmap) {
                    showPhoto((Bitmap) bitmap);
                }
            }));
        } else {
            showPhoto(null);
        }
    }

    /**
     * Renditions are named by their edge in pixels; a name that is not a number counts as 0.
     */
    private static AdobePhotoAssetRendition largestRendition(AdobePhotoAsset photo) {
        AdobePhotoAssetRendition best = null;
        int bestEdge = -1;
        for (Object value : photo.getRenditions().values()) {
            AdobePhotoAssetRendition rendition = (AdobePhotoAssetRendition) value;
            int edge;
            try {
                edge = Integer.parseInt(rendition.getName());
            } catch (NumberFormatException e) {
                edge = 0;
            }
            if (edge > bestEdge) {
                best = rendition;
                bestEdge = edge;
            }
        }
        return best;
    }

    void showPhoto(Bitmap bitmap) {
        this.progressView.setVisibility(View.GONE);
        if (bitmap != null) {
            this.imageView.setImageBitmap(bitmap);
        } else {
            this.placeholderView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.adobe_assetviewer_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.adobe_assetviewer_open) {
            ArrayList photos = new ArrayList();
            photos.add(this.photo);
            setResult(Activity.RESULT_OK, new Intent().putExtra(AssetBrowserResultKeys.EXTRA_PHOTO_ASSETS, photos));
            finish();
            return true;
        }
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
