// Stand-in for Google Cast's com.google.android.gms.cast.ApplicationMetadata (not served here): the
// receiver application that a session runs. With no receiver here, none is ever made.
package com.google.android.gms.cast;

public final class ApplicationMetadata {
    private ApplicationMetadata() {
    }
}
