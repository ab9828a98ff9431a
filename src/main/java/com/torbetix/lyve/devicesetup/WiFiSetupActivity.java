/*
 * Builds its form in code from the two extras, shows the user field only when
 * Utils.needsUser(security) is true, and on Next starts SetupAccountActivity. The SSID, security,
 * user and password go along as extras, which Configurator later passes to
 * DeviceMaster.configWifi().
 */
package com.torbetix.lyve.devicesetup;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Asks for the password (and, on enterprise networks, the user) of the network in the EXTRA_SSID
 * and EXTRA_SECURITY extras, then goes on to the account step.
 */
public class WiFiSetupActivity extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ssid and security are final so the click listener can read them; they are passed on
        // unchanged, even when null.
        final String ssid = getIntent().getStringExtra(Utils.EXTRA_SSID);
        final String security = getIntent().getStringExtra(Utils.EXTRA_SECURITY);

        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(this);
        title.setText("Wi-Fi network " + ssid);
        layout.addView(title);
        final EditText user = new EditText(this);
        user.setHint("User");
        // needsUser decides from the security string alone. With GONE, the field also takes no
        // space in the layout.
        user.setVisibility(Utils.needsUser(security) ? View.VISIBLE : View.GONE);
        layout.addView(user);
        final EditText password = new EditText(this);
        password.setHint("Password");
        password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        layout.addView(password);
        Button next = new Button(this);
        next.setText("Next");
        layout.addView(next);
        setContentView(layout);

        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent account = new Intent(WiFiSetupActivity.this, SetupAccountActivity.class);
                account.putExtra(Utils.EXTRA_SSID, ssid);
                account.putExtra(Utils.EXTRA_SECURITY, security);
                // The user is sent even when its field is hidden, as an empty string in that case.
                // Neither field is checked before going on.
                account.putExtra(Utils.EXTRA_WIFI_USER, user.getText().toString());
                account.putExtra(Utils.EXTRA_WIFI_PASSWORD, password.getText().toString());
                startActivity(account);
            }
        });
    }
}
