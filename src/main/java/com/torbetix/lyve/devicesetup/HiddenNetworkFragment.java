/*
 * Collects a network name and passes each tap of Done or the header back button to the hosting
 * AdvancedWiFiActivity through onViewPress, together with the trimmed name; Done is refused while
 * the name is blank.
 */
package com.torbetix.lyve.devicesetup;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.torbetix.lyve.R;

/**
 * First step of AdvancedWiFiActivity: the name of a hidden network.
 */
public class HiddenNetworkFragment extends Fragment implements View.OnClickListener {

    private EditText mName;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.hidden_network_fragment, container, false);
        mName = (EditText) view.findViewById(R.id.hl_ssid);
        view.findViewById(R.id.header_backbutton).setOnClickListener(this);
        view.findViewById(R.id.hl_done).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        // The text is trimmed first, so a name of only spaces counts as empty. The back button is
        // passed on with whatever name is typed, even an empty one.
        String name = mName.getText().toString().trim();
        // Done needs a name.
        if (v.getId() == R.id.hl_done && name.length() == 0) {
            mName.setError("Enter the network name");
            return;
        }
        ((AdvancedWiFiActivity) getActivity()).onViewPress(v.getId(), name);
    }
}
