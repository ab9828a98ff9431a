package com.torbetix.lyve.events;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.util.Log;

import com.torbetix.lyve.R;
import com.torbetix.lyve.ui.LyveToast;
import com.torbetix.lyve.util.DateUtils;
import com.torbetix.lyve.util.LyveLog;

import java.io.File;

/**
 * Shares an invitation to the current event (EventHelperActivity.getEvent()): its name, start and
 * a join link, which StartupActivity opens (host "mix", path "join", query "identity").
 */
public class EventInviteShareUtils {
    private static final String TAG = LyveLog.makeTag(EventInviteShareUtils.class);
    static final String JOIN_LINK_FMT = "lyve://mix/join?identity=%s";

    public static void shareEventInvite(Activity activity, boolean tryDirectShare) {
        shareEventInvite(activity, tryDirectShare, null);
    }

    /**
     * The screenshot, when there is one, goes with the invitation. tryDirectShare is set right
     * after the event is created: the share is then started with EVENT_INVITE_SHARE_FINISH, so
     * EventHelperActivity closes when it returns.
     */
    public static void shareEventInvite(Activity activity, boolean tryDirectShare, File screenshot) {
        EventInfo2 event = EventHelperActivity.getEvent();
        Resources res = activity.getResources();
        if (event == null || event.eventIdentity == null || event.eventIdentity.length() == 0) {
            Log.e(TAG, "shareEventInvite(): no event identity");
            new LyveToast(activity, 0).show(res.getString(R.string.event_share_unavailable));
            return;
        }
        String link = String.format(JOIN_LINK_FMT, Uri.encode(event.eventIdentity));
        String body = res.getString(R.string.event_share_body_long_fmt, event.eventName,
                DateUtils.getShortishDateTime(event.startTimeInUTC), link);
        if (event.passcodeRequired) {
            body += "\n" + res.getString(R.string.event_share_private_hint);
        }

        Intent share = new Intent(Intent.ACTION_SEND);
        share.putExtra(Intent.EXTRA_SUBJECT, res.getString(R.string.event_share_subject_fmt, event.eventName));
        share.putExtra(Intent.EXTRA_TEXT, body);
        if (screenshot != null && screenshot.exists()) {
            share.setType("image/jpeg");
            share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(screenshot));
        } else {
            share.setType("text/plain");
        }
        Log.d(TAG, "shareEventInvite() " + link);
        activity.startActivityForResult(Intent.createChooser(share, res.getString(R.string.event_share_chooser_title)),
                tryDirectShare ? EventHelperActivity.EVENT_INVITE_SHARE_FINISH : EventHelperActivity.EVENT_INVITE_SHARE);
    }
}
