/*
 * Keeps process-wide static state for the single current edit: the controller, its running, paused
 * and ready flags, a progress value and an in-progress flag. startEdit replaces any previous
 * controller with a new one and sets the in-progress flag. The controller and its callbacks then
 * change the other flags as the run starts and finishes.
 */
package com.adobe.creativesdk.foundation.internal.storage.controllers.edit;

import com.adobe.creativesdk.foundation.adobeinternal.cloud.AdobeCloud;

public class EditSessionManager {
    public static EditController currentEdit = null;
    public static boolean running = false;
    public static boolean paused = false;
    /**
     * Starts true; the controller and the storage callbacks set it to false when a run finishes.
     */
    public static boolean ready = true;
    public static double progress = 0;
    /**
     * Set when an edit is created and cleared by the callbacks once it has completed.
     */
    public static boolean editInProgress = false;

    static public double getProgress(){
        return progress;
    }

    /**
     * Starts no work itself; the caller still has to call startOperation or rename on the returned
     * controller.
     */
    static public EditController startEdit(android.support.v4.app.FragmentManager fm, AdobeCCFilesEditOperation operation, EditCallback listener, AdobeCloud cloud){
        currentEdit = new EditController(fm, operation, listener, cloud);
        editInProgress = true;
        return currentEdit;
    }

    static public EditController startEdit(String sharePath, android.support.v4.app.FragmentManager fm, AdobeCCFilesEditOperation operation, EditCallback listener, AdobeCloud cloud){
        currentEdit = new EditController(sharePath, fm, operation, listener, cloud);
        editInProgress = true;
        return currentEdit;
    }

    public static void setProgress(double p){ progress = p; }

    public static void setRunning(boolean value){ running = value; }

    public static void setReady(boolean value){ ready = value; }

    public static boolean isReady(){ return ready; }

    public static void setPaused(boolean value){ paused = value; }

    public static boolean isRunning(){ return running; }

    public static boolean isPaused(){
        return paused;
    }

    public static EditController getCurrentEdit(){
        return currentEdit;
    }

    public static void setEditInProgress(boolean value){ editInProgress = value; }
    public static boolean isEditInProgress(){ return editInProgress; }
}
