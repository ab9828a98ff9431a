// Stand-in for Localytics' in-app message dialog (d, Localytics core, not served here): shows the message's
// HTML as text. a() makes one; a(map) sets its attributes, b(html) its content, a(client) its script
// client. The library's own short names are kept.
package com.localytics.android;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.Map;

public class d extends DialogFragment {
    private Map attributes;
    private String html;
    private an client;

    static d a() {
        return new d();
    }

    d a(Map attributes) {
        this.attributes = attributes;
        return this;
    }

    d b(String html) {
        this.html = html;
        return this;
    }

    d a(an client) {
        this.client = client;
        return this;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView view = new TextView(inflater.getContext());
        view.setText(html != null ? Html.fromHtml(html) : "");
        return view;
    }
}
