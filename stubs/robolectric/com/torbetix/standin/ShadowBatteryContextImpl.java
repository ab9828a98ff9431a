package com.torbetix.standin;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowContextImpl;

/**
 * Host piece Robolectric lacks: a device always has a sticky ACTION_BATTERY_CHANGED broadcast.
 * The first time the battery is asked for, this sends one (on external power, full), as the
 * system does at boot.
 */
@Implements(className = ShadowContextImpl.CLASS_NAME, isInAndroidSdk = false)
public class ShadowBatteryContextImpl extends ShadowContextImpl {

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
}
