/*
 * Takes an Integer and a String from the argument array, passes them to the session's a(int,
 * String) and returns null.
 */
package com.localytics.android;

class y extends a_2
{
    final r a;

    y(r session)
    {
        a = session;
    }

    @Override
    Object a(Object args[])
    {
        int i = ((Integer)args[0]).intValue();
        String s = (String)args[1];
        a.a(i, s);
        return null;
    }
}
