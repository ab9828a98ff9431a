/*
 * Classifies agent-library Status values into three display categories and turns them into
 * user-facing message strings, placeholder bitmaps, constant-name text and a request-completion
 * test. The placeholder bitmaps are decoded once, when the class is first used, from the
 * application's resources, so the application instance must already exist at that point. getType
 * combines isOfflineStatus and isNonErrorStatus, and getStatusBitmap uses the resulting Type to
 * pick a bitmap table. It then returns the largest size in that table that fits the caller's
 * bounds.
 */
package com.torbetix.lyve.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;

import com.torbetix.agentlib.Status;
import com.torbetix.lyve.AveryApplication;
import com.torbetix.lyve.R;
import com.torbetix.lyve.content.ContentItem;
import com.torbetix.lyve.model.StorageAgentModel;

import java.util.EnumSet;

public class StatusUtils {
    /**
     * Categories produced by getType; getStatusBitmap returns a bitmap only for Offline and Error,
     * and null for OK.
     */
    public enum Type {
        OK,
        Offline,
        Error
    }

    /**
     * Each table is indexed as [color][size] using the constants below, filled once in the static
     * initializer and only read afterwards.
     */
    private static final Bitmap[][] sPhotoOffline = new Bitmap[2][3];
    private static final Bitmap[][] sVideoOffline = new Bitmap[2][3];
    private static final Bitmap[][] sThumbnailError = new Bitmap[2][3];

    /**
     * First-dimension indexes of the bitmap tables; getStatusBitmap maps whiteBitmaps to one of
     * these.
     */
    private static final int BLACK = 0;
    private static final int WHITE = 1;

    /**
     * Second-dimension indexes; getStatusBitmap tries them in the order LARGE, MEDIUM, SMALL.
     */
    private static final int SMALL = 0;
    private static final int MEDIUM = 1;
    private static final int LARGE = 2;

    /**
     * These match the dimensions of the bitmap tables declared above.
     */
    private static final int NUM_COLORS = 2;
    private static final int NUM_SIZES = 3;

    /**
     * Statuses that count as OK rather than Error, unless isOfflineStatus already classes them as
     * Offline.
     */
    private static final EnumSet NON_ERRORS = EnumSet.of(
            Status.OK,
            Status.CANCELLED,
            Status.DB_ALREADY_EXISTS);

    static {
        // Runs on first use of the class; if any drawable is not a BitmapDrawable, the cast fails
        // and class initialization fails with it.
        final Context context = AveryApplication.getInstance();
        final Resources res = context.getResources();

        sPhotoOffline[BLACK][SMALL] = ((BitmapDrawable) res.getDrawable(R.drawable.ic_offline_photo_b_small)).getBitmap();
        sPhotoOffline[BLACK][MEDIUM] = ((BitmapDrawable) res.getDrawable(R.drawable.ic_offline_photo_b_medium)).getBitmap();
        sPhotoOffline[BLACK][LARGE] = ((BitmapDrawable) res.getDrawable(R.drawable.ic_offline_photo_b_large)).getBitmap();
        sPhotoOffline[WHITE][SMALL] = ((BitmapDrawable) res.getDrawable(R.drawable.ic_offline_photo_w_small)).getBitmap();
        sPhotoOffline[WHITE][MEDIUM] = ((BitmapDrawable) res.getDrawable(R.drawable.ic_offline_photo_w_medium)).getBitmap();
        sPhotoOffline[WHITE][LARGE] = ((BitmapDrawable) res.getDrawable(R.drawable.ic_offline_photo_w_large)).getBitmap();

        sVideoOffline[BLACK][SMALL] = ((BitmapDrawable) res.getDrawable(R.drawable.ic_offline_video_b_small)).getBitmap();
        sVideoOffline[BLACK][MEDIUM] = ((BitmapDrawable) res.getDrawable(R.drawable.ic_offline_video_b_medium)).getBitmap();
        sVideoOffline[BLACK][LARGE] = ((BitmapDrawable) res.getDrawable(R.drawable.ic_offline_video_b_large)).getBitmap();
        sVideoOffline[WHITE][SMALL] = ((BitmapDrawable) res.getDrawable(R.drawable.ic_offline_video_w_small)).getBitmap();
        sVideoOffline[WHITE][MEDIUM] = ((BitmapDrawable) res.getDrawable(R.drawable.ic_offline_video_w_medium)).getBitmap();
        sVideoOffline[WHITE][LARGE] = ((BitmapDrawable) res.getDrawable(R.drawable.ic_offline_video_w_large)).getBitmap();

        // The black error variants have no color marker in their resource names, while the white
        // ones carry "_w_".
        sThumbnailError[BLACK][SMALL] = ((BitmapDrawable) res.getDrawable(R.drawable.ic_new_generic_error_small)).getBitmap();
        sThumbnailError[BLACK][MEDIUM] = ((BitmapDrawable) res.getDrawable(R.drawable.ic_new_generic_error_medium)).getBitmap();
        sThumbnailError[BLACK][LARGE] = ((BitmapDrawable) res.getDrawable(R.drawable.ic_new_generic_error_large)).getBitmap();
        sThumbnailError[WHITE][SMALL] = ((BitmapDrawable) res.getDrawable(R.drawable.ic_new_generic_error_w_small)).getBitmap();
        sThumbnailError[WHITE][MEDIUM] = ((BitmapDrawable) res.getDrawable(R.drawable.ic_new_generic_error_w_medium)).getBitmap();
        sThumbnailError[WHITE][LARGE] = ((BitmapDrawable) res.getDrawable(R.drawable.ic_new_generic_error_w_large)).getBitmap();
    }

    /**
     * A null item is treated as an image, and a null or empty agentId skips the agent-name lookup.
     * A null status makes the switch throw a NullPointerException.
     */
    public static String getMessageForStatus(final Resources resources, final Status status, final ContentItem item, final String agentId) {
        final boolean video = item != null && item.isVideo();

        // The name is only looked up for a non-empty id; if the lookup yields null, the battery
        // case falls back to its generic message.
        final String agentName = (agentId == null || agentId.length() <= 0) ? null : StorageAgentModel.getInstance().getAgentName(agentId);

        // Convert the status to the corresponding string ID and format the error message depending on the status type and whether image or video.
        final int statusStringId;
        // Stays null unless a case has already formatted the string with an argument, in which
        // case the plain lookup after the switch is skipped.
        String statusMessage = null;
        switch (status) {
            case INCONCEIVABLE:
                // INCONCEIVABLE has separate wording for when AgentLibUtils reports a replication
                // target.
                if (AgentLibUtils.hasReplicationTarget()) {
                    statusStringId = video ? R.string.message_inconceivable_replication_video : R.string.message_inconceivable_replication_image;
                }
                else {
                    statusStringId = video ? R.string.message_inconceivable_video : R.string.message_inconceivable_image;
                }
                break;
            case NOT_ENOUGH_SPACE:
                statusStringId = video ? R.string.message_not_enough_space_video : R.string.message_not_enough_space_image;
                break;
            case BATTERY_LEVEL_TOO_LOW:
                if (agentName != null) {
                    statusStringId = video ? R.string.message_battery_level_too_low_video_with_agent : R.string.message_battery_level_too_low_image_with_agent;
                    // This is the only case that formats its string with an argument; the
                    // with_agent strings receive the agent name. For example, a video item with
                    // agentId "" gives agentName null, so message_battery_level_too_low_video is
                    // loaded unformatted instead.
                    statusMessage = resources.getString(statusStringId, agentName);
                }
                else {
                    statusStringId = video ? R.string.message_battery_level_too_low_video : R.string.message_battery_level_too_low_image;
                }
                break;
            case UNSUPPORTED_FORMAT:
                statusStringId = video ? R.string.message_unsupported_format_video : R.string.message_unsupported_format_image;
                break;
            // Every status not named above, OK included, gets the generic other-status message.
            default:
                statusStringId = video ? R.string.message_other_status_video : R.string.message_other_status_image;
                break;
        }
        if (statusMessage == null) {
            statusMessage = resources.getString(statusStringId);
        }

        return statusMessage;
    }

    /**
     * Uses the black bitmap set.
     */
    public static Bitmap getStatusBitmap(final Type statusType, final Rect bounds, final boolean isImage) {
        return getStatusBitmap(statusType, bounds, isImage, false);
    }

    public static Bitmap getStatusBitmap(final Type statusType, final Rect bounds, final boolean isImage, final boolean whiteBitmaps) {
        final int statusColorIdx = whiteBitmaps ? WHITE : BLACK;

        // Error uses the error table whatever isImage is; Offline chooses the photo or video table
        // by isImage. OK, or a null type, yields no table.
        final Bitmap bitmaps[] = statusType == Type.Error ? sThumbnailError[statusColorIdx] :
                (statusType == Type.Offline ? (isImage ? sPhotoOffline[statusColorIdx] : sVideoOffline[statusColorIdx]) : null);

        final Bitmap retVal;

        // When no table is chosen, bounds is never read, so null bounds only matter for Offline
        // and Error.
        if (bitmaps == null) {
            retVal = null;
        }
        else {
            final int boundsWidth = bounds.width();
            final int boundsHeight = bounds.height();

            // Picks the largest bitmap whose width and height both fit within bounds. With bounds
            // of 100x80, a 120-pixel-wide LARGE is skipped and a 64x64 MEDIUM is returned. If
            // neither LARGE nor MEDIUM fits, SMALL is returned even when it is bigger than the
            // bounds.
            if (bitmaps[LARGE].getWidth() <= boundsWidth && bitmaps[LARGE].getHeight() <= boundsHeight) {
                retVal = bitmaps[LARGE];
            }
            else if (bitmaps[MEDIUM].getWidth() <= boundsWidth && bitmaps[MEDIUM].getHeight() <= boundsHeight) {
                retVal = bitmaps[MEDIUM];
            }
            else {
                retVal = bitmaps[SMALL];
            }
        }

        return retVal;
    }

    /**
     * Maps each listed constant to its own name as text; the initial empty value is always
     * replaced by some case. A null status throws from the switch.
     */
    public static String getStatusInString(Status status) {
        String statusString = "";

        switch (status) {
            case NOT_ENOUGH_SPACE   :   statusString = "NOT_ENOUGH_SPACE";   break;
            case INCONCEIVABLE   :      statusString = "INCONCEIVABLE";   break;
            case UNSUPPORTED_FORMAT   : statusString = "UNSUPPORTED_FORMAT";   break;
            case BATTERY_LEVEL_TOO_LOW   :statusString = "BATTERY_LEVEL_TOO_LOW";   break;

            case AGENT_REMOVED_FROM_MESH   : statusString = "AGENT_REMOVED_FROM_MESH";   break;
            case BAD_STATUS   :              statusString = "BAD_STATUS";   break;
            case BLIND_DATE_SWITCH   :       statusString = "BLIND_DATE_SWITCH";   break;
            case BLOB_ALREADY_DOWNLOADED   : statusString = "BLOB_ALREADY_DOWNLOADED";   break;
            case CANCELLED   :               statusString = "CANCELLED";   break;
            case CANCELLED_REMOTELY   :      statusString = "CANCELLED_REMOTELY";   break;
            case DB_ALREADY_EXISTS   :       statusString = "DB_ALREADY_EXISTS";   break;
            case DB_BUSY   :                 statusString = "DB_BUSY";   break;
            case DB_CORRUPT   :              statusString = "DB_CORRUPT";   break;
            case DB_DOES_NOT_EXIST   :       statusString = "DB_DOES_NOT_EXIST";   break;
            case DB_EOF   :                  statusString = "DB_EOF";   break;
            case DB_FULL   :                 statusString = "DB_FULL";   break;
            case DB_INTEGRITY_COMPROMISED   :statusString = "DB_INTEGRITY_COMPROMISED";   break;
            case DB_INVALID   :              statusString = "DB_INVALID";   break;
            case DB_INVALID_OPERATION   :    statusString = "DB_INVALID_OPERATION";   break;
            case DB_INVALID_SCHEMA   :       statusString = "DB_INVALID_SCHEMA";   break;
            case DB_NO_SUCH_ENTITY   : statusString = "DB_NO_SUCH_ENTITY"; break;
            case DB_TRANSACTION_FAILED   :   statusString = "DB_TRANSACTION_FAILED";   break;
            case END_OF_FILE   :             statusString = "END_OF_FILE";   break;
            case FAIL   :                    statusString = "FAIL";   break;
            case FILE_IO_ERROR   :           statusString = "FILE_IO_ERROR";   break;
            case HTTP_GONE   :               statusString = "HTTP_GONE";   break;
            case HTTP_NOT_FOUND   :          statusString = "HTTP_NOT_FOUND";   break;
            case INVALID_LISTENER   : statusString = "INVALID_LISTENER";   break;
            case INVALID_PARAM   :           statusString = "INVALID_PARAM";   break;
            case IO_BLOCK   :                statusString = "IO_BLOCK";   break;
            case IO_EOF   :                  statusString = "IO_EOF";   break;
            case IO_ERROR   :                statusString = "IO_ERROR";   break;
            case NETWORK_CONNECT_FAILED   :  statusString = "NETWORK_CONNECT_FAILED";   break;
            case NETWORK_CONNECTION_RESTRICTED   :statusString = "NETWORK_CONNECTION_RESTRICTED";   break;
            case NETWORK_NOT_CONNECTED   :   statusString = "NETWORK_NOT_CONNECTED";   break;
            case NETWORK_PEER_BATTERY_TOO_LOW   : statusString = "NETWORK_PEER_BATTERY_TOO_LOW";   break;
            case NETWORK_PEER_BUSY   :       statusString = "NETWORK_PEER_BUSY";   break;
            case NETWORK_PEER_NOT_PRESENT   :statusString = "NETWORK_PEER_NOT_PRESENT";   break;
            case NETWORK_PEER_NOT_REACHABLE   :statusString = "NETWORK_PEER_NOT_REACHABLE";   break;
            case NETWORK_PEERS_EXHAUSTED   : statusString = "NETWORK_PEERS_EXHAUSTED";   break;
            case NETWORK_PROTOCOL_ERROR   :  statusString = "NETWORK_PROTOCOL_ERROR";   break;
            case NETWORK_REAUTH   :          statusString = "NETWORK_REAUTH";   break;
            case NETWORK_REMOTE_CONNECTION_RESTRICTED    :statusString = "NETWORK_REMOTE_CONNECTION_RESTRICTED";   break;
            case NETWORK_SERVER_UNAVAILABLE   :statusString = "NETWORK_SERVER_UNAVAILABLE";   break;
            case NETWORK_TIMED_OUT   :       statusString = "NETWORK_TIMED_OUT";   break;
            case NETWORK_UNKNOWN   :         statusString = "NETWORK_UNKNOWN";   break;
            case NOT_AVAILABLE   :           statusString = "NOT_AVAILABLE";   break;
            case NOT_FOUND   :               statusString = "NOT_FOUND";   break;
            case NOT_IMPLEMENTED   :         statusString = "NOT_IMPLEMENTED";   break;
            case NOT_INITIALIZED   :         statusString = "NOT_INITIALIZED";   break;
            case NOT_PERMITTED   :           statusString = "NOT_PERMITTED";   break;
            case OK   :                      statusString = "OK";   break;
            case OUT_OF_MEMORY   :           statusString = "OUT_OF_MEMORY";   break;
            case P2P_BAD_DATA   : statusString = "P2P_BAD_DATA";   break;
            case P2P_BAD_FRAME   :           statusString = "P2P_BAD_FRAME";   break;
            case P2P_BLOB_NOT_AVAILABLE   :  statusString = "P2P_BLOB_NOT_AVAILABLE";   break;
            case P2P_BLOB_NOT_AVAILABLE_TRY_AGAIN   :statusString = "P2P_BLOB_NOT_AVAILABLE_TRY_AGAIN";   break;
            case P2P_CHANNEL_ERROR   :       statusString = "P2P_CHANNEL_ERROR";   break;
            case P2P_INVALID_FINGERPRINT   : statusString = "P2P_INVALID_FINGERPRINT";   break;
            case P2P_INVALID_REQUEST   :     statusString = "P2P_INVALID_REQUEST";   break;
            case P2P_RESOURCE_NOT_AVAILABLE   :statusString = "P2P_RESOURCE_NOT_AVAILABLE";   break;
            case P2P_VERSION_MISMATCH   :    statusString = "P2P_VERSION_MISMATCH";   break;

            case PENDING   :                 statusString = "PENDING";   break;
            case REQUIRE_SOFTWARE_UPGRADE   :statusString = "REQUIRE_SOFTWARE_UPGRADE";   break;
            case RETRIES_EXCEEDED   :        statusString = "RETRIES_EXCEEDED";   break;
            case RETRYING   :                statusString = "RETRYING";   break;
            case SHUTDOWN   :                statusString = "SHUTDOWN";   break;


            case THUMBNAIL_READ_ERROR   : statusString = "THUMBNAIL_READ_ERROR";   break;
            case TIMED_OUT   :               statusString = "TIMED_OUT";   break;
            case UNSUPPORTED_MIME_TYPE   :   statusString = "UNSUPPORTED_MIME_TYPE";   break;
            case UPGRADE_COMPLETE   :        statusString = "UPGRADE_COMPLETE";   break;
            case UPGRADE_FAIL   :            statusString = "UPGRADE_FAIL";   break;
            case UPGRADE_PENDING   :         statusString = "UPGRADE_PENDING";   break;

            // Any constant not named in a case above is reported with this placeholder text.
            default   : statusString = "<< UNKNOWN >>"; break;
        }

        return statusString;
    }

    /**
     * Returns null for a null status. Offline statuses give Offline, the NON_ERRORS set gives OK
     * when not offline, and all remaining statuses give Error. The two tests cannot both hold,
     * because isErrorStatus excludes offline statuses.
     */
    public static Type getType(final Status status) {
        return status == null ? null :
                isErrorStatus(status) ? Type.Error :
                        (isOfflineStatus(status) ? Type.Offline : Type.OK);
    }

    public static boolean isErrorStatus(final Status status) {
        // Error is the remainder: whatever is neither offline nor in NON_ERRORS. Calls
        // status.equals through isOfflineStatus, so null must not be passed here.
        return !isOfflineStatus(status) && !isNonErrorStatus(status);
    }

    public static boolean isNonErrorStatus(final Status status) {
        // A membership test on the raw EnumSet; a status outside the three listed values returns
        // false.
        return NON_ERRORS.contains(status);
    }

    public static boolean isOfflineStatus(final Status status) {
        // Offline means a transient download status, with UNSUPPORTED_FORMAT excluded explicitly
        // so that it is classed as an error instead.
        return !status.equals(Status.UNSUPPORTED_FORMAT) && status.isTransientDownloadStatus();
    }

    public static boolean requestComplete(final Status aStatus, final long aProgress, final long aTotal) {
        // A request is complete when it ended with any status other than OK or PENDING, or when it
        // is OK and progress has reached the total. For example, OK at 50 of 100 gives false,
        // PENDING always gives false, and FAIL at 0 of 100 gives true. A null status also counts
        // as complete, because it equals neither OK nor PENDING.
        return (aStatus != Status.OK && aStatus != Status.PENDING) || (aStatus == Status.OK && aProgress == aTotal);
    }
}
