// Stand-in for the image-editor SDK's com.adobe.creativesdk.aviary.utils.AdobeImageEditorIntentConfigurationValidator
// (not served here): checks that the app can run the editor, that is, its Application gives client
// credentials and its manifest declares the editor activity.
package com.adobe.creativesdk.aviary.utils;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.adobe.creativesdk.aviary.AdobeImageEditorActivity;
import com.adobe.creativesdk.aviary.n;

public final class AdobeImageEditorIntentConfigurationValidator {
    private AdobeImageEditorIntentConfigurationValidator() {
    }

    public static void validateConfiguration(Context context) {
        Context app = context.getApplicationContext();
        if (!(app instanceof n)) {
            throw new IllegalStateException("The Application must implement " + n.class.getName());
        }
        n credentials = (n) app;
        if (TextUtils.isEmpty(credentials.getClientID()) || TextUtils.isEmpty(credentials.getClientSecret())) {
            throw new IllegalStateException("Missing client id or client secret");
        }
        try {
            context.getPackageManager().getActivityInfo(
                    new ComponentName(context, AdobeImageEditorActivity.class), 0);
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(AdobeImageEditorActivity.class.getName()
                    + " is not declared in the manifest");
        }
    }
}
