// Stand-in for Localytics' in-app messaging session (r, Localytics core, not served here): e is the app's
// context, h the fragment manager the messages are shown with; a(code, value) records a script call, b()
// is the current message's HTML and a(attributes) the JSON text of a message's attributes.
package com.localytics.android;

import android.content.Context;
import android.support.v4.app.FragmentManager;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

class r {
    final Context e;
    FragmentManager h;
    private final List<String> calls = new ArrayList<>();
    private String html;

    r(Context context, FragmentManager fragmentManager, String html) {
        this.e = context;
        this.h = fragmentManager;
        this.html = html;
    }

    void a(int code, String value) {
        calls.add(code + ":" + value);
    }

    String b() {
        return html;
    }

    String a(Map attributes) {
        return attributes != null ? new JSONObject(attributes).toString() : "{}";
    }
}
