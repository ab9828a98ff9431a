package com.adobe.creativesdk.foundation.storage;

/**
 * The transfer of a document that offline records point to.
 */
public class DocumentTransfer extends AssetTransfer {
}
