/*
 * Shows a boolean setting as a checkbox labelled with its name. It reads four word pairs
 * (true/false, enable/disable, yes/no, on/off) and reports a change in the same pair the value
 * came in.
 */
package com.torbetix.lyve.multicam.widget;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.CheckBox;

class BooleanPropertyControl extends AbstractPropertyControl {

    public BooleanPropertyControl(Activity ctx, String name) {
        super(ctx, name);
    }

    @Override
    AbstractPropertyControl addControls(ViewGroup target) {
        CheckBox c = new CheckBox(ctx);
        control = c;
        c.setText(name);
        target.addView(c);
        return this;
    }

    @Override
    public void generateSrc(StringBuffer src, StringBuffer props) {
        // Dashes become underscores so the name can serve as an identifier, e.g. "auto-lock"
        // declares auto_lock; the value is written unquoted as a bool.
        String var = name.replace('-', '_');
        src.append("@property (nonatomic, retain) bool "+var+";\n");
        if (value != null) props.append("_"+var+" = "+value+";\n");
    }

    @Override
    String getPropertyString(boolean withName) {
        String v;
        if (value == null) v = "no value";
        else {
            String newValue = value;
            boolean checked = ((CheckBox) control).isChecked();
            // The word pair comes from the current value, so a value of "off" with the box checked
            // yields "on"; a value outside the four pairs leaves newValue equal to value and
            // reports nothing.
            if (value.equals("true") || value.equals("false")) {
                newValue = checked ? "true" : "false";
            } else if (value.equals("enable") || value.equals("disable")) {
                newValue = checked ? "enable" : "disable";
            } else if (value.equals("yes") || value.equals("no")) {
                newValue = checked? "yes" : "no";
            } else if (value.equals("on") || value.equals("off")) {
                newValue = checked ? "on" : "off";
            }
            // An unchanged state yields an empty string, so only edited settings appear in the
            // combined name=value; output.
            v = newValue.equals(value) ? "" : name + "=" + newValue + ";";
        }
        return v;
    }

    @Override
    AbstractPropertyControl updateUI() {
        // Any of the four truthy words checks the box; null or any other word unchecks it.
        boolean checked = "true".equals(value)||"on".equals(value)||"enable".equals(value)||"yes".equals(value);
        ((CheckBox)control).setChecked(checked);
        return this;
    }

    
}
