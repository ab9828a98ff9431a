/*
 * Builds one tile for a local camera from a layout holding a preview surface and a status bar. It
 * hands the camera to the status bar and forwards preview bitmaps to the preview view. A tap opens
 * the single-camera activity for this camera's index. Storage figures come from static counters
 * and last-taken image paths kept on MulticamActivity.
 */
package com.torbetix.lyve.multicam.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torbetix.lyve.R;
import com.torbetix.lyve.cam.activities.LyveCamActivity;
import com.torbetix.lyve.multicam.MulticamActivity;
import com.torbetix.lyve.multicam.camera.ILyveCam;
import com.torbetix.lyve.multicam.camera.LocalLyveCam;

import java.io.File;

public class LocalCamWidget extends LinearLayout {

    Activity mContext;
    LocalLyveCam mCam;
    LocalCamPreview mPreview;
    LocalStatusBar mStatusBar;
    private TextView mDesc;
    private TextView mLabel;
    private ImageView mImagePreview;
    private Bitmap mBitmap;


    public LocalCamWidget(Context context, ILyveCam cam) {
        super(context);
        // The context must be an Activity and the camera a LocalLyveCam; any other type fails with
        // ClassCastException here.
        mContext = (Activity) context;
        mCam = (LocalLyveCam) cam;
        inflate(getContext(), R.layout.cam_widget_layout, this);
        mPreview = (LocalCamPreview) findViewById(R.id.camera_preview);
        mStatusBar = (LocalStatusBar) findViewById(R.id.status_bar);
        mStatusBar.setInfoOverlayView(findViewById(R.id.device_info_overlay));

        // The extra tells the opened activity which camera index to use.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, LyveCamActivity.class);
                intent.putExtra("KEY_INDEX_OF_CAMERA_TO_OPEN", mCam.mCamIndex);
                mContext.startActivity(intent);
            }
        });

        mStatusBar.setCamera(mCam);
    }

    public int getCamIndex() {
        return mCam.mCamIndex;
    }

    public void onPreviewImageReady(Bitmap previewBitmap) {
        mPreview.onPreviewImageReady(previewBitmap);
    }

    /**
     * The status bar gets bytes taken, usable space and picture count for this camera's side. All
     * three are zero when no picture has been taken yet.
     */
    public void updateStorageInfo() {
        long storageAvail = 0;
        long storageCap = 0;
        String imagePath = null;
        int picCount = 0;

        // The back camera's last image path wins when both exist; the path only locates the
        // storage volume and is not tied to this camera.
        if (MulticamActivity.mLastBackTakenImagePath != null) {
            imagePath = MulticamActivity.mLastBackTakenImagePath;
        } else {
            imagePath = MulticamActivity.mLastFrontTakenImagePath;
        }

        if (imagePath != null) {
            File file = new File(imagePath);
            // getUsableSpace gives the free bytes available on that path's volume, or 0 if the
            // path does not exist. It is passed as the capacity argument.
            storageCap = file.getUsableSpace();

            // isFront selects which of MulticamActivity's counters belong to this tile.
            if (mCam.isFront) {
                mStatusBar.updateStorageInfo(MulticamActivity.mBytesTakenFrontCam, storageCap, MulticamActivity.mPictureCountFrontCam);
            } else {
                mStatusBar.updateStorageInfo(MulticamActivity.mBytesTakenBackCam, storageCap, MulticamActivity.mPictureCountBackCam);
            }
        } else {
            // storageAvail and picCount are still 0 here, so the bar shows empty figures.
            mStatusBar.updateStorageInfo(storageAvail, storageCap, picCount);
        }
    }

}
