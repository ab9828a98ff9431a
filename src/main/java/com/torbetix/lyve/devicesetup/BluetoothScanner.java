/*
 * Wraps Bluetooth Low Energy scanning. The constructor gets an adapter only when the device
 * reports the BLE feature, and it turns the adapter on if it is off. scan(true) starts a scan and
 * schedules an automatic stop after SCAN_PERIOD, and each reported device goes to the listener.
 * Start and stop both use the one scanCallback, so a stop matches the scan that was started.
 */
package com.torbetix.lyve.devicesetup;

import android.annotation.TargetApi;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.util.Log;

import com.torbetix.lyve.util.LyveLog;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
public class BluetoothScanner {

	static final String TAG = LyveLog.makeTag(BluetoothScanner.class);

	/**
	 * Scan timeout in milliseconds, which is 20 seconds.
	 */
	private static final long   SCAN_PERIOD = 20000;

	private Context			context;
	private BluetoothManager	mBluetoothManager;
	private Handler             mHandler;
	/**
	 * Stays null without the BLE feature, and both isBluetoothAvailable and scan test it.
	 */
	BluetoothAdapter			mBluetoothAdapter;
	boolean						mScanning;
	BluetoothListener           btListener;

	public interface BluetoothListener {
		public void deviceAdded(BluetoothDevice device);
	}

	public BluetoothScanner(Context context) {
		this.context = context;
		// The Handler binds to the constructing thread's Looper, so the timeout runs on that
		// thread, which must have a Looper.
		mHandler	 = new Handler();

		if(this.context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
			mBluetoothManager = (BluetoothManager) this.context.getSystemService(Context.BLUETOOTH_SERVICE);
			mBluetoothAdapter = mBluetoothManager.getAdapter();
			if(!mBluetoothAdapter.isEnabled())
				mBluetoothAdapter.enable();
		}
	}

	public boolean isBluetoothAvailable() {
		return (mBluetoothAdapter != null);
	}

	public void scan(boolean enable) {
		if (mBluetoothAdapter != null) {
			final boolean setScanning = enable;
			// Clearing pending callbacks first means a repeated scan(true) restarts the 20-second
			// window, and scan(false) cancels the scheduled stop.
			mHandler.removeCallbacksAndMessages(null);
			if(setScanning) {
				// Stops scanning after a pre-defined scan period.
				mHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						mScanning = false;
						mBluetoothAdapter.stopLeScan(scanCallback);
					}
				}, SCAN_PERIOD);
				mScanning = true;
				mBluetoothAdapter.startLeScan(scanCallback);
			} else {
				mScanning = false;
				mBluetoothAdapter.stopLeScan(scanCallback);
			}
		}
	}

	public void setListener(BluetoothListener listener) {
		btListener = listener;
	}

	BluetoothAdapter.LeScanCallback scanCallback;

	{
		scanCallback = new BluetoothAdapter.LeScanCallback() {
			@Override
			public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
				Log.d(TAG, "new device: " + device.getName() + " of "+device.getType());

				if(btListener != null)
					btListener.deviceAdded(device);
			}
		};
	}
}
