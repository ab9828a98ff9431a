/*
 * Holds the outcome of one edit run: the assets that completed, the assets that failed, and a
 * one-shot dirty flag that a reader can test and clear.
 */
package com.adobe.creativesdk.foundation.internal.storage.controllers.edit;

import java.util.ArrayList;

public class EditBatch {
    public AdobeCCFilesEditOperation operation;
    private boolean dirty = false;
    public ArrayList<AdobeCCFilesEditAssetData> failedAssets = new ArrayList<AdobeCCFilesEditAssetData>();
    public ArrayList<AdobeCCFilesEditAssetData> completedAssets = new ArrayList<AdobeCCFilesEditAssetData>();

    public int getFailedCount(){
        return failedAssets.size();
    }

    public void markDirty(boolean d){
        dirty = true;
    }

    public int getCompletedCount(){
        return completedAssets.size();
    }

    /**
     * Test-and-clear: after markDirty, the first call returns true and every later call returns
     * false until the flag is set again.
     */
    public boolean consumeDirty(){
        boolean result = false;
        if(dirty){
            result = true;
            dirty = false;
        }
        return result;
    }
}
