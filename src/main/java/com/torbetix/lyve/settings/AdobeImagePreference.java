/*
 * A settings row whose title and summary follow the flag from e() on the object stored from
 * ad.a(); every constructor ends in init, which stores that object, registers two callbacks on it
 * and sets the first text. A click either asks to confirm a sign-out whose yes button calls c(),
 * or builds a d through f and passes it to a(...). Results arrive later through the callbacks,
 * whose onSuccess methods refresh the text. onPrepareForRemoval passes the same two callbacks to
 * b(...), so registration and removal stay paired.
 */
package com.torbetix.lyve.settings;

import android.content.Context;
import android.content.DialogInterface;
import android.preference.Preference;
import android.support.v7.app.AlertDialog;
import android.util.AttributeSet;
import android.util.Log;

import com.adobe.creativesdk.foundation.auth.AdobeAuthException;
import com.adobe.creativesdk.foundation.auth.AdobeAuthUserProfile;
import com.adobe.creativesdk.foundation.auth.d;
import com.adobe.creativesdk.foundation.auth.f;
import com.adobe.creativesdk.foundation.internal.auth.ad;
import com.adobe.creativesdk.foundation.internal.auth.bf;
import com.adobe.creativesdk.foundation.internal.auth.bg;
import com.torbetix.lyve.R;
import com.torbetix.lyve.util.LyveLog;

/**
 * Preference to login to or logout of the Adobe account
 *
 */
public class AdobeImagePreference extends Preference {

    static final String TAG = LyveLog.makeTag(AdobeImagePreference.class);

    public AdobeImagePreference(Context context) {
        super(context);
        init();
    }

    public AdobeImagePreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AdobeImagePreference(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private ad mAdobeAuthManager;
    /**
     * Its onSuccess rereads the state through updatePref so the row follows the sign-out; onError
     * only logs, leaving the text as it was.
     */
    private bg mLogoutClient = new bg() {
        @Override
        public void onSuccess() {
            Log.v(TAG, "logout onSuccess");
            updatePref();
        }

        @Override
        public void onError(AdobeAuthException exp) {
            Log.e(TAG, "onError");
        }

    };

    /**
     * Like the logout callback: success refreshes the row through updatePref, and errors are only
     * logged.
     */
    private bf mLoginClient = new bf() {
        @Override
        public void onSuccess(AdobeAuthUserProfile adobeAuthUserProfile) {
            Log.v(TAG, "login onSuccess");
            updatePref();
        }

        @Override
        public void onError(AdobeAuthException exp) {
            Log.e(TAG, "onError");
        }

    };

    /**
     * The callback fields are already assigned here, because field initializers run after super()
     * and before the constructor body.
     */
    private void init() {
        mAdobeAuthManager = ad.a();
        Log.d(TAG, "authenticated = " + mAdobeAuthManager.e());
        mAdobeAuthManager.a(mLoginClient);
        mAdobeAuthManager.a(mLogoutClient);
        updatePref();
    }

    final void signOut() {
        Log.d(TAG, "sign out the user");
        mAdobeAuthManager.c();
    }

    final void updatePref() {
        if (mAdobeAuthManager.e()) {
            AdobeAuthUserProfile profile = mAdobeAuthManager.d();
            // profile.b() and profile.c() fill the two format arguments of the signed-in summary
            // string.
            setSummary(getContext().getString(R.string.adobe_account_signed_in, profile.b(), profile.c()));
            setTitle(R.string.adobe_account_signed_in_title);
        } else {
            setTitle(R.string.adobe_account_signed_out);
            // Clearing the summary with null keeps the previous account text from lingering after
            // a sign-out.
            setSummary(null);
        }
    }

    @Override
    protected void onClick() {
        Log.d(TAG, "onClick");
        // The same e() check as updatePref chooses the action, so the click matches the text the
        // row shows.
        if (mAdobeAuthManager.e()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
            builder.setCancelable(true);
            builder.setTitle(getContext().getResources().getString(R.string.dialog_sign_out_title));
            builder.setPositiveButton(getContext().getResources().getString(R.string.dialog_sign_out_yes),
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            signOut();
                        }
                    });
            // With a null listener, cancel only closes the dialog; setCancelable(true) also lets
            // back or an outside touch dismiss it without calling signOut.
            builder.setNegativeButton(getContext().getResources().getString(android.R.string.cancel), null);
            builder.setMessage(R.string.dialog_sign_out_message);
            builder.show();
        } else {
            d adobeAuthParameters =
                    new f()
                    .a(getContext())
                    .a();

            // Nothing here updates the row; the text changes only when a registered callback's
            // onSuccess calls updatePref.
            mAdobeAuthManager.a(adobeAuthParameters);
        }
    }

    @Override
    protected void onPrepareForRemoval() {
        super.onPrepareForRemoval();
        Log.d(TAG, "onPrepareForRemoval");
        // Removes the same instances added in init, so later results no longer reach this
        // preference.
        mAdobeAuthManager.b(mLoginClient);
        mAdobeAuthManager.b(mLogoutClient);
    }

}
