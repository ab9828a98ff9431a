// Stand-in for the Cast Companion Library's com.google.android.libraries.cast.companionlibrary.utils.PreferenceAccessor
// (not served here): the library's values in the app's default shared preferences.
package com.google.android.libraries.cast.companionlibrary.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class PreferenceAccessor {
    private final SharedPreferences mSharedPreference;

    public PreferenceAccessor(Context context) {
        mSharedPreference = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
    }

    public void saveStringToPreference(String key, String value) {
        if (value == null) {
            mSharedPreference.edit().remove(key).apply();
        } else {
            mSharedPreference.edit().putString(key, value).apply();
        }
    }

    public String getStringFromPreference(String key) {
        return mSharedPreference.getString(key, null);
    }
}
