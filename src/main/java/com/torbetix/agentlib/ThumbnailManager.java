/*
 * Exposes thumbnail URI requests to native code through one eagerly created, package-visible
 * singleton. Each request method rejects a null progress callback, forwards to a native call and
 * wraps the returned native request number in an Id. The size-class overload also sends the enum's
 * fixed long code. Cancelling maps a null Id to NOT_FOUND without reaching native code.
 */
package com.torbetix.agentlib;

public class ThumbnailManager {
    /**
     * Created when the class loads, so getInstance never returns null and needs no locking.
     */
    private static ThumbnailManager sInstance = new ThumbnailManager();

    private ThumbnailManager() {
    }

    static ThumbnailManager getInstance() {
        return sInstance;
    }

    // native APIs
    private native static Status nativeCancelThumbnailRequest(long requestId);

    private native static long nativeRequestThumbnailUriAsync(
            long asyncOperationId,
            BlobRequestProgressCallback blobRequestProgressCallback,
            boolean autoUpdateBpds);

    private native static long nativeRequestThumbnailUriAsync2(
            long asyncOperationId,
            BlobRequestProgressCallback blobRequestProgressCallback,
            long cellValue, boolean autoUpdateBpds);

    // public APIs
    public Status cancelThumbnailRequest(Id asyncRequestId) {
        // A non-null Id is reduced to its long form, the same kind of number the request methods
        // wrapped.
        return asyncRequestId == null ? Status.NOT_FOUND
                : nativeCancelThumbnailRequest(asyncRequestId.toLong());
    }

    public Id requestThumbnailUri(long asyncOperationId,
            BlobRequestProgressCallback blobRequestProgressCallback,
            SizeClass thumbnailSizeClass, boolean autoUpdateBpds) {
        if (blobRequestProgressCallback == null)
            throw new NullPointerException();
        // The size class goes across as its explicit code rather than its ordinal, e.g. MEDIUM
        // sends 48; a null size class throws NullPointerException from getValue.
        long AsyncRequestId = nativeRequestThumbnailUriAsync2(asyncOperationId,
                blobRequestProgressCallback, thumbnailSizeClass.getValue(),
                autoUpdateBpds);
        return new Id(AsyncRequestId);
    }

    public Id requestThumbnailUri(long asyncOperationId,
            BlobRequestProgressCallback blobRequestProgressCallback,
            boolean autoUpdateBpds) {
        if (blobRequestProgressCallback == null)
            throw new NullPointerException();
        long AsyncRequestId = nativeRequestThumbnailUriAsync(asyncOperationId,
                blobRequestProgressCallback, autoUpdateBpds);
        return new Id(AsyncRequestId);
    }

    /*
     * A thumbnail size class.
     */
    public enum SizeClass {
        /**
         * The codes are fixed explicitly, so reordering constants does not change what native code
         * receives.
         */
        UNKNOWN_SIZE(0), SMALL(16), MEDIUM(48), LARGE(64), EXTRA_LARGE(80);

        SizeClass(long value) {
            mValue = value;
        }

        private final long mValue;

        long getValue() {
            return mValue;
        }

    }
}
