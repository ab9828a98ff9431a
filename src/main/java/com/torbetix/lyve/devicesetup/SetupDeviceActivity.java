/*
 * BluetoothScanner reports devices to deviceAdded() while the activity is resumed, and
 * deviceAdded() filters them on the UI thread into two parallel lists, mDevices and the adapter's
 * names. A tap stops the scan and starts a Connector, which connects through DeviceMaster off the
 * UI thread. On success it may broadcast a camera registration, then opens SetupNetworkActivity
 * with the phone's SSID. The finish flag is checked in both onCreate() and onNewIntent(), so both
 * a new and an existing instance close.
 */
package com.torbetix.lyve.devicesetup;

import android.app.Activity;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.torbetix.lyve.R;
import com.torbetix.lyve.multicam.service.LyveCamService;
import com.torbetix.lyve.util.LyveLog;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/**
 * First setup screen: scans for devices over BLE, optionally only those whose name matches the
 * EXTRA_LYVE_DEVICE_NAME_PATTERN extra, and connects to the one the user taps. Then the network
 * setup starts with the phone's current Wi-Fi as the suggested network. An intent with
 * EXTRA_FINISH_FLAG closes it at the end of the setup.
 */
public class SetupDeviceActivity extends Activity implements BluetoothScanner.BluetoothListener {
    static final String TAG = LyveLog.makeTag(SetupDeviceActivity.class);

    private BluetoothScanner mScanner;
    private String mNamePattern;
    /**
     * mDevices and mAdapter hold the same devices in the same order, so a list position indexes
     * mDevices directly. Both are changed only on the UI thread.
     */
    private final List<BluetoothDevice> mDevices = new ArrayList<BluetoothDevice>();
    private ArrayAdapter<String> mAdapter;
    View mSpinner;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Finishing in onCreate() skips onStart() and onResume(), which matters because mScanner
        // and mSpinner stay null on this path.
        if (getIntent().getBooleanExtra(Utils.EXTRA_FINISH_FLAG, false)) {
            finish();
            return;
        }
        mNamePattern = getIntent().getStringExtra(Utils.EXTRA_LYVE_DEVICE_NAME_PATTERN);
        setContentView(R.layout.wifi_scanning_activity);
        mSpinner = findViewById(R.id.networks_scanning_view);
        findViewById(R.id.header_bar_back_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        mAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
        ListView listView = (ListView) findViewById(R.id.list_view);
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The scan is stopped before the connection attempt; onResume() starts it again
                // when the user comes back to this screen.
                mScanner.scan(false);
                new Connector(mDevices.get(position)).execute();
            }
        });

        mScanner = new BluetoothScanner(this);
        mScanner.setListener(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent.getBooleanExtra(Utils.EXTRA_FINISH_FLAG, false)) {
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each resume shows the spinner and restarts the scan, and onPause() stops it, so scanning
        // runs only while the screen is in front.
        mSpinner.setVisibility(View.VISIBLE);
        mScanner.scan(true);
    }

    @Override
    protected void onPause() {
        super.onPause();
        mScanner.scan(false);
    }

    @Override
    public void deviceAdded(final BluetoothDevice device) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String name = device.getName();
                // A device is dropped when it has no name, when it is already listed
                // (BluetoothDevice.equals compares addresses), or, when a pattern is set, when no
                // part of its name matches. find() looks anywhere in the name, so the pattern Cam
                // matches LyveCam01.
                if (name == null || mDevices.contains(device)
                        || (mNamePattern != null && !Pattern.compile(mNamePattern).matcher(name).find())) {
                    return;
                }
                mDevices.add(device);
                mAdapter.add(name);
                mSpinner.setVisibility(View.INVISIBLE);
            }
        });
    }

    /**
     * Connects off the UI thread. A camera (searched for by name pattern) is also registered with
     * LyveCamService.
     */
    class Connector extends AsyncTask<Void, Void, Integer> {
        final BluetoothDevice device;

        Connector(BluetoothDevice device) {
            this.device = device;
        }

        @Override
        protected void onPreExecute() {
            mSpinner.setVisibility(View.VISIBLE);
        }

        @Override
        protected Integer doInBackground(Void... params) {
            return DeviceMaster.getInstance().connect(device);
        }

        @Override
        protected void onPostExecute(Integer result) {
            mSpinner.setVisibility(View.INVISIBLE);
            if (result != 0) {
                Log.e(TAG, "cannot connect with " + device.getName());
                Toast.makeText(SetupDeviceActivity.this, "Cannot connect with " + device.getName(), Toast.LENGTH_LONG).show();
                return;
            }
            // Only a run started with a name pattern sends the registration. BOND_BONDED is
            // written into the extras rather than read from the device.
            if (mNamePattern != null) {
                Intent register = new Intent(LyveCamService.EVENT_REGISTER_LYVE_CAM);
                register.putExtra(BluetoothDevice.EXTRA_DEVICE, device);
                register.putExtra(BluetoothDevice.EXTRA_BOND_STATE, BluetoothDevice.BOND_BONDED);
                sendBroadcast(register);
            }
            Intent next = new Intent(SetupDeviceActivity.this, SetupNetworkActivity.class);
            WifiManager wm = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            // WifiManager or its connection info can be null. In that case no SSID is suggested
            // and SetupNetworkActivity receives a null extra.
            String ssid = (wm == null || wm.getConnectionInfo() == null) ? null : wm.getConnectionInfo().getSSID();
            // The system gives the SSID in double quotes.
            next.putExtra(Utils.EXTRA_SSID, (ssid == null) ? null : ssid.replace("\"", ""));
            startActivity(next);
        }
    }
}
