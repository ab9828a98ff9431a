package com.torbetix.agentlib;

/**
 * Implemented by the caller to receive blob-request progress. Calls for one transfer carry the
 * same Id, and totalBytes may be unknown.
 */
public interface BlobRequestProgressCallback
{
	/**
	* Reports the progress of a blob request and the local URI of the blob.
	* 
	* @param id Identifier for the blob transfer task
	* @param catalogId Catalog ID of the requested blob.
	* @param status Status indicating any kind of error that's available
	* @param localUri Local URI of where the file is on disk.
	* @param bytesTransferred Progress so far
	* @param totalBytes Number of bytes to transfer, if known
	* @param thumbnailUri local Uri to thumbnail associated with this request.
	*/
	void notifyLocalUri(Id id, long catalogId, Status status, String localUri, long bytesTransferred, long totalBytes, String thumbnailUri);
}
