package com.torbetix.lyve.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.torbetix.agentlib.AgentLib;
import com.torbetix.agentlib.ContentBrowser;
import com.torbetix.agentlib.Mobject;
import com.torbetix.agentlib.MobjectCursor;
import com.torbetix.lyve.content.ContentItem;
import com.torbetix.lyve.loader.ThumbnailListener;
import com.torbetix.lyve.loader.ThumbnailLoader;
import com.torbetix.lyve.util.LyveLog;
import com.torbetix.lyve.util.ScreenUtils;
import com.torbetix.lyve.util.ThreadPoolUtils;

import java.util.EnumSet;

/**
 * One row of the life digest: a square collage of the thumbnails of one day. The digest id is the
 * day's experience date. The tiles follow CollageLayouts; while resumed the collage moves on to
 * the next layout of its group every few seconds, bringing another thumbnail into the new-thumb
 * tile.
 */
public class CollageView extends View implements ThumbnailListener {

    private static final String TAG = LyveLog.makeTag(CollageView.class);

    /**
     * The largest layouts have five tiles.
     */
    private static final int MAX_TILES = 5;
    private static final long CYCLE_MS = 6000;
    private static final int GAP_DP = 2;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final Rect mSrc = new Rect();
    private final RectF mDst = new RectF();
    private final float mGap = ScreenUtils.pxFromDp(GAP_DP);

    private long mDigestId = -1;
    private int mPosition;
    private int mCycle;
    private boolean mPaused;
    /**
     * Touched on the UI thread only. mThumbs[i] is the thumbnail of mItems[i], null until loaded.
     */
    private ContentItem[] mItems = new ContentItem[0];
    private Bitmap[] mThumbs = new Bitmap[0];

    private final Runnable mCycleRunnable = new Runnable() {
        public void run() {
            mCycle++;
            invalidate();
            postDelayed(this, CYCLE_MS);
        }
    };

    public CollageView(Context context) {
        this(context, null);
    }

    public CollageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CollageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * @return the experience date of the day shown, as used by the DAY scene
     */
    public long getAlbumTimestamp() {
        return mDigestId;
    }

    /**
     * Shows the day of the given digest. The position picks the first layout, so neighbouring rows
     * look different. Asking again for the day already shown does nothing.
     */
    public void loadContent(int position, final long digestId) {
        mPosition = position;
        if (digestId == mDigestId) {
            return;
        }
        for (ContentItem item : mItems) {
            ThumbnailLoader.dontNeedThumbnail(item);
        }
        mDigestId = digestId;
        mCycle = 0;
        mItems = new ContentItem[0];
        mThumbs = new Bitmap[0];
        invalidate();

        ThreadPoolUtils.execute(new Runnable() {
            public void run() {
                final ContentItem[] items = queryDay(digestId);
                post(new Runnable() {
                    public void run() {
                        // A later loadContent may have replaced the day meanwhile.
                        if (mDigestId == digestId) {
                            mItems = items;
                            mThumbs = new Bitmap[items.length];
                            for (ContentItem item : items) {
                                ThumbnailLoader.needThumbnail(item, CollageView.this);
                            }
                            restartCycle();
                        }
                    }
                });
            }
        });
    }

    private static ContentItem[] queryDay(long day) {
        ContentItem[] items = new ContentItem[0];
        MobjectCursor cursor = null;
        try {
            cursor = AgentLib.getInstance().getContentBrowser().getMobjectsByDateRangeAndPart(
                    Mobject.FieldFlags.EXPERIENCE_TIMESTAMP, day, Mobject.DatePart.DAY,
                    EnumSet.of(Mobject.FieldFlags.ALL), EnumSet.of(Mobject.CategoryFlags.ALL),
                    new ContentBrowser.QuerySort(), MAX_TILES);
            int count = Math.min(cursor.getCount(), MAX_TILES);
            items = new ContentItem[count];
            for (int i = 0; i < count; i++) {
                items[i] = ContentItem.fromEntity(cursor.getEntity(i));
            }
        } catch (Exception e) {
            Log.e(TAG, "queryDay(" + day + ") failed", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return items;
    }

    private void restartCycle() {
        removeCallbacks(mCycleRunnable);
        if (!mPaused && mItems.length > 1) {
            postDelayed(mCycleRunnable, CYCLE_MS);
        }
    }

    public void onPause() {
        mPaused = true;
        removeCallbacks(mCycleRunnable);
    }

    public void onResume() {
        mPaused = false;
        restartCycle();
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(mCycleRunnable);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        setMeasuredDimension(width, width);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = 0;
        for (Bitmap bmp : mThumbs) {
            if (bmp != null) {
                count++;
            }
        }
        if (count == 0) {
            return;
        }
        Bitmap[] loaded = new Bitmap[count];
        int n = 0;
        for (Bitmap bmp : mThumbs) {
            if (bmp != null) {
                loaded[n++] = bmp;
            }
        }
        if (count == 1) {
            drawTile(canvas, loaded[0], new RectF(0f, 0f, 1f, 1f));
            return;
        }
        // A layout of group g has g + 2 tiles, so count tiles take the group of count - 1 items.
        CollageLayout layout = CollageLayouts.getLayoutForSize(count - 1, mPosition + mCycle);
        drawTile(canvas, loaded[mCycle % count], layout.getNewThumb());
        RectF[] reused = layout.getReused();
        for (int i = 0; i < reused.length; i++) {
            drawTile(canvas, loaded[(mCycle + i + 1) % count], reused[i]);
        }
    }

    /**
     * Draws the bitmap centre-cropped into the given fraction of the view, leaving a small gap.
     */
    private void drawTile(Canvas canvas, Bitmap bmp, RectF fraction) {
        mDst.set(fraction.left * getWidth(), fraction.top * getHeight(), fraction.right * getWidth(), fraction.bottom * getHeight());
        mDst.inset(mGap / 2, mGap / 2);
        if (mDst.width() <= 0 || mDst.height() <= 0) {
            return;
        }
        float scale = Math.max(mDst.width() / bmp.getWidth(), mDst.height() / bmp.getHeight());
        int srcWidth = Math.round(mDst.width() / scale);
        int srcHeight = Math.round(mDst.height() / scale);
        int left = (bmp.getWidth() - srcWidth) / 2;
        int top = (bmp.getHeight() - srcHeight) / 2;
        mSrc.set(left, top, left + srcWidth, top + srcHeight);
        canvas.drawBitmap(bmp, mSrc, mDst, mPaint);
    }

    @Override
    public void onError() {
        Log.d(TAG, "thumbnail onError for day " + mDigestId);
    }

    @Override
    public void thumbnailReady(final ContentItem content, final Bitmap bitmap, boolean fromBlob) {
        post(new Runnable() {
            public void run() {
                for (int i = 0; i < mItems.length; i++) {
                    if (mItems[i] == content) {
                        mThumbs[i] = bitmap;
                        invalidate();
                    }
                }
            }
        });
    }
}
