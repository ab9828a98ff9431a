/*
 * Shows a fixed list of security labels and reports the choice to the hosting AdvancedWiFiActivity
 * through onViewPress, with the list's id and the matching security string. The header back button
 * is reported with a null value.
 */
package com.torbetix.lyve.devicesetup;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.torbetix.lyve.R;

/**
 * Second step of AdvancedWiFiActivity: the security of the hidden network, passed on as one of
 * the security strings of Utils.
 */
public class SecurityProtocolFragment extends Fragment {

    /**
     * LABELS and SECURITIES are parallel arrays: the tapped row's position indexes both, so they
     * must keep the same length and order. For example, tapping the fourth row, WPA2, sends
     * Utils.WIFI_WPA2_NETWORK.
     */
    private static final String[] LABELS = { "None", "WEP", "WPA", "WPA2", "WPA2 Enterprise" };
    private static final String[] SECURITIES = { Utils.WIFI_OPEN_NETWORK_2, Utils.WIFI_WEP_NETWORK,
            Utils.WIFI_WPA_NETWORK, Utils.WIFI_WPA2_NETWORK, Utils.WIFI_WPA2_ENTERPRISE_NETWORK_2 };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.security_protocol_fragment, container, false);
        view.findViewById(R.id.header_backbutton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((AdvancedWiFiActivity) getActivity()).onViewPress(R.id.header_backbutton, null);
            }
        });
        ListView list = (ListView) view.findViewById(R.id.sl_lv);
        // The adapter shows LABELS in array order, so a row's position is also its index in
        // SECURITIES.
        list.setAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, LABELS));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                ((AdvancedWiFiActivity) getActivity()).onViewPress(R.id.sl_lv, SECURITIES[position]);
            }
        });
        return view;
    }
}
