/*
 * Presents a setting whose allowed values arrive as a comma-separated list, as a label above a
 * spinner. setValue records the list index of a value, addControls and updateUI move the spinner
 * to that index, and getPropertyString compares the spinner's current index with it to report a
 * user change.
 */
package com.torbetix.lyve.multicam.widget;

import android.app.Activity;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.Arrays;
import java.util.List;

class ListPropertyControl extends AbstractPropertyControl {
    private Spinner selector;
    List values;
    private int position;
    private TextView label;
    
    public ListPropertyControl(Activity ctx, String name, String values) {
        super(ctx, name);
        // The split does no trimming, so "auto, fixed" holds " fixed" with its leading space and
        // only that exact string matches in setValue.
        this.values = Arrays.asList(values.split(","));
    }

    @Override
    AbstractPropertyControl addControls(ViewGroup target) {
        label = new TextView(ctx);
        selector = new Spinner(ctx);
        String []interval = (String [])values.toArray(new String[values.size()]);
        // item layout resource
        ArrayAdapter<String> adapter = new ArrayAdapter<String> (ctx, 2130903364, interval);
        selector.setAdapter(adapter);
        LinearLayout line = new LinearLayout(ctx);
        line.setOrientation(LinearLayout.VERTICAL);
        line.addView(label);
        line.addView(selector);
        if (WidgetUtils.DEBUG) {
            Log.d(WidgetUtils.TAG, "Selector set position "+position+"="+value);
        }
        // position may have been set by setValue before the spinner existed, as listControls does,
        // so the initial selection is taken from it here.
        selector.setSelection(position);
        label.setText(name);
        control = line;
        target.addView(line);
        return this;
    }

    @Override
    public void generateSrc(StringBuffer src, StringBuffer props) {
        String var = name.replace('-', '_');
        src.append("@property (nonatomic, retain) NSString *"+var+";\n");
        if (value != null) props.append("_"+var+" = @\""+value+"\";\n");
    }

    @Override
    String getPropertyString(boolean withName) {
        int p = selector.getSelectedItemPosition();
        String v = "";
        // Indexes are compared rather than strings: with values a,b,c and position 0, choosing c
        // yields "name=c;", while leaving a selected yields "".
        if (p != position) {
            String val = (String) selector.getSelectedItem();
            v = name+"="+val+";";
        }
        return v;
    }

    @Override
    String setValue(String v) {
        if (WidgetUtils.DEBUG) {
            Log.d(WidgetUtils.TAG, "Selector set value "+v+" -> "+this.value);
        }
        // A value not in the list, including null, leaves position and value unchanged; this
        // override does not post updateUI, so the spinner is moved by addControls or an explicit
        // updateUI call.
        int p = values.indexOf(v);
        if (p >= 0) {
            position = p;
            value = v;
        }
        return value;
    }

    @Override
    AbstractPropertyControl updateUI() {
        // selector is created in addControls, so that must run first.
        selector.setSelection(position);
        return this;
    }

    
}
