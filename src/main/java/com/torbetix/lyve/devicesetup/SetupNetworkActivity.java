/*
 * Runs the network-choice step of device setup: it shows menu rows and sends a tap on a row to the
 * next setup screen. onCreate adds the fixed rows, reads the target SSID from the launching
 * intent, then starts GetNetworks on the thread pool. GetNetworks queries the DeviceMaster
 * singleton in the background. When a BLE device is connected, it also asks that device to
 * configure its Wi-Fi AP. Its onPostExecute then edits the adapter on the UI thread and hides the
 * spinner. NetworkArrayAdapter styles each row by its NetworkMenu key, and the click listener also
 * dispatches by key.
 */
package com.torbetix.lyve.devicesetup;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.talratec.config.Messaging;
import com.torbetix.lyve.R;
import com.torbetix.lyve.multicam.camera.ble.BleUtils;
import com.torbetix.lyve.util.LyveLog;

import java.util.List;

/**
 * Setup menu. It starts with a non-clickable "choose Wi-Fi" label, an Other networks row and an
 * Advanced row. GetNetworks later adds an Ethernet row and the network named by the EXTRA_SSID
 * extra, once the device queries finish.
 */
public class SetupNetworkActivity extends Activity {
    static final String TAG = LyveLog.makeTag(SetupNetworkActivity.class);
    private static final String KEY_ETHERNET = "ethernet";
    private static final String KEY_CHOSEN = "current";
    private static final String KEY_OTHER = "other";
    private static final String KEY_ADVANCED = "advanced";
    private static final String KEY_CHOOSEWIFI_LABEL = "wifi_label";
    /**
     * Set by GetNetworks to the first scanned network whose SSID matches ssid. The KEY_CHOSEN row
     * passes it to Utils.nextActivity, so that row only exists once this is non-null.
     */
    LyveNetwork chosen;
    /**
     * Stays null when the intent has no extras. Then equalsIgnoreCase(null) is false for every
     * scanned SSID, so no chosen row is added.
     */
    String ssid = null;
    NetworkArrayAdapter adapter;
    private WifiManager wm;
    private ListView listView;
    /**
     * Shown from onCreate until GetNetworks finishes, and hidden again by the retry button.
     */
    public View mSpinner;

    final int getColorBy(int val) {
        return getResources().getColor(val);
    }

    final float getTextSizePx(int val) {
        return getResources().getDimension(val);
    }

    final void log(String str) {
        Log.d(TAG, str);

    }

    /**
     * One list row. key decides both the click action in onCreate and the styling in the adapter.
     * label is what toString returns, and so the row text. resid is an icon used only when
     * showMore is false.
     */
    class NetworkMenu {
        final SetupNetworkActivity activity;
        String key;
        String label;
        int resid;
        boolean showMore;

        public NetworkMenu(SetupNetworkActivity activity, String key, String label, boolean showMore, int resid) {
            this.activity = activity;
            this.key = key;
            this.label = label;
            this.showMore = showMore;
            this.resid = resid;
        }

        @Override
        public String toString() {
            return label;
        }
    }

    /**
     * doInBackground writes these fields and onPostExecute reads them. AsyncTask makes those
     * writes visible on the UI thread.
     */
    class GetNetworks extends AsyncTask<Void, Void, Void> {
        private int ethernetResult = 0;
        /**
         * Stays 0 unless a BLE device is connected and configuring its AP fails or throws, so only
         * a nonzero value opens the error dialog.
         */
        private int configWifiResult = 0;
        private String configWifiErrorMessage;
        List networks;
        private Messaging.LyveStatus status;
        final SetupNetworkActivity activity;

        public GetNetworks(SetupNetworkActivity a) {
            activity = a;
        }

        @Override
        protected Void doInBackground(Void... params) {

            activity.log("Ethernet check...");
            // A negative result makes onPostExecute skip the Ethernet row entirely.
            ethernetResult = DeviceMaster.getInstance().fetchStatus();
            status = DeviceMaster.getInstance().getStatus();

            activity.log("getWiFiAps...");
            networks = DeviceMaster.getInstance().getWifiAPs();
            activity.log("getWiFiAps done!");

            // Without a connected BLE device, configWifiResult stays 0 and no dialog can appear.
            if (DeviceMaster.getInstance().getConnectedBleDevice() != null) {
                activity.log("configureWiFiAp...");
                try {
                    configWifiResult = DeviceMaster.getInstance().configLyveWifiAp();
                    if (configWifiResult != 0) {
                        activity.log("configureWiFiAp failed! Result = "+ configWifiResult);
                    } else {
                        activity.log("configureWiFiAp done! Result = "+ configWifiResult);
                    }
                } catch (Exception e) {
                    // An exception becomes -1 plus its message, so the dialog shows the exception
                    // text instead of the generic string.
                    configWifiResult = -1;
                    configWifiErrorMessage = e.getMessage();
                    activity.log("configureWiFiAp failed with exception " + e.getMessage());
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(final Void v) {
            super.onPostExecute(v);

            activity.log("Ethernet check onPostExecute");
            if (ethernetResult>=0) {
                activity.log(" Ethernet connected!");
                // Both checks must pass: a nonnegative fetch result and a nonzero Ethernet status
                // in the fetched status.
                if (status.mEthernetStatus != 0) {
                    final String label = activity.getString(R.string.ethernet_label);
                    // Index 0 puts Ethernet above the label, which is why the chosen-row offset
                    // below checks item 0 for KEY_ETHERNET.
                    activity.adapter.insert(new NetworkMenu(activity, KEY_ETHERNET, label, false, R.drawable.ic_action_client_on), 0);
                    activity.log("ETHERNET found!  adapter.insert(0) done with ue:" + label);
                }
            }

            if (configWifiResult != 0) {
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity);
                alertDialogBuilder.setTitle(R.string.alert_load_network);
                if (configWifiErrorMessage != null){
                    alertDialogBuilder.setMessage(configWifiErrorMessage);
                }
                else {
                    alertDialogBuilder.setMessage(R.string.error_did_not_detected_wifi_ap);
                }
                // The dialog's only button restarts setup from SetupDeviceActivity rather than
                // repeating the queries here.
                alertDialogBuilder
                        .setPositiveButton(R.string.button_retry, new DialogInterface.OnClickListener() {

                            public void onClick(DialogInterface dialog, int id) {
                                activity.mSpinner.setVisibility(View.INVISIBLE);
                                Intent main = new Intent(activity, SetupDeviceActivity.class);
                                // CLEAR_TOP removes the activities above an existing
                                // SetupDeviceActivity, this one included, from the back stack.
                                main.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                main.putExtra(Utils.EXTRA_LYVE_DEVICE_NAME_PATTERN, "^Lyve.Cam.[0-9]{5}");
                                activity.startActivity(main);
                                // Device state and Bluetooth are reset only after the restart
                                // intent has been sent.
                                DeviceMaster.getInstance().cleanup();
                                BleUtils.resetBluetooth();
                            }
                        });
                alertDialogBuilder.show();
            }

            activity.log("getWiFiAps onPostExecute");
            for (LyveNetwork ln : (List<LyveNetwork>) networks) {
                if (ln.SSID.equalsIgnoreCase(activity.ssid)) {
                    // Only the first SSID match is inserted; later scan entries with the same SSID
                    // are skipped because chosen is already set.
                    if (activity.chosen == null) {
                        activity.chosen = ln;
                        // The chosen row goes directly below the label. Without Ethernet, [label,
                        // other, advanced] becomes [label, chosen, other, advanced] at index 1.
                        // With Ethernet, [ethernet, label, other, advanced] needs index 2.
                        int offset = 1;
                        if (((NetworkMenu) activity.adapter.getItem(0)).key.equals(KEY_ETHERNET)) {
                            offset += 1;
                        }
                        // The icon appears only when the network's security needs a password. Open
                        // networks get resid 0, which the adapter turns into no image.
                        activity.adapter.insert(new NetworkMenu(activity, KEY_CHOSEN, activity.ssid, false, Utils.needsPassword(ln.security) ? R.drawable.sym_def_app_icon : 0), offset);
                    }
                }
            }
            // Hidden after both adapter edits, whether or not Ethernet, the chosen row or the
            // dialog appeared.
            activity.mSpinner.setVisibility(View.INVISIBLE);
        }
    }

    class Disconnector extends AsyncTask<Void, Void, Void> {
        private int result;
        final SetupNetworkActivity activity;
        public Disconnector(SetupNetworkActivity a) {
            activity = a;

        }

        @Override
        protected Void doInBackground(Void... params) {
            activity.log("Disconnector calling disconnect");
            DeviceMaster.getInstance().disconnect();
            return null;
        }

        @Override
        protected void onPostExecute(final Void v) {
            super.onPostExecute(v);
            activity.log("Disconnector onPostExecute");
        }
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        log("oncreate");
        setContentView(R.layout.wifi_scanning_activity);
        mSpinner = findViewById(R.id.networks_scanning_view);
        mSpinner.setVisibility(View.VISIBLE);
        listView = (ListView) findViewById(R.id.list_view);
        // The resource -1 is never used, because getView inflates network_row itself.
        adapter = new NetworkArrayAdapter(this, this, -1);
        ImageButton back_button = (ImageButton) findViewById(R.id.header_bar_back_button);
        back_button.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        Intent main = getIntent();
        if (main != null) {
            Bundle v = main.getExtras();
            if (v != null) {
                ssid = v.getString(Utils.EXTRA_SSID);
                log("users starting network: " + ssid);
            }
        }

        Log.d(TAG, "adapter.add()");
        // Add order fixes the starting positions: label 0, other 1, advanced 2. GetNetworks later
        // inserts rows around these.
        adapter.add(new NetworkMenu(this, KEY_CHOOSEWIFI_LABEL, getString(R.string.choose_wifi_txt), false, 0));
        adapter.add(new NetworkMenu(this, KEY_OTHER, getString(R.string.setup_other_networks), true, R.drawable.ic_action_forward));

        adapter.add(new NetworkMenu(this, KEY_ADVANCED, getString(R.string.advanced_button), true, R.drawable.ic_action_forward));
        listView.setAdapter(adapter);


        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView parent, View view, int position, long id) {
                log("clicko");
                // Rows are dispatched by key, not by position, because inserts from GetNetworks
                // shift positions.
                final NetworkMenu um = (NetworkMenu) adapter.getItem(position);
                if (um.key.equals(KEY_ETHERNET)) {
                    //Go to the next step
                    final Intent nextActivity = new Intent(SetupNetworkActivity.this, SetupAccountActivity.class);
                    startActivity(nextActivity);
                } else if (um.key.equals(KEY_CHOSEN)) {
                    log("selected chosen");
                    // chosen is non-null here, since the KEY_CHOSEN row is inserted only after
                    // chosen is assigned.
                    Utils.nextActivity(SetupNetworkActivity.this, chosen);
                } else if (um.key.equals(KEY_ADVANCED)) {
                    log("setup hidden network with AdvancedWiFiActivty");
                    final Intent nextActivity = new Intent(SetupNetworkActivity.this, AdvancedWiFiActivity.class);
                    startActivity(nextActivity);
                } else if (um.key.equals(KEY_OTHER)) {
                    log("show other networks");
                    final Intent nextActivity = new Intent(SetupNetworkActivity.this, NetworkListActivity.class);
                    startActivity(nextActivity);
                } else {
                    // Taps on the label row only log.
                    log("label");
                }
            }
        });

        // THREAD_POOL_EXECUTOR runs this in parallel with other AsyncTasks instead of queueing it
        // on the default serial executor.
        new GetNetworks(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

        wm = (WifiManager) getSystemService(Context.WIFI_SERVICE);

    }

    /**
     * Untyped ArrayAdapter whose items are NetworkMenu rows, drawn from network_row and styled by
     * key.
     */
    class NetworkArrayAdapter extends ArrayAdapter {
        LayoutInflater inflater;
        final SetupNetworkActivity activity;

        public NetworkArrayAdapter(SetupNetworkActivity a, final Context cxt, int resource) {
            super(cxt, resource);
            activity = a;
            inflater = (LayoutInflater) cxt.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        public View getView(int position, View customView, ViewGroup parent) {
            // Views are recycled, so the code below resets enabled state, text, color, size, image
            // and visibility for each row and clears any earlier row's state.
            if (customView == null)
                customView = inflater.inflate(R.layout.network_row, parent, false);

            final NetworkMenu item = (NetworkMenu) getItem(position);
            // Only the KEY_CHOOSEWIFI_LABEL row is non-clickable: it is disabled, gray and small,
            // with its image gone. All other rows are teal and medium size, with the image
            // visible.
            final boolean clicky = !(item.key.equals(KEY_CHOOSEWIFI_LABEL));
            Log.d(TAG, "getView() pos=" + position + " NetworMenu= " + item.key + ":" + item.label + ", resId=" + item.resid + ", clickable=" + clicky);

            customView.setEnabled(clicky);
            customView.setFocusable(clicky ? false : true);

            TextView t = (TextView) customView.findViewById(R.id.network_row_text);
            t.setText(item.toString());
            int v = clicky ? activity.getColorBy(R.color.teal) : activity.getColorBy(R.color.darker_gray);
            float i = clicky ? activity.getTextSizePx(R.dimen.text_medium)
                    : activity.getTextSizePx(R.dimen.text_small);
            t.setTextColor(v);
            // getDimension already returns pixels, so COMPLEX_UNIT_PX applies the size without
            // scaling it again.
            t.setTextSize(TypedValue.COMPLEX_UNIT_PX, i);
            ImageView imageView = (ImageView) customView.findViewById(R.id.network_row_image);
            if (imageView != null) {
                // showMore takes priority over resid, so the Other and Advanced rows show the
                // forward arrow whatever their resid holds.
                if (item.showMore) {
                    imageView.setImageResource(R.drawable.ic_action_forward);
                } else if (item.resid != 0) {
                    imageView.setImageResource(item.resid);
                } else {
                    imageView.setImageDrawable(null);
                }

                imageView.setVisibility(clicky ? View.VISIBLE : View.GONE);
            }

            return customView;
        }



    }
}
