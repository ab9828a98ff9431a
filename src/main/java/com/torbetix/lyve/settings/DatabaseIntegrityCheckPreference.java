package com.torbetix.lyve.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.util.AttributeSet;

import com.torbetix.lyve.util.AgentLibUtils;

/**
 * Preference to support running a database integrity check
 *
 */
public class DatabaseIntegrityCheckPreference extends Preference {

    /**
     * Key in the default shared preferences. This class only ever writes true to it.
     */
    public static String PERFORM_DATABASE_INTEGRITY_CHECK = "PERFORM_DATABASE_INTEGRITY_CHECK";

    public DatabaseIntegrityCheckPreference(Context context) {
        super(context);
    }

    public DatabaseIntegrityCheckPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DatabaseIntegrityCheckPreference(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onClick() {
        // set the preference first, then restart the client so that the preference is
        //   set prior to the client being restarted
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getContext());
        SharedPreferences.Editor ed = prefs.edit();
        ed.putBoolean(PERFORM_DATABASE_INTEGRITY_CHECK, true);
        // commit() writes synchronously, unlike apply(), so the flag is stored before
        // restartClient runs below.
        ed.commit();
        AgentLibUtils.restartClient(getContext());
    }
}
