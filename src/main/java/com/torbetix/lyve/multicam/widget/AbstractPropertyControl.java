package com.torbetix.lyve.multicam.widget;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

abstract class AbstractPropertyControl {
    String name;
    String value;
    protected View control; // keep almost any kind of view, like dialog box, spinner etc
    protected Activity ctx;
    boolean readOnly;

    abstract AbstractPropertyControl addControls(ViewGroup target);

    public AbstractPropertyControl(Activity ctx, String name) {
        this.ctx = ctx;
        this.name = name;
    }

    public abstract void generateSrc(StringBuffer src, StringBuffer props);

    /**
     * A read-only control keeps its value but still refreshes its view. The refresh is posted to
     * the UI thread, so addControls must have run first. The returned value may be the old one.
     */
    String setValue(String v) {
        if (!readOnly)  value = v;
        ctx.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                updateUI();
            }
        });
        return value;
    }

    void update(String newSettings) {
        // A name absent from newSettings yields null, which clears the value.
        setValue(WidgetUtils.getValue(name, newSettings));
    }

    /** Builds a "name=value;" string for a changed value, or an empty string. */
    abstract String getPropertyString(boolean withName);

    /** Called on the UI thread. **/
    abstract AbstractPropertyControl updateUI();

    
}
