package com.torbetix.lyve.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Drawer that slides up from the bottom of its parent. The first child is the handle and the
 * second the content. Closed, the view is moved down by the height of the content, so only the
 * handle shows; a tap on the handle opens or closes it. The listeners hear only real changes of
 * state.
 */
public class SlidingMenu extends LinearLayout {

    private static final long ANIMATION_MS = 250;

    private View mHandle;
    private View mContent;
    private boolean mOpened;
    private boolean mAnimating;
    private OnDrawerOpenListener mOnDrawerOpenListener;
    private OnDrawerCloseListener mOnDrawerCloseListener;

    public SlidingMenu(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlidingMenu(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setOrientation(VERTICAL);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mHandle = getChildAt(0);
        mContent = getChildAt(1);
        if (mHandle != null) {
            mHandle.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    animateToggle();
                }
            });
        }
    }

    private float closedOffset() {
        return mContent == null ? 0f : mContent.getHeight();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (!mAnimating) {
            setTranslationY(mOpened ? 0f : closedOffset());
        }
    }

    public boolean isOpened() {
        return mOpened;
    }

    private void slideTo(final boolean open) {
        if (open == mOpened) {
            return;
        }
        mOpened = open;
        mAnimating = true;
        animate().cancel();
        animate().translationY(open ? 0f : closedOffset()).setDuration(ANIMATION_MS).withEndAction(new Runnable() {
            public void run() {
                mAnimating = false;
                notifyState();
            }
        });
    }

    private void notifyState() {
        if (mOpened) {
            if (mOnDrawerOpenListener != null) {
                mOnDrawerOpenListener.onDrawerOpened();
            }
        } else if (mOnDrawerCloseListener != null) {
            mOnDrawerCloseListener.onDrawerClosed();
        }
    }

    public void animateOpen() {
        slideTo(true);
    }

    public void animateClose() {
        slideTo(false);
    }

    public void animateToggle() {
        slideTo(!mOpened);
    }

    /**
     * Closes at once, without animation.
     */
    public void close() {
        animate().cancel();
        mAnimating = false;
        setTranslationY(closedOffset());
        if (mOpened) {
            mOpened = false;
            notifyState();
        }
    }

    public void setOnDrawerOpenListener(OnDrawerOpenListener listener) {
        mOnDrawerOpenListener = listener;
    }

    public void setOnDrawerCloseListener(OnDrawerCloseListener listener) {
        mOnDrawerCloseListener = listener;
    }

    public interface OnDrawerOpenListener {
        void onDrawerOpened();
    }

    public interface OnDrawerCloseListener {
        void onDrawerClosed();
    }
}
