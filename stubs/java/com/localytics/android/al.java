// Stand-in for Localytics' constants (al, Localytics core, not served here): b tells whether the library
// logs.
package com.localytics.android;

final class al {
    static boolean b = false;
}
