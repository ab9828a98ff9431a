/*
 * Runs as an Android service that keeps a process-wide map of camera objects keyed by Bluetooth
 * address, saves it in SharedPreferences, and turns Bluetooth, Wi-Fi and its own broadcast events
 * into callbacks for bound clients. onCreate registers one BroadcastReceiver for every action,
 * loads the saved cameras, and broadcasts EVENT_SERVICE_STARTED; the same receiver turns that
 * broadcast into onServiceStarted on the internal listener. A client binds to get a
 * LyveCamServiceManager, sets a listener and calls start. From then on,
 * InternalLyveCamServiceListener passes each event on to every registered listener. The camera
 * map, preferences, adapter and SSID are static, so the static helpers need onCreate to have set
 * mPrefs and mBtAdapter first.
 */
package com.torbetix.lyve.multicam.service;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Binder;
import android.os.IBinder;
import android.os.Parcelable;
import android.util.Log;

import com.torbetix.lyve.multicam.camera.ILyveCam;
import com.torbetix.lyve.multicam.camera.ip.IpLyveCam;
import com.torbetix.lyve.util.LyveLog;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * LyveCamService manages the Bluetooth and Wi-Fi interactions with IpLyveCam objects.
 */
public class LyveCamService extends Service {

    /**
     * Broadcast sent once the service has started
     */
    public static final String EVENT_SERVICE_STARTED = "com.torbetix.lyve.multicam.service.EVENT_SERVICE_STARTED";
    
    /**
     * Broadcast for when the service stops
     */
   public static final String EVENT_SERVICE_STOPPED ="com.torbetix.lyve.multicam.service.EVENT_SERVICE_STOPPED";

    /**
     * Intent to use to register or remove a camera, depending on its bond state
     */
    public static final String EVENT_REGISTER_LYVE_CAM ="com.torbetix.lyve.multicam.service.EVENT_REGISTER_LYVE_CAM";

    /**
     * Held only by apps signed like this one: the service's own events are taken from them alone
     */
    static final String EVENTS_PERMISSION = "com.torbetix.lyve.permission.CAMERA_EVENTS";



    // Other CONSTANTS
    private static final String KEY_REGISTERED_CAMS = "registered.cams";
    private static final String KEY_REGISTERED_IP_CAMS = "registered.ip.cams";
    /**
     * Filters for the service's own start and stop broadcasts; onCreate registers them with
     * EVENTS_PERMISSION, so only senders holding that permission reach the receiver through them.
     */
    private static final IntentFilter startedFilter = new IntentFilter(EVENT_SERVICE_STARTED);
    private static final IntentFilter stoppedFilter = new IntentFilter(EVENT_SERVICE_STOPPED);
    /**
     * Set to the default adapter in onCreate and null before that; it is static so
     * LyveCamServiceManager.start and the camera loader can reach it without a service reference.
     */
    static BluetoothAdapter mBtAdapter;
    static final String TAG = LyveLog.makeTag(LyveCamService.class);
    /**
     * Bluetooth address string to camera object, shared by every instance and static helper; each
     * single call is synchronized, and entries are added by loadManagedBtCameras and
     * onCameraRegistered and removed only when a camera is unregistered.
     */
    private static final Map mCameras = Collections.synchronizedMap(new HashMap<String, ILyveCam>());
    /**
     * To trace DEBUG messages
     */
    public static boolean DEBUG = true;
    /**
     * Enables creating or removing bonds in pair()
     */
    public static boolean PAIR_ENABLED = false;

    /**
     * UUID of Lyve Cam devices
     */
    public static final UUID LYVE_CAM_UUID = UUID.fromString("00001101-0000-1000-8000-00805f9b34fb");
    /**
     * Same UUID as LYVE_CAM_UUID in string form, for APIs that take a string.
     */
    public static final String LYVE_CAM_UUID_STR = "00001101-0000-1000-8000-00805f9b34fb";
    /**
     * Each dot matches any single character and [0-9]{5} needs five digits; with no end anchor,
     * longer names whose start matches also pass.
     */
    public static final String LYVE_CAM_FILTER = "^Lyve.Cam.[0-9]{5}";

    // SharedPreferences for this app
    private static SharedPreferences mPrefs;

    // Camera selected by the UI layer
    private static ILyveCam mSelectedCamera;

    // Current Wifi ssid
    private static String mSsid;


    /**
     * One receiver for every action registered in onCreate; it dispatches by comparing the action
     * string, and an action with no branch here, such as
     * BluetoothAdapter.ACTION_CONNECTION_STATE_CHANGED, is received and does nothing.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {

            String action = intent.getAction();
            // Only device broadcasts carry this extra; adapter, connectivity and service events
            // leave it null, and their branches never use it.
            BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);

            if(action.compareTo(EVENT_REGISTER_LYVE_CAM)==0)
            {

                // -1 stands for an intent sent without the bond-state extra.
                int newState = intent.getIntExtra(BluetoothDevice.EXTRA_BOND_STATE, -1);

                if(DEBUG)
                    Log.d(TAG, "EVENT_REGISTER_LYVE_CAM" + "  " + device.getName() + ": add == "
                        + (newState != BluetoothDevice.BOND_NONE));

                // BOND_NONE unregisters, while BOND_BONDED or a missing extra registers; an intent
                // that carries only EXTRA_DEVICE gets newState -1 and calls
                // onCameraRegistered(device, true), and BOND_BONDING is logged but ignored.
                if (newState == BluetoothDevice.BOND_NONE)
                    onCameraRegistered(device, false);
                else if (newState == -1 || newState == BluetoothDevice.BOND_BONDED)
                    onCameraRegistered(device, true);


            }
            else  if (action.compareTo(BluetoothDevice.ACTION_FOUND)==0)
            {
                // When discovery finds a device
                short rssi = intent.getShortExtra(BluetoothDevice.EXTRA_RSSI, Short.MIN_VALUE);
                // Name and RSSI come from the discovery extras; RSSI is Short.MIN_VALUE when the
                // extra is absent, and both are passed to onCameraDiscovered, which only logs
                // them.
                String name = intent.getStringExtra(BluetoothDevice.EXTRA_NAME);

                if (device != null)
                {
                    if(DEBUG)
                        Log.d(TAG, "BluetoothDevice.ACTION_ACL_FOUND" + "  " + device.getName());

                    if (isLyveCam(device ))
                    {
                        onCameraDiscovered(device, name, rssi);
                    }
                }
            }
            else if (action.compareTo(BluetoothDevice.ACTION_BOND_STATE_CHANGED)==0) {

                //Pair, scan and connection state changes only if the device is a LyveDevice
                if (!isLyveCam(device)) return;

                // Only BOND_NONE and BOND_BONDED reach onCameraPaired, which only logs and leaves
                // the camera map unchanged; other states such as BOND_BONDING are just logged.
                int newState = intent.getIntExtra(BluetoothDevice.EXTRA_BOND_STATE, -1);
                if(DEBUG)
                    Log.d(TAG, "BluetoothDevice.ACTION_BOND_STATE_CHANGED" + "  " + device.getName()
                        + ", state == " + newState);

                if (newState == BluetoothDevice.BOND_NONE) {
                    onCameraPaired(device, false);
                } else if (newState == BluetoothDevice.BOND_BONDED) {
                    onCameraPaired(device, true);
                }
            } else if (action.compareTo(BluetoothDevice.ACTION_ACL_CONNECTED)==0) {
                //Pair, scan and connection state changes only if the device is a LyveDevice
                if (!isLyveCam(device)) return;
                if(DEBUG)
                    Log.d(TAG, "BluetoothDevice.ACTION_ACL_CONNECTED" + "  " + device.getName());
                // onDeviceConnected and onDeviceDisconnected only log; connection state is not
                // stored anywhere.
                onDeviceConnected(device);
            } else if(action.compareTo(BluetoothDevice.ACTION_ACL_DISCONNECT_REQUESTED)==0) {
                //Pair, scan and connection state changes only if the device is a LyveDevice
                if (!isLyveCam(device)) return;
                if(DEBUG)
                    Log.d(TAG, "BluetoothDevice.ACTION_ACL_DISCONNECT_REQUESTED" + "  " + device.getName());
            } else if (action.compareTo(BluetoothDevice.ACTION_ACL_DISCONNECTED)==0) {
                //Pair, scan and connection state changes only if the device is a LyveDevice
                if (!isLyveCam(device)) return;
                if(DEBUG)
                   Log.d(TAG, "BluetoothDevice.ACTION_ACL_DISCONNECTED" + "  " + device.getName());
                onDeviceDisconnected(device);
            } else if(action.compareTo(BluetoothDevice.ACTION_UUID)==0) {
                // The array is null when the intent has no UUID extra; onUuidsDiscovered ignores
                // it either way.
                Parcelable[] uuids = intent.getParcelableArrayExtra(BluetoothDevice.EXTRA_UUID);
                onUuidsDiscovered(device, uuids);

            // Bluetooth state changes
            } else if(action.compareTo(BluetoothAdapter.ACTION_STATE_CHANGED)==0) {
                if(DEBUG)
                    Log.d(TAG, "BluetoothDevice.ACTION_STATE_CHANGED");

                // Bluetooth turned on: a start that waited for it goes on.
                if (intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, -1) == BluetoothAdapter.STATE_ON)
                    onServiceStarted();
            } else if (action.compareTo(BluetoothAdapter.ACTION_DISCOVERY_FINISHED)==0) {
                if(DEBUG)
                    Log.d(TAG, "BluetoothDevice.ACTION_DISCOVERY_FINISHED");

                onDiscoveryFinished();
            } else if (action.compareTo(BluetoothAdapter.ACTION_DISCOVERY_STARTED)==0) {
                if(DEBUG)
                    Log.d(TAG, "BluetoothDevice.ACTION_DISCOVERY_STARTED");

                onDiscoveryStarted();
            // Wifi changes
            } else if (action.compareTo(ConnectivityManager.CONNECTIVITY_ACTION)==0) {

                ConnectivityManager connMgr =
                        (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                // The connected flag is only used for the log line; handleAppSsidChanges runs on
                // every connectivity broadcast and decides for itself whether anything changed.
                NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
                boolean isConnected = false;
                if (networkInfo != null &&
                        networkInfo.isConnectedOrConnecting()) {
                    isConnected = true;
                }
                if(DEBUG)
                Log.d(TAG, "ConnectivityManager.CONNECTIVITY_ACTION, connected = " + isConnected);

                handleAppSsidChanges();

            // LyveCamService events
            }else if (action.compareTo(EVENT_SERVICE_STARTED)==0) {
                // This arrives from the sendBroadcast at the end of onCreate; if no client has
                // called start yet, the listener list is empty and the event reaches no one.
                onServiceStarted();
            } else if (action.compareTo(EVENT_SERVICE_STOPPED)==0) {
                onServiceStopped();
            }
        }
    };
    /**
     * Built in the constructor so it exists before onCreate; it is package-visible so
     * LyveCamServiceManager can add and remove listeners and fire events on it.
     */
    InternalLyveCamServiceListener mListener;

    public LyveCamService() {
        mListener = new InternalLyveCamServiceListener(this);
    }

    /**
     * Returns true only when a new IpLyveCam was stored under the device address; an address
     * already present returns false and leaves the existing entry untouched, which
     * loadManagedBtCameras relies on to pair and set the host only once.
     */
    private boolean addManagedCamera(BluetoothDevice device, String name)
    {
        boolean isNewCamera = false;
        Log.d(TAG, "addManagedCamera()" +  device.getName() + ":" + device.getAddress());
        if(LyveCamService.isLyveCam(device))
        {
            if(!LyveCamService.mCameras.containsKey(device.getAddress())){
                Log.d(TAG, "addManagedCamera() adding LyveCam " + device.getName() + ":" +  device.getAddress() + "...");
                mCameras.put (device.getAddress(), new IpLyveCam(device, name));
                isNewCamera = true;
            }
            else{
                Log.d(TAG, "addManagedCamera() already has LyveCam " + device.getName() + ":" +  device.getAddress() );
            }
        }
        else{
            Log.d(TAG, "addManagedCamera() not a LyveCam: " + device.getName() + ":" +  device.getAddress() );
        }
        return isNewCamera;
    }

    /**
     * Returns null for an address not in the map; the cast is needed because the map is declared
     * raw.
     */
    public static ILyveCam getCamera(String address)
    {
        return (ILyveCam)mCameras.get(address);
    }

    /**
     * @return List of currently managed Lyve Camera Objects
     */
    public static List<ILyveCam> getManagedCameras() {
        if(DEBUG) Log.d(TAG, "getManagedCameras()..." );
        // Builds a new list from the current keys, so callers can change it without touching the
        // map; the order follows HashMap iteration, not insertion.
        List list = new ArrayList();
        Set keys = mCameras.keySet();
        for(Object ad : keys){
            String address = (String)ad;
            list.add(LyveCamService.getCamera(address));
        }
        if(DEBUG) Log.d(TAG, "getManagedCameras(): size = " + list.size());
        return list;
    }

    /**
     * Handle App ssid changes
     * to disconnect/reconnect IP Lyve Cameras
     * @return the current wifi ssid, or null without connection info
     */
    final String handleAppSsidChanges()
    {
        // mSsid starts null, so the first Wi-Fi info with any SSID counts as a change and restarts
        // every IP camera; an unchanged SSID does nothing and is just returned.
        String ssid = null;
        WifiManager wifiMgr = (WifiManager) getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = wifiMgr.getConnectionInfo();
        if(wifiInfo != null)
        {
            ssid = wifiInfo.getSSID();

            if(!ssid.equals(mSsid))
            {

                mSsid = ssid;

                Log.d(TAG, " App ssid changed !!!");
                final Set keys = mCameras.keySet();

                for(Object ad : keys){
                    String address = (String)ad;
                    ILyveCam lycam = LyveCamService.getCamera(address);
                    if(lycam instanceof IpLyveCam)
                    {
                        final IpLyveCam cam = (IpLyveCam)lycam;
                        // The host is cleared and the camera disconnected on the calling thread,
                        // which is the main thread for the receiver. A new thread per camera then
                        // waits 1000 ms before connect, so the broadcast callback never blocks.
                        cam.setHost(null);
                        Log.d(TAG, " Disconnecting " + cam.getName() + "..." );
                        cam.disconnect();

                        new Thread() {
                            @Override
                            public void run() {

                                try {
                                    // An interrupted sleep is only printed, and the thread still
                                    // goes on to connect.
                                    sleep(1000);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }

                                Log.d(TAG, " Connecting to " + cam.getName() + "..." );
                                cam.connect();

                            }

                        }.start();
                    }
                }

            }

        }

        return ssid;
    }

    /**
     * True only when the address equals a key in the map; since isLyveCam accepts every device,
     * this gives the same result as containsKey on the address.
     */
    public static boolean hasLyveCam(BluetoothDevice device)
    {
        boolean exists = false;

        if(LyveCamService.isLyveCam(device))
        {
            String key = device.getAddress();
            final Set keys = mCameras.keySet();

            for(Object ad : keys){
                String address = (String)ad;
                if(address.equals(key))
                {
                    exists = true;
                    break;

                }
            }
        }

        return exists;
    }

    public static boolean isLyveCam(BluetoothDevice device )
    {
        // Every device is accepted as a LyveCam; LYVE_CAM_FILTER is not applied
        return true;
    }

    /**
     * Reads the string written by saveManagedCameras, in the form address,host,name; repeated. For
     * example, "a1,h1,n1;a2;" gives a camera with host h1 and name n1, and a second with host and
     * name "unknown". Empty segments are skipped and fields after the third are ignored. A
     * malformed address makes getRemoteDevice throw IllegalArgumentException, which is not caught
     * here.
     */
    private void loadManagedBtCameras() {
        String saveContents = mPrefs.getString(KEY_REGISTERED_CAMS, null);
        Log.d(TAG, "Loading managed cameras from saved string ["+saveContents+"]");
        if (saveContents != null) {
            saveContents = saveContents.trim();
            String[] savedCams = saveContents.split(";");
            for (int i=0; i<savedCams.length; ++i) {
                String singleCamStr = savedCams[i];
                if (singleCamStr.length() > 0) {
                    String[] camPropsStr = singleCamStr.split(",");
                    String camAddress = camPropsStr[0];
                    String camHost = "unknown";
                    String camName = "unknown";
                    if (camPropsStr.length > 1) {
                        camHost = camPropsStr[1];
                        if (camPropsStr.length > 2) {
                            camName = camPropsStr[2];
                        }
                    }
                    Log.d(TAG, "Creating camera ["+camAddress+", "+camHost+", "+ camName +"]...");
                    final BluetoothDevice remoteCamDevice = mBtAdapter.getRemoteDevice(camAddress);
                    Log.d(TAG, "Got remote BluetoothDevice "+remoteCamDevice.getName()+":"+remoteCamDevice.getAddress());
                    if (addManagedCamera(remoteCamDevice, camName)) {
                        // With create=true this only requests a bond when PAIR_ENABLED is set and
                        // the device is currently unbonded.
                        pair(remoteCamDevice, true);
                        // addManagedCamera has just stored an IpLyveCam under this address, so the
                        // cast holds.
                        final IpLyveCam newCam = (IpLyveCam)mCameras.get(remoteCamDevice.getAddress());
                        newCam.setHost(camHost);
                    }
                }
            }
        }
    }

    private void onBlietoothEnabled() {
        if(DEBUG)
        Log.d(TAG, "onBlietoothEnabled()");

    }

    private void onBluetoothDisabled() {
        if(DEBUG)
        Log.d(TAG, "onBlietoothDisabled()");
    }

    /**
     * Only logs: no listener is told and the map is unchanged, so discovering a device never
     * registers it.
     */
    final void onCameraDiscovered(BluetoothDevice device, String name, int rssi)
    {
       if(DEBUG)
       Log.d(TAG, "onCameraDiscovered():" +  device.getName() + ":" + device.getAddress()+ "(name:"+name +", rssi:"+rssi);
    }

    final void onCameraPaired(BluetoothDevice device, boolean paired) {
        if(DEBUG)
        Log.d(TAG, "onCameraPaired("+paired + "):" +  device.getName() + ":" + device.getAddress());
    }

    /**
     * A bonded or registered device gets a new IpLyveCam named after the device and is announced
     * to listeners. A second registration of a known address is logged as an error and keeps the
     * old object. Unregistering notifies listeners before the entry is removed.
     */
    final void onCameraRegistered(BluetoothDevice device, boolean paired) {
        if(DEBUG)
        Log.d(TAG, "onCameraRegistered("+paired + "):" +  device.getName() + ":" + device.getAddress());
        final String address = device.getAddress();
        final ILyveCam cam = (ILyveCam)mCameras.get(address);
        if (paired) {
            if (cam == null) {
                final IpLyveCam newCam = new IpLyveCam(device, device.getName());
                mCameras.put(address, newCam);
                if (mListener != null) {
                    mListener.onCameraPaired(newCam, true);
                }
            } else {
                Log.e(TAG, "Already have a LyveCam registered with address "+address+" -- "+
                    cam.getName()+":"+cam.getAddress());
            }
        } else {
            if (mListener != null) {
                // cam is null when the address was never registered, and listeners then receive
                // null.
                mListener.onCameraPaired(cam, false);
            }
            mCameras.remove(address);
        }

        // Saved in every case, including the duplicate-registration case where nothing changed.
        saveManagedCameras();
    }

    final void onDeviceConnected(BluetoothDevice device) {
        if(DEBUG)
        Log.d(TAG, "onDeviceConnected():" +  device.getName() + ":" + device.getAddress());
    }

    final void onDeviceDisconnected(BluetoothDevice device) {
        if(DEBUG)
            Log.d(TAG, "onDeviceDisconnected():" +  device.getName() + ":" + device.getAddress());
    }

    final void onDiscoveryFinished() {
        if(DEBUG)
            Log.d(TAG, "onDiscoveryFinished()");
        // Discovery start and finish are passed straight on to every listener; unlike pairing
        // events, they are not filtered through isLyveCam.
        mListener.onDiscoveryFinished();
    }

    final void onDiscoveryStarted() {
        if(DEBUG)
            Log.d(TAG, "onDiscoveryStarted()");
        mListener.onDiscoveryStarted();
    }

    final void onUuidsDiscovered(BluetoothDevice device, Parcelable[] uuids) {
        if(DEBUG)
            Log.d(TAG, "onUuidsDiscovered()");


    }

    /**
     * Returns true without doing anything when PAIR_ENABLED is false or the bond state is not the
     * one the request expects. Otherwise it returns the result of createBond or removeBond, or
     * false if the reflective call throws. Example: create=true on a device already BOND_BONDED
     * returns true at once.
     */
    public static boolean pair(BluetoothDevice device, boolean create)
    {
        boolean pairing = true;

        if(!PAIR_ENABLED)
            return pairing;

        // Creating needs BOND_NONE and removing needs BOND_BONDED; any other current state,
        // including BOND_BONDING, is left alone.
        int expectedState = (create==true)?BluetoothDevice.BOND_NONE:BluetoothDevice.BOND_BONDED;
        int state = device.getBondState();
        if(state != expectedState)
            return pairing;

        pairing = false;
        try {
            String str = (create==true)?"createBond":"removeBond";
            Method m = device.getClass().getMethod(str, (Class[]) null);
            // The method is looked up by name on the device's runtime class and called with no
            // arguments; its Boolean result becomes the return value.
            pairing = (Boolean) m.invoke(device, (Object[]) null);
        } catch (IllegalArgumentException e) {
            android.util.Log.e(TAG, "BT pairing failed! " + e.getMessage());
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            android.util.Log.e(TAG, "BT pairing failed! " + e.getMessage());
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            android.util.Log.e(TAG, "BT pairing failed! " + e.getMessage());
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            android.util.Log.e(TAG, "BT pairing failed! " + e.getMessage());
            e.printStackTrace();
        }

        return pairing;

    }

    /**
     * Rewrites the whole key from the map, for example "a1,h1,n1;a2,h2,n2;", or "" when the map is
     * empty. Every entry is cast to IpLyveCam, matching how entries are created in this class.
     * apply writes in the background.
     */
    public static void saveManagedCameras() {
        SharedPreferences.Editor edit = mPrefs.edit();
        String str = "";
        final Set keys = mCameras.keySet();
        for(Object ad : keys){
            String address = (String)ad;
            final IpLyveCam cam = (IpLyveCam)LyveCamService.getCamera(address);
            str += address + "," + cam.getHost() + "," + cam.getName() +";";
        }
        edit.putString(KEY_REGISTERED_CAMS, str);
        if (DEBUG)
            Log.d(TAG, "Saving managed cameras addresses as ["+str+"]");

        edit.apply();
    }

    public static void setSelectedCamera(ILyveCam camera) {
        mSelectedCamera = camera;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Each bind gets a new manager, but all of them share this service's mListener, so their
        // listeners see the same events.
        return new LyveCamServiceManager(this);
    }

    @Override
    public void onCreate() {
        // Order matters: receivers are registered first so the closing EVENT_SERVICE_STARTED
        // broadcast is caught, and preferences and adapter are set before loading because loading
        // uses both.
        if(DEBUG)
            Log.d(TAG, "onCreate()");

        super.onCreate();
        // The permission argument limits these service events to senders that hold
        // EVENTS_PERMISSION.
        registerReceiver(mReceiver, startedFilter, EVENTS_PERMISSION, null);
        registerReceiver(mReceiver, stoppedFilter, EVENTS_PERMISSION, null);
        // Bluetooth device events
        registerReceiver(mReceiver, new IntentFilter(BluetoothDevice.ACTION_FOUND));
        registerReceiver(mReceiver, new IntentFilter(BluetoothDevice.ACTION_ACL_CONNECTED));
        registerReceiver(mReceiver, new IntentFilter(BluetoothDevice.ACTION_ACL_DISCONNECT_REQUESTED));
        registerReceiver(mReceiver, new IntentFilter(BluetoothDevice.ACTION_ACL_DISCONNECTED));
        registerReceiver(mReceiver, new IntentFilter(BluetoothDevice.ACTION_BOND_STATE_CHANGED));
        registerReceiver(mReceiver, new IntentFilter(BluetoothDevice.ACTION_UUID));
        // Bluetooth adapter events
        registerReceiver(mReceiver, new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED));
        registerReceiver(mReceiver, new IntentFilter(BluetoothAdapter.ACTION_CONNECTION_STATE_CHANGED));
        registerReceiver(mReceiver, new IntentFilter(BluetoothAdapter.ACTION_DISCOVERY_FINISHED));
        registerReceiver(mReceiver, new IntentFilter(BluetoothAdapter.ACTION_DISCOVERY_STARTED));
        // EVENT_REGISTER_LYVE_CAM event : when user intentionnaly registers a device as a LyveCam
        registerReceiver(mReceiver, new IntentFilter(EVENT_REGISTER_LYVE_CAM), EVENTS_PERMISSION, null);
        // Wifi changes
        registerReceiver(mReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));


        // Get handles to services on this device
        mPrefs = getApplicationContext().getSharedPreferences(LyveCamService.class.getName(), Context.MODE_PRIVATE);
        mBtAdapter = BluetoothAdapter.getDefaultAdapter();

        // Loading is run twice in this method; the second pass adds nothing for addresses already
        // loaded, because addManagedCamera returns false for them.
        loadManagedBtCameras();
        // Request to enable BT
        if(!mBtAdapter.isEnabled())
        {
            Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            startActivity(enableBtIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            if(DEBUG) Log.d(TAG, "Sent request to enable BT");
        }

        // Create Managed Camera list
        loadManagedBtCameras();
        // Received by this service's own receiver and turned into onServiceStarted for the
        // listeners registered by then.
        sendBroadcast(new Intent(EVENT_SERVICE_STARTED));
    }

    @Override
    public void onDestroy() {
        if(DEBUG)
            Log.d(TAG, "onDestroy()");

        // Saved before the disconnect loop so the stored list reflects the full map.
        saveManagedCameras();

        final Set keys = mCameras.keySet();
        for(Object ad : keys){
            String address = (String)ad;
            ((IpLyveCam)LyveCamService.getCamera(address)).disconnect();
        }

        // One unregisterReceiver call removes every filter registered for mReceiver.
        unregisterReceiver(mReceiver);

        // Clearing the listeners keeps clients from getting callbacks from a destroyed service.
        mListener.listeners.clear();
        super.onDestroy();
    }

    protected void onServiceStarted() {
        mListener.onServiceStarted();
    }

    protected void onServiceStopped() {
        mListener.onServiceStopped();
    }

    /**
     * Holds the client listeners in a raw ArrayList and forwards each callback to every one of
     * them in the order they were added.
     */
    static class InternalLyveCamServiceListener implements LyveCamServiceListener {

        final LyveCamService service;
        List listeners;

        @Override
        public void addListener(LyveCamServiceListener listener) {
            // Duplicates are kept: a listener added twice receives each event twice.
            listeners.add(listener);
        }

        @Override
        public void onCameraDiscovered(ILyveCam cam) {
            // Copying to an array first lets a listener add or remove listeners during its
            // callback without disturbing the loop; the other callbacks below copy the same way.
            final LyveCamServiceListener[] all = (LyveCamServiceListener[])
            listeners
            .toArray(new LyveCamServiceListener[listeners.size()]);
       for (LyveCamServiceListener listener : all)
           listener.onCameraDiscovered(cam);
        }

        @Override
        public void onCameraPaired(ILyveCam cam, boolean isPaired) {
            final LyveCamServiceListener[] all = (LyveCamServiceListener[])
            listeners
            .toArray(new LyveCamServiceListener[listeners.size()]);
       for (LyveCamServiceListener listener : all)
           listener.onCameraPaired(cam, isPaired);
        }

        @Override
        public void onDiscoveryFinished() {
            final LyveCamServiceListener[] all = (LyveCamServiceListener[])
            listeners
            .toArray(new LyveCamServiceListener[listeners.size()]);
       for (LyveCamServiceListener listener : all)
           listener.onDiscoveryFinished();
        }

        @Override
        public void onDiscoveryStarted() {
            final LyveCamServiceListener[] all = (LyveCamServiceListener[])
            listeners
            .toArray(new LyveCamServiceListener[listeners.size()]);
       for (LyveCamServiceListener listener : all)
           listener.onDiscoveryStarted();
        }

        @Override
        public void onServiceStarted() {
            final LyveCamServiceListener[] all = (LyveCamServiceListener[])
            listeners
            .toArray(new LyveCamServiceListener[listeners.size()]);
       for (LyveCamServiceListener listener : all)
           listener.onServiceStarted();
        }

        @Override
        public void onServiceStopped() {
            final LyveCamServiceListener[] all = (LyveCamServiceListener[])
            listeners
            .toArray(new LyveCamServiceListener[listeners.size()]);
       for (LyveCamServiceListener listener : all)
           listener.onServiceStopped();
        }

        @Override
        public void removeListener(LyveCamServiceListener listener) {
            // Removes only the first occurrence of the listener.
            listeners.remove(listener);
        }

        /**
         * The list starts empty, so events fired before any start call reach no one.
         */
        InternalLyveCamServiceListener(LyveCamService service) {

            this.service = service;
            listeners = new ArrayList();
        }
    }
    /**
     * Binder handed to clients by onBind; a client calls setListener, then start, and later stop.
     */
    public static class LyveCamServiceManager extends Binder
    {
        private static final String TAG = "multicam.ServiceManager";
        private LyveCamServiceListener mBinderListener;
        final LyveCamService service;

        public LyveCamServiceManager (LyveCamService service) {
            super();
            this.service = service;
        }

        public void setListener(LyveCamServiceListener listener) {
            mBinderListener = listener;
        }
        public void start() {

            // The listener is added before the Bluetooth check so it gets onServiceStarted either
            // way: at once when Bluetooth is on, or when ACTION_STATE_CHANGED later reports
            // STATE_ON.
            service.mListener.addListener(mBinderListener);

            if(!mBtAdapter.isEnabled())
            {
                Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                service.startActivity(enableBtIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                if(DEBUG) Log.d(TAG, "Sent request to enable BT");
            } else {
                // onServiceStarted goes to every registered listener, not only the one this
                // manager added.
                service.mListener.onServiceStarted();
            }
        }

        public void stop()
        {
            // Removing first means the stopping client does not get its own onServiceStopped,
            // while the remaining listeners do.
            service.mListener.removeListener(mBinderListener);
            service.mListener.onServiceStopped();
        }
    }
}
