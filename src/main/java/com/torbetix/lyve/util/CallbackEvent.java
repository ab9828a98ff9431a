/*
 * Holds one initialization report: a Status plus stage and phase progress counts. The one-argument
 * constructor sets all four counts to zero.
 */
package com.torbetix.lyve.util;

import com.torbetix.agentlib.Status;

class CallbackEvent {
    Status mStatus;
    int mStageProgress;
    int mStageTotal;
    int mPhaseProgress;
    int mPhaseTotal;

    public CallbackEvent(Status status) {
        this(status, 0, 0, 0, 0);
    }

    public CallbackEvent(Status status, int sp, int st, int pp, int pt) {
        mStatus = status;
        mStageProgress = sp;
        mStageTotal = st;
        mPhaseProgress = pp;
        mPhaseTotal = pt;
    }
}
