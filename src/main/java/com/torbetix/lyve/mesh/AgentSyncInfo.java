/*
 * Holds one agent's pending transfer counts, for blobs and blocks split into download and upload,
 * keyed by agent id. It is built directly or from the current row of a cursor whose columns are
 * named by the agent library's sync-info fields, and its getters return single counts or
 * download-plus-upload totals.
 */
package com.torbetix.lyve.mesh;

import android.database.Cursor;

import com.torbetix.agentlib.MeshManager;
import com.torbetix.agentlib.MeshManager.AgentSyncInfoField;

public class AgentSyncInfo {

    private String mAgentId;
    private int mBlobsToDownload;
    private int mBlobsToUpload;
    private int mBlocksToDownload;
    private int mBlocksToUpload;

    public AgentSyncInfo() {
    }

    public AgentSyncInfo(String agentId, int blobsToDownload, int blobsToUpload, int blocksToDownload, int blocksToUpload) {
        super();
        mAgentId = agentId;
        mBlobsToDownload = blobsToDownload;
        mBlobsToUpload = blobsToUpload;
        mBlocksToDownload = blocksToDownload;
        mBlocksToUpload = blocksToUpload;
    }

    public String getAgentId() {
        return mAgentId;
    }

    /**
     * Reads only the row the cursor already points at, finding each column by name, so the caller
     * must position the cursor first; the cursor is neither moved nor closed here.
     */
    public static AgentSyncInfo newFromCursor(Cursor cursor) {
        AgentSyncInfo result = new AgentSyncInfo();

        result.mAgentId = cursor.getString(cursor.getColumnIndex(MeshManager.AgentSyncInfoField.AGENT_ID.getName()));
        result.mBlobsToDownload = cursor.getInt(cursor.getColumnIndex(MeshManager.AgentSyncInfoField.BLOBS_DOWNLOAD.getName()));
        result.mBlobsToUpload = cursor.getInt(cursor.getColumnIndex(MeshManager.AgentSyncInfoField.BLOBS_UPLOAD.getName()));
        result.mBlocksToDownload = cursor.getInt(cursor.getColumnIndex(MeshManager.AgentSyncInfoField.BLOCKS_DOWNLOAD.getName()));
        result.mBlocksToUpload = cursor.getInt(cursor.getColumnIndex(MeshManager.AgentSyncInfoField.BLOCKS_UPLOAD.getName()));

        return result;
    }

    public int getBlobsToDownload() {
        return mBlobsToDownload;
    }

    /**
     * Sums both directions, e.g. 3 blobs to download and 2 to upload give 5.
     */
    public int getBlobsToTransfer() {
        return mBlobsToDownload + mBlobsToUpload;
    }

    public int getBlobsToUpload() {
        return mBlobsToUpload;
    }

    /**
     * Block counts are readable only through this sum.
     */
    public int getBlocksToTransfer() {
        return mBlocksToDownload + mBlocksToUpload;
    }
}
