/*
 * Shows the cast controller dialog with a custom view holding a thumbnail, a title, play/pause and
 * stop buttons, a loading spinner and a message text. The constructor fetches the LyveCastManager
 * singleton, reads the playback status into mState and registers a consumer whose callbacks call
 * updateMetadata and updatePlayPauseState. onCreateMediaControlView inflates the layout, binds the
 * views, runs both updates and then attaches click listeners. Callbacks can fire before that
 * happens, so both update methods return early while their views are null. The consumer is removed
 * again in onStop and onDetachedFromWindow.
 */
package com.torbetix.lyve.ui.widgets.dialog;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.app.MediaRouteControllerDialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.android.gms.cast.MediaInfo;
import com.google.android.libraries.cast.companionlibrary.cast.callbacks.VideoCastConsumerImpl;
import com.google.android.libraries.cast.companionlibrary.cast.exceptions.CastException;
import com.google.android.libraries.cast.companionlibrary.cast.exceptions.NoConnectionException;
import com.google.android.libraries.cast.companionlibrary.cast.exceptions.TransientNetworkDisconnectionException;
import com.google.android.libraries.cast.companionlibrary.utils.LogUtils;
import com.torbetix.lyve.BaseCastActivity;
import com.torbetix.lyve.R;
import com.torbetix.lyve.cast.LyveCastManager;

/**
 * Media Route Controller Dialog
 *
 */
public class LyveMediaRouteControllerDialog extends MediaRouteControllerDialog {

    static final String TAG = LyveMediaRouteControllerDialog.class.getSimpleName();

    private ImageView mIcon;
    private View mIconContainer;
    private TextView mTitle;
    private ProgressBar mLoading;
    private ImageView mPausePlay;
    private ImageView mStop;
    private TextView mEmptyText;

    private Drawable mPauseDrawable;
    private Drawable mPlayDrawable;

    /**
     * Latest playback status from the cast manager. The constructor, the status callback and
     * onCreateMediaControlView each rewrite it.
     */
    protected int mState;

    Context mContext;
    LyveCastManager mCastManager;
    private VideoCastConsumerImpl castConsumerImpl;

    public LyveMediaRouteControllerDialog(Context context) {
        this(context, 0);
    }

    public LyveMediaRouteControllerDialog(Context context, int theme) {
        super(context, theme);

        // An IllegalStateException here is only logged, so mCastManager, or the consumer and the
        // drawables, can stay null. onCreateMediaControlView returns null when the manager is
        // missing.
        try {
            mContext = context;

            mCastManager = LyveCastManager.getInstance();
            mState = mCastManager.getPlaybackStatus();

            castConsumerImpl = new VideoCastConsumerImpl() {

                @Override
                public void onRemoteMediaPlayerMetadataUpdated() {
                    updateMetadata();
                }

                @Override
                public void onRemoteMediaPlayerStatusUpdated() {
                    mState = mCastManager.getPlaybackStatus();
                    updatePlayPauseState(mState);
                }
            };

            mCastManager.addVideoCastConsumer(castConsumerImpl);

            mPauseDrawable = context.getResources().getDrawable(R.drawable.ic_vidcontrol_pause);
            mPlayDrawable = context.getResources().getDrawable(R.drawable.ic_vidcontrol_play);

        } catch (IllegalStateException e) {
            LogUtils.LOGE(TAG, "Failed to update the content of dialog", e);
        }
    }

    // region Methods

    final void adjustControlsVisibility(boolean visible) {
        // The button and the spinner swap places: showing the controls hides the loader, and
        // hiding them shows it.
        int visibility = visible ? View.VISIBLE : View.INVISIBLE;
        mPausePlay.setVisibility(visibility);
        setLoadingVisibility(!visible);
    }

    private void hideControls(boolean hide, int stringId) {
        // Hiding collapses the thumbnail and title and shows the message text in their place.
        int visibility = hide ? View.GONE : View.VISIBLE;
        mIcon.setVisibility(visibility);
        mIconContainer.setVisibility(visibility);
        mTitle.setVisibility(visibility);

        // A stringId of 0 selects the default loading message.
        int emptyTextId = stringId != 0 ? stringId : R.string.cast_loading_media;
        mEmptyText.setText(emptyTextId);

        mEmptyText.setVisibility(hide ? View.VISIBLE : View.GONE);

        // When hide is false, play/pause keeps its current visibility and stop is shown again.
        if (hide) {
            mPausePlay.setVisibility(visibility);
            mStop.setVisibility(visibility);
        } else {
            mStop.setVisibility(View.VISIBLE);
        }
    }

    private void loadViews(View view) {
        mIcon = (ImageView) view.findViewById(R.id.dialog_castmetadata_icon);
        mIconContainer = view.findViewById(R.id.dialog_castmetadata_icon_container);
        mPausePlay = (ImageView) view.findViewById(R.id.dialog_castcontrol_play_pause);
        mStop = (ImageView) view.findViewById(R.id.dialog_castcontrol_stop);
        mTitle = (TextView) view.findViewById(R.id.dialog_castmetadata_title);
        mLoading = (ProgressBar) view.findViewById(R.id.dialog_castcontrol_loader);
        mEmptyText = (TextView) view.findViewById(R.id.dialog_castmetadata_emptytext);
    }

    private void setLoadingVisibility(boolean show) {
        mLoading.setVisibility(show ? ProgressBar.VISIBLE : ProgressBar.GONE);
    }

    private void setupCallbacks() {
        mPausePlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The spinner replaces the button while the toggle is sent, and a failure brings
                // the button back. On success the button stays hidden until updatePlayPauseState
                // shows it again, for example from the status callback.
                if (mCastManager != null) {
                    try {
                        adjustControlsVisibility(false);
                        mCastManager.togglePlayback();
                    } catch (CastException e) {
                        adjustControlsVisibility(true);
                        LogUtils.LOGE(TAG, "Failed to toggle playback", e);
                    } catch (TransientNetworkDisconnectionException e) {
                        adjustControlsVisibility(true);
                        LogUtils.LOGE(TAG, "Failed to toggle playback due to network issues", e);
                    } catch (NoConnectionException e) {
                        adjustControlsVisibility(true);
                        LogUtils.LOGE(TAG, "Failed to toggle playback due to network issues", e);
                    }
                }
            }
        });

        mIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCastManager == null || mCastManager.getTargetActivity() == null) {
                    return;
                }

                // Inside a BaseCastActivity, that activity expands its own cast controls;
                // otherwise the manager starts its target activity. The dialog is cancelled
                // afterwards, even when a network exception was logged.
                try {
                    if (mContext instanceof BaseCastActivity) {
                        ((BaseCastActivity) mContext).setCastControlsExpanded(true);
                    } else {
                        mCastManager.onTargetActivityInvoked(mContext);
                    }
                } catch (TransientNetworkDisconnectionException e) {
                    LogUtils.LOGE(TAG, "Failed to start the target activity due to network issues", e);
                } catch (NoConnectionException e) {
                    LogUtils.LOGE(TAG, "Failed to start the target activity due to network issues", e);
                }
                cancel();
            }
        });

        mStop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stopping is handed entirely to the manager, and this listener does not close the
                // dialog.
                mCastManager.onStopCastClicked();
            }
        });
    }

    final void updateMetadata() {
        // Callbacks can arrive before onCreateMediaControlView has loaded the views.
        if (mTitle == null) {
            return;
        }

        MediaInfo remoteMediaInformation = null;

        // A transient disconnection shows the failure message and returns. Any other exception is
        // logged and leaves the info null, which shows the loading message.
        try {
            remoteMediaInformation = mCastManager.getRemoteMediaInformation();
        } catch (TransientNetworkDisconnectionException e) {
            hideControls(true, R.string.cast_failed_get_video_info);
            return;
        } catch (Exception e) {
            LogUtils.LOGE(TAG, "Failed to get media information", e);
        }

        if (remoteMediaInformation == null) {
            hideControls(true, 0);
        } else {
            hideControls(false, 0);
            // The title view shows getLastCastDateTaken() rather than a field of the fetched
            // MediaInfo; the MediaInfo only decides whether the controls show.
            String title = mCastManager.getLastCastDateTaken();
            mTitle.setText(title);

            if (mCastManager.getLastCastThumbnail() != null) {
                mIcon.setImageBitmap(mCastManager.getLastCastThumbnail());
            } else {
                // Resource id 0 clears the previous thumbnail.
                mIcon.setImageResource(0);
            }
        }
    }

    final void updatePlayPauseState(int playState) {
        if (mPausePlay == null) {
            return;
        }

        // Playing shows the pause image and paused shows the play image, so the button offers the
        // opposite action. Buffering shows the spinner instead of the button. Idle also hides the
        // metadata behind the loading message, and any other value hides both the button and the
        // spinner.
        switch (playState) {
            case 2: // playing
                mPausePlay.setImageDrawable(mPauseDrawable);
                adjustControlsVisibility(true);
                break;
            case 3: // paused
                mPausePlay.setImageDrawable(mPlayDrawable);
                adjustControlsVisibility(true);
                break;
            case 1: // idle
                mPausePlay.setVisibility(View.INVISIBLE);
                setLoadingVisibility(false);
                hideControls(true, 0);
                break;
            case 4: // buffering
                adjustControlsVisibility(false);
                break;
            default:
                mPausePlay.setVisibility(View.INVISIBLE);
                setLoadingVisibility(false);
                break;
        }
    }

    @Override
    public View onCreateMediaControlView(Bundle savedInstanceState) {
        if (mCastManager == null) {
            return null;
        }
        // The views must be bound before the two update calls, which return early on null views.
        // The status is read again because it may have changed since construction.
        View view = getLayoutInflater().inflate(R.layout.lyve_cast_mini_controller, null);
        loadViews(view);
        mState = mCastManager.getPlaybackStatus();
        updateMetadata();
        updatePlayPauseState(mState);
        // Listeners are attached last, once every view field is set.
        setupCallbacks();
        return view;
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        if (castConsumerImpl != null) {
            // Removal happens here and also in onStop, so it can run twice for one dialog.
            mCastManager.removeVideoCastConsumer(castConsumerImpl);
        }
    }

    @Override
    protected void onStop() {
        // Removes the consumer registered in the constructor before the base class stops the
        // dialog.
        if (mCastManager != null) {
            mCastManager.removeVideoCastConsumer(castConsumerImpl);
        }

        super.onStop();
    }

    // endregion
}
