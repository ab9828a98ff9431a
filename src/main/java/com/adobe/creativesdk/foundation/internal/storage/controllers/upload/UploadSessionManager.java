/*
 * Runs upload sessions one file at a time and keeps active sessions so views can find the one for
 * a folder. upload wraps each Uri in an item, registers a record, posts a session-started
 * notification and calls next with index 0. next marks the item in progress, reads the whole file
 * into memory and sends it to the storage service, whose callback records the outcome and calls
 * next with the following index. When the index reaches the item count the record is removed, a
 * session-complete notification is posted and the folder refreshed. A file that cannot be read
 * goes through the same error path, so the session moves on.
 */
package com.adobe.creativesdk.foundation.internal.storage.controllers.upload;

import android.content.ContentResolver;

import com.adobe.creativesdk.foundation.internal.notification.AdobeInternalNotificationID;
import com.adobe.creativesdk.foundation.internal.notification.NotificationCenter;
import com.adobe.creativesdk.foundation.internal.notification.NotificationEvent;
import com.adobe.creativesdk.foundation.adobeinternal.cloud.AdobeCloudServiceType;
import com.adobe.creativesdk.foundation.internal.storage.controllers.CollectionLoader;
import com.adobe.creativesdk.foundation.internal.storage.model.transfer.CommentModel;
import com.adobe.creativesdk.foundation.internal.storage.model.transfer.CompletionCallback;
import com.adobe.creativesdk.foundation.storage.AdobeAssetErrorCode;
import com.adobe.creativesdk.foundation.storage.AdobeAssetException;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.adobe.creativesdk.foundation.storage.Collection2;

import java.util.ArrayList;
import java.util.Iterator;

public class UploadSessionManager
{
    /**
     * Created on the first getInstance call, without any locking.
     */
    private static UploadSessionManager instance = null;
    private ArrayList uploads;
    public static String sessionKey = "uploadsessionkey";

    public static UploadSessionManager getInstance()
    {
        if (instance == null)
            instance = new UploadSessionManager();

        return instance;
    }

    /**
     * Hrefs compare case-insensitively, e.g. /Files/A and /files/a match.
     */
    public static boolean isSameAsset(AssetUploadRecord upload, Collection2 asset)
    {
        boolean result = false;
        Collection2 other = upload.getAsset();
        String assetPath = asset.getHref().toString();
        String otherPath = other.getHref().toString();
        if (assetPath.equalsIgnoreCase(otherPath))
            result = true;

        return result;
    }

    /**
     * Returns the first active session for the folder, or null; finished sessions are removed in
     * next and no longer match.
     */
    public AssetUploadRecord findUpload(Collection2 asset)
    {
        AssetUploadRecord matchingRecord = null;
        if (this.uploads.size() != 0)
        {
            Iterator iterator = this.uploads.iterator();
            AssetUploadRecord uploadRecord;
            // Steps through the records until one matches; running out returns null.
            do {
                if (!iterator.hasNext())
                    return matchingRecord;

                uploadRecord = (AssetUploadRecord) iterator.next();
            } while(!isSameAsset(uploadRecord, asset));

            matchingRecord = uploadRecord;
        }
        return matchingRecord;
    }

    /**
     * Uploads the files into the folder, one after the other: the session is announced, each
     * item's cell follows its progress, and the end is announced with the outcome.
     */
    public void upload(Collection2 folder, List<android.net.Uri> files, ContentResolver resolver)
    {
        ArrayList items = new ArrayList();
        for (android.net.Uri file : files) {
            items.add(new AdobeCCFilesUploadAssetData(file));
        }
        AssetUploadRecord record = new AssetUploadRecord(folder, items);
        this.uploads.add(record);
        // Observers hear of the session before the first file starts.
        post(AdobeInternalNotificationID.AdobeCCFilesUploadSessionStarted, record);
        next(record, 0, resolver);
    }

    private void next(final AssetUploadRecord record, final int index, final ContentResolver resolver)
    {
        // Also covers an empty file list: index 0 equals size 0, so the session completes at once.
        if (index == record.getUploads().size()) {
            this.uploads.remove(record);
            post(AdobeInternalNotificationID.AdobeCCFilesUploadSessionComplete, record);
            CollectionLoader.getInstance().refreshFolder(record.getAsset()); // its lists show the files uploaded
            return;
        }
        final AdobeCCFilesUploadAssetData item = (AdobeCCFilesUploadAssetData) record.getUploads().get(index);
        item.uploadStatus = AdobeCCFilesUploadAssetData.UploadStatus.InProgress;
        // Cells watching this item see InProgress before the read begins.
        record.notifyChanged(item);
        byte[] data;
        try (InputStream in = resolver.openInputStream(item.file)) {
            // The whole file is read into memory; any IOException or RuntimeException during open
            // or read gives null.
            data = org.apache.commons.io.IOUtils.toByteArray(in);
        } catch (IOException | RuntimeException e) {
            data = null;
        }
        CompletionCallback done = new CompletionCallback() {
            @Override
            public void onComplete() {
                // Progress is set to 100 only on success; an errored item keeps its last value.
                item.uploadStatus = AdobeCCFilesUploadAssetData.UploadStatus.Completed;
                item.progress = 100;
                record.getStats().pending.remove(item);
                record.getStats().finished.add(item);
                record.notifyChanged(item);
                // The next file starts from inside this callback, so files upload strictly in
                // order.
                next(record, index + 1, resolver);
            }

            @Override
            public void onError(AdobeAssetException error) {
                item.uploadStatus = AdobeCCFilesUploadAssetData.UploadStatus.Error;
                record.getStats().errors.add(item);
                record.notifyChanged(item);
                next(record, index + 1, resolver);
            }
        };
        // Unreadable data reports the FileReadFailure code through the error path; otherwise the
        // bytes go to the folder path with the item name appended directly, with no separator
        // added.
        if (data == null) {
            done.onError(new AdobeAssetException(AdobeAssetErrorCode.AdobeAssetErrorFileReadFailure));
        } else {
            ((CommentModel) record.getAsset().getCloud().getService(AdobeCloudServiceType.AdobeCloudServiceTypeStorage))
                    .putData(record.getAsset().getPath() + item.assetName, data, done);
        }
    }

    private static void post(AdobeInternalNotificationID id, AssetUploadRecord record)
    {
        // The record travels in the notification info under sessionKey.
        Map info = new HashMap();
        info.put(sessionKey, record);
        NotificationCenter.getInstance().post(new NotificationEvent(id, info));
    }

    public UploadSessionManager()
    {
        this.uploads = new ArrayList();
    }
}
