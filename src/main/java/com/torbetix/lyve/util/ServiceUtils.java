/*
 * Holds the backend environment choice (production, dogfood, test or dev) and a few account and
 * credential checks. The static block loads the environment once from the default shared
 * preferences, falling back to a resource default. setServiceEnvironment changes it in memory and
 * writes it back under the ServiceEnvironment setting name. getCastReceiverID then picks the cast
 * app id for the current environment. isDebugBuild is true only when a device account's email
 * falls in one of two fixed domains.
 */
package com.torbetix.lyve.util;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.preference.PreferenceManager;
import android.util.Log;
import android.util.Patterns;

import com.torbetix.lyve.AveryApplication;
import com.torbetix.lyve.R;
import com.torbetix.lyve.util.Settings.Setting;

import java.util.regex.Pattern;

public class ServiceUtils {
    
    private static String TAG = LyveLog.makeTag(ServiceUtils.class);
    
    public enum ServiceEnvironment { production, dogfood, test, dev }
    
    /**
     * Stays dev only when both the stored value and the resource default are null or empty.
     */
    private static ServiceEnvironment sEnvironment = ServiceEnvironment.dev;

    private static ServiceUtils sInstance;
    
    static {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(AveryApplication.getInstance().getApplicationContext());
        String defaultEnv = AveryApplication.getInstance().getResources().getString(R.string.service_environment_default);
        String storedEnv = prefs.getString(Setting.ServiceEnvironment.name(), defaultEnv);
        if ( storedEnv != null && storedEnv.length() > 0 )
            sEnvironment = ServiceEnvironment.valueOf(storedEnv);

        Log.d(TAG, "sEnvironment=" + sEnvironment);
    }
    
    /**
     * 
     * @return the cast receiver's app id for the current service environment
     */
    public static String getCastReceiverID()
    {
    	String rcvId = AveryApplication.getAppContext().getResources().getString(R.string.cast_application_id);
    	// Production keeps cast_application_id; each of the other three environments swaps in its
    	// own test id.
    	if (sEnvironment==ServiceEnvironment.dogfood)
    		rcvId = AveryApplication.getAppContext().getResources().getString(R.string.cast_test_app_id_dogfood);
    	else if (sEnvironment==ServiceEnvironment.test)
    		rcvId = AveryApplication.getAppContext().getResources().getString(R.string.cast_test_app_id_test);
    	else if (sEnvironment==ServiceEnvironment.dev)
    		rcvId = AveryApplication.getAppContext().getResources().getString(R.string.cast_test_app_id_dev);    	
    	    	
    	return rcvId;
    }
    
    public static ServiceEnvironment getServiceEnvironment() {
        return sEnvironment;
    }
    
    public static boolean isDebugBuild(Context context) {
    	return isLyveEmployee(context);
    }
    
    /**
     * Returns true on the first account whose name is a valid email in one of the two domains; any
     * exception is logged and the method returns false.
     */
    private static boolean isLyveEmployee(Context context) {
    	
    	boolean bl = false;
        try {
	        Pattern emailPattern = Patterns.EMAIL_ADDRESS;
	        Account[] accounts = AccountManager.get(context).getAccounts();
	        for (Account account : accounts) {
	          if (emailPattern.matcher(account.name).matches()) {
	            // Lowercasing makes the domain match case-insensitive, so a name ending in
	            // uppercase letters still matches.
	            String domain = account.name.toLowerCase();
				bl = domain.endsWith("@company-one.example") || domain.endsWith("@company-two.example"); 
				if ( bl )
					return true;
	          }
	        }
        } catch ( Exception e ) {
        	e.printStackTrace();
        }
		return bl;
    }
    
    public static boolean isValidEmail(CharSequence email) {
    	return Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    public static boolean isValidPassword(String password) {
    	// A null password is rejected; otherwise only length counts, so "abc123" passes and
    	// "abc12" fails.
    	return password != null && password.length() >= 6;
    }

    public static void setServiceEnvironment(String environment) {
        // valueOf runs before anything is saved, so an unknown name throws and leaves the stored
        // preference unchanged.
        sEnvironment  = ServiceEnvironment.valueOf(environment);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(AveryApplication.getInstance().getApplicationContext());
        Editor edit = prefs.edit();
        edit.putString(Setting.ServiceEnvironment.name(), environment);
        // commit writes synchronously, so the value is on disk before this returns.
        edit.commit();
    }

}
