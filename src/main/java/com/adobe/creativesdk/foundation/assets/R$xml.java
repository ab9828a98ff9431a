/*
 * Three int constants named for xml resources, holding 2131099648, 2131099651 and 2131099653, so
 * the values are not consecutive.
 */
package com.adobe.creativesdk.foundation.assets;

public final class R$xml {
    public static final int adobeid_authenticator_description = 2131099648;
    public static final int file_paths = 2131099651;
    public static final int prefs = 2131099653;
}
