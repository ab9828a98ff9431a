/*
 * Holds the metadata and local file path of one image, video or other catalog object, built from a
 * MobjectEntity, an event, a catalog cursor or a Mobject. Except for fromEvent, each builder first
 * picks PhotoItem, VideoItem or plain ContentItem from the MIME type prefix and then copies fields
 * onto it. mId and mCatalogId both carry the catalog ID and are set together except where noted,
 * while the mobject identity string in mObjectId keys the thumbnail cache and alone decides equals
 * and hashCode. The file path can be filled lazily from the catalog browser when isBlobLoaded is
 * asked.
 */
package com.torbetix.lyve.content;

import android.database.Cursor;
import android.graphics.Bitmap;
import android.util.Log;

import com.torbetix.agentlib.AgentLib;
import com.torbetix.agentlib.LogManager;
import com.torbetix.agentlib.Mobject;
import com.torbetix.agentlib.Mobject.FieldFlags;
import com.torbetix.agentlib.Mobject.Orientation;
import com.torbetix.agentlib.MobjectEntity;
import com.torbetix.agentlib.Status;
import com.torbetix.lyve.cache.ImageCache;
import com.torbetix.lyve.cast.LyveCastManager;
import com.torbetix.lyve.events.EventInfo2;
import com.torbetix.lyve.util.BitmapUtils;
import com.torbetix.lyve.util.ExifUtils;

import java.io.File;
import java.util.Date;

/**
 * Wrapper for metadata and handle for image or video in the Mobject database.
 */
public class ContentItem implements Item {
    public static final String TAG = ContentItem.class.getSimpleName();

    Long mId;
    Long mFavoritedTime;
    public String derivedLocalUriMedium;
    public String derivedLocalUriExtraLarge;

    long mEventId;
    public long mParticipantId;

    /**
     * Location starts as NaN, so an item built without coordinates, such as one from fromEvent,
     * reports NaN rather than 0,0, which is a real position.
     */
    Double mLatitude = Double.NaN;
    Double mLongitude = Double.NaN;

    Long mLocalId;
    String mObjectId;
    Long mCatalogId;
    String mDisplayName;
    String mTitle;

    Status mThumbnailUriStatus;
    String mThumbnailUri;

    Long[] mTagIds;

    String mData;

    Date mDateAdded;
    Date mDateModified;
    Date mReferenceTimestamp;
    Date mDateTaken;
    String mBucketName;
    Integer mWidth;
    Integer mHeight;

    Mobject.Orientation mOrientation;
    String mMimeType;

    long mSizeInBytes;

    /**
     * The subtype is chosen before any field is copied, so a "video/mp4" entity yields a VideoItem
     * and an unrecognised type yields a plain ContentItem carrying the same fields.
     */
    public static ContentItem fromEntity(MobjectEntity entity) {
        ContentItem item = null;
        String mime = entity.getMimeType();
        if (isPhoto(mime)) {
            item = new PhotoItem();
        } else if (isVideo(mime)) {
            item = new VideoItem();
        } else {
            item = new ContentItem();
        }

        item.mMimeType = mime;
        item.mId = entity.getId();
        // Both ID fields get the entity ID here, which keeps getId and getCatalogId equal for
        // entity-built items.
        item.mCatalogId = entity.getId();
        item.mEventId = entity.getEventId();

        // The long dimensions are narrowed with a cast, which keeps only the low 32 bits of a
        // value too large for an int.
        item.mWidth = (int)entity.getWidth();
        item.mHeight = (int)entity.getHeight();
        // The orientation code is narrowed and then range-checked by setOrientation, so an unknown
        // code leaves mOrientation null.
        setOrientation(item, (int)entity.getOrientation());
        item.mTitle = entity.getFileName();
        item.mSizeInBytes = entity.getSizeBytes();

        item.mFavoritedTime = entity.getFavoritedTimestamp();
        item.mLatitude = entity.getLatitude();
        item.mLongitude = entity.getLongitude();
        // All three dates are built unconditionally from millisecond timestamps, so a zero
        // timestamp gives the epoch date rather than null.
        item.mDateTaken = new Date(entity.getDateTakenTimestamp());
        item.mDateModified = new Date(entity.getModifiedTimestamp());
        item.mReferenceTimestamp = new Date(entity.getExperienceTimestamp());

        item.mParticipantId = entity.getParticipantId();

        // The local context string holds the numeric local ID; null or empty leaves mLocalId null,
        // and non-numeric text makes Long.valueOf throw NumberFormatException to the caller.
        String localContext = entity.getLocalContext();
        if (localContext != null && localContext.length() > 0) {
            item.mLocalId = Long.valueOf(localContext);
        }
        item.mData = entity.getLocalUri();
        item.mObjectId = entity.getIdentity();
        item.derivedLocalUriMedium = entity.getDerivedLocalUriMedium();
        item.derivedLocalUriExtraLarge = entity.getDerivedLocalUriExtraLarge();

        Log.d(TAG, "fromEntity(): " + item.mCatalogId + "(" + item.mObjectId + ", " + item.mLocalId + ") at " + item.mData);
        return item;
    }


    /**
     * Builds an item that only carries the IDs of the given event.
     */
    public static ContentItem fromEvent(EventInfo2 eventInfo) {
        // Unlike the other builders, this always yields a plain ContentItem with no MIME type, so
        // isUnknownType is true for it.
        ContentItem item = new ContentItem();

        // mId is kept in sync with mCatalogId
        item.mCatalogId = eventInfo.catalogId;
        item.mId = eventInfo.catalogId;

        // The catalog ID doubles as the identity string, e.g. 42 becomes "42", so equals, hashCode
        // and thumbnail cache lookups for this item use that decimal text.
        item.mObjectId = Long.toString(eventInfo.catalogId);
        item.mEventId = eventInfo.eventId;

        Log.d(TAG, "fromEvent() mId=" + item.mId + ", catalogId=" + item.mCatalogId + ", (eventName)=" + eventInfo.eventName);
        return item;
    }


    /**
     * Only chooses the subtype; a null MIME type or one that is neither image nor video returns a
     * bare ContentItem whose MIME type is left for the caller to fill.
     */
    private static ContentItem getMetaData(Cursor c) {
        String mimeType = c.getString(c.getColumnIndex(FieldFlags.MIME_TYPE.toString()));
        if (mimeType == null) {
            return new ContentItem();
        }

        ContentItem item;
        if (isPhoto(mimeType)) {
            item = new PhotoItem();
        } else if (isVideo(mimeType)) {
            item = new VideoItem();
        } else {
            return new ContentItem();
        }

        item.mMimeType = mimeType;

        return item;
    }

    /**
     * Same subtype choice as the cursor variant, with the MIME type read from the Mobject's string
     * field instead of a column.
     */
    private static ContentItem getMetaData(Mobject mobject) {
        String mimeType = mobject.getStringField(FieldFlags.MIME_TYPE);
        if (mimeType == null) {
            return new ContentItem();
        }

        ContentItem item;

        if (isPhoto(mimeType)) {
            item = new PhotoItem();
        } else if (isVideo(mimeType)) {
            item = new VideoItem();
        } else {
            return new ContentItem();
        }

        item.mMimeType = mimeType;
        return item;
    }

    @Deprecated
    public static ContentItem getMetaData(ContentItem item, Cursor c) {
        Log.d(TAG, "getMetaData(1) is this being called at all ??");
        if (item == null) {
            item = getMetaData(c);
        }
        // Thumbnail state is cleared first so a reused item does not show the previous object's
        // thumbnail.
        item.mThumbnailUri = null;
        item.mThumbnailUriStatus = null;
        item.mObjectId = c.getString(c.getColumnIndex(FieldFlags.IDENTITY.toString()));
        // Only mCatalogId is set from the ID column here; mId keeps whatever it held, unlike in
        // the Mobject variant.
        item.mCatalogId = c.getLong(c.getColumnIndex(FieldFlags.ID.toString()));
        item.mFavoritedTime = c.getLong(c.getColumnIndex(FieldFlags.FAVORITED_TIMESTAMP.toString()));
        Log.d(TAG, "getMetaData(1) favTime = " + item.mFavoritedTime);

        String localContext = c.getString(c.getColumnIndex(FieldFlags.LOCAL_CONTEXT.toString()));
        if (localContext != null && localContext.length() > 0) {
            item.mLocalId = Long.valueOf(localContext);
        }
        Long dateTaken = c.getLong(c.getColumnIndex(FieldFlags.DATE_TAKEN_TIMESTAMP.toString()));
        item.mDateTaken = (dateTaken == null) ? null : new Date(dateTaken);
        Long referenceTimestamp = c.getLong(c.getColumnIndex(FieldFlags.EXPERIENCE_TIMESTAMP.toString()));
        item.mReferenceTimestamp = (referenceTimestamp == null) ? null : new Date(referenceTimestamp);
        item.mTitle = c.getString(c.getColumnIndex(FieldFlags.FILE_NAME.toString()));
        setOrientation(item, (int)c.getLong(c.getColumnIndex(FieldFlags.ORIENTATION.toString())));
        item.mMimeType = c.getString(c.getColumnIndex(FieldFlags.MIME_TYPE.toString()));
        Long sizeBytes = c.getLong(c.getColumnIndex(FieldFlags.SIZE_BYTES.toString()));
        if (sizeBytes != null) {
            item.mSizeInBytes = sizeBytes;
        }
        item.mLatitude = c.getDouble(c.getColumnIndex(FieldFlags.LATITUDE.toString()));
        item.mLongitude = c.getDouble(c.getColumnIndex(FieldFlags.LONGITUDE.toString()));
        return item;
    }

    /**
     * Each field is copied only when the Mobject flags it as set, so a reused item keeps its
     * earlier values for unset fields and a new item keeps its defaults.
     */
    public static ContentItem getMetaData(ContentItem item, Mobject mobject) {
        if (item == null) {
            item = getMetaData(mobject);
        }
        item.mThumbnailUri = null;
        item.mThumbnailUriStatus = null;
        if (mobject.isSet(FieldFlags.IDENTITY)) {
            item.mObjectId = mobject.getStringField(FieldFlags.IDENTITY);
        }
        if (mobject.isSet(FieldFlags.ID)) {
            item.mCatalogId = mobject.getLongField(FieldFlags.ID);
            // mId follows mCatalogId so getId returns the catalog ID for items built from a
            // Mobject.
            item.mId = item.mCatalogId;
        }

        if (mobject.isSet(FieldFlags.LOCAL_CONTEXT)) {
            String localContext = mobject.getStringField(FieldFlags.LOCAL_CONTEXT);
            if (localContext != null && localContext.length() > 0) {
                item.mLocalId = Long.valueOf(localContext);
            }
        }
        if (mobject.isSet(FieldFlags.DATE_TAKEN_TIMESTAMP)) {
            item.mDateTaken = new Date(mobject.getLongField(FieldFlags.DATE_TAKEN_TIMESTAMP));
        }
        if (mobject.isSet(FieldFlags.EXPERIENCE_TIMESTAMP)) {
            item.mReferenceTimestamp = new Date(mobject.getLongField(FieldFlags.EXPERIENCE_TIMESTAMP));
        }
        if (mobject.isSet(FieldFlags.FILE_NAME)) {
            item.mTitle = mobject.getStringField(FieldFlags.FILE_NAME);
        }
        if (mobject.isSet(FieldFlags.ORIENTATION)) {
            setOrientation(item, mobject.getLongField(FieldFlags.ORIENTATION).intValue());
        }
        // A missing width or height is only logged; the old value, or null on a new item, stays in
        // place.
        if (mobject.isSet(FieldFlags.WIDTH)) {
            item.mWidth = mobject.getLongField(FieldFlags.WIDTH).intValue();
        } else {
            Log.e("ContentItem", "Width was null!");
        }
        if (mobject.isSet(FieldFlags.HEIGHT)) {
            item.mHeight = mobject.getLongField(FieldFlags.HEIGHT).intValue();
        } else {
            Log.e("ContentItem", "Height was null!");
        }
        if (mobject.isSet(FieldFlags.MIME_TYPE)) {
            item.mMimeType = mobject.getStringField(FieldFlags.MIME_TYPE);
        }
        if (mobject.isSet(FieldFlags.SIZE_BYTES)) {
            item.mSizeInBytes = mobject.getLongField(FieldFlags.SIZE_BYTES);
        }
        // Longitude is copied under the latitude flag alone, so the two are treated as set
        // together.
        if (mobject.isSet(FieldFlags.LATITUDE)) {
            item.mLatitude = mobject.getDoubleField(FieldFlags.LATITUDE);
            item.mLongitude = mobject.getDoubleField(FieldFlags.LONGITUDE);
        }
        if (mobject.isSet(FieldFlags.FAVORITED_TIMESTAMP)) {
            item.mFavoritedTime = mobject.getLongField(FieldFlags.FAVORITED_TIMESTAMP);
        }

        return item;
    }


    /**
     * Prefix tests are case-sensitive, e.g. "image/jpeg" is a photo, "video/mp4" a video, and
     * "IMAGE/JPEG" or "application/pdf" neither.
     */
    private static boolean isPhoto(String mimeType) {
        return mimeType != null && mimeType.startsWith("image/");
    }

    private static boolean isVideo(String mimeType) {
        return mimeType != null && mimeType.startsWith("video/");
    }

    public void setEventId(long eventId) {
        this.mEventId = eventId;
    }

    /**
     * The reference timestamp is moved along with the date taken, so both getters report the new
     * date.
     */
    public void setDateTaken(Date dateTaken) {
        this.mDateTaken = dateTaken;
        this.mReferenceTimestamp = mDateTaken;
    }

    public void setFavTimeCache(Long favTime) {
        this.mFavoritedTime = favTime;
    }

    public void setThumbnailUri(String thumbnailUri) {
        mThumbnailUri = thumbnailUri;
    }

    public void setThumbnailUriStatus(Status status) {
        mThumbnailUriStatus = status;
    }

    /**
     * When no path is held, it asks the catalog browser for the local URI by mobject identity and
     * stores the answer in mData, so later calls and getPath reuse it; the result is true once
     * that path is non-empty.
     */
    public boolean isBlobLoaded() {
        if (mData == null || mData.isEmpty()) {
            mData = AgentLib.getInstance().getCatalogBrowser().getMobjectLocalUri(mObjectId);
        }
        return !mData.isEmpty();
    }

    /**
     * True for a null MIME type as well as any type outside the image and video prefixes.
     */
    public boolean isUnknownType() {
        return !(this.isPhoto() || this.isVideo());
    }

    public boolean isPhoto() {
        return isPhoto(mMimeType);
    }

    public boolean isVideo() {
        return isVideo(mMimeType);
    }

    /**
     * An orientation code outside the enum's range leaves mOrientation as it was (null on a new
     * item) instead of throwing.
     */
    private static void setOrientation(ContentItem item, int orientation) {
        // The code is used as an ordinal index into Orientation, so -1 or any value equal to or
        // above the number of constants is ignored.
        if (orientation >= 0 && orientation < Orientation.values().length) {
            item.mOrientation = Orientation.values()[orientation];
        }
    }

    public Mobject.Orientation getOrientation() {
        return mOrientation;
    }

    /**
     * Rotation is derived from the stored orientation by ExifUtils, so it reflects whatever
     * orientation the builder recorded.
     */
    public int getRotation() {
        return ExifUtils.getRotation(this.mOrientation);
    }

    public String getPath() {
        return mData;
    }

    public void setPath(String path) {
        mData = path;
    }

    public String getMobjectId() {
        return mObjectId;
    }

    public Long getLocalId() {
        return mLocalId;
    }

    /**
     * A zero favorited time means not favorited and is reported as null, e.g. 0 gives null while
     * 1500 gives 1500.
     */
    public Long getFavTime() {
        return (mFavoritedTime != null && mFavoritedTime == 0L) ? null : mFavoritedTime;
    }

    public Long getCatalogId() {
        return mCatalogId;
    }

    public String getDisplayName() {
        return mDisplayName;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getThumbnailUri() {
        return mThumbnailUri;
    }

    public Status getThumbnailUriStatus() {
        return mThumbnailUriStatus;
    }

    public String getData() {
        return mData;
    }

    public Date getDateAdded() {
        return mDateAdded;
    }

    public Date getDateModified() {
        return mDateModified;
    }

    public Date getDateTaken() {
        return mDateTaken;
    }

    public long getEventId() {
        return mEventId;
    }

    public String getBucketName() {
        return mBucketName;
    }

    public Integer getHeight() {
        return mHeight;
    }

    public Integer getWidth() {
        return mWidth;
    }

    public long getSizeInBytes() {
        return mSizeInBytes;
    }

    public Date getReferenceTimestamp() {
        return mReferenceTimestamp;
    }

    public Double getLatitude() {
        return mLatitude;
    }

    public Double getLongitude() {
        return mLongitude;
    }

    public String getMimeType() {
        return mMimeType;
    }

    /**
     * mData must be non-null, since the File constructor throws NullPointerException on a null
     * path; a path to a missing file returns 0.
     */
    public long getFileLastModified() {
        File f = new File(this.mData);
        return (f.exists()) ? f.lastModified() : 0L;
    }

    /**
     * Returns the last path segment, e.g. "/sdcard/DCIM/a.jpg" gives "a.jpg".
     */
    public String getFilename() {
        return (mData == null) ? null : new File(mData).getName();
    }

    public boolean isThumbnailLoaded() {
        // Both conditions are needed: the status must be OK and a bitmap must already be cached
        // under the mobject identity.
        return getThumbnailUriStatus() == Status.OK && getThumbnail() != null;
    }

    /**
     * Loads the thumbnail of this item. The mobject ID is used as the key into the
     * thumbnail cache; if no thumbnail is cached yet, it is decoded from the thumbnail
     * URI via BitmapUtils.decodeSampledBitmapFromFile() and put into the cache.
     * @return A Bitmap of the thumbnail for the item or null if there was some problem loading/creating
     * the thumbnail
     */
    public Bitmap loadThumbnailFromUri() {
        Bitmap bitmap = null;;
        try {
            // Without a thumbnail URI the cache is never consulted and the method returns null.
            if (mThumbnailUri != null) {
                bitmap = ImageCache.get(this.getMobjectId());
                if (bitmap == null) {
                    // The thumbnail isn't in cache so decode the thumbnail and cache it for this item
                    bitmap = BitmapUtils.decodeSampledBitmapFromFile(this.mThumbnailUri);
                    ImageCache.put(this.getMobjectId(), bitmap);
                }
            }
        } catch (Exception e) {
            // Exceptions and Errors such as OutOfMemoryError from decoding are both caught and
            // logged, so the method returns the bitmap obtained so far, normally null, instead of
            // throwing.
            LogManager.eb("ContentItem exception loading thumbnail: " + e.getMessage());
        } catch (Error e) {
            LogManager.eb("ContentItem runtime error loading thumbnail: " + e.getMessage());
        }
        return bitmap;
    }

    public Bitmap getThumbnail() {
        // Reads the cache only and never decodes, so it stays null until loadThumbnailFromUri has
        // stored a bitmap for this identity.
        return (getMobjectId() == null) ? null : ImageCache.get(getMobjectId());
    }

    /**
     * Falls back from display name to title to file name, e.g. an empty display name, a null title
     * and the path "/x/b.mp4" give "b.mp4".
     */
    public String getName() {
        return (notEmpty(mDisplayName)) ? mDisplayName
                : (notEmpty(mTitle)) ? mTitle : getFilename();
    }

    boolean notEmpty(String str) {
        return (str != null && str.length() > 0);
    }

    String stripExtension(String in) {
        // Cuts at the last dot only, e.g. "a.b.jpg" gives "a.b", and a name without a dot is
        // returned unchanged.
        return (in.lastIndexOf('.') != -1) ? in.substring(0, in.lastIndexOf('.')) : in;
    }

    @Override
    public boolean equals(Object o) {
        //two items are equal IFF they have the same mobject ID

        boolean result = false;
        if ((o != null)) {
            if (o == this) {
                result = true;
            } else if (o instanceof ContentItem) {
                ContentItem other = (ContentItem) o;
                // Two distinct items with null identities are never equal. Equal items always
                // share a non-null identity, so they also share a hashCode.
                result = (other.getMobjectId() != null && other.getMobjectId().equals(this.mObjectId));
            }
        }
        return result;
    }

    @Override
    public int hashCode() {
        // MobjectIds are Strings; local items may not have one
        return mObjectId == null ? 0 : mObjectId.hashCode();
    }

    @Override
    public String toString() {
        StringBuffer result = new StringBuffer();
        result.append("mId:").append(getId());
        result.append(", eventId:").append(getEventId());
        result.append(", name:").append(getName());
        result.append(", favTime:").append(mFavoritedTime);
        result.append(", #tags:").append(mTagIds == null ? 0 : mTagIds.length);
        return result.toString();
    }

    public boolean isCast() {
        boolean isCast = false;
        if (!isVideo()) {
            LyveCastManager manager = LyveCastManager.getInstance();
            if (manager != null && (manager.isConnected() || manager.isConnecting())) {
                // Videos are never reported as cast, and a photo is checked only while the cast
                // manager exists and is connected or connecting, looked up by mId.
                isCast = manager.isMobjectCasted(mId);
            }
        }

        return isCast;
    }

    @Override
    public Long getId() {
        // For items built from a local cursor, mId holds the MediaStore row ID rather than a
        // catalog ID.
        return mId;
    }

    @Override
    public String type() {
        return TAG;
    }
}
