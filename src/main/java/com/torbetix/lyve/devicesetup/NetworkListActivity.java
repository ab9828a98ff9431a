/*
 * Lists the Wi-Fi networks the connected device reports. The scan runs in an AsyncTask on the
 * thread pool through DeviceMaster.getWifiAPs(), and onPostExecute fills the adapter on the UI
 * thread and hides the spinner. A tap hands the chosen LyveNetwork to Utils.nextActivity.
 */
package com.torbetix.lyve.devicesetup;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.torbetix.lyve.R;

import java.util.List;

/**
 * Every network the device sees; tapping one goes on with it (password, then account).
 */
public class NetworkListActivity extends Activity {

    ArrayAdapter<LyveNetwork> mAdapter;
    View mSpinner;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wifi_scanning_activity);
        mSpinner = findViewById(R.id.networks_scanning_view);
        mSpinner.setVisibility(View.VISIBLE);
        findViewById(R.id.header_bar_back_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        // The adapter starts empty. Each row shows LyveNetwork.toString(), which is the SSID.
        mAdapter = new ArrayAdapter<LyveNetwork>(this, android.R.layout.simple_list_item_1);
        ListView listView = (ListView) findViewById(R.id.list_view);
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Utils.nextActivity(NetworkListActivity.this, mAdapter.getItem(position));
            }
        });

        // The device call blocks, so it runs off the UI thread. getWifiAPs() returns an empty
        // list, not null, when no device is connected or none are reported, so addAll can take the
        // result as it is.
        new AsyncTask<Void, Void, List<LyveNetwork>>() {
            @Override
            protected List<LyveNetwork> doInBackground(Void... params) {
                return DeviceMaster.getInstance().getWifiAPs();
            }

            @Override
            protected void onPostExecute(List<LyveNetwork> networks) {
                mAdapter.addAll(networks);
                mSpinner.setVisibility(View.INVISIBLE);
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
}
