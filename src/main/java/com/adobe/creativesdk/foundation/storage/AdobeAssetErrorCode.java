/*
 * Error kinds of storage calls; StorageSession maps 404, 409, 415 and a network cancel, offline or
 * timeout onto specific ones.
 */
package com.adobe.creativesdk.foundation.storage;

public enum AdobeAssetErrorCode {
    AdobeAssetErrorCancelled,
    AdobeAssetErrorConflictingChanges,
    AdobeAssetErrorFileDoesNotExist,
    AdobeAssetErrorFileReadFailure,
    AdobeAssetErrorOffline,
    AdobeAssetErrorTimeout,
    AdobeAssetErrorUnexpectedResponse,
    AdobeAssetErrorUnsupportedMedia
}
