/*
 * Turns the attribute map into a JSON object string, keeping only entries whose key starts with a
 * prefix built from the package name and removing that prefix from each kept key. The result is
 * null when the map is null or empty, or when building the JSON fails.
 */
package com.localytics.android;

import android.util.Log;

import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

class x extends a_2
{
    final r b;
    final Map a;

    x(r session, Map attributes)
    {
        this.b = session;
        this.a = attributes;
    }

    @Override
    Object a(Object[] parameters)
    {
        Object obj = null;

        if (a == null)
        {
            obj = null;
        }
        else if (a.size() == 0)
        {
            obj = null;
        }
        else
        {
            try
            {
                String appKey = b.e.getPackageName();
                String prefix = String.format("%s:%s", new Object[] {
                    appKey, ""
                });
                JSONObject json = new JSONObject();

                // Keep only the attributes namespaced with the package name, without that prefix
                for (Iterator iterator = a.entrySet().iterator(); iterator.hasNext();)
                {
                    java.util.Map.Entry entry = (java.util.Map.Entry)iterator.next();
                    if (((String)entry.getKey()).startsWith(prefix))
                    {
                        // Keys and values must be Strings or these casts throw, and that exception
                        // is not caught here. Distinct map keys that share the same prefix stay
                        // distinct once it is removed, so no entry overwrites another.
                        json.put(((String)entry.getKey()).substring(prefix.length()), (String)entry.getValue());
                    }
                }

                obj = json.toString();
            }
            catch (JSONException e)
            {
                // The warning is logged only when al.b is set; either way the caller gets null, as
                // it would for an empty map.
                if (al.b)
                {
                    Log.w("Localytics", (new StringBuilder()).append("[JavaScriptClient]: ").append("Failed to get attributes").toString());
                }
                obj = null;
            }
        }

        return obj;
    }
}
