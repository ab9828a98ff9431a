package com.torbetix.standin;

import com.torbetix.agentlib.Status;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** Stand-in for the native status table: waits, retries and network failures are transient. */
@Implements(Status.class)
public class ShadowStatus {

    @Implementation
    protected static boolean nativeIsTransientDownloadStatus(long value) {
        return value == Status.TIMED_OUT.getValue() || value == Status.PENDING.getValue()
                || value == Status.RETRYING.getValue() || (value & ~0xffL) == 0x3000L;
    }
}
