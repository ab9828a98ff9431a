package com.torbetix.standin;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.os.BatteryManager;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowContextImpl;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

import static org.robolectric.util.reflector.Reflector.reflector;

/**
 * Host pieces Robolectric lacks, as a device has them:
 * - a sticky ACTION_BATTERY_CHANGED broadcast: the first time the battery is asked for, this sends
 *   one (on external power, full), as the system does at boot;
 * - the app's own copy of its ApplicationInfo. On a device the process holds its own copy, apart
 *   from the package manager's; Robolectric hands out the package manager's object, so a library
 *   that writes to it (Mixpanel's flush interval check does) would uninstall the app.
 */
@Implements(className = ShadowContextImpl.CLASS_NAME, isInAndroidSdk = false)
public class ShadowDeviceContextImpl extends ShadowContextImpl {

    @RealObject
    private Object mRealContext;
    private static ApplicationInfo sInstalled;
    private static ApplicationInfo sOwnCopy;

    @Implementation
    @Override
    protected Intent registerReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        if (filter.hasAction(Intent.ACTION_BATTERY_CHANGED)
                && super.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED)) == null) {
            Intent battery = new Intent(Intent.ACTION_BATTERY_CHANGED)
                    .putExtra(BatteryManager.EXTRA_LEVEL, 100)
                    .putExtra(BatteryManager.EXTRA_SCALE, 100)
                    .putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_FULL)
                    .putExtra(BatteryManager.EXTRA_PLUGGED, BatteryManager.BATTERY_PLUGGED_AC);
            RuntimeEnvironment.getApplication().sendStickyBroadcast(battery);
        }
        return super.registerReceiver(receiver, filter);
    }

    @Implementation
    protected ApplicationInfo getApplicationInfo() {
        ApplicationInfo installed = reflector(ContextImplReflector.class, mRealContext).getApplicationInfo();
        synchronized (ShadowDeviceContextImpl.class) {
            if (sInstalled != installed) {
                sInstalled = installed;
                sOwnCopy = installed == null ? null : new ApplicationInfo(installed);
            }
            return sOwnCopy;
        }
    }

    @ForType(className = ShadowContextImpl.CLASS_NAME)
    interface ContextImplReflector {
        @Direct
        ApplicationInfo getApplicationInfo();
    }
}
