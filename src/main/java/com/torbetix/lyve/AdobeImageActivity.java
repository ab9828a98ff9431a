/*
 * Runs the Adobe image editor's startup checks whenever a subclass activity is created. It logs a
 * fixed version line and starts the service built by AdobeImageIntent.createCdsInitIntent for the
 * "application-opened" event. It then validates the editor configuration.
 */
package com.torbetix.lyve;

import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.util.Log;

import com.adobe.creativesdk.aviary.AdobeImageIntent;
import com.adobe.creativesdk.aviary.internal.utils.t;
import com.adobe.creativesdk.aviary.utils.AdobeImageEditorIntentConfigurationValidator;
import com.torbetix.lyve.util.LyveLog;

public abstract class AdobeImageActivity extends BaseCastActivity {
    public static final String TAG = LyveLog.makeTag(AdobeImageActivity.class);

    private void printConfiguration() {
        Log.d(TAG, "VERSION: 4.1.1 - 421");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(TAG, "onCreate");

        printConfiguration();

        // raise the "Application opened" event
        startService(AdobeImageIntent.createCdsInitIntent(this,
                "application-opened"));

        // Catching Throwable turns any validation failure into an error dialog showing its
        // message, so onCreate still finishes.
        try {
            AdobeImageEditorIntentConfigurationValidator.validateConfiguration(this);
        }
        catch (Throwable e) {
            new AlertDialog.Builder(this).setTitle("Error").setMessage(e.getMessage()).show();
        }

        Log.e(TAG, "isDebug: " + t.getCDSDebug(this));
    }
}
