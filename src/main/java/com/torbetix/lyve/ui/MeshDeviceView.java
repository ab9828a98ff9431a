/*
 * Draws one storage device as a bitmap icon in a mesh item, sized and placed by the alignment the
 * adapter sets. setDeviceInfo picks the icon and clickability from the agent's platform and device
 * class. It must run before the first draw, because onDraw reads the bitmap and its bounds. onDraw
 * narrows a layout rect step by step to a square icon area, fits the bitmap to about 60 percent of
 * it, and draws it with the paint's alpha under the current bounce scale.
 */
package com.torbetix.lyve.ui;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;

import com.torbetix.lyve.R;
import com.torbetix.lyve.mesh.StorageAgent;
import com.torbetix.lyve.util.LyveLog;
import com.torbetix.lyve.util.ScreenUtils;
import com.torbetix.lyve.util.ViewUtils;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public class MeshDeviceView
        extends MeshItemView {

    private static final String TAG = LyveLog.makeTag(MeshDeviceView.class);

    /**
     * Values for setHorizontalAlign. onDraw's switch handles only these three; any other value
     * leaves the icon area at the full inset width.
     */
    public static final int HALIGN_CENTER = 0;
    public static final int HALIGN_LEFT = 1;
    public static final int HALIGN_RIGHT = 2;
    /**
     * Agent from the last setDeviceInfo call. The adapter's updateDetailView reads storage figures
     * from it.
     */
    public StorageAgent mAgent;
    private static final int CLICK_ANIMATION_DURATION = 300;
    private static final String LYVE_DRIVE = "LyveDrive";
    private int mLayoutSize;

    private Bitmap mDeviceBitmap;
    private Rect mDeviceBitmapRect;
    private Rect mLayoutRect = new Rect();
    private Rect mDrawRect = new Rect();
    private Paint mPaint;
    private ValueAnimator mBounceAnimator;
    /**
     * Scale set by the bounce animation. It is 1.0 at rest, and every bounce also ends at 1.0.
     */
    float mBounceScale = 1.0f;
    private int mVerticalAlign;
    private int mHorizontalAlign;

    // List of thumb drive pid values that get the thumb drive icon.
    private static final Set mThumbDrivePidSet = new HashSet () {
        {
            add ("0x5583");
            add ("0x5594");
        }
    };

    public MeshDeviceView(Context c) {
        super(c);
        Log.d(TAG, "C'tor");

        mLayoutSize = ScreenUtils.isXHighOrBetterDisplay() ? 366
                : 275;
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setFilterBitmap(true);
    }

    /**
     * Returns true only when the string is non-empty, contains LyveDrive and also contains one of
     * the pid strings. Set order does not matter, because the first match ends the loop.
     */
    private boolean isLyveThumbDrive(String deviceTypeStr) {
        boolean isLyveThumbDrive = false;

        if (deviceTypeStr != null && !deviceTypeStr.isEmpty()) {
            if (deviceTypeStr.contains (LYVE_DRIVE)) {
                Iterator<String> itpid = mThumbDrivePidSet.iterator();

                while (itpid.hasNext()) {
                    String pid = itpid.next();
                    if (deviceTypeStr.contains (pid)) {
                        isLyveThumbDrive = true;
                        Log.d (TAG, "isLyveThumbDrive() true for : " + deviceTypeStr);
                        break;
                    }
                }
            }
        }
        return isLyveThumbDrive;
    }

    public void doBounce(int duration) {
        // The animator is built once and reused. It steps 1.0, 0.9, 1.0, 1.08, 1.0: a shrink, then
        // an overshoot, then back to normal size.
        if (mBounceAnimator == null) {
            mBounceAnimator = ValueAnimator.ofFloat(
                    1.0f, .9f, 1.00f, 1.08f, 1.00f);
            mBounceAnimator.addUpdateListener(
                    new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            mBounceScale = (Float) animation.getAnimatedValue();
                            invalidate();
                        }
                    }
                    );
        }
        // Cancelling first makes a repeat click restart the bounce from the beginning with the new
        // duration.
        mBounceAnimator.cancel();
        mBounceAnimator.setDuration(duration);
        mBounceAnimator.start();
    }

    /**
     * Gives the item rect the given width and at least the dial bitmap's height. A height of 200
     * with a dial 275 high gives 275.
     */
    public void layout(int width, int height) {

        Rect r = MeshDialView.getDialBitmapRect(getContext());
        mItemRect.right = mItemRect.left + width;
        mItemRect.bottom = mItemRect.top + Math.max(height, r.height());
    }

    public void onClick() {
        doBounce(CLICK_ANIMATION_DURATION);
        super.onClick();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int itemHeight = getItemHeight();

        // Worked example with width 400 and item height 275: the rect starts at 0,0,400,275, and
        // the 5 percent inset below narrows it to 20..380, so size is 360.
        mLayoutRect.set( 
                0, 0,
                getWidth(),
                itemHeight);

        // Need to preserve initial layout rect, mostly for usage below
        // for centering the final draw rectangle within. 
        // Yep.  There's a side effect to the way mLayoutRect is 
        // incrementally applied to step through different rect layouts.
        mDrawRect.set(mLayoutRect);

        // inset the rect used for the icon container
        mLayoutRect.inset( (int) (getWidth() * .05f), 0);

        final int size = mLayoutRect.width();

        // Defines the overall icon container based on a percentage of the
        // available width and height (the latter fixed by itemHeight)
        switch (mHorizontalAlign) {
            // When centered, the icon area is half the inset width capped at item height, here
            // min(180, 275) = 180, and is then centered across the full 400 width. Left or right
            // alignment uses 60 percent instead and stays against its own side.
            case HALIGN_CENTER:
                mLayoutRect.right = mLayoutRect.left + 
                    Math.min((int) (size * .5f), itemHeight) ;
                ViewUtils.centerRectHorizontallyWithin(mLayoutRect, mDrawRect);
                break;
            case HALIGN_LEFT:
                mLayoutRect.right = mLayoutRect.left + 
                    Math.min((int) (size * .6f), itemHeight) ;
                break;
            case HALIGN_RIGHT:
                mLayoutRect.left = mLayoutRect.right - 
                    Math.min((int) (size * .6f), itemHeight) ;
                break;
        }
        // fit the icon square based on available width
        mLayoutRect.bottom = mLayoutRect.top + mLayoutRect.width();

        // Center contrained icon rect within the available zone
        ViewUtils.centerRectVerticallyWithin(mLayoutRect, mDrawRect);

        // Compute the supersample rate to smooth the icon rendering 
        // specifically for down-sampled target rectangles
        float ssXFactor = (float) mDeviceBitmapRect.width()
            / mLayoutRect.width();
        float ssYFactor = (float) mDeviceBitmapRect.height()
            / mLayoutRect.height();
        // The smaller bitmap-to-area ratio divided by 0.6 is the down-scale. A 192 pixel bitmap in
        // the 180 area gives 1.067 / 0.6 = 1.78, so it draws at 192 / 1.78 = 108, which is 60
        // percent of the area.
        float scalar = Math.min(ssXFactor, ssYFactor);
        scalar /= .6; // hand tuned
        // A bitmap already smaller than 60 percent of the area is not enlarged and keeps its own
        // size.
        if (scalar > 1.0f) {
            mDrawRect.set(0, 0, 
                    (int) (mDeviceBitmapRect.width() / scalar),
                    (int) (mDeviceBitmapRect.height() / scalar));
        } else {
            mDrawRect.set(mDeviceBitmapRect);
        }
        // Center the supersampling rect within the icon rect
        ViewUtils.centerRectHorizontallyWithin(mDrawRect, mLayoutRect);
        // The negative inset below grows the rect by 4 percent of the area on each side;
        // (int)(-180 * 0.04) = -7 takes 108 to 122.
        ViewUtils.centerRectVerticallyWithin(mDrawRect, mLayoutRect);

        // Inset the draw rect a bit based on the specific layout size
        mDrawRect.inset(
                (int)(-mLayoutRect.width()  * .04f), 
                (int)(-mLayoutRect.height() * .04f));

        // Draw scaled by the bounce value (starts as 1.0f)
        canvas.save();
        // Scaling about the draw rect's center makes the bounce grow and shrink in place. save and
        // restore keep the scale from affecting later drawing.
        canvas.scale(mBounceScale, mBounceScale,
                mDrawRect.centerX(), mDrawRect.centerY());

        canvas.drawBitmap(
                mDeviceBitmap, mDeviceBitmapRect, mDrawRect, mPaint);
        canvas.restore();

    }

    /**
     * Changes only the paint's alpha, 0 to 255, which onDraw uses for the bitmap. It does not
     * invalidate, so the new alpha shows at the next redraw.
     */
    public void setAlpha(int alpha) {
        mPaint.setAlpha(alpha);
    }

    public void setDeviceInfo(StorageAgent agent, String deviceTypeStr) {

        // The mobile drive icon is the fallback kept when a mobiledatadrive on macos or winos is
        // not a thumb drive.
        int resourceId = R.drawable.ic_device_mobile_drive_48;

        mAgent = agent;

        // Picks the icon from the device platform and device class.
        case_null:
        {
            // has 'platform' attribute
            StorageAgent.DevicePlatform pfm = agent.getDevicePlatform();

            // has 'deviceclass' attribute;
            String deviceClass = agent.getDeviceClass();

            // Clickability is reset on every call. Only the data center, data device, event camera
            // and mobiledatadrive classes turn it back on.
            setIsClickable(false);

            Log.d(TAG, "setDeviceInfo devicePlatform:"+ pfm +
                    "  deviceClass:" + deviceClass + ", deviceTypeStr:"+deviceTypeStr);

            // The cloud class is checked before the platform, so even a null platform gets the
            // cloud icon.
            if (deviceClass != null && deviceClass.equals("cloud"))  {

                resourceId = R.drawable.ic_cloud_vu_48;
            } else if ((pfm == null)
                    || (deviceClass == null)
                    || (deviceClass.length() == 0))  { 

                // A null platform, or a null or empty class, gets the unknown icon, and this keeps
                // nulls out of the switch and its equals calls.
                resourceId = R.drawable.ic_device_unknown_48;

            } else {
                switch (pfm) {
                    case add:
                        resourceId = R.drawable.ic_device_add_48;
                        break;
                    case android:
                        // hdc is matched like homedatacenter, and bp5 or bp8 like
                        // mobiledatacenter.
                        if (deviceClass.equals("phone"))  { 
                            resourceId = R.drawable.ic_device_phone_48;
                        } else if (deviceClass.equals("tablet"))  { 
                            resourceId = R.drawable.ic_device_tablet_48;
                        } else if (deviceClass.equals ("homedatacenter")
                               || deviceClass.equals ("hdc")) {
                            resourceId = R.drawable.ic_device_datacenter_home_48;
                            setIsClickable(true);
                        } else if (deviceClass.equals ("homedatadevice")) { 
                            resourceId = R.drawable.ic_device_media_player_48;
                            setIsClickable(true);
                        } else if ( deviceClass.equals ("mobiledatacenter")
                                || deviceClass.equals ("bp5")
                                || deviceClass.equals ("bp8") ) {
                            resourceId = R.drawable.ic_device_datacenter_mobile_48;
                            setIsClickable(true);
                        } else if (deviceClass.equals("eventcamera")) {
                            resourceId = R.drawable.ic_device_camera_48;
                            setIsClickable(true);
                           
                        } else {
                            resourceId = R.drawable.ic_device_unknown_48;
                        }
                        break;
                    case ios:
                        if (deviceClass.equals("phone")) {
                            resourceId = R.drawable.ic_device_iphone_48;
                        } else if (deviceClass.equals("tablet")) {
                            resourceId = R.drawable.ic_device_ipad_48;
                        } else {
                            resourceId = R.drawable.ic_device_unknown_48;
                        }
                        break;
                    case macos:
                        if (deviceClass.equals("laptop")) {
                            resourceId = R.drawable.ic_device_laptop_black_48;
                        } else if (deviceClass.equals("desktop")) {
                            resourceId = R.drawable.ic_device_desktop_black_48;
                        } else if (deviceClass.equals ("mobiledatadrive")) {
                            // Setting is lyve thumb drive icon if condition satisfies else
                            // old icon will show up.
                            if (isLyveThumbDrive (deviceTypeStr)) {
                                // macos with class mobiledatadrive and a type string holding
                                // LyveDrive plus a listed pid gets this icon; otherwise the
                                // default mobile drive icon stays.
                                resourceId = R.drawable.ic_device_ld_xlight_usb3_48;
                            }
                            // Every mobiledatadrive is clickable, whether or not it matched as a
                            // thumb drive.
                            setIsClickable(true);
                        } else {
                            resourceId = R.drawable.ic_device_unknown_48;
                        }
                        break;
                    case winos:
                        if (deviceClass.equals("laptop")) {
                            resourceId = R.drawable.ic_device_laptop_black_48;
                        } else if (deviceClass.equals("desktop")) {
                            resourceId = R.drawable.ic_device_desktop_windows_48;
                        } else if (deviceClass.equals ("mobiledatadrive")) {
                            // Setting is lyve thumb drive icon if condition satisfies else
                            // old icon will show up.
                            if (isLyveThumbDrive (deviceTypeStr)) {
                                resourceId = R.drawable.ic_device_ld_xlight_usb3_48;
                            }
                            setIsClickable(true);
                        } else {
                            resourceId = R.drawable.ic_device_unknown_48;
                        }
                        break;
                    default:
                        resourceId = R.drawable.ic_device_unknown_48;
                        break;
                }
            }
        } /* case_null */
        // The drawable must be a BitmapDrawable for this cast. The bitmap's full bounds become the
        // source rect that onDraw draws from.
        mDeviceBitmap = ((BitmapDrawable)getContext()
                .getResources().getDrawable(resourceId)).getBitmap();
        mDeviceBitmapRect = new Rect(
                0, 0, mDeviceBitmap.getWidth(),
                mDeviceBitmap.getHeight());
        
    }

    /**
     * Invalidates so the next onDraw lays out the icon again with the new alignment.
     */
    public void setHorizontalAlign(int align) {
        mHorizontalAlign = align;
        invalidate();
    }

    public void setVerticalAlign(int align) {
        mVerticalAlign = align;
        invalidate();
    }

}
