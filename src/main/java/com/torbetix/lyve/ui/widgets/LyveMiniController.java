/*
 * Shows cast playback as a single-line bar that can expand into a full-height panel with stop,
 * seek and time display, and passes user actions to one registered listener. onFinishInflate looks
 * up the child views by id and wires their click and seek handlers, so the layout must contain
 * those ids before any other method runs. Playback updates arrive through setPlaybackStatus,
 * setSeekProgress, setTitle, setSubtitle and onCastItemUpdated, which switch between the
 * tap-to-cast prompt, the loading spinner and the control row. Lifting a finger on the bar while
 * controls are shown toggles setExpanded, which rewrites this view's RelativeLayout parameters and
 * animates the expanded frame in or out; hiding the controls or the whole view always collapses it
 * first.
 */
package com.torbetix.lyve.ui.widgets;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.android.gms.cast.MediaStatus;
import com.google.android.libraries.cast.companionlibrary.cast.exceptions.CastException;
import com.google.android.libraries.cast.companionlibrary.cast.exceptions.NoConnectionException;
import com.google.android.libraries.cast.companionlibrary.cast.exceptions.TransientNetworkDisconnectionException;
import com.google.android.libraries.cast.companionlibrary.widgets.OnMiniControllerChangedListener;
import com.torbetix.lyve.R;
import com.torbetix.lyve.cast.ICastItemUpdatedListener;
import com.torbetix.lyve.cast.ILyveMiniController;
import com.torbetix.lyve.util.BitmapUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

/**
 * A compound component which provides a thorough user experience for Cast.
 */
public class LyveMiniController extends LinearLayout implements SeekBar.OnSeekBarChangeListener, ICastItemUpdatedListener, ILyveMiniController {

    static final String TAG = LyveMiniController.class.getSimpleName();
    /**
     * Milliseconds for the expanded frame to slide in or out.
     */
    private static final int EXPAND_ANIMATION_DURATION = 500;
    /**
     * Milliseconds for the fade-in applied to the stop button and to the collapsed content info.
     */
    private static final int FADE_DURATION = 700;
    /**
     * Kept even while collapsed, so that the next setExpanded(true) can show or hide the seek row
     * accordingly.
     */
    private boolean mVideoProgressVisible;

    private View mTapToCast;
    private View mControlsContainer;

    private ImageView mPlayPause;
    private ProgressBar mLoading;
    private TextView mTitle;
    private TextView mSubTitle;
    private ImageView mItemThumbnail;
    private View mContentInfo;
    View mExpandedFrame;
    private TextView mExpandedTitle;
    private TextView mExpandedSubTitle;
    private View mStopView;
    private View mNextView;
    private Drawable mPauseDrawable;
    private Drawable mPlayDrawable;
    SeekBar mSeekBar;
    View mVideoProgress;
    TextView mElapsedTime;
    TextView mDuration;
    private View mStopGap;
    /**
     * Set at the start of setExpanded, before any collapse animation ends, so onAnimationEnd can
     * tell when a collapse was overtaken by a new expansion.
     */
    private boolean mExpanded;
    /**
     * True between the start and end of a user drag on the seek bar; while it is set,
     * setSeekProgress leaves the bar's position alone so incoming updates don't move the thumb
     * under the finger.
     */
    private boolean mDragging;

    /**
     * The only listener; null until setOnMiniControllerChangedListener accepts an object of the
     * nested type, and every handler checks for null before calling it.
     */
    OnLyveMiniControllerChangedListener mListener;
    /**
     * Loaded in onFinishInflate and shared by the stop button and content info fades.
     */
    Animation mFadeIn;

    public LyveMiniController(final Context context) {
        this(context, null);
    }

    public LyveMiniController(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Child views are not available yet; they are bound in onFinishInflate.
     */
    public LyveMiniController(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Turns a millisecond duration into a clock string, adding an hours field only above one hour:
     * 3 723 000 ms gives 01:02:03, while 125 000 ms gives 02:05. A new formatter is built on each
     * call.
     */
    @SuppressLint("SimpleDateFormat")
    private String getFormattedTime(final int milliseconds) {
        final Date date = new Date(milliseconds);
        final SimpleDateFormat dateFormat;
        if (milliseconds > 1000 * 60 * 60) {
            dateFormat = new SimpleDateFormat("HH:mm:ss");
        } else {
            dateFormat = new SimpleDateFormat("mm:ss");
        }
        // The value is a duration, so format it without any time zone offset
        dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        return dateFormat.format(date);
    }

    /**
     * The tap-to-cast prompt and the control row are always set to opposite visibility here.
     */
    private void setControlsVisibility(final boolean visible) {
        mTapToCast.setVisibility(visible ? View.GONE : View.VISIBLE);
        mControlsContainer.setVisibility(visible ? View.VISIBLE : View.GONE);
        // The next button follows the controls container
        mNextView.setVisibility(visible ? View.VISIBLE : View.GONE);

        if (!visible) {
            // Just in case we'd be hiding the bar while the video is
            // playing/buffering etc;
            // we need to collapse back to the single line view.
            setExpanded(false);
        }
    }

    /**
     * The spinner takes the play/pause button's place, so after this call only one of the two is
     * visible.
     */
    final void setLoadingVisibility(final boolean show) {
        mPlayPause.setVisibility(show ? View.GONE : View.VISIBLE);
        mLoading.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public boolean isExpanded() {
        return mExpanded;
    }

    /**
     * Returns isShown, which is also false when an ancestor is not visible or the view is not
     * attached to a window, not just when this view's own flag is off.
     */
    public boolean isVisible() {
        return isShown();
    }

    /**
     * Applies the new item's bitmap as the icon and its subject as the title; the subtitle is left
     * as it was.
     */
    @Override
    public void onCastItemUpdated(final Bitmap bm, final String subject) {
        setIcon(bm);
        setTitle(subject);
    }

    /**
     * Binds every child view by id and installs the handlers; the casts require each id to exist
     * with the stated widget type.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        final Resources resources = getResources();
        mPauseDrawable = resources.getDrawable(R.drawable.ic_media_pause_circle);
        mPlayDrawable = resources.getDrawable(R.drawable.ic_media_play_circle);

        mItemThumbnail = (ImageView) findViewById(R.id.lyveCustomMiniController_icon_view);

        mTapToCast = findViewById(R.id.lyveCustomMiniController_tap_to_cast_container);
        mControlsContainer = findViewById(R.id.lyveCustomMiniController_controllers_container);
        mPlayPause = (ImageView) findViewById(R.id.lyve_play_pause);
        mLoading = (ProgressBar) findViewById(R.id.lyve_loading);
        mTitle = (TextView) findViewById(R.id.lyve_title);
        mSubTitle = (TextView) findViewById(R.id.lyve_subtitle);
        mExpandedFrame = findViewById(R.id.lyveCustomMiniController_expanded);
        mStopView = findViewById(R.id.lyve_stop);
        mNextView = findViewById(R.id.lyveCustomMiniController_next);
        mContentInfo = findViewById(R.id.lyveCustomMiniController_contentinfo);
        mExpandedTitle = (TextView) findViewById(R.id.lyve_expanded_title);
        mExpandedSubTitle = (TextView) findViewById(R.id.lyve_expanded_subtitle);
        mSeekBar = (SeekBar) findViewById(R.id.lyveCustomMiniController_seekbar);
        mVideoProgress = findViewById(R.id.lyveCustomMiniController_videoprogress);
        mElapsedTime = (TextView) findViewById(R.id.lyveCustomMiniController_elapsedtime);
        mDuration = (TextView) findViewById(R.id.lyveCustomMiniController_duration);
        mStopGap = findViewById(R.id.lyveCustomMiniController_stop_gap);

        mPlayPause.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(final View v) {
                // The spinner is shown at once as feedback and stays until setPlaybackStatus later
                // reports a playing, paused, idle or unknown state. Each cast failure type maps to
                // its own message id, passed with -1 as the second argument.
                if (mListener != null) {
                    setLoadingVisibility(true);
                    try {
                        mListener.onPlayPauseClicked(v);
                    } catch (final CastException e) {
                        mListener.onFailed(R.string.lyve_ccl_failed_to_toggle_playback, -1);
                    } catch (final TransientNetworkDisconnectionException e) {
                        mListener.onFailed(R.string.lyve_ccl_failed_no_connection_trans, -1);
                    } catch (final NoConnectionException e) {
                        mListener.onFailed(R.string.lyve_ccl_failed_no_connection, -1);
                    }
                }
            }

        });

        mExpandedFrame.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(final View view) {
                // Do nothing, in order to prevent the click from bubbling through to the collapsed
                // view that lies below the expanded frame.
            }
        });

        mStopView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(final View view) {
                Log.d(TAG, "mStopView.setOnClickListener");
                // Only notifies the listener; no view state is changed here.
                if (mListener != null) {
                    Log.d(TAG, "mStopView.setOnClickListener calling listener!");
                    mListener.onStopCastClicked();
                }
            }
        });

        mNextView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(final View view) {
                // As with play/pause, the spinner shows until a later playback status replaces it.
                if (mListener != null) {
                    setLoadingVisibility(true);
                    mListener.onNextClicked();
                }
            }
        });

        // This class is its own seek bar listener: drag start sets mDragging, and drag end clears
        // it and reports the progress.
        mSeekBar.setOnSeekBarChangeListener(this);

        mFadeIn = AnimationUtils.loadAnimation(getContext(), R.anim.lyve_expand_fade_in);
        mFadeIn.setDuration(FADE_DURATION);
    }

    @Override
    public void onProgressChanged(final SeekBar seekBar, final int progress, final boolean fromUser) {

    }

    @Override
    public void onStartTrackingTouch(final SeekBar seekBar) {
        mDragging = true;
    }

    /**
     * The value sent is the bar's own progress; setSeekProgress positions the bar with a
     * percentage of the duration, so the listener receives a value on that scale rather than
     * milliseconds.
     */
    @Override
    public void onStopTrackingTouch(final SeekBar seekBar) {
        Log.d(TAG, "Seek End: " + seekBar.getProgress());
        mDragging = false;

        if (mListener != null) {
            mListener.onSeek(seekBar.getProgress());
        }
    }

    @Override
    public boolean onTouchEvent(final MotionEvent ev) {
        // Only ACTION_UP toggles, and only while the control row is visible; the expanded frame's
        // current visibility picks the direction. Returning true for every event keeps the gesture
        // coming to this view through to ACTION_UP.
        if (ev.getAction() == MotionEvent.ACTION_UP && mControlsContainer.getVisibility() == View.VISIBLE) {
            // Animate the expand / collapse - otherwise it will just snap on.
            setExpanded(mExpandedFrame.getVisibility() != View.VISIBLE);
        }

        return true;
    }

    /**
     * Clears the listener only when it is the same object currently held; null or any other
     * listener leaves it unchanged.
     */
    public void removeOnLyveMiniControllerChangedListener(final OnMiniControllerChangedListener listener) {
        if (listener != null) {
            if (mListener == listener) {
                mListener = null;
            }
        }
    }

    /**
     * An action used to change an item that can be cast. This can be "Cast All" button for a list that contains
     * multiple items. Or "switch audio" button for video items.
     *
     * @param visible Set the "Cast All" button to be visible or invisible.
     */
    @Override
    public void setCastAllVisible(final boolean visible) {
        // Ignoring this..
    }

    /**
     * Expanding makes this view fill its parent and slides the expanded frame up from its bottom
     * edge; collapsing slides it back down and, when that animation ends, restores a wrap-content
     * height. Both branches cast to RelativeLayout.LayoutParams, so the parent must be a
     * RelativeLayout.
     */
    public void setExpanded(final boolean expanded) {
        mExpanded = expanded;
        if (mExpanded) {
            mContentInfo.setVisibility(View.GONE);

            // The seek row follows the flag last stored by setVideoProgressVisible.
            mVideoProgress.setVisibility(mVideoProgressVisible ? View.VISIBLE : View.GONE);
            mStopView.setVisibility(View.VISIBLE);
            mStopView.startAnimation(mFadeIn);
            mStopGap.setVisibility(View.VISIBLE);

            final RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) getLayoutParams();
            // Update to bring us to full screen
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
            // Anchors this view below the view with this fixed id, so the full-height layout
            // starts underneath it.
            params.addRule(RelativeLayout.BELOW, 2131820544);
            setLayoutParams(params);

            // We don't want to show the player before the layout is ready
            mExpandedFrame.setVisibility(View.INVISIBLE);
            // Posted so it runs after the new layout parameters have been applied; only then does
            // getBottom give the enlarged frame's bottom, which is the slide's starting y, ending
            // at 0.
            post(new Runnable() {
                @Override
                public void run() {
                    mExpandedFrame.setVisibility(VISIBLE);
                    final ObjectAnimator animator = ObjectAnimator.ofFloat(mExpandedFrame, "y", mExpandedFrame.getBottom(),
                            0);
                    animator.setInterpolator(new AccelerateInterpolator());
                    animator.setDuration(EXPAND_ANIMATION_DURATION);
                    animator.start();
                }
            });

        } else {
            mContentInfo.setVisibility(View.VISIBLE);
            mContentInfo.startAnimation(mFadeIn);

            // Slide the expanded frame down out of view
            final ObjectAnimator animator = ObjectAnimator.ofFloat(mExpandedFrame, "y", mExpandedFrame.getTop(),
                    mExpandedFrame.getBottom());
            animator.setInterpolator(new AccelerateInterpolator());
            animator.setDuration(EXPAND_ANIMATION_DURATION);
            // Only the end callback does work, tearing down the expanded state once the slide
            // finishes.
            animator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(final Animator animation) {
                }

                @Override
                public void onAnimationEnd(final Animator animation) {
                    // If setExpanded(true) ran while this collapse was still animating, the
                    // teardown is skipped so the new expansion keeps its layout and views.
                    if (mExpanded) {
                        return;
                    }
                    mExpandedFrame.setVisibility(View.GONE);
                    mVideoProgress.setVisibility(View.GONE);
                    // Resets the time labels and seek bar so the next expansion starts blank until
                    // setSeekProgress runs again.
                    mElapsedTime.setText(getResources().getString(R.string.lyve_init));
                    mDuration.setText(getResources().getString(R.string.lyve_init));
                    mSeekBar.setProgress(0);

                    // We need to update the mini-controller container layout
                    final RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) getLayoutParams();

                    // Clean up what we added.
                    params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    // An anchor of 0 clears the BELOW rule that expanding added.
                    params.addRule(RelativeLayout.BELOW, 0);
                    setLayoutParams(params);
                }

                @Override
                public void onAnimationCancel(final Animator animation) {

                }

                @Override
                public void onAnimationRepeat(final Animator animation) {

                }
            });
            animator.start();

            // The stop button and its gap disappear at once, while the frame is still sliding out.
            mStopView.setVisibility(View.GONE);
            mStopGap.setVisibility(View.GONE);
        }
    }

    /**
     * Builds the image matrix by hand: scaled by BitmapUtils.calculateScaleFactor, centred
     * horizontally when wider than the view, and shifted up by only a sixth of the excess when
     * taller. It reads the thumbnail's current size, so it depends on layout having run. A null
     * icon skips the matrix and clears the image.
     */
    public void setIcon(final Bitmap icon) {
        if (icon != null) {
            // Scale the icon to the target view and position it through the image matrix.
            final int imageViewWidth = mItemThumbnail.getWidth();
            final int imageViewHeight = mItemThumbnail.getHeight();

            final int iconWidth = icon.getWidth();
            final int iconHeight = icon.getHeight();
            final float scaleFactor = BitmapUtils.calculateScaleFactor(iconWidth, iconHeight, imageViewWidth,
                    imageViewHeight);
            float dx = 0;
            float dy = 0;
            final float scaledIconWidth = iconWidth * scaleFactor;
            final float scaledIconHeight = iconHeight * scaleFactor;
            if (scaledIconWidth > imageViewWidth) {
                dx = (scaledIconWidth - imageViewWidth) / 2.0f;
            }
            // Example: a 100-pixel-tall view and an icon scaled to 160 pixels give dy = 60 / 6 =
            // 10, so 10 pixels are cut at the top and 50 at the bottom.
            if (scaledIconHeight > imageViewHeight) {
                // Offset too high icons less than centering would, so the top part stays visible.
                dy = (scaledIconHeight - imageViewHeight) / 6.0f;
            }

            // Reuses the view's own matrix object, reset before it is rebuilt.
            final Matrix matrix = mItemThumbnail.getImageMatrix();
            matrix.reset();
            // Now translation plus scaling:
            matrix.preTranslate(mItemThumbnail.getLeft() - dx, mItemThumbnail.getTop() - dy);
            matrix.preScale(scaleFactor, scaleFactor);
            mItemThumbnail.setImageMatrix(matrix);
        }
        mItemThumbnail.setImageBitmap(icon);
    }

    @Override
    public void setIcon(final Uri iconUri) {
        // Not implemented.
    }

    @Override
    public void setOnMiniControllerChangedListener(final OnMiniControllerChangedListener listener) {
        // Only the extended listener type is accepted; null or any other object is logged and the
        // current listener is kept.
        if (listener != null && listener instanceof OnLyveMiniControllerChangedListener) {
            mListener = (OnLyveMiniControllerChangedListener) listener;
        } else {
            Log.d(TAG, "setOnMiniControllerChangedListener called with incorrect listener object");
        }
    }

    @Override
    public void setPlaybackStatus(final int state, final int idleReason) {
        // Each known state sets the play/pause icon, the spinner and the control row together.
        switch (state) {
            case MediaStatus.PLAYER_STATE_PLAYING:
                Log.d(TAG, "Playing");
                if (mTapToCast.getVisibility() == View.VISIBLE) {
                    mTapToCast.setVisibility(View.GONE);
                }
                mPlayPause.setVisibility(View.VISIBLE);
                mPlayPause.setImageDrawable(mPauseDrawable);
                setLoadingVisibility(false);
                setControlsVisibility(true);
                break;
            case MediaStatus.PLAYER_STATE_PAUSED:
                Log.d(TAG, "Paused");
                mPlayPause.setVisibility(View.VISIBLE);
                mPlayPause.setImageDrawable(mPlayDrawable);
                setLoadingVisibility(false);
                setControlsVisibility(true);
                break;
            // Hiding the controls also collapses an expanded bar through setControlsVisibility.
            case MediaStatus.PLAYER_STATE_IDLE:
                Log.d(TAG, "Idle");
                mPlayPause.setVisibility(View.INVISIBLE);
                setLoadingVisibility(false);
                setControlsVisibility(false);
                break;
            // The controls stay, but setLoadingVisibility replaces the button with the spinner.
            case MediaStatus.PLAYER_STATE_BUFFERING:
                Log.d(TAG, "Buffering");
                mPlayPause.setVisibility(View.INVISIBLE);
                setLoadingVisibility(true);
                setControlsVisibility(true);
                break;
            // Any other state only hides the button and spinner; the control row and expansion
            // stay as they were.
            default: // something is broken, basically never should happen
                Log.d(TAG, "Default");
                mPlayPause.setVisibility(View.INVISIBLE);
                setLoadingVisibility(false);
                break;
        }
    }

    /**
     * Updates the progress bar that shows the current playback position interpolated from the last time the current
     * position was received.
     */
    public void setSeekProgress(final int progress, final int duration) {
        // Both values are milliseconds. Example: progress 30 000 of duration 120 000 shows 00:30
        // and 02:00 and moves the bar to 25.
        mElapsedTime.setText(getFormattedTime(progress));
        mDuration.setText(getFormattedTime(duration));
        // Integer percentage rounded down; a zero duration gives 0 instead of a division by zero.
        final int percent = duration != 0 ? progress * 100 / duration : 0;

        if (!mDragging) {
            mSeekBar.setProgress(percent);
        }
    }

    @Override
    public void setStreamType(final int type) {

    }

    /**
     * Updates the label for sub title, which is usually the second line of the text.
     *
     * @param description A {@link String} with the text.
     */
    @Override
    public void setSubtitle(final String description) {
        mSubTitle.setText(description);
        mExpandedSubTitle.setText(description);
    }

    /**
     * Updates the label for title, which is the first line of the text.
     *
     * @param title A {@link String} with the text.
     */
    @Override
    public void setTitle(final String title) {
        mTitle.setText(title);
        mExpandedTitle.setText(title);
    }

    /**
     * Updates the visibility of the video progress UI. This is actually an "elapsed time" and "total duration" around
     * the seek bar.
     *
     * @param shown whether the video progress UI is shown while expanded
     */
    @Override
    public void setVideoProgressVisible(final boolean shown) {
        mVideoProgressVisible = shown;
        // While collapsed only the flag is stored, and the row stays hidden until setExpanded
        // reads it.
        if (!isExpanded()) {
            return; // do not show the UI for the collapsed case.
        }
        if (mVideoProgressVisible) {
            mVideoProgress.setVisibility(View.VISIBLE);
        } else {
            // Hide and reset:
            mVideoProgress.setVisibility(View.GONE);
            mSeekBar.setProgress(0);
        }
    }

    @Override
    public void setVisibility(final int visibility) {
        // INVISIBLE and GONE both start a collapse before the view hides, so it comes back in
        // single-line form.
        if (visibility != View.VISIBLE) {
            // Collapse when hidden.
            setExpanded(false);
        }
        super.setVisibility(visibility);
    }

    /**
     * An interface for the callbacks to the control intents that are triggered by the user action.
     */
    public interface OnLyveMiniControllerChangedListener extends OnMiniControllerChangedListener {

        /**
         * Called when the "Cast All" button is called.
         */
        void onCastAllClicked();

        /**
         * Called from the next button after the spinner has been shown.
         */
        void onNextClicked();

        /**
         * Receives the seek bar's progress when a user drag ends.
         */
        void onSeek(int progress);

        /**
         * Called when the stop button in the expanded panel is tapped.
         */
        void onStopCastClicked();

    }
}
