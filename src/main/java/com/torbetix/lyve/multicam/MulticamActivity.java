/*
 * Shows the device's own front and back cameras as list headers and the service-managed remote
 * cameras as list rows, keeping the headers' thumbnails and storage figures in step with the media
 * gallery. onCreate binds the camera service, whose listener later builds the row adapter, and
 * adds the two header widgets; it also reads the local picture sizes on a worker thread when none
 * are known yet. Gallery scans run in ThumbnailUpdateTask and publish results through the static
 * bitmap, path, count and byte fields below. onPause disconnects remote cameras when the screen is
 * off, and onResume reconnects them and starts a fresh scan.
 */
package com.torbetix.lyve.multicam;

import android.annotation.SuppressLint;
import android.app.ListActivity;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.GradientDrawable;
import android.hardware.Camera;
import android.hardware.display.DisplayManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.torbetix.lyve.R;
import com.torbetix.lyve.cam.sensors.camera.CameraUtils;
import com.torbetix.lyve.devicesetup.SetupDeviceActivity;
import com.torbetix.lyve.multicam.camera.ILyveCam;
import com.torbetix.lyve.multicam.camera.LocalLyveCam;
import com.torbetix.lyve.multicam.service.LyveCamService;
import com.torbetix.lyve.multicam.service.LyveCamServiceListener;
import com.torbetix.lyve.multicam.widget.LocalCamWidget;
import com.torbetix.lyve.multicam.widget.WidgetUtils;
import com.torbetix.lyve.util.BitmapUtils;
import com.torbetix.lyve.util.ThreadPoolUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Activity that displays
 *  - the local front and back cameras as list headers.
 *  - list of managed Lyve cameras as list items.
 */
public class MulticamActivity extends ListActivity{
    static final String TAG = MulticamActivity.class.getName();
    private static final boolean DEBUG = true;
    /**
     * Package-visible so that CameraServiceConnection can hand it to the service manager when the
     * service binds.
     */
    LyveCamServiceListener mCameraServiceListener = new MulticamServiceListener(this);
    private ServiceConnection mConnection = new CameraServiceConnection(this);

    // Add Cam button
    private ImageView mAddCameraButtonWidget;

    // Header views
    private ILyveCam mBackCam;
    private LocalLyveCam mFrontCam;
    LocalCamWidget mFrontCamWidget;
    LocalCamWidget mBackCamWidget;

    // Managed cameras
    CamArrayAdapter adapter;

    /**
     * Static, so the last decoded thumbnails outlive this activity instance; ThumbnailUpdateTask
     * swaps in new ones and recycles those it replaced.
     */
    static Bitmap frontBitmap;
    static Bitmap backBitmap;
    /**
     * Gallery path of the image behind each current thumbnail; getLastTakenImage compares the
     * newest match against it so an unchanged image is not decoded again.
     */
    public static String mLastFrontTakenImagePath;
    public static String mLastBackTakenImagePath;

    /**
     * Default picture size of each local camera, filled by initCamInfo; while a size is null,
     * ThumbnailUpdateTask skips that camera.
     */
    public static Camera.Size mPictureSizeFrontCamera;
    public static Camera.Size mPictureSizeBackCamera;

    /**
     * Image counts and summed byte sizes of the gallery images that the last scan matched to each
     * camera.
     */
    public static int mPictureCountFrontCam;
    public static int mPictureCountBackCam;
    public static long mBytesTakenFrontCam;
    public static long mBytesTakenBackCam;

    /**
     * Works off the UI thread: enable() is requested only when the adapter is off, and then every
     * managed camera gets connect(), undoing the disconnects that onPause makes when the screen
     * goes off.
     */
    private void enforceBluetoothAndConnectCameras() {
        new Thread() {
            @Override
            public void run() {
                Log.e(TAG, "trying to enable BT...");
                if (!BluetoothAdapter.getDefaultAdapter().isEnabled()) {
                    BluetoothAdapter.getDefaultAdapter().enable();
                }
                for (ILyveCam cam: LyveCamService.getManagedCameras()) {
                    Log.d(TAG, "reconnecting with " + cam.getName() + "...");
                    cam.connect();
                }
            }
        }.start();
    }

    /**
     * A null static bitmap leaves that widget untouched, so this can be called before any scan has
     * finished.
     */
    final void setLocalCamPreviewImages(){
        if (frontBitmap != null) {
            Log.d(TAG, "setFrontPreviewImage...");
            mFrontCamWidget.onPreviewImageReady(frontBitmap);
        }
        if (backBitmap != null) {
            Log.d(TAG, "setBackPreviewImage...");
            mBackCamWidget.onPreviewImageReady(backBitmap);
        }
    }

    /**
     * Finds the newest gallery image taken with the given camera's picture size:
     * first an exact size match, then a match on width or height, then the closest size.
     * Images of the other camera's size are skipped in the first two passes.
     */
    public Bitmap getLastTakenImage(boolean isBackCam){

        // Both static picture sizes are dereferenced, so both must be set before the call; the
        // requested camera's size becomes the target and the other camera's size the one to
        // exclude.
        int widthSameSize, heightSameSize;
        int widthOppSize, heightOppSize;
        if(isBackCam){
            widthSameSize = mPictureSizeBackCamera.width;
            heightSameSize = mPictureSizeBackCamera.height;
            widthOppSize = mPictureSizeFrontCamera.width;
            heightOppSize = mPictureSizeFrontCamera.height;
        }
        else{
            widthSameSize = mPictureSizeFrontCamera.width;
            heightSameSize = mPictureSizeFrontCamera.height;
            widthOppSize = mPictureSizeBackCamera.width;
            heightOppSize = mPictureSizeBackCamera.height;
        }

        // Running results shared by all three passes: the path and orientation of the newest
        // match, plus the count and summed byte size of every match.
        int orientation = 0;
        String lastImagePath = null;
        int imgCount = 0;
        long bytesTaken = 0;
            List<String[]> ret = new ArrayList<String[]>();
            Uri allTypesUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        String[] projection = {MediaStore.Images.Media.DATA, MediaStore.Images.Media.ORIENTATION, MediaStore.Images.Media.DATE_TAKEN
                , MediaStore.Images.Media.WIDTH, MediaStore.Images.Media.HEIGHT, MediaStore.Images.Media.SIZE, MediaStore.Images.Media.MIME_TYPE};
        // Queries every external image with no selection or sort order; all matching is done row
        // by row below.
        Cursor cursor = getContentResolver().query(allTypesUri, projection, null, null, null);

        try
        {
            // Newest DATE_TAKEN seen so far; a row replaces the pick only when strictly newer, so
            // among equal dates the first row read wins.
            long lastImageDate = 0;

            while (cursor.moveToNext())
            {
                try
                {
                    // Values are parsed from strings; a null or non-numeric value throws, and the
                    // catch blocks below drop the row.
                    int width = Integer.parseInt(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.WIDTH)));
                    int height = Integer.parseInt(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.HEIGHT)));

                    // Normalises to landscape so that a portrait shot still matches, e.g.
                    // 3024x4032 becomes 4032x3024 before any comparison.
                    if (width < height)
                    {
                        int tmp = width;
                        //noinspection SuspiciousNameCombination
                        width = height;
                        height = tmp;
                    }

                    // Exact sizes of the other camera are excluded first; if both cameras share
                    // one size, the first two passes match nothing and only the third can pick an
                    // image.
                    if( (width == widthOppSize && height ==heightOppSize) ) continue;

                    // First pass keeps only an exact match on both dimensions.
                    if( width != widthSameSize || height != heightSameSize)
                        continue;

                    // Every matching row adds to the totals, not just the newest; if DATE_TAKEN
                    // then fails to parse, the row stays counted but can never become the pick.
                    bytesTaken += Long.parseLong(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.SIZE)));
                    imgCount++;

                    long tmpDateTaken = Long.parseLong(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATE_TAKEN)));
                    if( lastImageDate < tmpDateTaken){
                        lastImageDate = tmpDateTaken;
                        lastImagePath = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
                        orientation = Integer.parseInt(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.ORIENTATION)));
                    }



                }
                catch (NullPointerException  e)
                {
                    continue;
                }
                catch (NumberFormatException e)
                {
                    continue;
                }
            }

            // Second pass runs only when no exact match produced a path; the counts and bytes from
            // the first pass carry over rather than being reset.
            if(lastImagePath == null)
                {
                    // rewind to before the first row so that every row is checked again
                    cursor.moveToPosition(-1);
                    while (cursor.moveToNext())
                    {
                        try
                        {
                            int width = Integer.parseInt(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.WIDTH)));
                            int height = Integer.parseInt(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.HEIGHT)));

                            if (width < height)
                            {
                                int tmp = width;
                                //noinspection SuspiciousNameCombination
                                width = height;
                                height = tmp;
                            }

                            if( (width == widthOppSize && height ==heightOppSize) ) continue;

                            // Looser rule: a row is kept when either its width or its height
                            // matches, e.g. with target 4032x3024 an image of 4032x2268 passes but
                            // 1920x1080 does not.
                            if( (width != widthSameSize  && height != heightSameSize) )
                                continue;

                            bytesTaken += Long.parseLong(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.SIZE)));
                            imgCount++;

                            long tmpDateTaken = Long.parseLong(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATE_TAKEN)));
                            if( lastImageDate < tmpDateTaken){
                                lastImageDate = tmpDateTaken;
                                lastImagePath = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
                                orientation = Integer.parseInt(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.ORIENTATION)));
                            }
                        }
                        catch (NullPointerException  e)
                        {
                            continue;

                        }
                        catch (NumberFormatException e)
                        {
                            continue;

                        }
                    }
                }
                // Third pass, only when neither earlier pass found a path: it picks the images
                // nearest in size by summed width and height difference, and it no longer excludes
                // the other camera's size.
                if(lastImagePath == null){
                    // rewind to before the first row so that every row is checked again
                    cursor.moveToPosition(-1);
                    // Starting bound: a row whose summed difference is above 100000 is never
                    // counted or picked.
                    int minDiff = 100000;
                    while (cursor.moveToNext())
                    {
                        try
                        {
                            int width = Integer.parseInt(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.WIDTH)));
                            int height = Integer.parseInt(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.HEIGHT)));

                            if (width < height)
                            {
                                int tmp = width;
                                //noinspection SuspiciousNameCombination
                                width = height;
                                height = tmp;
                            }


                            // Example: target 4032x3024 and image 1920x1080 give 2112 + 1944 =
                            // 4056.
                            int diffWidth = Math.abs(width - widthSameSize);
                            int diffHeight = Math.abs(height - heightSameSize );
                            int diff = diffWidth + diffHeight;


                            // A row at the same distance as the current best is still counted, so
                            // all images tied at the closest distance are summed.
                            if( diff > minDiff ) continue;

                            // A strictly closer size restarts the tallies so they cover only the
                            // closest distance; clearing lastImageDate lets this row become the
                            // pick even if a farther row read earlier was newer.
                            if( diff < minDiff ){
                                minDiff = diff;
                                bytesTaken = 0;
                                imgCount = 0;
                                lastImageDate = 0;
                            }

                            bytesTaken += Long.parseLong(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.SIZE)));
                            imgCount++;

                            long tmpDateTaken = Long.parseLong(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATE_TAKEN)));
                            if( lastImageDate < tmpDateTaken){
                                lastImageDate = tmpDateTaken;
                                lastImagePath = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
                                orientation = Integer.parseInt(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.ORIENTATION)));
                            }
                        }
                        catch (NullPointerException  e)
                        {
                            continue;
                        }
                        catch (NumberFormatException e)
                        {
                            continue;

                        }
                    }


                }
                // The count is published even when the decode below fails or nothing changed,
                // unlike the byte total, which is stored only after a successful decode.
                if(isBackCam){
                    mPictureCountBackCam = imgCount;
                }
            else {
                    mPictureCountFrontCam = imgCount;
                }

        }
        finally
        {
            // Closed in finally so the cursor is released even when a row throws something other
            // than the two caught exceptions.
            cursor.close();
        }

        Bitmap bitmap = null;

        // Returning null for an unchanged path tells ThumbnailUpdateTask to keep the current
        // thumbnail.
        String lastTakenPath = isBackCam ? mLastBackTakenImagePath : mLastFrontTakenImagePath;
        if (lastImagePath != null){
            if (lastImagePath.equals(lastTakenPath)){
                Log.d(TAG, "no updates for " + (isBackCam ? "back camera" : "front camera"));
                return null;
            }
            Log.d(TAG, "decoding image" + lastImagePath);
            bitmap = BitmapUtils.decodeSampledBitmapFromFile(lastImagePath, 512, 512);
            if(bitmap != null){
                // MediaStore orientation is in degrees; rotating by it shows the thumbnail
                // upright, e.g. 90 turns a 512x384 decode into 384x512.
                if (orientation != 0){
                    // rotate bitmap
                    Matrix matrix = new Matrix();
                    matrix.preRotate(orientation);
                    Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(),
                            matrix, true);
                    if (rotated == null) {
                        Log.e(TAG, "failed to rotate preview image " + lastImagePath);
                        return null;
                    }
                    // The source is recycled only after the rotated copy exists, and the copy
                    // takes its place.
                    bitmap.recycle();
                    bitmap = rotated;

                }
                // The path is remembered only after a successful decode, so a failed decode is
                // tried again on the next scan.
                if(isBackCam){
                    mLastBackTakenImagePath = lastImagePath;
                    mBytesTakenBackCam = bytesTaken;
                 }
                else {
                    mLastFrontTakenImagePath = lastImagePath;
                    mBytesTakenFrontCam = bytesTaken;

                }
            } else {
                Log.e(TAG, "failed to load preview image " + lastImagePath);
            }


        }
        else{
            // With no candidate at all, the bundled stub drawable is returned; the last-path
            // fields stay as they are, so the stub is decoded again on each scan that finds
            // nothing.
            bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.stub);
        }

        return bitmap;
    }

    /**
     * Opens each back- and front-facing camera in turn to read its default picture size into the
     * static fields, then starts a thumbnail scan. A camera that throws is logged and skipped,
     * leaving its size null. onCreate runs this on the thread pool.
     */
    public void initCamInfo(){

        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera camera;
            try {
                Camera.CameraInfo info = new Camera.CameraInfo();
                Camera.getCameraInfo(i, info);
                // When several cameras share a facing, the last one enumerated sets the size.
                if( info.facing == Camera.CameraInfo.CAMERA_FACING_BACK){
                    camera = Camera.open(i);
                    Camera.Parameters cameraParams = camera.getParameters();
                    Camera.Size defSize = cameraParams.getPictureSize();
                    mPictureSizeBackCamera = defSize;

                    Log.d(TAG, "mPictureSizeBackCamera = " + mPictureSizeBackCamera.width +  "" +  mPictureSizeBackCamera.height);
                    camera.release();
                }
                else if( info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT){
                    camera = Camera.open(i);
                    Camera.Parameters cameraParams = camera.getParameters();
                    Camera.Size defSize = cameraParams.getPictureSize();
                    mPictureSizeFrontCamera  = defSize;
                    Log.d(TAG, "mPictureSizeFrontCamera = " + mPictureSizeFrontCamera.width +  "" +  mPictureSizeFrontCamera.height);
                    camera.release();


                }



            } catch (Exception e) {
                e.printStackTrace();

            }

        }
        new ThumbnailUpdateTask(this).execute();
    }

    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);

        setContentView(R.layout.multicamactivity_list_example);

        // BIND_AUTO_CREATE creates the service if needed; the row adapter is set later by
        // MulticamServiceListener.onServiceStarted, so at first the list holds only the headers.
        bindService(new Intent(MulticamActivity.this, LyveCamService.class), mConnection, Context.BIND_AUTO_CREATE);
        getListView().setWillNotDraw(false);


        getListView().setDivider(new GradientDrawable(GradientDrawable.Orientation.RIGHT_LEFT,
                new int[] {0x777777,0xffffffff,0x777777}));
        getListView().setDividerHeight(5);

        // Headers are added before any adapter is set, which ListView requires on older platforms.
        mFrontCam = new LocalLyveCam(CameraUtils.getFrontCameraIdx());
        mFrontCamWidget = new LocalCamWidget(MulticamActivity.this, mFrontCam);
        getListView().addHeaderView(mFrontCamWidget);

        mBackCam = new LocalLyveCam(CameraUtils.getBackCameraIdx());
        mBackCamWidget = new LocalCamWidget(MulticamActivity.this, mBackCam);
        getListView().addHeaderView(mBackCamWidget);

        mAddCameraButtonWidget = (ImageView) findViewById(R.id.multicamactivity_add_cam_button_widget);
        mAddCameraButtonWidget.setImageResource(R.drawable.cameramultiviewer_landscape_change_source);
        mAddCameraButtonWidget.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Before device setup opens, every managed camera stops preview streaming and is
                // disconnected.
                for (ILyveCam cam : LyveCamService.getManagedCameras()) {
                    cam.setPreviewStreaming(false);
                    cam.disconnect();
                }

                Intent intent = new Intent(MulticamActivity.this, SetupDeviceActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // Name filter handed to setup: "Lyve", any character, "Cam", any character, then
                // five digits, e.g. "Lyve-Cam-12345".
                intent.putExtra("NAME_PATTERN", "^Lyve.Cam.[0-9]{5}");
                startActivity(intent);
            }
        });

        // The sizes are static, so they are read once per process; initCamInfo runs off the UI
        // thread only while both are still null.
        if( (mPictureSizeBackCamera == null) && (mPictureSizeFrontCamera == null) ){
            ThreadPoolUtils.execute(new Runnable() {
                @Override
                public void run() {
                    initCamInfo();

                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        if (DEBUG) Log.d(TAG, "onDestroy()");
        unbindService(mConnection);
        super.onDestroy();
    }

    @Override
    protected void onListItemClick(ListView l, View v, int pos, long id) {
        if (DEBUG) Log.d(TAG, " onListItemClick pos == " + pos);
    }

    @Override
    @SuppressLint("NewApi")
    protected void onPause() {
        super.onPause();
        if (DEBUG) Log.d(TAG, "onPause()");

        // Display state needs API 20 (KITKAT_WATCH); the displays are only logged here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
            DisplayManager dm = (DisplayManager) getSystemService(Service.DISPLAY_SERVICE);
            Log.d(TAG, "dm = " + Arrays.toString(dm.getDisplays()));
            for (Display display : dm.getDisplays()) {
                Log.d(TAG, "checking display " + display.getName() + ", state=" + display.getState());
                if (display.getState() != Display.STATE_OFF) {
                }
            }
        }
        PowerManager pm = (PowerManager) getSystemService(Service.POWER_SERVICE);
        Log.d(TAG, "pm = " + pm);
        // Remote cameras are dropped only when the pause comes with the screen off; onResume
        // reconnects them.
        if (!pm.isScreenOn()) {
            Log.d(TAG, "screen is off");
            for (ILyveCam cam : LyveCamService.getManagedCameras()) {
                Log.d(TAG, "disconnecting with " + cam.getName() + "...");
                cam.disconnect();
            }
        }
        // Turns off the brightness override that onResume turns on.
        WidgetUtils.setMaxBrightness(getWindow(), false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reconnects remote cameras on a background thread, shows cached thumbnails at once, then
        // starts a scan that replaces them if the gallery changed.
        enforceBluetoothAndConnectCameras();
        setLocalCamPreviewImages();
        mFrontCamWidget.updateStorageInfo();
        mBackCamWidget.updateStorageInfo();
        new ThumbnailUpdateTask(this).execute();
        WidgetUtils.setMaxBrightness(getWindow(), true);
    }

    /**
     * Groups per-camera storage fields; nothing shown here creates or reads it.
     */
    public class localCamStorageInfo {

        int bytesAvailable;
        long lastTakenImageDate;
        String lastTakenImagePath;
        long lastTakenImageOrientation;
        int pictureCount;

        public localCamStorageInfo() {
        }
    }
}
