/*
 * Draws the bitmap fitted and centred in imageRect, then the crop window from the four Edge
 * constants. setImageBitmap and onSizeChanged both rebuild the window, and a touch-down picks a
 * Handle that later moves drag. getCroppedImage maps the window back to bitmap pixels. The Edge
 * constants are enum singletons, so every instance of this view reads and moves the same window
 * coordinates.
 */
package com.telvono.sdk.edmodo.cropper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.telvono.sdk.edmodo.cropper.cropwindow.edge.Edge;
import com.telvono.sdk.edmodo.cropper.cropwindow.handle.Handle;
import com.telvono.sdk.edmodo.cropper.util.Geometry;

/**
 * Shows an image fitted in the view with a crop window over it, kept at a fixed aspect ratio. The
 * window starts as the largest one centred on the image; its corners, sides and middle can be
 * dragged.
 */
public class CropImageView extends View {
    private final Paint paint = new Paint();
    private final Rect imageRect = new Rect();
    private Bitmap bitmap;
    private float aspectRatio = 1;
    private Handle pressedHandle;

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.WHITE);
        // Two density-independent pixels, converted to screen pixels.
        paint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
    }

    public void setImageBitmap(Bitmap bitmap, float aspectRatio) {
        this.bitmap = bitmap;
        this.aspectRatio = aspectRatio;
        initCropWindow();
        invalidate();
    }

    public Rect getImageRect() {
        return imageRect;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        initCropWindow();
    }

    private void initCropWindow() {
        // Whichever of setImageBitmap or onSizeChanged runs second does the work, once both a
        // bitmap and a laid-out width exist.
        if (bitmap == null || getWidth() == 0) {
            return;
        }
        // The smaller ratio fits the whole image. For a 1000x800 view and a 2000x1000 bitmap,
        // scale is min(0.5, 0.8) = 0.5, so the rect is 1000x500 at (0, 150, 1000, 650).
        float scale = Math.min((float) getWidth() / bitmap.getWidth(), (float) getHeight() / bitmap.getHeight());
        int width = Math.round(bitmap.getWidth() * scale);
        int height = Math.round(bitmap.getHeight() * scale);
        imageRect.set((getWidth() - width) / 2, (getHeight() - height) / 2, (getWidth() + width) / 2, (getHeight() + height) / 2);
        // The image is wider than the ratio, so the window takes its full height and a centred
        // width. With ratio 1 and the rect above, 1000/500 = 2 > 1, so cropWidth is 500 and the
        // sides sit at 250 and 750.
        if (Geometry.calculateAspectRatio(imageRect.left, imageRect.top, imageRect.right, imageRect.bottom) > aspectRatio) {
            float cropWidth = Geometry.calculateWidth(imageRect.top, imageRect.bottom, aspectRatio);
            Edge.TOP.setCoordinate(imageRect.top);
            Edge.BOTTOM.setCoordinate(imageRect.bottom);
            Edge.LEFT.setCoordinate(imageRect.centerX() - cropWidth / 2);
            Edge.RIGHT.setCoordinate(imageRect.centerX() + cropWidth / 2);
        } else {
            // Otherwise the window takes the full width, and its height is centred vertically.
            float cropHeight = Geometry.calculateHeight(imageRect.left, imageRect.right, aspectRatio);
            Edge.LEFT.setCoordinate(imageRect.left);
            Edge.RIGHT.setCoordinate(imageRect.right);
            Edge.TOP.setCoordinate(imageRect.centerY() - cropHeight / 2);
            Edge.BOTTOM.setCoordinate(imageRect.centerY() + cropHeight / 2);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The grab radius is 24dp. Edges snap to the image within half of it.
        float radius = 24 * getResources().getDisplayMetrics().density;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                pressedHandle = Handle.pressedHandle(event.getX(), event.getY(), radius);
                // Returning false for a touch outside the window means the rest of that gesture is
                // not sent to this view.
                return pressedHandle != null;
            case MotionEvent.ACTION_MOVE:
                if (pressedHandle != null) {
                    pressedHandle.updateCropWindow(event.getX(), event.getY(), aspectRatio, imageRect, radius / 2);
                    invalidate();
                }
                return true;
            default:
                // Up, cancel and any other action drop the handle, so later moves do nothing until
                // a new down.
                pressedHandle = null;
                return true;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap != null) {
            // A null source rect draws the whole bitmap scaled into imageRect.
            canvas.drawBitmap(bitmap, null, imageRect, null);
            canvas.drawRect(Edge.LEFT.getCoordinate(), Edge.TOP.getCoordinate(), Edge.RIGHT.getCoordinate(), Edge.BOTTOM.getCoordinate(), paint);
        }
    }

    /**
     * The part of the image under the crop window, in the image's own pixels.
     */
    public Bitmap getCroppedImage() {
        // The factor from view pixels to bitmap pixels, taken from the width alone. In the example
        // above, 2000/1000 = 2, so a left side at 250 becomes bitmap x 500. This needs a bitmap
        // and a layout first.
        float scale = (float) bitmap.getWidth() / imageRect.width();
        int left = Math.max(0, Math.round((Edge.LEFT.getCoordinate() - imageRect.left) * scale));
        int top = Math.max(0, Math.round((Edge.TOP.getCoordinate() - imageRect.top) * scale));
        // Clamped so that rounding cannot make the crop run past the bitmap's right or bottom
        // edge.
        int width = Math.min(bitmap.getWidth() - left, Math.round((Edge.RIGHT.getCoordinate() - Edge.LEFT.getCoordinate()) * scale));
        int height = Math.min(bitmap.getHeight() - top, Math.round((Edge.BOTTOM.getCoordinate() - Edge.TOP.getCoordinate()) * scale));
        return Bitmap.createBitmap(bitmap, left, top, width, height);
    }
}
