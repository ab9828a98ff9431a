/*
 * A LinearLayout holding badge images. The favorite badge ImageView is built on the first add or
 * remove call and appended as a child. After that, adding and removing only switch it between
 * VISIBLE and GONE, so it is never detached.
 */
package com.torbetix.lyve.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.torbetix.lyve.R;

//TODO add badges
public class ContentBadgeView extends LinearLayout {

    private ImageView mFavoriteBadgeView;

    public ContentBadgeView(Context context) {
        this(context, null);
    }

    public ContentBadgeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ContentBadgeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Caching the view makes repeated calls reuse one child instead of appending another image
     * each time.
     */
    private ImageView getFavoriteBadgeView() {
        if (mFavoriteBadgeView == null) {
            mFavoriteBadgeView = makeBadgeView(R.drawable.favorite_badge);
        }
        return mFavoriteBadgeView;
    }

    private ImageView makeBadgeView(int imageResource) {
        ImageView view = new ImageView(getContext());
        view.setLayoutParams(new LayoutParams(
            LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        view.setImageResource(imageResource);
        addView(view);
        return view;
    }

    public void addFavoriteBadge() {
        getFavoriteBadgeView().setVisibility(VISIBLE);
    }

    public void removeFavoriteBadge() {
        // GONE also frees the space the badge took in the layout.
        getFavoriteBadgeView().setVisibility(GONE);
    }

}
