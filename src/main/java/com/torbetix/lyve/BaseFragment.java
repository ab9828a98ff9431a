package com.torbetix.lyve;

import android.app.Fragment;

import com.torbetix.lyve.metrics.Duration;
import com.torbetix.lyve.metrics.Location;
import com.torbetix.lyve.metrics.MetricsUtil;

/**
 * Scene fragments time their visible span the same way BaseActivity does: each resume starts a
 * fresh duration for getLocation(), and the following pause ends it.
 */
public abstract class BaseFragment extends Fragment {
    private Duration mDuration;
    protected abstract Location getLocation();

    @Override
    public void onPause() {
        super.onPause();
        MetricsUtil.getInstance().endDuration(mDuration);
    }

    @Override
    public void onResume() {
        super.onResume();
        mDuration = MetricsUtil.getInstance().makeDuration(getLocation());
        MetricsUtil.getInstance().startDuration(mDuration);
    }
}
