/*
 * Shows a setting as a horizontal "name: value" pair of text views and emits a quoted NSString
 * declaration and assignment for it.
 */
package com.torbetix.lyve.multicam.widget;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

class TextPropertyControl extends AbstractPropertyControl {
    private TextView label;
    private TextView valueView;

    public TextPropertyControl(Activity ctx, String name) {
        super(ctx, name);
    }

    @Override
    AbstractPropertyControl addControls(ViewGroup target) {
        label = new TextView(ctx);
        valueView = new TextView(ctx);
        LinearLayout line = new LinearLayout(ctx);
        line.setOrientation(LinearLayout.HORIZONTAL);
        line.addView(label);
        line.addView(valueView);
        label.setText(name+": ");
        control = line;
        target.addView(line);
        return this;
    }

    @Override
    public void generateSrc(StringBuffer src, StringBuffer props) {
        String var = name.replace('-', '_');
        src.append("@property (nonatomic, retain) NSString *"+var+";\n");
        // The assignment goes through self. and a plain quoted string, unlike the @"..." form used
        // by the list control.
        if (value != null) props.append("self."+var+" = \""+value+"\";\n");
    }

    @Override
    String getPropertyString(boolean withName) {
        // The shown text is compared with value; since updateUI writes value into valueView, this
        // yields an empty string unless the view's text was changed elsewhere.
        String readOnlyProp = (String) valueView.getText();
        return value.equals(readOnlyProp) ?  "" : name+"="+readOnlyProp+";";
    }

    @Override
    AbstractPropertyControl updateUI() {
        // Reached on the UI thread through the base setValue; valueView exists only after
        // addControls.
        valueView.setText(value);
        return this;
    }
}
