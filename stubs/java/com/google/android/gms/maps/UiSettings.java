// Stand-in for Google Maps' com.google.android.gms.maps.UiSettings (not served here). Which four of the
// map's on-screen controls the app switches with these setters is not clear from its use, so they keep the
// names the code writes; each keeps its flag.
package com.google.android.gms.maps;

public final class UiSettings {
    private final boolean[] mFlags = {true, true, true, true};

    UiSettings() {
    }

    public void a(boolean enabled) {
        mFlags[0] = enabled;
    }

    public void b(boolean enabled) {
        mFlags[1] = enabled;
    }

    public void c(boolean enabled) {
        mFlags[2] = enabled;
    }

    public void d(boolean enabled) {
        mFlags[3] = enabled;
    }
}
