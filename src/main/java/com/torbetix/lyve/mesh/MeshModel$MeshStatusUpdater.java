package com.torbetix.lyve.mesh;

import android.util.Log;

import com.torbetix.agentlib.AgentLib;
import com.torbetix.agentlib.MeshManager$MeshStatus;
import com.torbetix.agentlib.Status;
import com.torbetix.lyve.util.AgentLibUtils;

import java.lang.ref.WeakReference;

/**
 * Runnable used to periodically request mesh status
 * updates and schedule the next request.
 */
class MeshModel$MeshStatusUpdater implements Runnable {
    /**
     * Weak reference, so a pending poll does not keep the model alive.
     */
    private WeakReference mMeshModel;
    private MeshManager$MeshStatus mMeshStatus;

    public MeshModel$MeshStatusUpdater(MeshModel meshModel, MeshManager$MeshStatus meshStatus) {
        mMeshModel = new WeakReference(meshModel);
        mMeshStatus = meshStatus;
    }

    @Override
    public void run() {
        try {
            // A null status means stop() cleared it. The run returns without rescheduling, which
            // ends the chain.
            if (mMeshStatus != null) {
                MeshModel model = null;
                if (mMeshModel != null){
                    model = (MeshModel)mMeshModel.get();
                }

                if (model != null) {
                    // Make sure to request an updated mesh status
                    Status status = AgentLib.getInstance().getMeshManager().updateMeshStatus(model);
                    if (status != Status.OK) {
                        Log.e("MeshModel", "UpdateMeshStatus failed:" + status.toString());
                    }
                    // This value is mainly logged. The scheduling call below replaces it with the
                    // model's own mMeshStatus through setStatus.
                    mMeshStatus = AgentLib.getInstance().getMeshManager().getMeshStatus();
                    Log.i("MeshModel", "notifyMeshStatusChanged: Mesh Status = " + mMeshStatus.name());
                    // Set up the next request: 30 s after success, 10 s after an error
                    long updateInterval = status == Status.OK
                            ? 30000L
                            : 10000L;

                    // Each run schedules the next one. This is the only place the chain continues.
                    model.periodicUpdateMeshStatus(updateInterval);
                }
            }
        } catch (Exception e) {
            // Any exception ends the chain, because nothing is rescheduled. The quieter log covers
            // the case where AgentLib is not yet initialized.
            if (!AgentLibUtils.isAgentLibInitialized()) {
                Log.d("MeshModel", "AgentLib is not initialized.");
            } else {
                Log.d("MeshModel", "Error attempting to update mesh status!");
                e.printStackTrace();
            }
        }
    }

    public void setStatus(MeshManager$MeshStatus meshStatus) {
        mMeshStatus = meshStatus;
    }
}
