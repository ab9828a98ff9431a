/*
 * A settings row that calls CatalogUtils.requestBlobAssignment on each click, inline, and then
 * shows one of two summaries chosen from the returned status.
 */
package com.torbetix.lyve.settings;

import android.content.Context;
import android.preference.Preference;
import android.util.AttributeSet;
import android.util.Log;

import com.torbetix.agentlib.Status;
import com.torbetix.lyve.R;
import com.torbetix.lyve.util.CatalogUtils;

/**
 * Preference to support Blob Assignment
 *
 * Clicking requests a blob assignment and shows whether the request succeeded in the summary.
 *
 */
public class BlobAssignmentPreference extends Preference {

    public BlobAssignmentPreference(Context context) {
        super(context);
    }

    public BlobAssignmentPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BlobAssignmentPreference(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    protected String getTag() {
        // The tag always reads lyve-BlobAssignmentPreference because it uses the class literal,
        // not getClass(); subclasses can override the method.
        return "lyve-" + BlobAssignmentPreference.class.getSimpleName();
    }

    @Override
    protected void onClick() {
        Log.d(getTag(), "onClick");
        // The summary changes only after this call returns.
        Status status = CatalogUtils.requestBlobAssignment();
        // Any status other than Status.OK, including null, selects the unsuccessful summary.
        int summaryResId = (status == Status.OK) ? R.string.prefs_blob_assignment_success_summ : R.string.prefs_blob_assignment_unsuccess_summ;
        this.setSummary(summaryResId);
    }
}
