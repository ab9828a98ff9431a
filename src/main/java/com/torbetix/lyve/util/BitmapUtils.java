/*
 * Decodes, resizes, orients, crops and re-encodes Android bitmaps. The file-decoding paths first
 * read only the image bounds and turn them into an inSampleSize with calculateInSampleSize. They
 * then hand the decoded image to scaleBitmap, which uses calculateScaleFactor to cover the target
 * rectangle and center-crops whatever overflows. applyOrientation recycles the bitmap it is given,
 * so callers must keep only its return value, while scaleBitmap and unevenVerticalCrop do not
 * recycle their input. The class holds no state beyond the log tag.
 */
package com.torbetix.lyve.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.util.Log;

import com.torbetix.agentlib.Mobject;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

public class BitmapUtils {
    private static final String TAG = LyveLog.makeTag(BitmapUtils.class);

    /**
     * Returns a new ARGB_8888 bitmap with the rotation from ExifUtils.getRotation applied, then a
     * horizontal mirror if ExifUtils.isFlipped says so. A null, UNKNOWN or NORMAL orientation
     * returns the same object untouched and recycles nothing.
     */
    public static Bitmap applyOrientation(Bitmap source, Mobject.Orientation or) {
        if (or == null || or == Mobject.Orientation.UNKNOWN || or == Mobject.Orientation.NORMAL)
            return source;
        float dx = 0;
        float dy = 0;
        int width = source.getWidth();
        int height = source.getHeight();
        Bitmap rotatedBitmap;
        int degree = ExifUtils.getRotation(or);
        // Only a rotation of plus or minus 90 swaps the output dimensions; other angles rotate
        // within the original size. For a 400x300 source at 90 degrees the output is 300x400, dx
        // starts at (400-300)/2 = 50 and dy at (300-400)/2 = -50, then dx is negated to -50.
        if (Math.abs(degree) == 90) {
            width = source.getHeight();
            height = source.getWidth();
            dx = (source.getWidth() - width) / 2;
            dy = (source.getHeight() - height) / 2;
            if (degree == 90)
                dx = -dx;
            else
                dy = -dy;
        }

        rotatedBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        rotatedBitmap.eraseColor(Color.BLACK);
        Canvas canvas = new Canvas(rotatedBitmap);
        Matrix matrix = new Matrix();
        // Because both calls are pre-concatenated, each source point is rotated about the output's
        // center first and then shifted by dx, dy.
        matrix.preTranslate(dx, dy);
        matrix.preRotate(degree, width / 2, height / 2);
        canvas.drawBitmap(source, matrix, null);
        // The source is recycled as soon as it has been drawn, so any later use of it by the
        // caller fails.
        source.recycle();

        Bitmap flippedBitmap = rotatedBitmap;
        boolean isFlipped = ExifUtils.isFlipped(or);
        if (isFlipped) {
            flippedBitmap = Bitmap.createBitmap(
                    rotatedBitmap.getWidth(),
                    rotatedBitmap.getHeight(),
                    Bitmap.Config.ARGB_8888);
            flippedBitmap.eraseColor(Color.TRANSPARENT);
            canvas = new Canvas(flippedBitmap);
            matrix.reset();
            // The translate is applied to points before the scale, so x maps to -(x - w) = w - x,
            // which mirrors the image across its width without moving it off the canvas.
            matrix.preScale(-1, 1);
            matrix.preTranslate(-rotatedBitmap.getWidth(), 0);
            canvas.drawBitmap(rotatedBitmap, matrix, null);
            rotatedBitmap.recycle();
        }

        return flippedBitmap;
    }

    /**
     * Expects options already filled by a bounds-only decode. It takes the smaller of the two
     * rounded size ratios: a 4000x3000 image at 1000x1000 gives min(round(3), round(4)) = 3. A
     * ratio below 0.5 rounds to 0, which BitmapFactory treats the same as 1.
     */
    public static int calculateInSampleSize(
            BitmapFactory.Options options, int reqWidth, int reqHeight) {
        // Raw height and width of image
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        if (height > reqHeight || width > reqWidth) {
            int absHeight = Math.round((float) height / (float) reqHeight);
            int absWidth = Math.round((float) width / (float) reqWidth);
            inSampleSize = Math.min(absHeight, absWidth);
        }
        return inSampleSize;
    }

    public static float calculateScaleFactor(int width, int height, int reqWidth, int reqHeight) {
        return calculateScaleFactor(0, width, height, reqWidth, reqHeight);
    }

    /**
     * Takes the larger of the two ratios, so the scaled image covers the whole request and one
     * side may overflow: 400x300 into 200x200 gives max(0.667, 0.5), which yields about 267x200.
     */
    public static float calculateScaleFactor(int degree, int width, int height, int reqWidth, int reqHeight) {
        float scale;

        float scaleH = (float) reqHeight / height;
        float scaleW = (float) reqWidth / width;
        scale = scaleH < scaleW ? scaleW : scaleH;

        // For quarter turns it checks that the dimensions, swapped as a rotation would swap them,
        // still cover the request, and recomputes with width and height exchanged if they do not.
        if (degree == 90 || degree == 270 || degree == -90) {
            if (height * scale < reqWidth || width * scale < reqHeight) {
                scale = calculateScaleFactor(degree, height, width, reqWidth, reqHeight);
            }
        }

        return scale;
    }

    /**
     * Decodes the whole file at full resolution, then scales so the longer side equals m while
     * keeping the aspect ratio. For example, 4000x3000 with m = 1000 becomes 1000x750. An
     * undecodable file throws instead of returning null.
     */
    public static Bitmap decodeAjustedBitmapFromFile(String path, int m) {
        if (m <= 1)
            throw new IllegalArgumentException("Bounds too small");

        //original
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        if (bitmap == null)
            throw new IllegalArgumentException("Not an image: " + path);
        float inverseRatio = (float) bitmap.getWidth() / (float) bitmap.getHeight();
        int width, height;
        // A square image takes the else branch and comes out m by m.
        if (inverseRatio > 1) {
            width = m;
            height = (int) (m / inverseRatio);
        } else {
            width = (int) (m * inverseRatio);
            height = m;
        }
        Log.d(TAG, "Shrinking from " + bitmap.getWidth() + " x " + bitmap.getHeight() + " to " + width + " x " + height);
        Bitmap shrinked = Bitmap.createScaledBitmap(bitmap, width, height, true);
        bitmap.recycle();
        return shrinked;
    }

    public static Rect decodeBitmapSizeFromFile(String path) {
        // First decode with inJustDecodeBounds=true to check dimensions
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        return new Rect(0, 0, options.outWidth, options.outHeight);
    }

    public static Bitmap decodeSampledBitmapFromFile(String path) {
        Rect rect = decodeBitmapSizeFromFile(path);
        return decodeSampledBitmapFromFile(path, rect.width(), rect.height());
    }

    /**
     * Returns a bitmap of exactly reqWidth x reqHeight. Sampling keeps the first decode small, and
     * scaleBitmap then fills the exact size and crops. A file that cannot be decoded yields null
     * through scaleBitmap.
     */
    public static Bitmap decodeSampledBitmapFromFile(
            String filepath, int reqWidth, int reqHeight
    ) {
        if (reqWidth <= 1 || reqHeight <= 1)
            throw new IllegalStateException("Bounds too small");

        // First decode with inJustDecodeBounds=true to check dimensions
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        Bitmap bitmap = BitmapFactory.decodeFile(filepath, options);

        // Calculate inSampleSize
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);

        // Decode bitmap with inSampleSize set
        options.inJustDecodeBounds = false;
        bitmap = BitmapFactory.decodeFile(filepath, options);
        bitmap = scaleBitmap(bitmap, reqWidth, reqHeight);
        return bitmap;
    }

    public static ByteArrayInputStream getBitmapAsJpeg(final Bitmap bitmap) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, bytes);
        byte[] jpegData = bytes.toByteArray();
        return new ByteArrayInputStream(jpegData);
    }

    /**
     * PNG is lossless and BitmapFactory ignores the quality argument for it, so the stream decodes
     * back to the same pixels.
     */
    public static ByteArrayInputStream getBitmapAsStream(final Bitmap bitmap) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 0, bytes);
        byte[] bitmapdata = bytes.toByteArray();
        return new ByteArrayInputStream(bitmapdata);
    }

    /**
     * Reports whether either side exceeds m, which is the case decodeAjustedBitmapFromFile
     * shrinks.
     */
    public static boolean needAjustment(String filepath, int m) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filepath, options);
        return options.outWidth > m || options.outHeight > m;
    }

    public static Bitmap scaleBitmap(final Bitmap bitmap, int targetWidth, int targetHeight) {
        if (targetWidth <= 1 || targetHeight <= 1)
            throw new IllegalStateException("Bounds too small");

        if (bitmap == null)
            return null;

        int width = bitmap.getWidth();
        int height = bitmap.getHeight();

        float scale = calculateScaleFactor(width, height, targetWidth, targetHeight);
        float rscaledWidth = width * scale;
        float rscaledHeight = height * scale;

        Bitmap result = null;
        try {
            result = Bitmap.createBitmap(targetWidth, targetHeight, Bitmap.Config.ARGB_8888);
            if (result == null) {
                return null;
            }
        } catch (OutOfMemoryError oome) {
            Log.w(TAG, "scaleBitmap(). Creating bitmap of original density failed. Attempt to create a down-sampled bitmap version.");
            // down-sample
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(getBitmapAsStream(bitmap), null, options);

            options.inSampleSize = calculateInSampleSize(options, targetWidth, targetHeight);
            options.inSampleSize = options.inSampleSize > 1 ? options.inSampleSize : 2;

            options.inJustDecodeBounds = false;
            options.inMutable = true;
            result = BitmapFactory.decodeStream(getBitmapAsStream(bitmap), null, options);

            if (result == null) {
                Log.w(TAG, "scaleBitmap(). Failed to create down-sampled bitmap version.");
                return null;
            } else {
                Log.i(TAG, "scaleBitmap(). Down-sampled bitmap version created.");
            }
        }

        result.eraseColor(Color.TRANSPARENT);
        Canvas canvas = new Canvas(result);

        // Compute crop offsets and scale
        float dx = rscaledWidth > targetWidth ? (rscaledWidth - targetWidth) / 2 : 0;
        float dy = rscaledHeight > targetHeight ? (rscaledHeight - targetHeight) / 2 : 0;

        Matrix matrix = new Matrix();

        float sx = -dx;
        float sy = -dy;

        matrix.preTranslate(sx, sy);
        matrix.preScale(scale, scale);

        canvas.drawBitmap(bitmap, matrix, null);
        return result;
    }

    /**
     * Crops a scaled copy that trims the sides evenly but removes only one sixth of the vertical
     * overflow from the top, so most of the removed height comes from the bottom. For a 1000x2000
     * input with a 500x500 target, the scale is 0.5 and dy is 500/6 = 83.3. That gives ypos = 166
     * and a crop height of 2000 - 996 = 1004, so the output is about 500x502.
     */
    public static Bitmap unevenVerticalCrop(final Bitmap originalBitmap, int targetWidth, int targetHeight) {

        int height = originalBitmap.getHeight();
        int width = originalBitmap.getWidth();

        float scale1 = calculateScaleFactor(width, height, targetHeight, targetWidth);
        float rscaledWidth = width * scale1;
        float rscaledHeight = height * scale1;

        // Compute crop offsets and scale
        float dx = rscaledWidth > targetHeight ? (rscaledWidth - targetHeight) / 2 : 0;
        float dy = rscaledHeight > targetWidth ? (rscaledHeight - targetWidth) / 6 : 0;

        //apply linear transforms
        Matrix MatrixTransform = new Matrix();
        // setScale replaces the whole matrix, so createBitmap receives a matrix holding only the
        // scale, and the crop comes solely from xpos, ypos and the lengths.
        MatrixTransform.postTranslate(-dx, -dy);
        MatrixTransform.setScale(scale1, scale1);
        int xpos = (int) (dx / scale1);
        int ypos = (int) (dy / scale1);
        int xlenth = width - (int) (dx / scale1) * 2;
        int ylenth = height - (int) (dy / scale1) * 6;
        //get cropped bitmap
        return Bitmap.createBitmap(originalBitmap, xpos, ypos, xlenth, ylenth, MatrixTransform, true);
    }


}
