package com.adobe.creativesdk.foundation.storage;

import java.net.URI;

/**
 * The SDK's short name for the transfer of a document that offline records point to: e() its
 * address, i() its name, j() its id. The short names are kept.
 */
public class at extends AssetTransfer {

    public URI e() {
        return getHref();
    }

    public String i() {
        return getName();
    }

    public String j() {
        return getGUID();
    }
}
