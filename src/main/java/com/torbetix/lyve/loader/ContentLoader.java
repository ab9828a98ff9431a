/*
 * Loads content metadata, thumbnails and blobs away from the caller's thread. Metadata and
 * device-local thumbnail requests become RequestInfo objects on blocking queues, each drained by a
 * worker Runnable that the constructor starts. Remote thumbnails are requested from the agent
 * library at once, and their callbacks feed a third queue. Each request gets a number from a
 * shared counter, which the listener receives before queuing so it can cancel later. Blob and
 * thumbnail cancellations go to their own queues, handled by cancel workers, and the static maps
 * tie request numbers to queued objects and agent-library Ids.
 */
package com.torbetix.lyve.loader;

import android.database.Cursor;
import android.database.StaleDataException;
import android.util.Log;

import com.torbetix.agentlib.ALCursor;
import com.torbetix.agentlib.AgentLib;
import com.torbetix.agentlib.Id;
import com.torbetix.agentlib.Mobject;
import com.torbetix.agentlib.Status;
import com.torbetix.lyve.cache.ContentCache;
import com.torbetix.lyve.content.ContentItem;
import com.torbetix.lyve.ui.WindowedContentAdapter;
import com.torbetix.lyve.util.LyveLog;
import com.torbetix.lyve.util.ThreadPoolUtils;

import java.util.HashMap;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.atomic.AtomicLong;

public class ContentLoader {

    /**
     * Building this instance during class initialization runs the constructor, so the workers
     * start when ContentLoader is first initialized, such as on the first call of any of its
     * static methods.
     */
    private static ContentLoader sMe = new ContentLoader();
    static final String TAG = LyveLog.makeTag(ContentLoader.class);
    /**
     * incrementAndGet makes the first request number 1 and keeps numbers unique across threads.
     */
    private static AtomicLong sRequestId = new AtomicLong(0);

    /**
     * Guards sIdMap across requestThumbnail, cancelThumbnailRequest and ThumbnailCallback.
     */
    static final Object sIdLock = new Object();
    // TODO do we need ref counting??
    static final HashMap sIdMap = new HashMap();

    /**
     * Request number to the queued local-thumbnail RequestInfo, so cancelLocalThumbnailRequest can
     * find the exact object in the queue.
     */
    private static final HashMap sLocalThumbsMap = new HashMap();
    /**
     * Request number to the latest ThumbnailRequestInfo posted by ThumbnailCallback, used to pull
     * a pending notification off sThumbnailRequests on cancel.
     */
    static final HashMap sThumbsMap = new HashMap();

    /**
     * Each queue has the default capacity of Integer.MAX_VALUE and is drained by the worker the
     * constructor starts for it; take blocks that worker while the queue is empty.
     */
    static final LinkedBlockingDeque sMetaDataRequests = new LinkedBlockingDeque();
    static final LinkedBlockingDeque sLocalThumbnailRequests = new LinkedBlockingDeque();
    static final LinkedBlockingDeque sThumbnailRequests = new LinkedBlockingDeque();
    static final LinkedBlockingDeque sCancelBlobRequests = new LinkedBlockingDeque();
    static final LinkedBlockingDeque sCancelThumbnailRequests = new LinkedBlockingDeque();

    private ContentLoader() {
        Log.d(TAG, "C'tor  ThreadPoolUtils.execute() 5 Worker Runnables !");
        // Each worker loops forever, blocking on its own queue.
        ThreadPoolUtils.execute(new MetaDataRequestWorker());
        ThreadPoolUtils.execute(new LocalThumbnailRequestWorker());
        ThreadPoolUtils.execute(new ThumbnailRequestWorker());
        ThreadPoolUtils.execute(new CancelBlobRequestWorker());
        ThreadPoolUtils.execute(new CancelThumbnailRequestWorker());
    }

    /**
     * Cancelling is deferred: the Id is only queued here, and CancelBlobRequestWorker later passes
     * it to AgentLib; a null Id is ignored.
     */
    public static void cancelBlobRequest(Id requestId) {
        if (requestId != null) {
            sCancelBlobRequests.offer(requestId);
            Log.d(TAG, "cancelBlobRequest() put job Id to queue. reqId=" + requestId + " #total=" + sCancelBlobRequests.size());
        }
    }

    /**
     * Succeeds only while the request still waits in the queue: the map holds the same instance
     * that was queued, so remove finds it by identity and returns OK. Once the worker has taken it
     * the result is NOT_FOUND, and a null number gives INVALID_PARAM.
     */
    public static Status cancelLocalThumbnailRequest(Long requestId) {
        Status status = Status.INVALID_PARAM;
        if (requestId != null) {
            final RequestInfo reqInfo = (RequestInfo)sLocalThumbsMap.get(requestId);
            // The map entry is dropped whether or not the queue still held the request, so a
            // second cancel for the same number finds null and returns NOT_FOUND.
            sLocalThumbsMap.remove(requestId);
            if (sLocalThumbnailRequests.remove(reqInfo)) {
                Log.d("ZZLOAD", "cancelLocalThumbnailRequest: " + requestId);
                status = Status.OK;
            }
            else {
                status = Status.NOT_FOUND;
            }
        }
        return status;
    }

    /**
     * Discards any notification already queued for the worker, then posts the agent-library Id to
     * the cancel queue. OK means the request was still mapped; NOT_FOUND means it had already
     * finished with OK status or was cancelled before.
     */
    public static Status cancelThumbnailRequest(Long requestId) {
        Status status = Status.INVALID_PARAM;
        if (requestId != null) {
            // remove queued request if any
            final ThumbnailRequestInfo reqInfo = (ThumbnailRequestInfo)sThumbsMap.get(requestId);
            if (reqInfo != null) {
                sThumbnailRequests.remove(reqInfo);
            }

            // Lookup and removal happen under sIdLock, and ThumbnailCallback checks the map under
            // the same lock, so once this returns OK no further notifications for the request are
            // queued.
            synchronized (sIdLock) {
                final Id id = (Id)sIdMap.get(requestId);
                if (id != null) {
                    sCancelThumbnailRequests.offer(id);
                    sIdMap.remove(requestId);
                    status = Status.OK;
                }
                else {
                    status = Status.NOT_FOUND;
                }
            }
        }
        return status;
    }

    /**
     * Empties the three maps and the metadata, local-thumbnail, thumbnail and blob-cancel queues;
     * requests a worker has already taken still finish.
     */
    public static void clearQueues() {
        sIdMap.clear();
        sLocalThumbsMap.clear();
        sThumbsMap.clear();
        sMetaDataRequests.clear();
        sLocalThumbnailRequests.clear();
        sThumbnailRequests.clear();
        sCancelBlobRequests.clear();
    }

    /**
     * Runs on MetaDataRequestWorker's thread. Reads the Mobject at mIndex from the adapter's
     * cursor or the caller's cursor, each under its own lock, turns it into a ContentItem and
     * reports it through onMetaDataLoaded. Nothing is read when the listener is gone, and a closed
     * cursor, a missing Mobject or a stale cursor ends the request with no callback.
     */
    static void handleMetaDataRequest(RequestInfo request) {
        LoadListener listener = null;
        ContentItem item = null;
        // mListener2 when set, otherwise the weak reference, which may return null.
        if (request.mListener2 != null) {
            listener = request.mListener2;
        } else {
            listener = (LoadListener)request.mListener.get();
        }
        if (request.mContentAdapter != null) {
            Cursor cursor = null;
            // The adapter's cursor lock is held for the whole read, so code taking the same lock
            // cannot change the cursor meanwhile.
            synchronized (request.mContentAdapter.getCursorLock()) {
                cursor = request.mContentAdapter.getCursor();
                try {
                    if (listener != null) {
                        if (cursor.isClosed()) {
                            return;
                        }
                        // The cursor must be an ALCursor; a ClassCastException here is not caught
                        // in this branch and reaches the worker loop, which prints it.
                        final Mobject mobject = ((ALCursor)cursor).getMobject(request.mIndex);
                        if (mobject == null) {
                            return;
                        }
                        Long id = mobject.getLongField(Mobject.FieldFlags.ID);
                        // Example: if the Mobject's ID field is 42 and ContentCache already holds
                        // item 42, that item is reused; otherwise one is built from the Mobject
                        // and put in ContentCache.
                        item = ContentCache.get(id);
                        if (item == null) {
                            // read form Mobject
                            item = ContentItem.getMetaData(null, mobject);
                            ContentCache.put(item);
                        }
                        // Records the Mobject ID for this position in the adapter.
                        request.mContentAdapter.cachePosition(request.mIndex, id);
                    }
                }
                catch (StaleDataException ex) {
                    // The cursor is reset and the request dropped; the listener gets no callback
                    // for it.
                    Log.d("ZZLOAD", "StaleDataException: resetting");
                    long now = System.currentTimeMillis();
                    ((ALCursor)cursor).reset();
                    Log.i("ContentLoader", "reset took: " + (System.currentTimeMillis() - now));
                    return;
                }
            }
        }
        else {
            Cursor cursor = null;
            // Same read against the cursor and lock the caller passed in. This branch also catches
            // any other exception and drops the request, and it times the steps for the log below.
            synchronized (request.mLock) {
                cursor = request.mCursor;

                try {
                    if (listener != null) {
                        if (cursor.isClosed()) {
                            return;
                        }
                        long now = System.currentTimeMillis();
                        final Mobject mobject = ((ALCursor)cursor).getMobject(request.mIndex);
                        if (mobject == null) {
                            return;
                        }
                        // took1 is the getMobject time; took2 subtracts now plus took1 from the
                        // current time, leaving the cache lookup and conversion. Example: start
                        // 1000, Mobject read ends at 1004 (took1 4), finish at 1010 gives took2 6.
                        long took1 = System.currentTimeMillis() - now;
                        item = ContentCache.get(mobject.getLongField(Mobject.FieldFlags.ID));
                        if (item == null) {
                            // read form Mobject
                            item = ContentItem.getMetaData(null, mobject);
                            ContentCache.put(item);
                        }
                        long took2 = System.currentTimeMillis() - (now + took1);

                        Log.d(TAG, "loadMetaData: getMobject took: " + took1
                                + " readData took: " + took2
                                + " pos: " + request.mIndex
                                + " count: " + request.mCursor.getCount()
                                + " this: " + request.mCursor);
                    }
                }
                catch (StaleDataException ex) {
                    Log.d(TAG + "ZZLOAD", "StaleDataException: resetting");
                    long now = System.currentTimeMillis();
                    ((ALCursor)cursor).reset();
                    Log.i(TAG + "ContentLoader", "reset took: " + (System.currentTimeMillis() - now));
                    return;
                }
                catch (Exception ex) {
                    ex.printStackTrace();
                    return;
                }
            }
        }

        try {
            // The callback goes out after the cursor lock is released; a listener exception is
            // printed, not propagated.
            if (listener == null) {
                Log.d(TAG + "ZZLOAD", "Listener not found for request " + request.mRequestId);
            }
            else if (item == null) {
                Log.d(TAG + "ZZLOAD", "mobject not found for request " + request.mRequestId + " mobjectid: " + null);
            }
            else {
                Log.d(TAG, "handleMetadataRequest() finally calls onMetaDataLoaded() item=" + item.toString());
                listener.onMetaDataLoaded(request.mRequestId, item);
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Skips the offer and the map entry when this exact RequestInfo is already queued; contains
     * uses equals, which RequestInfo inherits from Object.
     */
    private static void queueLocalThumbnailReq(RequestInfo reqInfo) {
        if (!sLocalThumbnailRequests.contains(reqInfo)) {
            sLocalThumbnailRequests.offer(reqInfo);
            sLocalThumbsMap.put(reqInfo.mRequestId, reqInfo);
        }
        Log.d("ZZLOAD", "localThumbnailRequests: " + sLocalThumbnailRequests.size());
    }

    /**
     * Same check for the metadata queue; no map entry is kept, so metadata requests are only
     * removed by clearQueues or by the worker.
     */
    private static void queueMetaDataReq(RequestInfo reqInfo) {
        if (!sMetaDataRequests.contains(reqInfo)) {
            sMetaDataRequests.offer(reqInfo);
        }
    }

    /**
     * Not queued: the agent library is asked for the blob's local URI at once with a BlobCallback,
     * and Background priority sets the last flag. The returned Id is what cancelBlobRequest
     * expects, and the RequestInfo gets no request number.
     */
    public static Id requestBlob(RequestPriority priority, ContentItem item,
            LoadListener listener) {
        RequestInfo reqInfo = new RequestInfo(RequestType.Blob, priority, item, listener);

        return AgentLib.getInstance().requestBlobUri(
            reqInfo.mItem.getCatalogId(), new BlobCallback(reqInfo),
            reqInfo.mPriority == RequestPriority.Background);
    }

    /**
     * The listener learns the request number before the request is queued, so it can call
     * cancelLocalThumbnailRequest even before the worker runs; the listener must not be null.
     */
    public static void requestLocalThumbnail(ContentItem item, LoadListener listener) {
        long requestId = sRequestId.incrementAndGet();
        listener.onLocalThumbnailRequestQueued(requestId);
        RequestInfo info = new RequestInfo(
            RequestType.LocalThumbnail, requestId, item, listener);
        queueLocalThumbnailReq(info);
    }

    /**
     * Metadata for a position in a WindowedContentAdapter's cursor, with the listener held weakly.
     */
    public static void requestMetaData(WindowedContentAdapter contentAdapter, int position,
            LoadListener listener) {
        Log.d(TAG, "requestMetaData(noCursor) index=" + position);
        long requestId = sRequestId.incrementAndGet();
        listener.onMetaDataRequestQueued(requestId);
        queueMetaDataReq(new RequestInfo(
            RequestType.MetaData, requestId, contentAdapter, position, listener));
    }

    /**
     * Metadata for a position in a caller-owned cursor, read under the caller's lock object, with
     * the listener held weakly.
     */
    public static void requestMetaData(Object lock, Cursor cursor, int position,
            LoadListener listener) {
        Log.d(TAG, "requestMetaData(Cursor) index=" + position);
        long requestId = sRequestId.incrementAndGet();
        listener.onMetaDataRequestQueued(requestId);
        queueMetaDataReq(new RequestInfo(RequestType.MetaData, requestId, lock, cursor, position, listener));
    }

    /**
     * Like the cursor variant, but the RequestInfo keeps the listener strongly in mListener2, so
     * it stays reachable until the request is handled.
     */
    public static void requestMetaData2(Object lock, Cursor cursor, int position,
                                       LoadListener listener) {
        Log.d(TAG, "requestMetaData2(Cursor) index=" + position);
        long requestId = sRequestId.incrementAndGet();
        listener.onMetaDataRequestQueued(requestId);
        queueMetaDataReq(new RequestInfo(RequestType.MetaData, requestId, lock, cursor, position, listener,0));
    }

    public static void requestThumbnail(RequestPriority priority, ContentItem item,
            LoadListener listener) {

        // A null item or a missing catalog ID only logs an error; the listener then gets no
        // request number and no callback.
        if (item != null && item.getCatalogId() != null) {
            long requestId = sRequestId.incrementAndGet();
            listener.onThumbnailRequestQueued(requestId);

            RequestInfo rinfo = new RequestInfo(RequestType.Thumbnail,
                requestId, priority, item, listener);
            ThumbnailCallback cb = new ThumbnailCallback(rinfo);

            // sIdLock is held across requestThumbnailUri and the put, so a ThumbnailCallback
            // arriving on another thread waits until the mapping exists and its containsKey check
            // passes.
            synchronized (sIdLock) {
                sIdMap.put(requestId,
                    AgentLib.getInstance().getThumbnailManager().requestThumbnailUri(
                        rinfo.mItem.getCatalogId(), cb,
                        rinfo.mPriority == RequestPriority.Background));
                Log.d(TAG + "ZZLOAD", "requestThumbnail() - Mapping requestId: " + requestId +
                    " to alReqestId: " + sIdMap.get(requestId));
            }
        }
        else {
            Log.e(TAG + "ZZLOAD", "requestThumbnail() called with null item or missing catalogID!!! item=" + item);
        }
    }

}
