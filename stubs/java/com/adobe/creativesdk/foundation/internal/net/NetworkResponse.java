// Stand-in for the asset-browser SDK's network reply (network layer, not in the first commit).
package com.adobe.creativesdk.foundation.internal.net;

import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NetworkResponse {
    private final URL url;
    private final int statusCode;
    private final byte[] data;
    private final Map<String, List<String>> headers;

    public NetworkResponse(URL url, int statusCode, byte[] data, Map<String, List<String>> headers) {
        this.url = url;
        this.statusCode = statusCode;
        this.data = data;
        this.headers = headers != null ? headers : new HashMap<String, List<String>>();
    }

    public URL getURL() {
        return url;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public byte[] getData() {
        return data;
    }

    public String getDataString() {
        return data != null ? new String(data, StandardCharsets.UTF_8) : null;
    }

    public Map<String, List<String>> getHeaders() {
        return headers;
    }
}
