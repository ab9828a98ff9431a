package com.torbetix.lyve.multicam.widget;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import com.torbetix.lyve.R;
import com.torbetix.lyve.multicam.RemoteLyveCamActivity;
import com.torbetix.lyve.multicam.camera.DefaultLyveCamListener;
import com.torbetix.lyve.multicam.camera.ILyveCam;

/**
 * List row for one remote camera: its preview and status bar. While the row is attached it
 * listens to the camera, so the camera connects and streams its preview. Tapping it opens
 * RemoteLyveCamActivity on the camera's address.
 */
public class RemoteCamWidget extends LinearLayout {

    final Activity mContext;
    final ILyveCam mCam;
    final CamPreview mPreview;
    final StatusBar mStatusBar;
    // Camera callbacks arrive on the camera's threads; the handlers pass them on the main thread.
    final LyveCamHandler mStatusHandler;
    final LyveCamHandler mPreviewHandler;

    public RemoteCamWidget(Activity context, ILyveCam cam) {
        super(context);
        mContext = context;
        mCam = cam;
        inflate(context, R.layout.cam_item, this);
        mPreview = (CamPreview) findViewById(R.id.lyve_cam_preview);
        mStatusBar = (StatusBar) findViewById(R.id.lyve_cam_status_bar);
        mStatusBar.setCamera(cam);
        mStatusHandler = new LyveCamHandler(mStatusBar);
        mPreviewHandler = new LyveCamHandler(new DefaultLyveCamListener() {
            @Override
            public void onStarted() {
                mCam.setPreviewStreaming(true);
            }

            @Override
            public void onPreviewStreaming(boolean on, String uri) {
                mPreview.setConnected(on);
            }

            @Override
            public void onPreviewFrameReady(Object frame) {
                mPreview.onPreviewFrameReady(frame);
            }
        });

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, RemoteLyveCamActivity.class);
                intent.putExtra(RemoteLyveCamActivity.KEY_ADDR_OF_CAMERA_TO_OPEN, mCam.getAddress());
                mContext.startActivity(intent);
            }
        });
    }

    public ILyveCam getCam() {
        return mCam;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        mCam.addListener(mStatusHandler);
        mCam.addListener(mPreviewHandler);
        mCam.connect();
    }

    @Override
    protected void onDetachedFromWindow() {
        mCam.removeListener(mPreviewHandler);
        mCam.removeListener(mStatusHandler);
        super.onDetachedFromWindow();
    }
}
