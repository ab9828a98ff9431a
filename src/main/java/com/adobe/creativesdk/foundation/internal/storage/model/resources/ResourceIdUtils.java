package com.adobe.creativesdk.foundation.internal.storage.model.resources;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Finds the resource id, a UUID, inside a resource URI.
 */
public class ResourceIdUtils {
    private static final Pattern ID = Pattern.compile("[0-9a-fA-F]{8}-[0-9a-fA-F]{4}-[0-9a-fA-F]{4}-[0-9a-fA-F]{4}-[0-9a-fA-F]{12}");

    public static boolean hasResourceId(String uri) {
        return uri != null && ID.matcher(uri).find();
    }

    /** The last id in the URI, or null when it has none. */
    public static String getResourceId(String uri) {
        String id = null;
        if (uri != null) {
            Matcher m = ID.matcher(uri);
            while (m.find()) {
                id = m.group();
            }
        }
        return id;
    }
}
