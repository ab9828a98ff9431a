/*
 * Builds a video entry from one MediaStore row and reads and writes its playback bookmark through
 * the AgentLib catalog. fromLocalCursor copies the row's columns into a new or reused item, then
 * opens the file with MediaMetadataRetriever to fill in rotation and frame size. The cursor must
 * be queried with getProjection so every column looked up here exists. The bookmark methods do not
 * use the cursor's BOOKMARK column; they find the matching catalog Mobject by this item's mobject
 * id each time they are called.
 */
package com.torbetix.lyve.content;

import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Build;
import android.provider.MediaStore;
import android.util.Log;

import com.torbetix.agentlib.AgentLib;
import com.torbetix.agentlib.Mobject;

import java.util.Date;
import java.util.TimeZone;

/**
 * Represents a single video cataloged in MediaStore.
 */
public class VideoItem extends ContentItem
{
    /**
     * Columns that fromLocalCursor reads by name; a query built from a narrower projection makes
     * getColumnIndex return -1 and the matching getter fail.
     */
    private static final String[] VIDEO_PROJECTION = {
            MediaStore.Video.Media.DISPLAY_NAME,
            MediaStore.Video.Media._ID,
            MediaStore.Video.Media.DATA,
            MediaStore.Video.Media.DURATION,
            MediaStore.Video.Media.RESOLUTION,
            MediaStore.Video.Media.BOOKMARK,
            MediaStore.Video.Media.DESCRIPTION,
            MediaStore.Video.Media.LATITUDE,
            MediaStore.Video.Media.LONGITUDE,
            MediaStore.Video.Media.DATE_ADDED,
            MediaStore.Video.Media.DATE_TAKEN,
            MediaStore.Video.Media.DATE_MODIFIED,
            MediaStore.Video.Media.MIME_TYPE,
            MediaStore.Video.Media.BUCKET_DISPLAY_NAME,
    };

    public VideoItem()
    {
    }

    /**
     * Passing an existing item fills it in place; it must then be a VideoItem or the cast throws
     * ClassCastException. The media file is opened after the path is read, so the retriever must
     * come after mData.
     */
    public static VideoItem fromLocalCursor(ContentItem item, Cursor cursor)
    {
        VideoItem video = item == null ? new VideoItem() : (VideoItem)item;
        video.mDisplayName = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DISPLAY_NAME));
        video.mId = cursor.getLong(cursor.getColumnIndex(MediaStore.Video.Media._ID));
        video.mData = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DATA));
        video.mLatitude = cursor.getDouble(cursor.getColumnIndex(MediaStore.Video.Media.LATITUDE));
        video.mLongitude = cursor.getDouble(cursor.getColumnIndex(MediaStore.Video.Media.LONGITUDE));
        // Needs mData set first, since the retriever opens that path.
        setWidthHeightOrientation(video);
        // DATE_TAKEN may be null, so it stays a Long and the date is left null rather than
        // becoming time zero.
        Long date_taken = cursor.isNull(cursor.getColumnIndex(MediaStore.Video.Media.DATE_TAKEN)) ? null : cursor.getLong(cursor.getColumnIndex(MediaStore.Video.Media.DATE_TAKEN));
        // Adds the default zone's offset at that instant, so the stored Date holds local
        // wall-clock time in UTC fields; in a zone one hour ahead the offset is 3,600,000 ms and
        // the date moves one hour later.
        int dateTakenOffset = date_taken == null ? 0 : TimeZone.getDefault().getOffset(date_taken);
        video.mDateTaken = date_taken == null ? null : new Date(date_taken + dateTakenOffset);
        // DATE_ADDED and DATE_MODIFIED are in seconds, unlike DATE_TAKEN in milliseconds, so they
        // are scaled: 1,700 s becomes 1,700,000 ms.
        video.mDateAdded = new Date(cursor.getLong(cursor.getColumnIndex(MediaStore.Video.Media.DATE_ADDED)) * 1000);
        video.mDateModified = new Date(cursor.getLong(cursor.getColumnIndex(MediaStore.Video.Media.DATE_MODIFIED)) * 1000);
        video.mMimeType = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.MIME_TYPE));
        video.mBucketName = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.BUCKET_DISPLAY_NAME));

        return video;
    }

    public static String[] getProjection()
    {
        return VIDEO_PROJECTION;
    }

    /**
     * Reads the rotation (API 17+) and the frame size of the video file. On failure the width and
     * height are cleared.
     */
    private static void setWidthHeightOrientation(VideoItem item)
    {
        MediaMetadataRetriever retriever = null;
        try
        {
            retriever = new MediaMetadataRetriever();
            retriever.setDataSource(item.mData);
            // The rotation key exists only from API 17. Rotations other than 0, 90, 180 or 270
            // leave mOrientation as it was.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
            {
                String orientationStr = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
                if (orientationStr != null)
                {
                    if ("0".equals(orientationStr))
                    {
                        item.mOrientation = Mobject.Orientation.NORMAL;
                    }
                    else if ("90".equals(orientationStr))
                    {
                        item.mOrientation = Mobject.Orientation.ROTATE90;
                    }
                    else if ("180".equals(orientationStr))
                    {
                        item.mOrientation = Mobject.Orientation.ROTATE180;
                    }
                    else if ("270".equals(orientationStr))
                    {
                        item.mOrientation = Mobject.Orientation.ROTATE270;
                    }
                }
            }

            // Decodes a frame only to learn its size; a null frame throws NullPointerException,
            // which the catch below turns into null width and height.
            Bitmap bitmap = retriever.getFrameAtTime();
            item.mWidth = bitmap.getWidth();
            item.mHeight = bitmap.getHeight();
        }
        catch (Exception e)
        {
            e.printStackTrace();
            item.mWidth = item.mHeight = null;
        }
        finally
        {
            // Release runs on success or failure; its own exception is ignored so it cannot hide
            // the outcome.
            if (retriever != null)
            {
                try
                {
                    retriever.release();
                }
                catch (Exception ignored)
                {
                }
            }
        }
    }

    /**
     * Returns 0 when no catalog object matches this item or it has no bookmark field.
     */
    public long getBookmark()
    {
        long retVal = 0;
        Mobject mobject = AgentLib.getInstance().getCatalogBrowser().getMobjectByIdentity(this.getMobjectId());
        Long bookmark = null;
        if (mobject != null)
        {
            bookmark = mobject.getLongField(Mobject.FieldFlags.BOOKMARK);
        }

        Log.i("ZZVIDEO", "getBookmark returning " + (bookmark == null ? 0 : bookmark) + " video: " + this);
        return (bookmark != null) ? bookmark.longValue() : retVal;
    }

    /**
     * Writes through the catalog object's ID field, not this item's mobject id. If no object
     * matches, nothing is stored.
     */
    public void setBookmark(int bookmark)
    {
        Mobject mobject = AgentLib.getInstance().getCatalogBrowser().getMobjectByIdentity(this.getMobjectId());
        if (mobject != null)
        {
            Log.i("ZZVIDEO", "setBookmark " + bookmark + " video: " + this);
            long id = mobject.getLongField(Mobject.FieldFlags.ID);
            AgentLib.getInstance().updateMobjectBookmarkInCatalog(id, bookmark);
        }
    }
}
