/*
 * Runnable that shows a dialog under the tag "amp_dialog" only when c.h is set and holds no
 * fragment with that tag. It builds the dialog with d's builder from map a, c.b() and an an
 * wrapping c.a(b). Any exception is caught and logged only when al.b is set.
 */
package com.localytics.android;

import android.util.Log;

import java.util.Map;

class z
    implements Runnable
{
    final r c;
    final Map a;
    final Map b;

    z(r session, Map map, Map map1)
    {
        c = session;
        a = map;
        b = map1;
    }

    @Override
    public void run()
    {
        if (c.h != null)
        {
            try
            {
                // Show the dialog only if none is displayed yet
                if (c.h.findFragmentByTag("amp_dialog") == null)
                {
                    d.a().a(a).b(c.b()).a(new an(c.a(b))).show(c.h, "amp_dialog");
                    // Running pending transactions at once makes the new tag visible to the lookup
                    // above, so a later run sees it and does not add a second dialog.
                    c.h.executePendingTransactions();
                }
            }
            catch (Exception exception)
            {
                if (al.b)
                {
                    Log.e("Localytics", "Localytics library threw an uncaught exception", exception);
                }
            }
        }
    }
}
