package com.torbetix.lyve.mesh;

import java.lang.ref.WeakReference;
import java.util.Iterator;

/**
 * Runnable posted to the model's handler to inform
 * listeners that the mesh peers have changed.
 */
class MeshModel$PresenceNotifier implements Runnable {
    /**
     * Weak reference, so a queued notification does not keep the model alive.
     */
    private WeakReference mMeshModel;
    public MeshModel$PresenceNotifier(MeshModel model){
        mMeshModel =  new WeakReference(model);
    }
    @Override
    public void run() {
        MeshModel model = null;
        if (mMeshModel != null) {
            model = (MeshModel)mMeshModel.get();
        }

        // If the model has been collected, the presence change is dropped without notice.
        if (model != null) {
            for (Iterator iter = model.mListeners.iterator(); iter.hasNext();) {
                MeshModel$Listener listener = (MeshModel$Listener)iter.next();
                listener.notifyPresenceChanged();
            }
        }
    }
}
