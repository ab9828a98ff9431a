/*
 * Shows, updates and dismisses one progress notification for a copy run. Copy progress arrives
 * through onCopyChanged, which passes the application context to notifyPowerCopy. That method
 * filters out some states and skips updates whose remaining image and video counts are unchanged.
 * Otherwise it builds three lines of text and a progress bar. The singleton from getInstance holds
 * the lazily created builder and NotificationManager, while static fields remember the counts last
 * posted and the state last skipped. The manager is obtained only when the builder is first
 * created, so cancel does nothing before the first notification is posted.
 */
package com.torbetix.lyve.util;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.support.v4.app.NotificationCompat.BigTextStyle;
import android.support.v4.app.NotificationCompat.Builder;
import android.util.Log;

import com.torbetix.agentlib.CopyingStatus.CopyingState;
import com.torbetix.lyve.AveryApplication;
import com.torbetix.lyve.R;
import com.torbetix.lyve.StartupActivity;
import com.torbetix.lyve.util.PowerCopyModel.CopyStats;
import com.torbetix.lyve.util.PowerCopyModel.ICopyListener;

public class NotifUtil implements ICopyListener {
    /**
     * Used both to post and to cancel the copy notification, and the only id
     * createNotificationBuilder accepts.
     */
    public static final int NOTIF_POWER_COPY = 1;


    private final String TAG = this.getClass().getSimpleName();

    // Stuff for every notif type
    private NotificationManager mNotifMgr = null;
    // Stuff for PowerCopy notif
    private Builder mPowerCopyBuilder = null;

    /**
     * Progress of the latest accepted update, capped at 100.
     */
    private int mPercentDone = 0;

    // Display multiline notification with status, images and videos
    private BigTextStyle mBigTextStyle = new BigTextStyle();

    // Singleton
    private static NotifUtil sInstance = null;

    // Are we done ? Then dismiss notification
    // This is tricky with many states. So use a few variables to smooth things out
    private static int sLastCountImages = 0;
    private static int sLastCountVideos = 0;

    /**
     * The last state ignored by the first filter in notifyPowerCopy. It is overwritten only by
     * another skipped state, so a TRANSFERRING update in between does not clear it, and WAITING
     * stays suppressed while this holds INGESTING.
     */
    private static CopyingState sPrevSkipState = null;

    /**
     * Private so that instances come only from getInstance.
     */
    private NotifUtil() {
    }

    /**
     * Besides returning the builder, stores the NotificationManager that cancel and
     * notifyPowerCopy depend on; any id other than NOTIF_POWER_COPY gives null.
     */
    private Builder createNotificationBuilder(Context context, int notifyId) {
        Builder builder = null;
        Log.d(TAG, "SDK version = " + android.os.Build.VERSION.SDK_INT);

        mNotifMgr = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        switch (notifyId) {
            case NOTIF_POWER_COPY: {
                Log.d(TAG, "createNotificationBuilder() for ID : " + notifyId);
                builder = new Builder(context);
                break;
            }
            default: {
                Log.w(TAG, "createNotificationBuilder() ignored unknown ID : " + notifyId);
                return null;
            }
        }

        return builder;
    }

    public static NotifUtil getInstance() {
        if (sInstance == null) {
            sInstance = new NotifUtil();
        }

        return sInstance;
    }

    private int getNotificationIconId() {
        return R.drawable.ic_stat_notify;
    }

    /**
     * Only INGESTING, WAITING, TRANSFERRING and DONE have text; any other state yields an empty
     * first line.
     */
    private String getStatusStr(Resources res, CopyingState state) {
        // Get right String to show
        String statusStr = "";
        switch (state) {
            case INGESTING: {
                statusStr = res.getString(R.string.notif_copy_status_ingesting);
                break;
            }

            case WAITING: {
                statusStr = res.getString(R.string.notif_copy_status_finding);
                break;
            }

            case TRANSFERRING: {
                statusStr = res.getString(R.string.notif_copy_status_copying);
                break;
            }

            case DONE: {
                statusStr = res.getString(R.string.notif_copy_status_done);
                break;
            }

            default: {
                statusStr = "";
                break;
            }
        }

        return statusStr;
    }

    public void cancel(int notifyId) {
        // Nothing to cancel before the notification manager was obtained
        if (mNotifMgr != null) {
            mNotifMgr.cancel(notifyId);
        }
    }

    // This is where the show and subtleties are
    public void notifyPowerCopy(Context context, CopyStats copyStats) {
        boolean isTransferring = copyStats.getCopyingState() == CopyingState.TRANSFERRING;

        // Show if WAITING and we have goal amount left.
        boolean isWaiting = copyStats.getCopyingState() == CopyingState.WAITING &&
                (copyStats.getImagesLeftToCopy() > 0 || copyStats.getVideosLeftToCopy() > 0);

        // Example: a reported 130 becomes 100 on the next line.
        mPercentDone = copyStats.getPercentDone();
        // Clamp to 100
        mPercentDone = Math.min(mPercentDone, 100);

        // Stop notifying if we are at 100%
        boolean isDone = copyStats.getCopyingState() == CopyingState.DONE && mPercentDone == 100;

        // Example: DONE at 80% is neither transferring, waiting nor done, so it is recorded as the
        // skipped state and ignored without touching the notification.
        if (!isTransferring && !isWaiting && !isDone) {
            // Skip these states entirely !
            Log.d(TAG, "Ignore this state : " + copyStats.getCopyingState());
            sPrevSkipState = copyStats.getCopyingState();
            return; // Skip
        } else if (copyStats.getCopyingState() == CopyingState.WAITING &&
                sPrevSkipState == CopyingState.INGESTING) {

            // Skip WAITING only after INGESTING
            Log.d(TAG, "Ignore Waiting for Ingesting");
            return; // Skip
        } else if (isDone) {
            Log.d(TAG, "All done. Dismiss notification");
            // cancel only works if a notification was already posted, since the manager is set
            // when the builder is first made.
            cancel(NOTIF_POWER_COPY);
            return; // Dismiss notification
        }

        // Compared with the counts from the last successful post, which both start at 0. A first
        // update with nothing left, such as TRANSFERRING with 0 images and 0 videos, is therefore
        // not shown.
        final boolean isImagesChanged = (sLastCountImages != copyStats.getImagesLeftToCopy());
        final boolean isVideosChanged = (sLastCountVideos != copyStats.getVideosLeftToCopy());

        if (!isImagesChanged && !isVideosChanged) {
            // Skip it. Nothing different
            Log.d(TAG, "Same image and video count. Skip notification");
            return;
        }

        // Show !
        // User clicks, launches app immediately. Hopefully also to CopyStatus
        Intent launchIntent = new Intent(context, StartupActivity.class);
        launchIntent.putExtra("EXTRA_LAUNCH_COPY_STATUS", true);

        // Built once and reused, so every later update rewrites the same notification.
        if (mPowerCopyBuilder == null) {
            mPowerCopyBuilder = createNotificationBuilder(context, NOTIF_POWER_COPY);
        }

        final Resources res = context.getResources();

        // FLAG_UPDATE_CURRENT keeps one PendingIntent and replaces its extras with those of the
        // new launchIntent.
        final PendingIntent pendingLaunchIntent = PendingIntent.getActivity(context, 0, launchIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        final String contentTitle = res.getString(R.string.notif_copy_title);

        String imageStr = "";
        // The plural text is used only above one, so 0 and 1 both use the singular string.
        if (copyStats.getImagesLeftToCopy() > 1) {
            imageStr = res.getString(R.string.notif_copy_images_plural);
        } else {
            imageStr = res.getString(R.string.notif_copy_images_singular);
        }
        // Fills the count into the chosen resource string, for example 5 for five images left.
        imageStr = String.format(imageStr, copyStats.getImagesLeftToCopy());

        String videoStr = "";
        if (copyStats.getVideosLeftToCopy() > 1) {
            videoStr = res.getString(R.string.notif_copy_videos_plural);
        } else {
            videoStr = res.getString(R.string.notif_copy_videos_singular);
        }
        videoStr = String.format(videoStr, copyStats.getVideosLeftToCopy());

        final String statusStr = getStatusStr(res, copyStats.getCopyingState());

        // Define multi-line String content
        final StringBuilder notifSb = new StringBuilder();
        notifSb.append(statusStr);
        notifSb.append("\n");
        notifSb.append(imageStr);
        notifSb.append("\n");
        notifSb.append(videoStr);

        // Three lines in order: status, images left, videos left.
        mBigTextStyle.bigText(notifSb.toString());


        // DONE at 100 has already returned, so 100 here comes from TRANSFERRING or WAITING. The
        // notification is then dismissible and auto-cancels when tapped.
        boolean isOngoing = (mPercentDone != 100);

        mPowerCopyBuilder.setContentTitle(contentTitle)
                .setStyle(mBigTextStyle)
                        // % 0-100
                .setProgress(100, mPercentDone, false)
                .setOngoing(isOngoing)
                .setContentIntent(pendingLaunchIntent)
                .setSmallIcon(getNotificationIconId())
                .setWhen(System.currentTimeMillis())
                .setAutoCancel(!isOngoing);


        // The counts are saved only after notify succeeds, so a failed post is tried again on the
        // next update even if the counts did not change.
        try {
            Notification notif = mPowerCopyBuilder.build();
            mNotifMgr.notify(NOTIF_POWER_COPY, notif);
            Log.d(TAG, "notify success !  %=" + mPercentDone);

            sLastCountImages = copyStats.getImagesLeftToCopy();
            sLastCountVideos = copyStats.getVideosLeftToCopy();
        } catch (Exception ex) {
            Log.e(TAG, "notify err : " + ex.getMessage());
            ex.printStackTrace();
        }
    }

    // Implementing ICopyListener
    @Override
    public void onCopyChanged(CopyStats copyStats) {
        // Get the current context
        Log.d(TAG, "onCopyChanged() : " + copyStats.toString());
        // Uses the application context, since the listener callback carries no context of its own.
        Context context = AveryApplication.getAppContext();
        notifyPowerCopy(context, copyStats);
    }
}
