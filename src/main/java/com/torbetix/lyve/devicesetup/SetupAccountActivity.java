/*
 * Builds its form in code. Sign in disables the button and runs Configurator on the thread pool
 * with the typed email and password. Configurator reads the Wi-Fi extras from this activity's
 * intent and calls DeviceMaster.configWifi() only when EXTRA_SSID is set, then login(), then
 * cleanup(). onPostExecute logs any message and shows it as a toast, or otherwise calls
 * Utils.backToMain.
 */
package com.torbetix.lyve.devicesetup;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.torbetix.lyve.util.LyveLog;

/**
 * Last setup step: asks for the user's account, joins the device to the network given in the
 * extras (none when the device is on Ethernet) and signs the device in to the account. On success
 * the setup screens close.
 */
public class SetupAccountActivity extends Activity {
    static final String TAG = LyveLog.makeTag(SetupAccountActivity.class);

    EditText mEmail;
    EditText mPassword;
    Button mDone;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        mEmail = new EditText(this);
        mEmail.setHint("Email");
        mEmail.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        layout.addView(mEmail);
        mPassword = new EditText(this);
        mPassword.setHint("Password");
        mPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        layout.addView(mPassword);
        mDone = new Button(this);
        mDone.setText("Sign in");
        layout.addView(mDone);
        setContentView(layout);

        mDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabling the button stops a second tap from starting another Configurator while
                // one is running; onPostExecute enables it again.
                mDone.setEnabled(false);
                new Configurator().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
                        mEmail.getText().toString(), mPassword.getText().toString());
            }
        });
    }

    /**
     * Runs the device calls off the UI thread; the result is null on success, else the message.
     */
    class Configurator extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... account) {
            // A null EXTRA_SSID skips the join step and goes straight to login().
            String ssid = getIntent().getStringExtra(Utils.EXTRA_SSID);
            if (ssid != null && DeviceMaster.getInstance().configWifi(ssid,
                    getIntent().getStringExtra(Utils.EXTRA_WIFI_USER),
                    getIntent().getStringExtra(Utils.EXTRA_WIFI_PASSWORD),
                    getIntent().getStringExtra(Utils.EXTRA_SECURITY)) != 0) {
                return "The device could not join " + ssid;
            }
            // configWifi() and login() both return -1 when no device is connected, so a lost
            // connection shows up as one of these two messages.
            if (DeviceMaster.getInstance().login(account[0], account[1]) != 0) {
                return "The device could not sign in as " + account[0];
            }
            // cleanup() runs only after both steps succeed. After a failure the connection is left
            // open, so another tap of Sign in reuses it.
            DeviceMaster.getInstance().cleanup();
            return null;
        }

        @Override
        protected void onPostExecute(String error) {
            mDone.setEnabled(true);
            if (error != null) {
                Log.e(TAG, error);
                Toast.makeText(SetupAccountActivity.this, error, Toast.LENGTH_LONG).show();
            } else {
                Utils.backToMain(SetupAccountActivity.this);
            }
        }
    }
}
