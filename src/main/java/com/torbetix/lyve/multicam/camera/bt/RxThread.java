/*
 * Handles the receive side of one connection. run() connects the socket, creates the TxThread,
 * marks the camera connected, announces it and requests the state. It then loops reading messages
 * until interrupted or the socket reports disconnected. Each message starts with a header byte: an
 * 'L' that begins a "LYVE" tag introduces a little-endian type and length followed by image bytes,
 * '{' introduces a JSON object, and any other byte is skipped. Images go to onPreviewFrameReady;
 * JSON replies are dispatched on their "ack", "error" and "executed" fields to the matching
 * listener callback.
 */
package com.torbetix.lyve.multicam.camera.bt;

import android.bluetooth.BluetoothSocket;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

class RxThread extends Thread {	
	private final BluetoothSocket mmSocket;
    private InputStream mmInStream;	
    BtLyveCam cam;
    
	/**
	 * getInputStream is called here, so its failure throws into BtLyveCam.connect(), which
	 * releases and retries after 10 s.
	 */
	RxThread(BtLyveCam cam, BluetoothSocket socket) throws IOException {
        mmInStream = socket.getInputStream();
        mmSocket = socket;
        this.cam = cam;
    }
    
    private void close() {
        try {
			mmInStream.close();
		} catch (IOException e) {}        
    }
    
    /**
     * Sizes outside 512..30720 inclusive return null without consuming the payload, and run() then
     * reports error -2. The read loops because a read may return fewer bytes; a 3000-byte image
     * takes at least three reads of at most 1024.
     */
    private byte[] readImage() throws IOException {
    	final int HSO = 512;
    	int imageSize = readInt();
    	if (imageSize < HSO || imageSize > 30720) {
    		Log.e(cam.TAG, cam.mInfo + " Error! Wrong image size: " + imageSize + " bytes");
    		return null;
    	}    	
    	byte[] buf = new byte[imageSize];    	
    	int read = 0;
    	while (read < imageSize) {
    		int n = mmInStream.read(buf, read, Math.min(imageSize - read, 1024));
    		if (n < 0) {
    			throw new IOException("End of stream while reading image");
    		}
    		read += n;
    	}    
    	return buf;
    }
    
    /**
     * Little-endian: the bytes 00 0C 00 00 give 0x0C << 8 = 3072.
     */
    private int readInt() throws IOException {
    	int b0 = mmInStream.read() & 0xFF;
    	int b1 = (mmInStream.read() & 0xFF) << 8;
    	int b2 = (mmInStream.read() & 0xFF) << 16;
    	int b3 = (mmInStream.read() & 0xFF) << 24;
    	return b0 + b1 + b2 + b3;
    }
    
    /**
     * The opening '{' was already consumed by receiveMessage, so it is re-added. Reading stops at
     * the first '}', so the object must contain no earlier '}'. Each byte becomes one char, and a
     * parse failure is logged and returns null.
     */
    private JSONObject readJson() throws IOException  {
    	JSONObject jsonObject = null;
    	StringBuffer sb = new StringBuffer();
    	
    	sb.append('{');    	
    	int c;
    	while ((c = mmInStream.read()) != '}') {
    		if (c < 0) {
    			throw new IOException("End of stream while reading JSON");
    		}
    		sb.append((char)c);
    	}    	
    	sb.append('}');
    	try {
			jsonObject = new JSONObject(sb.toString());
		} catch (JSONException e) {
			Log.e(cam.TAG, "Error parsing JSON: " +  sb.toString());
			e.printStackTrace();			
		}
		
		return  jsonObject;  		
	}
    
    /**
     * Returns a byte[] frame or a JSONObject. Returns "" for a skipped message, including a zero
     * byte. Returns null on IOException or end of stream (-1), both of which also interrupt this
     * thread, and on a rejected image size or unparsable JSON.
     */
    private Object receiveMessage() {
    	Object object = null;
    	try {
			int read; 
			// Header byte: 'L' starts an image frame tagged "LYVE", '{' starts a JSON message
			read = mmInStream.read();
			switch (read) {
			case -1:
				Thread.currentThread().interrupt();
				return null;
			case 0: 
				return "";
			case 'L':
				// Masking with 0xFF makes an end-of-stream -1 a char that fails the tag check.
				char c2 = (char)(mmInStream.read() & 0xFF);
				char c3 = (char)(mmInStream.read() & 0xFF);
				char c4 = (char)(mmInStream.read() & 0xFF);
				if (c2 == 'Y' && c3 == 'V' && c4 == 'E') {
					int imageType = readInt();
					// On a bad tag or type the rest of the frame stays in the stream, and later
					// bytes are then read as headers.
					if (imageType != 1) {
						Log.e(cam.TAG, cam.mInfo + " Error! Wrong image type " + imageType);
						return "";
					}
					object = readImage();					
				} else {
					Log.e(cam.TAG, "Error! Wrong image tag = " + "L" + c2 + c3 + c4);
					return "";
				}
				break;
			case '{': 
					object = readJson();					
				break;
			default:
				Log.e(cam.TAG, cam.mInfo + " Wrong message header: " +  read);
				return "";
			}			
			return object;
		} catch (IOException e) {
			Thread.currentThread().interrupt();
			return null;
		}  
    }

	private void release() {
		try {
			if (mmSocket != null) {			
				mmSocket.close();
			}
		} catch (IOException e) {}
	}
	
	@Override
	public void run() {
		if (BtLyveCam.DEBUG) Log.d(cam.TAG, cam.mInfo + " Opening socket...");
		try { 
			// Blocks until connected; on failure error -9 is reported, the camera released and a
			// retry scheduled after 5 s.
			mmSocket.connect();
			// The writer exists only after the connect succeeds, so earlier commands are refused
			// by BtLyveCam.
			cam.mTxThread = new TxThread(cam, cam.mSocket, cam);
			cam.nReconnects = 0;
			cam.state = BtLyveCam.CONNECTED;
		} catch (IOException e) {
			cam.mListener.onError(-9, "Failed to connect!");
			cam.release();
			cam.reconnect(5000L);
			return;
		}
		
		cam.state = BtLyveCam.CONNECTED; 
		if (BtLyveCam.DEBUG) Log.d(cam.TAG, cam.mInfo + " Socket OK");
		cam.mListener.onConnected();
		// The reply arrives in this loop and goes to onGetState, which starts preview and
		// streaming as needed.
		cam.getState();

		while ((!Thread.currentThread().isInterrupted() && mmSocket.isConnected())) {
			Object message = receiveMessage();
			// Counts as a read error. After a stream failure the thread is interrupted, so the loop ends.
			if (message == null) {
				Log.e(cam.TAG, cam.mInfo + " Empty message received!");
				cam.mListener.onError(-2, "Failed to read from socket");
				continue;
			} 
			if (message instanceof byte[]) {
				cam.mListener.onPreviewFrameReady((byte[])message);
				continue;
			}
			
			if ("".equals(message)) continue; 
			
			JSONObject json = (JSONObject)message;
			if (BtLyveCam.DEBUG) Log.d(cam.TAG, cam.mInfo + " Got JSON " + message);
			try {
				String ack = null;
				String executed = null;
				String error = null;
				String params = null;
				String uri = null;
				// getString throws when a key is absent, so each field is read in its own try and
				// stays null if missing.
				try {ack = json.getString("ack");} catch(JSONException e) {}
				// Acknowledgements carry no result and are ignored.
				if (ack != null) {
					// This is ack received in responce to command
					if ("startPreview".equals(ack) || "stopPreview".equals(ack) ||
					    "startStream".equals(ack) || "stopStream".equals(ack) ||
					    "takePicture".equals(ack) || "sartRecording".equals(ack) ||
					    "stopRecording".equals(ack)) {
						// We do not care
					}					
				} else {
					/*
					 	 { "executed" : "getParameters", "params" : "[parameters in json]"} 
					 	 { "executed" : "getState", "params" : "1"} 
					 	 { "executed" : "startStream", "uri" : "url"} 
					 	 { "executed"  : "takePicture", "uri" : "url"}
					 */
					try {executed = json.getString("executed");} catch(JSONException e) {}
					try {error = json.getString("error");} catch(JSONException e) {}
					// Any "error" other than "1" ends handling as error -5;
					// {"executed":"takePicture","error":"1"} is still dispatched.
					if ((error != null && !"1".equals(error))) {
						String errorMessage = "Error executing command " + executed + ": " + error;
						Log.e(cam.TAG, errorMessage);
						cam.mListener.onError(-5, error);
						continue;
					}
					// Unrecognized "executed" names fall through with no callback; both
					// getParameters and setParameters report through onParametersChanged.
					if (executed != null) {							

						try {uri = json.getString("uri");} catch(JSONException e) {}
						try {params = json.getString("params");} catch(JSONException e) {}
						if ("getState".equals(executed)) {
							cam.mListener.onGetState(params);
							continue;
						}
						
						if ("startPreview".equals(executed)) {
							cam.mListener.onStarted();
							continue;
						}
						if ("stopPreview".equals(executed)) {
							cam.mListener.onStopped();
							continue;
						}
						if ("startStream".equals(executed)) {
							cam.mListener.onPreviewStreaming(true, uri);
							continue;
						}
						if ("stopStream".equals(executed)) {
							cam.mListener.onPreviewStreaming(false, uri);							
							continue;
						}
						if ("takePicture".equals(executed)) {
							cam.mListener.onPictureTaken(uri);
							continue;
						}
						if ("startRecording".equals(executed)) {							
							cam.mListener.onRecording(true, uri);	
							continue;
						}
						if ("stopRecording".equals(executed)) {
							cam.mListener.onRecording(false, uri);
							continue;
						}
						if ("getParameters".equals(executed)) {
							cam.mListener.onParametersChanged(params);
							continue;
						}
						if ("setSensorMode".equals(executed)) {
							cam.mListener.onCommandExecuted("setSensorMode", params);
							continue;
						}
						if ("setParameters".equals(executed)) {
							cam.mListener.onParametersChanged(params);	
						}
					}	
				}
			} catch (Exception e) {
				cam.mListener.onError(-7, e.getMessage());
				e.printStackTrace();
			}
		} // while
		if (BtLyveCam.DEBUG) Log.d(cam.TAG, cam.mInfo + " TxThread run terminated: isInterrupted() == " + isInterrupted()
				+ ", socket connected == " + mmSocket.isConnected());
		// Closes the input stream, then the socket itself.
		close();
		release();
	}
	
	
}
