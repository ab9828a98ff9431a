/*
 * Builds the JSON descriptions of photos and videos sent for casting and shows the app's
 * cast-related alert dialogs. A catalog ID is resolved to a Mobject, wrapped as a ContentItem,
 * checked for castability, then turned into a compact JSON object holding the type, rotation, flip
 * flag, short date, a poster URI and a content-server URI. Each successful serialization also
 * records a metrics event and calls the cast manager's toggleCastedPath with the local file path,
 * so serializing is not free of side effects. The dialog helpers all build on getCastAlert, which
 * returns an unshown builder that callers finish with buttons and show.
 */
package com.torbetix.lyve.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.media.MediaMetadataRetriever;
import android.os.Build;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.widget.TextView;

import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaMetadata;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.torbetix.agentlib.AgentLib;
import com.torbetix.agentlib.GetChromecastURIsResult;
import com.torbetix.agentlib.Mobject;
import com.torbetix.agentlib.Mobject.FieldFlags;
import com.torbetix.agentlib.Status;
import com.torbetix.lyve.R;
import com.torbetix.lyve.cast.LyveCastManager;
import com.torbetix.lyve.content.ContentItem;
import com.torbetix.lyve.metrics.MetricsEvent;
import com.torbetix.lyve.metrics.MetricsUtil;
import com.torbetix.lyve.server.ContentServer;

import java.util.ArrayList;
import java.util.Date;
import java.util.EnumSet;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CastUtils {
    /**
     * Result codes of checkCanCastVideo; that method returns the literals 1 and 2, which match the
     * NOT_LOCAL and NOT_SUPPORTED values here.
     */
    public static final int CAN_CAST_RESULT_NOT_LOCAL = 1;
    public static final int CAN_CAST_RESULT_NOT_SUPPORTED = 2;
    public static final int CAN_CAST_RESULT_OK = 0;
    private static final String CONTENT_TYPE_SLIDESHOW = "application/vnd.lyve.slideshow";
    /**
     * These thresholds are public and not final, so other code can change them at run time; only
     * IMAGE_SHRINKING_THRESHOLD is read in this class.
     */
    public static long IMAGE_FILE_SIZE_THRESHOLD = 134217728;
    public static long IMAGE_PIXEL_SIZE_THRESHOLD = 33554432;
    public static int IMAGE_SHRINKING_THRESHOLD = 1920;
    /**
     * Single-letter keys of the custom data object built by the private getSerializedCastItem; any
     * receiver of this JSON must read these same keys.
     */
    private static final String KEY_EXPERIENCE_DATE = "d";
    private static final String KEY_FLIPPED = "f";
    private static final String KEY_ITEM_TYPE = "t";
    private static final String KEY_ROTATION = "r";
    private static final String KEY_SOURCE_ONE = "s1";
    private static final String KEY_SOURCE_TWO = "s2";
    public static final int MEDIA_TYPE_SLIDE_SHOW = 101;
    /**
     * Matched exactly and case-sensitively through List.contains, so a null or differently cased
     * MIME type counts as unsupported.
     */
    private static final List SUPPORTED_VIDEO_MIME_TYPES = new ArrayList() {
        {
            add("video/quicktime");
            add("video/mp4");
            add("video/webm");
        }
    };
    static final String TAG = "CastUtils";

    /**
     * Locality is checked before format, so a video that is neither loaded nor supported reports
     * NOT_LOCAL. Each failure also sends a metrics event keyed by catalog ID, which means every
     * call on an uncastable video is counted again.
     */
    public static int checkCanCastVideo(ContentItem contentItem) {
        if (!contentItem.isBlobLoaded()) {
            MetricsUtil.getInstance().trackEvent(MetricsEvent.ChromecastVideoNotLocal, contentItem.getCatalogId()
                    .longValue());
            return 1;
        } else if (isVideoTypeSupported(contentItem)) {
            return CAN_CAST_RESULT_OK;
        } else {
            MetricsUtil.getInstance().trackEvent(MetricsEvent.ChromecastVideoNotSupported,
                    contentItem.getCatalogId().longValue());
            return 2;
        }
    }

    /**
     * The zero-valued constant is reused as the success status that GooglePlayServicesUtil
     * returns. On any other status the dialog is shown and false is returned at once, without
     * waiting for the user's choice.
     */
    public static boolean checkGooglePlayServices(final Activity activity) {
        final int connectionStatusCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(activity);
        switch (connectionStatusCode) {
            case CAN_CAST_RESULT_OK:
                return true;
            default:
                new AlertDialog.Builder(new ContextThemeWrapper(activity, R.style.AppTheme_Dialog))
                        .setTitle(R.string.streaming_google_play_services_update_title)
                        .setMessage(R.string.streaming_google_play_services_update_message)
                        .setPositiveButton(activity.getResources().getString(R.string.update_google_play),
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int whichButton) {
                                        try {
                                            // Sends the resolution intent that Play Services
                                            // provides for this status, with request code 0; if it
                                            // was cancelled the error is only logged, and the
                                            // dialog is dismissed either way.
                                            GooglePlayServicesUtil.getErrorPendingIntent(connectionStatusCode, (Context) activity, CAN_CAST_RESULT_OK)
                                                    .send();
                                        } catch (PendingIntent.CanceledException e) {
                                            Log.e(CastUtils.TAG, "Google play services resolution intent cancelled.");
                                        }
                                        dialog.dismiss();
                                    }
                                }).show();
                return false;
        }
    }

    /**
     * Returns a builder with a custom title and message view but no buttons, so every caller must
     * add its own buttons and call show. The error flag only picks the red or the blue information
     * icon.
     */
    public static AlertDialog.Builder getCastAlert(Context context, CharSequence title, CharSequence text, boolean error) {
        int padding = context.getResources().getDimensionPixelSize(R.dimen.h3);
        int titlePadTop = context.getResources().getDimensionPixelSize(R.dimen.p2);
        int textMargin = context.getResources().getDimensionPixelSize(R.dimen.p4);
        TextView titleView = new TextView(context);
        titleView.setText(title);
        titleView.setTextSize(22.0f);
        titleView.setPadding(padding, titlePadTop, padding, titlePadTop);
        titleView.setTextColor(context.getResources().getColor(R.color.light_blue));
        titleView.setCompoundDrawablePadding(padding);
        // The icon is placed to the left of the title; passing 0 for the top, right and bottom
        // leaves those sides without a drawable.
        titleView.setCompoundDrawablesWithIntrinsicBounds(error ? R.drawable.icon_information_red : R
                .drawable.icon_information_blue, CAN_CAST_RESULT_OK, CAN_CAST_RESULT_OK, CAN_CAST_RESULT_OK);
        TextView messageView = new TextView(context);
        messageView.setPadding(padding, textMargin, padding, textMargin);
        messageView.setTextColor(context.getResources().getColor(R.color.light_gray));
        messageView.setLinkTextColor(context.getResources().getColor(R.color.light_blue));
        messageView.setHighlightColor(context.getResources().getColor(R.color.transparent));
        messageView.setText(text);
        messageView.setTextSize(18.0f);
        messageView.setGravity(Gravity.CENTER);
        // LinkMovementMethod makes links inside the message text clickable, and the transparent
        // highlight stops a tapped link from being tinted.
        messageView.setMovementMethod(LinkMovementMethod.getInstance());
        return new AlertDialog.Builder(new ContextThemeWrapper(context, R.style.AppTheme_Dialog)).setCustomTitle
                (titleView).setView(messageView);
    }

    /**
     * Photos, and videos on releases before JELLY_BEAN_MR1, use the rotation stored on the item.
     * Other videos read rotation from the file's metadata, and if that value is missing or not an
     * integer, parseInt throws and 0 is returned.
     */
    private static int getCastRotation(ContentItem contentItem) {
        int rotation = CAN_CAST_RESULT_OK;
        if (!contentItem.isVideo() || Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
            return contentItem.getRotation();
        }
        MediaMetadataRetriever mediaRetriever = new MediaMetadataRetriever();
        mediaRetriever.setDataSource(contentItem.getData());
        // The retriever is released before the value is parsed, and a failing release is logged
        // and ignored so that the rotation is still returned.
        String rotationStr = mediaRetriever.extractMetadata(24);
        try {
            mediaRetriever.release();
        } catch (Exception e) {
            Log.e(TAG, "Error releasing metadata retriever.", e);
        }
        try {
            Log.d(TAG, "Rotation: " + rotationStr);
            rotation = Integer.parseInt(rotationStr);
        } catch (NumberFormatException e) {
            Log.e(TAG, "Invalid format for rotation metadata, mobject ID: " + contentItem.getMobjectId());
        }
        return rotation;
    }

    private static String getContentServerUri(String localFilePath, boolean shrink) {
        return ContentServer.getInstance().getContentUri(localFilePath, shrink);
    }

    private static int getMediaType(ContentItem contentItem) {
        // Photo is tested first; an item that is neither photo nor video gets 0.
        return contentItem.isPhoto() ? 4 : contentItem.isVideo() ? 1 : CAN_CAST_RESULT_OK;
    }

    /**
     * Returns null if any put throws JSONException, and the public overloads pass that null on to
     * their callers.
     */
    private static JSONObject getSerializedCastItem(int mediaType, int rotation, boolean flipped, String date, String
            posterUrl, String contentUrl) {
        try {
            JSONObject customData = new JSONObject();
            customData.put(KEY_ITEM_TYPE, mediaType);
            customData.put(KEY_ROTATION, rotation);
            customData.put(KEY_FLIPPED, flipped);
            customData.put(KEY_EXPERIENCE_DATE, date);
            customData.put(KEY_SOURCE_ONE, posterUrl);
            customData.put(KEY_SOURCE_TWO, contentUrl);
            return customData;
        } catch (JSONException e) {
            Log.e(TAG, "Error creating custom data.", e);
            return null;
        }
    }

    /**
     * Only videos that pass checkCanCastVideo go ahead, while non-video items always do. A null
     * result means the video could not be cast or the Chromecast URI lookup did not return
     * Status.OK.
     */
    public static JSONObject getSerializedCastItem(Mobject mobject) {
        JSONObject jsonObject = null;
        ContentItem contentItem = ContentItem.getMetaData(null, mobject);
        if (!(contentItem.isVideo() && checkCanCastVideo(contentItem) != 0)) {
            GetChromecastURIsResult result = AgentLib.getInstance().getChromecastURIs(contentItem.getMobjectId());
            if (result.getStatus() == Status.OK) {
                Date date = contentItem.getReferenceTimestamp();
                // A missing reference timestamp becomes 0, and that 0 is passed to
                // DateUtils.getShortDate.
                long dateLong = date != null ? date.getTime() : 0;
                // Missing dimensions count as 0, so an item with no stored size is never marked
                // for shrinking.
                int width = contentItem.getWidth() != null ? contentItem.getWidth().intValue() :
                        CAN_CAST_RESULT_OK;
                int height = contentItem.getHeight() != null ? contentItem.getHeight().intValue() :
                        CAN_CAST_RESULT_OK;
                boolean shrinkImage = false;
                // Either side over the threshold is enough: a 2000x1000 item has 2000 > 1920, so
                // the content server URI is requested with shrink set to true, while a 1920x1080
                // item goes to the branch below with shrink false.
                if (width > IMAGE_SHRINKING_THRESHOLD || height > IMAGE_SHRINKING_THRESHOLD) {
                    shrinkImage = true;
                    jsonObject = getSerializedCastItem(getMediaType(contentItem), getCastRotation
                            (contentItem), ExifUtils.isFlipped(contentItem.getOrientation()), DateUtils
                            .getShortDate(dateLong), result.getHdThumbnailUri(), getContentServerUri
                            (result.getLocalFilePath(), shrinkImage));
                    MetricsUtil.getInstance().trackEvent(contentItem.isPhoto() ? MetricsEvent
                            .ChromecastPhoto : MetricsEvent.ChromecastVideo, contentItem.getCatalogId()
                            .longValue());
                    // The metrics event and the toggle run only after the JSON has been built,
                    // even when that JSON came back null.
                    LyveCastManager.getInstance().toggleCastedPath(result.getLocalFilePath());
                    return jsonObject;
                }
                shrinkImage = false;
                jsonObject = getSerializedCastItem(getMediaType(contentItem), getCastRotation
                        (contentItem), ExifUtils.isFlipped(contentItem.getOrientation()), DateUtils
                        .getShortDate(dateLong), result.getHdThumbnailUri(), getContentServerUri
                        (result.getLocalFilePath(), shrinkImage));
                MetricsUtil.getInstance().trackEvent(contentItem.isPhoto() ? MetricsEvent
                        .ChromecastPhoto : MetricsEvent.ChromecastVideo, contentItem.getCatalogId()
                        .longValue());
                LyveCastManager.getInstance().toggleCastedPath(result.getLocalFilePath());
                return jsonObject;
            }
            Log.e(TAG, String.format("Error retrieving Chromecast URIs for mobject '%s', status: " +
                    result.getStatus(), contentItem.getMobjectId()));
            return null;
        }
        Log.d(TAG, String.format("Can not cast video with catalog ID '%s'.", contentItem
                .getCatalogId()));
        return null;
    }

    /**
     * A null catalog ID gives null without a lookup; otherwise the Mobject is fetched with all
     * field flags, because the serializer reads dimensions, dates, orientation and MIME type.
     */
    public static JSONObject getSerializedCastItem(Long catalogId) {
        if (catalogId == null) {
            return null;
        }
        return getSerializedCastItem(CatalogUtils.getCB().getMobjectByCatalogId(catalogId
                .longValue(), EnumSet.of(Mobject.FieldFlags.ALL)));
    }

    /**
     * Always returns a JSON array string, so a failed item yields "[]" and not null.
     */
    public static String getSerializedCastItemString(long catalogId) {
        JSONArray json = new JSONArray();
        JSONObject item = getSerializedCastItem(Long.valueOf(catalogId));
        if (item != null) {
            json.put(item);
        }
        return json.toString();
    }

    /**
     * Items that serialize to null, including null IDs, are skipped, so the array can be shorter
     * than the input list and an empty list gives "[]".
     */
    public static String getSerializedCastItems(List<Long> catalogIds) {
        JSONArray json = new JSONArray();
        for (Long catalogId : catalogIds) {
            JSONObject item = getSerializedCastItem(catalogId);
            if (item != null) {
                json.put(item);
            }
        }
        return json.toString();
    }

    /**
     * Describes the slideshow as a stream with the largest possible duration and the same content
     * type string as CONTENT_TYPE_SLIDESHOW. The content ID is a fixed literal and the title is
     * its only metadata.
     */
    public static MediaInfo getSlideShowMediaInfo(String mediaTitle) {
        MediaMetadata metadata = new MediaMetadata(MEDIA_TYPE_SLIDE_SHOW);
        metadata.putString("com.google.android.gms.cast.metadata.TITLE", mediaTitle);
        return new MediaInfo.Builder("DoNotUse").setContentType("application/vnd.lyve.slideshow").setStreamType(1)
                .setStreamDuration(Long.MAX_VALUE).setMetadata(metadata).build();
    }

    public static boolean isVideoTypeSupported(ContentItem contentItem) {
        return SUPPORTED_VIDEO_MIME_TYPES.contains(contentItem.getMimeType());
    }

    /**
     * Nothing is shown for a null context or a finishing activity. The context is cast to
     * Activity, so a context that is not an Activity throws ClassCastException. Clear stops the
     * cast manager, and Cancel only dismisses.
     */
    public static void showClearQueueAlert(Context context, final LyveCastManager castManager) {
        if (context != null && !((Activity) context).isFinishing()) {
            getCastAlert(context, castManager.getDeviceName(), context.getResources().getString(R.string
                    .clear_queue_warning_message), true).setPositiveButton(R.string.clear_queue_warning_clear,
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            castManager.stop();
                        }
                    }).setNegativeButton(R.string.dialog_button_cancel, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            }).show();
        }
    }

    /**
     * A title ID of zero or less is replaced by the generic media player error title; the message
     * ID is used as given.
     */
    public static void showErrorAlert(Context context, int titleResId, int messageResId, boolean error) {
        if (titleResId <= 0) {
            titleResId = R.string.error_title_media_player;
        }
        getCastAlert(context, context.getResources().getString(titleResId), context.getResources()
                .getString(messageResId), error).setPositiveButton(R.string.dialog_button_ok, new
                DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).show();
    }

    /**
     * The message is read with getText, not getString, so styled spans in the string resource are
     * kept, and the alert is drawn with the blue icon.
     */
    public static void showPartnerFeaturesAlert(Context context) {
        CharSequence text = context.getText(R.string.does_not_have_perms);
        getCastAlert(context, context.getResources().getString(R.string.unavailable_feature_title), text, false)
                .setPositiveButton(R.string.dialog_button_ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).show();
    }

    /**
     * Shown with the error styling, using the video-not-local title and message.
     */
    public static void showVideoNotLocalAlert(Context context) {
        showErrorAlert(context, R.string.error_title_video_not_local, R.string.error_media_player_video_not_local,
                true);
    }

    public static void showVideoNotSupportedAlert(Context context) {
        // Uses the same title resource as the not-local alert and a different message.
        showErrorAlert(context, R.string.error_title_video_not_local,
                R.string.error_media_player_video_format_not_supported, true);
    }
}
