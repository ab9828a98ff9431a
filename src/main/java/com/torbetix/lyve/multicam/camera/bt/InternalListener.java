/*
 * Fans every camera event out to the registered LyveCamListener objects in registration order, on
 * whichever thread raised the event. onGetState is the one method that also acts: it maps the
 * camera's numeric state to started/stopped events and sends follow-up commands through cam.
 * BtLyveCam owns one instance and reads its list to decide whether a reconnect may proceed.
 */
package com.torbetix.lyve.multicam.camera.bt;

import android.util.Log;

import com.torbetix.lyve.multicam.camera.LyveCamListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

class InternalListener implements LyveCamListener {	
	/**
	 * Raw synchronized list; BtLyveCam.hasListeners reads its size directly.
	 */
	List listeners;
	final BtLyveCam cam; 
	
	InternalListener(BtLyveCam cam) {
		listeners = Collections.synchronizedList(new ArrayList());
		this.cam = cam;
	}
	
	/**
	 * Duplicates are ignored, so each listener receives each event once.
	 */
	void addListener(LyveCamListener listener) {
		if (listeners.contains(listener)) {
			if (BtLyveCam.DEBUG) Log.d(cam.TAG, "already has listener (" + listener +  "): listeners size = " + listeners.size());
		} else {
			listeners.add(listener);			
			if (BtLyveCam.DEBUG) Log.d(cam.TAG, cam.mInfo + " added listener(" + listener +  "): listeners size = " + listeners.size());
		}
	}

	@Override
	public void onCommandExecuted(String commandName, String result) {
		// Every dispatcher walks the list in order; a listener that throws stops delivery to the
		// ones after it.
		Iterator it = listeners.iterator();
		while (it.hasNext()) {
			LyveCamListener listener = (LyveCamListener)it.next();
			listener.onCommandExecuted(commandName, result);
		}
	}
	
	@Override
	public void onConnected() {
		Iterator it = listeners.iterator();
		while (it.hasNext()) {
			LyveCamListener listener = (LyveCamListener)it.next();
			listener.onConnected();
		}
		
	}

	@Override
	public void onDisconnected() {
		Iterator it = listeners.iterator();
		while (it.hasNext()) {
			LyveCamListener listener = (LyveCamListener)it.next();
			listener.onDisconnected();
		}
	}

	@Override
	public void onError(int errorCode, String errorMessage) {
		Iterator it = listeners.iterator();
		while (it.hasNext()) {
			LyveCamListener listener = (LyveCamListener)it.next();
			listener.onError(errorCode, errorMessage);
		}
	}
	
	/**
	 * Parses the status as an int, so a null or non-numeric status becomes error -4. States 0, 1
	 * and 2 report stopped and send startPreview. States 3, 5, 7 and 9 report started; 4 also
	 * reports recording and 6 a picture with an empty url. For example, "4" gives onStarted then
	 * onRecording(true, ""), while "8" gives error -4. Whatever the outcome, streaming is then
	 * requested and the battery level asked for.
	 */
	public void onGetState(String status) {
		boolean handled = true;
		try {
			int state = Integer.parseInt(status);
			switch (state) {
			case 0:
				onStopped();
				cam.start();
				break;
			case 1:				
				onStopped();
				cam.start();
				break;
			case 2:
				onStopped();
				cam.start();
				break;
			case 3:
				onStarted();
				break;
			case 4:
				onStarted();
				onRecording(true, "");
				break;
			case 5:
				onStarted();
				break;
			case 6:
				onStarted();
				onPictureTaken("");
				break;
			case 7:
				onStarted();
				break;
			case 9:
				onStarted();
				break;
			default:
				handled = false;
			} 
		} catch (NumberFormatException e) {
			handled = false;
		} 
		// Only an unknown or unparsable status gets here, and the raw text is passed on.
		if (!handled) {
			onError(-4, "Unknown status: " + status);
		}
		// Start stream right away
		cam.setPreviewStreaming(true);
		
		// Check battery level
		cam.sendCommand("getBatteryLevel");
	}
	
	@Override
	public void onParametersChanged(String parameters) {
		Iterator it = listeners.iterator();
		while (it.hasNext()) {
			LyveCamListener listener = (LyveCamListener)it.next();
			listener.onParametersChanged(parameters);
		}		
	}

	@Override
	public void onPictureTaken(String url) {
		Iterator it = listeners.iterator();
		while (it.hasNext()) {
			LyveCamListener listener = (LyveCamListener)it.next();
			listener.onPictureTaken(url);
		}		
	}

	@Override
	public void onPreviewFrameReady(Object frame) {
		Iterator it = listeners.iterator();
		while (it.hasNext()) {
			LyveCamListener listener = (LyveCamListener)it.next();
			listener.onPreviewFrameReady(frame);
		}
	}

	@Override
	public void onPreviewStreaming(boolean started, String url) {
		Iterator it = listeners.iterator();
		while (it.hasNext()) {
			LyveCamListener listener = (LyveCamListener)it.next();
			listener.onPreviewStreaming(started, url);
		}
	}

	@Override
	public void onRecording(boolean started, String url) {
		Iterator it = listeners.iterator();
		while (it.hasNext()) {
			LyveCamListener listener = (LyveCamListener)it.next();
			listener.onRecording(started, url);
		}
	}
	
	@Override
	public void onStarted() {
		Iterator it = listeners.iterator();
		while (it.hasNext()) {
			LyveCamListener listener = (LyveCamListener)it.next();
			listener.onStarted();
		}		
	}

	@Override
	public void onStopped() {
		Iterator it = listeners.iterator();
		while (it.hasNext()) {
			LyveCamListener listener = (LyveCamListener)it.next();
			listener.onStopped();
		}
	}	

	/**
	 * Removing an absent listener only logs.
	 */
	void removeListener(LyveCamListener listener) {		
		if (listeners.remove(listener)) {			
			if (BtLyveCam.DEBUG) Log.d(cam.TAG, cam.mInfo + " removed listener(" + listener +  "): listeners size = " + listeners.size());
		} else {
			if (BtLyveCam.DEBUG) Log.d(cam.TAG, "unablee to remove listener(" + listener +  "): listeners size = " + listeners.size());			
		}	
	}
}
