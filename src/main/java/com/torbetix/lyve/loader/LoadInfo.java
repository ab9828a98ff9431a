/*
 * Tracks how far one item's loading has got, as a LoadState, along with the agent request id for
 * each stage: metadata, local thumbnail, thumbnail and blob. Every getter and setter locks on the
 * instance, so one thread can record a request id while another reads the state. The stages are
 * ordered, and setState keeps the ids in step with that order by dropping those of the stages
 * after the one entered. reset returns everything to Unknown with no ids.
 */
package com.torbetix.lyve.loader;

import com.torbetix.agentlib.Id;

public class LoadInfo {

    public enum LoadState {
        Unknown,
        MetaData,
        LocalThumbnail,
        Thumbnail,
        Blob
    }

    private LoadState mLoadState = LoadState.Unknown;

    private Long mMetaDataRequestId = null;
    private Long mLocalThumbnailRequestId = null;
    private Long mThumbnailRequestId = null;
    private Id mBlobRequestId = null;

    /**
     * This is the blob request id. It is Id, not Long, and therefore
     * can't be passed along to some functions.
     */
    public Id getBlobRequestId() {
        synchronized (this) {
            return mBlobRequestId;
        }
    }

    public Long getLocalThumbnailRequestId() {
        synchronized (this) {
            return mLocalThumbnailRequestId;
        }
    }

    public Long getMetaDataRequestId() {
        synchronized (this) {
            return mMetaDataRequestId;
        }
    }

    public LoadState getState() {
        synchronized (this) {
            return mLoadState;
        }
    }

    public Long getThumbnailRequestId() {
        synchronized (this) {
            return mThumbnailRequestId;
        }
    }

    public void reset() {
        synchronized (this) {
            mLoadState = LoadState.Unknown;
            mMetaDataRequestId = null;
            mLocalThumbnailRequestId = null;
            mThumbnailRequestId = null;
            mBlobRequestId = null;
        }
    }

    public void setBlobRequestId(Id id) {
        synchronized (this) {
            mBlobRequestId = id;
        }
    }

    public void setLocalThumbnailRequestId(Long id) {
        synchronized (this) {
            mLocalThumbnailRequestId = id;
        }
    }

    public void setMetaDataRequestId(Long id) {
        synchronized (this) {
            mMetaDataRequestId = id;
        }
    }

    public void setState(LoadState state) {
        synchronized (this) {
            mLoadState = state;

            // Entering a state clears the request ids of the later stages.
            switch (state) {

                case MetaData:
                    // The nested setters lock the same object again, which Java's reentrant
                    // monitors allow. Entering MetaData clears its own id as well. By contrast,
                    // setState(LocalThumbnail) keeps the metadata and local thumbnail ids but
                    // drops the thumbnail and blob ids.
                    setMetaDataRequestId(null);
                    setLocalThumbnailRequestId(null);
                    setThumbnailRequestId(null);
                    setBlobRequestId(null);
                    break;
                case LocalThumbnail:
                    setThumbnailRequestId(null);
                    setBlobRequestId(null);
                    break;
                case Thumbnail:
                    setBlobRequestId(null);
                    break;
                // Unknown and Blob clear no ids.
                default:
                    break;
            }

        }
    }

    public void setThumbnailRequestId(Long id) {
        synchronized (this) {
            mThumbnailRequestId = id;
        }
    }
}
