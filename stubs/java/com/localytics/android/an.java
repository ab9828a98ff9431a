// Stand-in for Localytics' in-app message JS client (an, Localytics core, not served here): the attributes
// JSON handed to the message's script.
package com.localytics.android;

final class an {
    final Object a;

    an(Object attributes) {
        this.a = attributes;
    }
}
