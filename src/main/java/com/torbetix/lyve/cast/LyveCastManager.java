/*
 * A process-wide singleton over VideoCastManager that adds cast-all, per-item tracking and mini
 * controller handling. initialize or getCastManager must create the instance before getInstance is
 * used; getInstance() returns null and getInstance(Context) throws CastException until then. Cast
 * catalog IDs and file paths are kept in synchronized sets that onDisconnected and stop both
 * empty. updateCastItem stores the last thumbnail and date and pushes them to registered
 * listeners. When a receiver connects, the local content server and the notification service
 * start, and disconnecting stops the server.
 */
package com.torbetix.lyve.cast;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v7.app.MediaRouteDialogFactory;
import android.util.Log;
import android.view.View;

import com.google.android.gms.cast.ApplicationMetadata;
import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.libraries.cast.companionlibrary.cast.VideoCastManager;
import com.google.android.libraries.cast.companionlibrary.cast.exceptions.CastException;
import com.google.android.libraries.cast.companionlibrary.cast.exceptions.NoConnectionException;
import com.google.android.libraries.cast.companionlibrary.cast.exceptions.TransientNetworkDisconnectionException;
import com.google.android.libraries.cast.companionlibrary.widgets.IMiniController;
import com.torbetix.lyve.MainActivity;
import com.torbetix.lyve.R;
import com.torbetix.lyve.receivers.LyveCastIntentReceiver;
import com.torbetix.lyve.server.ContentServer;
import com.torbetix.lyve.service.CastService;
import com.torbetix.lyve.service.LyveCastNotificationService;
import com.torbetix.lyve.ui.widgets.LyveMiniController;
import com.torbetix.lyve.ui.widgets.dialog.LyveMediaRouteDialogFactory;
import com.torbetix.lyve.util.CastUtils;
import com.torbetix.lyve.util.DateUtils;
import com.torbetix.lyve.util.LyveLog;
import com.torbetix.lyve.util.ServiceUtils;

import java.io.IOException;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class LyveCastManager extends VideoCastManager
        implements LyveMiniController.OnLyveMiniControllerChangedListener
{
    private static final String TAG = LyveLog.makeTag(LyveCastManager.class);
    private static LyveCastManager sInstance; // Singleton Instance
    /**
     * Collections.synchronizedSet requires a manual lock on the set while iterating, which
     * updateCastItem takes.
     */
    private final Set mCastItemUpdateListeners = Collections.synchronizedSet(new HashSet());
    private CastAllListener mCastAllListener;
    private IMiniController mMiniController;
    private Bitmap mLastCastThumbnail;
    private String mLastCastDateTaken;
    /**
     * Catalog IDs and paths already sent to the receiver; both are emptied on disconnect and on
     * stop.
     */
    private final Set mCastedCatIDs = Collections.synchronizedSet(new HashSet());
    private final Set mCastedPaths = Collections.synchronizedSet(new HashSet());
    private static final String KEY_SLIDE_TYPE = "slideType";
    private ICastListClearedListener mCastListClearedListener;
    protected LyveCastManager(
            Context context,
            String applicationId,
            Class castActivityClass,
            String unencodedNamespace)
    {
        super(context, applicationId, castActivityClass, unencodedNamespace);
    }

    private void clearCastedMobjects()
    {
        synchronized (mCastedCatIDs)
        {
            Log.d(TAG, "Clearing casted mobjects");
            mCastedCatIDs.clear();
        }
    }

    private void clearCastedPaths()
    {
        synchronized (mCastedPaths)
        {
            Log.d(TAG, "Clearing casted paths.");
            mCastedPaths.clear();
        }
    }

    /**
     * @return Our version of CastManager which supports CastAll, among other things.
     */
    public static LyveCastManager getCastManager(Context context)
    {
        // If initialize already created the instance, this branch is skipped and enableFeatures is
        // not called here.
        if (sInstance == null)
        {
            sInstance = LyveCastManager.initialize(context, ServiceUtils.getCastReceiverID(),
                    MainActivity.class,
                    context.getResources().getString(R.string.namespace));
            LyveCastManager.sInstance.enableFeatures(7);
        }
        return LyveCastManager.sInstance;
    }

    public static LyveCastManager getInstance()
    {
        if (LyveCastManager.sInstance == null)
        {
            // No exception here: callers get null when no instance exists.
            Log.e(TAG,
                    "No LyveCastManager instance was built, "
                            + "you need to build one first");
        }
        return LyveCastManager.sInstance;
    }

    public static LyveCastManager getInstance(
            Context context)
            throws CastException
    {
        if (LyveCastManager.sInstance == null)
        {
            Log.e(TAG,
                    "No LyveCastManager instance was built, "
                            + "you need to build one first (called from Context: " + context
                            + ")");
            throw new CastException();
        }
        Log.d(TAG, "Updated context to: " + context);
        // A non-null context replaces the stored one, so later resource lookups and service starts
        // use the latest caller's context.
        if (context != null)
        {
            LyveCastManager.sInstance.mContext = context;
        }
        return LyveCastManager.sInstance;
    }

    /**
     * Creates the singleton instance if it does not exist yet.
     *
     * @param context             the context to use
     * @param receiverAppId       the ID of the receiver application
     * @param targetActivityClass the target activity
     * @param unencodedNamespace  the namespace for sending/receiving messages of a custom
     *                            channel
     */
    public static synchronized LyveCastManager initialize(
            Context context,
            String receiverAppId,
            Class targetActivityClass,
            String unencodedNamespace)
    {
        if (LyveCastManager.sInstance == null)
        {
            Log.d(TAG, "New instance of LyveCastManager is created");
            // A result other than 0 (ConnectionResult.SUCCESS) is only logged, and the instance is
            // still created.
            if (GooglePlayServicesUtil.isGooglePlayServicesAvailable(context) != 0)
            {
                Log.e(TAG, "Couldn't find the appropriate version of Google Play Services");
            }
            LyveCastManager.sInstance = new LyveCastManager(
                    context, receiverAppId, targetActivityClass, unencodedNamespace);
            sInstance.mContext = context;
        }
        return LyveCastManager.sInstance;
    }

    public synchronized void addCastItemUpdateListener(
            ICastItemUpdatedListener listener)
    {
        // Null is ignored, and because the store is a set, adding the same listener twice keeps
        // one entry.
        if (listener != null)
        {
            synchronized (mCastItemUpdateListeners)
            {
                mCastItemUpdateListeners.add(listener);
            }
            Log.d(TAG,
                    "Successfully added the new CastConsumer listener "
                            + listener);
        }
    }

    public void addCastListClearedListener(
            ICastListClearedListener listener)
    {
        // Holds a single listener; a new one replaces the old.
        mCastListClearedListener = listener;
    }

    public void addCastedMobject(Long catID)
    {
        synchronized (mCastedCatIDs)
        {
            mCastedCatIDs.add(catID);
        }
    }

    public void addCastedPath(String path)
    {
        synchronized (mCastedPaths)
        {
            mCastedPaths.add(path);
        }
    }

    /**
     * Adds a UI widget for the purpose of controlling remote playback on a receiver device,
     * replacing any previously added one.
     */
    public void addLyveMiniController(ILyveMiniController miniController)
    {
        // Passes this manager as the listener, so cast-all, stop and seek events from the widget
        // reach the overrides below.
        this.addLyveMiniController(miniController, this);
    }

    public void addLyveMiniController(ILyveMiniController miniController,
            LyveMiniController.OnLyveMiniControllerChangedListener listener)
    {
        // A null controller is ignored; otherwise the previous controller is removed first, so at
        // most one is tracked.
        if (null != miniController)
        {
            if (mMiniController != null)
            {
                removeMiniController(mMiniController);
            }
            mMiniController = miniController;
            addMiniController(miniController, listener);
        }
    }

    public CastAllListener getCastAllListener()
    {
        return mCastAllListener;
    }

    public String getCastingToText()
    {
        String castingTo = null;
        // Returns null when there is no context or the device name is not known yet.
        if (mContext != null && mDeviceName != null)
        {
            castingTo = mContext.getResources()
                                .getString(R.string.casting_to_device, mDeviceName);
        }
        return castingTo;
    }

    public Context getContext()
    {
        return mContext;
    }

    public String getLastCastDateTaken()
    {
        return mLastCastDateTaken;
    }

    public Bitmap getLastCastThumbnail()
    {
        return mLastCastThumbnail;
    }

    protected ComponentName getMediaButtonReceiverComponentName()
    {
        return new ComponentName(mContext, LyveCastIntentReceiver.class);
    }

    /**
     * this method is called by the framework to get the dialog that should be shown for the MediaRouter
     * device selection dialog.
     */
    @Override
    protected MediaRouteDialogFactory getMediaRouteDialogFactory()
    {
        return (new LyveMediaRouteDialogFactory());
    }

    public int getSlideType()
    {
        // Stays 0 when there is no media info, no custom data, no slideType key, or any of the
        // caught errors.
        int slideType = 0;

        try
        {
            MediaInfo remoteMediaInformation = getRemoteMediaInformation();
            JSONObject customData = null;
            if (remoteMediaInformation != null)
            {
                customData = remoteMediaInformation.getCustomData();
            }
            if (customData != null)
            {
                if (customData.has(KEY_SLIDE_TYPE))
                {
                    slideType = customData.getInt(KEY_SLIDE_TYPE);
                }
            }
        }
        catch (TransientNetworkDisconnectionException e)
        {
            Log.e(TAG, "Failed to get remote media information.", e);
        }
        catch (NoConnectionException e)
        {
            Log.e(TAG, "Failed to get remote media information.", e);
        }
        catch (JSONException e)
        {
            Log.e(TAG, "Couldn't retrieve slide type from custom data.");
        }

        return slideType;
    }

    public boolean isMobjectCasted(Long catID)
    {
        synchronized (mCastedCatIDs)
        {
            return mCastedCatIDs.contains(catID);
        }
    }

    public boolean isPathCasted(String path)
    {
        synchronized (mCastedPaths)
        {
            return mCastedPaths.contains(path);
        }
    }

    public boolean isSessionActive()
    {
        // Based on the inherited session ID, which stays non-null while a session exists.
        return mSessionId != null;
    }

    @Override
    public void onCastAllClicked()
    {
        // Without a registered CastAllListener the click is only logged.
        if (mCastAllListener == null)
        {
            Log.e(TAG, "Cast all listener is not set.");
            return;
        }
        mCastAllListener.onCastAll();
    }

    /**
     * While a receiver application is connected, the content server serves it the cast files and
     * the notification shows the cast.
     */
    @Override
    public void onApplicationConnected(ApplicationMetadata appMetadata, String sessionId, boolean wasLaunched)
    {
        try
        {
            // Starts the content server only if it is not already running; a failed start is
            // logged and the connection still goes on.
            if (!ContentServer.getInstance().isAlive())
            {
                ContentServer.getInstance().start();
            }
        }
        catch (IOException e)
        {
            Log.e(TAG, "Content server did not start.", e);
        }
        // Asks the notification service to become visible for the cast.
        mContext.startService(new Intent(mContext, LyveCastNotificationService.class)
                .setAction(LyveCastNotificationService.ACTION_VISIBILITY).putExtra("visible", true));
        super.onApplicationConnected(appMetadata, sessionId, wasLaunched);
    }

    @Override
    public void onDisconnected(boolean stopAppOnExit, boolean clearPersistedConnectionData,
            boolean setDefaultRoute)
    {
        Log.d(TAG, "onDisconnected");
        // The server is stopped and both sets emptied before the superclass handles the
        // disconnect; the mini controller is hidden afterwards.
        ContentServer.getInstance().stop();
        clearCastedMobjects();
        clearCastedPaths();
        super.onDisconnected(stopAppOnExit, clearPersistedConnectionData, setDefaultRoute);
        if (mMiniController != null)
        {
            mMiniController.setVisibility(View.GONE);
        }
    }

    @Override
    public void onNextClicked()
    {
        // Passes -1000 ms to seek; connection and state errors are only logged.
        int seekTimeInMs = -1000;
        try
        {
            seek(seekTimeInMs);
        }
        catch (TransientNetworkDisconnectionException e)
        {
            Log.e(TAG, "Error seeking.", e);
        }
        catch (NoConnectionException e)
        {
            Log.e(TAG, "Error seeking.", e);
        }
        catch (IllegalStateException e)
        {
            Log.e(TAG, "Attempting to seek at invalid time.", e);
        }
    }

    @Override
    public void onSeek(int progress)
    {
        float progressPercent;
        int newPosition;
        progressPercent = (float) progress / 100;
        try
        {
            // progress is a percentage, so 25 with a 200000 ms duration seeks to 0.25 * 200000 =
            // 50000 ms.
            newPosition = (int) (progressPercent * getMediaDuration());
            seek(newPosition);
        }
        catch (TransientNetworkDisconnectionException e)
        {
            Log.e(TAG, "Unable to seek.");
        }
        catch (NoConnectionException e)
        {
            Log.e(TAG, "Unable to seek.");
        }
    }

    @Override
    public void onStopCastClicked()
    {
        // Hands the decision to CastUtils.showClearQueueAlert with this manager.
        CastUtils.showClearQueueAlert(mContext, this);
    }

    public synchronized void removeCastItemUpdateListener(
            ICastItemUpdatedListener listener)
    {
        if (listener != null)
        {
            synchronized (mCastItemUpdateListeners)
            {
                mCastItemUpdateListeners.remove(listener);
            }
        }
    }

    public void removeCastListClearedListener(
            ICastListClearedListener listener)
    {
        // Clears the slot only when the same listener is passed, so removing a stale one keeps a
        // newer registration.
        if (mCastListClearedListener == listener)
        {
            mCastListClearedListener = null;
        }
    }

    public void removeCastedMobject(Long catID)
    {
        synchronized (mCastedCatIDs)
        {
            mCastedCatIDs.remove(catID);
        }
    }

    public void removeLyveMiniController(LyveMiniController miniController)
    {
        // Hidden before removal; mMiniController is left unchanged here.
        miniController.setVisibility(View.GONE);
        removeMiniController(miniController);
    }

    public void setCastAllListener(CastAllListener listener)
    {
        mCastAllListener = listener;
    }

    @Override
    public void stop()
    {
        // Same as stop with no custom data.
        stop(null);
    }

    @Override
    public void stop(JSONObject customData)
    {
        Log.d(TAG, "stop");
        // The stored thumbnail and date are dropped so getters return null after a stop.
        mLastCastThumbnail = null;
        mLastCastDateTaken = null;
        CastService.cancelCastIntentInService(mContext);
        clearCastedMobjects();
        clearCastedPaths();
        try
        {
            // Superclass connection errors are logged and do not stop the cleanup or the notice
            // below.
            super.stop(customData);
        }
        catch (TransientNetworkDisconnectionException e)
        {
            Log.e(TAG, "Error stopping cast.", e);
        }
        catch (NoConnectionException e)
        {
            Log.e(TAG, "Error stopping cast.", e);
        }
        // Clear list if necessary.
        if (mCastListClearedListener != null)
        {
            // Called even when super.stop threw one of the caught exceptions.
            mCastListClearedListener.onCastListCleared();
        }
    }

    public void toggleCastedPath(String path)
    {
        synchronized (mCastedPaths)
        {
            // Check and change happen under one lock, so two concurrent toggles of the same path
            // cannot both see the same state.
            if (mCastedPaths.contains(path))
            {
                mCastedPaths.remove(path);
            }
            else
            {
                mCastedPaths.add(path);
            }
        }
    }

    public void updateCastItem(Bitmap thumbnail, Date dateTaken)
    {
        synchronized (mCastItemUpdateListeners)
        {
            // A null date gives null text; otherwise it is formatted by DateUtils.getShortDate,
            // and the values stay available through the getters.
            mLastCastDateTaken =
                    (dateTaken != null) ? DateUtils.getShortDate(dateTaken.getTime()) :
                            null;
            mLastCastThumbnail = thumbnail;
            Iterator<ICastItemUpdatedListener> iterator =
                    mCastItemUpdateListeners.iterator();
            while (iterator.hasNext())
            {
                ICastItemUpdatedListener listener = iterator.next();
                // Each listener is called separately, so an exception from one is logged and the
                // rest are still notified.
                try
                {
                    listener.onCastItemUpdated(mLastCastThumbnail, mLastCastDateTaken);
                }
                catch (Exception e)
                {
                    Log.e(TAG, "Failed to notify cast item was updated: " + listener, e);
                }
            }
        }
    }

    /**
     * Only one listener is held, through setCastAllListener; onCastAllClicked calls it.
     */
    public interface CastAllListener
    {
        void onCastAll();
    }
}
