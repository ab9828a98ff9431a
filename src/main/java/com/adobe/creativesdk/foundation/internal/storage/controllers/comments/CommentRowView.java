/*
 * Binds one comment list item's views and drives its swipe-to-reveal delete area. Rows coordinate
 * through CommentRowCallbacks: a swiping row stores its position as the selected id, and an opened
 * row stores its position as the selected position, with -1 meaning none. SwipeTouchListener,
 * installed by initSwipe, calls beginSwipe, endSwipe and setOpen. isSwipeable keeps other rows
 * still while one is mid-swipe. A tap on the revealed delete area reaches confirmDelete.
 */
package com.adobe.creativesdk.foundation.internal.storage.controllers.comments;

import android.animation.ObjectAnimator;
import android.graphics.Bitmap;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.adobe.creativesdk.foundation.assets.R;

public class CommentRowView implements SwipeStateListener, SwipeableRow {

    protected CommentRowCallbacks callbacks;
    protected boolean open = false;
    private SwipeTouchListener swipeListener;
    private float swipeWidth = 0;
    private int position;
    private String commentId;
    protected View rootView;
    protected TextView nameView;
    protected TextView dateView;
    protected TextView contentView;
    protected ImageView profilePic;
    private View slideView;
    /**
     * Set when this swipe began while a row was held open; blocks delete taps until setOpen or
     * endSwipe clears it.
     */
    boolean pendingSwipe = false;
    /**
     * Cleared by confirmDelete or setSwipeEnabled(false); DeleteClickListener and isSwipeable read
     * it.
     */
    boolean swipeEnabled = true;
    protected View contentContainer;
    protected View deleteContainer;
    private int swipeWidthDp = 60;

    private SpannableStringBuilder createBoldSpan(String data, int endRange) {

        StyleSpan span = new StyleSpan(android.graphics.Typeface.BOLD);

        SpannableStringBuilder str = new SpannableStringBuilder(data);
        str.setSpan(span, 0, endRange, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        return str;

    }

    private void setAlphaEnabled() {
        rootView.setAlpha(1f);
    }

    private void setAlphaDisabled() {
        rootView.setAlpha(0.4f);
    }

    /**
     * Pixel width of the revealed area: while swipeWidth is 0, swipeWidthDp is scaled by density,
     * so 60 dp at density 2.0 gives 120 px and at 1.5 gives 90 px.
     */
    private float getSwipeWidth() {

        if (swipeWidth == 0) {

            final float scale = callbacks.getContext().getResources().getDisplayMetrics().density;

            return Math.round(scale * swipeWidthDp);

        } else {
            return swipeWidth;
        }

    }


    /**
     * slideView and contentContainer are the same view, the one moved to uncover the delete area.
     */
    private void bindViews() {
        nameView = (TextView) rootView.findViewById(R.id.adobe_commenter_name);
        contentContainer = rootView.findViewById(R.id.adobe_comment_content_container);
        dateView = (TextView) rootView.findViewById(R.id.adobe_comment_date);
        contentView = (TextView) rootView.findViewById(R.id.adobe_comments_content);
        slideView = rootView.findViewById(R.id.adobe_comment_content_container);
        profilePic = (ImageView) rootView.findViewById(R.id.adobe_commenter_profile_pic);
        deleteContainer = rootView.findViewById(R.id.adobe_comment_delete_container);
        deleteContainer.setOnClickListener(new DeleteClickListener(this));
    }

    /**
     * Dims the row to 40% alpha and locks swiping even without callbacks. With callbacks, it
     * clears the open position, has the list update the text for this comment and position, and
     * snaps the row shut.
     */
    final void confirmDelete() {
        setAlphaDisabled();
        swipeEnabled = false;

        if (callbacks != null) {
            callbacks.setSelectedPosition(-1);
            callbacks.updateText(commentId, getPosition());
            slideClosed();
        }

    }

    @Override
    public void onReset() {
        open = false;

        if (slideView != null) {
            ObjectAnimator animator = ObjectAnimator.ofFloat(slideView, "x", 0f);
            animator.setDuration(50);
            animator.start();
        }
    }

    public void setPosition(int position) {
        this.position = position;
    }

    /**
     * Applied only if the row still shows that position, so an image that arrives after the row
     * was rebound or reset to -1 is dropped.
     */
    public void setProfileBitmap(Bitmap bitmap, int position) {
        if (getPosition() == position) {
            profilePic.setScaleType(ImageView.ScaleType.CENTER_CROP);
            profilePic.setImageBitmap(bitmap);
        }
    }

    protected void bindView(View itemView) {

        rootView = itemView;
        bindViews();

    }

    public void setCallbacks(CommentRowCallbacks callbacks) {
        this.callbacks = callbacks;
    }

    public void setName(String name) {
        nameView.setText(createBoldSpan(name, name.length()));
    }

    public void setSwipeEnabled(boolean enabled) {

        this.swipeEnabled = enabled;

        if (enabled == false) {
            setAlphaDisabled();
        } else {
            setAlphaEnabled();
        }
    }

    /**
     * Always clears pendingSwipe. Opening leaves the reset listeners and marks this position open;
     * closing with animate clears the open position, and closing without it leaves that position
     * unchanged.
     */
    @Override
    public void setOpen(boolean open, boolean animate) {

        pendingSwipe = false;

        this.open = open;

        if (open) {
            callbacks.removeSwipeListener(this);
            callbacks.setSelectedPosition(getPosition());

        } else if (animate) {
            callbacks.setSelectedPosition(-1);
        }

    }


    protected void initSwipe() {

        if (slideView != null) {
            swipeListener = new SwipeTouchListener(slideView, this, (int) getSwipeWidth());
            slideView.setOnTouchListener(swipeListener);
        }

    }


    public void setDate(String date) {
        dateView.setText(date);
    }


    protected void attachView(View view) {

        bindView(view);
        bindViews();
    }

    public void setPlaceholderImage(int position) {
        if (getPosition() == position) {
            profilePic.setScaleType(ImageView.ScaleType.CENTER);
            profilePic.setImageResource(R.drawable.adobe_place_holder_image);
        }
    }

    /**
     * Readies the row for reuse: position -1 makes later image callbacks miss, then the image is
     * cleared and the row snapped shut.
     */
    protected void resetImage() {
        position = -1;
        profilePic.setImageBitmap(null);
        slideClosed();
    }

    public void setCommentId(String commentId) {
        this.commentId = commentId;
    }

    public int getPosition() {
        return position;
    }


    public void setContent(String content) {
        contentView.setText(Html.fromHtml(content));
    }

    /**
     * Joins the reset listeners; if an open position is set, marks this swipe pending and clears
     * that position. Storing this position as the selected id then makes every other row
     * unswipeable until endSwipe.
     */
    @Override
    public void beginSwipe() {

        if (callbacks != null) {

            callbacks.addSwipeListener(this);

            if (callbacks.getPosition() != -1) {
                // another row is already open
                pendingSwipe = true;
                callbacks.setSelectedPosition(-1);
            }

            callbacks.setSelectedId(getPosition());

        }
    }

    @Override
    public void endSwipe() {
        pendingSwipe = false;
        callbacks.setSelectedId(-1);
    }

    @Override
    public boolean isPendingSwipe() {
        return pendingSwipe;
    }


    @Override
    public boolean isOpen() {
        return open;
    }

    public void slideOpen() {

        open = true;

        if (slideView != null) {
            // Zero duration moves the content at once to minus the reveal width, x = -120 at
            // density 2.0.
            ObjectAnimator animator = ObjectAnimator.ofFloat(slideView, "x", (-(getSwipeWidth())));
            animator.setDuration(0);
            animator.start();
        }

    }

    public void slideClosed() {

        open = false;

        if (slideView != null) {
            ObjectAnimator animator = ObjectAnimator.ofFloat(slideView, "x", 0f);
            animator.setDuration(0);
            animator.start();
        }

    }

    /**
     * Swiping is allowed when enabled and no row holds the selected id, or whenever this row holds
     * it; with selected id 3, only position 3 may move.
     */
    @Override
    public boolean isSwipeable() {
        return (swipeEnabled && callbacks.getSelectedId() == -1) || callbacks.getSelectedId() == getPosition();
    }


}
