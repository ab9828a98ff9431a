/*
 * Turns a "key=value;key=value" settings string into property controls grouped by the kind of
 * value, then optionally adds their widgets to a view group in a fixed section order and appends
 * declaration and assignment text for them. Keys carrying a list suffix supply the options for a
 * spinner bound to the key without the suffix. Remaining keys become read-only text, checkboxes or
 * numeric text controls, judged by their name and value. getValue looks up one key in the same
 * format, and setMaxBrightness is a separate window helper.
 */
package com.torbetix.lyve.multicam.widget;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.torbetix.lyve.util.LyveLog;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

public class WidgetUtils {

    private static final CharSequence VALUES_SUFFIX = "-values";
    private static final CharSequence SIZES_SUFFIX = "-sizes";
    private static final CharSequence RATIOS_SUFFIX = "-ratios";
    static final String TAG = LyveLog.makeTag(WidgetUtils.class);
    public static boolean DEBUG = false;

    /**
     * Returns the text after the key's "=" up to any next "=", e.g. getValue("zoom",
     * "flash=on;zoom=2") gives "2"; the -1 limit keeps an empty value as "", and an absent key
     * gives null.
     */
    static String getValue(String prop, String values) {
        String[] pairs = values.split(";");
        for (String pr : pairs) {
            String[] pair = pr.split("=", -1);
            String key = pair[0];
            String val = pair[1];
            if (key.equals(prop)) return val;
        }
        return null;
    }


    /** Create ui controls based in setting properties and put them to the UIController.
     * @param values formatted vector of values, like "value1=val1;value2=val2" ...
     * @param ctx context
     * @param target can be null!  If null no output to User Interface.
     * @param src result arg: property declarations
     * @param props result arg: property value assignments
     *
     * @return map of control name => PropertyControl object
     */
    public static Map listControls(String values, Activity ctx, ViewGroup target, StringBuffer src, StringBuffer props) {
        // settings holds option lists under their full suffixed key, vals holds every other value;
        // the sorted maps keep each group in key order for display and source output.
        Map settings = new HashMap();
        Map vals = new HashMap();
        SortedMap others = new TreeMap();
        SortedMap simple = new TreeMap();
        SortedMap selectors = new TreeMap();
        SortedMap texts = new TreeMap();
        SortedMap floats = new TreeMap();
        SortedMap readonly = new TreeMap();
        String []ff = values.split(";");
        for(String f: ff) {
            // Without a limit, trailing empties are dropped, so "flash=" gives one token and is
            // logged as an error, while "a=b=c" keeps only a and b.
            String []tok = f.split("=");
            if (tok != null && tok.length >= 2) {
                String name = tok[0];
                String val = tok[1];
                // This test comes first, so a key containing "supported" stays a plain value even
                // with a list suffix, and later becomes read-only text.
                if (name.contains("supported")) {
                    vals.put(name, val);
                } else if (name.contains(VALUES_SUFFIX)||name.contains(SIZES_SUFFIX)||name.contains(RATIOS_SUFFIX)) { // -value - for list of values
                    settings.put(name, val);
                } else
                    vals.put(name, val);
            } else {
                Log.e(TAG, "Error! Incorrect token " + f);
            }
        }
        // Create lists of values.
        for(Object kk: settings.keySet()) {
            String name, key = (String) kk;
            int len = 0;
            // The suffix is taken to end the key: "focus-mode-values" is 17 characters, minus 7
            // gives len 10 and the name "focus-mode".
            if (key.contains(VALUES_SUFFIX)) len = key.length() - VALUES_SUFFIX.length();
            else if (key.contains(SIZES_SUFFIX)) len = key.length() - SIZES_SUFFIX.length();
            else if (key.contains(RATIOS_SUFFIX)) len = key.length() - RATIOS_SUFFIX.length();
            else {
                Thread.dumpStack();
                continue;
            }

            name = key.substring(0, len);
            String s = (String) vals.get(name);
            String[] sz = ((String) settings.get(key)).split(",");
            // With no current value for the list, the first option is chosen and stored.
            if (s == null) { // could assume first option
                s = sz[0];
                vals.put(name, sz[0]);
                if (DEBUG) {
                    Log.d(TAG, "No value defined!! Selector: "+name+" = "+s+";"+Arrays.toString(sz));
                }
            }
            AbstractPropertyControl control = new ListPropertyControl(ctx, name, (String) settings.get(key));
            // Sets position before the spinner exists; addControls applies it later.
            control.setValue(s);
            selectors.put(name, control);
            if (DEBUG) {
                Log.d(TAG, "Selector: "+name+" = "+s+";"+Arrays.toString(sz));
            }
            // Removing the name keeps the bound value from also becoming a checkbox or text
            // control in the next loop.
            vals.remove(name);
        }
        // Add other properties
        for(Object kk: vals.keySet()) {
            String key = (String)kk;
            if (!settings.containsKey(key)) {
                String v = (String) vals.get(key);
                // Test order decides the group: a "max-" or "supported" key is read-only whatever
                // its value, then a known on/off word makes a checkbox, then a parsable number
                // goes to floats, and a value that is neither is dropped.
                if (key.contains("max-") || key.contains("supported")) {
                    if (DEBUG) {
                        Log.d(TAG, "Read only: "+key+" = "+(String)vals.get(key));
                    }
                    readonly.put(key, new TextPropertyControl(ctx, key));
                } else if ("on".equals(v) || "off".equals(v) ||
                         "enable".equals(v) || "disable".equals(v) ||
                         "enabled".equals(v) || "disabled".equals(v) ||
                         "true".equals(v) || "false".equals(v)
                         ) {
                    if (DEBUG) {
                        Log.d(TAG, "Switch: "+key+" = "+(String)vals.get(key));
                    }
                    simple.put(key, new BooleanPropertyControl(ctx, key));
                } else if (v != null) {
                    try {
                        // Only whether parsing succeeds matters: "1.5" and "-3" both go to floats.
                        Float.parseFloat(v);
                        floats.put(key, new TextPropertyControl(ctx, key));
                        if (DEBUG) {
                            Log.d(TAG, "Float: "+key+" = "+(String)vals.get(key));
                        }
                    } catch(NumberFormatException e) {
                        // not a number: skipped
                    }
                } else {
                    if (DEBUG) {
                        Log.d(TAG, "????: "+key+" = "+(String)vals.get(key));
                    }
                    texts.put(key, new TextPropertyControl(ctx, key));
                }
            }
        }
        // Generate widgets
        if (target != null) {

            // A full-width divider 2 pixels high separates the switch and spinner section from the
            // read-only and text section.
            View decoration = new View(ctx);
            decoration.setBackgroundColor(0xFF777777);
            target.addView(decoration, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 2));

            for(Object kk: simple.keySet()) {
                String key = (String) kk;
                AbstractPropertyControl p = ((AbstractPropertyControl)simple.get(key));
                // addControls comes first because setValue posts updateUI, which reads the
                // checkbox it creates.
                p.addControls(target).setValue((String)vals.get(key));
                Log.d(TAG, "adding switch "+key + ", value="+p.value);
                others.put(key, simple.get(key));
            }

            for(Object kk: selectors.keySet()) {
                String key = (String) kk;
                AbstractPropertyControl p1 = ((AbstractPropertyControl)selectors.get(key));
                // Spinners already hold their value from the list loop, so only the widgets are
                // added here.
                p1.addControls(target);
                Log.d(TAG, "adding selector "+key + ", value="+p1.value);
                others.put(key, selectors.get(key));
            }

            decoration = new View(ctx);
            decoration.setBackgroundColor(0xFF777777);
            target.addView(decoration, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 2));

            for(Object kk: readonly.keySet()) {
                String key = (String) kk;
                AbstractPropertyControl p2 = ((AbstractPropertyControl)readonly.get(key));
                p2.addControls(target).setValue((String)vals.get(key));
                others.put(key, readonly.get(key));
            }

            for(Object kk: texts.keySet()) {
                String key = (String) kk;
                AbstractPropertyControl p3 = ((AbstractPropertyControl)texts.get(key));
                p3.addControls(target).setValue((String)vals.get(key));
            }


            decoration = new View(ctx);
            decoration.setBackgroundColor(0xFF777777);
            target.addView(decoration, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 2));
        }
        // When target is null only selectors have a value by now, so other groups emit
        // declarations without assignments; floats never receive a value at all.
        if (src != null) { // Generate source code / properties values placeholder:
            for(Object kk: simple.keySet()) {
                String key = (String) kk;
                ((AbstractPropertyControl)simple.get(key)).generateSrc(src, props);
            }
            for(Object kk: selectors.values()) {
                ((AbstractPropertyControl)kk).generateSrc(src, props);
            }
            for(Object kk: readonly.values()) {
                ((AbstractPropertyControl)kk).generateSrc(src, props);
            }
            for(Object kk: floats.values()) {
                ((AbstractPropertyControl)kk).generateSrc(src, props);
            }
        }
        // others is filled only while widgets are added, so with a null target it is empty; text
        // and numeric controls are never in it.
        return others;
    }

    /**
     * Builds widgets only, with no source text, and discards the returned map.
     */
    public static void listControls(String values, Activity ctx, ViewGroup target) {
        listControls(values, ctx, target, null, null);
    }

    /**
     * 1.0 forces full brightness, and a negative value hands brightness back to the user's
     * preferred setting.
     */
    public static void setMaxBrightness(Window win, boolean max) {
        WindowManager.LayoutParams params = win.getAttributes();
        if (max) {
            params.screenBrightness = 1.0f;
        } else {
            params.screenBrightness = -1.0f;
        }
        win.setAttributes(params);
    }
}
