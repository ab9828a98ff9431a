// Stand-in for Localytics' in-app message JS-bridge function (a_2, Localytics core, not served here): one
// call from the message's script with its arguments. The library's own short names are kept.
package com.localytics.android;

abstract class a_2 {
    abstract Object a(Object[] parameters);
}
