/*
 * Draws a blurred, brightened image over itself, taken either from a snapshot of the activity's
 * content view or from a random bundled drawable. blurBitmap draws the source into a 100x100
 * canvas bitmap with the action bar cropped off the top, blurs it, and scales it back up to view
 * size into mBlurredScreen. onDraw then paints that bitmap inside mClip, so setClipRight can
 * reveal only a left strip. onSizeChanged must run before grabAndBlurScreen, because it looks up
 * the content view that getScreenContent draws. When no temp file exists yet, onLayout writes a
 * blank full-size JPEG to external storage, and getScreenContent decodes it when allocating a
 * full-size bitmap runs out of memory.
 */
package com.torbetix.lyve.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LightingColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Environment;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.torbetix.agentlib.LogManager;
import com.torbetix.lyve.AveryApplication;
import com.torbetix.lyve.R;
import com.torbetix.lyve.util.BitmapUtils;
import com.torbetix.lyve.util.BlurUtils;
import com.torbetix.lyve.util.FileUtils;
import com.torbetix.lyve.util.LayoutUtils;
import com.torbetix.lyve.util.LyveLog;
import com.torbetix.lyve.util.ScreenUtils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Random;

/**
 * View that can be used for blurring various different backgrounds.
 */
public class BlurView extends View {

    private static final String TAG = LyveLog.makeTag(BlurView.class);

    // image will be scaled to this size before blurring.
    private static final int SCALED_IMAGE_SIZE = 100;
    /**
     * Used only when blurBitmap draws the source into the small canvas bitmap; the constructor
     * gives it filtering and a brightening colour filter.
     */
    private Paint mPaint = new Paint();
    /**
     * Owned by this view: blurBitmap recycles and replaces it, and onDetachedFromWindow recycles
     * and clears it. While it is null, onDraw draws nothing.
     */
    private Bitmap mBlurredScreen; // blurred screenshot during animation.
    /**
     * Left and top stay 0. onSizeChanged sets right and bottom to the view size, and setClipRight
     * later narrows only the right edge.
     */
    private Rect mClip = new Rect();
    /**
     * Reused on every draw so onDraw allocates nothing.
     */
    private final Rect mViewRect = new Rect();

    // Content view of the activity, drawn into a bitmap to be blurred.
    private View mScreenView;
    // Canvas on which we'll blur the screen content
    private Bitmap mCanvasBitmap = Bitmap.createBitmap(SCALED_IMAGE_SIZE, SCALED_IMAGE_SIZE, Config.ARGB_8888);

    /**
     * getRandomBackground picks one entry with equal chance.
     */
    private static final int[] BACKGROUND_IDS = {
            R.drawable.joyofcoding, R.drawable.typebook,
            R.drawable.typewrite, R.drawable.blank,
            R.drawable.press, R.drawable.outlines,
            R.drawable.fly, R.drawable.computerrack,
            R.drawable.letsgo, R.drawable.items
    };

    private final Random mBackgroundRandom = new Random();

    /**
     * Relative to the external storage root; together with TEMP_BITMAP_NAME it gives the fallback
     * file read by getScreenContent.
     */
    private static final String TEMP_BITMAP_DIR = "/TorbeTix/Temp";
    private static final String TEMP_BITMAP_NAME = "BitmapForBlurring";

    /**
     * Asks FileUtils for its no-media file in the temp directory; onLayout calls this just before
     * createARGB_8888Bitmap.
     */
    private void createMediaScannerNoScanFile(){
        File folderCreated = null;
        String rootpath = Environment.getExternalStorageDirectory().getAbsolutePath();
        String path = rootpath + TEMP_BITMAP_DIR;
        folderCreated = new File(path);
        FileUtils.createNoMediaFile(folderCreated.getAbsolutePath());
    }
    
    private void updateGallery(){
        Context context = AveryApplication.getInstance().getApplicationContext();
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                Uri.parse("file://" +  Environment.getExternalStorageDirectory())));
    }
    
    /**
     * onLayout uses this so the temp bitmap is only written when the file is missing.
     */
    private boolean checkIfARGB_8888BitmapExist(){
        String rootpath = Environment.getExternalStorageDirectory().getAbsolutePath();
        String folderForExistence = rootpath + TEMP_BITMAP_DIR;
        File bitmapPath = new File(folderForExistence+File.separator+TEMP_BITMAP_NAME);
        return bitmapPath.exists();
    }
    
    /**
     * Writes a blank bitmap the size of the content view as a JPEG at quality 100. mScreenView
     * must already be set by onSizeChanged. Memory and I/O errors are only printed, leaving no
     * file behind.
     */
    private void createARGB_8888Bitmap(){
        File dir = null;
        String rootpath = Environment.getExternalStorageDirectory().getAbsolutePath();
        String path = rootpath + TEMP_BITMAP_DIR;
        dir = new File(path);
        // The result of mkdirs is not checked; if the directory cannot be made, opening the stream
        // below throws FileNotFoundException.
        dir.mkdirs();
        try {
            String filePath = dir.getAbsolutePath() + "/" + TEMP_BITMAP_NAME;
            Bitmap bitmapARGB_8888 = Bitmap.createBitmap(mScreenView.getWidth(), mScreenView.getHeight(), Config.ARGB_8888);
            FileOutputStream fileWriteStream = new FileOutputStream(filePath);
            BufferedOutputStream bos = new BufferedOutputStream(fileWriteStream);
            try {
                bitmapARGB_8888.compress(CompressFormat.JPEG, 100, bos);
                bos.flush();
            } finally {
                // Closing in finally releases the file even when compress or flush throws.
                bos.close();
            }
        } catch (OutOfMemoryError oome) {
            oome.printStackTrace();
        } catch (FileNotFoundException fnfe) {
            fnfe.printStackTrace();
        } catch (IOException ioe) {
            ioe.printStackTrace();
        }
    }

    /**
     * Reads the whole stream into a growing array, then decodes it as a mutable bitmap. Returns
     * null if reading throws or the bytes do not decode.
     */
    private Bitmap decodePreSavedBitmap(InputStream is, int reqWidth, int reqHeight){
        Log.i(TAG, "decodePreSavedBitmap()");
        byte[] byteArray = new byte[0];
        byte[] byteArrayBuff = new byte[1024];

        Bitmap bm = null;
        try {
            int len = 0;
            int read = 0;
            // read bytes from the input stream
            while ((len = is.read(byteArrayBuff)) > -1) {
                // A zero-length read adds nothing, so it is skipped.
                if (len != 0) {
                    // check to see if we need to expand our byte array...
                    if (read + len > byteArray.length) {
                        // expand byteArray
                        byte[] newbuf = new byte[(read + len) * 2];
                        // Capacity doubles past what is needed. Example with 1024-byte reads: 0
                        // grows to 2048, the second read fits, and the third needs 3072, so the
                        // array grows to 6144.
                        System.arraycopy(byteArray, 0, newbuf, 0, read);
                        byteArray = newbuf;
                    }
                    System.arraycopy(byteArrayBuff, 0, byteArray, read, len);
                    read += len;
                }
            }
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = false;
            // Mutable because getScreenContent wraps the result in a Canvas, and Canvas rejects
            // immutable bitmaps.
            options.inMutable = true;

            //Decode the byte array with configs defined in BitmapFactory.Options
            bm = BitmapFactory.decodeByteArray(byteArray, 0, read, options);
        } catch (Exception e) {
            Log.e(TAG, "Exception. Error message: " + e.getMessage());
            e.printStackTrace();
        }
        return bm;
    }

    /** Constructor. */
    public BlurView(Context context) {
        this(context, null);
    }

    public BlurView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BlurView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // Filtering smooths the large downscale into the 100x100 canvas. The colour filter below
        // keeps each channel's multiplier at full and adds 128 to red, green and blue, clamped at
        // 255.
        mPaint.setFilterBitmap(true);

        // make the bitmap very bright to pop more
        mPaint.setColorFilter(new LightingColorFilter(0xFFFFFFFF, 0x00808080));
    }

    /**
     * Recycles the bitmaps created by this view when it is detached.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mBlurredScreen != null) {
            mBlurredScreen.recycle();
            mBlurredScreen = null;
        }

        // mCanvasBitmap is recycled but not cleared; blurBitmap checks isRecycled and reallocates
        // it if the view is used again.
        if (mCanvasBitmap != null) {
            mCanvasBitmap.recycle();
        }
    }

    /**
     * Draw the view.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        if (mBlurredScreen != null) {
            // The whole bitmap is drawn over the view, scaled if it is smaller. Only the
            // columns left of mClip.right are shown.
            canvas.clipRect(mClip);
            // The blurred bitmap is stretched to the whole view whatever its own size, including
            // the subsampled fallback from blurBitmap.
            mViewRect.set(0, 0, getWidth(), getHeight());
            canvas.drawBitmap(mBlurredScreen, null, mViewRect, null);
        }
    }

    /** Called when the view changes size. */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Any width set earlier through setClipRight is reset to the full view on each size
        // change. Then the content view is looked up, which needs the context to be an Activity,
        // or the cast throws ClassCastException.
        mClip.right = getWidth();
        mClip.bottom = getHeight();
        //Getting the Activity content view to render the screen content on canvas to be blurred
        //TODO Can we use getRootView()?
        mScreenView = ((Activity) getContext()).getWindow().getDecorView().findViewById(android.R.id.content);
    }

    /** Clip all but this far. Used during transitions. */
    public void setClipRight(int right) {
        mClip.right = right;
        // Negative values are clamped to 0; values past the width are kept, and the clip then
        // covers the whole view.
        if (mClip.right < 0) {
            mClip.right = 0;
        }
        invalidate();
    }

    @Override
    protected void onLayout(boolean changedSize, int left, int top, int right, int bottom) {
        super.onLayout(changedSize, left, top, right, bottom);
        // The file check runs on every layout pass, but the file is written only while it is
        // absent.
        if(!checkIfARGB_8888BitmapExist()){//Does there exist a bitmap of the Config.ARGB_8888 already?
            //No, then create flag NO MEDIA and create one now on disk
            createMediaScannerNoScanFile();
            createARGB_8888Bitmap();
        }
    }

    /**
     * Synchronized so calls on one instance do not interleave while sharing mCanvasBitmap and
     * mBlurredScreen.
     */
    private synchronized void blurBitmap(final Bitmap bitmapSource) {
        Log.i(TAG, "blurBitmap()");
        // always draw the background color. If no image is present, we keep that color.
        if (mCanvasBitmap.isRecycled()) {
            // Re-created here after onDetachedFromWindow has recycled it.
            mCanvasBitmap = Bitmap.createBitmap(SCALED_IMAGE_SIZE, SCALED_IMAGE_SIZE, Config.ARGB_8888);
        }
        // White shows wherever the source does not reach, for example the bottom rows left
        // uncovered by the upward shift below.
        mCanvasBitmap.eraseColor(Color.WHITE);
        Canvas canvas = new Canvas(mCanvasBitmap);
        float scaleX = ((float) mCanvasBitmap.getWidth()) / getWidth();
        float scaleY = ((float) mCanvasBitmap.getHeight()) / getHeight();
        // Crop out the action bar before we blur, so the image
        // doesn't flash in the transparent action bar during animations
        int heightDiff = LayoutUtils.getActionBarHeight();
        // The shift comes before scaling, so it is in canvas-bitmap pixels. Example: view height
        // 1920 and action bar 168 give scaleY 100/1920, about 0.052, and a shift of round(8.75),
        // which is 9 pixels up.
        canvas.translate(0, -Math.round(heightDiff * scaleY));
        canvas.scale(scaleX, scaleY);
        // A source as large as the view fills the 100x100 canvas; a smaller source covers only
        // part of it.
        canvas.drawBitmap(bitmapSource, 0, 0, mPaint);
        if (mBlurredScreen != null) {
            mBlurredScreen.recycle();
        }
        // Blurred from a copy because BlurUtils writes its result into mCanvasBitmap.
        Bitmap toBlurBmp = mCanvasBitmap.copy(Config.ARGB_8888, true);
        BlurUtils blurUtils = new BlurUtils();
        blurUtils.blur(toBlurBmp, mCanvasBitmap, 10);
        try{
            // Scales the blurred 100x100 image up to the view size with filtering.
            mBlurredScreen = Bitmap.createScaledBitmap(mCanvasBitmap, getWidth(), getHeight(), true);
        }catch(OutOfMemoryError oome){
          mBlurredScreen = null;
        }catch(IllegalArgumentException iae){
          mBlurredScreen = null;
        }finally{
          // finally runs on success too, so this fallback only acts when scaling failed.
          // mBlurredScreen was recycled above, so it must be replaced here.
          if(mBlurredScreen == null){
              // Fall back to decoding a subsampled copy of the blurred bitmap
              BitmapFactory.Options options = new BitmapFactory.Options();
              options.inJustDecodeBounds = true;
              BitmapFactory.decodeStream(BitmapUtils.getBitmapAsStream(mCanvasBitmap), null, options);
              options.inSampleSize = BitmapUtils.calculateInSampleSize(options, getWidth(), getHeight());
              // The sample size is at least 2. If calculateInSampleSize returns 1, the 100x100
              // bitmap decodes as 50x50, and onDraw stretches it over the view. The decode can
              // still return null.
              options.inSampleSize = options.inSampleSize > 1 ? options.inSampleSize : 2;
              options.inJustDecodeBounds = false;
              options.inMutable = true;

              mBlurredScreen = BitmapFactory.decodeStream(BitmapUtils.getBitmapAsStream(mCanvasBitmap), null, options);
          }
      }
        // Schedules onDraw with the new blurred bitmap.
        invalidate();
    }

    /**
     * Blurs a random background.
     */
    public void blurRandomBackground() {
        blurBitmap(getRandomBackground());
    }

    public Bitmap getRandomBackground() {
        // The bound is exclusive, so the index covers every entry of BACKGROUND_IDS.
        int id = mBackgroundRandom.nextInt(BACKGROUND_IDS.length);
        Bitmap bg = BitmapFactory.decodeResource(getResources(), BACKGROUND_IDS[id]);
        bg = BitmapUtils.scaleBitmap(bg, ScreenUtils.getWidthInPixels(), ScreenUtils.getHeightInPixels());

        // Forces the exact screen size without filtering, whatever size BitmapUtils.scaleBitmap
        // produced.
        bg = Bitmap.createScaledBitmap(bg, ScreenUtils.getWidthInPixels(), ScreenUtils.getHeightInPixels(), false);
        return bg;
    }

    /**
     * Loads a screenshot as a bitmap and blurs it.
     */
    public void grabAndBlurScreen() {
        Log.i(TAG, "grabAndBlurScreen().");
        Bitmap bmp = getScreenContent();

        if (bmp == null) {
            Log.e(TAG, "Grabbing sreen content produces a null bitmap.");
            return;
        }else{
            if (bmp != null && !bmp.isRecycled()) {
                blurBitmap(bmp);
                // The snapshot is recycled right after blurring, because blurBitmap keeps only its
                // own derived bitmaps.
                bmp.recycle();
            } else {
                LogManager.eb("BlurView.grabAndBlurScreen got bad bitmap from drawing cache: " + bmp);
            }
        }

    }

    /**
     * First tries a fresh full-size bitmap. On OutOfMemoryError it decodes the temp JPEG written
     * by createARGB_8888Bitmap instead, then draws mScreenView into whichever bitmap it got.
     * Returns null when both fail.
     */
    private Bitmap getScreenContent(){
        Log.i(TAG, "getScreenContent()");

        Bitmap bmp = null;
        try {
            bmp = Bitmap.createBitmap(mScreenView.getWidth(), mScreenView.getHeight(), Config.ARGB_8888);
            Log.i(TAG, "Bitmap of ARGB_8888 configuration generated. Width: " + mScreenView.getWidth() + " Height: " + mScreenView.getHeight() + ".");
        } catch (OutOfMemoryError oome) {
            Log.w(TAG, "OutOfMemoryError. Unable to generate bitmap of ARGB_8888 configuration of requested width & height.");
            Log.w(TAG, "Error messaege: " + oome.getMessage());
            Log.w(TAG, "Attempting to use pre-saved version for bitmap generation...");
            File dir = null;
            String rootpath = Environment.getExternalStorageDirectory().getAbsolutePath();
            // Same path that checkIfARGB_8888BitmapExist checks and createARGB_8888Bitmap writes.
            String path = rootpath + TEMP_BITMAP_DIR + File.separator + TEMP_BITMAP_NAME;
            dir = new File(path);
            FileInputStream fis = null;

            try {
                fis = new FileInputStream(dir);
                bmp = decodePreSavedBitmap(fis, mScreenView.getWidth(), mScreenView.getHeight());
            } catch (OutOfMemoryError oome2) {
                Log.e(TAG, "OutOfMemoryError. Error message: " + oome2.getMessage());
            } catch (FileNotFoundException fnfe) {
                Log.e(TAG, "FileNotFoundException. Error message: " + fnfe.getMessage());
                fnfe.printStackTrace();
            } catch (Exception e){
                Log.e(TAG, "Exception. Error message: " + e.getMessage());
                e.printStackTrace();
            } finally {
                // Closed in finally so the file handle is released on every decode outcome.
                if (fis != null) {
                    try {
                        fis.close();
                    } catch (IOException ioe) {
                        ioe.printStackTrace();
                    }
                }
            }
        }
        // Drawing is skipped when neither allocation nor decoding gave a bitmap.
        if(bmp != null){
            Canvas canvas = null;

            try{
                canvas = new Canvas(bmp);
                
            }catch (OutOfMemoryError oome) {
                Log.e(TAG, "OutOfMemoryError. Error message: " + oome.getMessage());
                oome.printStackTrace();
            }catch (Exception e) {
                Log.e(TAG, "Exception. Error message: " + e.getMessage());
                e.printStackTrace();
            }
            mScreenView.draw(canvas);
        }
        return bmp;
    }
}
