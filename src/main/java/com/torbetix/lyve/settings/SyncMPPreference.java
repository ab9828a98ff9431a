/*
 * A preference that asks CatalogUtils for a catalog sync when clicked and shows the resulting
 * status as its own summary. getStatus and getTag are the hooks a subclass overrides to change the
 * request and the log tag.
 */
package com.torbetix.lyve.settings;

import android.content.Context;
import android.preference.Preference;
import android.util.AttributeSet;
import android.util.Log;

import com.torbetix.agentlib.Status;
import com.torbetix.lyve.R;
import com.torbetix.lyve.util.CatalogUtils;

public class SyncMPPreference extends Preference {

    public SyncMPPreference(Context context) {
        super(context);
    }

    public SyncMPPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SyncMPPreference(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Runs synchronously on the click; subclasses override it to pass a different flag.
     */
    protected Status getStatus() {
        return CatalogUtils.requestSync(true);
    }

    protected String getTag() {
        return "lyve-" + SyncMPPreference.class.getSimpleName();
    }

    @Override
    protected void onClick() {
        Log.d(getTag(), "onClick");
        Status status = getStatus();

        int messageId;
        // OK, NOT_FOUND and NOT_AVAILABLE each get their own message, and every other status
        // shares the unknown-status message.
        switch(status) {
        case OK:
            messageId = R.string.settings_sync_dispatched_message;
            break;
        case NOT_FOUND:
            messageId = R.string.settings_sync_no_agents_message;
            break;
        case NOT_AVAILABLE:
            messageId = R.string.settings_sync_catalog_busy_message;
            break;
        default:
            messageId = R.string.settings_sync_unknown_status_message;
            break;
        }

        // Each click replaces the previous summary, so only the latest result is shown.
        setSummary(messageId);
    }
}
