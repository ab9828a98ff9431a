/*
 * Times each visible stretch of a subclass activity, tagged with its getLocation(). onResume
 * creates and starts a fresh Duration, and onPause ends it.
 */
package com.torbetix.lyve;

import android.app.Activity;

import com.torbetix.lyve.metrics.Duration;
import com.torbetix.lyve.metrics.Location;
import com.torbetix.lyve.metrics.MetricsUtil;

public abstract class BaseActivity extends Activity {
    private Duration mDuration;
    protected abstract Location getLocation();

    @Override
    protected void onPause() {
        super.onPause();
        MetricsUtil.getInstance().endDuration(mDuration);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A new Duration each resume means each pause ends only the one its matching resume
        // started.
        mDuration = MetricsUtil.getInstance().makeDuration(getLocation());
        MetricsUtil.getInstance().startDuration(mDuration);
    }
}
