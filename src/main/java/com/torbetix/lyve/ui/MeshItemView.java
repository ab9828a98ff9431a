/*
 * Base for items that a MeshScrollView draws itself rather than as child views. Each item has a
 * header rect and a detail rect just below it, and expanding or collapsing animates the detail
 * height between zero and the view's maximum over 300 ms. addToView must be called before expand,
 * collapse or any animation frame, since they call into the owning view. Subclasses draw through
 * onDraw and can override the doExpand and doCollapse hooks.
 */
package com.torbetix.lyve.ui;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;

public class MeshItemView {
ValueAnimator mCollapseAnimator;
ValueAnimator mExpandAnimator;

protected MeshScrollView mView;
protected Rect mItemRect = new Rect();
private Rect mDetailRect = new Rect();

private boolean mIsExpandable = false;
private boolean mIsClickable = false;
private Context mContext;

public MeshItemView(Context context) {
  mContext = context;
}

/**
 * Fraction runs from 0 to 1; for example, a maximum of 400 px at 0.25 gives a 100 px detail. The
 * view is told the new rect and lays out again.
 */
private void changeDetailHeight(float frac) {
  mDetailRect.bottom = mDetailRect.top + (int) (mView.getDetailMaxHeight() * frac);
  mView.onDetailSizeChanged(mDetailRect);
  mView.resetLayout();
}
public void addToView(MeshScrollView view) {
  mView = view;
}

/**
 * The animator is built on first use and reused. Its 0→1 fraction is inverted, so the detail
 * shrinks from full height to zero. Any running expand is cancelled first so the two never fight
 * over the height, and a collapse already running isn't restarted.
 */
public void collapse() {
  if (mCollapseAnimator == null) {
    mCollapseAnimator = ValueAnimator.ofFloat(0.0f, 1.0f);
    mCollapseAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
      @Override
      public void onAnimationUpdate(ValueAnimator valueAnimator) {
        doCollapse(1.0f - valueAnimator.getAnimatedFraction());
      }
    });
    mCollapseAnimator.setDuration(300);
  }

  if (mExpandAnimator != null) {
    mExpandAnimator.cancel();
  }
  if (!mCollapseAnimator.isRunning()) {
    mCollapseAnimator.start();
  }
  mView.onCollapseDetail();
}

protected void doCollapse(float frac) {
  changeDetailHeight(frac);
}

protected void doExpand(float frac) {
  changeDetailHeight(frac);
}

public void draw(Canvas canvas, int x, int y) {
  mItemRect.offsetTo(x, y);
  // The detail rect is placed directly under the header at the same x.
  mDetailRect.offsetTo(x, mItemRect.height() + y);
  onDraw(canvas);
}

/**
 * Mirrors collapse: it cancels any collapse and grows the detail from zero to full height.
 */
public void expand() {
  if (mExpandAnimator == null) {
    mExpandAnimator = ValueAnimator.ofFloat(0.0f, 1.0f);
    mExpandAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
      @Override
      public void onAnimationUpdate(ValueAnimator valueAnimator) {
        doExpand(valueAnimator.getAnimatedFraction());
      }
    });
    mExpandAnimator.setDuration(300);
  }

  if (mCollapseAnimator != null) {
    mCollapseAnimator.cancel();
  }
  if (!mExpandAnimator.isRunning()) {
    mExpandAnimator.start();
  }
  mView.onExpandDetail(this);
}

public Context getContext() {
  return mContext;
}

public int getDetailHeight() {
  return mDetailRect.height();
}

public int getHeight() {
  return mItemRect.height() + mDetailRect.height();
}

public int getItemHeight() {
  return mItemRect.height();
}

public int getWidth() {
  return mItemRect.width();
}

public void invalidate() {
  if (mView != null)
    mView.invalidate();
}
public boolean isClickable() {
  return mIsClickable;
}

public boolean isExpanded() {
  // True while any detail height is showing, including mid-animation, so a click during an expand
  // triggers a collapse.
  return mDetailRect.height() > 0;
}

public void layout(int width, int height) {
  // Keeps the current left and top and sets only the size.
  mItemRect.right = mItemRect.left + width;
  mItemRect.bottom = mItemRect.top + height;
}

public void onClick() {
  // Does nothing unless setIsExpandable(true) was called.
  if (mIsExpandable) {
    if (isExpanded()) {
      collapse();
    } else {
      expand();
    }
  }
}

protected void onDraw(Canvas canvas) {
}

protected void onDrawDetail(Canvas canvas, Rect drawBounds) {
}

public void setIsClickable(boolean isClickable) {
  mIsClickable = isClickable;
}

public void setIsExpandable(boolean isExpandable) {
  mIsExpandable = isExpandable;
}

}
