// Part of the stand-ins for the publishing SDK's location requests (not in the first commit): reads
// the locale a request carries in its text, such as "en_US", falling back to the device locale.
package com.telvono.sdk.asynctasks;

import java.util.Locale;

final class LocaleText {

    private LocaleText() {
    }

    static Locale parse(String text) {
        if (text == null || text.isEmpty()) {
            return Locale.getDefault();
        }
        String[] parts = text.split("_", 3);
        return new Locale(parts[0], parts.length > 1 ? parts[1] : "");
    }
}
