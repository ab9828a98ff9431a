/*
 * Behaves exactly like SyncMPPreference on click, but requests the sync with the flag false and
 * logs under its own tag.
 */
package com.torbetix.lyve.settings;

import android.content.Context;
import android.util.AttributeSet;

import com.torbetix.agentlib.Status;
import com.torbetix.lyve.util.CatalogUtils;

public class SyncP2PPreference extends SyncMPPreference {

    public SyncP2PPreference(Context context) {
        super(context);
    }

    public SyncP2PPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SyncP2PPreference(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected Status getStatus() {
        // The only behavioural difference from the parent is the false argument.
        return CatalogUtils.requestSync(false);
    }

    @Override
    protected String getTag() {
        return "lyve-" + SyncP2PPreference.class.getSimpleName();
    }
}
