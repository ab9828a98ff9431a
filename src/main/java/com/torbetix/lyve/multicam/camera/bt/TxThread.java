/*
 * Sends JSON commands: sendCommand posts the text as a message to a Handler bound to the main
 * looper, and handleMessage writes its bytes to the socket's output stream there, so writes run on
 * the main thread in posting order. After close() the stream is null and mmClosed is set, so new
 * sends are refused with error -8 and messages still queued are logged and dropped.
 */
package com.torbetix.lyve.multicam.camera.bt;

import android.bluetooth.BluetoothSocket;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import java.io.IOException;
import java.io.OutputStream;

class TxThread extends Handler  {	
	public static final int JSON_MESSAGE_TYPE = 1;
	private OutputStream mmOutStream;
	private boolean mmClosed;
	private BtLyveCam mmCam;
	final BtLyveCam cam;

	/**
	 * RxThread passes the same camera for cam and parent; cam is used for logging and mmCam for
	 * error reports.
	 */
	TxThread(BtLyveCam cam, BluetoothSocket socket, BtLyveCam parent) throws IOException {
		super(Looper.getMainLooper());
        mmOutStream = socket.getOutputStream();
        mmClosed = false;
        mmCam = parent;
        this.cam = cam;
    }
    
    public void close() {
    	try {
			if (mmOutStream != null) {
				mmOutStream.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
    	mmClosed = true; 
    	mmOutStream = null;
	}

	@Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
	        case JSON_MESSAGE_TYPE: 
	        	if (mmOutStream != null) {
		        	String json = (String)msg.obj;
					try {
						if (BtLyveCam.DEBUG) Log.d(cam.TAG, cam.mInfo + " Writing JSON [" + json + "]");
						// String.getBytes() uses the platform default charset; a failed write is
						// reported as error -2 and not retried.
						mmOutStream.write(json.getBytes());
					} catch (IOException e) {
						mmCam.mListener.onError(-2, "Error writing JSON [" + json + "] " + e.getMessage());
						Log.e(cam.TAG, cam.mInfo + " Error writing JSON [" + json + "] => " + e.getMessage());
					}
	        	} else {
	        		if (BtLyveCam.DEBUG) Log.d(cam.TAG, cam.mInfo + " TxThread can't send message: the socket is null");
	        	}
	        	break;
        }
    }
	
    /**
     * Returns true once the message is queued, before it is written.
     */
    public boolean sendCommand(String json) {
		final boolean ret;
		if (mmClosed) {
			if (mmCam.mListener != null) {
				mmCam.mListener.onError(-8, "Camera is disconnected! Unable to send command:" + json);
			}			
			ret = false;
		} else {
			TxThread.this.sendMessage(TxThread.this.obtainMessage(TxThread.JSON_MESSAGE_TYPE, json));
			ret = true;
		}			
		return ret;
	}
}
