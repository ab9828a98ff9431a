/*
 * Runs a batch edit (erase, move or rename) over the assets held in SelectionHolder and collects
 * the per-asset outcomes into an EditBatch. startOperation starts an erase or a move, while rename
 * opens a dialog instead. Each start creates a fresh batch and resets the shared static counter.
 * For erase and move it then issues one storage call per asset, whose callback records a result
 * through recordResult and bumps completedCount. When that counter reaches the selection size, the
 * callback marks the session not ready and calls listener.onStopped, so the counter must be reset
 * before any request is sent.
 */
package com.adobe.creativesdk.foundation.internal.storage.controllers.edit;

import com.adobe.creativesdk.foundation.adobeinternal.cloud.AdobeCloud;
import com.adobe.creativesdk.foundation.adobeinternal.cloud.AdobeCloudServiceType;
import com.adobe.creativesdk.foundation.internal.storage.controllers.BrowserCommandDispatcher;
import com.adobe.creativesdk.foundation.internal.storage.controllers.commands.AdobeAssetViewBrowserCommandName;
import com.adobe.creativesdk.foundation.internal.storage.model.transfer.AdobeStorageModel;
import com.adobe.creativesdk.foundation.storage.AdobeStorageResource;
import com.adobe.creativesdk.foundation.storage.AdobeMultiPageAsset;

public class EditController {
    /**
     * Static, so every controller and every callback share it; it counts finished assets for the
     * current run, success or failure, and is compared with the selection size to detect the end.
     */
    public static int completedCount = 0;
    android.support.v4.app.FragmentManager fragmentManager;
    AdobeCCFilesEditOperation operation;
    /**
     * Target folder for a move; only the second constructor sets it, so with the first constructor
     * it stays null.
     */
    private String path;
    /**
     * Replaced on each start and null before that, in which case recordResult keeps nothing.
     */
    private EditBatch batch;
    EditCallback listener;
    private AdobeCloud cloud;

    public EditController(android.support.v4.app.FragmentManager fm, AdobeCCFilesEditOperation op, EditCallback callback, AdobeCloud c){
        operation = op;
        listener = callback;
        fragmentManager = fm;
        cloud = c;
    }


    public EditController(String sharePath, android.support.v4.app.FragmentManager fm, AdobeCCFilesEditOperation op, EditCallback callback, AdobeCloud c){
        operation = op;
        listener = callback;
        fragmentManager = fm;
        path = sharePath;
        cloud = c;
    }


    /**
     * Sorts a result into the batch by its status; statuses other than Completed and Error are not
     * kept. It is synchronized on this controller so two callbacks never add to the lists at the
     * same moment.
     */
    synchronized void recordResult(AdobeCCFilesEditAssetData r){
        if(r.editStatus == AdobeCCFilesEditAssetData.EditStatus.Completed && batch != null){
            batch.completedAssets.add(r);
        }
        else if(r.editStatus == AdobeCCFilesEditAssetData.EditStatus.Error && batch != null){
            batch.failedAssets.add(r);
        }
    }

    /**
     * Only the first selected asset is renamed, and nothing happens when the selection is null;
     * the observer reports the rename outcome back into the new batch.
     */
    private void showRenameDialog(final DismissListener listener){
        batch = new EditBatch();
        batch.operation = AdobeCCFilesEditOperation.ADOBE_CC_FILE_EDIT_OPERATION_RENAME;

        final RenameDialogFragment dialog = new RenameDialogFragment();
        if(SelectionHolder.getInstance().getAssets() != null) {
            final AdobeStorageResource asset = (AdobeStorageResource) SelectionHolder.getInstance().getAssets().get(0);
            dialog.initialize(asset, new RenameObserver(EditController.this, asset), cloud);
            dialog.setCompletionListener(listener);
            dialog.show(fragmentManager, "AssetRename");
        }
    }

    /**
     * Empties both result lists of the current batch but keeps the batch itself; the rename
     * observer uses this so a rename batch holds only its final result.
     */
    final void  clearResults(){
        if(batch != null){
            if(batch.completedAssets != null){
                batch.completedAssets.clear();
            }
            if(batch.failedAssets != null){
                batch.failedAssets.clear();
            }
        }
    }

    private void startMove(){
        // Reset before any request is sent, because the callbacks compare this counter with the
        // total.
        completedCount = 0;
        batch = new EditBatch();
        batch.operation = AdobeCCFilesEditOperation.ADOBE_CC_FILE_EDIT_OPERATION_MOVE;

        AdobeStorageModel model = (AdobeStorageModel) cloud.getService(AdobeCloudServiceType.AdobeCloudServiceTypeStorage);
        if (SelectionHolder.getInstance().getAssets() != null) {
            notifyEditStarted();
            // Derives the parent folder of the first selected asset by dropping a trailing slash
            // and then everything from the last slash on. For example, /files/a/dir/ becomes
            // /files/a/dir and then /files/a, and the step below restores the slash to give
            // /files/a/.
            String source = ((AdobeStorageResource) SelectionHolder.getInstance().getAssets().get(0)).getUri().toString();
            if(source.endsWith("/")){
                source = source.substring(0, source.length()-1);
            }
            source = source.substring(0, source.lastIndexOf("/"));

            String destination = source;
            if(!destination.endsWith("/")){
                destination += "/";
            }

            // A move into the folder the first asset already lives in is not attempted; every
            // selected asset is reported as failed instead.
            if(destination.equals(path)){
                failAll();
            }
            else{
                // The total is read once, up front, so every callback compares against the same
                // size.
                final int total = SelectionHolder.getInstance().getAssets().size();
                for (int i = 0; i < SelectionHolder.getInstance().getAssets().size(); i++) {
                    final AdobeStorageResource asset = (AdobeStorageResource) SelectionHolder.getInstance().getAssets().get(i);
                    final MoveAssetCallback callback = new MoveAssetCallback(this, asset, total);
                    model.moveAsset(path, asset, callback);
                    // Stops issuing requests if the selection is cleared while the loop runs,
                    // before size or get is called on a null list.
                    if(SelectionHolder.getInstance().getAssets() == null){
                        break;
                    }
                }
            }
        }
    }

    /**
     * Records each selected asset as an error without any storage call. It uses the same counter
     * as the callbacks, so the last asset triggers the stop, and unlike the callbacks it also
     * marks the batch dirty.
     */
    private void failAll(){
        final int total = SelectionHolder.getInstance().getAssets().size();
        //failed all
        for (int i = 0; i < SelectionHolder.getInstance().getAssets().size(); i++) {
            AdobeStorageResource asset = (AdobeStorageResource) SelectionHolder.getInstance().getAssets().get(i);
            AdobeCCFilesEditAssetData item = null;
            if (asset instanceof AdobeMultiPageAsset) {
                item = new AdobeCCFilesEditAssetData(asset.getDescription(), (AdobeMultiPageAsset) asset, AdobeCCFilesEditAssetData.EditStatus.Error);
            } else {
                item = new AdobeCCFilesEditAssetData(asset.getDescription(), AdobeCCFilesEditAssetData.EditStatus.Error);
            }
            recordResult(item);
            completedCount++;
            if (completedCount == total) {
                EditSessionManager.setReady(false);
                if(batch != null){
                    batch.markDirty(true);
                }
                listener.onStopped();
            }
        }
    }

    /**
     * Flags the session as running and paused, then broadcasts the edit-started command to the
     * asset browser.
     */
    private void notifyEditStarted(){
        EditSessionManager.setRunning(true);
        EditSessionManager.setPaused(true);
        BrowserCommandDispatcher.getInstance().dispatch(AdobeAssetViewBrowserCommandName.ACTION_ASSETVIEW_EDIT_STARTED);
    }

    private void startErase(){
        completedCount = 0;
        batch = new EditBatch();
        batch.operation = AdobeCCFilesEditOperation.ADOBE_CC_FILE_EDIT_OPERATION_ERASE;

        AdobeStorageModel model = (AdobeStorageModel) cloud.getService(AdobeCloudServiceType.AdobeCloudServiceTypeStorage);
        if (SelectionHolder.getInstance().getAssets() != null) {
            notifyEditStarted();
            // Sends one erase request per selected asset, each with its own callback that knows
            // the total; the results arrive through those callbacks, not here.
            for (int i = 0; i < SelectionHolder.getInstance().getAssets().size(); i++) {
                final int total = SelectionHolder.getInstance().getAssets().size();
                final AdobeStorageResource asset = (AdobeStorageResource) SelectionHolder.getInstance().getAssets().get(i);
                final EraseAssetCallback callback = new EraseAssetCallback(this, asset, total);
                model.eraseAsset(asset, callback);
                if(SelectionHolder.getInstance().getAssets() == null){
                    break;
                }
            }
        }
    }

    /**
     * Only erase and move start here; for a rename controller this call does nothing, and the
     * rename is started through rename instead.
     */
    public void startOperation(){
        switch(operation){
            case ADOBE_CC_FILE_EDIT_OPERATION_ERASE:
                startErase();
                break;
            case ADOBE_CC_FILE_EDIT_OPERATION_MOVE:
                startMove();
                break;
        }
    }

    /**
     * Opens the rename dialog only when this controller was created for a rename; otherwise the
     * call has no effect.
     */
    public void rename(final DismissListener listener) {
        if (operation == AdobeCCFilesEditOperation.ADOBE_CC_FILE_EDIT_OPERATION_RENAME) {
            showRenameDialog(listener);
        }
    }

    public EditBatch getBatch(){
        return batch;
    }
}
