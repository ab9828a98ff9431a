/*
 * Red circular badge that shows the count of unfinished copies reported by PowerCopyModel.
 * Construction registers it as a listener, and each new count is stored at once while the redraw
 * is posted through a Handler. That Handler is bound to the thread that constructed the badge, so
 * that thread needs a Looper, normally the main thread.
 */
package com.torbetix.lyve.copystatus;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.graphics.drawable.shapes.Shape;
import android.os.Handler;
import android.util.Log;

import com.torbetix.lyve.util.FontUtils;
import com.torbetix.lyve.util.LyveLog;
import com.torbetix.lyve.util.PowerCopyModel;

public class BadgeDrawable extends ShapeDrawable implements PowerCopyModel.IUnfinishedCountListener
{
    private static final String TAG = LyveLog.makeTag(BadgeDrawable.class);

    // width and height of the badge drawable
    public static final int WIDTH = 60;
    /**
     * Fill paint for the circle; also what getPaint returns, so callers changing that paint change
     * the badge color.
     */
    private final Paint mBadgePaint;
    private final Paint mTextPaint;
    private int mCount = 0;
    private Shape mShape;
    private Handler mHandler;

    public BadgeDrawable()
    {
        Log.d(TAG, "Constructor");
        mShape = new OvalShape();
        setShape(mShape);
        Log.d(TAG, "Constructor");

        mBadgePaint = new Paint();
        mBadgePaint.setColor(Color.RED);

        mTextPaint = new Paint();
        mTextPaint.setColor(Color.WHITE);
        mTextPaint.setStyle(Paint.Style.FILL);
        mTextPaint.setTypeface(FontUtils.getFont(FontUtils.Family.HelveticaNeue));
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setTextSize(40f);

        mHandler = new Handler();

        PowerCopyModel.getInstance().registerUnfinishedListener(this);
    }

    @Override
    public void draw(Canvas canvas)
    {
        Log.d(TAG, "draw");
        // Fixes the oval at 60 by 60 regardless of the drawable's bounds.
        mShape.resize(WIDTH, WIDTH);
        mShape.draw(canvas, mBadgePaint);
        // center the text inside the circular shape
        canvas.drawText(Integer.toString(mCount), WIDTH / 2, WIDTH / 2 + 15, mTextPaint);
    }

    @Override
    public int getIntrinsicWidth()
    {
        return WIDTH;
    }

    @Override
    public int getIntrinsicHeight()
    {
        return WIDTH;
    }

    @Override
    public Paint getPaint()
    {
        return mBadgePaint;
    }

    /**
     * Called by PowerCopyModel, possibly off the constructing thread; setBadgeCount keeps the
     * invalidate on the Handler's thread.
     */
    @Override
    public void onUnfinishedCountChanged(int num)
    {
        Log.d(TAG, "onUnfinishedCountChanged: " + num);
        setBadgeCount(num);
    }

    /**
     * The count shows on the next draw; with WIDTH 60 the text is centered at x 30 on baseline 45.
     */
    public void setBadgeCount(int num)
    {
        mCount = num;
        mHandler.post(new Runnable()
        {
            @Override
            public void run()
            {
                invalidateSelf();
            }
        });
    }
}
