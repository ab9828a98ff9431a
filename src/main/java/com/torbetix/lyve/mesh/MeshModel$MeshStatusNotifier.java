package com.torbetix.lyve.mesh;

import com.torbetix.agentlib.Status;

import java.lang.ref.WeakReference;
import java.util.Iterator;

/**
 * Runnable posted to the model's handler to notify
 * listeners of a mesh status change.
 */
class MeshModel$MeshStatusNotifier implements Runnable {
    /**
     * Weak reference, so a queued notifier does not keep the model alive.
     */
    private WeakReference mMeshModel;
    private Status mStatus;

    public MeshModel$MeshStatusNotifier(MeshModel meshModel, Status status) {
        mMeshModel =  new WeakReference(meshModel);

        mStatus = status;
    }

    @Override
    public void run() {
        MeshModel model = null;
        if (mMeshModel != null) {
            model = (MeshModel)mMeshModel.get();
        }

        // Refreshes the model first so listeners read current values from its getters. If the
        // model is gone, the event is dropped.
        if (model != null) {
            // Update mesh info each time status changes
            model.updateMeshInfo();

            for (Iterator iter = model.mListeners.iterator(); iter.hasNext();) {
                ((MeshModel$Listener)iter.next()).notifyMeshStatusChanged(mStatus);
            }
        }
    }

    public void setStatus(Status status) {
        mStatus = status;
    }
}
