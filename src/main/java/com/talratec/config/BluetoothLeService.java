/*
 * Bound service that keeps one BLE GATT connection to a peer offering the LC service and carries
 * text both ways over two characteristics. sendData splits strings into chunks of at most 20 UTF-8
 * bytes and queues them. The head chunk is written to LC_IN and stays queued until the peer
 * notifies on LC_IN, which removes it and sends the next; a 10-second timer resends it if that
 * notification is late. Text from the peer arrives on LC_OUT and goes to the MessageCentral.
 * connect needs initialize first, and setNotification and sendData need the characteristics that
 * service discovery records.
 */
package com.talratec.config;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;

import java.util.Iterator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;
import java.util.concurrent.LinkedBlockingQueue;

public class BluetoothLeService extends Service
{
    /**
     * onBind returns this binder so clients in the same process can call the service directly;
     * onUnbind closes the GATT connection.
     */
    public class LocalBinder extends Binder
    {

        BluetoothLeService getService()
        {
            return BluetoothLeService.this;
        }
    }


    /**
     * Starts in the idle send state (no timer, empty queue, silence true), so the first sendData
     * call begins transmission.
     */
    public BluetoothLeService()
    {
        retryTimer = null;
        mConnectionState = STATE_DISCONNECTED;
        toSend = new LinkedBlockingQueue();
        silence = true;
        // Created during construction, which Android runs on the main thread, so resends posted by
        // the retry timer run there and not on the Timer thread.
        handler = new Handler();
        // GATT callbacks arrive on a Bluetooth binder thread, so the acknowledgement branch below
        // takes the same service lock as the send methods.
        mGattCallback = new BluetoothGattCallback() {

			@Override
        	public final void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic)
			{
				Log.d(TAG, (new StringBuilder("onCharacteristicChanged: ")).append(characteristic.getUuid()).toString());
				if(characteristic.getUuid().equals(DEVICE_NAME_CHAR_UUID))
				{
					Log.d(TAG, (new StringBuilder("DEVICE NAME: ")).append(characteristic.getStringValue(0)).toString());
				}
				if(characteristic.getUuid().equals(LC_OUT_CHAR_UUID))
				{
					String value = characteristic.getStringValue(0);
					Log.d(TAG, (new StringBuilder("onCharacteristicChanged Out: ")).append(value).toString());
					mBluetoothGatt.writeCharacteristic(characteristic);
					receivedData(value);
				}
				if(characteristic.getUuid().equals(LC_IN_CHAR_UUID))
				{
					// The peer acknowledged the last chunk: send the next one
					Log.d(TAG, (new StringBuilder("onCharacteristicChanged In: ")).append(characteristic.getStringValue(0)).toString());
					// Holding the lock makes stop, remove and send one step against sendData and
					// the posted resend, so a resend cannot write a chunk that was just removed.
					synchronized(BluetoothLeService.this)
					{
						BluetoothLeService.this.stopRetryTimer();
						BluetoothLeService.this.processDataAck();
						BluetoothLeService.this.internalSendData();
					}
				}
			}

			@Override
			public final void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status)
			{
				byte indicate[] = new byte[2];
				// Failed reads are ignored.
				if(status == BluetoothGatt.GATT_SUCCESS)
				{
					if(characteristic.getUuid().equals(DEVICE_NAME_CHAR_UUID))
					{
						Log.d(TAG, (new StringBuilder("DEVICE NAME: ")).append(characteristic.getStringValue(0)).toString());
					}
					if(characteristic.getUuid().equals(LC_OUT_CHAR_UUID))
					{
						String value = characteristic.getStringValue(0);
						Log.d(TAG, (new StringBuilder("onCharacteristicRead Out: ")).append(value).toString());
						receivedData(value);
						// Write back the received length, low byte first
						short toWrite = (short)value.length();
						// Example: a 300-char value gives 300 = 0x012C, so indicate is {0x2C,
						// 0x01}; the count is chars, not encoded bytes.
						indicate[0] = (byte)(toWrite & 255);
						indicate[1] = (byte)(0xff & toWrite >> 8);
						characteristic.setValue(indicate);
						// Write type 1 is write without response, the same type used for outgoing
						// chunks.
						characteristic.setWriteType(1);
						mBluetoothGatt.writeCharacteristic(characteristic);
					}
				}
			}

			@Override
			public final void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status)
			{

				if(characteristic.getUuid().equals(LC_IN_CHAR_UUID))
					Log.d(TAG, (new StringBuilder("onCharacteristicWrite In: status ")).append(status).toString());
				}

			@Override
			public final void onConnectionStateChange(BluetoothGatt gatt, int status, int newState)
			{
				Log.d(TAG, (new StringBuilder("onConnectionStateChange: ")).append(status).append(" -> ").append(newState).toString());
				// A non-zero status triggers connect(null), which retries the last address;
				// newState is not examined then.
				if(status != 0)
				{
					connect(null);
				} else
				if(newState == BluetoothProfile.STATE_CONNECTED)
				{
					// Service discovery starts only after the connection is up.
					mConnectionState = STATE_CONNECTED;
					broadcastUpdate("com.example.bluetooth.le.ACTION_GATT_CONNECTED");
					Log.i(TAG, "Connected to GATT server.");
					// This only starts discovery; the characteristics are recorded later, in
					// onServicesDiscovered.
					Log.i(TAG, (new StringBuilder("Attempting to start service discovery:")).append(mBluetoothGatt.discoverServices()).toString());
				} else
				if(newState == BluetoothProfile.STATE_DISCONNECTED)
				{
					// The GATT handle is kept, so a later connect() to the same address can reuse it.
					mConnectionState = STATE_DISCONNECTED;
					Log.i(TAG, "Disconnected from GATT server.");
					broadcastUpdate("com.example.bluetooth.le.ACTION_GATT_DISCONNECTED");
				}
			}

			@Override
			public void onDescriptorRead(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status)
			{
				Log.d(TAG, (new StringBuilder("onDescriptorRead: ")).append(descriptor).append(":").append(status).toString());
				if(status == 0 && descriptor.getUuid().equals(USER_DESCRIPTION_UUID))
				{

					Log.d(TAG, (new StringBuilder("Char name: ")).append(new String(descriptor.getValue())).toString());
				}
			}

			@Override
			public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status)
			{
				// The chained descriptor is taken and cleared before it is written, so each
				// follow-up goes out once; the finished write's status is not checked.
				BluetoothGattDescriptor next = pendingDescriptor;
				pendingDescriptor = null;
				if(next != null)
					gatt.writeDescriptor(next);
			}

			@Override
			public final void onServicesDiscovered(BluetoothGatt gatt, int status)
			{
				if(status == 0)
				{
					Iterator serviceIt = mBluetoothGatt.getServices().iterator();
					do
					{
						if(!serviceIt.hasNext())
							break;
						BluetoothGattService s = (BluetoothGattService)serviceIt.next();
						// Only the Generic Access and LC services are examined. From Generic
						// Access the Device Name value is read, and onCharacteristicRead logs it.
						if(s.getUuid().equals(GENERIC_ACCESS_SERVICE_UUID))
						{
							Iterator checharecteristic = s.getCharacteristics().iterator();
							do
							{
								if(!checharecteristic.hasNext())
									break;
								BluetoothGattCharacteristic ch = (BluetoothGattCharacteristic)checharecteristic.next();
								if(ch.getUuid().equals(DEVICE_NAME_CHAR_UUID))
								{
									mBluetoothGatt.readCharacteristic(ch);
								}
							} while(true);
						} else
						if(s.getUuid().equals(LC_SERVICE_UUID))
						{
							List checharecteristic = s.getCharacteristics();
							Log.d(TAG, "Going thru LC service");
							Iterator chIt = checharecteristic.iterator();
							while(chIt.hasNext()) 
							{
								BluetoothGattCharacteristic ch = (BluetoothGattCharacteristic)chIt.next();
								Log.d(TAG, (new StringBuilder("CH: ")).append(ch).toString());
								if(ch.getUuid().equals(LC_OUT_CHAR_UUID))
								{
									// LC_OUT brings data from the peer and LC_IN takes data to it
									// and returns acks. Both stay null until this pass finds them,
									// and internalSendData and setNotification check for that.
									characteristicReceiving = ch;
								}
								if(ch.getUuid().equals(LC_IN_CHAR_UUID))
								{
									characteristicSending = ch;
								}
							
								Iterator descIt = ch.getDescriptors().iterator();
								while(descIt.hasNext()) 
								{
									BluetoothGattDescriptor descriptor = (BluetoothGattDescriptor)descIt.next();
									Log.d(TAG, (new StringBuilder("DE: ")).append(descriptor).toString());
									// User Description descriptors are read only so that
									// onDescriptorRead can log each characteristic's name.
									if(descriptor.getUuid().equals(USER_DESCRIPTION_UUID))
									{
										mBluetoothGatt.readDescriptor(descriptor);
									}
								}
							}
						}
					} while(true);
					// Sent after the loop, once the LC characteristics are recorded, so receivers
					// can call setNotification on this signal.
					broadcastUpdate("com.example.bluetooth.le.ACTION_GATT_SERVICES_DISCOVERED");
				} else
				{
					Log.w(TAG, (new StringBuilder("onServicesDiscovered received: ")).append(status).toString());
				}
			}
        };
        mBinder = new LocalBinder();
    }

    final void broadcastUpdate(String action)
    {
        Intent intent = new Intent(action);
        sendBroadcast(intent);
    }

    // Writes the head of the queue; it stays queued until the peer acknowledges it
    final synchronized boolean internalSendData()
    {
    	boolean retVal = false;
    	// Before discovery finds LC_IN, nothing is written and silence is left true, so queued
    	// chunks wait and the next sendData call tries again.
    	if(!(characteristicSending == null))
    	{
		    java.lang.String toSend = (String)this.toSend.peek();
		    // An empty queue means the last chunk was acknowledged. silence goes true so that the
		    // next sendData starts a new transmission.
		    if(toSend == null)
		    {
		    	silence = true;
		    	retVal = true;
		    } else
		    {
		        // Without an adapter or a GATT handle nothing is written and false is returned;
		        // silence is left as it was.
		        if(mBluetoothAdapter != null && mBluetoothGatt != null)
		        {
		        	silence = false;
		        	// The timer starts before the write, so a write the stack refuses is still
		        	// resent 10 seconds later.
		        	startRetryTimer();
		        	characteristicSending.setValue(toSend);
		        	// Delivery is confirmed by the peer's notification on LC_IN instead.
		        	characteristicSending.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE);
		        	// true only means the stack accepted the write, not that the peer received it.
		        	retVal = mBluetoothGatt.writeCharacteristic(characteristicSending);
		        }
		    }
    	} 
    	return retVal;
    }

    final void processDataAck()
    {
        // Removes the in-flight chunk; an acknowledgement that arrives with an empty queue only
        // logs.
        java.lang.String processed = (String)toSend.poll();
        if(processed == null)
        {
            Log.d(TAG, "Ack received but no data pending Ack");
            return;
        }
    }

    // Resends the pending chunk if no acknowledgement arrives in time
    private synchronized void startRetryTimer()
    {
        // Cancelling first keeps at most one timer alive; Timer.cancel also ends the old timer's
        // thread once any running task finishes.
        stopRetryTimer();
        final Timer timer = new Timer();
        // The posted runnable checks this identity, so replacing the timer here disarms any resend
        // the old timer already posted.
        retryTimer = timer;
        retryTimer.schedule(new TimerTask() {
            @Override
            public void run()
            {
                handler.post(new Runnable() {
                    @Override
                    public void run()
                    {
                        synchronized(BluetoothLeService.this)
                        {
                            // A timer stopped or replaced after this was posted no longer resends.
                            if(retryTimer != timer)
                                return;
                            Log.d(TAG, "Retry timer fired");
                            // internalSendData writes the same head chunk again and starts a fresh
                            // timer, so resends repeat every 10 seconds until an acknowledgement
                            // stops the timer.
                            internalSendData();
                        }
                    }
                });
            }
        }, 10000L);
        Log.d(TAG, "start Retry timer");
    }

    /**
     * Does nothing when no timer is set, so callers can stop it without checking first.
     */
    final synchronized void stopRetryTimer()
    {
        if(retryTimer != null)
        {
            Log.d(TAG, "stop Retry timer");
            retryTimer.cancel();
            retryTimer = null;
        }
    }

    /**
     * After this mBluetoothGatt is null, so connect builds a new connection instead of reusing the
     * handle.
     */
    public void close()
    {
        if(mBluetoothGatt != null)
        {
            mBluetoothGatt.close();
            mBluetoothGatt = null;
        }
    }

    public boolean connect(String address)
    {
        // A null address means the last address used; this is how onConnectionStateChange
        // reconnects after an error status.
        if(address == null)
            address = mBluetoothDeviceAddress;
        if(mBluetoothAdapter == null || address == null)
        {
            Log.w(TAG, "BluetoothAdapter not initialized or unspecified address.");
            return false;
        }
        // If the existing handle fails to reconnect, execution falls through and opens a new
        // connection to the same address.
        if(mBluetoothDeviceAddress != null && address.equals(mBluetoothDeviceAddress) && mBluetoothGatt != null)
        {
            Log.d(TAG, "Trying to use an existing mBluetoothGatt for connection.");
            if(mBluetoothGatt.connect())
            {
                mConnectionState = STATE_CONNECTING;
                return true;
            }
        }
        BluetoothDevice device = mBluetoothAdapter.getRemoteDevice(address);
        if(device == null)
        {
            Log.w(TAG, "Device not found.  Unable to connect.");
            return false;
        }
        // The old handle is closed before it is replaced, so two GATT clients are not left open.
        if(mBluetoothGatt != null)
        {
            Log.w(TAG, "mBluetoothGatt.close()");
            mBluetoothGatt.close();
        }
        Log.d(TAG, (new StringBuilder("Trying to connect to ")).append(device.getName()).append(" of ").append(device.getType()).toString());
        // autoConnect false requests a direct attempt; the outcome comes back through
        // onConnectionStateChange.
        mBluetoothGatt = device.connectGatt(this, false, mGattCallback);
        Log.d(TAG, "Trying to create a new connection.");
        mBluetoothDeviceAddress = address;
        mConnectionState = STATE_CONNECTING;
        return true;
    }

    public void disconnect()
    {
        if(mBluetoothAdapter != null && mBluetoothGatt != null)
        {
            mBluetoothGatt.disconnect();
        } else
        {
            Log.w(TAG, "BluetoothAdapter not initialized");
        }
    }

    /**
     * null until a connection has been started; the list holds services only after discovery.
     */
    public List getSupportedGattServices()
    {
        if(mBluetoothGatt == null)
            return null;
        else
            return mBluetoothGatt.getServices();
    }

    /**
     * The manager is looked up only once, but the adapter is fetched on each call. On false,
     * connect and the other methods that check the adapter do nothing.
     */
    public boolean initialize()
    {
        boolean ret = true;
        if(mBluetoothManager == null)
        {
            mBluetoothManager = (BluetoothManager)getSystemService(Context.BLUETOOTH_SERVICE);
            if(mBluetoothManager == null)
            {
                Log.e(TAG, "Unable to initialize BluetoothManager.");
                return false;
            }
        }
        mBluetoothAdapter = mBluetoothManager.getAdapter();
        if(mBluetoothAdapter == null)
        {
            Log.e(TAG, "Unable to obtain a BluetoothAdapter.");
            ret = false;
        }
        return ret;
    }

    @Override
    public IBinder onBind(Intent intent)
    {
        return mBinder;
    }

    @Override
    public boolean onUnbind(Intent intent)
    {
        // Releases the GATT connection when clients unbind, so a later binding must call connect
        // again.
        close();
        return super.onUnbind(intent);
    }

    public void readCharacteristic(BluetoothGattCharacteristic characteristic)
    {
        if(mBluetoothAdapter != null && mBluetoothGatt != null)
        {
            mBluetoothGatt.readCharacteristic(characteristic);
        } else
        {
            Log.w(TAG, "BluetoothAdapter not initialized");
        }
    }

    /**
     * mCentral is used without a null check, so setMessageCentral must run before any LC_OUT data
     * can arrive.
     */
    public void receivedData(String buff)
    {
        mCentral.receivedData(buff);
    }

    /**
     * Returns true when the link was busy and the chunks were only queued; when idle, it returns
     * internalSendData's result.
     */
    public synchronized boolean sendData(String buff)
    {
    	boolean retVal = true;
        // Checked before queuing: if the link is idle, no chunk is awaiting an ack, so this
        // call must start sending.
        boolean idle = silence;
        // Queue the data in chunks of at most 20 UTF-8 bytes
        int bytesTosend = buff.length();
        // Example: 45 ASCII chars give chunks of 20, 20 and 5 chars; 15 two-byte chars such as 'é'
        // (30 bytes) give 10 and 5.
        do
        {
            // An empty string queues nothing; if the link is idle, internalSendData then just
            // finds the empty queue.
            if(bytesTosend <= 0)
                break;
            int end = chunkEnd(buff);
            // bytesTosend counts the remaining chars, the same unit as chunkEnd's index, so
            // reaching it means the rest fits in one chunk.
            if(end >= bytesTosend)
            {
                toSend.add(buff);
                break;
            }
            java.lang.String next = buff.substring(0, end);
            buff = buff.substring(end);
            bytesTosend -= end;
            toSend.add(next);
        } while(true);
        // Only a call that finds the link idle writes; otherwise each acknowledgement sends the
        // next chunk in order.
        if(idle)
        {
        	retVal = internalSendData();
        }        
        
        return retVal;
    }

    // Length of the longest prefix of s whose UTF-8 encoding fits in 20 bytes, keeping surrogate
    // pairs whole.
    private static int chunkEnd(String s)
    {
        int bytes = 0;
        int i = 0;
        // Each pass advances at least one code point, because none needs more than 4 bytes, so
        // sendData's loop always makes progress.
        while(i < s.length())
        {
            int cp = s.codePointAt(i);
            // UTF-8 length by code point range: 1 byte below 0x80, 2 below 0x800, 3 below 0x10000,
            // else 4; 'é' (0xE9) takes 2 bytes and a surrogate-pair emoji takes 4.
            int n = cp < 0x80 ? 1 : cp < 0x800 ? 2 : cp < 0x10000 ? 3 : 4;
            if(bytes + n > 20)
                break;
            bytes += n;
            i += Character.charCount(cp);
        }
        // Returns a char index, so a surrogate pair counts as 2 toward sendData's substring.
        return i;
    }

    public void setCharacteristicNotification(BluetoothGattCharacteristic characteristic, boolean enabled)
    {
        if(mBluetoothAdapter != null && mBluetoothGatt != null)
        {
            mBluetoothGatt.setCharacteristicNotification(characteristic, enabled);
        } else
        {
            Log.w(TAG, "BluetoothAdapter not initialized");
        }
    }

    public void setMessageCentral(MessageCentral central)
    {
        mCentral = central;
    }

    /**
     * Enables or disables notifications both locally and on the peer, by writing the Client
     * Characteristic Configuration descriptor of each LC characteristic.
     */
    public void setNotification(boolean enabled)
    {
        if(mBluetoothAdapter != null && mBluetoothGatt != null) {
            if(characteristicReceiving == null)
            {
                Log.d(TAG, " Characteristic Receiving is NULL");
            } else
            {
                mBluetoothGatt.setCharacteristicNotification(characteristicReceiving, enabled);
                BluetoothGattDescriptor descriptor = characteristicReceiving.getDescriptor(UUID.fromString(CLIENT_CHARACTERISTIC_CONFIG));
                descriptor.setValue(enabled ? BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE : BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE);
                // Clears any follow-up left from an earlier call, so when LC_IN is missing only
                // the LC_OUT descriptor is written.
                pendingDescriptor = null;
                if(characteristicSending == null)
                {
                    Log.d(TAG, " Characteristic Receiving is NULL");
                } else
                {
                    mBluetoothGatt.setCharacteristicNotification(characteristicSending, enabled);
                    BluetoothGattDescriptor sendingDescriptor = characteristicSending.getDescriptor(UUID.fromString(CLIENT_CHARACTERISTIC_CONFIG));
                    sendingDescriptor.setValue(enabled ? BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE : BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE);
                    // Only one GATT request may be outstanding, so this one is written from
                    // onDescriptorWrite after the LC_OUT descriptor write completes.
                    pendingDescriptor = sendingDescriptor;
                }
                // Written after pendingDescriptor is set, so the completion callback on the binder
                // thread finds the follow-up; the field is volatile for that read.
                mBluetoothGatt.writeDescriptor(descriptor);
            }
        } else
        {
            Log.w(TAG, "BluetoothAdapter not initialized");
        }
    }

    public void writeCharacteristic(BluetoothGattCharacteristic characteristic, String value)
    {
        if(mBluetoothAdapter != null && mBluetoothGatt != null)
        {
            characteristic.setValue(value);
            mBluetoothGatt.writeCharacteristic(characteristic);
        } else
        {
            Log.w(TAG, "BluetoothAdapter not initialized");
        }
    }

    public static final String ACTION_DATA_AVAILABLE = "com.example.bluetooth.le.ACTION_DATA_AVAILABLE";
    public static final String ACTION_GATT_CONNECTED = "com.example.bluetooth.le.ACTION_GATT_CONNECTED";
    public static final String ACTION_GATT_DISCONNECTED = "com.example.bluetooth.le.ACTION_GATT_DISCONNECTED";
    public static final String ACTION_GATT_SERVICES_DISCOVERED = "com.example.bluetooth.le.ACTION_GATT_SERVICES_DISCOVERED";
    private static final boolean D = true;
    public static final String EXTRA_DATA = "com.example.bluetooth.le.EXTRA_DATA";
    private static final int RETRY_TIME = 10000;
    /**
     * Values kept in mConnectionState.
     */
    private static final int STATE_CONNECTED = 2;
    private static final int STATE_CONNECTING = 1;
    private static final int STATE_DISCONNECTED = 0;
    static final String TAG = BluetoothLeService.class.getSimpleName();
    BluetoothGattCharacteristic characteristicReceiving;
    BluetoothGattCharacteristic characteristicSending;
    private android.bluetooth.BluetoothAdapter mBluetoothAdapter;
    private String mBluetoothDeviceAddress;
    BluetoothGatt mBluetoothGatt;
    private BluetoothManager mBluetoothManager;
    MessageCentral mCentral;
    private final IBinder mBinder;
    private final BluetoothGattCallback mGattCallback;
    /**
     * The current retry timer, or null; the posted resend compares against it by identity.
     */
    private Timer retryTimer;
    int mConnectionState;
    /**
     * Outgoing chunks in send order; the head is the chunk in flight, removed only on
     * acknowledgement.
     */
    LinkedBlockingQueue toSend;
    /**
     * true when no chunk awaits acknowledgement; sendData reads it to decide whether to start
     * writing.
     */
    boolean silence;
    Handler handler;
    /**
     * LC_IN descriptor write waiting for the LC_OUT descriptor write to complete; null when there
     * is none.
     */
    volatile BluetoothGattDescriptor pendingDescriptor;
    /**
     * These use the Bluetooth base UUID with 16-bit assigned numbers, matching their names.
     */
    public static String CLIENT_CHARACTERISTIC_CONFIG = "00002902-0000-1000-8000-00805f9b34fb";
    public static String GENERIC_ACCESS_SERVICE = "00001800-0000-1000-8000-00805f9b34fb";
    public static String DEVICE_NAME_CHAR = "00002a00-0000-1000-8000-00805f9b34fb";
    public static String USER_DESCRIPTION = "00002901-0000-1000-8000-00805f9b34fb";
    public static String SERVER_CONFIG = "00002903-0000-1000-8000-00805f9b34fb";
    /**
     * Vendor 128-bit UUIDs; uppercase is fine because UUID.fromString parses hex in either case.
     */
    public static String LC_SERVICE = "AED7AFBF-3DB2-48EA-A8AF-4118677DAD28";
    public static String LC_IN_CHAR = "94D0B619-844C-44CC-A8B9-3FFB21F85B0D";
    public static String LC_OUT_CHAR = "E2C128EF-034F-4C1B-88FB-3406B28CDC7A";
    /**
     * Parsed once at class load; the callbacks compare discovered UUIDs with these using equals.
     */
    public static UUID GENERIC_ACCESS_SERVICE_UUID = UUID.fromString(GENERIC_ACCESS_SERVICE);
    public static UUID DEVICE_NAME_CHAR_UUID = UUID.fromString(DEVICE_NAME_CHAR);
    public static UUID LC_SERVICE_UUID = UUID.fromString(LC_SERVICE);
    public static UUID LC_IN_CHAR_UUID = UUID.fromString(LC_IN_CHAR);
    public static UUID LC_OUT_CHAR_UUID = UUID.fromString(LC_OUT_CHAR);
    public static UUID USER_DESCRIPTION_UUID = UUID.fromString(USER_DESCRIPTION);

}
