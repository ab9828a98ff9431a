/*
 * Fetches content blobs that are not yet on the device, one at a time on a background worker.
 * needBlob records a weakly held listener for the item and queues it. The worker takes items from
 * the queue and asks the agent for a local URI, and the agent's callback then reports progress, an
 * error or readiness to that listener. The listener map gates every stage: dontNeedBlob drops the
 * item from both structures, the worker skips queued items that have no entry, and each final
 * report removes the entry so later callbacks for that item are ignored.
 */
package com.torbetix.lyve.loader;

import android.util.Log;

import com.torbetix.agentlib.AgentLib;
import com.torbetix.agentlib.BlobRequestProgressCallback;
import com.torbetix.agentlib.Id;
import com.torbetix.agentlib.Status;
import com.torbetix.lyve.content.ContentItem;
import com.torbetix.lyve.util.StatusUtils;

import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.LinkedBlockingDeque;

/**
 * This class is responsible for getting the blob, if we have no local one.
 */
public class BlobLoader implements Runnable {

    static String TAG = BlobLoader.class.getSimpleName();

    /**
     * Static queue shared by needBlob and the worker; take() blocks while it is empty.
     */
    private static LinkedBlockingDeque<ContentItem> mRequests = new LinkedBlockingDeque<ContentItem>();
    /**
     * Keyed by ContentItem, so it relies on ContentItem's equals/hashCode. A second needBlob() for
     * the same item replaces the earlier listener. Synchronized, as the agent's callbacks and the
     * worker use it beside the UI thread.
     */
    static Map<ContentItem, WeakReference<BlobListener>> mBlobCallbacks = Collections.synchronizedMap(new HashMap<ContentItem, WeakReference<BlobListener>>());
    /**
     * Set when the worker thread is started; needBlob starts a thread only while it is false.
     */
    private static boolean mActive = false;

    private BlobLoader() {
    }

    public static void dontNeedBlob(ContentItem item) {
        // If the worker has already taken the item, removing the callback entry is what stops any
        // later report.
        mRequests.remove(item);
        mBlobCallbacks.remove(item);
    }

    private void getLocalBlobUri(final ContentItem item) {
        Log.d(TAG, "getLocalBlobUri(): item: " + item);
        // An item with no path needs the agent; one with a path is treated as local and reported
        // at once on the worker thread.
        if (item.getPath() == null || item.getPath().isEmpty()) {
            Id requestId = AgentLib.getInstance().newRequestId();

            // only need to check status when local is false (when this function ends,
            // check if we need to report error back)
            Status status = AgentLib.getInstance().requestBlobUri(requestId, item.getId(),
                    new BlobRequestProgressCallback() {

                        @Override
                        public void notifyLocalUri(Id requestId, long contentId,
                                Status status, String mimeType, long bytesReceived,
                                long totalBytes, String localUri) {

                            Log.d(TAG, "status = " + status + ", id = " + item.getId());

                            // Looked up on every notification, so a listener removed by
                            // dontNeedBlob or by an earlier final report gets nothing more, and a
                            // listener that has been garbage-collected is skipped.
                            WeakReference<BlobListener> callbackWr = mBlobCallbacks.get(item);
                            if (callbackWr != null) {
                                BlobListener callback = callbackWr.get();
                                if (callback != null && !status.equals(Status.OK)) {
                                    if (status.equals(Status.RETRYING)) {
                                        // don't put error. we just need to wait for timeout
                                    } else if (StatusUtils.isErrorStatus(status)) {
                                        callback.onError(item, status);
                                        mBlobCallbacks.remove(item);
                                    } else if (status.equals(Status.NOT_AVAILABLE) ||
                                            status.equals(Status.NETWORK_PEER_NOT_PRESENT) ||
                                            status.equals(Status.NETWORK_PEER_NOT_REACHABLE)) {
                                        // These availability and peer statuses are reported as
                                        // errors even when isErrorStatus does not flag them.
                                        callback.onError(item, status);
                                        mBlobCallbacks.remove(item);
                                    } else {
                                        // Other non-OK statuses count as progress. For example,
                                        // 512 of 2048 bytes gives round(0.25 * 100) = 25, and an
                                        // unknown total of zero reports 0 rather than dividing by
                                        // zero.
                                        int percent = 0;
                                        if (totalBytes != 0) {
                                            percent = Math.round(
                                                    (((float) bytesReceived) / totalBytes) * 100f);
                                        }
                                        callback.onProgress(item, percent);
                                    }
                                } else if (callback != null && status.equals(Status.OK)) {
                                    if (StatusUtils.requestComplete(status, bytesReceived,
                                            totalBytes)) {
                                        if (localUri != null && !localUri.isEmpty()) {
                                            // The path is stored on the item first, because
                                            // reportBlobAvailable calls blobReady only when the
                                            // path is non-empty.
                                            item.setPath(localUri);
                                            reportBlobAvailable(item);
                                        }
                                    }

                                }
                            }
                        }

                    }, false);

            Log.d(TAG, "status = " + status + ", id = " + item.getId());
            // Just for errors that we didn't expect through callback (so error was
            // immediate)
            if (status != Status.OK) {
                if (StatusUtils.isErrorStatus(status)) {
                    WeakReference<BlobListener> callbackWr = mBlobCallbacks.get(item);
                    if (callbackWr != null) {
                        BlobListener callback = callbackWr.get();
                        if (callback != null) {
                            callback.onError(item, status);
                        }
                    }
                    // Removed even when the listener was collected, so a second queued copy of
                    // this item is skipped by the worker.
                    mBlobCallbacks.remove(item);
                }
            }

        } else {
            Log.d(TAG, "getLocalBlobUri(): item(local): " + item);
            reportBlobAvailable(item);
        }
    }

    /**
     * Calling again for the same item replaces its listener and queues the item a second time.
     */
    public static void needBlob(final ContentItem item, BlobListener callback) {
        Log.d(TAG, "needThumbnail() with ContentItem : " + item);

        mBlobCallbacks.put(item, new WeakReference<BlobListener>(callback));
        mRequests.offer(item);
        if (!mActive) {
            mActive = true;
            // Only one worker thread is started, and it loops for as long as mActive stays true.
            new Thread(new BlobLoader()).start();
        }
    }

    final void reportBlobAvailable(ContentItem item) {
        Log.d(TAG, "reportBlobAvailable(): item: " + item);
        WeakReference<BlobListener> callbackWr = mBlobCallbacks.get(item);
        BlobListener callback = null;
        if (callbackWr != null) {
            callback = callbackWr.get();
            // The entry is removed before the listener is called, so each request gets at most one
            // blobReady.
            mBlobCallbacks.remove(item);
            if (callback != null) {
                if (item.getPath() != null && item.getPath().isEmpty() == false) {
                    Log.d(TAG, "reportBlobAvailable(): item(blobReady): " + item);
                    callback.blobReady(item);
                }
            }
        }
    }

    @Override
    public void run() {

        try {
            while (mActive) {
                ContentItem item = mRequests.take();
                // Items cancelled by dontNeedBlob after being queued, or already finished, have no
                // entry and are skipped.
                if (mBlobCallbacks.containsKey(item)) {
                    getLocalBlobUri(item);
                }
            }
        } catch (InterruptedException ignored) {
            // An interrupt during take() ends the worker loop.
            Log.e(TAG, "We are done", ignored);
        }

    }

}
