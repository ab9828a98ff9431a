/*
 * Links the bound camera service to MulticamActivity. On connect it casts the binder to the
 * service manager, points the manager at the activity's listener and starts it. On disconnect it
 * stops that same manager.
 */
package com.torbetix.lyve.multicam;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;

import com.torbetix.lyve.multicam.service.LyveCamService.LyveCamServiceManager;

class CameraServiceConnection implements ServiceConnection {
	
	final MulticamActivity activity;

	public CameraServiceConnection(MulticamActivity activity){
		this.activity = activity;
	}
	/**
	 * Kept so that onServiceDisconnected can stop the manager that onServiceConnected started.
	 */
	private LyveCamServiceManager mCameraServiceManager;

	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
		Log.d(MulticamActivity.TAG, "onServiceConnected()");
		mCameraServiceManager = (LyveCamServiceManager)service;
		mCameraServiceManager.setListener(activity.mCameraServiceListener);
		mCameraServiceManager.start();
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
		Log.d(MulticamActivity.TAG, "onServiceDisconnected()");
		mCameraServiceManager.stop();
	}

}
