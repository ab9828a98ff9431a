/*
 * Blurs bitmaps with RenderScript's ScriptIntrinsicBlur. The static blur writes a blurred copy of
 * one bitmap into another of the same size. blurBitmap first shrinks the image onto a 100x100
 * canvas so the blur runs on few pixels, then scales the result back up to the requested size.
 */
package com.torbetix.lyve.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.util.Log;

import com.torbetix.lyve.AveryApplication;

public class BlurUtils {

    private static String TAG = LyveLog.makeTag(BlurUtils.class);
    private static final int SCALED_IMAGE_SIZE = 100;

    /**
     * Creates and destroys a RenderScript context on every call. The output allocation takes its
     * type from the input, so destBitmap must match the source's size and 8-bit RGBA format. The
     * intrinsic accepts radii above 0 and up to 25.
     */
    public static void blur(Bitmap sourceBitmap, Bitmap destBitmap, int radius) {
        Log.d(TAG, "blur");

        RenderScript rs = RenderScript.create(AveryApplication.getAppContext());

        Allocation input = Allocation.createFromBitmap(
                rs, sourceBitmap, Allocation.MipmapControl.MIPMAP_NONE, Allocation.USAGE_SCRIPT);
        Allocation output = Allocation.createTyped(rs, input.getType());

        // Use the script intrinsic helper.
        ScriptIntrinsicBlur script =
                ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
        script.setRadius(radius);
        script.setInput(input);
        script.forEach(output);
        output.copyTo(destBitmap);

        // call releases on old objects.
        input.destroy();
        output.destroy();
        rs.destroy();
    }

    /**
     * Assumes bmp is w x h: the canvas scale maps that size onto 100x100, which squashes
     * non-square images. The final upscale restores the proportions and softens the image further.
     */
    public synchronized Bitmap blurBitmap(Bitmap bmp, int w, int h) {
        float minSize = SCALED_IMAGE_SIZE;
        Paint paint = new Paint();

        // Blur on a small fixed-size bitmap to keep it fast
        Bitmap result = Bitmap.createBitmap((int) minSize, (int) minSize, Bitmap.Config.ARGB_8888);
        result.eraseColor(Color.WHITE);

        // Create Canvas
        Canvas canvas = new Canvas(result);
        float scaleX = (float) result.getWidth() / w;
        float scaleY = (float) result.getHeight() / h;
        canvas.scale(scaleX, scaleY);

        canvas.drawBitmap(bmp, 0, 0, paint);
        // Blur
        Bitmap toBlur = result.copy(Bitmap.Config.ARGB_8888, true);
        blur(toBlur, result, 10);

        // Return blurred image
        return Bitmap.createScaledBitmap(result, w, h, true);

    }


}
